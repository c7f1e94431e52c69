package com.neusoft.android.pdf.view;

/**
 * Object callbacks receive a String[] of keys. onOutClick receives none.
 */
public interface IPagesView$OnClickObjectListener {

	// 单击
	public void onClick(String[] key);

	// 长按
	public void onLongClick(String[] key);

	// 外部点击
	public void onOutClick();

}
