package net.belrerix.sdk.util;

import java.io.Closeable;

public class CloseUtils {

    /**
     * Closes the resource, ignoring null and any exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
