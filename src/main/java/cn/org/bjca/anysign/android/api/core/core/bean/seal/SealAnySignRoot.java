/*
 * Holds the top level of a seal upload and turns it into JSON with getJsonStr.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

/**
 * The seal upload datagram.
 */
public class SealAnySignRoot {
    @Expose public String PROModel;
    @Expose public String Version;
    @Expose public String EncKey;
    @Expose public String EncCertSN;
    @Expose public String EncData;
    @Expose public SealDigest Digest;

    public String getJsonStr() {
        // Only @Expose fields are written, and Gson leaves out null fields by default, so any
        // field never set is absent from the JSON.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}
