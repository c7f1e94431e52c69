/*
 * Turns the messages that the certificate tasks post to the UI thread into callback calls,
 * switching on msg.what. Message 0 passes a check-user result straight to its callback. Message 1
 * stores the callback on the shared instance. On a 0000 reply it also reads idCard from the
 * instance's user JSON, keeps the reply's info as applyId and initialises mKey. Message 2 then
 * reports through the stored callback.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.ApplyCertCallBack;

/**
 * @FileName: com.renlatix.fjcacertsdk.ApplyCertHandler.java
 */

final class ApplyCertHandler implements UIHandler.IHandler {

	final CertMoreSDKInstance instance;


	ApplyCertHandler(CertMoreSDKInstance instance) {
		this.instance = instance;
	}


	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {

			case 0:
				ApplyCertCallBack checkCallBack = (ApplyCertCallBack) msg.obj;

				Bundle bundle = msg.getData();
				checkCallBack.sendMessageCallBack(bundle.getString("code"), bundle.getString("info"));
				break;

			case 1:

				// Stored on the instance so that a later message 2, which carries no callback of
				// its own, can report through it.
				instance.applyCallBack = (ApplyCertCallBack) msg.obj;
				Bundle reply = msg.getData();
				if (!"0000".equals(reply.getString("code"))) {

					instance.applyCallBack.applyCertCallBack(reply.getString("code"), reply.getString("info"));
					break;
				}

				String id;

				try {
					org.json.JSONObject userInfo = new org.json.JSONObject(instance.userInfoJson);
					id = userInfo.getString("idCard");
				} catch (org.json.JSONException e) {
					e.printStackTrace();
					// An unreadable user JSON falls back to an empty id instead of stopping
					// initialisation.
					id = "";
				}

				instance.context = (Context) msg.obj;
				instance.applyId = reply.getString("info");

                instance.copyDeviceID();
				instance.mKey = BjcyUtils.init(instance.context, id);

				if (null == instance.mKey) {
					instance.applyCallBack.applyCertCallBack("0001", "初始化失败");
				}
				break;

			case 2:

				reply = msg.getData();
				// A 0004 code deletes the key held in mKey before the result is reported.
				if ("0004".equals(reply.getString("code"))) {
					instance.mKey.setContext(instance.context).deleteKey();
				}

				instance.applyCallBack.applyCertCallBack(reply.getString("code"), reply.getString("info"));
				break;
		}
	}
}
