package cn.dravivex.lib.finger;

import android.graphics.Bitmap;

/**
 * onCatched runs on the capture thread; onError runs on the caller of getFingerImage.
 */
public interface FingerListener {
	/**
	 * 采集到指纹时回调
	 * @param quality 图像质量:0-100
	 * @param bm 指纹图片
	 * @param buff 原始图像数据
	 */
	public void onCatched(final int quality,final Bitmap bm,byte[] buff);
	/**
	 * 当采集指纹错误时回调
	 * @param code 错误代码，0表示设备未打开
	 * @param message 错误信息
	 */
	public void onError(final int code,final String message);
}
