package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.core.bean.Digest;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

/**
 * The upload datagram: the encrypted form, the wrapped session key and the form's checksum.
 */
public class AnySignRoot {
    @Expose public String Version;
    @Expose public String EncKey;
    @Expose public String EncCertSN;
    @Expose public String EncData;
    @Expose public Digest Digest;

    public String getJsonStr() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}
