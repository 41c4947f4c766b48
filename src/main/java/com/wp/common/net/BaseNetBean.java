/*
 * Holds the common envelope of a server reply: a numeric result code, a message, an optional file
 * URL and flag, and the raw parsed JSON object. jsonToBean(JSONObject) fills these fields through
 * the null-tolerant jsonGet helpers inherited from BaseResponseBean. The inherited String overload
 * parses text first and then dispatches to this override. requestData and count are not read from
 * the reply; they change only through their setters or Gson reflection.
 */
package com.wp.common.net;

import org.json.JSONObject;

public class BaseNetBean extends BaseResponseBean {
    private static final long serialVersionUID = -2782401453622429354L;

    public static interface ErrorCode {
        public final static int SUCCESS_CODE = 1;
        public final static int ERROR_CODE1 = -10;
        public final static int ERROR_CODE2 = -20;
        public final static int ERROR_CODE3 = 200003;
    }

    private String requestData;
    private Integer count;

    /**
     * Starts equal to ErrorCode.ERROR_CODE1, so a bean whose reply never supplied executeResult
     * does not compare equal to SUCCESS_CODE.
     */
    private int executeResult = -10;
    private final String RESULT_CODE = "executeResult";
    private final String DESC = "executeMessage";

    private String executeMessage;
    private Object data;

    private String fileUrl;
    private String isSame;

    public String getRequestData() {
        return requestData;
    }

    public void setRequestData(String requestData) {
        this.requestData = requestData;
    }

    public int getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(int executeResult) {
        this.executeResult = executeResult;
    }

    public String getExecuteMessage() {
        return executeMessage;
    }

    public void setExecuteMessage(String executeMessage) {
        this.executeMessage = executeMessage;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    @Override
    public void jsonToBean(JSONObject jsonObject) {
        // The whole reply object is kept, not one sub-field, so callers can still read keys this
        // method does not copy.
        data = jsonObject;
        Integer result = jsonGetInteger(jsonObject, RESULT_CODE);
        // 缺少结果码时保留默认值
        if (result != null) {
            executeResult = result;
        }
        // Unlike executeResult, these three fields are overwritten with null when their keys are
        // absent or JSON null.
        executeMessage = jsonGetString(jsonObject, DESC);
        fileUrl = jsonGetString(jsonObject , "fileUrl");
        isSame = jsonGetString(jsonObject, "isSame");
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public void setFileUrl(String fileUrl) {
        this.fileUrl = fileUrl;
    }

    public String getIsSame() {
        return isSame;
    }

    public void setIsSame(String isSame) {
        this.isSame = isSame;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

}
