package cn.org.bjca.anysign.android.R3.api.exceptions;

/**
 * Thrown when an object handed to the API is not well formed.
 */
public class BadFormatException extends Exception {
    public BadFormatException(String message) {
        super(message);
    }
}
