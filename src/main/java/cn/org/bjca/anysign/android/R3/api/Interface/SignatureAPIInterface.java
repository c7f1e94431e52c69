/*
 * Contract of an R3 signing session in which objects, templates, data and evidence are registered
 * under integer context ids, and dialogs and captures are then run for an id. Results come back
 * through boolean or int returns, through the registered listeners, and through getUploadDataGram,
 * which returns a plain Object. Failures are reported by checked exceptions named for their cause:
 * a wrong context id, an uninitialized API, a missing document or configuration, or malformed
 * input. The RuntimeException in some throws clauses is unchecked, so it only documents intent and
 * forces nothing on callers.
 */
package cn.org.bjca.anysign.android.R3.api.Interface;

import cn.org.bjca.anysign.android.api.core.domain.BioType;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;
import cn.org.bjca.anysign.android.R3.api.exceptions.ApiNotInitializedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.R3.api.exceptions.ConfigNotFoundException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DataFormErrorException;
import cn.org.bjca.anysign.android.R3.api.exceptions.DocumentNotSpecifiedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.SignatureNotGeneratedException;
import cn.org.bjca.anysign.android.R3.api.exceptions.WrongContextIdException;
import cn.org.bjca.anysign.android.api.Interface.OnRecordStatusListener;
import cn.org.bjca.anysign.android.api.core.CachetObj;
import cn.org.bjca.anysign.plugins.FdRecorderStatusListener;
import cn.org.bjca.anysign.android.R3.api.BatchSignatureObj;
import cn.org.bjca.anysign.android.R3.api.MediaObj;
import cn.org.bjca.anysign.android.R3.api.SignRule;
import cn.org.bjca.anysign.android.R3.api.SignatureObj;
import cn.org.bjca.anysign.android.R3.api.TemplateList;

/**
 * The R3 signature API, as SignatureAPI hands it to SignatureR3Core.
 */
public interface SignatureAPIInterface {
    void showInputDialog(int context_id) throws ConfigNotFoundException, BadFormatException, ApiNotInitializedException, WrongContextIdException, DocumentNotSpecifiedException;

    /**
     * Declares the same five checked exceptions as the one-argument form, and adds per-call
     * SignatureObj.Parameters.
     */
    void showInputDialog(int context_id, SignatureObj.Parameters parameters) throws ConfigNotFoundException, BadFormatException, ApiNotInitializedException, WrongContextIdException, DocumentNotSpecifiedException;

    /**
     * Unlike the dialog methods, the recording methods do not declare ConfigNotFoundException or
     * DocumentNotSpecifiedException.
     */
    boolean startMediaRecording(int context_id, boolean showUI) throws BadFormatException, ApiNotInitializedException, WrongContextIdException;

    boolean stopMediaRecording(int context_id) throws BadFormatException, ApiNotInitializedException, WrongContextIdException;

    boolean takePicture(int context_id) throws BadFormatException, WrongContextIdException, ApiNotInitializedException;

    /**
     * Of the capture methods, only this one declares DocumentNotSpecifiedException. It binds a
     * PhotoObj, an evidence index and a BioType to the context id.
     */
    boolean takePictureEvidence(int context_id, cn.org.bjca.anysign.android.api.plugin.PhotoObj photoObj, int index, BioType bioType, boolean getGeo) throws BadFormatException, WrongContextIdException, ApiNotInitializedException, DocumentNotSpecifiedException;

    /**
     * The return type is Object, so callers must cast to the concrete datagram type they expect.
     */
    Object getUploadDataGram() throws SignatureNotGeneratedException, ConfigNotFoundException, BadFormatException;

    Bitmap getSignatureBitmap(int context_id);

    SparseArray<String> getAttachments();

    boolean isReadyToUpload();

    void setOnSignatureResultListener(OnSignatureResultListener signatureResultListener);

    /**
     * The three overloads take unrelated listener types, so a bare null argument is ambiguous at
     * compile time and needs a cast to pick one.
     */
    void setRecordStatusListener(RecordStatusListener recordStatusListener);

    void setRecordStatusListener(OnRecordStatusListener recordStatusListener);

    void setRecordStatusListener(FdRecorderStatusListener recordStatusListener);

    void setDialogAnimation(int animationId);

    void setData(int context_id, Object data) throws WrongContextIdException;

    /**
     * Attaches raw evidence bytes of one BioType at an index under the owner context id. An
     * out-of-range id throws WrongContextIdException.
     */
    int setEvidence(int ownerCid, int index, BioType bioType, byte[] content, boolean saveOrignal, int contextIdIfSaveOrignal) throws WrongContextIdException;

    /**
     * Template content is passed as UTF-8 bytes. The four-argument overload also takes a template
     * serial, and both declare DataFormErrorException.
     */
    int setTemplate(int template_type, byte[] contentUtf8, String businessId) throws WrongContextIdException, DataFormErrorException, RuntimeException;

    int setTemplate(int template_type, byte[] contentUtf8, String businessId, String template_serial) throws WrongContextIdException, DataFormErrorException, RuntimeException;

    /**
     * The list form of setTemplate declares no WrongContextIdException.
     */
    int setTemplates(TemplateList templatelist) throws DataFormErrorException, RuntimeException;

    /**
     * The business session methods identify a session by id, with a key for set and restore, and
     * report success as a boolean.
     */
    boolean setBusinessSessionID(String id, String key);

    boolean restoreBusiness(String sessionId, String key);

    boolean deleteBusinessSession(String businessId);

    boolean deleteBusinessSessionWithSub(String businessId);

    /**
     * The first two overloads place a signature by context id and SignRule, with either a title
     * and two int bounds or a commitment text. The third takes a ready SignatureObj.
     */
    int addSignatureObj(int contextId, SignRule signRule, String title, int fromStr, int endStr) throws WrongContextIdException, BadFormatException, RuntimeException;

    int addSignatureObj(int contextId, SignRule signRule, String commitment) throws WrongContextIdException, BadFormatException, RuntimeException;

    int addSignatureObj(SignatureObj signatureObj) throws WrongContextIdException, BadFormatException, RuntimeException;

    int addBatchSignatureObj(BatchSignatureObj batchSignatureObj) throws WrongContextIdException, BadFormatException, RuntimeException;

    /**
     * Unlike the signature, media and photo adders, this one declares no BadFormatException.
     */
    int addDataObj(cn.org.bjca.anysign.android.api.core.DataObj dataObj) throws WrongContextIdException, RuntimeException;

    void addMediaObj(MediaObj mediaObj) throws WrongContextIdException, BadFormatException, RuntimeException;

    void addPhotoObj(cn.org.bjca.anysign.android.api.plugin.PhotoObj photoObj) throws WrongContextIdException, BadFormatException;

    /**
     * Declares no checked exception, unlike the other add methods.
     */
    void addChachetObj(CachetObj cachetObj);

    void reset();

    void commit();

    void setContext(Context contextParam);

    void deleteData(int contextId);

    boolean hasBufferedRecord(String businessId);

    void finalizeAPI();

    String getAPIVersion();
}
