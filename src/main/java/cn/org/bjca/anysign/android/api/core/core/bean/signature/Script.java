package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import com.google.gson.annotations.Expose;

/**
 * The handwriting track of a signature: encoded points, their count and the pen colour.
 */
public class Script {
    @Expose public String Color;
    @Expose public String Data;
    @Expose public String Count;
    @Expose public Device Device;
    @Expose public int RefWidth;
    @Expose public int RefHeight;
}
