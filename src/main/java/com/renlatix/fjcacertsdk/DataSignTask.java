/*
 * Signs the SDK instance's sourceData with its idCard and pin on a worker thread, then posts one
 * message with what 12 to the instance's UI handler. On success the info string is JSON holding
 * the source text, certificate and signature; on failure it is the error text.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class DataSignTask implements Runnable {
	
	final SignMoreSDKInstance sdkInstance;

	DataSignTask(SignMoreSDKInstance sdkInstance) {
		this.sdkInstance = sdkInstance;
	}

	public final void run() {
		Bundle bundle = new Bundle();
		// singData fills this two-slot array: index 0 is read back as the signature and index 1 as
		// the certificate.
		String [] output = new String [2];  
		String error = BjcyUtils.singData(sdkInstance.context,sdkInstance.idCard,sdkInstance.pin,sdkInstance.sourceData,output);
		String code = "";
		String info = "";
		if(error == null){
			
				//定义返回的json对象
				JSONObject jsonObject = new JSONObject();
				try {
					//jsonobject写入原文，证书，签名值
					jsonObject.put("str", sdkInstance.sourceData);
					jsonObject.put("cert", output[1]);
					jsonObject.put("sign", output[0]);
					//返回的编码和信息
					code = "0000";
					info = jsonObject.toString();
				} catch (JSONException e) {
					e.printStackTrace();
					code = "0001";
					info = "转换json格式失败";
				}
			}else {
				code = "0001";
				info = error;
			}

		bundle.putString("code", code);
		bundle.putString("info", info);
		Message msg = sdkInstance.uiHandler.obtainMessage();
		msg.what = 12;
		msg.setData(bundle);
		sdkInstance.uiHandler.sendMessage(msg);
	}
}
