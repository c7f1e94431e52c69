/*
 * Output parameters such as out, signature, publicKey and cert are arrays the caller allocates, so
 * each must be large enough beforehand: a callee can fill an array but cannot enlarge it. Handles
 * link the calls: application handles feed openContainer and the PIN calls, container handles feed
 * the key, sign, decrypt and certificate calls, and the digest and cipher calls use their own hash
 * and key handles. Only encryptInit and decryptInit take a SecureBlockCipherParam; the later
 * cipher calls pass just the key handle and data.
 */
package com.renlelio.mkey.sof.core.cert.service;

import com.renlelio.mkey.sof.entity.SecureBlockCipherParam;

/**
 * The SKF device: applications with a PIN, containers with signing and encryption key pairs and
 * their certificates, digests and session keys. Every call returns 0 (SAR_OK) or an error code;
 * lengths and handles come back through the boxed arguments.
 */
public interface SofDevice {

    int initDevice(String apkPath, String dataDir, String imei);

    int createApplication(String appName, String pin, int retryCount, int rights, Long appHandle);

    int openApplication(String appName, Long appHandle);

    int deleteApplication(String appName);

    /**
     * The caller allocates names, so its length caps how many names can be written into it.
     */
    int enumApplications(String[] names);

    int openContainer(Long appHandle, String containerName, Long containerHandle);

    int deleteContainer(Long appHandle, String containerName);

    int closeHandle(Long handle);

    int verifyPin(Long appHandle, String pin, Integer remainRetryCount);

    int changePin(Long appHandle, String oldPin, String newPin, Integer remainRetryCount);

    int getPinState(Long appHandle, Integer maxRetryCount, Integer remainRetryCount);

    int unlockPin(Long appHandle, Integer remainRetryCount);

    int digestInit(int algId, byte[] publicKey, int publicKeyLen, byte[] id, int idLen, Long hashHandle);

    int digest(Long hashHandle, byte[] data, int dataLen, byte[] out, Integer outLen);

    /**
     * This has the same parameter list as genThresholdKeyPair, so only the name tells the two
     * apart.
     */
    int generateKeyPair(Long containerHandle, String pin, byte[] p1, int p1Len, byte[] publicKey, Integer publicKeyLen);

    int genThresholdKeyPair(Long containerHandle, String pin, byte[] p1, int p1Len, byte[] publicKey, Integer publicKeyLen);

    int genRsaKeyPair(Long containerHandle, String containerName, int bits, byte[] publicKey, Integer publicKeyLen);

    int genSm2KeyPair(Long containerHandle, String containerName, byte[] publicKey, Integer publicKeyLen);

    int thresholdPartialSign(Long containerHandle, String pin, byte[] data, int dataLen, byte[] out, Integer outLen);

    int thresholdCombineSign(Long containerHandle, String pin, byte[] hash, int hashLen, byte[] s2s3r, int s2s3rLen,
            byte[] serverPart, int serverPartLen, byte[] signature, Integer signatureLen);

    /**
     * A String PIN as the second argument selects this overload and a boolean selects the other.
     * The other takes a primitive long handle, so passing it a null Long throws
     * NullPointerException on unboxing.
     */
    int exportSm2PublicKey(Long containerHandle, String pin, byte[] publicKey, Integer publicKeyLen);

    int exportEccPublicKey(Long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLen);

    int exportSm2PublicKey(long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLen);

    /**
     * This is overloaded the same way: a boolean second argument selects this form, and a String
     * PIN with bits selects the next.
     */
    int exportRsaPublicKey(Long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLen);

    int exportRsaPublicKey(Long containerHandle, String pin, int bits, byte[] publicKey, Integer publicKeyLen);

    /**
     * exportEccPublicKey, the boolean exportSm2PublicKey and this method share one parameter shape
     * apart from Long versus long handle, so only their names tell them apart.
     */
    int exportPublicKey(long containerHandle, boolean signFlag, byte[] publicKey, Integer publicKeyLen);

    int exportCertificate(Long containerHandle, boolean signFlag, byte[] cert, Integer certLen);

    int importCertificate(Long containerHandle, boolean signFlag, byte[] cert, int certLen);

    int importEncKeyPair(Long containerHandle, String pin, byte[] envelope, int envelopeLen);

    int eccSign(Long containerHandle, String pin, byte[] hash, int hashLen, byte[] signature, Integer signatureLen);

    int rsaSign(Long containerHandle, String pin, byte[] hash, int hashLen, byte[] signature, Integer signatureLen);

    int eccVerify(byte[] publicKey, int publicKeyLen, byte[] hash, Integer hashLen, byte[] signature, int signatureLen);

    /**
     * publicKeyLen is an Integer here but an int in eccVerify, so an int argument is autoboxed
     * here, while a null Integer passed to eccVerify throws on unboxing.
     */
    int rsaVerify(byte[] publicKey, Integer publicKeyLen, byte[] hash, Integer hashLen, byte[] signature, int signatureLen);

    int encryptSm2(byte[] publicKey, int publicKeyLen, byte[] data, int dataLen, byte[] out, Integer outLen);

    int encryptRsa(byte[] publicKey, int publicKeyLen, byte[] data, int dataLen, byte[] out, Integer outLen);

    /**
     * decryptSm2, decryptRsa, decryptPartial and decryptWithThreshold take a primitive long
     * handle, unlike thresholdDecrypt and thresholdDecryptBlock, so a null Long passed here throws
     * NullPointerException before the call.
     */
    int decryptSm2(long containerHandle, String pin, byte[] data, int dataLen, byte[] out, Integer outLen);

    int decryptRsa(long containerHandle, String pin, byte[] data, int dataLen, byte[] out, Integer outLen);

    int decryptPartial(long containerHandle, String pin, byte[] data, int dataLen, byte[] out, Integer outLen);

    int decryptWithThreshold(long containerHandle, String pin, byte[] data, int dataLen, byte[] part, int partLen,
            byte[] out, Integer outLen);

    int thresholdDecrypt(Long containerHandle, String pin, byte[] data, int dataLen, byte[] out, Integer outLen);

    int thresholdDecryptBlock(Long containerHandle, String pin, byte[] data, int dataLen, byte[] part, int partLen,
            byte[] out, Integer outLen);

    /**
     * The Sm2 and Rsa forms have identical signatures, so only the name chosen decides which one
     * runs.
     */
    int exportSessionKeySm2(Long containerHandle, int algId, byte[] publicKey, int publicKeyLen, byte[] out,
            Integer outLen, Long keyHandle);

    int exportSessionKeyRsa(Long containerHandle, int algId, byte[] publicKey, int publicKeyLen, byte[] out,
            Integer outLen, Long keyHandle);

    int importSessionKey(Long containerHandle, String pin, int algId, byte[] wrappedKey, int wrappedKeyLen, Long keyHandle);

    int encryptInit(Long keyHandle, SecureBlockCipherParam param);

    int encrypt(Long keyHandle, byte[] data, int dataLen, byte[] out, Integer outLen);

    int encryptUpdate(Long keyHandle, byte[] data, int dataLen, byte[] out, Integer outLen);

    int decryptInit(Long keyHandle, SecureBlockCipherParam param);

    int decrypt(Long keyHandle, byte[] data, int dataLen, byte[] out, Integer outLen);

    int decryptUpdate(Long keyHandle, byte[] data, int dataLen, byte[] out, Integer outLen);

    int closeSessionKey(Long keyHandle);
}
