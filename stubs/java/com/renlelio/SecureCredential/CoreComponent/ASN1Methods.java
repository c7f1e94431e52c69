/*
 * Stand-in for the vendor's native ASN.1 library binding (certificate items and extensions,
 * PKCS#10 requests, PKCS#1/PKCS#7 signature and envelope packages), doing the encoding with
 * BouncyCastle. Lengths come back through the boxed Integer arguments, as the native code does.
 * The P10 request is signed with the container key of the software SKF device.
 */
package com.renlelio.SecureCredential.CoreComponent;

import com.renlelio.mkey.sof.cert.impl.SoftKeyPairHandler;

import org.bouncycastle.asn1.ASN1Encodable;
import org.bouncycastle.asn1.ASN1EncodableVector;
import org.bouncycastle.asn1.ASN1Integer;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;
import org.bouncycastle.asn1.ASN1Primitive;
import org.bouncycastle.asn1.ASN1Set;
import org.bouncycastle.asn1.DEROctetString;
import org.bouncycastle.asn1.DERSet;
import org.bouncycastle.asn1.DERNull;
import org.bouncycastle.asn1.cms.ContentInfo;
import org.bouncycastle.asn1.cms.EncryptedContentInfo;
import org.bouncycastle.asn1.cms.EnvelopedData;
import org.bouncycastle.asn1.cms.IssuerAndSerialNumber;
import org.bouncycastle.asn1.cms.KeyTransRecipientInfo;
import org.bouncycastle.asn1.cms.RecipientIdentifier;
import org.bouncycastle.asn1.cms.RecipientInfo;
import org.bouncycastle.asn1.cms.SignedData;
import org.bouncycastle.asn1.cms.SignerIdentifier;
import org.bouncycastle.asn1.cms.SignerInfo;
import org.bouncycastle.asn1.x500.RDN;
import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x500.style.BCStyle;
import org.bouncycastle.asn1.x500.style.IETFUtils;
import org.bouncycastle.asn1.x509.AlgorithmIdentifier;
import org.bouncycastle.asn1.x509.Certificate;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import org.bouncycastle.operator.ContentSigner;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequestBuilder;

import java.nio.charset.StandardCharsets;
import java.security.PrivateKey;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.TimeZone;

public class ASN1Methods {

    static final ASN1ObjectIdentifier SM3 = new ASN1ObjectIdentifier("1.2.156.10197.1.401");
    static final ASN1ObjectIdentifier SM2_SIGN = new ASN1ObjectIdentifier("1.2.156.10197.1.501");
    static final ASN1ObjectIdentifier SM2_ENC = new ASN1ObjectIdentifier("1.2.156.10197.1.301.3");
    static final ASN1ObjectIdentifier SHA256 = new ASN1ObjectIdentifier("2.16.840.1.101.3.4.2.1");
    static final ASN1ObjectIdentifier RSA = new ASN1ObjectIdentifier("1.2.840.113549.1.1.1");
    static final ASN1ObjectIdentifier DATA = new ASN1ObjectIdentifier("1.2.840.113549.1.7.1");
    static final ASN1ObjectIdentifier SIGNED_DATA = new ASN1ObjectIdentifier("1.2.840.113549.1.7.2");
    static final ASN1ObjectIdentifier ENVELOPED_DATA = new ASN1ObjectIdentifier("1.2.840.113549.1.7.3");
    static final int OK = 0;
    static final int FAIL = 0x0A000001;

    private static ASN1Methods instance;

    public static synchronized ASN1Methods getInstance() {
        if (instance == null) {
            instance = new ASN1Methods();
        }
        return instance;
    }

    private static int out(byte[] src, byte[] dst, Integer dstLen) {
        if (dst == null || dst.length < src.length) {
            NativeOut.set(dstLen, src.length);
            return 0x0A00002E;
        }
        System.arraycopy(src, 0, dst, 0, src.length);
        NativeOut.set(dstLen, src.length);
        return OK;
    }

    private static byte[] head(byte[] data, int n) {
        return Arrays.copyOf(data, Math.min(n, data.length));
    }

    private static boolean rsa(int algId) {
        return (algId & 0x00FF0000) == 0x00010000;
    }

