package cn.org.bjca.anysign.android.api.core.core.bean;

import com.google.gson.annotations.Expose;

/**
 * How the signer's identity was checked, and the check's transaction.
 */
public class IdentityVerification {
    @Expose public String Type;
    @Expose public String Content;
}
