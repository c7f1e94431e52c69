package cn.org.bjca.anysign.android.R3.api.exceptions;

/**
 * Thrown when template data can not be used.
 */
public class DataFormErrorException extends Exception {
    public DataFormErrorException(String message) {
        super(message);
    }
}
