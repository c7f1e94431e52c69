package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.core.bean.IdentityVerification;

import com.google.gson.annotations.Expose;

/**
 * Subject fields of the signer's certificate, with the biometric features bound to it.
 */
public class CertOID {
    @Expose public String Version;
    @Expose public String Hashalg;
    @Expose public String IDType;
    @Expose public String IDNumber;
    @Expose public BioFeature BioFeature;
    @Expose public IdentityVerification IdentityVerification;
    @Expose public Device ClientOS = new Device();
}
