package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

/**
 * A photo taken as evidence of a seal signature.
 */
public class SealEvidenceObj {
    @Expose public String Format;
    @Expose public String Content;
    @Expose public int BioType;
}
