/*
 * Serializable record of drawn paths on one page, with scale factors, bounding coordinates and a
 * stroke.
 */
package com.neusoft.android.pdf.data;

import com.neusoft.android.sign.paintutil.Stroke;

import java.io.Serializable;
import java.util.ArrayList;

public class PathInfo implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps serialized data readable as long as the fields stay the same.
	 */
	private static final long serialVersionUID = 1L;
	public String mPathKey;
	public int mPathPage;
	public float mScaleX;
	public float mScaleY;
	public ArrayList<Integer> mPathColor;
	public ArrayList<ArrayList<Float>> mPathWidth;
	public ArrayList<ArrayList<Integer>> mPathPointX;
	public ArrayList<ArrayList<Integer>> mPathPointY;
	public ArrayList<Integer> mPathList;
	public int mMinX;
	public int mMaxX;
	public int mMinY;
	public int mMaxY;
	public Stroke mStroke;
	/**
	 * Every list is created empty, so callers can add to them without null checks; mStroke stays
	 * null until set.
	 */
	public PathInfo()
	{
		mPathColor = new ArrayList<Integer>();
		mPathWidth = new ArrayList<ArrayList<Float>>();
		mPathPointX = new ArrayList<ArrayList<Integer>>();
		mPathPointY = new ArrayList<ArrayList<Integer>>();
		mPathList = new ArrayList<Integer>();
	}
	
}
