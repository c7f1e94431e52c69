/*
 * Handles P7 signed packages and digital envelopes for a HandshakeProvider, using collaborators
 * taken from the default ServiceManager: it reads parts out of a signed package, opens an envelope
 * with a session key imported into the device container, and seals a message for a recipient
 * certificate. setSessionInfo must run first, because the operations read the user, application,
 * tag, container handle and asymmetric algorithm that it stores. analyzeP7Sign, analyzeP7Envelop
 * and encapP7Envelop return a String and report their status through the static
 * ProcessCode.resultCode and resultDesc fields. decrypt and decryptWithPin instead pass a
 * DisEnvResultVo to a callback once the PIN check finishes. Both envelope-opening paths go through
 * decryptEnvelope, which imports the wrapped key, decrypts, and releases the key on a background
 * thread, and every outcome is also written to OperationLog.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.OperationConstant;
import com.renlelio.mkey.sof.constant.ProcessCode;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.apply.service.HandshakeProvider;
import com.renlelio.mkey.sof.core.apply.service.PinManager;
import com.renlelio.mkey.sof.core.cert.service.CertParser;
import com.renlelio.mkey.sof.core.cert.service.CertResult;
import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.session.SessionProvider;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.DisEnvResultVo;
import com.renlelio.mkey.sof.entity.P7EnvDataInfo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.DisEnvDataCallBack;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.StringUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class P7ServiceImpl implements HandshakeProvider {
	/**
	 * Parses attached, detached and enveloped P7 data from decoded bytes, and builds the envelope
	 * in encapP7Envelop.
	 */
	CertResult p7Parser;
	/**
	 * Written by setSessionInfo and setAppHandle; the shown methods never read it back.
	 */
	Long appHandle;
	/**
	 * Operation code for OperationLog, set at the start of each public operation. It is shared, so
	 * a PIN callback that runs after another call has started logs that later call's code.
	 */
	int operation;
	/**
	 * Container handle from setSessionInfo. The device uses it to import the envelope key when
	 * decrypting and to export a fresh session key when sealing.
	 */
	Long containerHandle;
	String userId;
	String appName;
	/**
	 * Asymmetric algorithm name from setSessionInfo. encapP7Envelop maps it to a name (RSA or SM2)
	 * to choose the key export call, and to a code for the envelope.
	 */
	String asymAlg;
	Long deviceHandle;
	/**
	 * Holds the PIN after a successful decrypt, so later checks can use the cached value.
	 */
	ContainerStore pinCache;
	/**
	 * Device-side key operations: import, export, cipher init, update, and closing session key
	 * handles.
	 */
	SofDevice sessionKeyOperator;
	String tag;
	PinManager pinChecker;
	CertParser certParser;

	/**
	 * Gets each collaborator once from the default ServiceManager instance. Session-specific
	 * values stay empty until setSessionInfo is called.
	 */
	public P7ServiceImpl() {
		SessionProvider provider = ServiceManager.getDefaultInstance();
		this.p7Parser = provider.getCertResult();
		this.sessionKeyOperator = provider.getSofDevice();
		this.pinChecker = provider.getPinManager();
		this.certParser = provider.getCertParser();
		this.pinCache = provider.getContainerStore();
	}

	/**
	 * Opens an envelope: Base64 text is decoded, parsed into key ciphertext and data ciphertext,
	 * the key is imported under the container with the PIN, and the data is decrypted and decoded
	 * as gb2312. It returns a result object whose code is SAR_OK only when every step succeeds,
	 * except after a gb2312 decoding exception, when it returns null.
	 */
	private DisEnvResultVo decryptEnvelope(String p7EnvelopedString, String pin) {
		DisEnvResultVo resultVo = new DisEnvResultVo();

		LogHelper.error("------------p7DataDecode--------->",
				"P7数字信封-->>" + p7EnvelopedString);
		byte[] byteData = null;
		try {
			byteData = Base64Util.decode(p7EnvelopedString);
		} catch (Exception ex) {
			resultVo.setResultCode(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc());
			OperationLog.record(this.userId, this.appName, this.tag,
					this.operation, 2,
					Integer.toString(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode(), 16),
					"数字信封解base64出错");
			return resultVo;
		}
		LogHelper.error("------------p7DataDecode--------->",
				"P7数字信封byte[]-->>" + Arrays.toString(byteData));

		// A decode that yields null or zero bytes goes to the final else branch, which logs the
		// same Base64 error text.
		if ((byteData != null) && (byteData.length > 0)) {
			P7EnvDataInfo p7EnvDataInfo = this.p7Parser
					.parseP7Envelope(byteData);
			if (p7EnvDataInfo == null) {
				resultVo.setResultCode(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode());
				resultVo.setResultDesc(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc());
				OperationLog.record(this.userId, this.appName, this.tag,
						this.operation, 2,
						Integer.toString(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode(), 16),
						"解析数字信封出错");
			} else {
				// This local asymmetric algorithm code is only logged; the key import call uses
				// just the symmetric algorithm code.
				int asymAlg = p7EnvDataInfo.getAsyAlgorithm();
				int symAlgCode = p7EnvDataInfo.getSymAlgorithm();
				byte[] encryptedKey = p7EnvDataInfo.getKeyCipherData();
				int keyLen = p7EnvDataInfo.getKeyCipherDataLen();
				byte[] encryptedData = p7EnvDataInfo.getCipherData();
				int encryptedDataLen = p7EnvDataInfo.getCipherDataLen();
				LogHelper.error("---------parseP7EnvelopedData-------->",
						"--非对称算法->>>" + asymAlg + "--对称算法->>>" + symAlgCode
								+ "--密钥密文长度--" + keyLen);
				Long sessionKeyHandle = Long.valueOf(265L);

				LogHelper.error("---------ImportSessionKey-------->",
						"--容器句柄->>>" + this.containerHandle);
				LogHelper.error(
						"---------ImportSessionKey-------->",
						"--会话密钥密文->>>"
								+ Base64Util.encode(encryptedKey, keyLen));
				LogHelper.error("---------ImportSessionKey-------->",
						"--加密密文->>>"
								+ Base64Util.encode(encryptedData,
										encryptedDataLen));
				// The PIN is passed again here. The device unwraps the key ciphertext with the
				// container's private key and binds the result to sessionKeyHandle.
				int imResult = this.sessionKeyOperator.importSessionKey(
						this.containerHandle, pin, symAlgCode, encryptedKey,
						keyLen, sessionKeyHandle);

				LogHelper.error("---------imResult-------->", "--->>>"
						+ imResult);
				// Failure is written first, so every branch below that does not reach the success
				// assignment returns SAR_DIS_ENV_FAILED.
				resultVo.setResultCode(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode());
				resultVo.setResultDesc(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc());
				if (imResult == SecureResultConstant.SAR_OK.getResultCode()) {
					SecureBlockCipherParam paramVo = new SecureBlockCipherParam();
					String symmAlgName = AlgorithmConstants
							.getSymmNameBySymmAlg(symAlgCode);
					// SM4 and AES have 16-byte blocks, so they get a 16-byte IV; any other
					// symmetric name gets an 8-byte IV. encapP7Envelop uses the same choice and IV
					// bytes, and both sides must match for decryption to succeed.
					if (("SM4".equals(symmAlgName))
							|| ("AES".equals(symmAlgName))) {
						paramVo.setIvLen(16);
						paramVo.setIv("asdqwerfdxcvasdf".getBytes());
					} else {
						paramVo.setIvLen(8);
						paramVo.setIv("asdqwerf".getBytes());
					}
					// Feedback bit length and padding type are both 0, the same as in
					// encapP7Envelop.
					paramVo.setFeedBitLen(0);
					paramVo.setPaddingType(0);

					int decInitResult = this.sessionKeyOperator.decryptInit(
							sessionKeyHandle, paramVo);
					LogHelper.error("---------DecryptInit-------->",
							"---结果码>>>" + decInitResult);

					if (decInitResult == SecureResultConstant.SAR_OK.getResultCode()) {
						// The plaintext buffer has the ciphertext's length. The decrypted length
						// comes back through decDataLen and is used below to trim the buffer.
						byte[] decData = new byte[encryptedDataLen];

						Integer decDataLen = Integer.valueOf(276);
						int decryptResult = this.sessionKeyOperator
								.decryptUpdate(sessionKeyHandle, encryptedData,
										encryptedDataLen, decData, decDataLen);
						LogHelper.error("---------Decrypt-------->", "---结果码>>>"
								+ decryptResult + "--解密后的明文长度-->>"
								+ decDataLen);
						if (decryptResult == SecureResultConstant.SAR_OK.getResultCode()) {
							resultVo.setResultCode(ResultCodeConstant.SAR_OK.getResultCode());
							resultVo.setResultDesc(ResultCodeConstant.SAR_OK.getResultDesc());

							// Copies only the reported plaintext length. For example, 32
							// ciphertext bytes with 20 reported plaintext bytes give a 20-byte
							// array.
							byte[] desData = new byte[decDataLen.intValue()];
							System.arraycopy(decData, 0, desData, 0,
									decDataLen.intValue());
							String decryptedData = null;
							try {
								LogHelper.error("---私钥解密-->>",
										"--明文字节长度-->>"
												+ desData.length);
								// The plaintext is decoded as gb2312, the same charset
								// encapP7Envelop uses to encode the message.
								decryptedData = new String(desData, "gb2312");
							} catch (Exception ex) {
								resultVo.setResultCode(ResultCodeConstant.SAR_DIS_ENV_FAILED
										.getResultCode());
								resultVo.setResultDesc(ResultCodeConstant.SAR_DIS_ENV_FAILED
										.getResultDesc());
								OperationLog.record(this.userId,
										this.appName, this.tag,
										this.operation, 2,
										Integer.toString(resultVo.getResultCode(), 16),
										resultVo.getResultDesc());
								// Unlike the other failure paths, this one returns null instead of
								// resultVo and skips the closeSessionKeyAsync call below.
								return null;
							}
							LogHelper.error("---------Decrypt-------->",
									"--解密后的明文长度-->>" + decryptedData.length());

							resultVo.setData(decryptedData);
							OperationLog.record(this.userId, this.appName,
									this.tag, this.operation, 1,
									Integer.toString(resultVo.getResultCode(), 16),
									resultVo.getResultDesc());
						} else {
							OperationLog.record(this.userId, this.appName,
									this.tag, this.operation, 2,
									Integer.toString(resultVo.getResultCode(), 16),
									resultVo.getResultDesc());
						}
					} else {
						OperationLog.record(this.userId, this.appName,
								this.tag, this.operation, 2,
								Integer.toString(resultVo.getResultCode(), 16),
								resultVo.getResultDesc());
					}
					// Runs once the key was imported, whether the decrypt steps succeeded or not.
					// The key is released without waiting, so it may still be open when this
					// method returns.
					closeSessionKeyAsync(sessionKeyHandle);
				} else {
					OperationLog.record(this.userId, this.appName, this.tag,
							this.operation, 2,
							Integer.toString(resultVo.getResultCode(), 16),
							resultVo.getResultDesc());
				}
			}
		} else {
			// Reached when Base64 decoding produced null or an empty array without throwing.
			resultVo.setResultCode(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode());
			resultVo.setResultDesc(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultDesc());
			OperationLog.record(this.userId, this.appName, this.tag,
					this.operation, 2,
					Integer.toString(ResultCodeConstant.SAR_DIS_ENV_FAILED.getResultCode(), 16),
					"数字信封解base64出错");
		}
		return resultVo;
	}

	/**
	 * Closes a session key handle on a new thread. The result code is only logged, so callers
	 * cannot see a close failure.
	 */
	private void closeSessionKeyAsync(final Long sessionKeyHandle) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				int closeResult = P7ServiceImpl.this.sessionKeyOperator
						.closeSessionKey(sessionKeyHandle);
				LogHelper.error("----p7数字信封----关闭会话秘钥句柄结果码-->>",
						closeResult + "...");
			}
		}).start();
	}

	/**
	 * Returns one part of a signed package, chosen by signDataType: 1 is the UTF-8 plain data, 2
	 * is the signature blob, 3 is the certificate. p7Type selects the parser: 0 for attached, 1
	 * for detached. The status is left in ProcessCode; the return value is null on any failure.
	 */
	@Override
	public String analyzeP7Sign(String p7Sign, int signDataType,
			int p7Type) {
		String result = null;
		this.operation = OperationConstant.ANALYZE_P7_SIGN_DATA;
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("p7Data", p7Sign);
		paramMap.put("signDataType", signDataType);
		paramMap.put("p7Type", p7Type);
		// validateParams checks all three entries together. A failure here is reported through
		// ProcessCode and is not written to OperationLog.
		ResultVo validateResult = StringUtil.validateParams(paramMap);
		if (validateResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode()) {
			ProcessCode.resultCode = validateResult.getResultCode();
			ProcessCode.resultDesc = validateResult.getResultDesc();
		} else {
			byte[] byteData;
			try {
				byteData = Base64Util.decode(p7Sign);
			} catch (Exception ex) {
				ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
				OperationLog.record(this.userId, this.appName, this.tag,
						this.operation, 2,
						Integer.toString(ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode(), 16),
						"p7签名包解base64出错");
				return result;
			}
			if ((byteData != null) && (byteData.length > 0)) {
				P7SignDataInfo signDataInfo = null;
				try {
					// Any p7Type other than 0 or 1 leaves signDataInfo null, so it ends in the
					// parse-failure branch below.
					if (p7Type == 0) {
						signDataInfo = this.p7Parser.parseP7AttachedSign(byteData);
					} else if (p7Type == 1) {
						signDataInfo = this.p7Parser.parseP7DetachedSign(byteData);
					}
				} catch (Exception ex) {
					ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
					OperationLog.record(this.userId, this.appName, this.tag,
							this.operation, 2,
							Integer.toString(ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode(), 16),
							"p7签名包解析出错");
					return result;
				}
				if (signDataInfo == null) {
					ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
					OperationLog.record(this.userId, this.appName, this.tag,
							this.operation, 2,
							Integer.toString(ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode(), 16),
							"p7签名包解析出错");
				} else {
					try {
						// A signDataType outside 1 to 3 leaves result null but still reaches the
						// SAR_OK branch below, as does plain data asked for from a detached
						// package.
						if (signDataType == 1) {
							// a detached signature (p7Type 1) carries no plain data
							if (p7Type != 1) {
								// Plain data is held as Base64 text, so it is decoded to bytes
								// before UTF-8 decoding.
								result = StringUtil.decodeString(
										Base64Util.decode(signDataInfo.getPlainData()), "utf-8");
							}
						} else if (signDataType == 2) {
							result = signDataInfo.getSignBlob();
						} else if (signDataType == 3) {
							result = signDataInfo.getCert();
						}
					} catch (Exception ex) {
						ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
						ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
						OperationLog.record(this.userId, this.appName, this.tag,
								this.operation, 2,
								Integer.toString(ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode(), 16),
								"p7签名包解析出错");
						return result;
					}
					// Reached only when none of the steps threw. Codes are logged in hex; a code
					// of 255 is logged as "ff".
					ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
					OperationLog.record(this.userId, this.appName, this.tag,
							this.operation, 1,
							Integer.toString(ProcessCode.resultCode, 16),
							ProcessCode.resultDesc);
				}
			} else {
				ProcessCode.resultCode = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultDesc();
				OperationLog.record(this.userId, this.appName, this.tag,
						this.operation, 2,
						Integer.toString(ResultCodeConstant.SAR_ANAL_P7_SIGNATURE_FAILED.getResultCode(), 16),
						"p7签名包解base64出错");
			}
		}
		return result;
	}

	/**
	 * Synchronous form of decrypt: it checks the given PIN directly with verifyPin instead of
	 * through a callback, then opens the envelope. It returns the plaintext only when the envelope
	 * result is SAR_OK, and null otherwise, with the code copied into ProcessCode.
	 */
	@Override
	public String analyzeP7Envelop(String pin, String p7)
	{
		String result = null;
		this.operation = OperationConstant.ANALYZE_P7_ENVELOP;
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("p7Data", p7);
		paramMap.put("pin", pin);
		ResultVo validateResult = StringUtil.validateParams(paramMap);
		if (validateResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
		{
			ProcessCode.resultCode = validateResult.getResultCode();
			ProcessCode.resultDesc = validateResult.getResultDesc();
		}
		else
		{
			// The second argument is 0 here; what that flag selects is decided by PinManager.
			PinResultVo pinResult = this.pinChecker.verifyPin(pin, 0);
			if (pinResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
			{
				ProcessCode.resultCode = pinResult.getResultCode();
				ProcessCode.resultDesc = pinResult.getResultDesc();
				OperationLog.record(this.userId, this.appName, this.tag,
						this.operation, 2,
						Integer.toString(pinResult.getResultCode(), 16),
						pinResult.getResultDesc());
				result = null;
			}
			else
			{
				// The PIN passed on comes from pinResult.getSetPin() rather than the raw argument.
				DisEnvResultVo envResult = decryptEnvelope(p7, pinResult.getSetPin());
				ProcessCode.resultCode = envResult.getResultCode();
				ProcessCode.resultDesc = envResult.getResultDesc();
				result = envResult.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()
						? envResult.getData() : null;
			}
		}
		return result;
	}

	/**
	 * Seals message for the holder of cert. The session key is exported from the device, wrapped
	 * with the certificate's public key, used to encrypt the message, and the parts are combined
	 * into an envelope. The asymmetric algorithm comes from session state, not from a parameter.
	 * It returns the envelope string, or null with the failure in ProcessCode.
	 */
	@Override
	public String encapP7Envelop(String cert, String symAlgName, String message)
	{
		this.operation = OperationConstant.ENCAP_P7_ENVELOP;
		// Both names are looked up before validation, so a null or unknown input reaches the
		// lookup functions first.
		String asymAlgName = AlgorithmConstants.getAsyNameByAsyAlgName(this.asymAlg);
		String symmAlgName = AlgorithmConstants.getSymmNameBySymmAlgName(symAlgName);
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("cert", cert);
		paramMap.put("symAlg", symAlgName);
		paramMap.put("asymAlg", this.asymAlg);
		paramMap.put("inputData", message);
		ResultVo validateResult = StringUtil.validateParams(paramMap);
		String envelope;
		if (validateResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
		{
			ProcessCode.resultCode = validateResult.getResultCode();
			ProcessCode.resultDesc = validateResult.getResultDesc();
			envelope = null;
		}
		else if ("SM2".equals(asymAlgName) && !"SM4".equals(symmAlgName))
		{
			ProcessCode.resultCode = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultCode();
			ProcessCode.resultDesc = ResultCodeConstant.SAR_NOT_SUPPORT_YET_ERR.getResultDesc();
			envelope = null;
		}
		else
		{
			LogHelper.error("----------校验参数通过----------->", "校验参数通过");
			byte[] certData;
			try
			{
				LogHelper.error("----------封装数字信封----------->",
						"----证书入参---->>>" + cert);
				certData = Base64Util.decode(cert);
			}
			catch (Exception ex)
			{
				ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
				OperationLog.record(this.userId, this.appName, this.tag,
						this.operation, 2,
						Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(), 16),
						"证书解base64出错");
				return null;
			}
			LogHelper.error("----------校验参数通过----------->",
					"校验参数通过".concat(String.valueOf(certData)));
			// A decode that yields null or zero bytes goes to the final else branch, which logs
			// the same Base64 error text as a decoding exception.
			if ((certData != null) && (certData.length > 0))
			{
				CertInfo certInfo;
				try
				{
					certInfo = this.certParser.parseCertInfo(certData);
				}
				catch (Exception ex)
				{
					ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
					OperationLog.record(this.userId, this.appName, this.tag,
							this.operation, 2,
							Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(), 16),
							"证书解析出错");
					return null;
				}
				LogHelper.error("----------certInfo----------->",
						"校验参数通过".concat(String.valueOf(certInfo)));
				if (certInfo == null)
				{
					ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
					ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
					OperationLog.record(this.userId, this.appName, this.tag,
							this.operation, 2,
							Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(), 16),
							"证书解析出错");
					envelope = null;
				}
				else
				{
					byte[] publicKey;
					try
					{
						// The public key in CertInfo is Base64 text and must be decoded before the
						// device can wrap the session key with it.
						publicKey = Base64Util.decode(certInfo.getPublicKey());
					}
					catch (Exception ex)
					{
						ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
						ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
						OperationLog.record(this.userId, this.appName, this.tag,
								this.operation, 2,
								Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(), 16),
								"证书公钥解base64出错");
						return null;
					}
					byte[] sessionKey = new byte[200];
					Integer sessionKeyLen = Integer.valueOf(233);
					Long sessionKeyHandle = Long.valueOf(234L);
					// Starts at -1, so an asymmetric name other than RSA or SM2 skips both export
					// calls and takes the failure branch below.
					int exportResult = -1;
					int symAlgCode = AlgorithmConstants.getSymmAlgBySymmAlgName(symAlgName);
					LogHelper.error("----封装数字信封--->>>",
							"---容器句柄--->>>" + this.containerHandle + "---非对称算法--->>>"
									+ asymAlgName);
					// The export creates a session key for symAlgCode in the container. It returns
					// the key wrapped with publicKey in sessionKey, with its length in
					// sessionKeyLen, and binds the usable key to sessionKeyHandle.
					if ("RSA".equals(asymAlgName))
					{
						exportResult = this.sessionKeyOperator.exportSessionKeyRsa(this.containerHandle,
								symAlgCode, publicKey, publicKey.length, sessionKey, sessionKeyLen,
								sessionKeyHandle);
					}
					else if ("SM2".equals(asymAlgName))
					{
						exportResult = this.sessionKeyOperator.exportSessionKeySm2(this.containerHandle,
								symAlgCode, publicKey, publicKey.length, sessionKey, sessionKeyLen,
								sessionKeyHandle);
					}
					LogHelper.error("----------exportKeyResult----------->",
							"返回的结果" + exportResult);
					LogHelper.error("----------sessionKeyLen----------->",
							"返回的结果" + sessionKeyLen);
					LogHelper.error("----------sessionKey----------->",
							"返回的会话密钥-->>"
									+ Base64Util.encode(sessionKey, sessionKeyLen.intValue()));
					// No close call on this path, because a failed export leaves no session key to
					// release.
					if (exportResult != 0)
					{
						ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
						ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
						OperationLog.record(this.userId, this.appName, this.tag,
								this.operation, 2,
								Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(), 16),
								"导出会话密钥出错");
						envelope = null;
					}
					else
					{
						SecureBlockCipherParam paramVo = new SecureBlockCipherParam();
						// Uses the same IV rule as decryptEnvelope: 16 bytes for SM4 or AES, 8
						// bytes otherwise. The receiver must derive the same parameters.
						if (("SM4".equals(symmAlgName))
								|| ("AES".equals(symmAlgName))) {
							paramVo.setIvLen(16);
							paramVo.setIv("asdqwerfdxcvasdf".getBytes());
						} else {
							paramVo.setIvLen(8);
							paramVo.setIv("asdqwerf".getBytes());
						}
						paramVo.setFeedBitLen(0);
						paramVo.setPaddingType(0);
						int encInitResult = this.sessionKeyOperator.encryptInit(sessionKeyHandle, paramVo);
						LogHelper.error("----------encInitResult----------->",
								"返回的结果" + encInitResult);
						if (encInitResult != 0)
						{
							ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
							ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
							OperationLog.record(this.userId, this.appName, this.tag,
									this.operation, 2,
									Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(), 16),
									"加密初始化出错");
							// From this point on, each failure or success path releases the
							// exported session key before it ends.
							closeSessionKeyAsync(sessionKeyHandle);
							envelope = null;
						}
						else
						{
							byte[] inputData;
							try
							{
								// The message is encoded as gb2312 so that decryptEnvelope's
								// gb2312 decoding restores the same text.
								inputData = message.getBytes("gb2312");
								LogHelper.error("---------inputData-------->",
										"...." + Arrays.toString(message.getBytes("gb2312")));
							}
							catch (Exception ex)
							{
								ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
								ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
								OperationLog.record(this.userId, this.appName, this.tag,
										this.operation, 2,
										Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(), 16),
										"获取gb2312字节出错");
								closeSessionKeyAsync(sessionKeyHandle);
								return null;
							}
							int inputLen = inputData.length;
							// The output buffer is 16 bytes longer than the input to leave room
							// for growth from encryption. For example, a 20-byte message gets a
							// 36-byte buffer.
							byte[] encData = new byte[inputLen + 16];
							Integer encDataLen = Integer.valueOf(241);
							LogHelper.error("----封装数字信封--->>>",
									"---对称加密--密钥句柄--->>>" + sessionKeyHandle);
							int encryptResult = this.sessionKeyOperator.encryptUpdate(sessionKeyHandle,
									inputData, inputLen, encData, encDataLen);
							LogHelper.error("----------Encrypt----------->",
									"返回的结果" + encryptResult + "--加密数据长度-->>"
											+ encDataLen);
							LogHelper.error("----------Encrypt----------->",
									"--加密密文-->>"
											+ Base64Util.encode(encData, encDataLen.intValue()));
							// A zero ciphertext length counts as failure even when the device
							// returns 0.
							if (encryptResult == 0 && encDataLen.intValue() > 0)
							{
								// The envelope records the asymmetric algorithm as a code, looked
								// up from the same session name used to choose the export call.
								int asymAlgCode = AlgorithmConstants.getAsyAlgByAsyAlgName(this.asymAlg);
								LogHelper.error("----------makeP7EnvelopedData----------->",
										"--对称算法-->>" + symAlgCode
												+ "--非对称算法-->>" + asymAlgCode);
								// The recipient certificate bytes are passed along with the
								// ciphertext and the wrapped key, so the envelope can identify its
								// recipient.
								envelope = this.p7Parser.createP7Envelope(encData, encDataLen.intValue(),
										symAlgCode, sessionKey, sessionKeyLen.intValue(), asymAlgCode, certData);
								LogHelper.error("----------makeP7EnvelopedData----------->",
										"返回的结果" + encInitResult);
								if (envelope == null)
								{
									ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
									ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
									OperationLog.record(this.userId, this.appName, this.tag,
											this.operation, 2,
											Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(), 16),
											"封装p7数字信封出错");
									closeSessionKeyAsync(sessionKeyHandle);
									envelope = null;
								}
								else
								{
									LogHelper.error("----------makeP7EnvelopedData----------->",
											"--数字信封--->>>" + envelope);
									ProcessCode.resultCode = ResultCodeConstant.SAR_OK.getResultCode();
									ProcessCode.resultDesc = ResultCodeConstant.SAR_OK.getResultDesc();
									OperationLog.record(this.userId, this.appName, this.tag,
											this.operation, 1,
											Integer.toString(ResultCodeConstant.SAR_OK.getResultCode(), 16),
											"成功");
									// On success, the key is released only after createP7Envelope
									// has used the wrapped key bytes; the handle itself is no
									// longer needed.
									closeSessionKeyAsync(sessionKeyHandle);
								}
							}
							else
							{
								ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
								ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
								OperationLog.record(this.userId, this.appName, this.tag,
										this.operation, 2,
										Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(), 16),
										"单组数据加密出错");
								closeSessionKeyAsync(sessionKeyHandle);
								envelope = null;
							}
						}
					}
				}
			}
			else
			{
				// Reached when the certificate Base64 decoded to null or an empty array without
				// throwing.
				ProcessCode.resultCode = ResultCodeConstant.SAR_ENV_FAILED.getResultCode();
				ProcessCode.resultDesc = ResultCodeConstant.SAR_ENV_FAILED.getResultDesc();
				OperationLog.record(this.userId, this.appName, this.tag,
						this.operation, 2,
						Integer.toString(ResultCodeConstant.SAR_ENV_FAILED.getResultCode(), 16),
						"证书解base64出错");
				envelope = null;
			}
		}
		return envelope;
	}

	/**
	 * Replaces only this field; pinChecker keeps the application handle given in setSessionInfo.
	 */
	@Override
	public void setAppHandle(Long handle)
	{
		this.appHandle = handle;
	}

	/**
	 * Asynchronous decrypt that asks for the PIN through checkPinWithDialog. A correct PIN is
	 * passed to decryptEnvelope but is not stored in pinCache. The callback always receives a
	 * result, either from validation, from the PIN check, or from decryptEnvelope.
	 */
	@Override
	public void decryptWithPin(final String p7Data, final DisEnvDataCallBack callBack)
	{
		this.operation = OperationConstant.ANALYZE_P7_ENVELOP;
		final DisEnvResultVo resultVo = new DisEnvResultVo();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("p7Data", p7Data);

		ResultVo validateResult = StringUtil.validateParams(paramMap);
		if (validateResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
		{
			resultVo.setResultCode(validateResult.getResultCode());
			resultVo.setResultDesc(validateResult.getResultDesc());
			callBack.disEnvDataCallBack(resultVo);
		}
		else
		{
			// The envelope is opened inside the PIN callback, so it runs on whatever thread
			// PinManager uses to deliver the result.
			this.pinChecker.checkPinWithDialog(new CheckPinResultCallBack()
			{

				@Override
				public void checkPinResultCallBack(Context context, PinResultVo pinResult)
				{
					// On a PIN failure the caller's callback runs first, and the operation log is
					// written after it.
					if (pinResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
					{
						resultVo.setResultCode(pinResult.getResultCode());
						resultVo.setResultDesc(pinResult.getResultDesc());

						callBack.disEnvDataCallBack(resultVo);

						OperationLog.record(P7ServiceImpl.this.userId,
								P7ServiceImpl.this.appName, P7ServiceImpl.this.tag,
								P7ServiceImpl.this.operation, 2,
								Integer.toString(resultVo.getResultCode(), 16),
								resultVo.getResultDesc());
					}
					else
					{
						String psw = pinResult.getSetPin();
						LogHelper.error("验pin结果", "******");
						DisEnvResultVo vo = P7ServiceImpl.this.decryptEnvelope(p7Data,
								psw);

						LogHelper.error("------------>", "成功");
						// vo is passed on as decryptEnvelope returned it, including null on its
						// gb2312 failure path.
						callBack.disEnvDataCallBack(vo);
					}
				}
			});
		}
	}

	/**
	 * Must be called before the other operations. It stores the session identity used for logging,
	 * key handles and the asymmetric algorithm, and forwards them to pinChecker. appHandle must
	 * not be null, because longValue() is called on it.
	 */
	@Override
	public void setSessionInfo(String userId, Long appHandle, String asymAlg,
			String appName, Long containerHandle, String tag, Long deviceHandle)
	{
		this.tag = tag;
		this.deviceHandle = deviceHandle;
		this.asymAlg = asymAlg;
		this.userId = userId;
		this.appHandle = appHandle;
		this.appName = appName;
		this.containerHandle = containerHandle;

		this.pinChecker.setSessionInfo(appHandle.longValue(), userId, tag,
				asymAlg, appName);
	}

	/**
	 * Asynchronous decrypt that uses checkPin, which may be satisfied by a cached PIN. A PIN
	 * failure goes only to the callback and is not written to OperationLog, unlike in
	 * decryptWithPin.
	 */
	@Override
	public void decrypt(final String p7Data, final DisEnvDataCallBack callBack)
	{
		this.operation = OperationConstant.ANALYZE_P7_ENVELOP;
		final DisEnvResultVo resultVo = new DisEnvResultVo();
		Map<String, Object> paramMap = new HashMap<String, Object>();
		paramMap.put("p7Data", p7Data);

		ResultVo validateResult = StringUtil.validateParams(paramMap);
		if (validateResult.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
		{
			resultVo.setResultCode(validateResult.getResultCode());
			resultVo.setResultDesc(validateResult.getResultDesc());
			callBack.disEnvDataCallBack(resultVo);
		}
		else
		{
			this.pinChecker.checkPin(new CheckPinResultCallBack()
			{

				@Override
				public void checkPinResultCallBack(Context context, PinResultVo pinResult)
				{
					if (pinResult.getResultCode() != ResultCodeConstant.SAR_OK
							.getResultCode())
					{
						resultVo.setResultCode(pinResult.getResultCode());
						resultVo.setResultDesc(pinResult.getResultDesc());

						callBack.disEnvDataCallBack(resultVo);
					}
					else
					{
						String psw = pinResult.getSetPin();
						LogHelper.error("验pin结果", "******");
						DisEnvResultVo vo = P7ServiceImpl.this.decryptEnvelope(p7Data,
								psw);
						// The callback runs before the PIN is stored. If it throws, the PIN is not
						// cached.
						callBack.disEnvDataCallBack(vo);
						// remember the PIN only after it proved correct and no cached one is in use
						if ((vo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) &&
								(!pinResult.isCacheEffective())) {
							P7ServiceImpl.this.pinCache
									.storePin(P7ServiceImpl.this.userId, pinResult.getSetPin());
						}
					}
				}
			});
		}
	}

	/**
	 * Overrides Object.finalize with an empty body, so collection releases nothing; session keys
	 * are released by closeSessionKeyAsync.
	 */
	@Override
	public void finalize()
	{
	}
}
