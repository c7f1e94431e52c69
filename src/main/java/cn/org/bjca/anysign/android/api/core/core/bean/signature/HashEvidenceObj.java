package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.domain.BioType;

import com.google.gson.annotations.Expose;

/**
 * One piece of evidence of a signature (photo, sound or video), as Base64 data.
 */
public class HashEvidenceObj {
    @Expose public int index;
    @Expose public String Data;
    @Expose public BioType BioType;
    @Expose public String Format;

    public HashEvidenceObj(int index, String data, BioType bioType, String format) {
        this.index = index;
        this.Data = data;
        this.BioType = bioType;
        this.Format = format;
    }
}
