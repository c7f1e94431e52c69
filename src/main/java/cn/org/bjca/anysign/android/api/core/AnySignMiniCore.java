/*
 * Holds the state of one signing session and enforces the order in which it moves forward. A
 * document and a PIN are set, seal objects and their remark comments are registered by index, and
 * the start calls open the capture screens. A shared 1000 ms throttle and the activityStarted flag
 * block repeat launches. Seals live in the AnySignSealMemcache singleton, and remark data is
 * mirrored into the AnySignMemcache singleton. checkCacheState gates getMSDSUploadData, and the
 * seal list can be turned into Gson JSON, encrypted, and stored through CacheManager or exported
 * as Base64, then read back by the restore methods.
 */
package cn.org.bjca.anysign.android.api.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.SparseArray;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.cache.CacheManager;
import cn.org.bjca.anysign.android.api.config.ConfigManager;
import cn.org.bjca.anysign.android.api.config.PermissionList;
import cn.org.bjca.anysign.android.api.core.UI.PrivacyConsentDialog;
import cn.org.bjca.anysign.android.api.core.core.bean.DataObjDescripter;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealOriginal;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BJCAIdentityType;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.SealCommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.android.api.core.utils.ActivityScreenUtils;
import cn.org.bjca.anysign.android.api.core.utils.ByteConverter;
import cn.org.bjca.anysign.android.api.core.utils.codec.DataCodec;
import cn.org.bjca.anysign.android.api.core.utils.identity.BJCAIdentityCapture;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyRecord;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentityAuthFlow;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentityManager;
import cn.org.bjca.anysign.android.R3.api.exceptions.AnySignLogger;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.BJCAAnySignOCRObj;
import cn.org.bjca.anysign.core.UI.BJCAAnySignTaggedImageSpan;

import com.fenvavia.xinshoushu.utils.EncryptEngine;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.regex.Pattern;

/**
 * Instances share the two memcache singletons instead of owning their data, so building a new core
 * affects what any earlier core sees.
 */
public class AnySignMiniCore {

    // ===========================================================
    // 字段
    // ===========================================================

    private static final int WIDTH_DP_BASE = 164;// 印章基本宽（单位DP）
    /**
     * Together with WIDTH_DP_BASE this gives a 4:1 seal box in dp (164 / 41 = 4), which the
     * constructor converts to pixels once.
     */
    private static final int HEIGHT_DP_BASE = 41;// 印章基本高（单位DP）

    /**
     * Upper bound checked in setPin: a 20-character PIN passes, and a 21-character one is rejected
     * with 31010201.
     */
    private final int maxPinLength = 20;

    private Context context;
    private String userId;
    private String encryptKey;
    private final String sdkVersion = "AnySignMiniCoreV2.6.4";

    /**
     * Set after a capture screen is launched; while it is true, startSignature and startComment
     * return 31010403 instead of launching again.
     */
    boolean activityStarted = false;// 跳转标志
    /**
     * Cleared by release and checked at the top of most entry points, which then return 31010101
     * or 31000101.
     */
    private boolean initialized = false;// 是否已初始化
    /**
     * setDocument refuses a second document while this is true, and checkCacheState requires it;
     * reset and release clear it.
     */
    private boolean hasDocument = false;// 是否已设置被签文件
    /**
     * Set only by a successful setPin; until then checkCacheState returns 31010202.
     */
    private boolean hasPin = false;// 是否已设置设备密码
    // 标题高亮区间参数是否合法
    private boolean spanValid = true;

    /**
     * startSignature sets this to null before its lookup, so it stays null when no seal has the
     * requested index.
     */
    SealSignObj currentSignObj = null;
    /**
     * Stays null until startComment finds both the seal index and the comment index.
     */
    SealCommentObj currentCommentObj = null;

    /**
     * Cleared together with the ConfigManager bitmap buffer whenever the seal list is reset,
     * released or replaced by a restore.
     */
    private SparseArray<BJCAAnySignTaggedImageSpan[]> bitmapCache = new SparseArray<BJCAAnySignTaggedImageSpan[]>();// 位图缓存

    /**
     * Assigned only in saveCommentObj, and startComment uses it, so a remark must be added through
     * addComment before startComment is called.
     */
    private AnySignMemcache memcache;
    /**
     * Owns the seal list, identity records, PIN, document and result listener; the constructor and
     * reset empty it.
     */
    private AnySignSealMemcache sealMemcache;
    private ConfigManager configManager;
    /**
     * Created once by startComment and reused afterwards; reset does not clear it.
     */
    private OnSignatureResultListener signatureListener;// 批注回调接口
    /**
     * Refreshed from sealMemcache by startComment and by the comment-style branch of
     * startSignature; reset and release set it to null.
     */
    OnSealSignResultListener sealSignListener;// SDK回调用户类的接口

