/*
 * Posts a handwriting coordinate string to the configured URL and reports the outcome as a Handler
 * message. The message is 10102 for an unreadable response or a missing code, 0 when a decoded
 * segment equals the text, -1 when none does, and otherwise the server's code. distinguish is
 * synchronized, so calls on the single instance run one at a time.
 */
package cn.org.bjca.anysign.component.signatureview;

import android.os.Handler;
import android.os.Message;

import cn.org.bjca.anysign.component.signatureview.model.RequestEnvelope;
import cn.org.bjca.anysign.component.signatureview.model.VerifyRequest;
import cn.org.bjca.anysign.component.signatureview.model.VerifyResponse;
import cn.org.bjca.anysign.component.signatureview.consts.AnySignViewConfig;
import cn.org.bjca.anysign.component.signatureview.util.HttpUtil;
import cn.org.bjca.anysign.component.signatureview.util.JsonUtils;

public class SignatureDistinguisher {
	private static SignatureDistinguisher instance = null;

	private SignatureDistinguisher() {}

	/**
	 * 双重检查获取单实例
	 * 
	 */
	public static SignatureDistinguisher getInstance() {
		// The lock is taken only while no instance exists yet.
		if (instance == null) {
			synchronized (SignatureDistinguisher.class) {
				if (instance == null) {
					instance = new SignatureDistinguisher();
				}
			}
		}
		return instance;
	}


	public synchronized void distinguish(StringBuilder coordinates, String text, String appId, Handler mHandler) {
		Message msg = Message.obtain();
		VerifyRequest request = new VerifyRequest();
		// String.split drops trailing empty strings, so "10,20,-1,0," gives four entries.
		request.setPoints(coordinates.toString().split(","));
		request.setAppId(appId);

		RequestEnvelope env = new RequestEnvelope();
		env.setRequest(request);

		String jsonStr = JsonUtils.toJson(env);
		String result = (String) HttpUtil.post(AnySignViewConfig.url, jsonStr);

		VerifyResponse verifyResponse = JsonUtils.fromJson(result, VerifyResponse.class);
		if (verifyResponse == null || verifyResponse.getRetCode() == null) {
			msg.what = 10102;
			mHandler.sendMessage(msg);
			return;
		}

		int retCode = Integer.parseInt(verifyResponse.getRetCode());
		if (retCode == 0) {

			String[] uny = verifyResponse.getCharCodes();

			String unySign = "";

			boolean isPassed = false;
			// 以"0"分隔的字符编码序列，逐段还原为文字后与text比对
			for (int i = 0; i < uny.length; i++) {

				if (uny[i].equals("0")) {

					if (text.equals(unySign)) {
						isPassed = true;
						break;
					} else {
						unySign = "";
					}
				} else {
					char ch = (char) Integer.parseInt(uny[i]);
					unySign = unySign + String.valueOf(ch);
				}
			}

			if (isPassed) {
				msg.what = 0;
			} else {
				msg.what = -1;
			}
		} else {
			msg.what = retCode;
		}
		mHandler.sendMessage(msg);
	}
}
