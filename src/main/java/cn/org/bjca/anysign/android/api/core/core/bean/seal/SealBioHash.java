package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import com.google.gson.annotations.Expose;

/**
 * The hash of one piece of evidence of a seal signature.
 */
public class SealBioHash {
    @Expose public int Index;
    @Expose public String Hash;
    @Expose public String Format;
    @Expose public String Category;

    public SealBioHash(int index, String hash, String format, String category) {
        this.Index = index;
        this.Hash = hash;
        this.Format = format;
        this.Category = category;
    }
}
