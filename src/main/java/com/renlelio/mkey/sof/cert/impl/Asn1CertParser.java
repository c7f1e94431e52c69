/*
 * Extracts certificate fields, builds Base64 public-key or P10 request packages, and reads
 * certificate extensions, each by calling the shared ASN1Methods instance and turning its output
 * buffers into strings. parseCertInfo requests one item identifier at a time and routes each
 * successful result, by its position in the request list, into a CertInfo and two CertDN objects.
 * buildCertRequest chooses between passing a key through, wrapping it, or building a P10 package,
 * based on signType, algorithm and usage. getCertExtension trims a fixed buffer to its last
 * non-zero byte before encoding. A failed helper call shows up as an unset field or a null return.
 */
package com.renlelio.mkey.sof.cert.impl;

import com.renlelio.SecureCredential.CoreComponent.ASN1Methods;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.core.cert.service.CertParser;
import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.session.SessionProvider;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.entity.CertDN;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ConfigStore;
import com.renlelio.mkey.sof.utils.DateUtil;
import com.renlelio.mkey.sof.utils.LogHelper;
import com.renlelio.mkey.sof.utils.StringUtil;

import java.util.Arrays;
import java.util.List;

public class Asn1CertParser implements CertParser {

    /**
     * Shared ASN1Methods instance that every parsing and encoding method here calls into; it is
     * set once in the constructor.
     */
    private ASN1Methods asn1Methods;
    private ContainerStore certSerializer;
    private SofDevice keyPairHandler;
    private String sourceName;
    private Integer keyLength;
    private ConfigStore configStore;

    /**
     * 构造方法，进行初始化
     */
    public Asn1CertParser() {
        // The device, container store and config store come from the process-wide ServiceManager,
        // so they are the same cached objects other callers get. The config store is created or
        // refreshed with the context last passed to ServiceManager.getInstance(Context).
        SessionProvider sessionProvider = ServiceManager.getDefaultInstance();
        keyPairHandler = sessionProvider.getSofDevice();
        certSerializer = sessionProvider.getContainerStore();
        if (configStore == null)
            configStore = sessionProvider.getConfigStore();

        asn1Methods = ASN1Methods.getInstance();

    }

