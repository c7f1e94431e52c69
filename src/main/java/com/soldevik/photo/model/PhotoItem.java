/*
 * Holds one photo's file path plus an optional thumbnail path, full and thumbnail bitmaps and a
 * selection number, all read and replaced through plain getters and setters that do no checks.
 */
package com.soldevik.photo.model;

import android.graphics.Bitmap;

public class PhotoItem {
	private Bitmap mPhoto;
	private String mThumbnailPath;
	private String mPhotoPath;
	private Bitmap mThumbnailPhoto;
	/**
	 * Starts at 0 and changes only through setmSelectedNumber.
	 */
	private int mSelectedNumber = 0;

	/**
	 * Only the photo path is set here; both bitmaps and the thumbnail path stay null until their
	 * setters run.
	 */
	public PhotoItem(String photoPath) {
		this.mPhotoPath = photoPath;
	}

	public int getmSelectedNumber() {
		return mSelectedNumber;
	}

	public void setmSelectedNumber(int mSelectedNumber) {
		this.mSelectedNumber = mSelectedNumber;
	}

	public Bitmap getmPhoto() {
		return mPhoto;
	}

	public void setmPhoto(Bitmap mPhoto) {
		this.mPhoto = mPhoto;
	}

	public String getmPhotoPath() {
		return mPhotoPath;
	}

	public void setmPhotoPath(String mPhotoPath) {
		this.mPhotoPath = mPhotoPath;
	}

	public Bitmap getmThumbnailPhoto() {
		return mThumbnailPhoto;
	}

	public void setmThumbnailPhoto(Bitmap mThumbnailPhoto) {
		this.mThumbnailPhoto = mThumbnailPhoto;
	}

	public String getmThumbnailPath() {
		return mThumbnailPath;
	}

	public void setmThumbnailPath(String mThumbnailPath) {
		this.mThumbnailPath = mThumbnailPath;
	}
}
