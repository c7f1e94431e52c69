/*
 * Groups photos under one folder: an id, a display name, an optional preview bitmap and a list of
 * PhotoItem children that is created on first use and whose size gives the photo count.
 */
package com.soldevik.photo.model;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class FolderItem {
	private String mId;
	private Bitmap mFolderPreview;
	private String mFolderName;
	private List<PhotoItem> childs;

	public FolderItem(String id, String name) {
		this.mId = id;
		this.mFolderName = name;
	}

	public Bitmap getmFolderPreview() {
		return mFolderPreview;
	}

	public void setmFolderPreview(Bitmap mFolderPreview) {
		this.mFolderPreview = mFolderPreview;
	}

	/**
	 * Calling this creates the empty child list if it did not exist yet, so a new folder reports
	 * 0.
	 */
	public int getmPhotoCount() {
		return getChilds().size();
	}

	public String getmFolderName() {
		return mFolderName;
	}

	public List<PhotoItem> getChilds() {
		if (childs == null) {
			childs = new ArrayList<>();
		}
		return childs;
	}

	/**
	 * Returns null only until getChilds or getmPhotoCount has created the list; after that it
	 * reads index 0, so the list must hold a photo.
	 */
	public PhotoItem getFirstChild() {
		return childs == null ? null : childs.get(0);
	}
}
