/*
 * Stand-in for the outside image compressor library (net.bither.util): the listener of one compression.
 */
package net.bither.util;

import java.io.File;

public interface j {
    void onStart();

    void onSuccess(File file);

    void onFail(String error);
}
