/*
 * A generic envelope: a status code held as a string, a message, and a data payload whose type T
 * each caller chooses.
 */
package com.dorravan.mpt.nurse.model;

/**
 * 接口返回：状态码、消息与解析后的数据
 */
public class RequestResultModel<T> {

    /**
     * A string, unlike the int code in BaseRequest, so checks against it are text comparisons.
     */
    private String statusCode;
    private String message;
    private T data;

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
