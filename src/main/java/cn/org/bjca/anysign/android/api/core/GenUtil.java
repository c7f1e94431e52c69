/*
 * Builds the encrypted upload datagrams for handwritten-signature and seal-signing data. Each
 * builder creates a session key through the security interface and wraps it with the server
 * certificate. It then serializes a form structure to JSON, encrypts it with the session key and
 * Base64-encodes it. Finally it adds a CRC32 digest of that encoded text and serializes the root
 * object. The batch builders emit one datagram per sign rule, all sharing one session key. Every
 * builder rewrites shared state in the memcache it is given, such as its signatures list, assigned
 * rules or pruned seal lists, so that state changes outlive the call.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import cn.org.bjca.anysign.android.R3.api.TemplateList;
import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.core.core.bean.Digest;
import cn.org.bjca.anysign.android.api.core.core.bean.IdentityVerification;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealAnySignRoot;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealCertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealDigest;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealFormInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.AnySignRoot;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.BioFeature;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.CertOID;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Device;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.ExtInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.FormInfo;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.P10Data;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.Script;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BJCAIdentityType;
import cn.org.bjca.anysign.android.api.core.domain.Constants;
import cn.org.bjca.anysign.android.api.core.utils.ActivityScreenUtils;
import cn.org.bjca.anysign.android.api.core.utils.ScriptDataUtil;
import cn.org.bjca.anysign.android.api.core.utils.codec.DataCodec;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyRecord;
import cn.org.bjca.wsecx.WSecXInterfaceImpl;

import java.util.ArrayList;
import java.util.List;

public class GenUtil {

	/**
	 * 筛选出已有签名图片的签名对象,没有图片的剔除掉
	 */
	private static ArrayList<Signature> filterSignaturesWithImage(ArrayList<Signature> signatureObjs_sw) {
		// Returns a new list, keeping input order, of the entries whose Image is non-null. The
		// input list is not changed, and an empty input gives an empty list.
		ArrayList<Signature> signatureObjs_handle = new ArrayList<Signature>();
		for (Signature signObj : signatureObjs_sw) {
			if (signObj.Image != null) {
				signatureObjs_handle.add(signObj);
			}
		}
		return signatureObjs_handle;
	}

	/**
	 * Produces one datagram per sign rule in sm, and the template at the same index i supplies the
	 * work-order number and an extra data object. Returns null if any step throws, if there are
	 * fewer templates than rules, or if a template is null.
	 */
	public final static List<String> getBatchUploadDataGram(Context context, AnysignMemcacheR3 sm, ConfigManager configManager, AnySignMemcache mm) {
		List<String> lstDatagram = null;
		try {
			// 生成SignRoot,添加JsonStr
			//1. 生成HeaderInfo信息
			WSecXInterfaceImpl WSecX = DataCodec.getSecurityInterface(context);
			// The key is created once, before the loop, so every datagram in the list is encrypted
			// with the same session key; only its RSA wrapping is recomputed per iteration.
			byte[] sessionkey = WSecX.genRandom(24);// 24
			sessionkey = WSecX.Base64Decode(sessionkey);

			String cert = configManager.getServerCert();
			// i indexes both the rule list and the template list, so the two must line up entry
			// for entry.
			int count = sm.getmSignRules().size();
			List<SignRule> signRules = sm.getmSignRules();
			lstDatagram = new ArrayList<String>();
			
			for (int i = 0; i < count; i++) {
				AnySignRoot root = new AnySignRoot();
				FormInfo formInfo = new FormInfo();

				root.Version = "4.7";
				root.EncKey = WSecX.RSAPubKeyEncrypt(sessionkey, cert);
				root.EncCertSN = WSecX.getCertInfo(cert, (byte) 2);

				{// E. 生成DataStructure的拟签署文件内容与散列
					formInfo.WONo = sm.getTemplateLists().getTemplateAt(i).getWONo();
					formInfo.WOHash = DataCodec.hash(sm.getTemplateLists().getTemplateAt(i).getWONo().getBytes());
					formInfo.Channel = mm.getChannel();

					/**
					 * 根据签名规则动态遍历签名位置
					 */
					mm.getSignatures().clear();
					List<SignatureObj> lstSoj = mm.getSignatureObjs();
					List<CommentObj> lstCoj = mm.getCommentObjs();
					
					//签章的判断
					int signIndex = sm.getCid() + 200;
					for (int j = 0; j < lstSoj.size(); j++) {
						if (lstSoj.get(j).Cid == signIndex) {
							//将该次签名位置的规则给对应的签名
							lstSoj.get(j).SignRule = signRules.get(i);
							break;
						}
					}

					// Signature objects go in first, then comment objects, and that order is kept
					// in USignArray.
					for (int j = 0; j < lstSoj.size(); j++) {
						mm.getSignatures().add(lstSoj.get(j));
					}
					for (int j = 0; j < lstCoj.size(); j++) {
						mm.getSignatures().add(lstCoj.get(j));
					}
					formInfo.USignArray = filterSignaturesWithImage(mm.getSignatures());
					
					ArrayList<DataObj> dataList = mm.getDatas();
					// A shallow copy, so appending the template's data object does not add it to
					// mm's own data list.
					ArrayList<DataObj> dataListCopy = new ArrayList<DataObj>();
					for (int j = 0; j < dataList.size(); j++) {
						dataListCopy.add(dataList.get(j));
					}
					
					TemplateList tl = sm.getTemplateLists();
					// Returning here abandons the datagrams already built in earlier iterations.
					if (i >= tl.getSize())
						return null;
					OriginalContent oc = tl.getTemplateAt(i);
					if (oc == null)
						return null;
					DataObj doTmp = new DataObj();
					doTmp.Cid = oc.Cid;
					doTmp.Data = oc.Data;
					doTmp.OwnerCid = oc.OwnerCid;
					doTmp.PDFCrdRule = oc.PDFCrdRule;
					dataListCopy.add(doTmp);
					
					formInfo.DataArray = dataListCopy;
					formInfo.CachetArray = mm.getCachets();
					formInfo.ExtInfo = new ExtInfo();
					// IsUnit is set only when at least one cachet is present.
					if (mm.getCachets() != null && mm.getCachets().size() > 0)
						formInfo.IsUnit = true;
				}

				{// F.加密DataStructure
					// The form JSON is taken as UTF-8 bytes before encryption, and NO_WRAP keeps
					// the Base64 text on a single line.
					byte[] formInfoBytes = formInfo.getJsonStr().getBytes("UTF-8");
					formInfoBytes = DataCodec.encrypt(formInfoBytes, sessionkey);

					root.EncData = Base64.encodeToString(formInfoBytes, Base64.NO_WRAP);

				}
				{// 生成EcnDataStructure的摘要值(CRC32)

					root.Digest = new Digest();
					root.Digest.Alg = "CRC32";
					// The CRC32 is taken over the Base64 text, not over the raw ciphertext.
					root.Digest.Value = DataCodec.crc32(root.EncData.getBytes());
				}

				// Datagrams are appended in the same order as the sign rules.
				lstDatagram.add(root.getJsonStr());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure discards the whole list instead of returning a partial one.
			lstDatagram = null;
		}
		return lstDatagram;
	}
	
	/**
	 * Takes its rules from the first signature object, which must be a BatchSignatureObj. An empty
	 * list or a different type throws inside the try, and the method then returns null.
	 */
	public final static List<String> getCoreMSPSUploadDataGram(Context context, ConfigManager configManager, AnySignMemcache mm) {
		List<String> lstDatagram = null;
		try {
			// 生成SignRoot,添加JsonStr
			//1. 生成HeaderInfo信息
			WSecXInterfaceImpl WSecX = DataCodec.getSecurityInterface(context);
			byte[] sessionkey = WSecX.genRandom(24);// 24
			sessionkey = WSecX.Base64Decode(sessionkey);

			String cert = configManager.getServerCert();
			lstDatagram = new ArrayList<String>();
			
			BatchSignatureObj bso = (BatchSignatureObj)mm.getSignatureObjs().get(0);
			// The batch object's image size is used as the offset basis for every rule.
			int width = bso.ImageSize.Width;
			int height = bso.ImageSize.Height;
					
			int size = bso.getSignRules().size();
			for (int i = 0; i < size; i++) {
				AnySignRoot root = new AnySignRoot();
				FormInfo formInfo = new FormInfo();

				root.Version = "4.7";
				root.EncKey = WSecX.RSAPubKeyEncrypt(sessionkey, cert);
				root.EncCertSN = WSecX.getCertInfo(cert, (byte) 2);

				{// E. 生成DataStructure的拟签署文件内容与散列
					formInfo.WONo = mm.getWONo();
					formInfo.WOHash = DataCodec.hash(mm.getWONo().getBytes());
					formInfo.Channel = mm.getChannel();

					/**
					 * 根据签名规则动态遍历签名位置
					 */
					mm.getSignatures().clear();
					List<SignatureObj> lstSoj = mm.getSignatureObjs();
					
					for (int j = 0; j < lstSoj.size(); j++) {
						SignatureObj signObj  = lstSoj.get(j);
						
						//将该次签名位置的规则给对应的签名
						signObj.SignRule = bso.getSignRules().get(i);
						signObj.SignRule.applyOffset(configManager, width, height);
						mm.getSignatures().add(signObj);
					}
					
					List<CommentObj> lstCoj = mm.getCommentObjs();
					for (int j = 0; j < lstCoj.size(); j++) {
						mm.getSignatures().add(lstCoj.get(j));
					}
					formInfo.USignArray = filterSignaturesWithImage(mm.getSignatures());
					
					ArrayList<DataObj> dataList = mm.getDatas();
					// Unlike the batch builder, this passes mm's own data list with no copy.
					formInfo.DataArray = dataList;
					formInfo.CachetArray = mm.getCachets();
					formInfo.ExtInfo = new ExtInfo();
					if (mm.getCachets() != null && mm.getCachets().size() > 0)
						formInfo.IsUnit = true;
				}

				{// F.加密DataStructure
					byte[] formInfoBytes = formInfo.getJsonStr().getBytes("UTF-8");
					formInfoBytes = DataCodec.encrypt(formInfoBytes, sessionkey);

					root.EncData = Base64.encodeToString(formInfoBytes, Base64.NO_WRAP);

				}
				{// 生成EcnDataStructure的摘要值(CRC32)

					root.Digest = new Digest();
					root.Digest.Alg = "CRC32";
					root.Digest.Value = DataCodec.crc32(root.EncData.getBytes());
				}

				lstDatagram.add(root.getJsonStr());
			}
		} catch (Exception e) {
			e.printStackTrace();
			lstDatagram = null;
		}
		return lstDatagram;
	}

	/**
	 * Builds one seal-signing datagram. It prunes empty seal signatures and empty remarks from
	 * mm's lists in place and attaches identity-verification details from the recorded
	 * identifications.
	 */
	public final static String getMSDSUploadDataGram(Context context, ConfigManager configManager, AnySignSealMemcache mm) {

		String jsonStr = null;
		WSecXInterfaceImpl WSecX = DataCodec.getSecurityInterface(context);
		SealAnySignRoot root = new SealAnySignRoot();
		SealFormInfo formInfo = new SealFormInfo();
		try {
			byte[] sessionkey = WSecX.genRandom(24);// 24
			sessionkey = WSecX.Base64Decode(sessionkey);

			String cert = configManager.getServerCert();

			root.PROModel = "MSDS";
			root.Version = Constants.SealSign_Version;
			root.EncKey = WSecX.RSAPubKeyEncrypt(sessionkey, cert);
			root.EncCertSN = WSecX.getCertInfo(cert, (byte) 2);

			{// E. 生成DataStructure的拟签署文件内容与散列
				formInfo.Channel = mm.getChannel();
				// A non-empty seal-specific algorithm overwrites the global default, so later
				// readers of Default_Cert_EncAlg also see it.
				if (!AnySignBuild.SealSign_Default_Cert_EncAlg.equals("")) {
					AnySignBuild.Default_Cert_EncAlg = AnySignBuild.SealSign_Default_Cert_EncAlg;
				}

				formInfo.EncAlg = AnySignBuild.Default_Cert_EncAlg;
				formInfo.RawHash = mm.getOriginal().hashBase64;
				formInfo.Original = mm.getOriginal();

				ArrayList<SealSignObj> listObj = mm.getSealSignObjs();
				// The loop walks a shallow clone so that removing from the real list does not
				// disturb the iteration.
				ArrayList<SealSignObj> listObjClone = (ArrayList<SealSignObj>) listObj.clone();
				for (SealSignObj p : listObjClone) {
					// Seal signatures with null or empty Content are dropped from mm's list and so
					// never reach USignArray.
					if (p.Content == null || p.Content.equals("")) {
						listObj.remove(p);
					} else {
						if (p.Points.CertOID == null) {
							p.Points.CertOID = new SealCertOID();
						}
						if (p.Points.CertOID.IdentityVerification == null) {
							p.Points.CertOID.IdentityVerification = new IdentityVerification();
						}
						
						int  signIndex = p.signIndex;
						// Indexes of 200 or more are shifted down for the lookup, e.g. 205 becomes
						// 5; lower indexes are used unchanged.
						if(p.signIndex >= 200) {
							signIndex = p.signIndex - 200;
						}
						
						if(mm.getIdenfityObjs() !=null){
							for (IdentifyRecord record : mm.getIdenfityObjs()) {
								// Each matching record overwrites the fields, so the last match
								// wins. Identity types other than the two handled leave the fields
								// as they were.
								if(record.signIndex==signIndex) {		
									if(record.identityType == BJCAIdentityType.BJCAID2F) {
										p.Points.CertOID.IdentityVerification.Type = "bjca-online";
										p.Points.CertOID.IdentityVerification.Content = "TransId:" + record.transId;
									}else if(record.identityType == BJCAIdentityType.CustomizeIdentity) {
										p.Points.CertOID.IdentityVerification.Type = "custom";
										p.Points.CertOID.IdentityVerification.Content = record.transId;
									}
								}
							}
						}

						ArrayList<SealCommentObj> listRemark = p.RemarkArray;
						// The same clone-then-remove approach is used for remarks. RemarkArray
						// must be non-null, otherwise the call fails and returns null.
						ArrayList<SealCommentObj> listRemarkClone = (ArrayList<SealCommentObj>) listRemark.clone();

						for (SealCommentObj remark : listRemarkClone) {
							if (remark.Content == null || remark.Content.equals("")) {
								listRemark.remove(remark);
							}
						}
					}
				}
				// This is the pruned list, since listObj is the same list that mm returns.
				formInfo.USignArray = mm.getSealSignObjs();

			}

			{// F.加密DataStructure
				byte[] formInfoBytes = formInfo.getJsonStr().getBytes("UTF-8");
				formInfoBytes = DataCodec.encrypt(formInfoBytes, sessionkey);

				root.EncData = Base64.encodeToString(formInfoBytes, Base64.NO_WRAP);

			}
			{// 生成EcnDataStructure的摘要值(CRC32)

				root.Digest = new SealDigest();
				root.Digest.Alg = "CRC32";
				root.Digest.Value = DataCodec.crc32(root.EncData.getBytes());
			}

			jsonStr = root.getJsonStr();
		} catch (Exception e) {
			e.printStackTrace();
			jsonStr = null;
		}
		return jsonStr;
	}

	/**
	 * Builds a single datagram holding all signature and comment objects, with no per-rule loop
	 * and no offset handling.
	 */
	public final static String getMSPSUploadDataGram(Context context, ConfigManager configManager,
			AnySignMemcache mm) {
		String s = null;
		WSecXInterfaceImpl WSecX = DataCodec.getSecurityInterface(context);
		AnySignRoot root = new AnySignRoot();
		FormInfo formInfo = new FormInfo();
		try {
			byte[] sessionkey = WSecX.genRandom(24);// 24
			sessionkey = WSecX.Base64Decode(sessionkey);

			String cert = configManager.getServerCert();

			root.Version = "4.7";
			root.EncKey = WSecX.RSAPubKeyEncrypt(sessionkey, cert);
			root.EncCertSN = WSecX.getCertInfo(cert, (byte) 2);

			{// E. 生成DataStructure的拟签署文件内容与散列
				formInfo.WONo = mm.getWONo();
				formInfo.WOHash = DataCodec.hash(mm.getWONo().getBytes());
				formInfo.Channel = mm.getChannel();

				mm.getSignatures().clear();
				List<SignatureObj> lstSoj = mm.getSignatureObjs();
				for (int j = 0; j < lstSoj.size(); j++) {
					mm.getSignatures().add(lstSoj.get(j));
				}
				List<CommentObj> lstCoj = mm.getCommentObjs();
				for (int j = 0; j < lstCoj.size(); j++) {
					mm.getSignatures().add(lstCoj.get(j));
				}
				
				formInfo.USignArray = filterSignaturesWithImage(mm.getSignatures());
				
				formInfo.DataArray = mm.getDatas();
				formInfo.CachetArray = mm.getCachets();
				formInfo.ExtInfo = new ExtInfo();
				if (mm.getCachets() != null && mm.getCachets().size() > 0)
					formInfo.IsUnit = true;
			}

			{// F.加密DataStructure
				byte[] formInfoBytes = formInfo.getJsonStr().getBytes("UTF-8");
				formInfoBytes = DataCodec.encrypt(formInfoBytes, sessionkey);

				root.EncData = Base64.encodeToString(formInfoBytes, Base64.NO_WRAP);

			}
			{// 生成EcnDataStructure的摘要值(CRC32)

				root.Digest = new Digest();
				root.Digest.Alg = "CRC32";
				root.Digest.Value = DataCodec.crc32(root.EncData.getBytes());
			}

			s = root.getJsonStr();
		} catch (Exception e) {
			e.printStackTrace();
			s = null;
		}
		return s;
	}

	/**
	 * Fills the handwriting track of a PlainData, creating any missing nested objects, and returns
	 * it; a null input gets a new instance. When identityType is null, any existing
	 * IdentityVerification is left untouched.
	 */
	public final static PlainData setEncodedTrackInfo(Context context, Signer mSigner, PlainData mPlainData,
			int colorPen, String points, int pointsCnt,int Width, int height,String identityType ,String transactionId) {
		// add script info
		if (mPlainData == null)
			mPlainData = new PlainData();
		if (mPlainData.P10Data == null)
			mPlainData.P10Data = new P10Data();
		if (mPlainData.CertOID == null)
			mPlainData.CertOID = new CertOID();
        mPlainData.CertOID.IDNumber = mSigner.IDNumber;
        mPlainData.CertOID.IDType = mSigner.IDType;
        if (mPlainData.CertOID.BioFeature == null)
            mPlainData.CertOID.BioFeature = new BioFeature();
        if (mPlainData.CertOID.BioFeature.Script == null)
            mPlainData.CertOID.BioFeature.Script = new Script();
        
        if(identityType!=null){
        	if (mPlainData.CertOID.IdentityVerification == null)
        		mPlainData.CertOID.IdentityVerification = new IdentityVerification();
        	
        	mPlainData.CertOID.IdentityVerification.Type = identityType;
        	// Only the "bjca-online" type gets the "TransId:" prefix; any other type stores
        	// transactionId as given.
        	if("bjca-online".equals(identityType)){
            	mPlainData.CertOID.IdentityVerification.Content = "TransId:" + transactionId;
        	}else {
            	mPlainData.CertOID.IdentityVerification.Content = transactionId;
        	}
		}

        Script sc = mPlainData.CertOID.BioFeature.Script;
        // The mask keeps only the low 24 colour bits and drops alpha, e.g. 0xFFFF0000 becomes
        // "16711680" and opaque black becomes "0".
        sc.Color = Integer.toString(colorPen & 0xFFFFFF);
        sc.Data = ScriptDataUtil.encode(points);
        sc.Count = String.valueOf(pointsCnt);
        
        // A fresh Device replaces any earlier one on every call.
        sc.Device = new Device();
        sc.Device.Width = 99999;
        sc.Device.Height = 99999;
        sc.Device.DeviceID = ActivityScreenUtils.getDeviceId(context);
        sc.Device.DeviceName = "ANDROID_PAD_" + Build.MODEL;
        sc.Device.DriverVer = "AnySignMiniCoreV2.6.4";
        sc.Device.PressMax = "1024";
        sc.Device.SampleRate = "1024";
        // The reference size comes from the caller; the signature listener passes the screen size
        // scaled by the double-view factor.
        sc.RefHeight = height;
        sc.RefWidth = Width;

        // ClientOS is never created here, so it must already be non-null on the passed PlainData,
        // or this line throws.
        mPlainData.CertOID.ClientOS.DeviceID = ActivityScreenUtils.getDeviceId(context);
        return mPlainData;
    }
}
