/*
 * Gathers a signature's biometric data: one Script plus three evidence lists. Each list is filled
 * by its own add method, which wraps the arguments in a HashEvidenceObj.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.signature;

import cn.org.bjca.anysign.android.api.core.domain.BioType;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * The biometric features of a signature: its script and its evidence lists.
 */
public class BioFeature {
    @Expose public Script Script;
    /**
     * The lists start empty rather than null, so with no evidence they are written as [] instead
     * of being left out of the JSON.
     */
    @Expose public ArrayList<HashEvidenceObj> PhotoArray = new ArrayList<HashEvidenceObj>();
    @Expose public ArrayList<HashEvidenceObj> SoundArray = new ArrayList<HashEvidenceObj>();
    @Expose public ArrayList<HashEvidenceObj> VideoArray = new ArrayList<HashEvidenceObj>();

    /**
     * Entries are appended in call order, and index is stored as given, with no check for
     * duplicates or gaps.
     */
    public void addPhotoEvidence(int index, String data, BioType bioType, String format) {
        PhotoArray.add(new HashEvidenceObj(index, data, bioType, format));
    }

    public void addSoundEvidence(int index, String data, BioType bioType, String format) {
        SoundArray.add(new HashEvidenceObj(index, data, bioType, format));
    }

    public void addVideoEvidence(int index, String data, BioType bioType, String format) {
        VideoArray.add(new HashEvidenceObj(index, data, bioType, format));
    }
}
