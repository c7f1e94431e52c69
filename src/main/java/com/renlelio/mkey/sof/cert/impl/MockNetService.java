/*
 * Stands in for the network service with fixed, canned responses: no request is made and the
 * Android context is ignored. Every method works on one shared NetResultVo. Its success code and
 * description are seeded in the constructor, and each method writes its own sample fields onto it
 * before returning it or passing it to callback.getSuccessResult. Callbacks run synchronously,
 * before the method returns. Because the object is shared, fields set by an earlier call stay
 * visible in later results. A status code set by checkApplicationState likewise stays for all
 * later calls.
 */
package com.renlelio.mkey.sof.cert.impl;

import android.content.Context;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.core.cert.service.AppStateManager;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkeysdk.ErrorCodes;

public class MockNetService implements AppStateManager {

	@Override
	public boolean isAvailable() {
		return true;
	}

	/**
	 * The single result instance handed out by reference. Every caller receives the same object,
	 * so a caller holding it sees changes made by any later call.
	 */
	NetResultVo result = new NetResultVo();
	
	/**
	 * Seeds the success code and description. Among the methods here, only checkApplicationState
	 * overwrites them afterwards.
	 */
	public MockNetService() {
		result.setResultCode(NetResultConstant.NET_SUCCESS.getResultCode());
		result.setResultDesc(NetResultConstant.NET_SUCCESS.getResultDesc());
	}
	/**
	 * This five-argument overload adds nothing and returns the shared result as it stands.
	 */
	@Override
	public NetResultVo thresholdSign(String appId, String userId, String token,
			String summary, String subject) {
		return result;
	}

	/**
	 * T2 is the Base64 form of a fixed text's bytes. getBytes here uses the platform default
	 * charset.
	 */
	@Override
	public NetResultVo requestDecryptKey(String appId, String certId,
			String userId, String token, String subject, String s2Hash) {
		String t2 = "encrypt_part_2";
		result.setT2(Base64Util.encode(t2.getBytes()));
		return result;
	}

	/**
	 * The seven-argument overload fills S2, S3 and R the same way, each from its own fixed text.
	 */
	@Override
	public NetResultVo thresholdSign(String appId, String certId,
			String userId, String token, String subject, String s1Hash, String s2Hash) {
		String s2 = "signature_data_part_2";
		String s3 = "signature_data_part_3";
		String r = "signature_data_part_r";
		result.setS2(Base64Util.encode(s2.getBytes()));
		result.setS3(Base64Util.encode(s3.getBytes()));
		result.setR(Base64Util.encode(r.getBytes()));
		return result;
	}

		/**
		 * Not part of the interface. It sets placeholder certificate strings and a certificate
		 * number, then calls the callback before returning. All the other arguments are ignored.
		 */
		public void fillCertInfo(long appId, int signType,String appName,String enterpriseId,
			String personCardType,String personId,String personPublicKeyBase64,
			NetResultCallBack callback) {
		result.setSignCert("sign_cert");
		result.setEncCert("enc_cert");
		result.setCertNo("11225451");
		callback.getSuccessResult(result);
	}

		/**
		 * Sets the same certificate fields as fillCertInfo. It also sets key, protection type,
		 * algorithm, padding, an empty parameter and a PFX PIN.
		 */
		public void fillKeyProtection(long appId, String certificate, int protectType,
			String appName, String personCardType, String personId, String personPublicKeyBase64,
			String eC_PUKBlob, NetResultCallBack callback) {
		result.setSignCert("sign_cert");
		result.setEncCert("enc_cert");
		result.setEncKey("enc_key");
		result.setProtectedType("1254");
		result.setSymAlg("AES_ECB");
		result.setPadding("NOPadding");
		result.setParameter("");
		result.setPfxCertPin("465614");
		result.setCertNo("11225451");
		callback.getSuccessResult(result);
	}