    /**
     * Shared by startSignature and startComment. It starts at 0, so the first call always passes
     * the 1000 ms throttle.
     */
    private long lastCallMillis = 0;// 上次调用时间距离1970年1月1号的毫秒数

    // 印章基本像素的宽和高
    private int widthPx;
    private int heightPx;

    /**
     * Reset to true at the start of each startSignature call and cleared only by a failed name
     * check.
     */
    private boolean identityValid = true;

    // ===========================================================
    // 构造函数
    // ===========================================================

    protected AnySignMiniCore(Context hostContext) {
        // Clearing both singletons here means a new core discards seals and buffered data left by
        // an earlier instance.
        this.context = hostContext;

        sealMemcache = AnySignSealMemcache.getInstance();
        sealMemcache.clearAll();
        configManager = ConfigManager.getInstance(context);
        configManager.clearBuffer();

        widthPx = configManager.getFlexablePxSize(WIDTH_DP_BASE);
        heightPx = configManager.getFlexablePxSize(HEIGHT_DP_BASE);

        // 检测用户忽略了的权限得到上报给用户
        ArrayList<String> unsupportedPermissions = configManager.getUnsupportedPermissions();
        // Missing permissions are printed as a box padded to 55 columns by %-55s. The list, even
        // if null or empty, is then handed to PermissionList.
        if (unsupportedPermissions != null && unsupportedPermissions.size() != 0) {
            AnySignLogger.w("--------------------------------------------------------");
            AnySignLogger.w(String.format("%-55s|\n", "| AnySign requires permissions:"));
            AnySignLogger.w(String.format("%-55s|\n", "| (lack of any one of those may cause function loss)"));
            AnySignLogger.w("--------------------------------------------------------");
            String unpermissionsStr = "";
            for (String permission : unsupportedPermissions) {
                // Each permission becomes one padded row ending in a bar and a newline, so the
                // table goes out in a single log call and a single debug save.
                unpermissionsStr += String.format("%-55s|\n", "| " + permission);
            }
            AnySignLogger.w(unpermissionsStr);
            AnySignLogger.w("--------------------------------------------------------");
            AnySignLogger.saveLogIfDebug(unpermissionsStr, true);
        }
        PermissionList.setUnsupportedList(unsupportedPermissions);

        // After release nothing in this class sets this back to true, because restoreCache itself
        // requires it.
        initialized = true;
    }

    // ===========================================================
    // 私有方法
    // ===========================================================

    // 保存实时更新的批注数据
    private void saveCommentObj(SealCommentObj scomment) {

        // Upserts the remark into the AnySignMemcache list keyed by Cid, built from commentIndex,
        // so repeated addComment calls for one index replace the mirror instead of duplicating it.
        if (memcache == null)
            memcache = AnySignMemcache.getInstance();
        CommentObj comment = new CommentObj(scomment.commentIndex, null, null);
        comment.penColor = scomment.penColor;

        comment.commitment = scomment.Content;
        // Only DoubleView carries over; every other SealCommentInputType value becomes WhiteBoard.
        if (scomment.mass_dlg_type == SealCommentInputType.DoubleView) {
            comment.mass_dlg_type = CommentInputType.DoubleView;
        } else {
            comment.mass_dlg_type = CommentInputType.WhiteBoard;
        }

        comment.signature = scomment.signature;
        comment.single_width = scomment.single_width;
        comment.single_height = scomment.single_height;
        comment.penSize = scomment.penSize;
        comment.commitment = scomment.commitment;
        comment.lineMax = scomment.lineMax;
        comment.doubleViewScale = scomment.doubleViewScale;


        ArrayList<CommentObj> array = memcache.getCommentObjs();

        // Linear search by Cid: the first match is replaced and the method returns, otherwise the
        // copy is appended.
        for (int i = 0; i < array.size(); i++) {
            CommentObj c = array.get(i);
            if (c.Cid == comment.Cid) {
                memcache.getCommentObjs().set(i, comment);
                return;
            }
        }

        memcache.getCommentObjs().add(comment);
    }

