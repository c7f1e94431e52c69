/*
 * A response envelope: an int status code, message and error texts, a token with its effective
 * time as a string, and an untyped data payload. The no-argument constructor leaves statusCode at
 * 0 and every reference field null; the one-argument constructor sets only data.
 */
package com.dorravan.doctor.model;

/**
 * 医生端接口的统一返回：状态码、消息、令牌与数据
 */
public class JsonResult {

    private int statusCode;
    private String message;
    private String errorMessage;
    private String token;
    private String effectiveTime;
    /**
     * Declared as Object so that any payload fits; readers must cast it to the type they expect.
     */
    private Object data;

    public JsonResult() {
    }

    public JsonResult(Object data) {
        this.data = data;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(String effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
