package com.neusoft.android.pdf.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.MarkInfo;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.paintutil.PaintUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PagesView extends View implements IPagesView,
		OnImageRenderedListener {

    private int mSelectInfoDistance = 20;
    // 0: default, 1: scrolling
    int mPageState = 0;
    int mBmpTop = 0;

    // preferences
    private float[] maxRealPageSize = { 0, 0 };
    private int mMarginX = 0;
    private int mMarginY = 0;

    private PagesManager mPagesManager = null;

    int mWidth = 0;
    int mHeight = 0;
    int mLeft = 0;
    int mTop = 0;
    int mZoomLevel = 1000;
    private int mRotation = 0;
    private float mScaling0 = 1f;

    int mCurrentPageIndex = 0;
    private int mLastPageIndex = 0;
    private boolean mIsRenderingComplete = false;

    private float mDownX = 0;
    private float mDownY = 0;
    private Rect mTouchDownRect;
    boolean mTouch;
    int mPathLength;
    int mPathHeight;
    float scaleX;
    float scaleY;
    int mTouchScale;
    int mKeyIndex;
    String mTouchkey;
    static HashMap<String, SelectInfo> mHasSelectInfo;
    private ArrayList<String> mSelKey;
    int mScalePosition;
    
    private boolean isDrawCacheBackGround;// whether draw cache background
	ArrayList<String> mSelectImageKey;

    private IPagesView.OnPageChangeListener mOnPageChangeListener;
	ImageInfo mEditImageInfo;
    private static ArrayList<ImageInfo> sImageInfoList;
    private int mPageTemp;
	int mInfoRectSpe;

    int[][] mPageSizes;

    /**
     * Draws every page that meets the viewport and returns true only while each on-screen tile
     * already has a bitmap. On false it calls invalidate() so the view redraws once the missing
     * tiles are rendered.
     */
    private boolean drawPages2(Canvas canvas) {
        int rowEffHeight = 0;
        boolean someRenderingRequired = false;
        Rect clip = new Rect();
        Rect bmRect = new Rect();
        LinkedList<PdfPage> removableBmps = new LinkedList<PdfPage>();

        float mCurrentSpace = getCurrentMarginX();
        float height = getCurrentMarginY();
        float renderAhead = mPagesManager.getRenderAhead();

        someRenderingRequired = true;
        int dx = 0;
        int dy = 0;
        if (mPagesManager != null) {
            mLastPageIndex = mCurrentPageIndex;

            // mLeft and mBmpTop are the document coordinates of the view's centre. Subtracting
            // half the view size gives its top-left corner.
            int mLeft_zero = mLeft - mWidth / 2;
            int mTop_zero = mBmpTop - mHeight / 2;

            int mLeft_original = mLeft - mWidth / 2;
            int mTop_original = mTop - mHeight / 2;
            dx = (int) mCurrentSpace - mLeft_original;
            dy = (int) height - mTop_original;

            int pageRows = mPageSizes.length;
            int mLeft_adjusted = adjustPosition(mLeft_zero, mWidth, (int) mCurrentSpace,
                    getCurrentMaxPageWidth());
            int mTop_adjusted = adjustPosition(mTop_zero, mHeight, (int) height,
                    getCurrentDocumentHeight());

            // The viewport was clamped to the document bounds, so the centre moves by the same
            // amount to stay consistent.
            mLeft = mLeft_adjusted - mLeft_zero + mLeft;
            mBmpTop = mBmpTop + mTop_adjusted - mTop_zero;
            mLeft_zero = mLeft_adjusted;
            mTop_zero = mTop_adjusted;
            mCurrentPageIndex = -1;
            int h, rowMaxHeight;
            float pageRowHeight = height;
            int[] tileSize = new int[2];
            for (int row = 0; row < pageRows; row++) {
                rowMaxHeight = getCurrentPageWidth(row);
                h = getCurrentPageHeight(row);
                // Pages are tested against the viewport stretched downward by renderAhead, so
                // pages just below the screen are also prepared.
                if (rectsintersect((int) mCurrentSpace, (int) pageRowHeight,
                        (int) (mCurrentSpace + (rowMaxHeight)),
                        (int) (pageRowHeight + (h)), mLeft_zero, mTop_zero,
                        mWidth + mLeft_zero, (int) (mHeight * renderAhead)
                                + mTop_zero)) {

                    // The first page that meets the extended viewport becomes the current page.
                    // The value stays -1 when no page is visible.
                    if (mCurrentPageIndex == -1) {
                        mCurrentPageIndex = row;
                        mPageTemp = row;
                    }
                    rowEffHeight = (int) mCurrentSpace - mLeft_zero;
                    int effColHeight = (int) pageRowHeight - mTop_zero;
                    getGoodTileSizes(tileSize, rowMaxHeight, h);
                    // Each tile covers the whole page, so both loops below run once per page.
                    tileSize[0] =rowMaxHeight;
                    tileSize[1] = h;
                    int column = 0;
                    int columnHeight = (rowMaxHeight + tileSize[0] - 1)/ tileSize[0];
                    int rowHeight = (h + tileSize[1] - 1) / tileSize[1];
                    while (column < columnHeight) {
                        int row2 = 0;
                        while (row2 < rowHeight) {
                            bmRect.left = tileSize[0] * column + rowEffHeight;
                            bmRect.top = tileSize[1] * row2 + effColHeight;
                            bmRect.right = bmRect.left + tileSize[0];
                            bmRect.bottom = bmRect.top + tileSize[1];
                            // Tiles inside the render-ahead area are reported as visible, which
                            // keeps them wanted, but only tiles on screen are drawn.
                            if (bmRect.intersects(0, 0, mWidth,
                                    (int) (mHeight * renderAhead))) {
                                PdfPage tile = new PdfPage(row,
                                        (int) (mZoomLevel * mScaling0), column* tileSize[0], row2* tileSize[1], mRotation,
                                        (int) tileSize[0],(int) tileSize[1]);
                                if (bmRect.intersects(0, 0, mWidth, mHeight)) {
                                    Bitmap bm = mPagesManager.getPageBitmap(tile);
                                    if (bm != null) {
										clip.left = 0;
                                        clip.top = 0;
                                        clip.right = bm.getWidth();
                                        clip.bottom = bm.getHeight();
                                            // When a tile runs past the page edge, the source clip
                                            // shrinks in proportion. For example, a 512-wide tile
                                            // at left 0 on a page 400 wide draws only
                                            // bm.getWidth()*400/512 source pixels.
                                            if(bmRect.right>rowEffHeight+rowMaxHeight){
                                            	clip.right=(int) ((float) bm.getWidth() * (rowEffHeight + rowMaxHeight-bmRect.left)/(bmRect.right-bmRect.left));
                                            	bmRect.right=rowEffHeight+rowMaxHeight;
                                            }
                                            if(bmRect.bottom>effColHeight+h){
                                            	clip.bottom=(int) ((float) bm.getHeight() * (effColHeight + h-bmRect.top)/(bmRect.bottom-bmRect.top));
                                            	bmRect.bottom=effColHeight+h;
                                            }
                                        drawBitmap(canvas, bm, clip, bmRect);
                                    } 
                                    else {
                                        someRenderingRequired = false;
                                    }
                                }
                                removableBmps.add(tile);
                            }
                            row2++;
                        }
                        column++;
                    }
                }
                // Pages are stacked vertically, each followed by one zoomed vertical margin.
                pageRowHeight += getCurrentPageHeight(row)+ getCurrentMarginY();
            }
            if (someRenderingRequired) {
                mIsRenderingComplete = true;
                if(isDrawCacheBackGround){
                	isDrawCacheBackGround = false;
                    invalidate();
                }
            }
            // Hands over every tile in the render-ahead area, including ones not drawn this frame.
            mPagesManager.setVisibleTiles(removableBmps);
        }
        if(someRenderingRequired){
            drawSearchResult(canvas, dx, dy);
            }
        // While scrolling, a page change turns mTop into the offset inside the new current page by
        // subtracting all preceding pages and margins. mOnPageChangeListener must be set in this
        // state.
        if (mPageState == 1
                && mLastPageIndex != mCurrentPageIndex) {
            float topValue = mBmpTop;
            if(mCurrentPageIndex==0){
            }
            else{
                for(int i=0;i<mCurrentPageIndex;i++){
                	topValue = topValue-(getCurrentPageHeight(i) + getCurrentMarginY());
                }
            }
            mTop = (int)topValue;
            mOnPageChangeListener.onPageNumChanged();
            mLastPageIndex = mCurrentPageIndex;
        }
        // Keeps redrawing while tiles are missing, but not when no page is visible.
        if(!someRenderingRequired&&mCurrentPageIndex!=-1){
            invalidate();
        }
        return someRenderingRequired;
    }   
    /**
     * Only the vertical offset is applied. The page rectangle is in unzoomed units and is scaled
     * by mZoomLevel/1000.
     */
    private void fitViewPortToRect(Rect pageRect) {
        int mLeft_zero = mLeft - mWidth / 2;
        int mTop_zero = mTop - mHeight / 2;
        float zoom = mZoomLevel / 1000.0f;
        float rc_r = pageRect.right * zoom;
        float rc_l = pageRect.left * zoom;
        float center_x = (rc_r + rc_l) / 2;
        float rc_b = pageRect.bottom * zoom;
        float rc_t = pageRect.top * zoom;
        float center_y = (rc_b + rc_t) / 2;
        int centerPos = (int) (center_x - mLeft);
        int dx = adjustPosition(mLeft_zero + centerPos, mWidth,(int)getCurrentMarginX(),getCurrentPageWidth(mCurrentPageIndex));

        int centerPosY = (int) (center_y - mTop);
        int dy = adjustPosition(mTop_zero + centerPosY, mHeight, (int) getCurrentMarginY(),getCurrentPageHeight(mCurrentPageIndex));

        dy = dy - mTop_zero;
        doScroll(0, dy);
    }    
    /**
     * Margins lie only between pages, so n pages add n-1 margins.
     */
    final int getCurrentDocumentHeight() {
        int documentHeight = 0;
        for (int i = 0; i < mPageSizes.length; i++) {
            documentHeight += getCurrentPageHeight(i);
        }
        documentHeight += (mPageSizes.length - 1) * getCurrentMarginY();
        return documentHeight;
    }
    
    /**
     * mZoomLevel is in thousandths, with 1000 meaning 1x. For example, mMarginX 10 at zoom 1500
     * gives 15.
     */
    final float getCurrentMarginX() {
        float spaceX = (float) mMarginX * mZoomLevel * 0.001f;
        return spaceX;
    }

    final float getCurrentMarginY() {
        float spaceY = (float) mMarginY * mZoomLevel * 0.001f;
        return spaceY;
    }

    /**
     * Renders the page's strokes at the current zoom into a bitmap cropped to their bounds.
     * Returns null when there are no strokes, the page index is out of range, or the bounds are
     * empty. The caller owns the returned bitmap.
     */
    private MarkInfo getCurrentMarkInfo(final int pageIndex) {

        if ((pageIndex < 0) || (PaintUtil.mStrokeInfo == null)
                || (pageIndex >= PaintUtil.mStrokeInfo.length)
                || (PaintUtil.mStrokeInfo[pageIndex] == null)) {
            return null;
        }
        float scaling = (float) mZoomLevel * 0.001f;
        // Rebuilds mAllOutLinePath at the current scaling, so it must run before the bounds are
        // read.
        PaintUtil.mStrokeInfo[pageIndex].drawAllPath(scaling, 0, 0);
        RectF rectMark = new RectF();
        RectF rectAll = new RectF();

        ArrayList<Path> pathList = PaintUtil.mStrokeInfo[pageIndex].mAllOutLinePath;
        if (pathList == null) {
            return null;
        }
        for (int i = 0, len = pathList.size(); i < len; i++) {
            pathList.get(i).computeBounds(rectMark, true);
            rectAll.union(rectMark);
        }
        if ((rectAll.right <= 0) || (rectAll.bottom <= 0)) {
            return null;
        }
        // The canvas reaches 5 px past the strokes so the crop below can keep a 5 px border.
        Bitmap canvBmp = Bitmap.createBitmap((int) rectAll.right + 5,
                (int) rectAll.bottom + 5, Bitmap.Config.ARGB_8888);
        Canvas canvTemp = new Canvas(canvBmp);
        canvTemp.drawColor(0);// Color.TRANSPARENT
        Paint paintTemp = PaintUtil.getPaint();

        for (int i = 0, isize = PaintUtil.mStrokeInfo[pageIndex].pathCnt; i < isize; i++) {
            paintTemp.setColor(PaintUtil.mStrokeInfo[pageIndex].mStroke
                    .getColor(i, 0));
            canvTemp.drawPath(PaintUtil.mStrokeInfo[pageIndex].mAllOutLinePath
                    .get(i), paintTemp);
        }
        // The crop starts 5 px before the stroke bounds, clamped at 0. For example, left 3 gives
        // rcL 0. It is also limited to the zoomed page size.
        int rcL = ((int) rectAll.left - 5 < 0) ? 0 : (int) rectAll.left - 5;
        int rcT = ((int) rectAll.top - 5 < 0) ? 0 : (int) rectAll.top - 5;
        int cutW = (int) (rectAll.right - rcL + 5.0f);
        int cutH = (int) (rectAll.bottom - rcT + 5.0f);
        if (rectAll.right > getCurrentPageWidth(pageIndex)) {
            cutW = getCurrentPageWidth(pageIndex) - rcL;
        }
        if (rectAll.bottom > getCurrentPageHeight(pageIndex)) {
            cutH = getCurrentPageHeight(pageIndex) - rcT;
        }
        if ((cutW <= 0) || (cutH <= 0)) {
            return null;
        }
        Bitmap result = Bitmap.createBitmap(canvBmp, rcL, rcT, cutW, cutH);
        Rect pos = new Rect(rcL, rcT, cutW + rcL, cutH + rcT);
        MarkInfo markinfo = new MarkInfo();
        markinfo.mPosition = pos;
        markinfo.mZoomLevel = mZoomLevel;
        markinfo.mMark = result;
        // Only the full-size work bitmap is recycled. The cropped result stays with the MarkInfo.
        canvBmp.recycle();
        return markinfo;
    }    
    
    /**
     * An odd mRotation swaps the page axes, so the other stored maximum dimension is used.
     */
    final int getCurrentMaxPageWidth() {
        int rotationTag = 0;
        if (mRotation % 2 == 0) {
            rotationTag = 0;
        } else {
            rotationTag = 1;
        }
        return (int) (maxRealPageSize[rotationTag] * mScaling0 * (mZoomLevel * 0.001f));
    }

	/**
	 * Converts the touch to document coordinates and collects the keys of every image on the
	 * current page that it hits. Images above the text are checked before images under it, each
	 * list from last to first. mEditImageInfo is set only when the first image hit is an
	 * under-text one.
	 */
	private void getEditImage(float x, float y) {
		int mLeftZero = mWidth / 2 - mLeft;
		int mTopZero = mHeight / 2 - mTop;
		float rightX = x - mLeftZero;
		float rightY = y - mTopZero;
		boolean isTouchImage = true;
		Rect rc;
		float mCurrentZoom = 0;
		mSelectImageKey.clear();
		// images above the text first, then the ones under it
		for (int i = sImageInfoList.size() - 1; i >= 0;) {
			if ((sImageInfoList.get(i).mImagePage == getCurrentPageNum())
					&& (sImageInfoList.get(i).mImageIsUnderText==false)) {
				rc = new Rect(sImageInfoList.get(i).mImageRect.left,
						sImageInfoList.get(i).mImageRect.top,
						sImageInfoList.get(i).mImageRect.right,
						sImageInfoList.get(i).mImageRect.bottom);
				mCurrentZoom = getCurrentZoomLevel();
				rc = translateImageRect(mCurrentZoom / 1.0f, rc);
				if ((rightX >= rc.left) && (rightY >= rc.top)
						&& (rightX <= rc.right) && (rightY <= rc.bottom)) {
					mSelectImageKey.add(sImageInfoList.get(i).mImageKey);
					isTouchImage = (isTouchImage) ? false : isTouchImage; // judge touch image
				}
			}
			if (i > 0) {
				i--;
			} else {
				break;
			}
		}
		for (int i = sImageInfoList.size() - 1; i >= 0;) {
			if ((sImageInfoList.get(i).mImagePage == getCurrentPageNum())
					&& (sImageInfoList.get(i).mImageIsUnderText==true)) {
				rc = new Rect(sImageInfoList.get(i).mImageRect.left,
						sImageInfoList.get(i).mImageRect.top,
						sImageInfoList.get(i).mImageRect.right,
						sImageInfoList.get(i).mImageRect.bottom);
				mCurrentZoom = getCurrentZoomLevel();
				rc = translateImageRect(mCurrentZoom / 1.0f, rc);
				if ((rightX >= rc.left) && (rightY >= rc.top)
						&& (rightX <= rc.right) && (rightY <= rc.bottom)) {
					mSelectImageKey.add(sImageInfoList.get(i).mImageKey);
					if (isTouchImage) {
						mEditImageInfo = sImageInfoList.get(i);
					}
					isTouchImage = (isTouchImage) ? false : isTouchImage; // judge touch image
				}
			}
			if (i > 0) {
				i--;
			} else {
				break;
			}
		}
	}    

    private Rect getEffectiveArea() {
        int mTopZero = mHeight / 2 - mTop;
        int mLeftZero = mWidth / 2 - mLeft;
        int w = getCurrentPageWidth(mCurrentPageIndex);
        int h = getCurrentPageHeight(mCurrentPageIndex);

        int tempRigh = mLeftZero + w;
        int tempBott = mTopZero + h;
        Rect pLocation = new Rect();
        mTopZero = (mTopZero < 0) ? 0 : mTopZero;
        mLeftZero = (mLeftZero >= 0) ? mLeftZero : 0;
        tempRigh = (tempRigh > mWidth) ? mWidth : tempRigh;
        tempBott = (tempBott > mHeight) ? mHeight : tempBott;
        pLocation.left = mLeftZero;
        pLocation.top = mTopZero;
        pLocation.right = tempRigh;
        pLocation.bottom = tempBott;
        return pLocation;
    }

    private void getFocus() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        requestFocus();
    }

    private int getGoodTileSize(final int imageSize, final int minTileSize,
            final int maxTileSize) {
        return Math.max(minTileSize, Math.min(imageSize, maxTileSize));
    }

    /**
     * Width is clamped to 512..1280 and height to 256..327680/width, which keeps a tile near
     * 327680 pixels. For example, width 512 allows height up to 640, and width 1280 allows exactly
     * 256.
     */
    private void getGoodTileSizes(int[] pTileSize,
            final int elementWidth, final int elementHeight) {
        final int kSizeLimit = 327680;
        pTileSize[0] = getGoodTileSize(elementWidth, 512, 1280);
        pTileSize[1] = getGoodTileSize(elementHeight, 256, kSizeLimit
                / pTileSize[0]);
    }    
    
    /**
     * Returns the first image whose key matches, or null for a null or empty key.
     */
    final ImageInfo getImageInfoFromKey2(String key) {
        if ((key == null) || ("".equals(key)) || (sImageInfoList == null)) {
            return null;
        }
        ImageInfo imageinfo = null;
        for (int i = 0; i < sImageInfoList.size(); i++) {
            if (sImageInfoList.get(i).mImageKey.equals(key)) {
                imageinfo = sImageInfoList.get(i);
                break;
            }
        }
        return imageinfo;
    }

    final int getLowerBound(final int margin, final int elementSize,
            final int viewSize) {
        return (viewSize <= margin) ? (elementSize + viewSize - margin) : 0;
    }

    /**
     * mPageSizes[i] holds the unzoomed {width, height} of page i.
     */
    final int getPageHeightScale(int i) {

        return (int) (mPageSizes[i][1] * getCurrentZoomLevel());
    }

    final int getPageWidthScale(int i) {

        return (int) (mPageSizes[i][0] * getCurrentZoomLevel());
    }

    final int getUpperBound(final int margin, final int elementSize,
            final int viewSize) {
        return (viewSize > margin) ? (elementSize * 2 + viewSize - margin) : elementSize;
    }

    /**
     * Finds the first selection under the touch-down point and records it in mTouchkey. In mode 3
     * a corner within mSelectInfoDistance on both axes starts a scale instead. Every key in
     * mSelKey must exist in mHasSelectInfo.
     */
    private void isInArea() {
    	mTouchkey="";
    	mTouch = false;
		for (int j = 0; j < mSelKey.size() && mHasSelectInfo.size()>0;) {
    		// mode 3: the selection can be scaled by its corners
    		if(mHasSelectInfo.get(mSelKey.get(j)).mMode==3){
    			mTouchDownRect = mHasSelectInfo.get(mSelKey.get(j)).mRect;
				int leftTopX = mTouchDownRect.left;
				int dx1 = mTouchDownRect.right - leftTopX;
				int leftTopY = mTouchDownRect.top;
				int dy1 = mTouchDownRect.bottom - leftTopY;
				// 800 is the not-hit value. A corner hit is under 20 px on each axis, so its
				// squared distance is below 20²+20² = 800.
				int []dd = {800,800,800,800};
				mTouchScale = 0;
				if (Math.abs(leftTopX + dx1 - mDownX) < mSelectInfoDistance
						&& Math.abs(leftTopY + dy1 - mDownY) < mSelectInfoDistance) {
					// Corner codes are 1 bottom-right, 2 top-right, 3 bottom-left and 4 top-left.
					mScalePosition = 1;
					dd[0] = (int) ((leftTopX + dx1 - mDownX)*(leftTopX + dx1 - mDownX) + (leftTopY + dy1 - mDownY)*(leftTopY + dy1 - mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				if (Math.abs(leftTopX + dx1 - mDownX) < mSelectInfoDistance
						&& Math.abs(leftTopY - mDownY) < mSelectInfoDistance) {
					mScalePosition = 2;
					dd[1] = (int) ((leftTopX + dx1 - mDownX)*(leftTopX + dx1 - mDownX) + (leftTopY - mDownY)*(leftTopY - mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				if (Math.abs(leftTopX - mDownX) < mSelectInfoDistance
						&& Math.abs(leftTopY + dy1 - mDownY) < mSelectInfoDistance) {
					mScalePosition = 3;
					dd[2] = (int) ((leftTopX - mDownX)*(leftTopX - mDownX) + (leftTopY + dy1 - mDownY)*(leftTopY + dy1 - mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				if (Math.abs(leftTopX - mDownX) < mSelectInfoDistance
						&& Math.abs(leftTopY - mDownY) < mSelectInfoDistance) {
					mScalePosition = 4;
					dd[3] = (int) ((leftTopX - mDownX)*(leftTopX - mDownX) + (leftTopY - mDownY)*(leftTopY - mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				if(mTouchScale==1){
					int max = dd[0];
					for (int i = 0; i < 4; i++) {
						// Picks the nearest corner. On a tie the later corner wins because of >=.
						if(max>=dd[i]){
							max = dd[i];
							mScalePosition = i+1;
						}
					}
					if(max<800){
						if(mHasSelectInfo.get(mSelKey.get(j)).mIsMark == true){
							int tempX;
							int tempY;
							int WidthTemp;
							int HeightTemp;
							for (int i = 0; i < PaintUtil.mPathInfoList.size();) {
								PathInfo paintInfo = PaintUtil.mPathInfoList.get(i);
								if (mSelKey.get(j).equals(paintInfo.mPathKey)) {
									// Stored path bounds are converted to screen pixels: zoomed,
									// divided by 1000, then shifted by the view centre.
									tempX = (int) (paintInfo.mMinX*mZoomLevel*0.001f/1000.0f-mLeft+mWidth/2);
									tempY = (int) (paintInfo.mMinY*mZoomLevel*0.001f/1000.0f-mTop+mHeight/2);
									WidthTemp = (int) (paintInfo.mMaxX*mZoomLevel*0.001f/1000.0f-mLeft+mWidth/2);
									HeightTemp = (int) (paintInfo.mMaxY*mZoomLevel*0.001f/1000.0f-mTop+mHeight/2);
									// The padding grows with the second stroke width entry when
									// more than three exist. Otherwise it stays at 10 px.
									if(paintInfo.mPathWidth.get(0).size()>3){
							    		mInfoRectSpe = (int) (paintInfo.mPathWidth.get(0).get(1)/mZoomLevel*10+10);
									}
									else{
										mInfoRectSpe = 10;			
									}
									mTouchDownRect = new Rect(tempX-mInfoRectSpe,tempY-mInfoRectSpe,WidthTemp+mInfoRectSpe,HeightTemp+mInfoRectSpe);
									mHasSelectInfo.get(mSelKey.get(j)).mRect = mTouchDownRect;
									mKeyIndex = i;
									// Divides by the path's scale to get the unscaled size used as
									// the base for scaling.
									mPathLength = (int) ((WidthTemp - tempX)/paintInfo.mScaleX);
									mPathHeight = (int) ((HeightTemp - tempY)/paintInfo.mScaleY);
									scaleX = paintInfo.mScaleX;
									scaleY = paintInfo.mScaleY;
								}
								i++;
							}				
						}	
						mTouchkey = mSelKey.get(j);
						break;
					}
					else{
						mScalePosition = 0;
						mTouchScale = 0;
						mTouch = false;
					}
				}
    		}

    		// A touch anywhere inside the selection rectangle selects it for moving. The loop
    		// stops at the first match, so j advances only on a miss.
    		if(mHasSelectInfo.get(mSelKey.get(j)).mRect.contains((int)mDownX, (int)mDownY)){
    			if(mHasSelectInfo.get(mSelKey.get(j)).mIsMark == true){
				int tempX;
				int tempY;
				int WidthTemp;
				int HeightTemp;

				for (int i = 0; i < PaintUtil.mPathInfoList.size();) {
					PathInfo paintInfo = PaintUtil.mPathInfoList.get(i);
					if (mSelKey.get(j).equals(paintInfo.mPathKey)) {
						tempX = (int) (paintInfo.mMinX*mZoomLevel*0.001f/1000.0f-mLeft+mWidth/2);
						tempY = (int) (paintInfo.mMinY*mZoomLevel*0.001f/1000.0f-mTop+mHeight/2);
						WidthTemp = (int) (paintInfo.mMaxX*mZoomLevel*0.001f/1000.0f-mLeft+mWidth/2);
						HeightTemp = (int) (paintInfo.mMaxY*mZoomLevel*0.001f/1000.0f-mTop+mHeight/2);
						if(paintInfo.mPathWidth.get(0).size()>3){
				    		mInfoRectSpe = (int) (paintInfo.mPathWidth.get(0).get(1)/mZoomLevel*10+10);
						}
						else{
							mInfoRectSpe = 10;			
						}
						mTouchDownRect = new Rect(tempX-mInfoRectSpe,tempY-mInfoRectSpe,WidthTemp+mInfoRectSpe,HeightTemp+mInfoRectSpe);//show choosemode
						mHasSelectInfo.get(mSelKey.get(j)).mRect = mTouchDownRect;
						mKeyIndex = i;
						mPathLength = (int) ((WidthTemp - tempX)/paintInfo.mScaleX);
						mPathHeight = (int) ((HeightTemp - tempY)/paintInfo.mScaleY);
						scaleX = paintInfo.mScaleX;
						scaleY = paintInfo.mScaleY;
					}
					i++;
				}
    		}
			mTouch = true;
			mTouchkey = mSelKey.get(j);
			break;
			}
    		j++;
		}	
    }    
}
