/*
 * Holds a context id and whether the photo is encoded into the datagram; face detection and
 * rejecting pictures with no faces stay off unless the caller sets them.
 */
package cn.org.bjca.anysign.android.api.plugin;

/**
 * Settings of a photo taken as evidence.
 */
public class PhotoObj {
    public int Cid;
    public boolean encodeToDataGram;
    public boolean openFaceDetection = false;
    public boolean forceRejectWhenNoFaces = false;

    public PhotoObj(int contextId, boolean encodeToDataGram) {
        this.Cid = contextId;
        this.encodeToDataGram = encodeToDataGram;
    }
}
