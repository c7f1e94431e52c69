/*
 * Carries the result of a CA action called from the page: the status is fixed when the object is
 * built, and the message stays null until setMessage is called.
 */
package com.soldevik.mobile.ca;

/**
 * 回调页面htBridge.callback的内容：status为调用状态，message为MobileCAResult
 */
public class MobileCAScriptCallBack {

    public enum Status {
        OK,
        INVALID_ACTION,
        ERROR,
        INSTANTIATION_EXCEPTION,
        CLASS_NOT_FOUND_EXCEPTION
    }

    private Status status;

    private Object message;

    public MobileCAScriptCallBack(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public Object getMessage() {
        return message;
    }

    public void setMessage(Object message) {
        this.message = message;
    }
}
