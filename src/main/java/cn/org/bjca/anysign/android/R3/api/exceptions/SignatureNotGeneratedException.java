package cn.org.bjca.anysign.android.R3.api.exceptions;

/**
 * Thrown when the upload data is asked for before anything is signed.
 */
public class SignatureNotGeneratedException extends Exception {
    public SignatureNotGeneratedException(String message) {
        super(message);
    }
}