    // 向Cache加密存储签名数据，没有任何签名数据时返回false
    private boolean saveToCache() {

        // Stays false when no seal has Content, so callers see the same false for an empty session
        // as for a failed write.
        boolean state = false;
        CacheManager cache = CacheManager.getInstance(context);

        ArrayList<SealSignObj> array = this.sealMemcache.getSealSignObjs();
        boolean sealhashEmpty = true;
        // The cache is written only if at least one seal has Content; unsigned seals are still
        // written alongside the signed ones.
        if (!array.isEmpty()) {
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i).Content != null) {
                    sealhashEmpty = false;
                    break;
                }
            }
        }
        if (!sealhashEmpty) {

            try {
                // 封装gson
                Gson gson = new Gson();
                String gsonString = "";
                // 加密
                byte[] userIdSecret = null;

                // userId is the cache key and encryptKey the cipher key; setUserAndKey assigns
                // both before calling this.
                String UserID = userId;

                SealSignObjList SealList = new SealSignObjList();
                if (!array.isEmpty()) {
                    for (int i = 0; i < array.size(); i++) {
                        SealList.add(array.get(i));
                    }
                }

                // 将要存储的结构写入：
                cache.checkEntry(UserID, true, false);
                // The JSON bytes are encrypted and stored with a descriptor of SealSignObjList's
                // class, which restoreCache maps back to a class for Gson.
                gsonString = gson.toJson(SealList);
                userIdSecret = EncryptEngine.bjcaEncrypt(gsonString.getBytes(), encryptKey.getBytes());
                cache.saveSized(UserID, DataObjDescripter
                        .getDescriptionFromClass(SealList.getClass()), userIdSecret, false, false);
                state = true;
            } catch (Exception e) {
                e.printStackTrace();
                state = false;
                // On any exception the entry is marked through markSuccess and false is returned;
                // the exception is printed, not rethrown.
                cache.markSuccess(userId, false, true, true);
            }
        }
        return state;

    }

    // ===========================================================
    // 公有方法
    // ===========================================================

    // 检查缓存状态
    protected int checkCacheState() {
        // The first failing check wins, in this order: 31010101 if not initialized, 31010301 with
        // no document, 31010202 with no PIN, 31010601 for a required empty seal or remark, then
        // 31010602 if no seal has Content. Two optional unsigned seals plus one signed seal give
        // 0.
        int errcode = 0;

        if (!initialized) {
            errcode = 31010101;
        } else if (!hasDocument) {
            errcode = 31010301;
        } else if (!hasPin) {
            errcode = 31010202;
        } else {
            ArrayList<SealSignObj> array = this.sealMemcache.getSealSignObjs();
            boolean existsSignature = false;
            // Scanning stops at the first required gap, so seals after it are not inspected and
            // their RemarkArray may stay null.
            for (int i = 0; i < array.size(); i++) {

                SealSignObj s = array.get(i);

                if (s.Content == null && s.nessesary) {
                    errcode = 31010601;
                    return errcode;
                }

                if (s.Content != null) {
                    existsSignature = true;
                }

                // 如果在comment还有未完成的项，directReturn(31010601)(html回调fill)
                if (s.RemarkArray == null)
                    s.RemarkArray = new ArrayList<SealCommentObj>();

                // A remark blocks only when its Content is null and nessesary is set. Signed
                // remarks never count toward existsSignature.
                ArrayList<SealCommentObj> cArray = s.RemarkArray;
                for (int j = 0; j < cArray.size(); j++) {
                    SealCommentObj comment = cArray.get(j);
                    if (comment.Content == null) {
                        // If necessary
                        if (comment.nessesary) {
                            errcode = 31010601;
                            return errcode;
                        }
                    }
                }// End for()
            }// End for()

            // 如果所有域都没签名，那么也需要directReturn(31010602)(html回调fill)
            if (!existsSignature)
                errcode = 31010602;
        }

        return errcode;
    }

    // 请求签名
    protected int startSignature(int id) {
        // Identity checks, span checks and the seal lookup all run before anything is launched.
        // Every path that reaches the switch returns 0, except the null sealMemcache branch.
        int errcode = 0;

        // A call less than 1000 ms after the last call that passed this check returns 31000908 and
        // leaves lastCallMillis unchanged. After a pass at 0 ms, a call at 600 ms fails and one at
        // 1200 ms passes.
        long interval = System.currentTimeMillis() - lastCallMillis;
        if (interval < 1000)
            return 31000908;
        else
            lastCallMillis = System.currentTimeMillis();

        if (!initialized) {
            errcode = 31010101;
        } else if (activityStarted) {
            errcode = 31010403;
        } else {

            // spanValid is not reset here, so when the matched seal has a null title the previous
            // value still applies.
            currentSignObj = null;
            identityValid = true;
            ArrayList<SealSignObj> array = this.sealMemcache.getSealSignObjs();
            boolean customize = false;
            String strName = "";
            String strIdNumber = "";
            for (SealSignObj obj : array) {
                if (obj.signIndex != id) {
                    continue;
                } else {
                    currentSignObj = obj;

                    if (obj.title != null) {
                        // The highlight range must satisfy 0 <= from <= to < title length. For a
                        // 5-character title, 1..3 and 4..4 pass, while 2..5 and 3..1 fail.
                        if (obj.titleSpanFromOffset < 0 || obj.titleSpanFromOffset > obj.titleSpanToOffset
                                || obj.titleSpanToOffset >= obj.title.length()) {
                            spanValid = false;
                        } else {
                            spanValid = true;
                        }
                    }

                    // A missing signer is replaced with empty values so the Signer field reads
                    // below do not dereference null.
                    if (obj.Signer == null) {
                        obj.Signer = new Signer("", "", Signer.SignerCardType.TYPE_IDENTITY_CARD);
                    }

                    // BJCAID2F needs a non-empty URL from setIdentityCapture and IDType "1", else
                    // 31010407, and then a valid ID number, else 31010408. On success the name and
                    // number are kept for the identity flow.
                    if (obj.bjcaIdentityType == BJCAIdentityType.BJCAID2F) {
                        customize = true;
                        if (IdentityManager.getInstance().getAuthServiceUrl() == null
                                || IdentityManager.getInstance().getAuthServiceUrl().equals("")
                                || !obj.Signer.IDType.equals("1")) {
                            errcode = 31010407;
                            return errcode;
                        } else if (!ActivityScreenUtils.isValidIdNumber(obj.Signer.IDNumber)) {
                            errcode = 31010408;
                            return errcode;
                        } else {
                            strName = obj.Signer.UName;
                            strIdNumber = obj.Signer.IDNumber;
                        }
                    }

                    // CustomizeIdentity only needs a non-empty customizeIdentityTransId. It does
                    // not set customize, so such seals take the plain signature path.
                    if (obj.bjcaIdentityType == BJCAIdentityType.CustomizeIdentity) {
                        if (TextUtils.isEmpty(obj.customizeIdentityTransId)) {
                            errcode = 31010407;
                            return errcode;
                        }
                    }

                    // Only IDType "1" gets the name check; any other type leaves identityValid
                    // true.
                    if (obj.Signer.IDType.equals("1")) {

                        /**
                         * 校验姓名(只有身份证校验)
                         */
                        if (ActivityScreenUtils.isValidName(obj.Signer.UName)) {
                            identityValid = true;

                        } else {
                            identityValid = false;
                        }
                    }

                    break;
                }
            }
            // Checked after the loop in this order: 31010406 when no seal matched, 31010408 for a
            // bad name, 31010405 for a bad title span.
            if (currentSignObj == null) {
                errcode = 31010406;
            } else if (!identityValid) {
                errcode = 31010408;
            } else if (!spanValid) {
                errcode = 31010405;
            } else {
                // 查找到对应的签章
                switch (currentSignObj.getSignatureType()) {
                    // The seal's pen, size, line and isdistinguish settings are copied into a new
                    // CommentObj in AnySignMemcache, with a SignCommentListener bound to this
                    // index, before CommentActivity opens.
                    case SIGN_TYPE_SIGN_COMMENT:

                        sealSignListener = this.sealMemcache.getOnSignatureResultListener();// 内部并行传递回调接口

                        SignCommentListener listener = new SignCommentListener(this, id);
                        CommentObj comment = new CommentObj(id, null, null);

                        comment.penColor = currentSignObj.penColor;

                        comment.commitment = currentSignObj.Content;
                        comment.lineMax = currentSignObj.lineMax;
                        comment.mass_dlg_type = CommentInputType.WhiteBoard;
                        comment.signature = currentSignObj.signature;
                        comment.single_height = currentSignObj.single_height;
                        comment.single_width = currentSignObj.single_width;
                        comment.distinguishErrorText = currentSignObj.distinguishErrorText;
                        comment.isdistinguish = currentSignObj.isdistinguish;
                        comment.penSize = currentSignObj.penSize;

                        AnySignMemcache instance = AnySignMemcache.getInstance();
                        instance.setOnSignatureResultListener(listener);
                        instance.getCommentObjs().add(comment);

                        CommentActivity.JumpActivity(context, id, instance);
                        // Only this branch sets activityStarted; the SIGN_TYPE_SIGN branch leaves
                        // it unchanged.
                        activityStarted = true;
                        break;
                    case SIGN_TYPE_SIGN:

                        if (sealMemcache == null) {

                            errcode = 31000412;
                            break;
                        }

                        // When privacyTold is set, only the consent dialog is shown, carrying the
                        // identity details. Otherwise BJCAID2F seals go through IdentityAuthFlow
                        // and all others go straight to the signature screen.
                        if (AnySignBuild.privacyTold) {
                            new PrivacyConsentDialog(context, id, "sds", customize, strName, strIdNumber).show();
                            break;
                        }

                        if (customize) {
                            IdentityAuthFlow flow = new IdentityAuthFlow(context, strName, strIdNumber, id, "sds");
                            flow.start();
                        } else {
                            ActivityScreenUtils.startSignatureActivity(context, id, "sds");
                        }

                        break;
                    default:
                        break;
                }

            }
        }

        return errcode;
    }

    // 点击Comment请求批注
    protected int startComment(int id, int cid) {
        // Uses the same throttle window as startSignature, so a remark requested within 1000 ms of
        // a signature request is also rejected.
        int errcode = 0;
        long interval = System.currentTimeMillis() - lastCallMillis;
        if (interval < 1000) {
            errcode = 31000908;
            return errcode;
        } else {
            lastCallMillis = System.currentTimeMillis();
        }
        if (!initialized) {
            errcode = 31010101;
        } else if (activityStarted) {
            errcode = 31010403;
        } else {

            sealSignListener = this.sealMemcache.getOnSignatureResultListener();// 内部并行传递回调接口

            currentCommentObj = null;
            ArrayList<SealSignObj> array = this.sealMemcache.getSealSignObjs();
            // The break leaves only the inner loop, so scanning continues across later seals; the
            // last seal with index id that holds the remark wins.
            for (SealSignObj obj : array) {
                if (obj.signIndex == id) {
                    // 为了确保jar和有javascript的h5交互时对象不会为null,添加下面的代码
                    if (obj.RemarkArray == null)
                        obj.RemarkArray = new ArrayList<SealCommentObj>();
                    for (SealCommentObj commentObj : obj.RemarkArray) {
                        if (commentObj.commentIndex == cid) {
                            currentSignObj = obj;
                            currentCommentObj = commentObj;
                            break;
                        }
                    }
                }
            }
            if (currentCommentObj == null) {
                errcode = 31010406;
            } else {
                // The listener is registered on memcache, the instance assigned by saveCommentObj
                // that holds the remark mirrored by addComment.
                if (signatureListener == null) {
                    signatureListener = new RemarkCommentListener(this);
                    memcache.setOnSignatureResultListener(signatureListener);
                }

                // CommentActivity is keyed by the remark index cid, not by the seal index.
                CommentActivity.JumpActivity(context, cid, memcache);
                activityStarted = true;

            }
        }
        return errcode;
    }

    // 提交被签文档的hash
    protected int submitEvidenceHash(int seq, int evidenceSequence, byte[] hash, DataType type) {
        // Attaches a document hash to one unsigned seal. Codes: 31010406 for an unknown seal,
        // 31010501 if already signed, 31010502 for a null or empty hash; otherwise the result of
        // addEvidence.
        int errcode = 0;
        if (!initialized) {
            errcode = 31010101;
        } else {
            String evidenceType = "hash/evidence";
            SealSignObj current = null;
            ArrayList<SealSignObj> array = this.sealMemcache.getSealSignObjs();
            // current is set back to null on every mismatch, so after the loop it is non-null only
            // if a seal with index seq exists.
            finder: for (int i = 0; i < array.size(); i++) {
                current = array.get(i);
                if (current.signIndex != seq) {
                    current = null;
                } else {
                    break finder;
                }
            }
            if (current == null) {
                errcode = 31010406;
            } else if (current.Content != null) {
                errcode = 31010501;
            } else if (hash == null || hash.length <= 0) {
                errcode = 31010502;
            } else {
                // Evidence slots start at 600, so evidenceSequence 2 is stored at 602; the hash is
                // encoded with DataCodec first.
                errcode = current.addEvidence(current, 600 + evidenceSequence, DataCodec.encode(hash), type,
                        evidenceType);
            }
        }

        return errcode;
    }

    // 添加批注对象
    protected int addComment(SealCommentObj comment) {
        // The remark's sizes, line count and scale are normalized before its indexes are
        // validated, so a rejected object may still have been changed.
        int errcode = 0;
        if (!initialized) {
            errcode = 31010101;
        } else if (comment == null) {
            errcode = 31010405;
        } else {
            if (comment.single_width <= 0)
                comment.single_width = comment.DEFAULT_SINGLE_WIDTH;
            if (comment.single_height <= 0)
                comment.single_height = comment.DEFAULT_SINGLE_HEIGHT;

            if (comment.lines > 0) {
                comment.lineMax = comment.lines;
            }

            if (comment.lineMax <= 0 && comment.lines <= 0) {
                comment.lines = 25;
                comment.lineMax = comment.lines;
            }

            // The scale must lie in 0.5..1.0 and the device must support double view; 0.3, 1.2, or
            // any value on an unsupported screen becomes 1.0.
            if (comment.doubleViewScale < 0.5 || comment.doubleViewScale > 1.0
                    || !ActivityScreenUtils.supportsDoubleView(context)) {
                comment.doubleViewScale = 1.0;
            }
            int no_object_index = -1;
            // Negative indexes, or a seal index not yet registered by addSignObj, give 31010405.
            if (comment.signIndex < 0 || comment.commentIndex < 0) {
                errcode = 31010405;
                return errcode;
            }
            ArrayList<SealSignObj> array = this.sealMemcache.getSealSignObjs();
            int size = array.size();
            for (int k = 0; k < size; k++) {
                if (array.get(k).signIndex == comment.signIndex) {
                    no_object_index = k;
                    break;
                }
            }
            if (no_object_index == -1)
                errcode = 31010405;
            else {

                if (array.get(no_object_index).RemarkArray == null)
                    array.get(no_object_index).RemarkArray = new ArrayList<SealCommentObj>();
                ArrayList<SealCommentObj> commentArray = array.get(no_object_index).RemarkArray;
                int newIndex = -1;
                // A remark with the same commentIndex is replaced in place, and a new index is
                // appended; either way the AnySignMemcache copy is updated too.
                for (int i = 0; i < commentArray.size(); i++) {
                    if (commentArray.get(i).commentIndex == comment.commentIndex) {
                        newIndex = i;
                        commentArray.set(newIndex, comment);

                        // 保存实时更新的批注数据
                        saveCommentObj(comment);
                        break;
                    }
                }
                if (newIndex == -1) {
                    commentArray.add(comment);

                    // 保存实时更新的批注数据
                    saveCommentObj(comment);

                }
            }// End else

        }
        return errcode;
    }

    // 添加签章数据，一个签章数据对象就好
    //添加签名对象
    protected int addSignObj(SealSignObj seal, SignatureType signatureType) {

        // Only the null checks run before mutation (31010405 and 31010401). The normalizing below
        // runs before the signIndex check, so a seal rejected later is still modified.
        int errcode = 0;
        if (!initialized) {
            errcode = 31010101;
        } else if (seal == null) {
            errcode = 31010405;
        } else if (seal.Signer == null) {
            errcode = 31010401;
        } else {

            // singleWidth和singleHeight
            if (seal.single_width <= 0)
                seal.single_width = seal.single_dialog_width;
            // Each non-positive cell dimension falls back to the matching dialog dimension on its
            // own.
            if (seal.single_height <= 0)
                seal.single_height = seal.single_dialog_height;

            // 支持lines字段
            if (seal.lines > 0) {
                // Same rule as addComment: a positive lines overrides lineMax, and both
                // non-positive gives 25.
                seal.lineMax = seal.lines;
            }

            if (seal.lineMax <= 0 && seal.lines <= 0) {
                seal.lines = 25;
                seal.lineMax = seal.lines;
            }

            if (seal.doubleViewScale < 0.5 || seal.doubleViewScale > 1.0 || !ActivityScreenUtils.supportsDoubleView(context)) {
                // 缩放比例不合法或屏幕不够大时使用默认比例
                seal.doubleViewScale = 1.0;
            }

            // A negative ocrErrorTime is clamped to 0.
            if (seal.ocrErrorTime <0) {
                seal.ocrErrorTime = 0;
            }

            // startSignature switches on this type to pick the comment screen or the signature
            // screen.
            seal.setSignatureType(signatureType);
            // 通过signIndex判断是否已经有这个数据，如果已经有了，自动就覆盖了

            if (seal.signIndex < 0) {
                errcode = 31010405;
                return errcode;
            }
            ArrayList<SealSignObj> array = this.sealMemcache.getSealSignObjs();
            // identifyRecords is kept parallel to the seal list: position k is overwritten in
            // both, or both get an append, so entry k in one matches entry k in the other.
            ArrayList<IdentifyRecord> identifyRecords = this.sealMemcache.getIdenfityObjs();
            IdentifyRecord identifyRecord = new IdentifyRecord();
            identifyRecord.signIndex = seal.signIndex;
            identifyRecord.identityType = seal.bjcaIdentityType;
            if (seal.bjcaIdentityType == BJCAIdentityType.CustomizeIdentity) {
                identifyRecord.transId = seal.customizeIdentityTransId;
            }
            int size = array.size();
            for (int k = 0; k < size; k++) {
                if (array.get(k).signIndex == seal.signIndex) {
                    identifyRecords.set(k, identifyRecord);
                    array.set(k, seal);
                    return errcode;
                }
            }
            array.add(seal);
            identifyRecords.add(identifyRecord);
        }
        return errcode;
    }

    /**
     * Does not check initialized and always returns 0; the capture is held by the
     * BJCAAnySignOCRObj singleton.
     */
    public int setOCRCapture2(BJCAAnySignOCRCapture ocrCapture) {
        BJCAAnySignOCRObj.getSingleton().setOCRCapture(ocrCapture);
        return 0;
    }

    // 设置设备密码
    protected int setPin(String pin) {
        // An accepted PIN is non-empty, at most 20 characters and free of ASCII letters in either
        // case. "123456" passes, "12a4" or 21 digits give 31010201, and null or empty gives
        // 31010202.
        int errcode = 0;
        if (!initialized) {
            errcode = 31010101;
        } else if (pin == null || pin.equals("")) {
            errcode = 31010202;
        } else if (pin.length() <= maxPinLength && !Pattern.compile("(?i)[a-z]").matcher(pin).find()) {
            this.sealMemcache.setPin(pin);

            hasPin = true;
        } else {
            errcode = 31010201;
        }

        return errcode;
    }

    // 设置用户id和密钥key
    @Deprecated
    protected int setUserAndKey(String userID, String key) {
        // The not-initialized code here is 31000101, and empty or null arguments give 31000901.
        // The id and key stay set even when saveToCache returns false, which covers both a failed
        // write and no signed seal, each reported as 31000902.
        int errcode = 0;

        if (!initialized) {
            errcode = 31000101;
        } else if (userID == null || key == null || userID.equals("") || key.equals("")) {
            errcode = 31000901;
        } else {
            this.userId = userID;
            this.encryptKey = key;

            if (!saveToCache()) {
                errcode = 31000902;
            }
        }
        return errcode;
    }

    // 设置被签文件数据
    protected int setDocument(byte[] rawData) {
        // One document per session: a second call gives 31010302 until reset or release clears
        // hasDocument.
        int errcode = 0;
        if (!initialized) {
            errcode = 31010101;
        } else if (hasDocument) {
            errcode = 31010302;
        } else if (rawData == null || rawData.length == 0) {
            errcode = 31010301;
        } else {
            sealMemcache.setSealOriginal(new SealOriginal(rawData, null));

            hasDocument = true;
        }

        return errcode;
    }

    // 设置应用上下文
    @Deprecated
    protected void setContext(Context context) {
        // A null context is ignored; otherwise both this core and ConfigManager switch to the new
        // one.
        if (context != null) {
            this.context = context;
            configManager.setContext(context);
        }
    }

    // 注册回调接口
    protected void setOnSealSignResultListener(OnSealSignResultListener osl) {
        // Kept in sealMemcache and copied into sealSignListener when startComment or the
        // comment-style branch of startSignature runs.
        this.sealMemcache.setOnSignatureResultListener(osl);
    }

    // 设置自定义身份校验服务地址
    public void setIdentityCapture(BJCAIdentityCapture capture) {
        // Only the URL is stored; startSignature reads it to allow BJCAID2F seals.
        IdentityManager.getInstance().setAuthServiceUrl(capture.CTID_AuthServiceURL);
    }

    // 恢复当前任务的备份数据
    @Deprecated
    protected int restoreCache(String keyHash, String pin) {
        // The entries saved under keyHash are decrypted with the pin bytes and written over the
        // current seals by position. On success keyHash and pin become the id and key for later
        // saves.
        int errcode = 0;
        if (!initialized) {
            errcode = 31000101;
        } else if (keyHash == null || pin == null) {
            errcode = 31000903;
        } else {
            CacheManager cache = null;
            try {
                cache = CacheManager.getInstance(context);
                Gson gson = new Gson();
                byte[][] result = cache.loadAll(keyHash);
                // A missing entry gives 31000903, and so does any exception during decryption or
                // parsing.
                if (result == null) {
                    errcode = 31000903;
                } else {

                    byte[] userIdAfterSecret = pin.getBytes();
                    bitmapCache.clear();
                    configManager.setBitmapBuffer(null);

                    SealSignObjList restoredList = new SealSignObjList();

                    // 读取出之前的Seal的list
                    int i = 0;
                    // The stored entries come in pairs: result[i] is the class descriptor and
                    // result[i + 1] is the encrypted JSON. The index steps by 2, so a trailing
                    // unpaired element is ignored. Each pair overwrites restoredList.
                    while (i < result.length - 1) {
                        // The class descriptor picks the Gson target type, and the parsed object
                        // is cast to SealSignObjList.
                        int dataClassDescripter = ByteConverter.toInt(result[i]);
                        String stringGson = new String(EncryptEngine.bjcaDecrypt(result[i + 1], userIdAfterSecret));
                        restoredList = (SealSignObjList) gson.fromJson(stringGson,
                                DataObjDescripter.getClassFromDescription(dataClassDescripter));
                        i += 2;
                    }

                    // Restored seal j replaces current seal j, so the current list must already be
                    // at least as long, since set() does not grow it. An empty restored list
                    // leaves the seals untouched.
                    if (!restoredList.getList().isEmpty()) {
                        ArrayList<SealSignObj> newList = restoredList.getList();
                        for (int j = 0; j < newList.size(); j++) {
                            this.sealMemcache.getSealSignObjs().set(j, newList.get(j));
                        }

                    } // End if

                    this.userId = keyHash;

                    this.encryptKey = pin;

                    initialized = true;
                }

            } catch (Exception e) {
                e.printStackTrace();
                errcode = 31000903;
            }
        }

        return errcode;
    }

    /**
     * Returns null unless checkCacheState gives 0, so the failing check cannot be told from this
     * result.
     */
    protected Object getMSDSUploadData() {
        int errorCode = checkCacheState();
        if (errorCode != 0) {
            return null;
        }
        return GenUtil.getMSDSUploadDataGram(context, configManager, sealMemcache);
    }

    @Deprecated
    protected boolean verifyCache(String keyHash) {
        return CacheManager.getInstance(context).hasEntry(keyHash);

    }

    @Deprecated
    protected int submitCache(String keyHash) {

        if (!initialized) {
            return 31000101;
        }
        int deleteCache = CacheManager.getInstance(context).checkEntry(keyHash, true, true);

        return deleteCache;
    }

    /**
     *
     * @param cacheData base64编码
     * @param pin app自行保存的加密key
     */
    protected int restoreFromBase64(String cacheData, String pin) {

        // Reverses exportCacheData: Base64-decode, decrypt with the pin bytes, parse as
        // SealSignObjList, then replace seals by position. Null arguments and any exception give
        // 31000903.
        int errcode = 0;
        if (!initialized) {
            errcode = 31000101;
        } else if (cacheData == null || pin == null) {
            errcode = 31000903;
        } else {

            try {
                Gson gson = new Gson();
                byte[] userIdAfterSecret = pin.getBytes();
                bitmapCache.clear();
                configManager.setBitmapBuffer(null);

                SealSignObjList restoredList = new SealSignObjList();

                // 读取出之前的Seal的list
                String stringGson = new String(
                        EncryptEngine.bjcaDecrypt(Base64.decode(cacheData, Base64.DEFAULT), userIdAfterSecret));
                restoredList = gson.fromJson(stringGson, SealSignObjList.class);

                if (!restoredList.getList().isEmpty()) {
                    ArrayList<SealSignObj> newList = restoredList.getList();
                    for (int j = 0; j < newList.size(); j++) {
                        // customSignature is kept from the current seal at the same position
                        // rather than decoded, so position j must already exist in the current
                        // list.
                        SealSignObj old = this.sealMemcache.getSealSignObjs().get(j);
                        SealSignObj newObj = newList.get(j);
                        newObj.customSignature = old.customSignature;
                        this.sealMemcache.getSealSignObjs().set(j, newObj);
                    }

                } // End if

            } catch (Exception e) {
                e.printStackTrace();
                errcode = 31000903;
            }
        }
        return errcode;
    }

    // 切换模板或者删除，先释放其中的位图
    protected void reset() {
        // Keeps initialized, the context, configManager, memcache and the remark listener, so a
        // new document and PIN can be set on the same core.
        hasDocument = false;
        hasPin = false;
        sealMemcache.clearAll();
        bitmapCache.clear();
        configManager.setBitmapBuffer(null);

        currentSignObj = null;
        currentCommentObj = null;
        sealSignListener = null;
    }

    /**
     * 此方法已经过期
     */
    @Deprecated
    protected int removeCache(String keyHash) {
        if (!initialized) {
            return 31000101;
        }
        return CacheManager.getInstance(context).checkCaches(keyHash);
    }


    // 释放所有字段对象，常见于Activity的退出消亡时
    protected void release() {

        // Unlike reset, this also clears initialized, resets spanValid, drops the context and
        // recycles ConfigManager.
        initialized = false;
        hasDocument = false;
        hasPin = false;
        spanValid = true;

        sealMemcache.clearAll();
        bitmapCache.clear();
        configManager.setBitmapBuffer(null);

        currentSignObj = null;
        currentCommentObj = null;
        sealSignListener = null;

        context = null;

        if (configManager != null)
            configManager.recycle();
    }

    protected String getVersion() {
        return sdkVersion;
    }

    /**
     * Returns null when not initialized, when no seal has Content, or when encryption fails,
     * logging a tag in each case. Otherwise it returns every seal, signed or not, as encrypted
     * JSON in Base64.
     */
    protected String exportCacheData(String cachePwdString) {
        // 没加密之前的JSON串
        String plainGson = null;
        // 加密
        byte[] userIdSecret = null;
        if (!initialized) {
            AnySignLogger.w("getCacheDatas31000101");
            return null;
        }

        ArrayList<SealSignObj> array = this.sealMemcache.getSealSignObjs();
        boolean sealhashEmpty = true;
        if (!array.isEmpty()) {
            for (int i = 0; i < array.size(); i++) {
                if (array.get(i).Content != null) {
                    sealhashEmpty = false;
                    break;
                }
            }
        }
        if (sealhashEmpty) {
            AnySignLogger.w("getCacheDatas31000905");
            return null;

        } else {

            try {
                // 封装gson
                Gson gson = new Gson();
                SealSignObjList SealList = new SealSignObjList();
                if (!array.isEmpty()) {
                    for (int i = 0; i < array.size(); i++) {
                        SealList.add(array.get(i));
                    }
                }
                plainGson = gson.toJson(SealList);
                // 加密
                userIdSecret = EncryptEngine.bjcaEncrypt(plainGson.getBytes(), cachePwdString.getBytes());

                // Base64.DEFAULT inserts line breaks, which Base64.decode with DEFAULT in
                // restoreFromBase64 skips.
                return Base64.encodeToString(userIdSecret, Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
                AnySignLogger.w("getCacheDatas31000902");
                return null;
            }
        }
    }


}
