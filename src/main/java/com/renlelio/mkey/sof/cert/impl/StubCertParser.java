/*
 * Answers every CertParser call with fixed content and without touching any certificate or key.
 * parseCertInfo ignores its input and builds the same issuer and subject names each time.
 * buildCertRequest returns the Base64 encoding of a constant string, and getCertExtension hands
 * back the OID it was given. ServiceManager picks this class when secure_switch is "0".
 */
package com.renlelio.mkey.sof.cert.impl;

import com.renlelio.mkey.sof.core.cert.service.CertParser;
import com.renlelio.mkey.sof.session.SessionProvider;
import com.renlelio.mkey.sof.provider.ServiceManager;
import com.renlelio.mkey.sof.entity.CertDN;
import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.ConfigStore;

import java.util.List;

public class StubCertParser implements CertParser {
    private ConfigStore configStore;

    /**
     * The constructor only fetches the config store from the shared ServiceManager; it acquires no
     * device or ASN1 helper.
     */
    public StubCertParser() {
        SessionProvider sessionProvider = ServiceManager.getDefaultInstance();

        if (configStore == null)
            configStore = sessionProvider.getConfigStore();
    }

    /**
     * certBytes is never read, so any input, null included, produces the same field values. A new
     * CertInfo is built on each call, so a caller may modify the result without affecting later
     * calls.
     */
    @Override
    public CertInfo parseCertInfo(byte[] certBytes) {
        // 发证机构国家名
        StringBuffer commonNameBuf = new StringBuffer();
        commonNameBuf.append("CN");
        // 发证机构名称
        StringBuffer ownerBuf = new StringBuffer();
        ownerBuf.append("EXAMPLE CA");

        StringBuffer mailBuf = new StringBuffer();
        mailBuf.append("ca@mail.example");

        StringBuffer cityBuf = new StringBuffer();
        cityBuf.append("北京");

        StringBuffer stateBuf = new StringBuffer();
        stateBuf.append("北京");

        // commonNameBuf, cityBuf and stateBuf feed both issuerDN and subjectDN, so issuer and
        // subject carry identical CN, L and S values. Editing one of these buffers changes both
        // names.
        CertDN issuerDN = new CertDN();
        issuerDN.setCN(commonNameBuf.toString());
        issuerDN.setCommonName(ownerBuf.toString());
        issuerDN.setEmail(mailBuf.toString());
        issuerDN.setL(cityBuf.toString());
        issuerDN.setS(stateBuf.toString());

        CertInfo certInfo = new CertInfo();
        certInfo.setVersion("V1.0");
        certInfo.setEndDate("2018-07-01");
        certInfo.setIssuer(issuerDN);
        // 用户
        StringBuffer address_Buf = new StringBuffer();
        address_Buf.append("测试用户");
        StringBuffer user_mailBuf = new StringBuffer();
        user_mailBuf.append("user@mail.example");
        StringBuffer user_orgBuf = new StringBuffer();
        user_orgBuf.append("示例公司");
        StringBuffer user_ouBuf = new StringBuffer();
        user_ouBuf.append("开发部");
        CertDN subjectDN = new CertDN();
        subjectDN.setCN(commonNameBuf.toString());
        subjectDN.setL(cityBuf.toString());
        subjectDN.setS(stateBuf.toString());
        subjectDN.setCommonName(address_Buf.toString());

        subjectDN.setEmail(user_mailBuf.toString());
        subjectDN.setOrg(user_orgBuf.toString());
        subjectDN.setOU(user_ouBuf.toString());
        certInfo.setSubject(subjectDN);
        certInfo.setSerial("110245212");
        certInfo.setSignAlg("RSA");
        certInfo.setStartDate("2017-07-01");
        // subjectCN adds the prefix "commonName:" to the user name, so it differs from subjectDN's
        // common name, which holds the bare value.
        certInfo.setSubjectCN("commonName:" + address_Buf.toString());
        certInfo.setPublicKey("123");
        return certInfo;
    }

    @Override
    public String buildCertRequest(Long hApplicationHandle,
                                   String pszContainerName,
                                   int signType,
                                   byte[] pubKeyBlob,
                                   Integer pubKeyBlobLen,
                                   String pszSubject,
                                   int encryType,
                                   int usage) {
        // Every argument is ignored, including signType, so no combination of inputs yields null
        // here.
        return Base64Util.encode("encap_public_key".getBytes());
    }

    @Override
    public String getCertExtension(byte[] certInfo, int certType, String strForOId) {
        // Returns strForOId unchanged whatever certInfo and certType are; a null OID in gives null
        // out.
        return strForOId;
    }

    @Override
    public List<UserCert> getUserCerts() {
        return null;
    }


    @Override
    public void finalize() {
    }

    /**
     * This method is not part of CertParser; it returns a new UserCert whose fields this code
     * never sets.
     */
    public UserCert createUserCert() {
        UserCert userCert = new UserCert();
        return userCert;
    }

}
