package cn.org.bjca.anysign.android.api.plugin.pcore.camera.Interface;

import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Something drawn on the camera cover; returns the area it drew, or null.
 */
public interface CanvasOverlay {
    Rect draw(Canvas canvas);
}
