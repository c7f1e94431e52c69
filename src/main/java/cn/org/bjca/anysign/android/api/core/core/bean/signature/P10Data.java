package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * Data of the certificate request made for the signer.
 */
public class P10Data {
    @Expose public String Subject;
}