    @Override
    public CertInfo parseCertInfo(byte[] certBytes) {
        // Dispatch uses the loop index i, not the identifier, so position k of itemArray must
        // match case k. For example, i = 4 requests item 508, and its bytes become the Base64
        // public key. Items whose call does not return SAR_OK are skipped, and their CertInfo
        // fields stay unset.
        CertInfo certInfo = new CertInfo();
        // issuer and subject are filled one field at a time across many iterations and reattached
        // to certInfo after each. certInfo therefore gets an issuer or subject only if at least
        // one of that name's items was read.
        CertDN issuer = new CertDN();
        CertDN subject = new CertDN();
        Integer iBufLen = 300;
        // 依次读取的证书项标识，顺序与下方 case 对应
        int[] itemArray = {501, 502, 505, 506, 508, 507, 503, 509, 512, 510, 513, 511, 514, 517, 520, 518, 521, 519, 515};
        byte[] pbBuffer = new byte[300];
        for (int i = 0; i < itemArray.length; i++) {
            // A fresh 300-byte buffer per item stops bytes from a longer earlier value showing up
            // in a shorter later one.
            pbBuffer = new byte[300];
            int ulName = itemArray[i];
            int iSuccessFlag = asn1Methods.SKFGetCertItem(certBytes, certBytes.length, ulName, pbBuffer, iBufLen);
            if (iSuccessFlag == SecureResultConstant.SAR_OK.getResultCode()) {
                // destBuff copies the first iBufLen bytes of pbBuffer. The text cases decode it
                // with new String, which uses the platform default charset.
                byte[] destBuff = new byte[iBufLen];
                System.arraycopy(pbBuffer, 0, destBuff, 0, iBufLen);
                if (destBuff.length > 0) {
                    switch (i) {
                        case 0:
                            certInfo.setVersion(StringUtil.bytesToHex(destBuff) + "");
                            LogHelper.error("---解析证书信息项----->>", "---版本号--->>>" + StringUtil.bytesToHex(destBuff));
                            break;
                        case 1:
                            certInfo.setSerial(StringUtil.bytesToHex(destBuff));
                            LogHelper.error("---解析证书信息项----->>", "---序列号--->>>" + StringUtil.bytesToHex(destBuff));
                            break;
                        case 2:
                            // The start date and the end date in case 3 both go through
                            // DateUtil.formatDate with a null second argument before being stored.
                            String sStart = DateUtil.formatDate(new String(destBuff), null);
                            certInfo.setStartDate(sStart);
                            LogHelper.error("---解析证书信息项----->>", "---起始日期--->>>" + sStart);
                            break;
                        case 3:
                            String sEnd = DateUtil.formatDate(new String(destBuff), null);
                            certInfo.setEndDate(sEnd);
                            LogHelper.error("---解析证书信息项----->>", "---结束日期--->>>" + sEnd);
                            break;
                        case 4:
                            String sPubKey;
                            // The key is encoded from pbBuffer, not destBuff, with the same
                            // length. If Base64 encoding throws, the break leaves the public key
                            // unset and the loop moves on to the next item.
                            try {
                                sPubKey = Base64Util.encode(pbBuffer, iBufLen);
                            } catch (Exception ex) {
                                break;
                            }
                            LogHelper.error("---解析证书信息项----->>", "---公钥--->>>" + sPubKey);
                            certInfo.setPublicKey(sPubKey);
                            break;
                        case 5:
                            String subject_commonname = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---commonname--->>>" + subject_commonname);

                            certInfo.setSubjectCN(subject_commonname);
                            break;
                        case 6:
                            String issuer_commonname = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---证书颁发者通用名--->>>" + issuer_commonname);
                            issuer.setCommonName(issuer_commonname);
                            certInfo.setIssuer(issuer);
                            break;
                        case 7:
                            String issuer_cn = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---证书颁发者国家名--->>>" + issuer_cn);
                            issuer.setCN(issuer_cn);
                            certInfo.setIssuer(issuer);
                            break;
                        case 8:
                            String subject_cn = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---用户国家名--->>>" + subject_cn);
                            subject.setCN(subject_cn);
                            certInfo.setSubject(subject);
                            break;
                        case 9:
                            String issuer_org = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---证书发放者组织名--->>>" + issuer_org);
                            issuer.setOrg(issuer_org);
                            certInfo.setIssuer(issuer);
                            break;
                        case 10:
                            String subject_org = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---用户组织名--->>>" + subject_org);
                            subject.setOrg(subject_org);
                            certInfo.setSubject(subject);
                            break;
                        case 11:
                            String issuer_ou = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---证书发放者部门名--->>>" + issuer_ou);
                            issuer.setOU(issuer_ou);
                            certInfo.setIssuer(issuer);
                            break;
                        case 12:
                            String subject_ou = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---用户部门名--->>>" + subject_ou);
                            subject.setOU(subject_ou);
                            certInfo.setSubject(subject);
                            break;
                        case 13:
                            String issuer_location = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---证书发放者城市名--->>>" + issuer_location);
                            issuer.setL(issuer_location);
                            certInfo.setIssuer(issuer);
                            break;
                        case 14:
                            String subject_location = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---用户城市名--->>>" + subject_location);
                            subject.setL(subject_location);
                            certInfo.setSubject(subject);
                            break;
                        case 15:
                            String issuer_state = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---证书发放者省州名--->>>" + issuer_state);
                            issuer.setS(issuer_state);
                            certInfo.setIssuer(issuer);
                            break;
                        case 16:
                            String subject_state = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---用户省州名--->>>" + subject_state);
                            subject.setS(subject_state);
                            certInfo.setSubject(subject);
                            break;
                        case 17:
                            String issuer_email = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---证书发放者EMAIL--->>>" + issuer_email);
                            issuer.setEmail(issuer_email);
                            certInfo.setIssuer(issuer);
                            break;
                        case 18:
                            String subject_email = new String(destBuff);
                            LogHelper.error("---解析证书信息项----->>", "---用户EMAIL--->>>" + subject_email);
                            subject.setEmail(subject_email);
                            certInfo.setSubject(subject);
                            break;
                    }
                }

            }
        }

        return certInfo;
    }


