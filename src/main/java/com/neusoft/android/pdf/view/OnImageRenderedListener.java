package com.neusoft.android.pdf.view;

import android.graphics.Bitmap;

import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.utils.RenderingException;

import java.util.Map;

/**
 * 
 * 图片绘制监听接口
 *
 */

public interface OnImageRenderedListener {
	/**
	 * 监听图片绘制事件
	 * @param images pdf页面绘制成的图片的集合
	 * @param isFinished 是否绘制完成
	 */
	public void onImagesRendered(Map<PdfPage, Bitmap> images, boolean isFinished);
	
	/**
	 * 绘制任务出现异常时触发
	 * @param e 异常信息
	 */
	public void onRenderingException(RenderingException e);
	
}
