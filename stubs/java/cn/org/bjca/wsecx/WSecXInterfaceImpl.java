/*
 * Stand-in for the BJCA WSecX security SDK (not in the tree, served by no registry): random
 * numbers, Base64, RSA public-key encryption with a certificate and certificate info, done with
 * the JDK's own crypto.
 */
package cn.org.bjca.wsecx;

import android.content.Context;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.crypto.Cipher;

public class WSecXInterfaceImpl {

    public WSecXInterfaceImpl(Context context) {
    }

    /** Random bytes, Base64-encoded. */
    public byte[] genRandom(int length) {
        byte[] random = new byte[length];
        new SecureRandom().nextBytes(random);
        return Base64.encode(random, Base64.NO_WRAP);
    }

    public byte[] Base64Decode(byte[] data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /** Encrypts data with the public key of a Base64 (DER) certificate; the result is Base64. */
    public String RSAPubKeyEncrypt(byte[] data, String base64Cert) throws Exception {
        X509Certificate cert = parse(base64Cert);
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, cert.getPublicKey());
        return Base64.encodeToString(cipher.doFinal(data), Base64.NO_WRAP);
    }

    /**
     * One field of a Base64 (DER) certificate: 1 version, 2 serial number (hex), 3 issuer,
     * 4 subject, 5 not before, 6 not after.
     */
    public String getCertInfo(String base64Cert, byte type) throws Exception {
        X509Certificate cert = parse(base64Cert);
        switch (type) {
            case 1:
                return String.valueOf(cert.getVersion());
            case 2:
                return cert.getSerialNumber().toString(16);
            case 3:
                return cert.getIssuerX500Principal().getName();
            case 4:
                return cert.getSubjectX500Principal().getName();
            case 5:
                return String.valueOf(cert.getNotBefore().getTime());
            case 6:
                return String.valueOf(cert.getNotAfter().getTime());
            default:
                return null;
        }
    }

    private static X509Certificate parse(String base64Cert) throws Exception {
        byte[] der = Base64.decode(base64Cert, Base64.DEFAULT);
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(der));
    }
}
