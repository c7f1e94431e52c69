/*
 * Holds one handwritten signature: its image, placement rule, signer, pen settings and attached
 * evidence. The bitmap set by setSignature is turned by encodeImage into a Base64 PNG string in
 * Image. addEvidence and removeEvidence route sound, video or photo data, by DataType, into lists
 * under the Points → CertOID → BioFeature tree, building that tree on demand. eviIndex records the
 * highest evidence index seen.
 */
package cn.org.bjca.anysign.android.api.core;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.BioFeature;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.CertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.HashEvidenceObj;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.TimeTag;
import cn.org.bjca.anysign.android.api.core.domain.BJCAIdentityType;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * @class Signature 签字签批
 */
public class Signature {
	/**
	 * The image size defaults to 600 by 50 until replaced.
	 */
	private static final int DEFAULT_IMAGE_WIDTH = 600;
	private static final int DEFAULT_IMAGE_HEIGHT = 50;

	
	@Expose protected int Cid;
	
	/* 当前控件下单笔签名图片平均宽度 */
	public float single_width = -1;
	/* 当前控件下单笔签名图片平均高度 */
	public float single_height = -1;
	
	@Expose protected String ImageFMT;
	@Expose @Deprecated public TimeTag TimeTag;
	@Expose protected String Image = null;
	@Expose protected ImageSize ImageSize = new ImageSize(DEFAULT_IMAGE_WIDTH, DEFAULT_IMAGE_HEIGHT);
	@Expose public SignRule SignRule;
	@Expose public Signer Signer;
	@Expose public boolean IsTSS = false;
	
	/**
	 * Transient, so it is skipped by Java serialisation; it exists only until encodeImage encodes
	 * and releases it.
	 */
	protected transient Bitmap signature = null;
	@Expose protected PlainData Points = null;
	protected String pointStrackString = null;

	@Deprecated public boolean antialias = true; 
	/* 签字签批控件中的画笔的颜色 */
	public int penColor = Color.BLACK; 
	/* 笔身宽度 */
	public int penSize = 6; 
	/* 是否区分粗细笔,true为区分，false为不区分 */
	public boolean isdistinguish = false; 
	/* OCR识别错误的次数 */
	public int ocrErrorTime = 0;
	/**
	 * Starts at 1000 and is raised by addEvidence to the largest index passed in; removing
	 * evidence never lowers it.
	 */
	private int eviIndex = 1000;
	/* 当前控件的缩放比例 */
	public double doubleViewScale = 1.0; 

	/* 是否用笔;false:画笔直接点击不动时可以画个点,true:不画笔时画笔点击不动可以进行拖屏 */
	public boolean isNoBrushes = false;
	
	/* 添加识别文本时，单行识别的字数 */
	@Deprecated public int mass_words_in_single_line = -1;

	/* 截取行数(默认为0，即整行截取) */
	public int lineMax = 0; 

	public BJCAIdentityType bjcaIdentityType = BJCAIdentityType.NoIdentity;
	public String customizeIdentityTransId = "";
	
	/**
	 * Deletes every entry with the given index, so duplicates all go; it always returns 0, and a
	 * null list throws NullPointerException.
	 */
	private int removeEvidenceByIndex(int ei, ArrayList<HashEvidenceObj> list) {
		Iterator<HashEvidenceObj> it = list.iterator();
		while (it.hasNext()) {
			if (it.next().index == ei) {
				it.remove();
			}
		}
		return 0;
	}
	
