package com.renlelio.mkey.sof.utils;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the personal fields (name, card number, mobile, enterprise codes) sent to the mkey_itf
 * server: SM4/ECB/PKCS7 under the transport key both sides share, Base64 text.
 */
public class FieldCipher {

    private static final byte[] TRANSPORT_KEY = "mkey_itf_fields!".getBytes(StandardCharsets.US_ASCII);
    private static FieldCipher instance;

    public static synchronized FieldCipher getInstance() {
        if (instance == null) {
            instance = new FieldCipher();
        }
        return instance;
    }

    public String encrypt(String plain) throws Exception {
        return Base64Util.encode(cipher(Cipher.ENCRYPT_MODE).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    public String decrypt(String text) throws Exception {
        return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64Util.decode(text)), StandardCharsets.UTF_8);
    }

    private Cipher cipher(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("SM4/ECB/PKCS7Padding", new BouncyCastleProvider());
        cipher.init(mode, new SecretKeySpec(TRANSPORT_KEY, "SM4"));
        return cipher;
    }
}
