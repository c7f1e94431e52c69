/*
 * Wraps the shared ASN1Methods routines to build and parse PKCS#7 attached signatures, detached
 * signatures and digital envelopes, plus P1 signature packages. Each method allocates fixed-size
 * output byte arrays and passes them with Integer length holders to one SKF call. A return of 0
 * means success; any other value yields null. On success, the first "length" bytes are
 * Base64-encoded, or in parseP7Envelope stored raw. extractP7Field is built on
 * parseP7AttachedSign. Some methods catch exceptions and return null, while others let them
 * propagate.
 */
package com.renlelio.mkey.sof.cert.impl;

import android.util.Base64;

import com.renlelio.SecureCredential.CoreComponent.ASN1Methods;
import com.renlelio.mkey.sof.cert.apply.SofSignerImpl;
import com.renlelio.mkey.sof.core.cert.service.CertResult;
import com.renlelio.mkey.sof.entity.P7EnvDataInfo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.LogHelper;

import java.util.Arrays;

/**
 * <p><strong>SM2算法信封与签名操作接口实现</strong>
 */
@SuppressWarnings("all")
public class Pkcs7Codec implements CertResult {
	

	
	/**
	 * One ASN1Methods object from getInstance, shared by every method of this instance.
	 */
	ASN1Methods mod =  ASN1Methods.getInstance();


	/**
	 * Returns one field as the Base64 string stored by parseP7AttachedSign; keyType 2, for
	 * example, yields getSignBlob. A parse failure, any keyType other than 1 to 3, or any
	 * exception gives null.
	 */
	@Override
	public String extractP7Field(byte[] source,/* 传入的P7源数据*/
			int keyType/*需要提取的返回数据类型1：提取明文2：提取签名值3：提取证书*/) {
		try {
			P7SignDataInfo p7SignDataInfo=parseP7AttachedSign(source);
			if (p7SignDataInfo==null) {
				return null;
			}
			if(keyType==1){
				return p7SignDataInfo.getPlainData();
			}else if(keyType==2){
				return p7SignDataInfo.getSignBlob();
			}else if(keyType==3){
				return  p7SignDataInfo.getCert();
			}
			return null;
		} catch (Exception ex) {
			return null;
		}
	}

	/**
	 * The output buffer is 2000 bytes, and the recipient key ID length is read from the array
	 * itself. A null pRecipientKeyID throws inside the try and ends as null, as does a nonzero
	 * return code.
	 */
	@Override
	public String createP7Envelope(byte[] pkgP7, int symAlgoId, int bEncryptData,
			byte[] pCert, int certLen, int recipientCount, byte[] pRecipientKeyID)
	{
		try {
			byte[] outP7= new byte[2000];
			Integer outLen = 247;
			int t = mod.SKFCreateP7EnvelopePkg(pkgP7, symAlgoId, bEncryptData, pCert, certLen, recipientCount, pRecipientKeyID, pRecipientKeyID.length, outP7, outLen);
			if(t == 0){
				LogHelper.error("---封装p7数字信封--->>>","---数字信封数据长度--->>>"+outLen);
				return Base64Util.encode(outP7,outLen);
			}else{
				return null;
			}
		} catch (Exception ex) {
			return null;
		}
	}
	/**
	 * Unlike createP7Envelope, this method has no try block, so exceptions propagate to the
	 * caller. A null cert, for instance, throws while it is being logged. signBlobLen bounds both
	 * the logged bytes and the bytes handed to the SKF call.
	 */
	@Override
	public String createP7AttachedSign(byte[] signBlob, Integer signBlobLen, byte[] cert,String inputData,int algorithm) {
		byte[] pkgP7 = new byte[2048];
		String p7AttachedData;
		Integer pkgP7SignLen = 258;
		LogHelper.error("-------eccSignatureBlob---->", Base64.encodeToString(signBlob, 0, signBlobLen, Base64.DEFAULT)+"....");
		LogHelper.error("-------eccSignatureBlobLen---->",  signBlobLen+"....");
		LogHelper.error("-------inputData---->", inputData+"....");
		LogHelper.error("-------cert---->", Base64.encodeToString(cert, 0, cert.length, Base64.DEFAULT)+"....");
		LogHelper.error("-------cert.length---->", cert.length+"....");
		LogHelper.error("-------algorithm---->", algorithm+"....");
		int t = mod.SKFCreateP7AttachedSignPkg(signBlob, signBlobLen, inputData,cert, cert.length,
				algorithm, pkgP7, pkgP7SignLen);
        if(t == 0){
			p7AttachedData = Base64Util.encode(pkgP7,pkgP7SignLen);
			return p7AttachedData;
		}else{
			return null;
		}
	}
	
