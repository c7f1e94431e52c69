/*
 * Stand-in for the outside image compressor library (net.bither.util): compresses a photo to a JPEG
 * beside it with Bitmap.compress, scaled down to at most 1280 pixels on its longer side.
 */
package net.bither.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;

public class a {

    private static final int MAX_SIDE = 1280;

    public static a a(Context context) {
        return new a();
    }

    public void a(File file, j listener) {
        listener.onStart();
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        if (bitmap == null) {
            listener.onFail("图片读取失败");
            return;
        }
        int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (side > MAX_SIDE) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * MAX_SIDE / side, bitmap.getHeight() * MAX_SIDE / side, true);
        }
        File out = new File(file.getParentFile(), "compressed_" + file.getName());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
        } catch (Exception e) {
            listener.onFail(e.getMessage());
            return;
        }
        listener.onSuccess(out);
    }
}
