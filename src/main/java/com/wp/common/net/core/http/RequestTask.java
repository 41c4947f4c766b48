/*
 * Runs one HTTP request as an AsyncTask and reports its progress and outcome to a RequestCallBack
 * through publishProgress codes. doInBackground takes the request and optional request data.
 * request() sends it through HttpClientWp with the shared static keystore. handleResponse then
 * routes the body either into a BaseNetBean parsed from JSON or into a file when targetUrl is set.
 * onProgressUpdate turns the published arrays into onLoading, onFailure and onUpdateUI calls.
 * statusCode and failurePublished are written while the response is handled and read afterwards by
 * doInBackground to choose the final report.
 */
package com.wp.common.net.core.http;

import android.content.Context;
import android.text.TextUtils;

import com.wp.common.common.LogActs;
import com.wp.common.net.BaseNetBean;
import com.wp.common.net.core.async.task.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import org.apache.http.HttpEntity;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 类: RequestTask [任务类]
 */
public class RequestTask extends AsyncTask<Object, Object, Object> {
    private HttpClientWp client = null;
    private int executionCount = 0;
    /**
     * File or directory path for downloads; when null the body is parsed as JSON instead and
     * doInBackground publishes the final report itself.
     */
    private String targetUrl = null;
    /**
     * When true, an existing file at targetUrl is kept and the request asks only for the bytes
     * after its current length.
     */
    private boolean isResume = false;

    private String charset;
    private RequestCallBack callBack = null;
    private int type;
    /**
     * Last HTTP status seen by handleResponse; it stays -1 when no response was handled, which is
     * the code the NormalCallBack path publishes.
     */
    private int statusCode = -1;
    /**
     * Read by handleFileEntity before and during the copy; setStop(true) ends a download with an
     * ON_TASK_STOP failure.
     */
    private boolean mStop = false;
    /**
     * Set whenever a handler has already published UPDATE_FAILURE, so doInBackground does not
     * publish a second failure for the same null result.
     */
    private boolean failurePublished = false;

    public RequestTask(String targetUrl, boolean isResume) {
        this.targetUrl = targetUrl;
        this.isResume = isResume;
        client = new HttpClientWp();
        charset = client.getCharset();
    }

