/*
 * A checked exception that carries only a message, with no cause attached.
 */
package net.belrerix.sdk.exception;

/**
 * SDK异常：参数错误、流程错误、服务端或网络错误，message为原因
 */
public class BelrerixOnSiteSigningSDKException extends Exception {

    public BelrerixOnSiteSigningSDKException(String message) {
        super(message);
    }
}
