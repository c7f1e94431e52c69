/*
 * Compresses a track string with gzip and Base64-encodes the result as a single line. A null input
 * gives null, and so does an IOException.
 */
package cn.org.bjca.anysign.android.api.core.utils;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Encodes a handwriting track ("x,y,width" per line) for the datagram: gzip, then Base64.
 */
public class ScriptDataUtil {
    public static String encode(String points) {
        if (points == null)
            return null;
        try {
            ByteArrayOutputStream bao = new ByteArrayOutputStream();
            GZIPOutputStream zip = new GZIPOutputStream(bao);
            zip.write(points.getBytes("UTF-8"));
            // close must run before toByteArray, because GZIPOutputStream writes its trailer only
            // on close. Reading earlier would give an incomplete gzip stream.
            zip.close();
            return Base64.encodeToString(bao.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
