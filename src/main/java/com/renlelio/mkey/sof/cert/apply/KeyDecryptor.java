/*
 * Performs private-key decryption and public-key encryption on a secure device. It also handles
 * PIN verification, threshold decryption with a server round trip, and operation logging.
 * setSessionInfo must run first: it stores the certificate, token, operator, key handle and
 * algorithm name that every operation reads from instance fields. Each decryption entry point
 * validates its input, gets a verified PIN (passed in directly or delivered through a PIN
 * callback), then runs decryptPrivateKey, which picks the RSA, SM2 or threshold path from the
 * resolved algorithm. Status comes back either in the static ProcessCode fields next to a return
 * value, or in an AsymdencryptResultVo passed to the caller's callback.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import android.util.Base64;

import com.renlelio.mkey.sof.core.cert.service.CertParser;
import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.core.cert.service.AppStateManager;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.core.apply.service.BaseInfo;
import com.renlelio.mkey.sof.core.apply.service.PinManager;
import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.AsymdencryptResultVo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.StringUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Each instance takes its collaborators from the default ServiceManager and keeps per-session
 * state in fields, so one instance serves one session at a time.
 */
public class KeyDecryptor implements BaseInfo {
	SofDevice secureEngine;
	protected long sessionId;
	String cert;
	protected long keyId;
	protected String  tokenNo;
	protected String  operatorId;
	protected String  loginName;
	private boolean pinVerified;
	private PinManager pinChecker;
	
	private CertParser certParser;
	private String asymAlgorithmName; //非对称算法名
	/**
	 * Resolved algorithm name, compared with "RSA" and "SM2". It is set by validateParams and
	 * encryptWithPublicKey, and decryptPrivateKey reads it, so it must be resolved before any
	 * decryption branch runs.
	 */
	private String asymAlgorithm;
	
	/**
	 * Output length passed to the device encrypt call and then to Base64Util.encode;
	 * encryptWithPublicKey resets it to 200 on each call.
	 */
	private Integer cipherLength;
	int operationType;//操作类型
	/**
	 * Replaced with the stored record for the token whenever updatePinIfNeeded runs with the cache
	 * PIN type.
	 */
	private AppInfo appInfo = new AppInfo();
	ContainerStore appInfoDao;
	/**
	 * Decoded ciphertext kept in a field, which lets the threshold worker thread read it without
	 * capturing a local.
	 */
	byte[] encryptedData;
	
	/**
	 * A single result object shared by every call: each path overwrites its code and description,
	 * and callbacks receive this same instance.
	 */
	AsymdencryptResultVo decryptResult = new AsymdencryptResultVo();
	AppStateManager netClient;
	
