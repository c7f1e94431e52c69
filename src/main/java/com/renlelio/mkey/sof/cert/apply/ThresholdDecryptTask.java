/*
 * Runs a two-party threshold decryption as a Runnable. It reports through one-element arrays
 * supplied by the caller, because run cannot return a value. certExporter computes the local part
 * over the manager's certBytes. On SAR_OK the cipher data is Base64-encoded and sent with the
 * container's thresholdNo to the server, and the returned T2 share is combined locally by
 * thresholdDecryptBlock.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;

class ThresholdDecryptTask implements Runnable {
	final CertApplyManager outer;
	private final String userId;
	private final byte[] cipherData;
	private final Integer keyIndex;
	/**
	 * Slot 0 of each array is this task's output; the caller keeps the arrays and reads the code
	 * and status after run returns.
	 */
	private final int[] resultCode;
	private final String[] resultStatus;

	ThresholdDecryptTask(CertApplyManager outer, String userId, byte[] cipherData, Integer keyIndex, int[] resultCode,
			String[] resultStatus) {
		this.outer = outer;
		this.userId = userId;
		this.cipherData = cipherData;
		this.keyIndex = keyIndex;
		this.resultCode = resultCode;
		this.resultStatus = resultStatus;
	}

	public void run() {
		try {
			// local partial decryption; the server then supplies its part of the threshold result
			int certExport = this.outer.certExporter.thresholdDecrypt(this.outer.containerHandle, this.userId,
					this.outer.certBytes, this.outer.certBytes.length, this.cipherData, this.keyIndex);

			LogHelper.error("调用门限部分解密方法", "结果为：" + certExport);

			if (certExport == SecureResultConstant.SAR_OK.getResultCode()) {
				String thresholdNo = this.outer.containerStore.getContainerInfo(this.outer.appName,
						this.outer.containerName).getThresholdNo();
				String signData = Base64Util.encode(this.cipherData, this.keyIndex.intValue());

				LogHelper.error("---------私钥解密------->", "---门限算法唯一标识thresholdNo--->>>" + thresholdNo);
				LogHelper.error("---------T1------->", "...." + signData);

				// The server call runs on the same thread as run; containerHandle is sent as its
				// decimal text.
				NetResultVo result = this.outer.certService.requestDecryptKey(
						"" + this.outer.containerHandle, this.outer.appName, this.outer.serverPath, signData, this.userId,
						thresholdNo);

				// If the server does not report NET_SUCCESS, neither array is written, so the
				// caller keeps whatever values they held before.
				if (NetResultConstant.NET_SUCCESS.getResultCode().equals(result.getResultCode())) {
					String T2 = result.getT2();
					byte[] t2Bytes = null;
					try {
						t2Bytes = Base64Util.decode(T2);
					} catch (Exception e) {
						e.printStackTrace();
					}

					int successResult = this.outer.certExporter.thresholdDecryptBlock(this.outer.containerHandle,
							this.userId, this.outer.certBytes, this.outer.certBytes.length, t2Bytes, t2Bytes.length,
							this.cipherData, this.keyIndex);

					// Status is decrySuccess whenever the server part succeeded, even if
					// successResult is not SAR_OK; the code carries the real outcome.
					this.resultCode[0] = successResult;
					this.resultStatus[0] = "decrySuccess";
				}
			} else {
				// A failed local step reports its own code with decryFail, and the server is never
				// contacted.
				this.resultCode[0] = certExport;
				this.resultStatus[0] = "decryFail";
			}
		} catch (Exception e) {
			// Exceptions are only printed, and any array slot not yet written keeps its earlier
			// value.
			e.printStackTrace();
		}
	}
}
