/*
 * When the ID confirmation page finishes loading, fills it with the OCR-read name, card number and
 * validity from ResultStore.userInfoMap and calls its captureIdCardCallBack script, telling it
 * whether this capture is the last one allowed.
 */
package cn.org.bjca.signet.coss.component.core.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.org.bjca.signet.coss.component.core.bean.params.ConfirmIdPageInfoBean;
import cn.org.bjca.signet.coss.component.core.store.ResultStore;
import cn.org.bjca.signet.coss.component.core.utils.JsonUtil;

class OcrWebViewClient extends WebViewClient {
    final OcrResultHandler outer;
    final int limit;

	final int current;

	OcrWebViewClient(OcrResultHandler ocrHandler, int limit, int current) {
        this.outer = ocrHandler;
        this.limit = limit;
        this.current = current;
    }

	@Override
	public void onPageFinished(WebView view, String url) {
		boolean lastAttempt = true;
		if (url.equalsIgnoreCase("file:///android_asset/CossPages/confirmID.html")) {
			outer.activity.webView.clearCache(true);
			// A limit of -1 means no cap. lastAttempt stays true only when current equals limit,
			// or when limit is 0 and current is above it: with limit 3, current 2 gives false and
			// current 3 gives true.
			if ((limit == -1) || (current < limit)) {
				lastAttempt = false;
			} else if ((limit != 0) && (current != limit)) {
				lastAttempt = false;
			}
			ConfirmIdPageInfoBean pageInfoBean = new ConfirmIdPageInfoBean();
			pageInfoBean.setName(ResultStore.userInfoMap.get("USER_NAME"));
			pageInfoBean.setCardNum(ResultStore.userInfoMap.get("USER_ID_CARD_NUMBER"));
			pageInfoBean.setPeriod(ResultStore.userInfoMap.get("USER_ID_CARD_PERIOD"));
			// The bean goes in as JSON text and the flag as "true" or "false", each inside single
			// quotes.
			outer.activity.webView.loadUrl("javascript:captureIdCardCallBack('" + JsonUtil.toJson(pageInfoBean) + "','" + lastAttempt + "')");
		}
	}

	@Override
	public void onReceivedSslError(WebView view, SslErrorHandler sslErrorHandler, SslError error) {
	}
}
