package cn.org.bjca.anysign.android.api.plugin.bean;

/**
 * Kind of media a recorder produced.
 */
public enum MediaType {
    MEDIA_TYPE_PHOTO,
    MEDIA_TYPE_AUDIO,
    MEDIA_TYPE_VIDEO
}
