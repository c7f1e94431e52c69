/*
 * Holds the settings and captured data for one seal signature. Display options are copied into a
 * BJCAAnySignSignatureObj by getWriteObj when the signing dialog is built. The gson-exposed fields
 * (Script, Points, Format, Content, SignType, Signer, PhotoArray, RemarkArray) carry the result.
 * addEvidence creates Points and its CertOID on first use and appends hashes to it, and
 * compressSignature turns the held bitmap into a Base64 PNG that getContentBytes decodes.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealCertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealEvidenceObj;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealPlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Script;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.android.api.core.domain.BJCAIdentityType;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class SealSignObj {

	/**
	 * 可以将签名框调节为外部调用
	 */
	public transient BJCAAnySignAbsSingleInputApi customSignature;
	/**
	 * A value of -1 means unset. getWriteObj then falls back to the deprecated dialog sizes.
	 */
	public float single_width = -1;
	public float single_height = -1;
	public BJCASignatureBoardType signatureBoardType = BJCASignatureBoardType.BJCAAnySignWordNumberTransformType;
	@Deprecated
	public int lines = 0;
	public double doubleViewScale = 1.0;//默认为1.0
	private static final int DEFAULT_DIALOG_WIDTH = 800;
	private static final int DEFAULT_DIALOG_HEIGHT = 600;

	public int lineMax = -1;
	public int penColor = 0xFF000000;
	public int penSize = 6;
	//是否可以为空
	public boolean nessesary = true;
	protected transient Bitmap signature = null;
	public String title;
	public int titleSpanFromOffset;
	public int titleSpanToOffset;
	public String distinguishErrorText = "识别失败";
	public boolean isdistinguish = false;
	//手写板试错次数
	public int ocrErrorTime = 0;
	//NoBrushes
	public boolean isNoBrushes = false;




	@Expose public Script Script;
	@Expose protected SealPlainData Points;
	@Expose protected String Format;
	@Expose protected String Content;
	/**
	 * Written only by setSignatureType and read by getSignatureType.
	 */
	@Expose protected String SignType;// 0: 签名，  1: 签批

	@Expose public int signIndex;
	/**
	 * 相机
	 */
	@Expose public ArrayList<SealEvidenceObj> PhotoArray;
	@Expose protected ArrayList<SealCommentObj> RemarkArray;


	public boolean openCamera = false;

	public boolean openFaceDetection = false;
	public String checkfaceMarkedwords  = "系统检测不到人脸图像或照片模糊，请重新拍照";

	/**
	 * 视频相关
	 */
	public boolean isAddEvidence = true;
	public BJCAAnySignAVType bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
	public int cameraPreviewWidth = 0;
	public int cameraPreview_X = 0 ;
	public int cameraPreview_Y = 0 ;
	public String VideoMsg = "录制结束是否重新开始";
	public int VideoTime = 30;
	public BJCAIdentityType bjcaIdentityType = BJCAIdentityType.NoIdentity;
	public String customizeIdentityTransId = "";

	@Expose public Signer Signer;

	/**
	 * Returned by getEviIndex and not changed anywhere in this class, so every call yields 1000.
	 */
	private int evidenceIndex = 1000;

    @Deprecated
    public int single_dialog_width = DEFAULT_DIALOG_WIDTH;
    @Deprecated
	public int single_dialog_height = DEFAULT_DIALOG_HEIGHT;

	/**
	 * enableSignatureRecording 是否开启录屏 默认是false
	 * antialias 是否抗锯齿 默认是true
	 */
    @Expose
	@Deprecated
	public boolean IsTSS = false;

    @Deprecated
	public boolean antialias = true;

	@Deprecated
	public boolean enableSignatureRecording = false;


	public SealSignObj(final int signIndex, final Signer mSigner) {
		this.signIndex = signIndex;
		this.Signer = mSigner;
	}

	/**
	 * Returns 0 on success, or 31010502 when content is null. The CertOID header is built only on
	 * the first call and reads signObj.Signer, so Signer must be set by then.
	 */
	protected int addEvidence(SealSignObj signObj, int index, String content, DataType type, String category) {
		int rc = 0;
		if (signObj.Points == null) {
			signObj.Points = new SealPlainData();
		}
		SealPlainData plainData = signObj.Points;
		if (plainData.CertOID == null ) {
			plainData.CertOID = new SealCertOID();
			plainData.CertOID.PROModel = "MSDS";
			plainData.CertOID.Version = Constants.SealSign_Point_version;
			// A non-empty seal-specific algorithm overwrites the global Default_Cert_EncAlg, so
			// later readers of that field see it too.
			if(!AnySignBuild.SealSign_Default_Cert_EncAlg.equals("")){
				AnySignBuild.Default_Cert_EncAlg=AnySignBuild.SealSign_Default_Cert_EncAlg;
			}
			// RSA selects the SHA1 point hash constant and SM2 the SM3 one. Any other algorithm
			// leaves Hashalg unset.
			if (AnySignBuild.Default_Cert_EncAlg.equalsIgnoreCase("RSA") || AnySignBuild.Default_Cert_EncAlg == "RSA") {
				plainData.CertOID.Hashalg = Constants.SealSign_Default_Point_HashAlg_SHA1;
			} else if(AnySignBuild.Default_Cert_EncAlg.equalsIgnoreCase("SM2") ||AnySignBuild.Default_Cert_EncAlg == "SM2"){
				plainData.CertOID.Hashalg = Constants.SealSign_Default_Point_HashAlg_SM3;
			}
			plainData.CertOID.IDType = signObj.Signer.IDType;
			plainData.CertOID.IDNumber = signObj.Signer.IDNumber;
		}
		// The lock is taken on this object, not on signObj, and covers only the null check and the
		// append.
		synchronized (this){
			if (content == null) {
				rc = 31010502;
			}else {
				plainData.CertOID.addEvidence(index, content, type, category,SealCertOID.EVIDENCEHASH);
			}
		}
		return rc;
	}

    protected SignatureType getSignatureType() {
		// SignType must already be set, for example by setSignatureType. Any value other than "0"
		// or "1" yields null.
		if (SignType.equals("0") || SignType == "0") {
			return SignatureType.SIGN_TYPE_SIGN;
		} else if (SignType.equals("1") || SignType == "1") {
			return SignatureType.SIGN_TYPE_SIGN_COMMENT;
		}else{
			return null;
		}
    }

	protected void setSignatureType(SignatureType signType) {
		// Signature types other than these two leave SignType unchanged.
		switch (signType) {
		case SIGN_TYPE_SIGN:
			SignType = "0";
			break;
		case SIGN_TYPE_SIGN_COMMENT:
			SignType = "1";
			break;
		default:
			break;
		}
	}

	protected void compressSignature()
	{
		if (signature != null){
			try {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument of 100 has no effect. The bitmap is
				// recycled right afterwards, and the call is a no-op when no bitmap is held.
				signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
				baos.flush();
				signature.recycle();
				signature = null;
				this.Content = Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
				this.Format = "image/png";
				baos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	protected byte[] getContentBytes()
	{
		return  this.Content == null ? null : Base64.decode(this.Content, Base64.NO_WRAP);
	}

	public int getEviIndex() {
		return evidenceIndex;
	}

	/**
	 * 根据SealSignObj的信息设置参数并返回 BJCAAnySignSignatureObj 对象
	 */
	public BJCAAnySignSignatureObj getWriteObj(SealSignObj signObj) {
		// A new object is built on every call from the argument signObj, not from this instance.
		BJCAAnySignSignatureObj signBypassObj = new BJCAAnySignSignatureObj();
		// 当前签名人的信息
		signBypassObj.signName = signObj.Signer.UName;
		signBypassObj.penColor = signObj.penColor;

		// The literal goes first in equals, so a null title fails that test without throwing, and
		// only a non-empty title is copied.
		if (!"".equals(signObj.title) && signObj.title!=null) {
			signBypassObj.title = signObj.title;
		}

		// Span offsets are copied only when the end offset is positive. For example, 0 to 0 leaves
		// the target's own defaults.
		if(signObj.titleSpanToOffset > 0) {
			signBypassObj.titleSpanFromOffset = signObj.titleSpanFromOffset;
			signBypassObj.titleSpanToOffset = signObj.titleSpanToOffset;
		}

		signBypassObj.penSize = signObj.penSize;
		signBypassObj.distinguishErrorText = signObj.distinguishErrorText;
		signBypassObj.isdistinguish = signObj.isdistinguish;
		signBypassObj.single_width = signObj.single_width;
		signBypassObj.single_height =  signObj.single_height;
		// A negative count is clamped to 0 on signObj itself, so this call mutates its argument.
		if(signObj.ocrErrorTime<0) {
			signObj.ocrErrorTime = 0;
		}
		signBypassObj.ocrErrorTime = signObj.ocrErrorTime;
		signBypassObj.isNoBrushes =signObj.isNoBrushes;

		// Sizes of 0 or less, including the default -1, fall back to the dialog size. For example,
		// -1 by -1 becomes 800 by 600.
		if (signBypassObj.single_height <= 0 ) {
			signBypassObj.single_height = signObj.single_dialog_height;
		}
		if (signBypassObj.single_width <= 0 ) {
			signBypassObj.single_width = signObj.single_dialog_width;
		}
		return signBypassObj;
	}

}