	/**
	 * Returns 0 without change when the evidence tree is absent. Unlike addEvidence, any type
	 * outside the sound and video groups is routed to the photo list.
	 */
	protected int removeEvidence(Signature sig, int ei, DataType evidenceType) {
		int ret = 0;
		if (sig.Points != null && sig.Points.CertOID != null && sig.Points.CertOID.BioFeature != null) {
			switch (evidenceType) {
			case MEDIA_AU:
			case MEDIA_AIFF:
			case MEDIA_WAVE:
			case MEDIA_MIDI:
				ret = removeEvidenceByIndex(ei, sig.Points.CertOID.BioFeature.SoundArray);
				break;
			case MEDIA_MP4:
			case MEDIA_M4V:
			case MEDIA_3G2:
			case MEDIA_3GP2:
			case MEDIA_3GP:
			case MEDIA_3GPP:
				ret = removeEvidenceByIndex(ei, sig.Points.CertOID.BioFeature.VideoArray);
				break;
			default:
				ret = removeEvidenceByIndex(ei, sig.Points.CertOID.BioFeature.PhotoArray);
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Creates each missing level of the evidence tree first, and a null format falls back to
	 * OTHER_TYPES_OF_EVIDENCE.
	 */
	protected int addEvidence(Signature sig, int ei, String evidenceBase64,
			BioType evidenceFormat, DataType evidenceType) {
		int ret = 0;
		if (sig.Points == null) {
			sig.Points = new PlainData();
		}
		if (sig.Points.CertOID == null) {
			sig.Points.CertOID = new CertOID();
		}
		if (sig.Points.CertOID.BioFeature == null) {
			sig.Points.CertOID.BioFeature = new BioFeature();
		}
		if (evidenceFormat == null) {
			evidenceFormat = BioType.OTHER_TYPES_OF_EVIDENCE;
		}
		if (ei > eviIndex) {
			eviIndex = ei;
		}
		synchronized (this) {

			// 由类型名生成MIME类型，如 MEDIA_MP4 -> media/mp4
			String mime = evidenceType.toString().split("_")[0].toLowerCase() + "/"
					+ evidenceType.toString().split("_")[1].toLowerCase();
			switch (evidenceType) {
			case MEDIA_AU:
			case MEDIA_AIFF:
			case MEDIA_WAVE:
			case MEDIA_MIDI:
				sig.Points.CertOID.BioFeature.addSoundEvidence(ei, evidenceBase64, evidenceFormat, mime);
				break;
			case MEDIA_MP4:
			case MEDIA_M4V:
			case MEDIA_3G2:
			case MEDIA_3GP2:
			case MEDIA_3GP:
			case MEDIA_3GPP:
				sig.Points.CertOID.BioFeature.addVideoEvidence(ei, evidenceBase64, evidenceFormat, mime);
				break;
			case IMAGE_GIF:
			case IMAGE_PNG:
			case IMAGE_JPEG:
				sig.Points.CertOID.BioFeature.addPhotoEvidence(ei, evidenceBase64, evidenceFormat, mime);
				break;
			default:
				// For types outside the three groups nothing is stored and this code is returned,
				// while the tree built above remains.
				ret = 31000503;
				break;
			}
		}
		return ret;
	}
	
	/**
	 * Runs only while a bitmap is held: it compresses it to PNG, recycles it and clears the field,
	 * so a second call does nothing until setSignature is called again. NO_WRAP keeps the Base64
	 * text free of line breaks.
	 */
	protected void encodeImage() {
		if (signature != null) {
			try {
				ByteArrayOutputStream bao = new ByteArrayOutputStream();
				signature.compress(Bitmap.CompressFormat.PNG, 100, bao);
				bao.flush();
				signature.recycle();
				signature = null;
				Image = Base64.encodeToString(bao.toByteArray(), Base64.NO_WRAP);
				ImageFMT = "image/png";
				bao.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 返回CID
	 * @return	CID
	 */
	public int getCid() {
		return Cid;
	}
	
	public int getEviIndex() {
		return eviIndex;
	}
	
	/**
	 * 设置签名的位图
	 * @param signature 签名的位图
	 */
	public void setSignature(Bitmap signature) {
		// Only the reference is kept; encodeImage later recycles this bitmap, so the caller must
		// not draw from it afterwards.
		this.signature = signature;
	}
	
}
