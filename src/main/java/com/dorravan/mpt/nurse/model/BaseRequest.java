/*
 * A Serializable base class holding an int status code and a message. isSuccess compares the code
 * with the code of StatusEnum.SUCCESS.
 */
package com.dorravan.mpt.nurse.model;

import com.dorravan.mpt.store.StatusEnum;

import java.io.Serializable;

/**
 * 接口返回的公共部分：状态码与消息，状态码 1 为成功
 */
public class BaseRequest implements Serializable {
    /**
     * A fixed version id keeps serialized forms compatible as long as the class's fields stay the
     * same.
     */
    private static final long serialVersionUID = 1L;

    private int statusCode;
    private String message;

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

    public boolean isSuccess() {
        // A new instance has statusCode 0, so it reports success only if SUCCESS's code is also 0.
        return statusCode == StatusEnum.SUCCESS.getCode();
    }
}
