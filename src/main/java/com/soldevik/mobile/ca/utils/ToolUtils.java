/*
 * Static helpers for the CA code: MD5 hex digests, base64 conversion of bitmaps and files,
 * identity-card format checks, and file writes that create missing parent folders. I/O failures
 * are printed and turned into null or a no-op rather than thrown.
 */
package com.soldevik.mobile.ca.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.regex.Pattern;

public class ToolUtils {

    /**
     * MD5摘要（32位小写十六进制）
     */
    public static String getMD5(String str) {
        if (str == null) {
            return null;
        }
        try {
            // The UTF-8 bytes are hashed, and "%02x" with b & 0xff prints each byte as two
            // lowercase hex digits: a byte of -1 becomes "ff", and the 16-byte digest gives 32
            // characters. Any exception yields null.
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder();
            for (byte b : digest) {
                builder.append(String.format("%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static Bitmap base64ToBitmap(String base64) {
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not an image.
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Always PNG at quality 100; NO_WRAP keeps the output on one line, without the line breaks
        // DEFAULT would insert.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * 校验身份证号格式：15位数字，或18位（6位地区码、出生日期、3位顺序码、数字或X校验位）
     */
    public static boolean verifyIDCard(String idCard) {
        // The 18-character form limits the year to 18xx–20xx, the month to 01–12 and the day to
        // 01–31. A birth part of 19901301 fails on month 13, while 19900231 passes, because days
        // are not checked against the month. The last character may be a digit, X or x.
        return idCard != null && (Pattern.matches("\\d{15}", idCard)
                || Pattern.matches("\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]", idCard));
    }

    /**
     * 保存文本到文件
     */
    public static void saveFile(String content, String filePath) {
        if (content != null) {
            // getBytes uses the platform default charset.
            writeFile(content.getBytes(), filePath);
        }
    }

    /**
     * base64解码后保存到文件
     */
    public static void saveFileFromBase64(String base64, String filePath) {
        if (base64 != null) {
            writeFile(Base64.decode(base64, Base64.DEFAULT), filePath);
        }
    }

    /**
     * 读取文件为base64，文件不存在时返回null
     */
    public static String getFileToBase64(String filePath) {
        if (StringUtils.isEmpty(filePath) || !new File(filePath).isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int len;
            // The whole file is buffered in memory, in 8 KB reads, before encoding.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            close(in);
        }
    }

    static void writeFile(byte[] bytes, String filePath) {
        File file = new File(filePath);
        // Missing parent folders are created first; a bare file name has no parent and is written
        // relative to the working directory. Write errors are only printed, so callers are not
        // told.
        if (file.getParentFile() != null && !file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            out.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            close(out);
        }
    }

    private static void close(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