	/**
	 * updateEntCertInfo and updateUserCertInfo set the same fields and differ only in the
	 * certificate number. Neither touches the PFX PIN, so any PIN left by an earlier call remains.
	 */
	@Override
	public void updateEntCertInfo(long userId, String appid, String secCardContainer,
			String cardVendor, Enterprise enterpriseInfo, String personPublicKeyBase64,
			String containerPUKBlob, String eC_PUKBlob, NetResultCallBack callback) {
		result.setSignCert("sign_cert");
		result.setEncCert("enc_cert");
		result.setEncKey("enc_key");
		result.setProtectedType("ENC_P7");
		result.setSymAlg("AES_ECB");
		result.setPadding("NOPadding");
		result.setParameter("");
		result.setCertNo("56895325");
		callback.getSuccessResult(result);
	}

	@Override
	public void updateUserCertInfo(long userId, String appid, String secCardContainer,
			String cardVendor, User user, String personPublicKeyBase64,
			String containerPUKBlob, String eC_PUKBlob, NetResultCallBack callback) {
		result.setSignCert("sign_cert");
		result.setEncCert("enc_cert");
		result.setEncKey("enc_key");
		result.setProtectedType("ENC_P7");
		result.setSymAlg("AES_ECB");
		result.setPadding("NOPadding");
		result.setParameter("");
		result.setCertNo("23432123");
		callback.getSuccessResult(result);
	}

		/**
		 * The skipStep methods ignore every argument and deliver the shared result unchanged.
		 */
		public void skipStepA(long userId, String appId, String secCardContainer,
			String cardVendor, String businessToken, int protectType,
			String fullName, String idCardNo, String p1, String subject,
			NetResultCallBack callback) {
		callback.getSuccessResult(result);
	}

	/**
	 * Intentionally empty: the mock keeps no Android context.
	 */
	@Override
	public void setContext(Context context) {
	}

		public void skipStepB(Enterprise enterpriseInfo, String secCardContainer,
			int protectType, String cardVendor, String certificate, String appName,
			String appId, int certFlag,
			NetResultCallBack callback) {
		callback.getSuccessResult(result);
	}

	@Override
	public void applyEnterpriseCert(Enterprise enterpriseInfo,
			String appId, String signature, String orgId,
			int type, String signCert, String userEvent, String pin, String p1,
			int keyType, String eC_PUKBlob, NetResultCallBack callback) {
		result.setSignCert("sign_cert");
		result.setEncCert("enc_cert");
		result.setEncKey("enc_key");
		result.setProtectedType("ENC_P7");
		result.setSymAlg("AES_ECB");
		result.setPadding("NOPadding");
		result.setParameter("");
		result.setCertNo("32132343");
		callback.getSuccessResult(result);
	}

		public void skipStepC(User userInfo, String secCardContainer,
			int ownerType, String cardVendor, String certificate, String appId,
			String orgId, int certFlag, NetResultCallBack callback) {
		callback.getSuccessResult(result);
	}

	@Override
	public void applyUserCert(User userInfo, String appId, int userType,
			int securityType, String clientType, String signature, String orgId,
			String signCert, String userEvent, int keyType,
			String eC_PUKBlob, NetResultCallBack callback) {
		result.setSignCert("sign_cert");
		result.setEncCert("enc_cert");
		result.setEncKey("enc_key");
		result.setProtectedType("1554");
		result.setSymAlg("AES_ECB");
		result.setPadding("NOPadding");
		result.setParameter("");
		result.setCertNo("11225489");
		result.setPfxCertPin("sfdgdfe");
		callback.getSuccessResult(result);
	}

		public void fillEnterpriseEnv(String secCardContainer, String cardVendor,
			String appId, String signature, Enterprise enterpriseInfo, String orgId,
			String userEvent, String pin, String signatureCert,
			NetResultCallBack callback) {
		result.setSignCert("sign_cert");
		result.setEncCert("enc_cert");
		result.setEncKey("enc_key");
		result.setProtectedType("25645");
		result.setSymAlg("AES_ECB");
		result.setPadding("NOPadding");
		result.setParameter("");
		result.setCertNo("45862317");
		result.setPfxCertPin("12556");
		callback.getSuccessResult(result);
	}