	/**
	 * The signature length comes from signBlob.length, not from a separate argument. The input
	 * algorithm value 0x00020100 is replaced by 0x00000191 before the call; every other value is
	 * passed unchanged. The SKF return code is logged whatever its value.
	 */
	@Override
	public String createP7DetachedSign(byte[] signBlob,byte[] cert,String inputDatas,int algorithm){
		byte[] pkgP7 = new byte[2048];
		String p7AttachedData;
		Integer pkgP7SignLen = 268;
		LogHelper.error("-------eccSignatureBlob---->", Base64.encodeToString(signBlob, 0, signBlob.length, Base64.DEFAULT)+"....");
		LogHelper.error("-------eccSignatureBlobLen---->",  signBlob.length+"....");
		LogHelper.error("-------inputData---->", inputDatas+"....");
		LogHelper.error("-------cert---->", Base64.encodeToString(cert, 0, cert.length, Base64.DEFAULT)+"....");
		LogHelper.error("-------cert.length---->", cert.length+"....");
		LogHelper.error("-------algorithm---->", algorithm+"....");
		int algorithmNew=algorithm;
		if(algorithm==0x00020100){
			algorithmNew=0x00000191;
		}
		int t = mod.SKFCreateP7DetachedSignPkg(signBlob, signBlob.length, inputDatas,cert, cert.length,
				algorithmNew, pkgP7, pkgP7SignLen);
		LogHelper.error("-------封装结果---->", t+"....");
        if(t == 0){
			p7AttachedData = Base64Util.encode(pkgP7,pkgP7SignLen);
			return p7AttachedData;
		}else{
			return null;
		}
	}

	/**
	 * The buffer is trimmed with SofSignerImpl.copyBytes before the return code is checked. On
	 * failure the trimmed copy is simply discarded.
	 */
	@Override
	public byte[] parseP1Sign(byte[] pkgP1Sign) {
		byte[] signBlob = new byte[2048];
		Integer signBlobLen = 271;
		int t = mod.SKFAnalysisP1SignPkg(pkgP1Sign, pkgP1Sign.length, signBlob, signBlobLen);
		signBlob = SofSignerImpl.copyBytes(signBlob, signBlobLen);
        if(t == 0){

			// This returns a copy trimmed to signBlobLen.
			return signBlob;
		}else{
			return null;
		}
	}
	/**
	 * Output buffers: 700 bytes for the signature, 700 bytes for the signed content, and 2000
	 * bytes for the certificate. There is no try block here; extractP7Field catches any exception
	 * this method raises.
	 */
	@Override
	public P7SignDataInfo parseP7AttachedSign(byte[] pkgP7Sign) {
		byte[] eccSignatureBlob = new byte[700];
		Integer eccSignatureBlobLen = 311;
		byte[] pInData = new byte[700];
		Integer pInDataLen = 312;
		byte[] pCert = new byte[2000];
		Integer pCertLen = 313;
		Integer dwAlgId = 314;

		int t = mod.SKFAnalysisP7AttachedSignPkg(pkgP7Sign, pkgP7Sign.length, eccSignatureBlob, eccSignatureBlobLen, pInData, pInDataLen, pCert, pCertLen);



        if(t == 0){
			P7SignDataInfo p7SignDataInfo = new P7SignDataInfo();
			p7SignDataInfo.setAlgorithm(dwAlgId);
			p7SignDataInfo.setCert(Base64Util.encode(pCert, pCertLen));
			p7SignDataInfo.setCertLen(pCertLen);
			p7SignDataInfo.setPlainData(Base64Util.encode(pInData, pInDataLen));
			p7SignDataInfo.setSignBlob(Base64Util.encode(eccSignatureBlob, eccSignatureBlobLen));
			p7SignDataInfo.setSignBlobLen(eccSignatureBlobLen);
			return p7SignDataInfo;
		}else{
			return null;
		}
	}

