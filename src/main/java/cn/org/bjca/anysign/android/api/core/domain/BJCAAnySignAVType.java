package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Evidence captured beside the signature pad: a photo or a video.
 */
public enum BJCAAnySignAVType {
    BJCAAnySign_AVType_PHOTO,
    BJCAAnySign_AVType_VIDEO
}
