package cn.org.bjca.anysign.android.R3.api.exceptions;

/**
 * Thrown when the API is used before it is initialized.
 */
public class ApiNotInitializedException extends Exception {
    public ApiNotInitializedException(String message) {
        super(message);
    }
}
