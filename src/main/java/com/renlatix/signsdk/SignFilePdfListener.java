/*
 * Handles the PDF helper's open, load and render callbacks for SignFileActivity. Each failure sets
 * error code 0001 with a message and closes the activity through Utils.backActivity with
 * SignFileSDKInstance.RES. A successful load shows the view and derives a maximum zoom. It also
 * sets the drawing styles, marks the stamp data loaded, clamps the requested page, then turns to
 * that page.
 */
package com.renlatix.signsdk;

import android.graphics.Point;
import android.view.View;

import com.neusoft.android.pdf.utils.PDFHelper;

final class SignFilePdfListener implements PDFHelper.PDFHelperListener {
	final SignFileActivity activity;

	SignFilePdfListener(SignFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onOpenPDF(int result) {
		// Only results 1 and 2 are acted on here; any other value is ignored.
		if (result == 1) {
			this.activity.errorCode = "0001";
			this.activity.errorDesc = "文档不存在";
			Utils.backActivity(this.activity, this.activity.errorCode, this.activity.errorDesc, SignFileSDKInstance.RES);
		} else if (result == 2) {
			this.activity.errorCode = "0001";
			this.activity.errorDesc = "文档无法打开，因为它不是有效的PDF文档或EDC文档";
			Utils.backActivity(this.activity, this.activity.errorCode, this.activity.errorDesc, SignFileSDKInstance.RES);
		}

	}

	@Override
	public final void onPreLoadPDF() {
	}

	@Override
	public final void onPostLoadPDF(int result) {
		if (result == 0) {
			this.activity.pdfView.setVisibility(View.VISIBLE);
			this.activity.pageController.setTouchTurnPageEnable(true);
			int zoom = this.activity.pageController.getCurrentPageNum();
			zoom = this.activity.pageController.getPageWidth(zoom);
			Point point = new Point();
			this.activity.getWindowManager().getDefaultDisplay().getSize(point);
			// The value is screen width doubled, in thousandths of page width: a 1080-pixel screen
			// and a 540-wide page give 1080*2*1000/540 = 4000.
			zoom = point.x * 2 * 1000 / zoom;
			// Values strictly between 4000 and 6000 are capped to 4000 and values below 1500 are
			// raised to 1500; exactly 4000, and 6000 or more, pass through unchanged.
			if (zoom > 4000 && zoom < 6000) {
				this.activity.pageController.setMaxZoom(4000);
			} else if (zoom < 1500) {
				this.activity.pageController.setMaxZoom(1500);
			} else {
				this.activity.pageController.setMaxZoom(zoom);
			}

			this.activity.pageController.setSelStateInfo(-16711936, 2);
			this.activity.pageController.setEditStateInfo(-16776961, 2, 6);
			this.activity.stampData.m_bLoad = true;
			int pageCount = this.activity.pageController.getPageCount();
			// A positive pageNum is reduced by one, so 3 becomes index 2; 0 stays 0, negatives
			// become 0, and the result is then capped at pageCount - 1.
			if (this.activity.pageNum < 0) {
				this.activity.pageNum = 0;
			} else if (this.activity.pageNum > 0) {
				this.activity.pageNum -= 1;
			}

			if (this.activity.pageNum >= pageCount) {
				this.activity.pageNum = pageCount - 1;
			}

			this.activity.pageController.turnToPage(this.activity.pageNum, true);
			this.activity.updatePageNo();
			// Message 4 reaches uiHandler 200 ms after the page turn and page-number update.
			this.activity.uiHandler.sendEmptyMessageDelayed(4, 200L);
		} else {
			String message = "打开显示PDF失败";
			// Codes 1 to 6 get specific messages; any other non-zero code keeps the generic
			// failure text.
			switch (result) {
				case 1:
					message = "空文件路径";
					break;
				default:
					break;
				case 2:
					message = "非PDF文件";
					break;
				case 3:
					message = "打开文件过大";
					break;
				case 4:
					message = "PDF文件已损坏";
					break;
				case 5:
					message = "文件页面尺寸过大，最大为1920×1440";
					break;
				case 6:
					message = "加密PDF文件无法打开";
			}

			this.activity.errorCode = "0001";
			this.activity.errorDesc = message;
			Utils.backActivity(this.activity, this.activity.errorCode, this.activity.errorDesc, SignFileSDKInstance.RES);
		}

	}

	@Override
	public final void onRenderFailed() {
		this.activity.errorCode = "0001";
		this.activity.errorDesc = "文档渲染出现异常";
		Utils.backActivity(this.activity, this.activity.errorCode, this.activity.errorDesc, SignFileSDKInstance.RES);
	}
}
