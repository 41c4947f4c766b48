/*
 * Sends GET, POST and PUT requests described by Apache HttpClient request objects over
 * HttpURLConnection and returns an HttpResponseWp that wraps the open connection. execute chooses
 * plain or HTTPS setup from the URI, getData dispatches on the method name, and get or post apply
 * common headers through initConn before any body is written. A request header named
 * uploadFilePath is never sent; when it is present, post streams the listed files as a multipart
 * body through uploadFile and addImageContent instead of writing the entity. Exceptions do not
 * leave execute: they are caught, and their message is stored as the response's info.
 */
package com.wp.common.net.core.http;

import android.text.TextUtils;

import com.wp.common.common.LogActs;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;

public class HttpClientWp {

	private String MULTIPART_FORM_DATA = "multipart/form-data";
	private String TWOHYPHENS = "--";
	/**
	 * The parts written by addImageContent, the closing line in uploadFile and the Content-Type
	 * header all use this one value, so they must stay identical.
	 */
	private String BOUNDARY = "----------ThIs_Is_tHe_bouNdaRY_$";
	private String LINEEND = "\r\n";

	private String userAgent = "";
	/**
	 * Sent in the nonstandard encoding header on every request and as Content-Language on
	 * non-upload bodies; it does not change how the entity bytes are encoded.
	 */
	private String charset = "UTF-8";
	/**
	 * On non-upload POST and PUT this replaces any Content-Type the caller supplied, because post
	 * sets it after initConn has copied the caller's headers.
	 */
	private String contentType = "application/json";
	/**
	 * Applied only as the connect timeout in initConn; no read timeout is set here.
	 */
	private int timeoutMillis = 5000;

	/**
	 * A response is returned in every case. When no connection was opened, its conn stays null, so
	 * getResponseCode gives the default 404, and getInfo holds the exception message, or null for
	 * an empty URI.
	 */
	public HttpResponseWp execute(HttpUriRequest request, KeyStore keyStore) {
		HttpResponseWp hrw = new HttpResponseWp(); 
		URI uri = request.getURI();
		String requestMethod = request.getMethod();
		String uriString = uri.toString();
		LogActs.i("execute uri-->" + uriString);
		LogActs.i("execute method-->" + requestMethod);

		if (TextUtils.isEmpty(uriString)) {
			return hrw;
		}
		try {
			URL url = uri.toURL();
			// The match is on the lowercase text prefix, so only such URIs get the custom trust
			// manager; other URIs use the platform's default socket factory.
			if (uriString.startsWith("https")) {

				// 服务器证书须经系统信任的证书或内置证书(keyStore)验证
				TrustManager[] tm = { new MyX509TrustManager(keyStore) };
				SSLContext sslContext = javax.net.ssl.SSLContext
						.getInstance("SSL");
				// Null key managers mean no client certificate is offered, and a null SecureRandom
				// lets the provider choose its default source.
				sslContext
						.init(null, tm, null);
				// 从上述SSLContext对象中得到SSLSocketFactory对象
				SSLSocketFactory sslSocketFactory = sslContext
						.getSocketFactory();
				// 基于该SSLContext打开的链接都采用该方式
				HttpsURLConnection httpsConnection = (HttpsURLConnection) url.openConnection();
				// The factory must be set before the connection is made, which is why this happens
				// right after openConnection and before getData writes anything.
				httpsConnection.setSSLSocketFactory(sslSocketFactory);
				// 采用默认主机名验证
				httpsConnection
						.setHostnameVerifier(new TrustAnyHostnameVerifier());
				hrw = getData(request, hrw, requestMethod, httpsConnection);
			} else {
				HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
				hrw = getData(request, hrw, requestMethod, urlConnection);
			}
		} catch (MalformedURLException e) {
			hrw.setInfo(e.getMessage());
			e.printStackTrace();
		} catch (NoSuchAlgorithmException e) {
			hrw.setInfo(e.getMessage());
			e.printStackTrace();
		} catch (IOException e) {
			hrw.setInfo(e.getMessage());
			e.printStackTrace();
		} catch (KeyManagementException e) {
			hrw.setInfo(e.getMessage());
			e.printStackTrace();
		} catch (Exception e) {
			hrw.setInfo(e.getMessage());
			e.printStackTrace();
		}

		return hrw;
	}

