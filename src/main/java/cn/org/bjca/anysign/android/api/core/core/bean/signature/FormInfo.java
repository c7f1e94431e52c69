/*
 * Holds the top-level contents of a signature upload, turned into JSON by getJsonStr. Only @Expose
 * fields go out, and the list fields are left out while they are null.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.android.api.core.DataObj;
import cn.org.bjca.anysign.android.api.core.Signature;

import com.google.gson.GsonBuilder;
import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The form of an upload datagram: document number and hash, signatures, data and seals.
 */
public class FormInfo {
    @Expose public String WONo;
    @Expose public String WOHash;
    @Expose public String Channel;
    @Expose public ArrayList<Signature> USignArray;
    @Expose public ArrayList<DataObj> DataArray;
    @Expose public ArrayList<CachetObj> CachetArray;
    @Expose public ExtInfo ExtInfo;
    /**
     * This field is always written to the JSON, because a primitive boolean is never null. It is
     * false unless the caller sets it.
     */
    @Expose public boolean IsUnit = false;

    public String getJsonStr() {
        return new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().toJson(this);
    }
}
