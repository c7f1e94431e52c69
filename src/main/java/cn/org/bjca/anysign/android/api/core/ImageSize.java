package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.config.ConfigManager;

import com.google.gson.annotations.Expose;

/**
 * Size of a signature image, in dp of the document.
 */
public class ImageSize {
    @Expose public int Width;
    @Expose public int Height;

    public ImageSize(int width, int height) {
        this.Width = width;
        this.Height = height;
    }

    /**
     * Stores a size given in pixels of this screen as dp.
     */
    public void setSize(ConfigManager cm, int widthPx, int heightPx) {
        this.Width = cm.pixelToDp(widthPx);
        this.Height = cm.pixelToDp(heightPx);
    }
}
