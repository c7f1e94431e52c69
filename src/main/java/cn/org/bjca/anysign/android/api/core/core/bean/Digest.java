package cn.org.bjca.anysign.android.api.core.core.bean;

import com.google.gson.annotations.Expose;

/**
 * A checksum: its algorithm and value.
 */
public class Digest {
    @Expose public String Alg;
    @Expose public String Value;
}
