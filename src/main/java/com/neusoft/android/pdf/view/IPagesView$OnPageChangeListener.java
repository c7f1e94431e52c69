package com.neusoft.android.pdf.view;

// 给当前页面设置监听事件
public interface IPagesView$OnPageChangeListener {

	/**
	 * No argument is passed, so the new page has to be read from the view.
	 */
	void onPageNumChanged();

}
