package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

/**
 * A checksum of the seal datagram.
 */
public class SealDigest {
    @Expose public String Alg;
    @Expose public String Value;
}
