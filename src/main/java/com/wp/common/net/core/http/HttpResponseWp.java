/*
 * Wraps the connection configured by HttpClientWp and reads the status, length, URL, body and
 * filename from it on demand. Each getter queries the live connection when one is set and caches
 * the result in a field. Without a connection, the defaults come back: 404 for the code, 0 for the
 * length and null for the stream and URL. Because HttpURLConnection sends lazily, the first getter
 * call on a GET performs the request.
 */
package com.wp.common.net.core.http;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;

public class HttpResponseWp {

	private URLConnection conn = null;
	private InputStream inputStream = null;
	private String info = null;
	private int contentLength = 0;
	private URL connUrl = null;
	/**
	 * This default is returned when execute caught an exception and set no connection.
	 */
	private int responseCode = 404;

	public int getResponseCode() {
		if (null != conn) {
			try {
				// HttpsURLConnection extends HttpURLConnection, so this branch also handles HTTPS.
				if(conn instanceof HttpURLConnection){
					HttpURLConnection connection = (HttpURLConnection) conn;
					responseCode = connection.getResponseCode();
				}else{
					HttpsURLConnection connection = (HttpsURLConnection) conn;
					responseCode = connection.getResponseCode();
				}
			} catch (IOException e) {
				e.printStackTrace();
				// -1 separates an I/O failure while reading the status from the 404 default.
				responseCode = -1;
			}
		}
		return responseCode;
	}
	public InputStream getInputStream() {
		if (null != conn) {
			try {
				if(conn instanceof HttpURLConnection){
					HttpURLConnection connection = (HttpURLConnection) conn;
					// For status codes of 400 and above, the platform throws here, so the method
					// returns null.
					inputStream = connection.getInputStream();
				}else{
					HttpsURLConnection connection = (HttpsURLConnection) conn;
					inputStream = connection.getInputStream();
				}
				InputStream is = new BufferedInputStream(inputStream);
				String encoding = conn.getContentEncoding();				
				if (null != encoding &&encoding.contains("gzip")) {
					inputStream = new GZIPInputStream(is);
				}
			} catch (IOException e) {
				e.printStackTrace();
				inputStream = null;
			}
		}
		return inputStream;
	}

	public int getContentLength() {
		if (null != conn) {
			if(conn instanceof HttpURLConnection){
				HttpURLConnection connection = (HttpURLConnection) conn;
				contentLength = connection.getContentLength();
			}else{
				HttpsURLConnection connection = (HttpsURLConnection) conn;
				contentLength = connection.getContentLength();
			}
		}
		return contentLength;
	}
	
	public URL getURL() {
		if (null != conn) {
			if(conn instanceof HttpURLConnection){
				HttpURLConnection connection = (HttpURLConnection) conn;
				connUrl = connection.getURL();
			}else{
				HttpsURLConnection connection = (HttpsURLConnection) conn;
				connUrl = connection.getURL();
			}
		}
		return connUrl;
	}
	
	public String getFilename() {
		String fileName = null;
		String field = null;
		if (conn != null) {
			if (conn instanceof HttpURLConnection) {
				HttpURLConnection httpUrlConn = (HttpURLConnection) conn;
				field = httpUrlConn.getHeaderField("Content-Disposition");
			}else{
				HttpsURLConnection httpUrlConn = (HttpsURLConnection) conn;
				field = httpUrlConn.getHeaderField("Content-Disposition");
			}
		}
		if(!TextUtils.isEmpty(field)){
			// For attachment; filename="report.pdf", splitting on "=" and then ";" and removing
			// quotes gives report.pdf.
			String[] subs = field.split("=");
			if (subs != null && subs.length >= 2) {
				fileName = subs[1].split(";")[0].trim().replace("\"", "");
			}
		}
		if(TextUtils.isEmpty(fileName)){
			URL url = getURL();
			String path = url.getPath();
			if(!TextUtils.isEmpty(path)){
				if(path.contains("/")){
					int lastIndexOf = path.lastIndexOf("/");
					if(lastIndexOf!=-1){
						// For the path /files/b.zip this gives b.zip.
						fileName = path.substring(lastIndexOf+1) ;
					}
				}else{
					fileName = path;
				}
			}
		}
		return fileName;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public URLConnection getConn() {
		return  conn;
	}

	public void setConn(URLConnection conn) {
		this.conn = conn;
	}
	public void close(){
		if (null != conn) {
			if(conn instanceof HttpURLConnection){
				HttpURLConnection connection = (HttpURLConnection) conn;
				connection.disconnect();
			}else{
				HttpsURLConnection connection = (HttpsURLConnection) conn;
				connection.disconnect();
			}
		}
	}
}
