/*
 * Holds the two SDK instances behind one lazily created singleton and turns their replies into
 * FJMobileCACallBack calls. init must have run before any other call has an effect, because each
 * operation is skipped while its SDK instance is null. Lookup, apply and delete store a callback
 * under their operation type, then start the SDK call. The reply comes later through the
 * for*CallBack methods that FJMobileCAActivity invokes, which fetch that stored callback. Signing
 * and password setting take their callback directly.
 */
package com.soldevik.mobile.ca.fjca;

import android.app.Activity;
import android.content.Context;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.soldevik.mobile.ca.config.MobileCAServerConfig;
import com.renlatix.fjcacertsdk.CertMoreSDKInstance;
import com.renlatix.itf.IpSetResultCallBack;
import com.renlatix.signinterface.ResultCallBack;
import com.renlatix.signsdk.SignFileMoreSDKInstance;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unused")
class FJMobileCAAPI {

	private static FJMobileCAAPI ourInstance;
	private CertMoreSDKInstance cmsi;
	private SignFileMoreSDKInstance sfmsi;

	/**
	 * Holds one pending callback per operation type. Starting the same operation again replaces
	 * the earlier callback, so a reply goes to whichever caller registered last.
	 */
	private EnumMap<CallBackType, FJMobileCACallBack> callBackEnumMap =
			new EnumMap<CallBackType, FJMobileCACallBack>(CallBackType.class);

	/**
	 * Return code that init and callback treat as success; any other code goes to onErrorResult.
	 */
	private static final String SUCCESS_CODE = "0000";
	private static final String UNKNOWN = "未知";

	static FJMobileCAAPI getInstance() {
		if (ourInstance == null) {
			ourInstance = new FJMobileCAAPI();
		}
		return ourInstance;
	}

	private FJMobileCAAPI() {}

	public void init(FJMobileCASettings settings,  Map<String, MobileCAServerConfig> configMap, final FJMobileCACallBack callBack) {
		// Both SDK instances are created from the same four settings before the server address is
		// set.
		cmsi = CertMoreSDKInstance.getInstance(settings.getBusinessUserName(), settings.getBusinessNO(), settings.getBusinessKey(), settings.getCertApplyNO());
		sfmsi = SignFileMoreSDKInstance.getInstance(settings.getBusinessUserName(), settings.getBusinessNO(), settings.getBusinessKey(), settings.getCertApplyNO());
		boolean isSign = false;
		String signHost = null;
		String signPort = null;

		// An "sdk" entry in the server map turns isSign on, with its host and port. Without that
		// entry isSign stays false and host and port stay null.
		if (configMap.containsKey("sdk")) {
			isSign = true;
			signHost = configMap.get("sdk").getHost();
			signPort = configMap.get("sdk").getPort();
		}

		cmsi.setServerIp(isSign, signHost, signPort, new IpSetResultCallBack() {
			@Override
			public void ResCallBack(String retCode, String retInfo) {
				if (SUCCESS_CODE.equals(retCode)) {
					// Success passes a null data map, so init callers must not read it.
					callBack.onSuccessResult(null);
				} else {
					callBack.onErrorResult(retCode, retInfo);
				}
			}
		});
	}

	public void getCertMessage(String idCard, Context context, FJMobileCACallBack callBack) {
		if (cmsi != null) {
			// The callback is stored before the SDK call so that any reply, even an immediate one,
			// finds it.
			callBackEnumMap.put(CallBackType.GET_CERT_MESSAGE, callBack);
			cmsi.getCertMessage(context, idCard);
		}
	}

	public void applyCertNo(String data, String pin, Context context, FJMobileCACallBack callBack) {
		if (cmsi != null) {
			callBackEnumMap.put(CallBackType.APPLY_CERT_NO, callBack);
			cmsi.applyCertNo(context, data, pin);
		}
	}

	public void deleteCert(String idCard, Context context, FJMobileCACallBack callBack) {
		if (cmsi != null) {
			callBackEnumMap.put(CallBackType.DELETE_CERT, callBack);
			cmsi.deleteCert(context, idCard);
		}
	}

	public void signFile(String idCard, String filePath, String savePath,int signType, boolean addSignPic,
						 String[][] measureData, float[][] pointArray, Activity context, final FJMobileCACallBack callBack) {
		if (sfmsi != null) {
			sfmsi.signFile(context, idCard, filePath, savePath, signType, addSignPic, measureData, pointArray, new ResultCallBack() {
				@Override
				public void ResCallBack(String retCode, String retInfo) {
					callback(retCode, retInfo, callBack);
				}
			});
		}
	}

	public void setCertPwd(Activity context, String idCard, String pwd, boolean isBio, ResultCallBack callback) {
		if (sfmsi != null) {
			sfmsi.setCertPwd(context, idCard, pwd, isBio, callback);
		}
	}

	public void forApplyUserCertCallBack(ApplyCertResultVo applyCertResultVo) {
		cmsi.ApplyUserCertCallBack(applyCertResultVo);

	}

	public void forInitializeCallBack(ResultVo resultVo) {
		cmsi.InitializeCallBack(resultVo);
	}

	/**
	 * Send-message and password-update replies are accepted and discarded.
	 */
	public void forSendMessageCallBack(String retCode, String retInfo) {
	}

	public void forApplyCertCallBack(String retCode, String retInfo) {
		FJMobileCACallBack callBack = callBackEnumMap.get(CallBackType.APPLY_CERT_NO);
		callback(retCode, retInfo, callBack);
	}

	public void forGetCertMessageCallBack(String retCode, String retInfo) {
		FJMobileCACallBack callBack = callBackEnumMap.get(CallBackType.GET_CERT_MESSAGE);
		callback(retCode, retInfo, callBack);
	}


	public void forDeleteCertCallBack(String retCode, String retInfo) {
		FJMobileCACallBack callBack = callBackEnumMap.get(CallBackType.DELETE_CERT);
		callback(retCode, retInfo, callBack);
	}

	public void forUpdatePwdCallBack(String retCode, String retInfo) {
	}


	/**
	 * On the success code, data is parsed as a JSON object of strings, so {"a":"b"} becomes {a=b}.
	 * If parsing throws, the raw text is wrapped as {info=data}. A null callback drops the reply.
	 */
	private void callback(String code, String data, FJMobileCACallBack callBack) {
		if (callBack != null) {
			if (SUCCESS_CODE.equals(code)) {
				Map<String, String> result;
				try {
					// 带证书类
					Gson gson = new Gson();
					result = gson.fromJson(data, new TypeToken<HashMap<String, String>>() {}.getType());
				} catch (Exception e) {
					// 普通类
					result = new HashMap<String, String>();
					result.put("info", data);
				}
				callBack.onSuccessResult(result);
			} else {
				callBack.onErrorResult(code, data);
			}
		}
	}

	private enum CallBackType {
		GET_CERT_MESSAGE,
		APPLY_CERT_NO,
		DELETE_CERT,
		SIGN_WITH_HANDWRITING
	}
}
