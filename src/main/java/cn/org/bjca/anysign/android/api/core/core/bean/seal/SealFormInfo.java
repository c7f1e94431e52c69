/*
 * Holds the contents of a seal form and turns them into JSON with getJsonStr. Only @Expose fields
 * are written, and any field left null is left out of the output.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.SealSignObj;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The form of a seal datagram.
 */
public class SealFormInfo {
    @Expose public String Channel;
    @Expose public String EncAlg;
    @Expose public String RawHash;
    @Expose public SealOriginal Original;
    @Expose public ArrayList<SealSignObj> USignArray;

    public String getJsonStr() {
        // A new Gson is built on each call, with the same settings as the other datagram classes.
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}
