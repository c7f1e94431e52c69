/*
 * Exposes the signature SDK as one facade: almost every public method delegates straight to an
 * AnySignCore method, so signatures, comments, data, evidence, dialogs and the upload datagram are
 * all handled by the core. It also adds cache lookups by sub-session id: it scans the cache
 * tables, finds the session whose last entry decrypts with that id, and drops that session's
 * tables. The context kept here is used only by those cache helpers, so setContext updates it
 * along with the core's.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.graphics.Bitmap;

import cn.org.bjca.anysign.android.R3.api.core.AnysignMemcacheR3;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.cache.CacheManager;
import cn.org.bjca.anysign.android.api.cache.RecordStore;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

import com.fenvavia.xinshoushu.utils.EncryptEngine;
import com.google.gson.Gson;

import java.util.List;

/**
 * The signature SDK's public API: sets up signatures, comments, data and evidence on the core,
 * opens the signature pad and the comment dialog, and builds the encrypted upload datagram.
 */
public class SignatureAPI extends AnySignCore {
    public static final int SUCCESS = 0;
    public static final int ERROR_OUT_OF_MEMORY = 31000404;

    private Context context;

    public SignatureAPI(Context context) {
        super(context);
        // Kept apart from the core's copy because sessionOf and deleteTables need a context to
        // reach the record store and cache manager.
        this.context = context;
    }

    public int setChannel(String channel) {
        // Set on the shared memcache singleton, so it affects every API instance in the process.
        AnySignMemcache.getInstance().setChannel(channel);
        return SUCCESS;
    }

    public int setOrigialContent(OriginalContent content) {
        return addOriginalContent(content);
    }

    public int startOCR(BJCAAnySignOCRCapture ocrCapture) {
        return setOCRCapture3(ocrCapture);
    }

    public int addSignatureObj(SignatureObj obj) {
        return addSignature(obj);
    }

    public int addCommentObj(CommentObj obj) {
        return addComment(obj);
    }

    public int addDataObj(DataObj obj) {
        return addData(obj);
    }

    public int addChachetObj(CachetObj obj) {
        return addCachet(obj);
    }

    public int addEvidence(int cid, int index, byte[] data, BioType bioType, DataType dataType) {
        return setSignatureBytes(cid, index, data, bioType, dataType);
    }

    public int addPicAttach(int cid, byte[] data, DataType dataType) {
        return setDataBytes(cid, data, dataType);
    }

    public int deleteData(int cid) {
        return removeData(cid);
    }

    public void setOnSignatureResultListener(OnSignatureResultListener listener) {
        setResultListener(listener);
    }

    public int showSignatureDialog(int cid) {
        return startSignatureCapture(cid);
    }

    public int showSignatureDialog(int cid, boolean openCamera, boolean openFaceDetection, boolean isAddEvidence) {
        return configureSignature(cid, openCamera, openFaceDetection, isAddEvidence);
    }

    public int showCommentDialog(int cid) {
        return jumpToComment(cid);
    }

    public int isReadyToGen() {
        return checkReadyState();
    }

    /**
     * The encrypted upload datagram, or null while the core is not ready (see isReadyToGen).
     */
    public Object genSignRequest() {
        return getUploadDataGram();
    }

    public List<String> getBatchSignRequest(AnysignMemcacheR3 memcacheR3) {
        return getBatchUploadData(memcacheR3);
    }

    public String getAPIVersion() {
        return getVersion();
    }

    public int saveCacheDataWithSessionId(String sessionId, String key) {
        return submitCache(sessionId, key);
    }

    public int readCacheDataWithSessionId(String sessionId, String key) {
        return restoreFileCache(sessionId, key);
    }

    public boolean hasBufferedRecord(String subSessionId) {
        // True only when some saved session's cache decrypts with this id as its key.
        return sessionOf(subSessionId) != null;
    }

    public int deleteCacheDataWithSessionId(String sessionId) {
        return deleteTables(sessionId);
    }

    public int deleteCacheDataWithSubSessionId(String subSessionId) {
        String sessionId = sessionOf(subSessionId);
        // An unknown sub-session id gives 31000904, the same code deleteTables returns when
        // nothing is stored.
        return sessionId == null ? 31000904 : deleteTables(sessionId);
    }

    /**
     * The session whose cache was saved with this sub-session id as its key
     * (saveCacheDataWithSessionId): the one whose entry it decrypts. Null when there is none.
     */
    private String sessionOf(String subSessionId) {
        if (subSessionId == null || subSessionId.length() == 0)
            return null;
        // Tables are scanned in the order listTables gives, and the first session that matches is
        // returned.
        for (String table : RecordStore.listTables(context)) {
            if (!table.startsWith("_") || !table.endsWith("_anysignMemcache"))
                continue;
            // A table named "_abc_anysignMemcache" yields the session id "abc".
            String sessionId = table.substring(1, table.length() - "_anysignMemcache".length());
            byte[][] entries = CacheManager.getInstance(context).loadAll(sessionId);
            try {
                // Needs at least two entries; only the last one is tried, decrypted with the
                // sub-session id's bytes and parsed as a CacheBundle.
                if (entries != null && entries.length > 1 && new Gson().fromJson(new String(
                        EncryptEngine.bjcaDecrypt(entries[entries.length - 1], subSessionId.getBytes())), CacheBundle.class) != null)
                    return sessionId;
            } catch (RuntimeException e) {
                // not this session's key
            }
        }
        return null;
    }

    /**
     * Drops every cache table of the id; 31000904 when there is none.
     */
    private int deleteTables(String id) {
        // The id must have an entry in the cache manager; otherwise nothing is dropped.
        if (id == null || id.length() == 0 || !CacheManager.getInstance(context).hasEntry(id))
            return 31000904;
        // Matches on the prefix "_" + id + "_": for "ab" that drops "_ab_anysignMemcache" but not
        // "_abc_anysignMemcache".
        for (String table : RecordStore.listTables(context))
            if (table.startsWith("_" + id + "_"))
                RecordStore.drop(table, context);
        return SUCCESS;
    }

    public void resetAPI() {
        reset();
    }

    public void finalizeAPI() {
        release();
    }

    @Override
    public void setContext(Context context) {
        // Updates this class's context before the core's so the cache helpers and the core stay on
        // the same context.
        this.context = context;
        super.setContext(context);
    }
}
