/*
 * Declares native image routines from the AnySign library for face detection and recognition,
 * blurring, smoothing and stroke geometry. Two Java wrappers check their inputs and return early
 * instead of reaching native code with a null or unusable bitmap.
 */
package com.fenvavia.xinshoushu.utils;

import android.graphics.Bitmap;
import android.graphics.Rect;

public class GraphicUtil {
	// Load the library
	static {
		try {
			System.loadLibrary("AnySign");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static native boolean openFaceDetector(String xmlPath);

	public static native boolean releaseFaceDetector();

	public static native boolean openFaceRecognizer(String model);

	public static native boolean trainFaceRecognizer(Bitmap[] faces,
			int[] labels);

	public static native void recognizeFace(Bitmap face, int[] result);

	public static native void releaseFaceRecognizer();

	public static native void gBlur(Bitmap image, int R, int r);

	private static native void nSmoothBmp(Bitmap image);

	private static native int nDoFaceDetect(Bitmap image, Rect[] faces,
			float rRatio);

	public static native int nBezierLength(float x0, float y0, float x1,
			float y1, float x2, float y2);

	public static native float calJoinedVelocity(float c2x , float c2y);

	public static native double calculateDistance(float p1x, float p1y,
			float p2x, float p2y);

	public static void SmoothBitmap(Bitmap image) {
		if (image != null && image.getWidth() != 0 && image.getHeight() != 0) {
			nSmoothBmp(image);
		}
	}

	public static int doFaceDetect(Bitmap image, Rect[] faces, float rRatio) {
		// Invalid input returns 0 without calling native code. rRatio must lie between 0 and 1, so
		// 0.5 passes and 1.5 returns 0.
		if (image == null || image.isRecycled() || faces == null || rRatio < 0 || rRatio > 1)
			return 0;
		for (int i = 0, n = faces.length; i < n; i++) {
			// Null slots get an empty Rect, so every entry handed to native code is a real Rect
			// object.
			if (faces[i] == null)
				faces[i] = new Rect();
		}
		return nDoFaceDetect(image, faces, rRatio);
	}
}
