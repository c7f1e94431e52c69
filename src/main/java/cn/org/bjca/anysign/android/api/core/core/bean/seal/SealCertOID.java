/*
 * Collects a seal signer's identity fields and two hash lists. addEvidence turns a DataType into a
 * MIME string, wraps it with the other arguments in a SealBioHash, and files the entry into the
 * script or evidence list according to kind.
 */
package cn.org.bjca.anysign.android.api.core.core.bean.seal;

import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.core.bean.IdentityVerification;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;

/**
 * Subject fields of a seal signature, with the hashes of its script and evidence.
 */
public class SealCertOID {
    public static final int SCRIPTHASH = 0;
    public static final int EVIDENCEHASH = 1;

    @Expose public String PROModel;
    @Expose public String Version;
    @Expose public String Hashalg;
    @Expose public String IDType;
    @Expose public String IDNumber;
    @Expose public IdentityVerification IdentityVerification;
    @Expose public ArrayList<SealBioHash> ScriptHash = new ArrayList<SealBioHash>();
    @Expose public ArrayList<SealBioHash> EvidenceHash = new ArrayList<SealBioHash>();

    public void addEvidence(int index, String hash, DataType type, String category, int kind) {
        // The enum name is split at "_" and lower-cased, so IMAGE_PNG becomes "image" + "/" +
        // "png", giving image/png.
        String mime = type.toString().split("_")[0].toLowerCase() + "/" + type.toString().split("_")[1].toLowerCase();
        SealBioHash entry = new SealBioHash(index, hash, mime, category);
        // Any kind other than SCRIPTHASH (0) goes to EvidenceHash, not only EVIDENCEHASH (1).
        if (kind == SCRIPTHASH)
            ScriptHash.add(entry);
        else
            EvidenceHash.add(entry);
    }
}