    /**
     * Same as the two-argument constructor, but first loads the certificate asset into the static
     * keystore if it is still null; a load failure is only printed, leaving keystore null for
     * request().
     */
    public RequestTask(Context context, String targetUrl, boolean isResume) {
        if (context != null) {
            InputStream keyIn = null;
            try {
                if (keystore == null) {
                    keyIn = context.getAssets().open("yxreal.pem");
                    keystore = createKeyStore(keyIn);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            } finally {
                if (keyIn != null) {
                    try {
                        keyIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        this.targetUrl = targetUrl;
        this.isResume = isResume;
        client = new HttpClientWp();
        charset = client.getCharset();
    }

    /**
     * Shared by all tasks and passed to every client.execute call; filled by the first Context
     * constructor whose load succeeds.
     */
    static KeyStore keystore;

    /**
     * Wraps one X.509 certificate read from the stream in an empty PKCS12 keystore from the BC
     * provider under the alias trust; the caller closes the stream.
     */
    private KeyStore createKeyStore(InputStream cerInputStream)
            throws CertificateException, KeyStoreException,
            NoSuchAlgorithmException, IOException, NoSuchProviderException {
        CertificateFactory cerFactory = CertificateFactory.getInstance("X.509");
        Certificate cer = cerFactory.generateCertificate(cerInputStream);
        KeyStore keyStore = KeyStore.getInstance("PKCS12", "BC");
        keyStore.load(null, null);
        keyStore.setCertificateEntry("trust", cer);
        return keyStore;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (getCallBack() != null) {
            getCallBack().onStart(type);
        }
    }

    /**
     * First value of each publishProgress call, which onProgressUpdate switches on; UPDATE_START
     * has no case there.
     */
    public static final int UPDATE_START = 1;
    public static final int UPDATE_LOADING = 2;
    public static final int UPDATE_FAILURE = 3;
    public static final int UPDATE_SUCCESS = 4;
    /**
     * Status sent with UPDATE_FAILURE when a download ends because of setStop.
     */
    public static final int ON_TASK_STOP = -100;

    @Override
    protected void onProgressUpdate(Object... values) {
        // values[0] is parsed through its string form, so any boxed number or numeric string
        // selects the case.
        int update = Integer.valueOf(String.valueOf(values[0]));
        switch (update) {
            case UPDATE_LOADING:
                // LOADING carries the total byte count in values[1] and the bytes read so far in
                // values[2].
                if (getCallBack() != null)
                    getCallBack().onLoading(
                            Long.valueOf(String.valueOf(values[1])),
                            Long.valueOf(String.valueOf(values[2])),
                            getType());
                break;
            case UPDATE_FAILURE:
                if (getCallBack() != null)
                    getCallBack().onFailure((Integer) values[1],
                            (String) values[2], getType());
                break;
            case UPDATE_SUCCESS:
                if (getCallBack() != null) {
                    String requestData = null;
                    // requestData is optional: only the JSON path passes a fourth value, so
                    // downloads and NormalCallBack results report it as null.
                    if (values.length == 4 && values[3] != null)
                        requestData = (String) values[3];
                    getCallBack().onUpdateUI((Integer) values[1], values[2],
                            getType(), requestData);
                }
                break;
        }
        super.onProgressUpdate(values);

    }

    @Override
    protected Object doInBackground(Object... params) {
        try {
            Object requestParam = null;
            Object requestDataParam = null;
            // params[0] is the request; params[1] is an optional request data string that is only
            // handed back to onUpdateUI.
            if (params != null && params.length > 0)
                requestParam = params[0];
            if (params != null && params.length >= 2) {
                requestDataParam = params[1];
            }
            // A NormalCallBack replaces the HTTP request entirely: its onNormalTask result is
            // published as success with the current statusCode.
            if (callBack != null && callBack instanceof NormalCallBack) {
                NormalCallBack normalCallBack = (NormalCallBack) callBack;
                Object backResult = normalCallBack.onNormalTask(type);
                publishProgress(UPDATE_SUCCESS, statusCode, backResult);
            } else {
                Object result = null;
                String requestData = null;
                if (requestDataParam != null)
                    requestData = (String) requestDataParam;
                // Any other first parameter leaves result null, which leads to the -1 failure
                // below when targetUrl is null.
                if (requestParam != null && requestParam instanceof HttpUriRequest) {
                    HttpUriRequest httpRequest = (HttpUriRequest) requestParam;
                    httpRequest.setHeader("Content-Type",
                            "application/json; charset=utf-8");
                    if (httpRequest instanceof HttpPost) {
                        httpRequest.setHeader(
                                "Accept-Language",
                                "zh-cn,zh;q=0.8,en-us;q=0.5,en;q=0.3");
                    }
                    result = request(httpRequest);
                    // onSuccess is called inside doInBackground, before onUpdateUI receives the
                    // same result through the progress update; downloads never reach it.
                    if (result != null && targetUrl == null && getCallBack() != null) {
                        getCallBack().onSuccess(statusCode, result, getType());
                    }
                }
                // With targetUrl set, handleFileEntity has already published success or failure,
                // so nothing more is reported here.
                if (targetUrl == null) {
                    if (result != null) {
                        publishProgress(UPDATE_SUCCESS, statusCode, result,
                                requestData);
                    } else if (!failurePublished) {
                        // A null result with no failure published yet, for example after
                        // cancellation, is reported with code -1
                        // and no message.
                        publishProgress(UPDATE_FAILURE, -1, null);
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();

            // IOExceptions from request(), including wrapped client errors, become a -1 failure
            // with the exception message.
            publishProgress(UPDATE_FAILURE, -1, e.getMessage());
        }

        return null;

    }

    /**
     * 方法 request. [执行请求并处理响应]
     *
     * @param httpRequest
     * @throws IOException
     */
    public Object request(HttpUriRequest httpRequest) throws IOException {
        Object responseInfo = null;
        // 接上一次下载的位置, 继续下载
        if (isResume && targetUrl != null) {
            // A resume asks for the bytes after those already on disk: with 5000 bytes on disk the
            // header is bytes=5000-. A missing or empty file sends no range, so the whole body is
            // requested.
            long fileLen = 0;
            File downloadFile = new File(targetUrl);
            if (downloadFile.isFile() && downloadFile.exists()) {
                fileLen = downloadFile.length();
            }
            if (fileLen > 0)
                httpRequest.setHeader("RANGE", "bytes=" + fileLen + "-");
        }

        // Every catch sets retry to false and the try always returns, so the body runs once; the
        // loop only shapes how a failure becomes an IOException.
        boolean retry = true;
        IOException cause = null;
        while (retry) {
            try {
                // 如果任务已经关闭,直接返回
                if (!isCancelled()) {
                    HttpResponseWp response = client.execute(httpRequest,
                            keystore);
                    // A task cancelled during execute leaves the response unhandled and returns
                    // null.
                    if (!isCancelled()) {
                        responseInfo = handleResponse(response);
                    }
                }
                // 如果上面没有异常,则循环停止
                return responseInfo;
            } catch (NullPointerException e) {
                // A NullPointerException from the client gets its own message so its origin stays
                // visible.
                cause = new IOException("NullPointerException in HttpClient "
                        + e.getMessage());
                retry = false;
            } catch (Exception e) {
                e.printStackTrace();
                cause = new IOException("Exception " + e.getMessage());
                retry = false;
            }
        }
        if (cause != null) {
            throw cause;
        } else {
            throw new IOException("Unknown Internet Exception");
        }
    }

    /**
     * 方法 handleResponse. [根据状态码处理响应]
     *
     * @param response
     */
    private Object handleResponse(HttpResponseWp response) {
        Object responseInfo = null;
        // Stored in the field because handleFileEntity, doInBackground and the success payload all
        // read it later.
        statusCode = response.getResponseCode();
        LogActs.d("statusCode--->>" + statusCode);
        String errorMsg = "";
        // -1 means no response could be read, which fails like an error status.
        if (statusCode >= 300 || statusCode < 0) {
            errorMsg = "response status error code:" + statusCode;
            // A range that is not satisfiable on a resumed download means the requested range
            // starts at or past the end. It is reported as success, with the message as the result.
            if (statusCode == HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE && isResume) {
                errorMsg += "; maybe you have download complete.";
                publishProgress(UPDATE_SUCCESS, statusCode, errorMsg);
            } else {
                publishProgress(UPDATE_FAILURE, statusCode, errorMsg);
                failurePublished = true;
            }
            LogActs.i("errorMsg-->>" + errorMsg);
            // Error responses are closed here because neither entity handler runs for them.
            try {
                response.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (response != null) {
            try {
                if (targetUrl != null) {
                    responseInfo = handleFileEntity(response, targetUrl,
                            isResume);
                } else {
                    // Without a target path the body is parsed as JSON using the charset taken
                    // from HttpClientWp at construction.
                    responseInfo = handleStringEntity(response, charset);
                }
            } catch (IOException e) {
                e.printStackTrace();
                // Read failures are published at once and flagged, so doInBackground does not add
                // its own -1 failure.
                publishProgress(UPDATE_FAILURE, -1, e.getMessage());
                failurePublished = true;
            }
        }
        return responseInfo;
    }

    /**
     * 方法 handleStringEntity. [byte转换string]
     *
     * @param response
     * @throws IOException
     */
    public Object handleStringEntity(HttpResponseWp response, String charset)
            throws IOException {
        if (response != null) {
            InputStream fis = null;
            ByteArrayOutputStream bos = null;
            try {
                fis = response.getInputStream();
                bos = new ByteArrayOutputStream();
                byte[] data = null;
                // Reads in 1 KB chunks and publishes the running total after each; a 2500-byte
                // body reports 1024, 2048, then 2500.
                byte[] temp = new byte[1024];
                int i = -1;
                long allCount = response.getContentLength();
                long curCount = 0;
                while ((i = fis.read(temp)) != -1) {
                    bos.write(temp, 0, i);
                    curCount += i;
                    publishProgress(UPDATE_LOADING, allCount, curCount);
                }
                data = bos.toByteArray();
                String resultORG = new String(data, charset);
                LogActs.a("resultORG--->>" + resultORG);
                // The whole body must be one JSON object; BaseNetBean.jsonToBean fills the bean
                // from it.
                JSONObject json = new JSONObject(resultORG);
                BaseNetBean baseNetBean = new BaseNetBean();
                baseNetBean.jsonToBean(json);

                return baseNetBean;
            } catch (IllegalStateException e) {
                // An IllegalStateException is only printed and the method returns null without
                // publishing, so doInBackground then reports the -1 failure.
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
                publishProgress(UPDATE_FAILURE, -1, e.getMessage());
                failurePublished = true;
            } finally {
                // The buffer, stream and response are closed on every path, including the JSON
                // failure.
                if (bos != null) bos.close();
                if (fis != null) fis.close();
                if (response != null) {
                    response.close();
                }
            }
        }
        return null;
    }

    public boolean isStop() {
        return mStop;
    }

    public void setStop(boolean stop) {
        this.mStop = stop;
    }

    /**
     * 方法 handleFileEntity. [将响应内容写入文件]
     *
     * @param response
     * @param target
     * @param isResume
     * @throws IOException
     */
    public Object handleFileEntity(HttpResponseWp response, String target,
                                   boolean isResume) throws IOException {
        File file = null;
        // An empty or blank target skips all work and returns null.
        if (!TextUtils.isEmpty(target) && target.trim().length() != 0) {
            String filename = response.getFilename();
            // A target with no dot is taken as a directory and the response's file name is
            // appended; a target with a dot is used as the file path unchanged.
            if (!target.contains(".")) {// 此处需要判断target是否为一个文件fileName
                if (!target.endsWith("/")) {
                    target = target + "/";
                }
                File baseDir = new File(target);
                target = target + filename;
                // Rejects names that resolve outside the directory, such as ../x, before any file
                // is created.
                if (!isInsideDir(baseDir, new File(target))) {
                    throw new IOException("Invalid file name: " + filename);
                }
            }

            // 获取文件名路径
            LogActs.i("handleFileEntity-->>" + target);
            file = new File(target);
            // 如果是暂停则不删除文件
            if (!isResume && file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            // mStop is checked before opening, after opening, and on each chunk. Every stop is
            // reported as FAILURE with code ON_TASK_STOP and the file.
            if (mStop) {
                publishProgress(UPDATE_FAILURE, ON_TASK_STOP, file);
                response.close();
            } else {
                InputStream fis = null;
                FileOutputStream fos = null;
                LogActs.i("isResume-->>" + isResume);
                try {
                    // A resume that the server answers with partial content appends and starts
                    // from the bytes already on disk, which keeps progress continuous. 5000 bytes
                    // on disk plus 3000 remaining gives allCount 8000. Any other answer rewrites
                    // the file.
                    boolean append = isResume && statusCode == HttpStatus.SC_PARTIAL_CONTENT;
                    long curCount = append ? file.length() : 0;
                    // With append false the stream truncates the file, so a resume that the server
                    // answers with 200 starts the file over.
                    fos = new FileOutputStream(target, append);
                    if (mStop) {
                        publishProgress(UPDATE_FAILURE, ON_TASK_STOP, file);
                    } else {
                        fis = response.getInputStream();
                        byte[] tmp = new byte[1024];
                        long allCount = curCount + response.getContentLength();
                        LogActs.i("allCount-->>" + allCount);
                        int i = -1;
                        // A read of 0 bytes also ends the loop, as does a stop between chunks.
                        while (!mStop && (i = fis.read(tmp, 0, tmp.length)) > 0) {
                            fos.write(tmp, 0, i);
                            curCount += i;
                            publishProgress(UPDATE_LOADING, allCount, curCount);
                        }
                        if (mStop) {
                            publishProgress(UPDATE_FAILURE, ON_TASK_STOP, file);
                            // A stopped download returns null, though the FAILURE report has
                            // already carried the file.
                            file = null;
                        } else {
                            publishProgress(UPDATE_SUCCESS, statusCode, file);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Copy errors are published here without setting failurePublished; since
                    // targetUrl is set, doInBackground publishes nothing more anyway.
                    publishProgress(UPDATE_FAILURE, -1, e.getMessage());
                    file = null;
                } finally {
                    if (fos != null) fos.close();
                    if (fis != null) fis.close();
                    if (response != null) {
                        response.close();
                    }
                }
                return file;
            }
            // Reached only when mStop was already set before opening the stream; the file is
            // returned alongside the stop failure.
            return file;
        }

        return null;
    }

    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String path = file.getCanonicalPath();
        // The trailing separator keeps a sibling such as /data/dl2/a from matching the base
        // /data/dl.
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return path.startsWith(prefix);
    }

    /**
     * 方法 addEntityToRequestBase. [param实体转换]
     *
     * @param requestBase
     * @param params
     */
    public HttpEntityEnclosingRequestBase addEntityToRequestBase(
            HttpEntityEnclosingRequestBase requestBase, HttpEntity params) {
        // A null entity leaves the request unchanged; the same object is returned so the call can
        // be chained.
        if (params != null) {
            requestBase.setEntity(params);
        }
        return requestBase;
    }

    public void setCallBack(RequestCallBack callBack) {
        this.callBack = callBack;
    }

    public RequestCallBack getCallBack() {
        return callBack;
    }

    public int getType() {
        return type;
    }

    /**
     * type is passed back unchanged in every callback so one callback can tell several requests
     * apart.
     */
    public void setType(int type) {
        this.type = type;
    }
}
