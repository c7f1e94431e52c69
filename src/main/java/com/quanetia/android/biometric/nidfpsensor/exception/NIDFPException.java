/*
 * Builds the exceptions for NIDFP sensor failures. Each public static factory pairs a fixed
 * message with a fixed negative error code between -20001 and -20010, and passes the caller's
 * internal code to the base biometric exception. The constructors are package-private, so code
 * outside this package gets instances only through these factories.
 */
package com.quanetia.android.biometric.nidfpsensor.exception;

import com.quanetia.android.biometric.core.exception.BiometricHandleException;

public class NIDFPException extends BiometricHandleException {


    private static final String CLOSE_NIDFP_SENSOR_FAILED = "Close NIDFP sensor failed";
    private static final String OPEN_NIDFP_SENSOR_FAILED  = "Open NIDFP sensor failed";

    private static final String GET_IMAGE_FAILED = "Get Image failed";
    private static final String DET_IMAGE_FAILED = "Get Image failed";

    private static final String CAPTURE_FAILED = "Capture failed";

    NIDFPException(String message, int errorCode) {
        super(message, errorCode);
    }


    NIDFPException(String message, int errorCode, int internalErrorCode) {
        super(message, errorCode, internalErrorCode);
    }


    /**
     * Opening maps to -20001 and closing to -20002; internalErrorCode keeps the lower-level
     * status, so callers can tell causes apart under one public code.
     */
    public static NIDFPException openNIDFPSensorFailed(int internalErrorCode) {
        return new NIDFPException(OPEN_NIDFP_SENSOR_FAILED, -20001, internalErrorCode);
    }

    public static NIDFPException closeNIDFPSensorFailed(int internalErrorCode) {
        return new NIDFPException(CLOSE_NIDFP_SENSOR_FAILED, -20002, internalErrorCode);
    }

    public static NIDFPException GetIMAGEFail(int internalErrorCode) {
        return new NIDFPException(GET_IMAGE_FAILED, -20006, internalErrorCode);
    }

    public static NIDFPException DetIMAGEFail(int internalErrorCode) {
        return new NIDFPException(DET_IMAGE_FAILED, -20007, internalErrorCode);
    }


    public static NIDFPException CaptureFail(int internalErrorCode) {
        return new NIDFPException(CAPTURE_FAILED, -20010, internalErrorCode);
    }
}
