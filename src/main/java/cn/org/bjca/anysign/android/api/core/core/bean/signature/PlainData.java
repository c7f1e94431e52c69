package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * The signer's data of one signature: certificate subject fields and P10 request data.
 */
public class PlainData {
    @Expose public CertOID CertOID;
    @Expose public P10Data P10Data;
}
