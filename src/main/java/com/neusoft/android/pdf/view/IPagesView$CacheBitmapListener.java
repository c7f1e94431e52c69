package com.neusoft.android.pdf.view;

/**
 * 缓存图片监听接口
 *
 */
public interface IPagesView$CacheBitmapListener {

	/**
	 * 设置缓存图片
	 * @param key
	 */
	public void setBitmap(String key);
}