	/**
	 * 获取请求网路的数据
	 * @param request
	 * @param hrw
	 * @param requestMethod
	 * @param urlConnection
	 * @return
	 */
	private HttpResponseWp getData(HttpUriRequest request,
			HttpResponseWp hrw, String requestMethod,
			HttpURLConnection urlConnection) {
		// The method name decides the cast, so a request that reports POST must be an HttpPost,
		// PUT an HttpPut and GET an HttpGet. Any other method returns hrw unchanged, with no
		// connection set.
		if (!TextUtils.isEmpty(requestMethod) && requestMethod.equalsIgnoreCase("post")) {
			HttpPost httpPost = (HttpPost) request;
			Header[] allHeaders = httpPost.getAllHeaders();
			HttpEntity entity = httpPost.getEntity();
			hrw = post(urlConnection, entity, allHeaders,"POST");
		} else if (!TextUtils.isEmpty(requestMethod)
				&& requestMethod.equalsIgnoreCase("put")) {
				HttpPut httpPut = (HttpPut) request;
				Header[] allHeaders = httpPut.getAllHeaders();
				HttpEntity entity = httpPut.getEntity();
				// PUT reuses post with only the method name changed, so both get the same body and
				// header handling.
				hrw = post(urlConnection, entity, allHeaders,"PUT");
		} else if (!TextUtils.isEmpty(requestMethod) && requestMethod.equalsIgnoreCase("get")) {
			HttpGet httpGet = (HttpGet) request;
			Header[] allHeaders = httpGet.getAllHeaders();
			hrw = get(urlConnection, allHeaders);
		}
		return hrw;
	}

	/**
	 * Only configures the connection; HttpURLConnection sends the request when the caller first
	 * asks the response for its code or stream. An uploadFilePath header is dropped here because
	 * the return value of initConn is ignored.
	 */
	private HttpResponseWp get(HttpURLConnection urlConnection, Header[] headers) {
		HttpResponseWp hrw = new HttpResponseWp();
		try{
			urlConnection.setRequestMethod("GET");
			initConn(urlConnection, headers);
			hrw.setConn(urlConnection);
		} catch (Exception e) {
			hrw.setInfo(e.getMessage());
			e.printStackTrace();
		}
		return hrw;
	}

