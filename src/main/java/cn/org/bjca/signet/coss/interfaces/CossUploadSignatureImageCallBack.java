/*
 * A single-method listener that receives the CossUploadSignatureResult of a signature image
 * upload.
 */
package cn.org.bjca.signet.coss.interfaces;

import cn.org.bjca.signet.coss.bean.CossUploadSignatureResult;

/**
 * 上传签名图片回调
 */
public interface CossUploadSignatureImageCallBack {
    void onUploadSignatureImage(CossUploadSignatureResult result);
}