    /** The X.509 public key package of a key (the device already hands out X.509 keys). */
    public int SKFCreateSM2PublicKeyPkgByGm(byte[] publicKey, Integer publicKeyLen, byte[] out, Integer outLen) {
        try {
            return out(SubjectPublicKeyInfo.getInstance(head(publicKey, publicKeyLen)).getEncoded(), out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    /** PKCS#10 request for the subject DN and key, signed with the container's signing key. */
    public int SKFCreateP10PublicKeyPkg(Long appHandle, String containerName, int algId, byte[] publicKey,
            Integer publicKeyLen, String subject, byte[] out, Integer outLen) {
        try {
            PrivateKey key = SoftKeyPairHandler.signingKey(appHandle, containerName);
            if (key == null) {
                return FAIL;
            }
            SubjectPublicKeyInfo spki = SubjectPublicKeyInfo.getInstance(head(publicKey, publicKeyLen));
            ContentSigner signer = new JcaContentSignerBuilder(rsa(algId) ? "SHA256withRSA" : "SM3withSM2")
                    .setProvider(new org.bouncycastle.jce.provider.BouncyCastleProvider()).build(key);
            byte[] p10 = new PKCS10CertificationRequestBuilder(new X500Name(subject), spki).build(signer).getEncoded();
            return out(p10, out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    private static String rdn(X500Name name, ASN1ObjectIdentifier oid) {
        RDN[] rdns = name.getRDNs(oid);
        return rdns.length == 0 ? null : IETFUtils.valueToString(rdns[0].getFirst().getValue());
    }

    /**
     * One item of a certificate: 501 version, 502 serial, 505/506 validity (yyyyMMddHHmmssZ), 508
     * public key; issuer 503 CN, 509 C, 510 O, 511 OU, 517 L, 518 ST, 519 E; subject 507 CN, 512 C,
     * 513 O, 514 OU, 520 L, 521 ST, 515 E.
     */
    public int SKFGetCertItem(byte[] cert, int certLen, int item, byte[] out, Integer outLen) {
        try {
            Certificate c = Certificate.getInstance(head(cert, certLen));
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            X500Name is = c.getIssuer();
            X500Name su = c.getSubject();
            byte[] value;
            String text = null;
            switch (item) {
                case 501: value = c.getVersion().getValue().toByteArray(); break;
                case 502: value = c.getSerialNumber().getValue().toByteArray(); break;
                case 505: text = f.format(c.getStartDate().getDate()); value = null; break;
                case 506: text = f.format(c.getEndDate().getDate()); value = null; break;
                case 508: value = c.getSubjectPublicKeyInfo().getEncoded(); break;
                case 503: text = rdn(is, BCStyle.CN); value = null; break;
                case 509: text = rdn(is, BCStyle.C); value = null; break;
                case 510: text = rdn(is, BCStyle.O); value = null; break;
                case 511: text = rdn(is, BCStyle.OU); value = null; break;
                case 517: text = rdn(is, BCStyle.L); value = null; break;
                case 518: text = rdn(is, BCStyle.ST); value = null; break;
                case 519: text = rdn(is, BCStyle.EmailAddress); value = null; break;
                case 507: text = rdn(su, BCStyle.CN); value = null; break;
                case 512: text = rdn(su, BCStyle.C); value = null; break;
                case 513: text = rdn(su, BCStyle.O); value = null; break;
                case 514: text = rdn(su, BCStyle.OU); value = null; break;
                case 520: text = rdn(su, BCStyle.L); value = null; break;
                case 521: text = rdn(su, BCStyle.ST); value = null; break;
                case 515: text = rdn(su, BCStyle.EmailAddress); value = null; break;
                default: return FAIL;
            }
            if (value == null) {
                if (text == null) {
                    return FAIL;
                }
                value = text.getBytes(StandardCharsets.UTF_8);
            }
            return out(value, out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    /** The DER value of the certificate extension objectID. */
    public int SKFGetCertExtInfo(byte[] cert, int isCA, String objectID, byte[] out, Integer outLen) {
        try {
            Extension ext = Certificate.getInstance(cert).getTBSCertificate().getExtensions()
                    .getExtension(new ASN1ObjectIdentifier(objectID));
            return ext == null ? FAIL : out(ext.getExtnValue().getOctets(), out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    /** PKCS#1 package: the DER signature value itself. */
    public int SKFCreateP1SignPkg(byte[] signature, int signatureLen, byte[] out, Integer outLen) {
        return out(head(signature, signatureLen), out, outLen);
    }

    public int SKFAnalysisP1SignPkg(byte[] pkg, int pkgLen, byte[] out, Integer outLen) {
        return out(head(pkg, pkgLen), out, outLen);
    }

    private static byte[] signedData(byte[] signature, int signatureLen, String input, boolean attached, byte[] cert,
            int certLen, int algId) throws Exception {
        Certificate c = Certificate.getInstance(head(cert, certLen));
        boolean rsa = rsa(algId) && algId != 0x191;
        AlgorithmIdentifier digest = new AlgorithmIdentifier(rsa ? SHA256 : SM3, DERNull.INSTANCE);
        AlgorithmIdentifier sig = new AlgorithmIdentifier(rsa ? RSA : SM2_SIGN);
        SignerInfo si = new SignerInfo(new SignerIdentifier(new IssuerAndSerialNumber(c.getIssuer(), c.getSerialNumber().getValue())),
                digest, (ASN1Set) null, sig, new DEROctetString(head(signature, signatureLen)), null);
        ContentInfo content = new ContentInfo(DATA, attached ? new DEROctetString(input.getBytes(StandardCharsets.UTF_8)) : null);
        SignedData sd = new SignedData(new DERSet(digest), content, new DERSet(c), null, new DERSet(si));
        return new ContentInfo(SIGNED_DATA, sd).getEncoded();
    }

    public int SKFCreateP7AttachedSignPkg(byte[] signature, Integer signatureLen, String input, byte[] cert, int certLen,
            int algId, byte[] out, Integer outLen) {
        try {
            return out(signedData(signature, signatureLen, input, true, cert, certLen, algId), out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    public int SKFCreateP7DetachedSignPkg(byte[] signature, int signatureLen, String input, byte[] cert, int certLen,
            int algId, byte[] out, Integer outLen) {
        try {
            return out(signedData(signature, signatureLen, input, false, cert, certLen, algId), out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    private static SignedData parseSigned(byte[] pkg, int pkgLen) {
        ContentInfo ci = ContentInfo.getInstance(head(pkg, pkgLen));
        return SignedData.getInstance(ci.getContent());
    }

    public int SKFAnalysisP7AttachedSignPkg(byte[] pkg, int pkgLen, byte[] signature, Integer signatureLen, byte[] plain,
            Integer plainLen, byte[] cert, Integer certLen) {
        try {
            SignedData sd = parseSigned(pkg, pkgLen);
            SignerInfo si = SignerInfo.getInstance(sd.getSignerInfos().getObjectAt(0));
            ASN1Encodable content = sd.getEncapContentInfo().getContent();
            int r = out(si.getEncryptedDigest().getOctets(), signature, signatureLen);
            r |= out(content == null ? new byte[0] : ASN1OctetString.getInstance(content).getOctets(), plain, plainLen);
            r |= out(sd.getCertificates().getObjectAt(0).toASN1Primitive().getEncoded(), cert, certLen);
            return r;
        } catch (Exception e) {
            return FAIL;
        }
    }

    public int SKFAnalysisP7DetachedSignPkg(byte[] pkg, int pkgLen, byte[] signature, Integer signatureLen, byte[] cert,
            Integer certLen) {
        try {
            SignedData sd = parseSigned(pkg, pkgLen);
            SignerInfo si = SignerInfo.getInstance(sd.getSignerInfos().getObjectAt(0));
            int r = out(si.getEncryptedDigest().getOctets(), signature, signatureLen);
            r |= out(sd.getCertificates().getObjectAt(0).toASN1Primitive().getEncoded(), cert, certLen);
            return r;
        } catch (Exception e) {
            return FAIL;
        }
    }

    /**
     * Enveloped data for the recipient certificate from data already encrypted under the session
     * key and that key encrypted to the recipient; the SKF algorithm ids ride in the algorithm
     * parameters.
     */
    public int SKFCreateP7EnvelopePkg(byte[] data, int dataLen, int symAlgId, byte[] encKey, int encKeyLen, int asymAlgId,
            byte[] cert, int certLen, byte[] out, Integer outLen) {
        try {
            Certificate c = Certificate.getInstance(head(cert, certLen));
            AlgorithmIdentifier keyAlg = new AlgorithmIdentifier(rsa(asymAlgId) ? RSA : SM2_ENC, new ASN1Integer(asymAlgId));
            KeyTransRecipientInfo kt = new KeyTransRecipientInfo(
                    new RecipientIdentifier(new IssuerAndSerialNumber(c.getIssuer(), c.getSerialNumber().getValue())),
                    keyAlg, new DEROctetString(head(encKey, encKeyLen)));
            AlgorithmIdentifier contentAlg = new AlgorithmIdentifier(new ASN1ObjectIdentifier("1.2.156.10197.1.104"),
                    new ASN1Integer(symAlgId));
            EncryptedContentInfo eci = new EncryptedContentInfo(DATA, contentAlg, new DEROctetString(head(data, dataLen)));
            EnvelopedData ed = new EnvelopedData(null, new DERSet(new RecipientInfo(kt)), eci, (ASN1Set) null);
            return out(new ContentInfo(ENVELOPED_DATA, ed).getEncoded(), out, outLen);
        } catch (Exception e) {
            return FAIL;
        }
    }

    public int SKFAnalysisP7EnvelopePkg(byte[] pkg, int pkgLen, byte[] data, Integer dataLen, Integer symAlgId,
            byte[] encKey, Integer encKeyLen, Integer asymAlgId) {
        try {
            EnvelopedData ed = EnvelopedData.getInstance(ContentInfo.getInstance(head(pkg, pkgLen)).getContent());
            KeyTransRecipientInfo kt = KeyTransRecipientInfo.getInstance(
                    RecipientInfo.getInstance(ed.getRecipientInfos().getObjectAt(0)).getInfo());
            EncryptedContentInfo eci = ed.getEncryptedContentInfo();
            NativeOut.set(symAlgId, ASN1Integer.getInstance(eci.getContentEncryptionAlgorithm().getParameters()).intValueExact());
            NativeOut.set(asymAlgId, ASN1Integer.getInstance(kt.getKeyEncryptionAlgorithm().getParameters()).intValueExact());
            int r = out(kt.getEncryptedKey().getOctets(), encKey, encKeyLen);
            r |= out(eci.getEncryptedContent().getOctets(), data, dataLen);
            return r;
        } catch (Exception e) {
            return FAIL;
        }
    }
}