	private HttpResponseWp post(HttpURLConnection urlConnection,
			HttpEntity entity, Header[] headers, String method) {
		HttpResponseWp hrw = new HttpResponseWp();
		// Stays 0 without an entity, so an empty body with Content-Length 0 is still written.
		int length = 0;
		byte[] data = null;
		InputStream content = null;
		try {
			if (entity != null) {
				length = (int) entity.getContentLength();
			}

			urlConnection.setRequestMethod(method);
			// Caller headers are applied first, so the three properties set below replace any the
			// caller sent under the same names.
			String uploadFilePath = initConn(urlConnection, headers);
			if (TextUtils.isEmpty(uploadFilePath)) {
				urlConnection.setRequestProperty("Content-Type",
						contentType);
				urlConnection.setRequestProperty("Content-Language",
						charset);
				urlConnection.setRequestProperty("Content-Length",
						String.valueOf(length));
				urlConnection.setDoOutput(true);
				data = new byte[length];
				if (entity != null) {
					content = entity.getContent();
					content.read(data);
				}
				// getOutputStream connects and sends the headers, so every request property must
				// already be set by this point.
				urlConnection.getOutputStream().write(data);
				hrw.setConn(urlConnection);
			}else{
				// In the upload branch the entity is ignored, and the multipart body replaces it.
				uploadFile(urlConnection, uploadFilePath, hrw);
			}
		} catch (Exception e) {
			hrw.setInfo(e.getMessage());
			e.printStackTrace();
		} finally {
			// Only the entity stream is closed; the connection stays open inside hrw for the
			// caller to read and close.
			if (content != null) {
				try {
					content.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return hrw;
	}

	/**
	 * The connection is stored in hrw only after the whole body and its closing boundary have been
	 * written; any earlier exception leaves hrw with just the message.
	 */
	private HttpResponseWp uploadFile(HttpURLConnection urlConnection, String uploadFilePath, HttpResponseWp hrw) {
		DataOutputStream outStream = null;
		try {
			// 形如 {name=path, name=path}，去掉首尾括号后按 ", " 拆分
			String[] filePaths = uploadFilePath.substring(1, uploadFilePath.length()-1).split(", ");
			urlConnection.setDoOutput(true);
			urlConnection.setUseCaches(false);
			urlConnection.setRequestProperty("content-type", MULTIPART_FORM_DATA
					+ "; boundary=" + BOUNDARY + "; charset=utf-8");

			urlConnection.connect();
			outStream = new DataOutputStream(
					urlConnection.getOutputStream());

			addImageContent(filePaths, outStream);

			// Hyphens on both sides of the boundary mark the end of the last part.
			outStream.writeBytes(TWOHYPHENS + BOUNDARY + TWOHYPHENS + LINEEND);
			outStream.flush();
			hrw.setConn(urlConnection);
		} catch (Exception e) {
			hrw.setInfo(e.getMessage());
			e.printStackTrace();
		}finally{
			try {
				outStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
		return hrw;
	}
	
	/**
	 * 将每个 name=path 项作为文件部分写入表单
	 * 
	 * @param filePaths
	 * @param outStream
	 */
	private void addImageContent(String[] filePaths,
			DataOutputStream outStream) {
		// An entry that does not split into exactly two pieces on "=" is skipped, so a path
		// containing "=" is left out. For "avatar=/sdcard/a.jpg", the part is named avatar with
		// filename a.jpg.
		for (String file : filePaths) {
			String[] fs = file.split("=");
			if(fs.length != 2) continue;
			File imgFile = new File(fs[1]);
			StringBuffer imageContentBuffer = new StringBuffer();
			imageContentBuffer.append(TWOHYPHENS + BOUNDARY + LINEEND);
			imageContentBuffer
					.append("Content-Disposition: form-data; name=\""
							+ fs[0] + "\"; filename=\""
							+ imgFile.getName() + "\"" + LINEEND);
			imageContentBuffer
					.append("Content-Type: application/octet-stream; charset=utf-8"
							+ LINEEND);
			// This blank line ends the part headers; the raw file bytes follow directly.
			imageContentBuffer.append(LINEEND);

			FileInputStream fis = null;
			try {
				outStream.writeBytes(imageContentBuffer.toString());

				// Files are copied in 5120-byte chunks, so memory use does not grow with file
				// size.
				int fileBufferLength = 1024 * 5;
				fis = new FileInputStream(imgFile);

				int length = 0;
				byte[] buffer = new byte[fileBufferLength];
				while ((length = fis.read(buffer)) != -1) {
					outStream.write(buffer, 0, length);
				}
				// The CRLF separates the file data from the next boundary line.
				outStream.writeBytes(LINEEND);
			} catch (Exception e) {
				// Wrapping the exception stops the remaining files, and the catch in uploadFile
				// turns it into the response info.
				throw new RuntimeException(e);
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * 将参数作为普通表单字段写入
	 * 
	 * @param params
	 * @param outStream
	 */
	private void addFormField(Set<Map.Entry<Object, Object>> params,
			DataOutputStream outStream) {
		// All fields are built in one buffer and written in a single call; string concatenation
		// turns a null key or value into the text null.
		StringBuffer contentBuffer = new StringBuffer();
		for (Map.Entry<Object, Object> entry : params) {
			contentBuffer.append(TWOHYPHENS + BOUNDARY + LINEEND)
			.append("Content-Disposition: form-data; name=\""
					+ entry.getKey() + "\"" + LINEEND)
					.append(LINEEND)
					.append(entry.getValue() + LINEEND);
		}

		try {
			outStream.writeBytes(contentBuffer.toString());
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * 设置连接的通用参数和请求头，返回 uploadFilePath 头的值
	 * 
	 * @param urlConnection
	 * @param headers
	 */
	private String initConn(HttpURLConnection urlConnection, Header[] headers) {
		// Stays null when no uploadFilePath header is present; if there are several, the last one
		// wins.
		String uploadFilePath = null;
		urlConnection.setConnectTimeout(timeoutMillis);
		urlConnection.setUseCaches(false);
		urlConnection.setRequestProperty("Accept-Language",
				"zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
		// Paired with HttpResponseWp.getInputStream, which decompresses a gzip-encoded body.
		urlConnection.setRequestProperty("Accept-Encoding", "gzip");
		urlConnection.setRequestProperty("User-Agent", userAgent);
		urlConnection.setRequestProperty("encoding", charset);
		if (headers != null) {
			for(Header header : headers){
				String hName = header.getName();
				if("uploadFilePath".equals(hName)){
					uploadFilePath = header.getValue();
				}else{
					// setRequestProperty replaces earlier values, so a caller header overrides a
					// default of the same name set above.
					urlConnection.setRequestProperty(hName, header.getValue());
				}
			}
		}
		return uploadFilePath;
	}

	public String getCharset() {
		return charset;
	}

	public void setCharset(String charset) {
		this.charset = charset;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		this.contentType = contentType;
	}

	private static class TrustAnyHostnameVerifier implements HostnameVerifier {
		public boolean verify(String hostname, SSLSession session) {
			// Accepts a host only when the platform's default verifier does; the verifier is
			// looked up on each call, so a later setDefaultHostnameVerifier takes effect.
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}

	}

	/**
	 * Trusts a server that the system's trusted certificates accept, or else one that the bundled
	 * keyStore (when given) accepts.
	 */
	private static class MyX509TrustManager implements X509TrustManager {
		private final X509TrustManager system;
		/**
		 * Null when no keyStore was given, which makes the system result final.
		 */
		private final X509TrustManager bundled;

		MyX509TrustManager(KeyStore keyStore) throws GeneralSecurityException {
			// A factory initialized with a null KeyStore uses the platform's default trust
			// anchors.
			system = trustManager(null);
			bundled = keyStore == null ? null : trustManager(keyStore);
		}

		private static X509TrustManager trustManager(KeyStore keyStore) throws GeneralSecurityException {
			TrustManagerFactory tmf = TrustManagerFactory
					.getInstance(TrustManagerFactory.getDefaultAlgorithm());
			tmf.init(keyStore);
			// If the first manager is not an X509TrustManager, the cast throws, and execute
			// records the message.
			return (X509TrustManager) tmf.getTrustManagers()[0];
		}

		public void checkClientTrusted(X509Certificate[] chain,
				String authType) throws CertificateException {
			// Client checks never consult the bundled store.
			system.checkClientTrusted(chain, authType);
		}

		public void checkServerTrusted(X509Certificate[] chain,
				String authType) throws CertificateException {
			try {
				system.checkServerTrusted(chain, authType);
			} catch (CertificateException e) {
				if (bundled == null) {
					throw e;
				}
				// If the bundled store also rejects the chain, its exception propagates and the
				// handshake fails.
				bundled.checkServerTrusted(chain, authType);
			}
		}

		public X509Certificate[] getAcceptedIssuers() {
			// Only the system issuers are reported, even when the bundled store would accept
			// others.
			return system.getAcceptedIssuers();
		}

	}
}
