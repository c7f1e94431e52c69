/*
 * Receives the callbacks of the seal signing dialog for one SignatureActivity and writes what was
 * captured into the activity's SealSignObj and sealSignResult. On confirm it takes the drawn
 * signature from the activity's input, encodes it as a PNG, and records hashes of the image and of
 * the stroke data as evidence. It then fills Script and its Device details, attaches identity
 * details taken from the shared sealMemcache, and hands the result to sealSignResultListener after
 * destroying the activity. Video and camera callbacks add hashes of captured media under the
 * object's evidence index. Cancel and dismiss only forward the activity index.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.util.Base64;

import cn.org.bjca.anysign.Interface.BJCAAnySignOnConfirmListener;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealCertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealEvidenceObj;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Device;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Script;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.utils.ActivityScreenUtils;
import cn.org.bjca.anysign.android.api.core.utils.ScriptDataUtil;
import cn.org.bjca.anysign.android.api.core.utils.codec.DataCodec;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyRecord;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;

import java.util.ArrayList;

class SealConfirmListener implements BJCAAnySignOnConfirmListener {


    SealConfirmListener(final SignatureActivity activity) {
        this.activity = activity;
    }

    final SignatureActivity activity;

    @Override
    public void onVideoConfirm(String filePath) {
        // Without a result holder or a path there is nothing to record, so the callback returns
        // early.
        if (activity.sealSignResult == null || filePath == null) {
            return;
        }

        activity.sealSignResult.eviVideo = filePath;
        if (activity.sealSignObj.isAddEvidence) {
            // The evidence hash covers the bytes of the path string, not the contents of the video
            // file.
            String eviContent = DataCodec.hash(filePath.getBytes());
            // getEviIndex returns a field that starts at 1000 and is never changed in SealSignObj,
            // so this is the same index that onCameraConfirm uses.
            int i = activity.sealSignObj.getEviIndex();
            activity.sealSignObj.addEvidence(activity.sealSignObj, i, eviContent,
                    DataType.MEDIA_MP4, "hash/evidence");
        }

    }

    /**
     * 确定签名的响应接口
     */
    @Override
    public void onConfirm() {
        SealSignObj signatureObj = activity.sealSignObj;
        // Confirm does nothing unless both the input view and the seal object exist.
        if (activity.singleInputApi != null && signatureObj != null) {
            float ratio = activity.configManager.getDpToPixalRatio();
            try {
                Bitmap result;
                // Below a dp-to-pixel ratio of 2.9 (for example 2.0), the stored signature is
                // scaled by SIG_SCALE_RATIO and a separate bitmap at 1.0 becomes the result. From
                // 2.9 up, one bitmap at 1.0 is taken and a copy becomes the result. In both
                // branches the result must be its own bitmap, because compressSignature recycles
                // the stored one.
                if (ratio < 2.9F) {
                    signatureObj.signature = activity.singleInputApi.scaleSignature(AnySignBuild.SIG_SCALE_RATIO);
                    result = activity.singleInputApi.scaleSignature(1.0f);
                } else {
                    signatureObj.signature = activity.singleInputApi.scaleSignature(1.0f);
                    result = signatureObj.signature.copy(Bitmap.Config.ARGB_8888, true);
                }

                //补充签名数据
                signatureObj.compressSignature();

                String eviContent = DataCodec.hash(signatureObj.getContentBytes());
                // The image hash is recorded at evidence index 1 under the hash/script category.
                signatureObj.addEvidence(signatureObj, 1, eviContent, DataType.IMAGE_PNG, "hash/script");

                // Script is created only when missing, so an existing Script is reused and its
                // fields are overwritten.
                if (signatureObj.Script == null) {
                    signatureObj.Script = new Script();
                }
                // Without a bjcaSignatureObj, the strokes come from the input's shown signature.
                // If that is null too, no stroke data, count or script hash is recorded.
                if (activity.bjcaSignatureObj == null) {
                    // Masking with 0x00FFFFFF drops the alpha byte, so the default pen colour
                    // 0xFF000000 is written as "0".
                    signatureObj.Script.Color = Integer.toString(signatureObj.penColor & 0x00FFFFFF);
                    BJCAAnySignSignatureObj mToShow_sign = activity.singleInputApi.getmToShow_sign();
                    if (mToShow_sign != null) {
                        signatureObj.Script.Data = ScriptDataUtil.encode(mToShow_sign.pointStrackString);
                        // Count is the number of newline-separated lines in the stroke string. For
                        // example, "a\nb\nc" gives 3, and trailing empty lines are dropped by
                        // split.
                        signatureObj.Script.Count = String.valueOf(mToShow_sign.pointStrackString.toString().split("\n").length);
                        // The hash covers the decoded bytes of the encoded stroke data and is
                        // stored at index 0 under SCRIPTHASH, apart from the evidence hashes.
                        String scriptDataHash = DataCodec.hash(Base64.decode(signatureObj.Script.Data, Base64.NO_WRAP));
                        signatureObj.Points.CertOID.addEvidence(0, scriptDataHash, DataType.IMAGE_PNG, "hash/scriptdata", SealCertOID.SCRIPTHASH);
                    }
                } else {
                    signatureObj.Script.Color = Integer.toString(signatureObj.penColor & 0x00FFFFFF);
                    signatureObj.Script.Data = ScriptDataUtil.encode(activity.bjcaSignatureObj.pointStrackString);
                    signatureObj.Script.Count = String.valueOf(activity.bjcaSignatureObj.pointStrackString.toString().split("\n").length);
                    String scriptDataHash = DataCodec.hash(Base64.decode(signatureObj.Script.Data, Base64.NO_WRAP));
                    signatureObj.Points.CertOID.addEvidence(0, scriptDataHash, DataType.IMAGE_PNG, "hash/scriptdata", SealCertOID.SCRIPTHASH);
                }

                // A new Device replaces any previous one on every confirm. Its canvas size,
                // pressure, sample rate and reference size are fixed constants, not values
                // measured from the screen.
                signatureObj.Script.Device = new Device();
                //签名者点笔数据的画布大小
                signatureObj.Script.Device.Width = 99999;
                signatureObj.Script.Device.Height = 99999;
                signatureObj.Script.Device.DeviceID = ActivityScreenUtils.getDeviceId(activity);
                signatureObj.Script.Device.DeviceName = "ANDROID_PAD_" + android.os.Build.MODEL;
                signatureObj.Script.Device.DriverVer = "Android_miniCoreV2.5.4";
                signatureObj.Script.Device.PressMax = "1024";
                signatureObj.Script.Device.SampleRate = "1024";
                signatureObj.Script.RefHeight = 400;
                signatureObj.Script.RefWidth = 200;

                // Without a listener, the object is still filled in but no result is delivered and
                // the activity is not destroyed here.
                if (activity.sealSignResultListener != null) {
                    String auth_result = "";
                    String auth_result_msg = "";
                    String transId = "";
                    // Every identity record is scanned. When several match activity.index the last
                    // one wins, and when none match, empty strings are reported.
                    for (IdentifyRecord identifyRecord : SignatureActivity.sealMemcache.getIdenfityObjs()) {
                        if (identifyRecord.signIndex == activity.index) {
                            transId = identifyRecord.transId;
                            auth_result = identifyRecord.identityResult;
                            auth_result_msg = identifyRecord.identityResultMsg;
                        }
                    }

                    activity.sealSignResult.signIndex = activity.index;
                    activity.sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN;
                    activity.sealSignResult.resultCode = 0;
                    activity.sealSignResult.signature = result;
                    activity.sealSignResult.transId = transId;
                    activity.sealSignResult.bjcaIdentityResult = auth_result;
                    activity.sealSignResult.bjcaIdentityResultMsg = auth_result_msg;
                    // The activity is torn down before the listener receives the result.
                    activity.destroy();
                    activity.sealSignResultListener.onSignResult(activity.sealSignResult);
                }
                // Clearing singleInputApi makes any later onConfirm a no-op because of the check
                // at the top of the method.
                signatureObj.signature = null;
                activity.singleInputApi = null;
            } catch (Throwable e) {
                String message = e.getMessage();
                if (message != null) {
                    AnySignLogger.w_full(message);
                }
                // Failure is reported only when both a result holder and a listener exist.
                // Otherwise the error is only logged.
                if (activity.sealSignResult != null) {
                    if (activity.sealSignResultListener != null) {
                        String auth_result = "";
                        String auth_result_msg = "";
                        String transId = "";
                        for (IdentifyRecord identifyRecord : SignatureActivity.sealMemcache.getIdenfityObjs()) {
                            if (identifyRecord.signIndex == activity.index) {
                                transId = identifyRecord.transId;
                                auth_result = identifyRecord.identityResult;
                                auth_result_msg = identifyRecord.identityResultMsg;
                            }
                        }
                        activity.sealSignResult.signIndex = activity.index;
                        activity.sealSignResult.signType = SignatureType.SIGN_TYPE_SIGN;
                        activity.sealSignResult.resultCode = 31010404;
                        activity.sealSignResult.transId = transId;
                        activity.sealSignResult.bjcaIdentityResult = auth_result;
                        activity.sealSignResult.bjcaIdentityResultMsg = auth_result_msg;
                        activity.destroy();
                        activity.sealSignResultListener.onSignResult(activity.sealSignResult);
                    }
                }
            }
        }
    }

    /**
     * 取消签名的响应接口
     */
    @Override
    public void onCancel() {
        // Clearing the input makes a later onConfirm do nothing.
        activity.singleInputApi = null;
        if (activity.sealSignResultListener != null) {
            activity.sealSignResultListener.onCancel(activity.index, SignatureType.SIGN_TYPE_SIGN);
        }
    }
    @Override
    public void onDismiss(){
        if (activity.sealSignResultListener!=null){
            activity.sealSignResultListener.onDismiss(activity.index,SignatureType.SIGN_TYPE_SIGN);
        }
    }
    /**
     * 相机回调代码
     */
    @Override
    public void onCameraConfirm(byte[] data) {
        // 添加证据
        activity.sealSignResult.eviPic = data;
        // eviPic is set before this check, so the photo stays in the result even when evidence
        // collection is off.
        if (activity.sealSignObj.isAddEvidence) {
            String eviContent = DataCodec.hash(data);
            int i = activity.sealSignObj.getEviIndex();
            activity.sealSignObj.addEvidence(activity.sealSignObj, i, eviContent,
                    DataType.IMAGE_PNG, "hash/evidence");

            // PhotoArray is created on first use and cleared otherwise, so it holds at most the
            // latest photo and a retake replaces the earlier one.
            if (activity.sealSignObj.PhotoArray == null) {
                activity.sealSignObj.PhotoArray = new ArrayList<SealEvidenceObj>();
            } else {
                activity.sealSignObj.PhotoArray.clear();
            }

            SealEvidenceObj evidenceObj = new SealEvidenceObj();
            evidenceObj.Format = "image/png";
            // The full photo is kept as Base64 next to the hash recorded above.
            evidenceObj.Content = Base64.encodeToString(data, Base64.NO_WRAP);
            evidenceObj.BioType = 1040;
            activity.sealSignObj.PhotoArray.add(evidenceObj);
        }
    }


}
