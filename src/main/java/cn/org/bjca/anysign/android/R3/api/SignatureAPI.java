/*
 * Exposes the signing service to apps as a thin facade. The constructor builds one SignatureR3Core
 * from the Android context, app name and channel. Every interface method passes its arguments
 * unchanged to the same-named core method and returns that method's result. No state is kept here
 * beyond the core reference, so session data, templates, signature objects, listeners and
 * recording state all live in the core. The checked exceptions declared on each method come from
 * the core call and propagate without being caught or wrapped.
 */
package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.api.core.domain.BioType;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.R3.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.R3.api.Interface.RecordStatusListener;
import cn.org.bjca.anysign.android.R3.api.Interface.SignatureAPIInterface;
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

/**
 * 电子印章控件对外使用的接口
 *
 */

public class SignatureAPI implements SignatureAPIInterface {

    /**
     * 印章服务的Core接口
     */
    private SignatureR3Core R3Core;

    /**
     * 构造函数
     *
     * @param context
     * @param appName
     * @param channel
     */
    public SignatureAPI(Context context, String appName,
                        String channel) {
        // Created once per SignatureAPI. The field is private and never reassigned in this class,
        // so every later call acts on this one core instance and the state it has built up.
        R3Core = new SignatureR3Core(context, appName, channel);
    }

    @Override
    public void showInputDialog(int context_id)
            throws ConfigNotFoundException, BadFormatException,
            ApiNotInitializedException, WrongContextIdException,
            DocumentNotSpecifiedException {

        // Same as the two-argument overload but without a Parameters object; how the missing
        // options are filled in is up to the core.
        R3Core.showInputDialog(context_id);

    }

    @Override
    public void showInputDialog(int context_id, SignatureObj.Parameters parameters)
            throws ConfigNotFoundException, BadFormatException,
            ApiNotInitializedException, WrongContextIdException,
            DocumentNotSpecifiedException {

        // Parameters carries the photo-data and face-detection switches defined in
        // SignatureObj.Parameters, and the core receives the same object reference.
        R3Core.showInputDialog(context_id,parameters);

    }

    @Override
    public boolean startMediaRecording(int context_id, boolean showUI) throws BadFormatException, ApiNotInitializedException, WrongContextIdException {
        // The boolean is the core's result, returned as is; showUI is passed through untouched.
        return R3Core.startMediaRecording(context_id, showUI);
    }

    @Override
    public boolean stopMediaRecording(int context_id) throws BadFormatException, ApiNotInitializedException, WrongContextIdException {
        return R3Core.stopMediaRecording(context_id);
    }

    @Override
    public boolean takePicture(int context_id)
            throws BadFormatException, WrongContextIdException,
            ApiNotInitializedException {
        return R3Core.takePicture(context_id);
    }

    @Deprecated
    @Override
    public boolean takePictureEvidence(int context_id, cn.org.bjca.anysign.android.api.plugin.PhotoObj photoObj, int index, BioType bioType, boolean getGeo)
            throws BadFormatException,
            WrongContextIdException, ApiNotInitializedException, DocumentNotSpecifiedException {

        // The deprecated entry still forwards all five arguments to the core, including getGeo and
        // bioType.
        return R3Core.takePictureEvidence(context_id, photoObj, index, bioType, getGeo);
    }

    @Override
    public Object getUploadDataGram()
            throws SignatureNotGeneratedException,
            ConfigNotFoundException, BadFormatException {
        // Returns Object, so callers must cast to whatever type the core builds;
        // SignatureNotGeneratedException and the config errors are raised by the core, not here.
        return R3Core.getUploadDataGram();
    }

    @Override
    public Bitmap getSignatureBitmap(int context_id) {
        return R3Core.getSignatureBitmap(context_id);
    }

    @Override
    public SparseArray<String> getAttachments() {
        return R3Core.getAttachments();
    }

    @Override
    public boolean isReadyToUpload() {
        return R3Core.isReadyToUpload();
    }

    @Override
    public void setOnSignatureResultListener(OnSignatureResultListener signatureResultListener) {
        R3Core.setOnSignatureResultListener(signatureResultListener);
    }

    @Override
    public void setRecordStatusListener(RecordStatusListener recordStatusListener) {
        // The three setRecordStatusListener overloads take unrelated listener types, and Java
        // picks one by the argument's static type, so a bare null argument will not compile
        // without a cast.
        R3Core.setRecordStatusListener(recordStatusListener);
    }

    @Override
    public void setRecordStatusListener(OnRecordStatusListener recordStatusListener) {
        R3Core.setRecordStatusListener(recordStatusListener);
    }

    @Override
    public void setRecordStatusListener(FdRecorderStatusListener recordStatusListener) {
        R3Core.setRecordStatusListener(recordStatusListener);
    }

