package cn.org.bjca.anysign.android.R3.api.exceptions;

/**
 * Thrown when a needed configuration is absent.
 */
public class ConfigNotFoundException extends Exception {
    public ConfigNotFoundException(String message) {
        super(message);
    }
}
