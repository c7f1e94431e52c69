package com.neusoft.android.pdf.view;

/**
 * Page number, position and scale of one page, tied to its view.
 */
public class PagesView$PageInfo{
	final PagesView pagesView;
	public int page;
    public int left;
    public int top;
    public int scale;

    public PagesView$PageInfo(PagesView pagesView,int page ,int left,int top,int scale,int status){
    	this.pagesView = pagesView;
    	this.page = page;
    	this.left = left;
    	this.top = top;
    	this.scale = scale;
    }

    /**
     * Updates this instance in place instead of creating another.
     */
    public void setPageInfo(int page ,int left,int top,int scale,int status){
    	this.page = page;
    	this.left = left;
    	this.top = top;
    	this.scale = scale;
    }

}
