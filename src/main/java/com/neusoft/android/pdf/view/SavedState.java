/*
 * Carries scroll position, zoom, page, pen and display settings through a saved instance state
 * Parcel. Setters fill an instance before saving and getters read it back after restoring, while
 * the framework writes it with writeToParcel and rebuilds it through CREATOR, which calls the
 * private Parcel constructor. That constructor must read the fields in exactly the order
 * writeToParcel writes them, since a Parcel holds values by position and not by name.
 */
package com.neusoft.android.pdf.view;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The position, zoom, modes and pen of a PagesView, kept across a configuration change.
 */
public class SavedState extends View.BaseSavedState {
	private int zoomLevel;
	private int left;
	private int top;
	private int height;
	private int width;
	private int touchMode;
	private int page;
	private int paintColor;
	private int paintWidth;
	private int screenMode;
	private int sizeState;
	private int bmpTop;
	private int pageState;
	private int mInfoRectWidth;
	private int mInfoRectWidth1;
	private int mInfoRectColor;
	private int mInfoRectColor1;
	private int mInfoRadis;
	private String mTouchInfoKey;
	private int mTouchInfoScale;

	/**
	 * Wraps the parent View's saved state so it is written ahead of these fields.
	 */
	public SavedState(Parcelable superState) {
		super(superState);
	}

	/**
	 * Used only through CREATOR; super(in) consumes the parent state first, leaving the read
	 * position at zoomLevel.
	 */
	private SavedState(Parcel in) {
		super(in);
		zoomLevel = in.readInt();
		left = in.readInt();
		top = in.readInt();
		height = in.readInt();
		width = in.readInt();
		touchMode = in.readInt();
		page = in.readInt();
		paintColor = in.readInt();
		paintWidth = in.readInt();
		screenMode = in.readInt();
		sizeState = in.readInt();
		bmpTop = in.readInt();
		pageState = in.readInt();
		mInfoRectWidth = in.readInt();
		mInfoRectWidth1 = in.readInt();
		mInfoRectColor = in.readInt();
		mInfoRectColor1 = in.readInt();
		mInfoRadis = in.readInt();
		// The one string field; readString pairs with writeString and gives back null if null was
		// written.
		mTouchInfoKey = in.readString();
		mTouchInfoScale = in.readInt();
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		// The parent state goes first, matching super(in) in the reading constructor.
		super.writeToParcel(out, flags);
		// Field order here is the wire format: adding, removing or reordering a field needs the
		// same change in the Parcel constructor, or every later value is read into the wrong
		// field.
		out.writeInt(zoomLevel);
		out.writeInt(left);
		out.writeInt(top);
		out.writeInt(height);
		out.writeInt(width);
		out.writeInt(touchMode);
		out.writeInt(page);
		out.writeInt(paintColor);
		out.writeInt(paintWidth);
		out.writeInt(screenMode);
		out.writeInt(sizeState);
		out.writeInt(bmpTop);
		out.writeInt(pageState);
		out.writeInt(mInfoRectWidth);
		out.writeInt(mInfoRectWidth1);
		out.writeInt(mInfoRectColor);
		out.writeInt(mInfoRectColor1);
		out.writeInt(mInfoRadis);
		out.writeString(mTouchInfoKey);
		out.writeInt(mTouchInfoScale);
	}

	/**
	 * The framework looks up this static field by name to recreate saved states, so restoring
	 * fails without it.
	 */
	public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
		@Override
		public SavedState createFromParcel(Parcel in) {
			return new SavedState(in);
		}

		@Override
		public SavedState[] newArray(int size) {
			// Empty array of the requested length for the framework to fill.
			return new SavedState[size];
		}
	};

	public int getZoomLevel() { return zoomLevel; }
	public void setZoomLevel(int zoomLevel) { this.zoomLevel = zoomLevel; }
	public int getLeft() { return left; }
	public void setLeft(int left) { this.left = left; }
	public int getTop() { return top; }
	public void setTop(int top) { this.top = top; }
	public void setHeight(int height) { this.height = height; }
	public void setWidth(int width) { this.width = width; }
	public int getTouchMode() { return touchMode; }
	public void setTouchMode(int touchMode) { this.touchMode = touchMode; }
	public int getPage() { return page; }
	public void setPage(int page) { this.page = page; }
	public int getPaintColor() { return paintColor; }
	public void setPaintColor(int paintColor) { this.paintColor = paintColor; }
	public int getPaintWidth() { return paintWidth; }
	public void setPaintWidth(int paintWidth) { this.paintWidth = paintWidth; }
	public int getScreenMode() { return screenMode; }
	public void setScreenMode(int screenMode) { this.screenMode = screenMode; }
	public int getSizeState() { return sizeState; }
	public void setSizeState(int sizeState) { this.sizeState = sizeState; }
	public int getBmpTop() { return bmpTop; }
	public void setBmpTop(int bmpTop) { this.bmpTop = bmpTop; }
	public int getPageState() { return pageState; }
	public void setPageState(int pageState) { this.pageState = pageState; }
	public int getmInfoRectWidth() { return mInfoRectWidth; }
	public void setmInfoRectWidth(int mInfoRectWidth) { this.mInfoRectWidth = mInfoRectWidth; }
	public int getmInfoRectWidth1() { return mInfoRectWidth1; }
	public void setmInfoRectWidth1(int mInfoRectWidth1) { this.mInfoRectWidth1 = mInfoRectWidth1; }
	public int getmInfoRectColor() { return mInfoRectColor; }
	public void setmInfoRectColor(int mInfoRectColor) { this.mInfoRectColor = mInfoRectColor; }
	public int getmInfoRectColor1() { return mInfoRectColor1; }
	public void setmInfoRectColor1(int mInfoRectColor1) { this.mInfoRectColor1 = mInfoRectColor1; }
	public int getmInfoRadis() { return mInfoRadis; }
	public void setmInfoRadis(int mInfoRadis) { this.mInfoRadis = mInfoRadis; }
	public String getmTouchInfoKey() { return mTouchInfoKey; }
	public void setmTouchInfoKey(String mTouchInfoKey) { this.mTouchInfoKey = mTouchInfoKey; }
	public int getmTouchInfoScale() { return mTouchInfoScale; }
	public void setmTouchInfoScale(int mTouchInfoScale) { this.mTouchInfoScale = mTouchInfoScale; }
}