    /**
     * Returns the Base64 form of requestLen bytes of signkeyBytes when rv ends at 0, otherwise
     * null. signType 1 and 3 yield a public-key package and 2 yields a P10 request. Any other
     * signType keeps rv at -1 and returns null.
     */
    @Override
    public String buildCertRequest(Long hApplicationHandle,
                                   String pszContainerName,
                                   int signType,
                                   byte[] signPublicKey,
                                   Integer signPublicKeyLen,
                                   String pszSubject,
                                   int ulAlgId,
                                   int ulUsage) {
        String csr = null;


        // These are the defaults for the wrapping paths: a 1024-byte output buffer and length 201
        // handed to the helper. The pass-through paths replace both with the caller's key and
        // length.
        byte[] signkeyBytes = new byte[1024];
        Integer requestLen = 201;
        int rv = -1;
        LogHelper.error("--------algorithm-------->", ulAlgId + "....");
        if (1 == signType) {

            // Wrapping is skipped only when the algorithm is not 65536 and the usage is not 1.
            // Trace: ulAlgId 131328 with ulUsage 2 passes the key through unchanged. ulAlgId 65536
            // with any usage, or usage 1 with any algorithm, goes to SKFCreateSM2PublicKeyPkgByGm.
            if (ulAlgId != 65536 && ulUsage != 1) {
                rv = 0;
                requestLen = signPublicKeyLen;
                signkeyBytes = signPublicKey;
            } else {
                LogHelper.error("--------pubKeyBlobLen-------->", signPublicKeyLen + "....");
                // rv takes the helper's result, and the Base64 step below runs only when it is 0.
                rv = asn1Methods.SKFCreateSM2PublicKeyPkgByGm(signPublicKey, signPublicKeyLen, signkeyBytes, requestLen);
            }


        } else if (2 == signType) {
            // This ensures the P10 builder always receives a non-null subject string.
            if (pszSubject == null)
                pszSubject = "";
            // pubKey and pubKeyLen hold the key handed to the P10 builder. That is either the
            // wrapped form written into this 1024-byte buffer with length 321, or the caller's key
            // and length as given.
            Integer pubKeyLen = 321;
            byte[] pubKey = new byte[1024];

            // Wrapping happens only for this algorithm and usage pair. If wrapping fails, no
            // request is built and null is returned.
            if (ulAlgId == 131328 && ulUsage == 1) {
                int encapResult = asn1Methods.SKFCreateSM2PublicKeyPkgByGm(signPublicKey, signPublicKeyLen, pubKey, pubKeyLen);
                LogHelper.error("--------encapResult-------->", encapResult + "....");
                if (encapResult != 0) {
                    return csr;
                }
            } else {
                pubKey = signPublicKey;
                pubKeyLen = signPublicKeyLen;
            }
            LogHelper.error("--------keyLen-------->", pubKeyLen + "....");
            LogHelper.error("--------pubKeyBlobLen-------->", signPublicKeyLen + "....");
            LogHelper.error("--------pubkey-------->", Arrays.toString(signPublicKey) + "....");
            // The P10 package is written into signkeyBytes with requestLen still at 201, and this
            // result alone decides whether a string is returned.
            rv = asn1Methods.SKFCreateP10PublicKeyPkg(hApplicationHandle, pszContainerName, ulAlgId, pubKey, pubKeyLen, pszSubject, signkeyBytes, requestLen);
            LogHelper.error("--------encapResult1-------->", rv + "....");
        } else if (3 == signType) {

            // signType 3 passes the caller's key and length straight through, so the result is
            // just their Base64 form. For example, a 65-byte key yields the encoding of exactly
            // those 65 bytes.
            rv = 0;
            requestLen = signPublicKeyLen;
            signkeyBytes = signPublicKey;
        }
        if (rv == 0) {
            csr = Base64Util.encode(signkeyBytes, requestLen);

        }
        return csr;
    }

    /**
     * Asks SKFGetCertExtInfo for the extension named by objectID, writing into a 400-byte buffer,
     * then finds the length by scanning from the end. Returns null when the call fails or the
     * buffer holds no non-zero byte.
     */
    @Override
    public String getCertExtension(byte[] certBytes, int isCA, String objectID) {
        byte[] extInfo = new byte[400];
        Integer extInfoLen = 231;
        int result = asn1Methods.SKFGetCertExtInfo(certBytes, isCA, objectID, extInfo, extInfoLen);
        LogHelper.error("----证书扩展项--->>>", "---result--->>>" + result + "---" + Arrays.toString(extInfo));
        // 有效长度取最后一个非零字节之后的位置
        Integer eachLen = 0;
        // Worked case: if the last non-zero byte is at index 57, eachLen becomes 58 and 58 bytes
        // are encoded. Zero bytes at the very end of a real value are cut off in the same way.
        for (int i = 399; i >= 0; i--) {
            if (extInfo[i] != 0) {
                eachLen = i + 1;
                break;
            }
        }
        if (result == 0 && eachLen > 0) {
            return Base64Util.encode(extInfo, eachLen);
        }
        return null;
    }

    /**
     * Always returns null here, so callers of this parser must handle a missing list.
     */
    @Override
    public List<UserCert> getUserCerts() {
        return null;
    }

    /**
     * Empty override, so nothing runs here at finalization.
     */
    @Override
    public void finalize() {
    }

}