	/**
	 * The ServiceManager default instance must already hold its services, because every operation
	 * uses the references fetched here.
	 */
	public KeyDecryptor() {
		ServiceManager service = ServiceManager.getDefaultInstance();
		secureEngine = service.getSofDevice();
		pinChecker = service.getPinManager();
		certParser = service.getCertParser();
		appInfoDao = service.getContainerStore();
		netClient = service.getAppStateManager();
	}
	/**
	 * Decodes the Base64 ciphertext, then decrypts with the session key on the device using the
	 * verified PIN from pinResultInfo. If pintype asks for it, the stored PIN is refreshed. The
	 * plaintext is returned as a GB2312 string in decryptResult. Each failure sets a result code,
	 * records a log entry with status 2 and returns early.
	 */
	private AsymdencryptResultVo decryptPrivateKey(final String pintype,String encData,PinResultVo pinResultInfo) {
		// cipherData receives the device output on every path. It is final so the threshold worker
		// can fill it.
		final byte[] cipherData = new byte[200];
		final Integer cipherDataLen = 201;
		// rootBuf receives the exported public key, but the bytes are never read; the export only
		// proves that the key exists.
		byte[] rootBuf = new byte[200];
		Integer rootbufLen = 202;
		pinResultInfo.getResultCode();
		final String setPin = pinResultInfo.getSetPin();
		
		try {
			// A decode failure is reported as SAR_ASYM_DEC_FAILED before the device is touched.
			encryptedData = Base64Util.decode(encData);
			LogHelper.error("-------encDateByte------------>", "....."+encryptedData); //解base64
		} catch (Exception e) {
			e.printStackTrace();
			decryptResult.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultCode());
			decryptResult.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultDesc());
			//操作日志记录 解base64失败
			OperationLog.record(tokenNo, operatorId, loginName, operationType, 2,String.valueOf(decryptResult.getResultCode()), "解base64失败");
			return decryptResult;
		}
		LogHelper.error("-------pin------------>", "***");
		LogHelper.error("-------encDateByte------------>", "....."+String.valueOf(encData));
		
		// Any algorithm other than RSA or SM2 takes the threshold branch below.
		if(asymAlgorithm.equals("RSA")){
			// A non-OK export is reported as SAR_CERT_NOT_EXIST rather than as a decryption
			// failure.
			int exportCode = secureEngine.exportPublicKey(keyId, false, rootBuf, rootbufLen);
			LogHelper.error("-------------resultCode--------------->","返回的结果"+String.valueOf(exportCode)); 
			if(exportCode!=SecureResultConstant.SAR_OK.getResultCode()){	
				//导出公钥失败
				decryptResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
				decryptResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
				OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(decryptResult.getResultCode()), "导出公钥失败");
				return decryptResult;
			}
			//RSA私钥解密
			int decryptCode = secureEngine.decryptRsa(keyId, setPin, encryptedData,encryptedData.length,cipherData, cipherDataLen);
			LogHelper.error("-------------resultCode1--------------->","返回的结果1"+String.valueOf(decryptCode)); 
			if(decryptCode!=SecureResultConstant.SAR_OK.getResultCode()) {
				//非对称解密失败
				decryptResult.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultCode());
				decryptResult.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultDesc());
				OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(decryptResult.getResultCode()), "私钥解密失败");
				return decryptResult;
			}
		}else if(asymAlgorithm.equals("SM2")) {
			// Same existence check as the RSA path, using the SM2 export call.
			int resultCode = secureEngine.exportSm2PublicKey(keyId, false, rootBuf, rootbufLen);
			LogHelper.error("--------导出公钥结果--------->", "........"+String.valueOf(resultCode));
			if(resultCode != SecureResultConstant.SAR_OK.getResultCode()) {
				//导出公钥失败
				decryptResult.setResultCode(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode());
				decryptResult.setResultDesc(ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultDesc());
				OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(decryptResult.getResultCode()), "导出公钥失败");
				return decryptResult;
			}
			LogHelper.error("-------cipherDataLen-------->", "....."+encryptedData.length);
			int decryptCode = secureEngine.decryptSm2(keyId, setPin, encryptedData, encryptedData.length, cipherData, cipherDataLen);
			LogHelper.error("--------私钥解密结果--------->", "........"+String.valueOf(decryptCode));
			if(decryptCode != SecureResultConstant.SAR_OK.getResultCode()) {
				//私钥解密失败
				decryptResult.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultCode());
				decryptResult.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultDesc());
				OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(decryptResult.getResultCode()), "私钥解密失败");
				return decryptResult;
			}
		
		}else {//门限解密：先部分解密，再用服务端返回的T2完成解密
			// Captured locals must be final, so these one-element arrays are how the worker hands
			// its code and status text back after join. If the worker throws, or the server reply
			// is not NET_SUCCESS, they keep "decry" and 1, and the check after join compares 1
			// with SAR_OK.
			final String [] resultDescPartial = new String[]{"decry"};
			final int [] resultCodePartial = new int[]{1};

			final Thread thread  = new Thread(new Runnable(){
				@Override
				public void run() {
					try {
						// Step one: the device produces a partial result (T1) into cipherData.
						int partialCode = secureEngine.decryptPartial(keyId, setPin, encryptedData,encryptedData.length, cipherData, cipherDataLen);
						LogHelper.error("---------部分解密数据结果-------->", "...."+String.valueOf(partialCode));
						if(partialCode==SecureResultConstant.SAR_OK.getResultCode()) {
							// The threshold number is looked up in the container record for this
							// token and operator, and the server request sends it along.
							String thresholdNo = appInfoDao.getContainerInfo(tokenNo,operatorId).getThresholdNo();
							String certtext = Base64Util.encode(cipherData,cipherDataLen);//T1
							LogHelper.error("---------私钥解密-------->", "---门限算法唯一标识thresholdNo--->>>"+String.valueOf(thresholdNo));
							LogHelper.error("---------T1-------->", "...."+String.valueOf(certtext));

							// The server receives the key id, token, session certificate, Base64
							// T1, PIN and threshold number, and returns T2 in Base64.
							NetResultVo keyResult = netClient.requestDecryptKey(String.valueOf(keyId), tokenNo, cert, certtext, setPin,thresholdNo); 
							if(NetResultConstant.NET_SUCCESS.getResultCode().equals(keyResult.getResultCode())){
								//用T2完成门限解密
								byte[] t2 = null;
								String key = keyResult.getT2();//T2
								try {
									t2 = Base64Util.decode(key);
								} catch (Exception e) {
									e.printStackTrace();
								}
								// Step two: the device combines the original ciphertext with T2
								// and writes the final plaintext into cipherData. The resulting
								// code is left for the check after join.
								int decryptCode = secureEngine.decryptWithThreshold(keyId, setPin, encryptedData, encryptedData.length, t2, t2.length, cipherData, cipherDataLen);
								resultCodePartial[0] =decryptCode;
								resultDescPartial[0] ="decrySuccess";
							}
						}else {
							resultCodePartial[0] = partialCode;
							resultDescPartial[0] ="decryFail";
						}
					}catch (Exception e) {
						e.printStackTrace();
					}  
				}
			});
			LogHelper.error("---门限解密---->>>", "---门限私钥解密线程---->>启动");
			// Running the work on a separate thread and then joining it keeps this method
			// synchronous for the caller.
			thread.start();
			try {
				LogHelper.error("---门限解密---->>>", "---门限私钥解密线程---->>等待");

				thread.join(); //不等待无返回结果
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			LogHelper.error("---门限解密---->>>", "---门限私钥解密线程---->>结束");

			// Both branches apply the same code test; they differ only in the logged message,
			// which tells a failed final step apart from a failed partial step or an unfinished
			// run.
			if("decrySuccess".equals(resultDescPartial[0])){
				if (resultCodePartial[0]!=SecureResultConstant.SAR_OK.getResultCode()) {
					decryptResult.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultCode());
					decryptResult.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultDesc());
					OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(decryptResult.getResultCode()), "门限部分解密失败");
					return decryptResult;
				}
			}else{
				if (resultCodePartial[0]!=SecureResultConstant.SAR_OK.getResultCode()) {
					decryptResult.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultCode());
					decryptResult.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultDesc());
					OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(decryptResult.getResultCode()), "非对称解密失败");
					return decryptResult;
				}
			}
					
		}
		// updatePinIfNeeded returns true on every path shown, so the SAR_UNKNOWN_ERR branch is
		// reached only if that method changes.
		boolean isUpdate = updatePinIfNeeded(pintype,setPin);
		LogHelper.error("-------------isUpdate--------------->","返回的结果"+String.valueOf(isUpdate)); 
		if(isUpdate) {
			byte plainBuf[]=new byte[cipherDataLen];
			System.arraycopy(cipherData, 0, plainBuf, 0, cipherDataLen);
			String finalResult;
			try {
				LogHelper.error("---私钥解密-->>", "--明文字节-->>"+plainBuf.length);
				// A failure while decoding the plaintext as GB2312 returns null instead of a
				// result object, so callbacks would then receive null.
				finalResult = new String(plainBuf,"gb2312");
			}catch (Exception e1) {
				return null;
			}
			LogHelper.error("-----------最后结果------------->", "最后结果->"+finalResult.length());
			// An empty decoded string counts as a conversion failure, and nothing is put in the
			// data field.
			if(finalResult.equals("")){
				decryptResult.setResultCode(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultCode());
				decryptResult.setResultDesc(ResultCodeConstant.SAR_ASYM_DEC_FAILED.getResultDesc());
				OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(decryptResult.getResultCode()), "数据格式转换失败");
			}else{
				decryptResult.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
				decryptResult.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());
				decryptResult.setData(finalResult);
				// Successful operations log with status 1; every failure path in this class uses
				// 2.
				OperationLog.record(tokenNo, operatorId, loginName,operationType, 1, String.valueOf(decryptResult.getResultCode()), "非对称解密成功");
			}
		}else {
			decryptResult.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
			decryptResult.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
			OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(decryptResult.getResultCode()), "数据库更新数据失败");

		} 
		return decryptResult;
	}
	/**
	 * 校验参数
	 * @param encData 密文
	 * @param pin PIN或PIN类型
	 * @param callback 校验失败时的回调
	 * @return 校验是否通过
	 */
	private boolean validateParams(final String encData,final String pin,final PriKeyDecryptCallBack callback){
		boolean isPass = false;
		// Resolving the algorithm here is a side effect that decryptPrivateKey depends on. It
		// happens before validation, so it runs even when validation fails.
		asymAlgorithm = AlgorithmConstants.getAsyNameByAsyAlgName(asymAlgorithmName);
		LogHelper.error("---------alg------->", asymAlgorithm);
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("encData", encData);
		param.put("pin", pin);
		//参数校验
		ResultVo validateResult= StringUtil.validateParams(param);
		if(validateResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			// The pin argument also says how to report errors. The async entry points pass a PIN
			// type constant together with a callback, so failures go to the callback. decryptByPin
			// passes the user's PIN with a null callback, so failures go to ProcessCode instead.
			if (ParamConstant.PIN_TYPE_WITHOUT_CACHE.equals(pin)||ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE.equals(pin)) {
				decryptResult.setResultCode(validateResult.getResultCode());
				decryptResult.setResultDesc(validateResult.getResultDesc());
				callback.priKeyDecryptCallBack(decryptResult);
			} else {
				ProcessCode.resultCode = validateResult.getResultCode();
				ProcessCode.resultDesc = validateResult.getResultDesc();
			}
		}else{
			isPass = true;
		}
		return isPass;
	}
	
	/**
	 *	验PIN之后 根据pintype 决定是否更新缓存的PIN
	 * @param pintype PIN类型
	 * @param setPin 验证通过的PIN
	 * @return 始终为true
	 */
	private boolean updatePinIfNeeded(String pintype,String setPin){
		// Only the cache PIN type touches storage. If the stored PIN is null or differs from the
		// verified one (stored "1234", verified "5678"), the record is updated and saved. If they
		// are equal, nothing is written.
		if(pintype.equals(ParamConstant.PIN_TYPE_WITHOUT_CACHE)){
			appInfo= appInfoDao.getAppInfo(tokenNo);
			//获取数据库缓存的pin
			String pin = appInfo.getPin();
			LogHelper.error("--------数据库中取出的pin值------>>", "***");
			LogHelper.error("--------验pin后的值------>>", "***");
			//判断传进来的pin和数据库获取的pin是否相等，不相等则更新pin
			if(pin!=null&&pin.equals(setPin)){
			}else{
				LogHelper.error("--------两个pin做比较------>>", "进入更新pin流程");		
				appInfo.setPin(setPin);
				appInfoDao.saveAppInfo(appInfo);
			}
		}
		return true;
	}
	
	/**
	 * 同步私钥解密(传pin)
	 */
	@Override
	public String decryptByPin(String encData, String pin) {
		// operationType is set before validation so that every log entry from this call carries
		// the decrypt type.
		operationType = OperationConstant.PRIVATE_KEY_DECRYPT;
		boolean isPass = validateParams(encData, pin, null);
		LogHelper.error("------pin值-------->>", "***");
		if(isPass) {
			PinResultVo pinResultInfo = pinChecker.verifyPin(pin,0);
			int resultCode = pinResultInfo.getResultCode();
			String resultDesc = pinResultInfo.getResultDesc();
			if(resultCode==ResultCodeConstant.SAR_OK.getResultCode()) {
				// The no-cache type makes updatePinIfNeeded skip storage, so a PIN passed directly
				// is never persisted by this path.
				decryptResult = decryptPrivateKey(ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, encData, pinResultInfo);
				resultCode = decryptResult.getResultCode();
				resultDesc = decryptResult.getResultDesc();
				if(resultCode==ResultCodeConstant.SAR_OK.getResultCode()) {
					ProcessCode.resultCode = resultCode;
					ProcessCode.resultDesc = resultDesc;
					return decryptResult.getData();
				}
				// Decryption failures copy the code from decryptResult into ProcessCode;
				// decryptPrivateKey has already logged them.
				ProcessCode.resultCode = resultCode;
				ProcessCode.resultDesc = resultDesc;
			}else if(resultCode==ResultCodeConstant.SAR_PIN_LOCKED.getResultCode()) {
				ProcessCode.resultCode = resultCode;
				ProcessCode.resultDesc = resultDesc;
				OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(resultCode), pinResultInfo.getResultDesc());
			}else if(resultCode==ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode()) {//PIN验证失败
				ProcessCode.resultCode = resultCode;
				ProcessCode.resultDesc = resultDesc;
				OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(resultCode), pinResultInfo.getResultDesc());
			}else if(resultCode==SecureResultConstant.SAR_PIN_INCORRECT.getResultCode()) {//PIN密码错误返回码转换
				ProcessCode.resultCode = ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_PIN_VERIFY_FAILED.getResultDesc();
				OperationLog.record(tokenNo, operatorId, loginName, operationType, 2, String.valueOf(resultCode), pinResultInfo.getResultDesc());
			}
		}
		// Every failure returns null, and callers read the reason from ProcessCode. A PIN result
		// code not matched above leaves ProcessCode unchanged.
		return null;
	}

	@Override
	public void setAppHandle(Long sessionId) {
		this.sessionId = sessionId;
	}

	@Override
	public void decryptAsync(final String encData, final PriKeyDecryptCallBack callback) {
		operationType = OperationConstant.PRIVATE_KEY_DECRYPT;
		boolean isPass = validateParams(encData, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, callback);
		if(isPass) {
			LogHelper.error("-----私钥解密---->>", "进入起页面流程");
			//异步私钥解密，弹出验PIN页面
			pinChecker.checkPinWithDialog(new CheckPinResultCallBack() {
				@Override
				public void checkPinResultCallBack(Context ctx, PinResultVo pinResultInfo) {
					int resultCode = pinResultInfo.getResultCode();
					String resultDesc = pinResultInfo.getResultDesc();
					LogHelper.error("------验pin结果----------->", resultDesc);
					if(resultCode==ResultCodeConstant.SAR_OK.getResultCode()) {
						// The no-cache type means the PIN entered in the dialog is not written to
						// storage.
						decryptResult = decryptPrivateKey(ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, encData, pinResultInfo);
						callback.priKeyDecryptCallBack(decryptResult);
					}else {//Pin验证失败
						// A PIN failure forwards the PIN manager's own code and description
						// unchanged, with no mapping like the one in decryptByPin.
						decryptResult.setResultCode(resultCode);
						decryptResult.setResultDesc(resultDesc);
						callback.priKeyDecryptCallBack(decryptResult);
						OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(resultCode), pinResultInfo.getResultDesc());
					}
				}
			});
		}
	}
	
	@Override
	public void setSessionInfo(final String cert,final String loginName, final String tokenNo,final Long sessionID,final String operatorId,final Long keyId, final String asymAlgorithmName) {
		this.cert = cert;
		this.loginName = loginName;
		this.tokenNo = tokenNo;
		this.sessionId = sessionID;
		this.operatorId = operatorId;
		this.keyId = keyId;
		this.asymAlgorithmName = asymAlgorithmName;
		//传递session信息给PIN管理
		pinChecker.setSessionInfo(sessionID, tokenNo, loginName, asymAlgorithmName,operatorId);
	}
	
	@Override
	public String encryptWithPublicKey(String cert,String inputData) {
		operationType = OperationConstant.PUBLIC_KEY_ENCRYPT;
		asymAlgorithm = AlgorithmConstants.getAsyNameByAsyAlgName(asymAlgorithmName);
		byte[] cipherData = new byte[200];
		int resultCode;
		cipherLength = 200;
		String encodeBytes = null;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("cert", cert);
		param.put("inputData", inputData);
		ResultVo result = StringUtil.validateParams(param);
		resultCode = result.getResultCode();
		LogHelper.error("校验参数结果", "校验参数结果"+result.getResultDesc());
		if(resultCode != ResultCodeConstant.SAR_OK.getResultCode()) {
			ProcessCode.resultCode = result.getResultCode();
			ProcessCode.resultDesc = result.getResultDesc();
			return null;
		}else {
				//base64解码证书。
				byte[] datapublicKey;
				try {
					// The certificate must be Base64 without line breaks; malformed input maps to
					// SAR_ASYM_ENC_FAILED.
					datapublicKey =  Base64.decode(cert.getBytes(), Base64.NO_WRAP);
				} catch (IllegalArgumentException e) {
					ProcessCode.resultCode = ResultCodeConstant.SAR_ASYM_ENC_FAILED.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_ASYM_ENC_FAILED.getResultDesc();
					return null;
				}
				LogHelper.error("*******证书base64编码********>", Base64.encodeToString(datapublicKey, Base64.DEFAULT));
				//解析证书拿公钥
				String publicKeyStr = certParser.parseCertInfo(datapublicKey).getPublicKey();
				LogHelper.error("*******publicKey********", "*****publicKey*******>>"+String.valueOf(publicKeyStr));
				if(publicKeyStr==null){
					ProcessCode.resultCode = ResultCodeConstant.SAR_ASYM_ENC_FAILED.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_ASYM_ENC_FAILED.getResultDesc();
					//系统操作日志记录，外来证书加密  失败
					OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(ProcessCode.resultCode), "失败");
					return null;
				}else{
					byte[]publickey = null;
					byte[]inputdata = null;
					LogHelper.error("---------alg-------->", asymAlgorithm);
					LogHelper.error("---------inputData-------->", "....***");
					try {
						publickey = Base64Util.decode(publicKeyStr);
						LogHelper.error("解完base64的公钥值", "publickey-------"+String.valueOf(publickey));
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						// Input is encoded as GB2312, matching the charset decryptPrivateKey uses
						// to decode plaintext.
						inputdata = inputData.getBytes("gb2312");
						LogHelper.error("---------inputData-------->", "...."+inputdata.length);
					} catch (Exception e) {
						return null;
					}
					// Any algorithm other than RSA goes to the SM2 encrypt call.
					if(asymAlgorithm.equals("RSA")){
						 resultCode = secureEngine.encryptRsa(publickey, publickey.length, inputdata, inputdata.length, cipherData, cipherLength);
					}else{
						 resultCode = secureEngine.encryptSm2(publickey, publickey.length, inputdata, inputdata.length, cipherData, cipherLength);
					}
					LogHelper.error("--------cipherData------->", "...."+Arrays.toString(cipherData));
					LogHelper.error("--------cipherDataLen------->", "...."+cipherLength);
					LogHelper.error("---------secure外来公钥加密结果-------->", "....."+String.valueOf(resultCode));
					if(resultCode != SecureResultConstant.SAR_OK.getResultCode()){
						ProcessCode.resultCode = ResultCodeConstant.SAR_ASYM_ENC_FAILED.getResultCode();
						ProcessCode.resultDesc = ResultCodeConstant.SAR_ASYM_ENC_FAILED.getResultDesc();
						//系统操作日志记录，外来证书加密  失败
						OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(ProcessCode.resultCode), "失败");
						return null;	
					}
					encodeBytes = Base64Util.encode(cipherData, cipherLength);
					// Success is recorded only when encoding produced a string; otherwise null is
					// returned and ProcessCode is left unchanged.
					if(encodeBytes!=null){
						ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
						ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
						//系统操作日志记录，外来证书加密  成功
						OperationLog.record(tokenNo, operatorId, loginName,operationType, 1, String.valueOf(ProcessCode.resultCode), "成功");
					}
					LogHelper.error("----------加密的密文--------->", encodeBytes);
				}
			}
		return encodeBytes;	
	}
	
	/**
	 * 异步私钥解密(PIN可缓存)
	 */
	@Override
	public void decryptAsyncNoCache(final String encData, final PriKeyDecryptCallBack callback) {
		operationType = OperationConstant.PRIVATE_KEY_DECRYPT;
		boolean isPass = validateParams(encData, ParamConstant.PIN_TYPE_WITHOUT_CACHE, callback);
		if(isPass) {
			pinChecker.checkPin(new CheckPinResultCallBack() {
				@Override
				public void checkPinResultCallBack(Context ctx, PinResultVo pinResultInfo) {
					int resultCode = pinResultInfo.getResultCode();
					String resultDesc = pinResultInfo.getResultDesc();
					if(resultCode==ResultCodeConstant.SAR_OK.getResultCode()) {
						decryptResult = decryptPrivateKey(ParamConstant.PIN_TYPE_WITHOUT_CACHE, encData, pinResultInfo);
						callback.priKeyDecryptCallBack(decryptResult);
						// The callback has already fired at this point, so the PIN is stored after
						// the caller has the result. The store is skipped when the PIN manager
						// reports that the cache is still in effect.
						if (!pinResultInfo.isCacheEffective()) {//验PIN成功，如果PIN没有缓存，则需要将PIN缓存至数据库
							//将pin值更新到数据库
							appInfoDao.storePin(tokenNo, pinResultInfo.getSetPin());
						}
					} else {
						// The error path sends the PIN manager's code to the callback before
						// logging it.
						decryptResult.setResultCode(resultCode);
						decryptResult.setResultDesc(resultDesc);
						callback.priKeyDecryptCallBack(decryptResult);
						OperationLog.record(tokenNo, operatorId, loginName,operationType, 2, String.valueOf(resultCode), pinResultInfo.getResultDesc());
					}
				}
			});
		}
	}
	
	@Override
	public void finalize(){
	}
}
