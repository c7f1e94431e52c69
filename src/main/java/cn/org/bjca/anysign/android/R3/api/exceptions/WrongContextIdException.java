package cn.org.bjca.anysign.android.R3.api.exceptions;

/**
 * Thrown when a context id lies outside the range of its kind.
 */
public class WrongContextIdException extends Exception {
    public WrongContextIdException(String message) {
        super(message);
    }
}
