/*
 * Holds the signature and comment objects of one snapshot. The add methods append in call order,
 * and the getters return the live lists.
 */
package cn.org.bjca.anysign.android.api.core;

import java.util.ArrayList;

/**
 * The signatures and comments of a snapshot, serialized to JSON and encrypted.
 */
public class CacheBundle {
    /**
     * Never null: both lists are initialized here and no method reassigns them.
     */
    private ArrayList<SignatureObj> signatures = new ArrayList<SignatureObj>();
    private ArrayList<CommentObj> comments = new ArrayList<CommentObj>();

    public void addSignature(SignatureObj obj) {
        signatures.add(obj);
    }

    public void addComment(CommentObj obj) {
        comments.add(obj);
    }

    public ArrayList<SignatureObj> getSignatures() {
        return signatures;
    }

    public ArrayList<CommentObj> getComments() {
        return comments;
    }
}