    @Override
    public void setDialogAnimation(int animationId) {
        R3Core.setDialogAnimation(animationId);
    }

    @Override
    public void setData(int context_id, Object data) throws WrongContextIdException {
        R3Core.setData(context_id, data);
    }

    @Override
    public int setEvidence(int ownerCid, int index, BioType bioType, byte[] content, boolean saveOrignal, int contextIdIfSaveOrignal) throws WrongContextIdException {
        // The int comes straight from the core; ownerCid and contextIdIfSaveOrignal are both
        // forwarded even when saveOrignal is false.
        return R3Core.setEvidence(ownerCid, index, bioType, content, saveOrignal, contextIdIfSaveOrignal);
    }

    @Override
    public int setTemplate(int template_type, byte[] contentUtf8, String businessId) throws WrongContextIdException, DataFormErrorException, RuntimeException {
        return R3Core.setTemplate(template_type, contentUtf8, businessId);
    }

    @Override
    public int setTemplate(int template_type, byte[] contentUtf8, String businessId, String template_serial) throws WrongContextIdException, DataFormErrorException, RuntimeException {
        // This four-argument form adds template_serial; the three-argument form above forwards
        // without one.
        return R3Core.setTemplate(template_type, contentUtf8, businessId, template_serial);
    }

    @Override
    public int setTemplates(TemplateList templatelist) throws DataFormErrorException, RuntimeException {
        // This method neither reads nor locks the list itself; it only hands the TemplateList
        // reference to the core.
        return R3Core.setTemplates(templatelist);
    }

    @Override
    public boolean setBusinessSessionID(String id, String key) {
        return R3Core.setBusinessSessionID(id, key);
    }

    @Override
    public boolean restoreBusiness(String sessionId, String key) {
        return R3Core.restoreBusiness(sessionId, key);
    }

    @Override
    public boolean deleteBusinessSession(String businessId) {
        return R3Core.deleteBusinessSession(businessId);
    }

    @Override
    public boolean deleteBusinessSessionWithSub(String businessId) {
        return R3Core.deleteBusinessSessionWithSub(businessId);
    }


    @Override
    public int addSignatureObj(int contextId,
                               SignRule signRule, String title, int fromStr, int endStr) throws
            WrongContextIdException,
            BadFormatException, RuntimeException {

        // fromStr and endStr reach the core unchanged, with no range check done at this layer.
        return R3Core.addSignatureObj(contextId, signRule, title, fromStr,
                endStr);
    }

    @Override
    public int addSignatureObj(int contextId, SignRule signRule, String commitment) throws
            WrongContextIdException,
            BadFormatException, RuntimeException {

        return R3Core.addSignatureObj(contextId, signRule, commitment);
    }


    @Override
    public int addSignatureObj(SignatureObj signatureObj)
            throws WrongContextIdException,
            BadFormatException, RuntimeException {

        // If the object came from a public SignatureObj constructor, its null-SignRule check has
        // already run before the core receives it.
        return R3Core.addSignatureObj(signatureObj);
    }

    @Override
    public int addBatchSignatureObj(BatchSignatureObj batchSignatureObj)
            throws WrongContextIdException,
            BadFormatException, RuntimeException {
        return R3Core.addBatchSignatureObj(batchSignatureObj);
    }

    @Override
    public int addDataObj(cn.org.bjca.anysign.android.api.core.DataObj dataObj) throws WrongContextIdException,
            RuntimeException {

        return R3Core.addDataObj(dataObj);
    }

    @Override
    public void addMediaObj(MediaObj mediaObj) throws WrongContextIdException,
            BadFormatException, RuntimeException {

        R3Core.addMediaObj(mediaObj);
    }

    @Override
    public void addPhotoObj(cn.org.bjca.anysign.android.api.plugin.PhotoObj photoObj) throws WrongContextIdException,
            BadFormatException {

        R3Core.addPhotoObj(photoObj);
    }

    @Override
    public void addChachetObj(CachetObj cachetObj) {

        R3Core.addChachetObj(cachetObj);
    }

    @Override
    public void reset() {

        R3Core.reset();
    }

    @Override
    public void commit() {

        R3Core.commit();
    }

    @Override
    public void setContext(Context contextParam) {

        R3Core.setContext(contextParam);
    }

    @Override
    public void deleteData(int contextId) {

        R3Core.deleteData(contextId);
    }

    @Override
    public boolean hasBufferedRecord(String businessId) {

        return R3Core.hasBufferedRecord(businessId);
    }

    @Override
    public void finalizeAPI() {

        // This method only forwards the call; the object keeps its core reference afterwards, so
        // any later calls still reach the same core.
        R3Core.finalizeAPI();
    }

    @Override
    public String getAPIVersion() {

        return R3Core.getAPIVersion();

    }

}
