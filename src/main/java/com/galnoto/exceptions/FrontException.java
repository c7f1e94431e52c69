/*
 * Unchecked exception whose message is its cause's message, or null when there is no cause.
 */
package com.galnoto.exceptions;

/**
 * 前端异常：把请求中捕获的异常交给界面显示
 */
public class FrontException extends RuntimeException {

    public FrontException(Throwable cause) {
        super(cause == null ? null : cause.getMessage(), cause);
    }
}
