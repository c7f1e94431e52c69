/*
 * Groups empty marker interfaces that classes implement to take on a role. RetryListener is the
 * only one with a method.
 */
package cn.org.bjca.signet.coss.component.core.listener;

/**
 * The roles the SDK's screens and bridges take on.
 */
public interface CallbackHost {
    interface PinCallback {}
    interface FaceCallback {}
    interface ResultCallback {}
    interface CertCallback {}
    interface SignCallback {}
    interface PermissionCallback {}
    interface OcrCallback {}
    interface StorageCallback {}
    interface CameraCallback {}
    interface ImageCallback {}
    interface ExitCallback {}
    interface CossComponent {}

    /**
     * Implemented by whoever must be told to try again; notifyRetry takes no arguments.
     */
    interface RetryListener {
        void notifyRetry();
    }
}
