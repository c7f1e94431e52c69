/*
 * Opens a PDF file into a PagesView and reports progress and failures through a PDFHelperListener.
 * openPdfFile checks the path and extension and reports a code. On success it starts LoadPDFTask,
 * which parses the file on a background thread, then on the UI thread checks encryption, page
 * count and page size before attaching a PagesManager to the view. The helper, the task and the
 * render listener share mPdf, mPdfManager and mRealFilePath, and closeCurrentPDF releases all
 * three and blanks the view. A rendering failure either closes the document or reruns the load
 * with the given page info.
 */
package com.neusoft.android.pdf.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.neusoft.android.pdf.core.PDF;
import com.neusoft.android.pdf.view.IPagesView;
import com.neusoft.android.pdf.view.PagesView;
import com.neusoft.android.pdf.view.PagesView.OnRenderingExceptionListener;
import com.neusoft.android.pdf.view.PagesView.PageInfo;
import com.neusoft.android.sign.painttoolbar.PaintTool;

import java.io.File;

public class PDFHelper {
	class LoadPDFTask extends AsyncTask<Void, Integer, Integer> {
		private PageInfo mPageInfo;

		public LoadPDFTask(PageInfo pageInfo) {
			mPageInfo = pageInfo;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			mPdf = getPDF();
			return null;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The background result is discarded. The code starts as ERROR_MSG_INVALID_CONTANT and
			// drops to 0 only for a parsed document with at least one page. A password flag of 2
			// yields ERROR_MSG_ENCRY_FILE instead.
			result = ERROR_MSG_INVALID_CONTANT;
			if (mPdf != null) {
				if (2 == mPdf.getPasswordFlag()) {
					result = ERROR_MSG_ENCRY_FILE;
				} else if (mPdf.getPageCount() > 0) {
					result = 0;
				}
			}
			if (result == 0) {
				mPdfManager = new PagesManager(mActivity, mPdf, false, false,
						true);
				mPagesView.setPagesProvider(mPdfManager, mPageInfo);
				int[] maxSize = mPagesView.getMaxSize();
				// Pages larger than MAX_PDF_HIGHT x MAX_PDF_WIDTH are refused.
				if (maxSize != null && maxSize.length >= 2) {
					// The longer side is checked against the height limit and the shorter against
					// the width limit, so orientation does not matter. For example, {2000, 1400}
					// fails because 2000 > 1920, while {1400, 1900} passes because 1900 <= 1920
					// and 1400 <= 1440.
					if (maxSize[0] >= maxSize[1]) {
						if (maxSize[0] > PDFHelper.MAX_PDF_HIGHT
								|| maxSize[1] > PDFHelper.MAX_PDF_WIDTH) {
							result = ERROR_MSG_PAGE_OUT;
						}
					} else if (maxSize[0] < maxSize[1]) {
						if (maxSize[1] > PDFHelper.MAX_PDF_HIGHT
								|| maxSize[0] > PDFHelper.MAX_PDF_WIDTH) {
							result = ERROR_MSG_PAGE_OUT;
						}
					}
				}
			}
			if (result == 0) {
				// Comparing from the constant side means a missing info value simply leaves the
				// file marked unsigned.
				String flag = mPdfManager.getInfoValue(PDF_INFO_SIGNED_KEY);
				mIsSignedFile = PDF_INFO_SIGNED_VALUE.equals(flag);
				mPagesView.setReadOnly(false);
				mPagesView.setPageDisplay(true);
			} else {
				// Any nonzero code frees whatever was parsed, so a rejected file leaves no pages
				// or PDF memory behind.
				closeCurrentPDF();
				mRealFilePath = null;
			}
			if (null != mPDFHelperListener) {
				mPDFHelperListener.onPostLoadPDF(result);
			}
		}

		@Override
		protected void onPreExecute() {
			if (null != mPDFHelperListener) {
				mPDFHelperListener.onPreLoadPDF();
			}
		}
	}

	class RenderExceptionListener implements OnRenderingExceptionListener {
		@Override
		public void onFinishPDF() {
			closeCurrentPDF();
			mRealFilePath = null;
			if (null != mPDFHelperListener) {
				mPDFHelperListener.onRenderFailed();
			}
		}

		@Override
		public void onRenderingRetry(PageInfo info) {
			// A retry reparses the same mRealFilePath and passes the page info on to
			// setPagesProvider.
			new LoadPDFTask(info).execute();
		}
	}

	private static final int BASE_FILE_SIZE = 1024 * 1024;
	public static final int ERROR_MSG_ENCRY_FILE = 6;
	public static final int ERROR_MSG_INVALID_CONTANT = 4;
	public static final int ERROR_MSG_NOT_PDF = 2;
	public static final int ERROR_MSG_NULL_PATH = 1;
	public static final int ERROR_MSG_PAGE_OUT = 5;
	public static final int ERROR_MSG_SIZE_OUT = 3;
	public static final String FILE_TYPE_PDF = ".pdf";
	public static final int MAX_PDF_HIGHT = 1920;
	public static final int MAX_PDF_WIDTH = 1440;
	private static final int PDF_BOX = 2;
	private static final String PDF_INFO_SIGNED_KEY = "MalataOfficeSigned";
	private static final String PDF_INFO_SIGNED_VALUE = "Signed";
	protected static final String PDF_SAVE_TEMP_PATH = "/data/data/com.malata.office/files/temp.pdf";
	private static final String TAG = "PDFHelper";
	public static String RIGHTNOW_SIGN_TYPE = "";