		public void fillUserEnv(String clientType, String cardVendor, String appId,
			String signature, User userInfo, String orgId, String userEvent,
			String pin, String signatureCert, NetResultCallBack callback) {
		result.setSignCert("sign_cert");
		result.setEncCert("enc_cert");
		result.setEncKey("enc_key");
		result.setProtectedType("125515");
		result.setSymAlg("AES_ECB");
		result.setPadding("NOPadding");
		result.setParameter("");
		result.setCertNo("12345451");
		result.setPfxCertPin("1561584");
		callback.getSuccessResult(result);
	}

		public void skipStepD(String secCardContainer,
			int protectType, int ownerType, String businessToken,
			String fullName, String idCardNo, String subject,
			NetResultCallBack callback) {
		callback.getSuccessResult(result);
	}

	@Override
	public void sendVerificationCode(String secCardContainer, String cardVendor,
			NetResultCallBack callback) {
		callback.getSuccessResult(result);
	}

	@Override
	public void updateCertStatus(String appName,
			String certificate, String secCardContainer, String cardVendor,
			NetResultCallBack callback) {
		callback.getSuccessResult(result);
	}

	/**
	 * Every phone passes the white list.
	 */
	@Override
	public void checkWhiteList(String appName, String certificate, String secCardContainer,
			NetResultCallBack callback) {
		result.setCheckMark(ParamConstant.ADOPT);
		callback.getSuccessResult(result);
	}

		/**
		 * Unlike the other callback methods, this one never calls the callback. A caller waiting
		 * on it receives no response.
		 */
		public void skipStepH(String appName, String certificate, String secCardContainer,
			NetResultCallBack callback) {
		
	}

	/**
	 * Attaches a freshly built User and Enterprise filled with sample values. Both objects remain
	 * on the shared result for later calls.
	 */
	@Override
	public void queryCertOwnerInfo(String appName, String appId, String signature,
			String orgId, String certBase64, long userId, NetResultCallBack callback) {
		User user = new User();
		user.setUserName("王五");
		user.setCardType(2);
		user.setCardNo("21458745");
		Enterprise enterprise = new Enterprise();
		enterprise.setEntName("示例企业");
		enterprise.setEntCreditCode("201705120124854");
		result.setUser(user);
		result.setEnterprise(enterprise);
		callback.getSuccessResult(result);
	}

	@Override
	public void updateCert(String userId, String businessCode, String certificate,
			String p1, String s1, NetResultCallBack callback) {
		result.setP1("public_key_part_1");
		callback.getSuccessResult(result);
	}

		public void fillSerials(String userId, String appId, String secCardContainer,
			String cardVendor, String businessToken, String appName,
			NetResultCallBack callback) {
		result.setScsn("7895214632");
		result.setEcsn("7895214633");
		result.setCertNo("78954126");
		callback.getSuccessResult(result);
	}

	@Override
	public NetResultVo modifyPinByThreshold(String certId, String serialNo, String code,
			String businessCode, String newBusinessCode, String extra) {
		return result;
	}

