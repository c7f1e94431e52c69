/*
 * parseCertInfo and getCertExtension read raw certificate bytes. buildCertRequest returns a String
 * request built from an application handle, a container name, a public key and a subject, and
 * getUserCerts takes no argument.
 */
package com.renlelio.mkey.sof.core.cert.service;

import com.renlelio.mkey.sof.entity.CertInfo;
import com.renlelio.mkey.sof.entity.UserCert;

import java.util.List;

/** Reads certificates and builds certificate requests (PKCS#10). */
public interface CertParser {

    CertInfo parseCertInfo(byte[] certBytes);

    String buildCertRequest(Long hApplicationHandle, String pszContainerName, int signType, byte[] signPublicKey,
            Integer signPublicKeyLen, String pszSubject, int ulAlgId, int ulUsage);

    String getCertExtension(byte[] certBytes, int isCA, String objectID);

    List<UserCert> getUserCerts();

    void finalize();
}
