package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * Time the signature was made.
 */
public class TimeTag {
    @Expose public String Time;
}
