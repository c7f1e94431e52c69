package cn.org.bjca.anysign.android.api.core;

import com.google.gson.annotations.Expose;

/**
 * A company seal placed on the document by the server, under its application name.
 */
public class CachetObj {
    @Expose public String AppName;
    @Expose public Signer Signer;
    @Expose public SignRule SignRule_2;
    @Expose public boolean IsTSS = false;

    public CachetObj(String appName, Signer signer, SignRule signRule) {
        this.AppName = appName;
        this.Signer = signer;
        this.SignRule_2 = signRule;
    }
}
