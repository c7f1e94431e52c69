/*
 * Stand-in for the fingerprint device SDK's base exception: a message, a public error code and the failing
 * call's own code.
 */
package com.quanetia.android.biometric.core.exception;

public class BiometricHandleException extends Exception {

    private final int errorCode;
    private final int internalErrorCode;

    public BiometricHandleException(String message, int errorCode) {
        this(message, errorCode, 0);
    }

    public BiometricHandleException(String message, int errorCode, int internalErrorCode) {
        super(message);
        this.errorCode = errorCode;
        this.internalErrorCode = internalErrorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
