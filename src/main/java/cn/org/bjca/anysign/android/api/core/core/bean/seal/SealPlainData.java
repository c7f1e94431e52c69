package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

/**
 * The signer's data of one seal signature.
 */
public class SealPlainData {
    @Expose public SealCertOID CertOID;
}
