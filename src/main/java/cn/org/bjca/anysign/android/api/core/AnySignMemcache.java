/*
 * Process-wide singleton that collects a signature session's signatures, comments, data, seals and
 * identity records, along with its channel, keyword, document number and result listener. The six
 * lists are final and returned live, so other code fills them through the getters. clearAll
 * empties those lists and drops the original contents, keyword and document number, but keeps the
 * channel and the result listener.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyRecord;

import java.util.ArrayList;

/**
 * Process-wide store of what a signature core was given: signatures, comments, data, seals,
 * channel, document number and the result listener.
 */
public class AnySignMemcache {
    private static AnySignMemcache instance;

    private final ArrayList<SignatureObj> signatureObjs = new ArrayList<SignatureObj>();
    private final ArrayList<CommentObj> commentObjs = new ArrayList<CommentObj>();
    private final ArrayList<Signature> signatures = new ArrayList<Signature>();
    private final ArrayList<DataObj> datas = new ArrayList<DataObj>();
    private final ArrayList<CachetObj> cachetObjs = new ArrayList<CachetObj>();
    private final ArrayList<IdentifyRecord> idenfityObjs = new ArrayList<IdentifyRecord>();
    /**
     * Unlike the lists, this field is replaced wholesale by setOriginalContents and set to null by
     * clearAll, and the class has no getter for it.
     */
    private ArrayList<OriginalContent> originalContents;
    private String channel;
    private String keyword;
    private String WONo;
    private OnSignatureResultListener resultListener;

    /**
     * Synchronized so that concurrent first calls share one instance. The lists themselves are
     * plain ArrayLists with no locking.
     */
    public static synchronized AnySignMemcache getInstance() {
        if (instance == null)
            instance = new AnySignMemcache();
        return instance;
    }

    public void clearAll() {
        // Clearing in place keeps each list's identity, so references obtained earlier through a
        // getter see the empty lists.
        signatureObjs.clear();
        commentObjs.clear();
        signatures.clear();
        datas.clear();
        cachetObjs.clear();
        idenfityObjs.clear();
        originalContents = null;
        keyword = null;
        WONo = null;
    }

    public ArrayList<SignatureObj> getSignatureObjs() {
        return signatureObjs;
    }

    public ArrayList<CommentObj> getCommentObjs() {
        return commentObjs;
    }

    public ArrayList<Signature> getSignatures() {
        return signatures;
    }

    public ArrayList<DataObj> getDatas() {
        return datas;
    }

    public ArrayList<CachetObj> getCachetObjs() {
        return cachetObjs;
    }

    /**
     * Returns the same list as getCachetObjs.
     */
    public ArrayList<CachetObj> getCachets() {
        return cachetObjs;
    }

    public ArrayList<IdentifyRecord> getIdenfityObjs() {
        return idenfityObjs;
    }

    public void setOriginalContents(ArrayList<OriginalContent> list) {
        this.originalContents = list;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getWONo() {
        return WONo;
    }

    /**
     * Stores its argument in WONo, which getWONo returns.
     */
    public void setContentInfo(String WONo) {
        this.WONo = WONo;
    }

    public OnSignatureResultListener getOnSignatureResultListener() {
        return resultListener;
    }

    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        this.resultListener = listener;
    }

    /**
     * Writes the same field as setOnSignatureResultListener.
     */
    public void setResultListener(OnSignatureResultListener listener) {
        this.resultListener = listener;
    }
}
