/*
 * Estimates bitmap memory needs, encodes bitmaps to bytes and downsamples encoded images, all
 * through static methods with no shared state. getBitmapSize feeds checkBitmapFitsInMemory, which
 * compares it with getFreeMemory. The getByte methods return null for a null bitmap or on failure.
 * getProperSizedShortCut decodes a byte array in two passes: the first reads only the bounds to
 * pick a power-of-two sample size.
 */
package cn.org.bjca.anysign.android.api.plugin.putils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Debug;

import java.io.ByteArrayOutputStream;

/**
 * bitmap转化工具
 */
public class BitmapUtil {
    @SuppressWarnings("unused")
    public static boolean checkBitmapFitsInMemory(long bWidth, long bHeight, Bitmap.Config config) {
        long bitmapSize = getBitmapSize(bWidth, bHeight, config);
        long freeMemory = getFreeMemory();
        // The test is strictly less than, so a bitmap exactly the size of the free estimate is
        // reported as not fitting.
        return bitmapSize < freeMemory;
    }

    /**
     * Counts 2 bytes per pixel for RGB_565 and 4 for every other config; 1080 × 1920 at ARGB_8888
     * gives 4 × 1080 × 1920 = 8,294,400 bytes.
     */
    public static long getBitmapSize(long bWidth, long bHeight, Bitmap.Config config) {
        int size = 4;
        if (config == Bitmap.Config.RGB_565) {
            size = 2;
        }
        return size * bWidth * bHeight;
    }

    @SuppressWarnings("unused")
    public static long getBitmapSize(Bitmap b) {
        return getBitmapSize((long) b.getWidth(), (long) b.getHeight(), b.getConfig());
    }

    public final static byte[] getByteBmp(Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                baos.close();
                result = baos.toByteArray();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }

    public final static byte[] getByteJpg(int quality, Bitmap bitmap) {
        ByteArrayOutputStream baos = null;
        byte[] result = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
                baos.flush();
                baos.close();
                result = baos.toByteArray();

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return result;
    }


    @SuppressWarnings("deprecation")
    public static long getFreeMemory() {
        long maxMemory = Runtime.getRuntime().maxMemory();
        long usedMemory = Debug.getNativeHeapAllocatedSize();
        // Subtracts the process's native heap allocation from the VM's maximum heap size.
        return maxMemory - usedMemory;
    }


    /**
     * Only a byte[] argument is decoded; for any other object both decode passes are skipped and
     * the method returns null.
     */
    public static final Bitmap getProperSizedShortCut(int width, int height, Object streamOrByteArray) {


        Bitmap shortcut = null;
        BitmapFactory.Options optionsSize = new BitmapFactory.Options();
        optionsSize.inJustDecodeBounds = true;

        if (streamOrByteArray instanceof byte[]) {
            byte[] bs = (byte[]) streamOrByteArray;
            BitmapFactory.decodeByteArray(bs, 0, bs.length, optionsSize);
        }


        int w = optionsSize.outWidth;
        int h = optionsSize.outHeight;
        int scale = 1;
        // Halves the width while half of it is still larger than the requested width; outWidth
        // 4000 and width 900 go 2000, then 1000, and stop with scale 4.
        while (true) {
            if (w / 2 > width) {
                w /= 2;
                scale <<= 1;
            } else {
                break;
            }
        }
        // The second pass reuses the same options for a real decode, with density scaling off so
        // only the sample size sets the output size.
        optionsSize.inJustDecodeBounds = false;
        optionsSize.inDither = false;
        optionsSize.inSampleSize = scale;
        optionsSize.inScaled = false;


        if (streamOrByteArray instanceof byte[]) {
            byte[] bs = (byte[]) streamOrByteArray;
            shortcut = BitmapFactory.decodeByteArray(bs, 0, bs.length, optionsSize);

        }


        return shortcut;

    }


}
