/*
 * Holds the caller's settings for one handwritten signature: title and highlighted span, board
 * type, camera or video evidence options, recognition prompts, and an optional caller-built board.
 * getWriteObj copies the drawing-related subset into a BJCAAnySignSignatureObj, using the agent
 * name instead of the signer's when set and filling unset board sizes from the deprecated dialog
 * sizes. setEvidenceDataType stamps a MIME format on the photo, sound and video evidence entries
 * that have a given index.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.core.core.bean.signature.BioFeature;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.HashEvidenceObj;
import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.core.BJCAAnySignAbsSingleInputApi;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

public class SignatureObj extends Signature {

    /**
     * Defaults for the deprecated dialog size fields, which getWriteObj uses when the board size
     * is not positive.
     */
    private static final int DEFAULT_DIALOG_WIDTH = 800;
    private static final int DEFAULT_DIALOG_HEIGHT = 600;

    public String title = "";
    public int titleSpanFromOffset;
    public int titleSpanToOffset;

    /**
     * 签名板类型  需要传入{@link BJCASignatureBoardType}
     */
    public BJCASignatureBoardType signatureBoardType = BJCASignatureBoardType.BJCAAnySignWordNumberTransformType;

    /**
     * 是否开启拍照摄像
     */
    public boolean openCamera = false;
    public boolean openFaceDetection = false;
    /**
     * 是否添加证据
     */
    public boolean isAddEvidence = true;//默认为true
    /**
     * 拍照还是视频
     */
    public BJCAAnySignAVType bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
    /**
     * 摄像头预览窗口的大小和位置
     */
    public int cameraPreviewWidth = 0;   // 预览的宽
    public int cameraPreview_X = 0;
    public int cameraPreview_Y = 0;
    /**
     * 视频录制的提言语
     */
    public String VideoMsg = "录制结束是否重新开始";
    /**
     * 视频录制的总时长
     */
    public int VideoTime = 30;

    /**
     * 用于是否是必要的
     */
    public boolean nessesary = false;
    /**
     * 识别失败后显示的文字
     */
    public String distinguishErrorText = "识别失败";

    /**
     * 人脸检测失败时的提示语
     */
    public String checkfaceMarkedwords = "系统检测不到人脸图像或照片模糊，请重新拍照";

    /**
     * 识别的经办人名称
     */
    public String agentName = "";

    /**
     * 该属性已被废弃
     */
    @Deprecated
    public int single_dialog_width = DEFAULT_DIALOG_WIDTH;
    /**
     * 该属性已被废弃
     */
    @Deprecated
    public int single_dialog_height = DEFAULT_DIALOG_HEIGHT;  // 默认为800 * 600
    /**
     * 是否启用签名录制
     */
    @Deprecated
    public boolean enableSignatureRecording = false;  // 是否启用签名录制，默认关闭

    //自绘板使用
    public transient BJCAAnySignAbsSingleInputApi customSignature;

    public SignatureObj() {}

    /**
     * Sets only the inherited Cid, rule and signer; every other field keeps its declared default.
     */
    public SignatureObj(int Cid, SignRule signRule, Signer signer) {
        this.Cid = Cid;
        this.SignRule = signRule;
        this.Signer = signer;
    }

    /**
     * Sets the data type of evidence item index on the signature.
     */
    protected void setEvidenceDataType(SignatureObj sig, int index, DataType type) {
        // Returns without change if any link from Points through CertOID to BioFeature is null.
        if (sig.Points == null || sig.Points.CertOID == null || sig.Points.CertOID.BioFeature == null)
            return;
        // The MIME string is built from the first two underscore-separated parts of the enum name,
        // lowercased; a name such as AUDIO_MP3 gives "audio/mp3". A name with no underscore throws
        // ArrayIndexOutOfBoundsException.
        String mime = type.toString().split("_")[0].toLowerCase() + "/" + type.toString().split("_")[1].toLowerCase();
        BioFeature feature = sig.Points.CertOID.BioFeature;
        // Every entry in all three arrays whose index matches gets the format, so matches spread
        // across arrays are all updated.
        for (java.util.ArrayList<HashEvidenceObj> list : java.util.Arrays.asList(feature.PhotoArray, feature.SoundArray, feature.VideoArray))
            for (HashEvidenceObj evidence : list)
                if (evidence.index == index)
                    evidence.Format = mime;
    }

    /**
     * Reads only from the message argument, not from this. It also writes the ocrErrorTime clamp
     * back into message.
     */
    public BJCAAnySignSignatureObj getWriteObj(SignatureObj message) {

        BJCAAnySignSignatureObj obj = new BJCAAnySignSignatureObj();

        // An empty agentName falls back to Signer.UName, so Signer must be non-null in that case.
        if (message.agentName.equals("")) {
            obj.signName = message.Signer.UName;
        } else {
            obj.signName = message.agentName;
        }

        obj.penColor = message.penColor;

        if (!"".equals(message.title)) {
            if (null != message.title) {
                obj.title = message.title;
            }
        }
        if (message.titleSpanToOffset > 0) {
            obj.titleSpanFromOffset = message.titleSpanFromOffset;
            obj.titleSpanToOffset = message.titleSpanToOffset;
        }
        obj.penSize = message.penSize;

        obj.distinguishErrorText = message.distinguishErrorText;  // ocr识别失败提示语
        obj.isdistinguish = message.isdistinguish;

        obj.single_height = message.single_height;
        obj.single_width = message.single_width;
        obj.isNoBrushes = message.isNoBrushes;

        // A negative retry count is clamped to 0 on message itself; for example, -3 becomes 0 both
        // there and in obj.
        if(message.ocrErrorTime < 0){
            message.ocrErrorTime = 0;
        }
        obj.ocrErrorTime = message.ocrErrorTime;

        // A non-positive board size falls back to the deprecated dialog size; for example,
        // single_width 0 becomes 800 with the defaults.
        if (obj.single_height <= 0) {
            obj.single_height = message.single_dialog_height;
        }
        if (obj.single_width <= 0) {
            obj.single_width = message.single_dialog_width;
        }
        return obj;
    }
}
