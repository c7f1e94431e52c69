package cn.org.bjca.anysign.android.api.core.domain;

/**
 * MIME kinds of data and evidence; the name's two parts give the MIME type (IMAGE_PNG is image/png).
 */
public enum DataType {
    IMAGE_GIF,
    IMAGE_PNG,
    IMAGE_JPEG,
    MEDIA_AU,
    MEDIA_AIFF,
    MEDIA_WAVE,
    MEDIA_MIDI,
    MEDIA_MP4,
    MEDIA_M4V,
    MEDIA_3G2,
    MEDIA_3GP2,
    MEDIA_3GP,
    MEDIA_3GPP
}
