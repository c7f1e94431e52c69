package cn.org.bjca.anysign.android.R3.api.exceptions;

/**
 * Thrown when no document was set before signing.
 */
public class DocumentNotSpecifiedException extends Exception {
    public DocumentNotSpecifiedException(String message) {
        super(message);
    }
}
