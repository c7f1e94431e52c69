package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import android.util.Base64;

import cn.org.bjca.anysign.android.api.core.utils.codec.DataCodec;

import com.google.gson.annotations.Expose;

/**
 * The document a seal is applied to, kept as its hash.
 */
public class SealOriginal {
    @Expose public String hashBase64;
    @Expose public String Format;

    public SealOriginal(byte[] rawData, String format) {
        this.hashBase64 = rawData == null ? null : DataCodec.hash(rawData);
        this.Format = format;
    }
}