	PagesView mPagesView = null;
	PagesManager mPdfManager = null;
	PDF mPdf = null;
	String mRealFilePath = "";
	boolean mIsSignedFile = false;
	PDFHelperListener mPDFHelperListener = null;

	public void setPDFHelperListener(PDFHelperListener mPDFHelperListener) {
		this.mPDFHelperListener = mPDFHelperListener;
	}

	Activity mActivity = null;

	public PDFHelper(PagesView pagesView) {
		mPagesView = pagesView;
		mPagesView
				.setOnRenderingExceptionListener(new RenderExceptionListener());
		// The view must have been created with an Activity context; otherwise this cast throws.
		mActivity = (Activity) mPagesView.getContext();
	}

	/**
	 * @return got a PDF instance.
	 */
	final PDF getPDF() {
		// Runs on the task's background thread and reads mRealFilePath, so the path must be set
		// before the task executes.
		mPdf = new PDF(new File(mRealFilePath), PDF_BOX);
		return mPdf;
	}

	private Bitmap getScreenImage() {
		mPagesView.setDrawingCacheEnabled(true);
		mPagesView.buildDrawingCache();
		return Bitmap.createBitmap(mPagesView.getDrawingCache());
	}

	private Bitmap scaleBitmap(Bitmap bitmap) {
		// Both dimensions are multiplied by the current zoom; for example, an 800x600 bitmap at
		// zoom 1.5 becomes 1200x900.
		float scale = mPagesView.getCurrentZoomLevel();
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * free current PDF memory.
	 */
	public void closeCurrentPDF() {
		// Pages are cleared before the PDF is freed, since the manager was built on mPdf. Each
		// step is null-checked, so calling this with nothing open is harmless.
		if (mPdfManager != null) {
			mPdfManager.clearPages();
			mPdfManager = null;
		}
		if (mPdf != null) {
			mPdf.freePdfMemory();
			mPdf = null;
		}
		if (mPagesView != null) {
			mPagesView.clearPagesView();
			mPagesView.setPageDisplay(false);
		}
		mRealFilePath = null;
	}

	public void delFileInDatadata() {
		try {
			File file = new File(PDF_SAVE_TEMP_PATH);
			if (file.exists()) {
				file.delete();
			}
		} catch (Exception e) {
			Log.e(TAG, "Failure for save sign.", e);
		}

	}

	public String getCurrentFilePath() {
		return mRealFilePath;
	}

	public IPagesView getPagesView() {
		return this.mPagesView;
	}

	public boolean hasEdited() {
		return mPagesView.hasEdited();
	}

	public boolean isReadOnly() {
		return mPagesView.isReadOnly();
	}

	public boolean isSignFile() {
		return mIsSignedFile;
	}

	/**
	 * open file with the filePath.
	 * 
	 * @param filePath
	 *            File to be opened, the path name
	 */
	public void openPdfFile(String filePath) {
		// A non-empty path means a document is still loaded, so it is released before another
		// opens.
		if (!TextUtils.isEmpty(mRealFilePath)) {
			closeCurrentPDF();
		}
		if (!PagesView.sIsSecondaryClearDisable) {
			mPagesView.clearData();
		}
		int errorMsgCode;
		if (filePath != null) {
			File file = new File(filePath);
			if (file.exists()) {
				// The extension test is case-insensitive, so ".PDF" is accepted. A null path and a
				// missing file both give ERROR_MSG_NULL_PATH.
				if (!filePath.toLowerCase().endsWith(FILE_TYPE_PDF)) {
					errorMsgCode = ERROR_MSG_NOT_PDF;
				} else {
					file.length();
					errorMsgCode = 0;
				}
			} else {
				errorMsgCode = ERROR_MSG_NULL_PATH;
			}
		} else {
			errorMsgCode = ERROR_MSG_NULL_PATH;
		}
		// The listener gets the check result before any loading; only code 0 goes on to the load
		// task and its onPreLoadPDF and onPostLoadPDF callbacks.
		if (null != mPDFHelperListener) {
			mPDFHelperListener.onOpenPDF(errorMsgCode);
		}
		if (errorMsgCode == 0) {
			mRealFilePath = filePath;
			new LoadPDFTask(null).execute();
		} else {
			closeCurrentPDF();
			mRealFilePath = null;
		}
		// The paint settings are applied whether or not the file opened.
		mPagesView.setPaintBean(PaintTool.getPaintBean("PDF", mActivity));
	}

	/**
	 * Freezes the current rendering into the view's background, then turns the drawing cache back
	 * off.
	 */
	public void setPagesViewBg() {
		mPagesView.setDrawingCacheEnabled(true);
		mPagesView.buildDrawingCache();
		Bitmap bitmap = Bitmap.createBitmap(mPagesView.getDrawingCache());
		mPagesView.setBackgroundDrawable(new BitmapDrawable(bitmap));
		mPagesView.setDrawingCacheEnabled(false);
	}

	/**
	 * Callbacks arrive on the UI thread in the order onOpenPDF, onPreLoadPDF, onPostLoadPDF, with
	 * onRenderFailed possible after a load.
	 */
	public interface PDFHelperListener {
		void onOpenPDF(int errorMsgCode);

		void onPostLoadPDF(int result);

		void onPreLoadPDF();

		void onRenderFailed();
	}
}
