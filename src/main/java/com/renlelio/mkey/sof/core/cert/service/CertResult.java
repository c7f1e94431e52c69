/*
 * createP1Sign, createP7AttachedSign, createP7DetachedSign and createP7Envelope return Strings.
 * parseP1Sign returns raw bytes, while the P7 parsers return P7SignDataInfo or P7EnvDataInfo. Only
 * the attached builder takes an explicit blob length.
 */
package com.renlelio.mkey.sof.core.cert.service;

import com.renlelio.mkey.sof.entity.P7EnvDataInfo;
import com.renlelio.mkey.sof.entity.P7SignDataInfo;

/** Encodes and parses PKCS#1 and PKCS#7 packages. */
public interface CertResult {

    String extractP7Field(byte[] source, int keyType);

    String createP7Envelope(byte[] pkgP7, int symAlgoId, int bEncryptData, byte[] pCert, int certLen,
            int recipientCount, byte[] pRecipientKeyID);

    String createP7AttachedSign(byte[] signBlob, Integer signBlobLen, byte[] cert, String inputData, int algorithm);

    String createP7DetachedSign(byte[] signBlob, byte[] cert, String inputDatas, int algorithm);

    byte[] parseP1Sign(byte[] pkgP1Sign);

    P7SignDataInfo parseP7AttachedSign(byte[] pkgP7Sign);

    P7SignDataInfo parseP7DetachedSign(byte[] pkgP7Sign);

    String createP1Sign(byte[] eCSignatureBlob);

    P7EnvDataInfo parseP7Envelope(byte[] pkgP7Env);

    void finalize();
}