	/**
	 * A detached signature carries no content, so only the certificate and signature fields are
	 * filled.
	 */
	@Override
	public P7SignDataInfo parseP7DetachedSign(byte[] pkgP7Sign) {
		byte[] eccSignatureBlob = new byte[700];
		Integer eccSignatureBlobLen = 263;
		byte[] pCert = new byte[2000];
		Integer pCertLen = 261;
		Integer dwAlgId = 267;

		int t = mod.SKFAnalysisP7DetachedSignPkg(pkgP7Sign, pkgP7Sign.length, eccSignatureBlob, eccSignatureBlobLen, pCert, pCertLen);

		
		if(t == 0){
			P7SignDataInfo p7SignDataInfo = new P7SignDataInfo();			
			p7SignDataInfo.setAlgorithm(dwAlgId);
			p7SignDataInfo.setCert(Base64Util.encode(pCert, pCertLen));
			p7SignDataInfo.setCertLen(pCertLen);
			p7SignDataInfo.setSignBlob(Base64Util.encode(eccSignatureBlob, eccSignatureBlobLen));
			p7SignDataInfo.setSignBlobLen(eccSignatureBlobLen);
			return p7SignDataInfo;
		}else{
			return null;
		}		
	}

	/**
	 * Encodes the first p1BlobLen bytes of a 2048-byte buffer to Base64. A nonzero return gives
	 * null.
	 */
	@Override
	public String createP1Sign(byte[] eCSignatureBlob) {
		byte[] p1Blob = new byte[2048];
		Integer p1BlobLen = 254;
		int t = mod.SKFCreateP1SignPkg(eCSignatureBlob, eCSignatureBlob.length, p1Blob, p1BlobLen);
		if(t == 0){
			return Base64Util.encode(p1Blob,p1BlobLen);
		}else{
			return null;
		}
	}

	/**
	 * Unlike the signature parsers, this method stores the whole byte arrays rather than Base64
	 * strings. Readers must use the stored length fields to know how many bytes are meaningful. An
	 * exception or a nonzero return gives null.
	 */
	@Override
	public P7EnvDataInfo parseP7Envelope(byte[] pkgP7Env) {
		byte[] pData = new byte[700];
		Integer pDataLen = 315;
		Integer dwSymAlgId = 316;
		byte[] pKeyData = new byte[200];
		Integer pKeyDataLen = 317;
		Integer dwAsymAlgId = 318;
		byte[] pCert = new byte[700];
		Integer pCertLen = 319;
		try {
			int t =mod.SKFAnalysisP7EnvelopePkg(pkgP7Env,pkgP7Env.length,pData,pDataLen,dwSymAlgId,pKeyData,pKeyDataLen,dwAsymAlgId);
			if(t == 0){
				P7EnvDataInfo p7EnvDataInfo = new P7EnvDataInfo();
				p7EnvDataInfo.setAsyAlgorithm(dwAsymAlgId);
				p7EnvDataInfo.setCert(pCert);
				LogHelper.error("----解析p7数字信封--->>>", "--cert-->>"+Arrays.toString(pCert)+"--certLen-->>"+pCertLen);

				p7EnvDataInfo.setCertLen(pCertLen);
				p7EnvDataInfo.setCipherData(pData);
				p7EnvDataInfo.setCipherDataLen(pDataLen);
				LogHelper.error("----解析p7数字信封--->>>", "--cipherData-->>"+Arrays.toString(pData)+"--cipherDataLen-->>"+pDataLen);

				p7EnvDataInfo.setKeyCipherData(pKeyData);
				p7EnvDataInfo.setKeyCipherDataLen(pKeyDataLen);
				LogHelper.error("----解析p7数字信封--->>>", "--keyCipherData-->>"+Arrays.toString(pKeyData)+"--keyCipherDataLen-->>"+pKeyDataLen);
				p7EnvDataInfo.setSymAlgorithm(dwSymAlgId);
				return p7EnvDataInfo;
			}
		}catch (Exception ex){
			return null;
		}
		return null;
	}
	

	/**
	 * Empty override: there is nothing to release here.
	 */
	@Override
	public void finalize() {
	}
}