	/**
	 * code is tested first, against the token-verification failure. Only then is retCode tested
	 * against the chain, and the first match wins. For example, if retCode equals MKEY_DISABLE and
	 * code is not the token failure, NET_MKEY_DISABLE is stored. If nothing matches, the previous
	 * code is kept. retMsg is not used. The outcome is always delivered through getSuccessResult,
	 * even when a failure code was set.
	 */
	@Override
	public void checkApplicationState(String retCode,String retMsg,String code,NetResultCallBack callback) {
		if (ErrorCodes.TOKEN_VERIFY_FAILURE.equals(code)) {
			result.setResultCode(NetResultConstant.NET_TOKEN_VERIFY_FAILURE.getResultCode());
			result.setResultDesc(NetResultConstant.NET_TOKEN_VERIFY_FAILURE.getResultDesc());
		} else if (ErrorCodes.BUSI_NOT_EXISTS.equals(retCode)) {
			result.setResultCode(NetResultConstant.NET_BUSI_NOT_EXISTS.getResultCode());
			result.setResultDesc(NetResultConstant.NET_BUSI_NOT_EXISTS.getResultDesc());
		} else if (ErrorCodes.MKEY_DISABLE.equals(retCode)) {
			result.setResultCode(NetResultConstant.NET_MKEY_DISABLE.getResultCode());
			result.setResultDesc(NetResultConstant.NET_MKEY_DISABLE.getResultDesc());
		} else if (ErrorCodes.MKEY_CANCEL.equals(retCode)) {
			result.setResultCode(NetResultConstant.NET_MKEY_CANCEL.getResultCode());
			result.setResultDesc(NetResultConstant.NET_MKEY_CANCEL.getResultDesc());
		} else if (ErrorCodes.APP_DISABLE.equals(retCode)) {
			result.setResultCode(NetResultConstant.NET_APP_DISABLE.getResultCode());
			result.setResultDesc(NetResultConstant.NET_APP_DISABLE.getResultDesc());
		} else if (ErrorCodes.APP_CANCEL.equals(retCode)) {
			result.setResultCode(NetResultConstant.NET_APP_CANCEL.getResultCode());
			result.setResultDesc(NetResultConstant.NET_APP_CANCEL.getResultDesc());
		}
		callback.getSuccessResult(result);
	}

	/**
	 * Reports both the MKey state and the application state as "0", whatever ids are passed.
	 */
	@Override
	public void checkApplicationValidity(String appId, String containerDN,
			String eCSN, NetResultCallBack callback) {
		result.setMkeyState("0");
		result.setApplicationState("0");
		callback.getSuccessResult(result);
	}

	/**
	 * Only the digital envelope field is set; the verification code and identity arguments are
	 * ignored.
	 */
	@Override
	public void applyThresholdKey(String code, String businessToken,
			String fullName, String idCardNo, NetResultCallBack callback) {
		result.setSm4DigitalEnvelope("sm4_digital_envelope");
		callback.getSuccessResult(result);
	}

		/**
		 * Always reports the same fixed time string, not the device clock.
		 */
		public void fillCurrentTime(NetResultCallBack callback) {
		result.setCurrentTime("2017070309120124");
		callback.getSuccessResult(result);
	}

		/**
		 * fillCertSerial and fillPubKeyType each set a single fixed field and call back.
		 */
		public void fillCertSerial(String certId, String fullName, String idCardNo,
			long appId, String certBase64, String p1, int type,
			NetResultCallBack callback) {
		result.setCertNo("63214058");
		callback.getSuccessResult(result);
	}

		public void fillPubKeyType(String fullName, String idCardNo, int type,
			int userType, NetResultCallBack callback) {
		result.setPubKeyBlobType("1");
		callback.getSuccessResult(result);
	}


	/**
	 * Forwards to fillUserEnv with its arguments in other positions, for example certMode in the
	 * clientType slot. fillUserEnv reads only the callback, so the mapping has no effect on the
	 * result.
	 */
	@Override
	public void requestUserCert(User user, String containerName, int algType, String certMode, String serverPath,
			String appName, String certApplyNo, String publicKey, String busiNo, int keyUsage, String applicationNo,
			NetResultCallBack callback) {
		fillUserEnv(certMode, serverPath, appName, publicKey, user, certApplyNo, busiNo, containerName, applicationNo, callback);
	}

	/**
	 * Forwards to fillEnterpriseEnv in the same way. That method also reads only the callback.
	 */
	@Override
	public void requestEnterpriseCert(Enterprise enterprise, String publicKey, String containerName, String algType,
			String certMode, String serverPath, String appName, String certApplyNo, String busiNo, int keyUsage,
			String applicationNo, NetResultCallBack callback) {
		fillEnterpriseEnv(containerName, serverPath, appName, publicKey, enterprise, certApplyNo, busiNo, certMode, applicationNo, callback);
	}
}
