/*
 * Runs the network half of a threshold signature on a separate thread that SofSignerImpl.threshold
 * starts and joins. It sends the device's partial signature and digest through the app state
 * manager's thresholdSign request, decodes the returned s2, s3 and r values, and has the device
 * combine them into a full signature. That signature goes to the finish method matching
 * signer.signMode. All results travel through the signer's fields: success leaves the finished
 * signResult, and the failure branches set signResult to null and close hashHandle.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;

import java.util.Arrays;

class ThresholdSignTask implements Runnable {
    /**
     * Partial-signature buffer filled by the device in threshold; only its first 96 bytes are read
     * here.
     */
    private final byte[] thresholdBuf;
    private final String input;
    final SofSignerImpl signer;

    ThresholdSignTask(SofSignerImpl signer, byte[] thresholdBuf, String input) {
        this.signer = signer;
        this.thresholdBuf = thresholdBuf;
        this.input = input;
    }

    @Override
    public void run() {
        //将门限生成部分签名值Base64编码后传给后台
        String thresholdSignValue = Base64Util.encode(thresholdBuf, 0, 64);
        LogHelper.error("---门限签名---->>>", "---门限生成部分签名值---->>" + thresholdSignValue);
        String hashValue = Base64Util.encode(thresholdBuf, 64, 32);
        LogHelper.error("---门限签名---->>>", "---门限生成摘要值---->>" + hashValue);
        //调用后台接口发起部分签名
        String bkUniqueId = signer.containerStore.getContainerInfo(signer.containerName, signer.appName).getThresholdNo();
        LogHelper.error("---门限签名---->>>", "---门限唯一标识---->>" + bkUniqueId);
        // The request carries the entered PIN from signer.pinResult along with both encoded
        // values; success is recognised only by a result code equal to NET_SUCCESS.
        NetResultVo signRequestResult = ServiceManager.getDefaultInstance().getAppStateManager().thresholdSign(signer.appName, signer.containerName,
                signer.userCertNo, thresholdSignValue, hashValue,
                signer.pinResult.getSetPin(), bkUniqueId);
        if (NetResultConstant.NET_SUCCESS.getResultCode().equals(signRequestResult.getResultCode())) {
            //拿到门限签名服务S2、s3
            String s2Base64 = signRequestResult.getS2();
            String s3Base64 = signRequestResult.getS3();
            String rBase64 = signRequestResult.getR();
            //进行base64解码
            byte[] s2Bytes;
            byte[] s3Bytes;
            byte[] rBytes;
            // Decoding and combining share one try block, so a malformed s2, s3 or r value ends in
            // the same null signResult as a failed combine.
            try {
                s2Bytes = Base64Util.decode(s2Base64);
                s3Bytes = Base64Util.decode(s3Base64);
                rBytes = Base64Util.decode(rBase64);
                LogHelper.error("---门限签名---->>>", "---后台返回s2---->>" + s2Base64);
                LogHelper.error("---门限签名---->>>", "---解码后的s2字节数组---->>" + Arrays.toString(s2Bytes));
                LogHelper.error("---门限签名---->>>", "---解码后的s2编码---->>" + Base64Util.encode(s2Bytes));
                LogHelper.error("---门限签名---->>>", "---后台返回s3---->>" + s3Base64);
                LogHelper.error("---门限签名---->>>", "---解码后的s3字节数组---->>" + Arrays.toString(s3Bytes));
                LogHelper.error("---门限签名---->>>", "---解码后的s3编码---->>" + Base64Util.encode(s3Bytes));
                LogHelper.error("---门限签名---->>>", "---后台返回r---->>" + rBase64);
                LogHelper.error("---门限签名---->>>", "---解码后的r字节数组---->>" + Arrays.toString(rBytes));
                LogHelper.error("---门限签名---->>>", "---解码后的r编码---->>" + Base64Util.encode(rBytes));
                //调部分签名组合
                byte[] signatureBuf = new byte[300 + 100];
                // The combined signature is written into a 400-byte buffer, and the first
                // signBlobLen bytes (312 as initialised) are copied out.
                Integer signBlobLen = 312;
                int threShlodSignCode = signer.cryptoDevice.thresholdCombineSign(signer.containerHandle, signer.pinResult.getSetPin(),
                        s2Bytes, s2Bytes.length,
                        s3Bytes, s3Bytes.length,
                        rBytes, rBytes.length,
                        signatureBuf, signBlobLen);
                LogHelper.error("---门限签名---->>>", "---门限生成全部签名值结果---->>" + threShlodSignCode);
                if (threShlodSignCode == 0) {
                    byte[] eccSignatureBlob = new byte[signBlobLen];
                    System.arraycopy(signatureBuf, 0, eccSignatureBlob, 0, signBlobLen);
                    // Packaging follows signer.signMode exactly as in signWithPin; the finish
                    // method writes signer.signResult, which threshold returns after join.
                    if (signer.signMode == 1) {
                        signer.finishP1Sign(threShlodSignCode, eccSignatureBlob);
                    } else if (signer.signMode == 2) {
                        signer.finishP7Attached(threShlodSignCode, eccSignatureBlob, signBlobLen, input);
                    } else {
                        signer.finishP7Detached(threShlodSignCode, eccSignatureBlob, input);
                    }
                } else {
                    // A null signResult tells threshold that the signature failed; the digest
                    // handle is closed because no finish method will run.
                    signer.signResult = null;
                    signer.cryptoDevice.closeHandle(signer.hashHandle);

                }
            } catch (Exception e) {
                signer.signResult = null;
                signer.cryptoDevice.closeHandle(signer.hashHandle);
            }

        } else {
            signer.signResult = null;
            signer.cryptoDevice.closeHandle(signer.hashHandle);
        }

    }

}
