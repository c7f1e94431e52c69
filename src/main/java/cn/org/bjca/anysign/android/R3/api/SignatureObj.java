/*
 * Holds one signature input slot: its context id, sign rule, and either a display title or
 * commitment text, plus the look of the input box and pen. It also holds the captured result as a
 * Bitmap, a Base64 PNG string, points, a time tag, a key pair and a signer. Fields marked @Expose
 * are the ones Gson writes out when it is set to honour that annotation, so the Bitmap, UI sizes
 * and flags stay out of such output. The public constructors reject a null SignRule, and the
 * five-argument one also pads the title's emphasized span with spaces. copyBitmapSigToB64 moves
 * the Bitmap into the Image string and drops the Bitmap.
 */
package cn.org.bjca.anysign.android.R3.api;

import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Base64;

import cn.org.bjca.anysign.android.R3.api.exceptions.BadFormatException;
import cn.org.bjca.anysign.android.api.core.ImageSize;
import cn.org.bjca.anysign.android.api.core.UI.Interface.ISingleInputApi;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealBioHash;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.PlainData;
import cn.org.bjca.anysign.android.api.core.core.bean.signature.TimeTag;

import com.google.gson.annotations.Expose;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyPair;
import java.util.ArrayList;

/**
 * 电子印章服务-电子印章对象
 */

public class SignatureObj implements Cloneable {

    /**
     * 默认电子印章屏入框宽度
     */
    private static final int DEFAULT_SINGLE_WIDTH = 150;

    /**
     * 默认电子印章屏入框高度
     */
    private static final int DEFAULT_SINGLE_HEIGHT = 120;

    /**
     * 默认电子印章屏入弹窗宽度
     */
    private static final int DEFAULT_SINGLE_DIALOG_WIDTH = 800;

    /**
     * 默认电子印章屏入弹窗高度
     */
    private static final int DEFAULT_SINGLE_DIALOG_HEIGHT = 600;

    /**
     * 默认文字高度
     */
    protected static final int DEFAULT_MASS_WORD_HEIGHT = 75;

    /**
     * 默认文字宽度
     */
    protected static final int DEFAULT_MASS_WORD_WIDTH = 50;


    /**
     * 控件生成的 电子印章
     */
    protected Bitmap signature = null;
    /**
     * 自定义的电子印章，用来将原电子印章换成自定义电子印章
     */
    public ISingleInputApi customSignature;
    /**
     * 签字笔迹点串
     */
    protected String pointStrackString;
    /**
     * 电子印章base64字符串
     */
    @Expose
    protected String Image = null;
    /**
     * 电子印章的尺寸
     */
    @Expose
    protected ImageSize ImageSize = new ImageSize(0, 0);
    /**
     * 电子印章的格式
     */
    @Expose
    protected String ImageFMT = "image/png";
    /**
     * 签名人数据
     */
    @Expose
    public cn.org.bjca.anysign.android.api.core.Signer Signer;
    /**
     * 时间标记
     */
    @Expose
    public TimeTag TimeTag;
    /**
     * 电子印章入框ID
     */
    @Expose
    public int Cid;
    /**
     * 电子印章业务规则
     */
    @Expose
    public SignRule SignRule_2;

    /**
     * 电子印章是否加时间戳 true 为加 false 为不加
     */
    @Expose
    public boolean IsTSS = false;

    /**
     * 电子印章规则，印章是否为必须项
     *
     */
    public boolean nessesary = true;
    /**
     * 印章名称
     *
     */
    public String name;
    /**
     * 水印位置偏移量
     *
     */
    public int xoffset = 0;
    /**
     * 水印位置偏移量
     *
     */
    public int yoffset = 0;
    /**
     * 是否需要获取地理位置 true 为获取 false 为不获取
     */
    public boolean geoEnabled = false;
    /**
     * 是否开启抗锯齿
     */
    @Deprecated
    public boolean antialias = true;
    /**
     * 控件录屏识别手写动作
     */
    public boolean enableSignatureRecording = false;
    /**
     * 签字点原始坐标
     */
    @Expose
    protected PlainData Points = null;
    /**
     * 签名密钥对
     */
    @Expose
    protected KeyPair KeyPair;
    /**
     * 特征值哈希列表
     */
    protected ArrayList<SealBioHash> evidenceHashList = null;

    /**
     * 是否使用本地存的密钥对签名，默认为false
     */
    public boolean useLocalKeyPair = false;
    /**
     * 入框签字笔颜色，默认为黑色
     */
    public int penColor = Color.BLACK;
    /**
     * 入框签字笔宽度，默认为6
     */
    public int penSize = 6;
    /**
     * 签字区宽度
     */
    @Deprecated
    public int doodleAreaWidth = 300;
    public int doodleAreaHeight = 300;
    /**
     * 电子印章弹窗的宽度
     */
    @Deprecated
    public int single_dialog_width = DEFAULT_SINGLE_DIALOG_WIDTH;
    /**
     * 电子印章弹窗的高度
     */
    @Deprecated
    public int single_dialog_height = DEFAULT_SINGLE_DIALOG_HEIGHT;
    /**
     * 电子印章控件宽度
     */
    public float single_width = DEFAULT_SINGLE_WIDTH;
    /**
     * 电子印章控件高度
     */
    public float single_height = DEFAULT_SINGLE_HEIGHT;
    /**
     * 大字号输入框中一个文字所占的宽度
     */
    public int mass_word_width = DEFAULT_MASS_WORD_WIDTH;
    /**
     * 大字号输入框中一个文字所占的高度
     */
    public int mass_word_height = DEFAULT_MASS_WORD_HEIGHT;
    /**
     * 大字输入的对话框模式
     */
    public CommentInputType mass_dlg_type = CommentInputType.Scrollable;
    /**
     * 单行的大字号字体数目
     */
    public int mass_words_in_single_line = 25;

    /**
     * SignatureObj的标题段
     */

    public String title;
    /**
     * SignatureObj的标题强调段开始处
     */

    public int titleSpanFromOffset;
    /**
     * SignatureObj的标题强调段结尾处
     */

    public int titleSpanToOffset;
    /**
     * 电子印章协议内容
     */
    public String commitment;

    private boolean mIsGeneratingKey = false;

    /**
     * Extra options handed to showInputDialog(int, Parameters). The fields are protected so
     * package or subclass code reads them directly. Only savePicData and openFaceDetection have
     * setters and getters; the deprecated photo-timing fields keep their defaults unless they are
     * set from inside the package.
     */
    public static class Parameters {

        /**
         * 是否需要获取图片原始数据。
         */
        protected boolean savePicData = false;
        /**
         * 是否需要开启人脸检测。
         */
        protected boolean openFaceDetection = true;

        @Deprecated
        protected boolean takePicOnShowDlg = false;

        @Deprecated
        protected boolean takePicOnComfirmSig = true;

        @Deprecated
        protected boolean takePicDuringSig = false;

        @Deprecated
        protected boolean showPreviewUI = true;

        @Deprecated
        protected int takePicDuringSigStartTime = 2;

        @Deprecated
        protected int takePicDuringSigSpan = 2;

        @Deprecated
        protected int takePicDuringSigMaxNum = 1;

        /**
         * 是否需要获取图片原始数据。
         *
         * @param save
         */
        public void setSavePicture(boolean save) {
            savePicData = save;
        }

        /**
         * 是否需要开启人脸检测。
         *
         * @param isOpen
         */
        public void setOpenFaceDetection(boolean isOpen) {
            openFaceDetection = isOpen;
        }

        /**
         * 获取是否需要获取图片原始数据。
         */
        public boolean getSavePicData() {
            return savePicData;
        }

        /**
         * 获取是否开启人脸检测。
         */
        public boolean getOpenFaceDetection() {
            return openFaceDetection;
        }

    }


    /**
     * Used when the signature Bitmap already exists. Unlike the public constructors, it skips the
     * SignRule null check and takes nessesary from the caller instead of forcing it to true.
     */
    protected SignatureObj(int cid, SignRule signature_rule, Bitmap signature,
                           String name, boolean nessesary) {

        this.Cid = cid;
        this.SignRule_2 = signature_rule;
        this.signature = signature;
        this.name = name;
        this.nessesary = nessesary;
    }

    /**
     * Leaves every field at its declared default: Cid 0, SignRule_2 and title null, nessesary
     * true, and sizes at the DEFAULT_* values.
     */
    protected SignatureObj() {

    }

    public SignatureObj(int cid, SignRule signature_rule, String content) throws BadFormatException {

        // Rejects a null rule first. This form stores content as commitment and leaves title and
        // its span offsets unset.
        if (signature_rule == null) {
            throw new BadFormatException(
                    "parameter signRule could not be null.");
        }
        this.SignRule_2 = signature_rule;
        this.Cid = cid;
        this.commitment = content;
        this.nessesary = true;
    }

    /**
     * 构造函数
     *
     * @param cid              入框ID
     * @param signature_rule   本入框的签名规则
     * @param content          本入框的文本描述
     * @param from_offset_utf8 标题强调段的开始位置，从0开始
     * @param to_offset_utf8   标题强调段的结束位置
     * @throws BadFormatException signature_rule为null时抛出
     */
    public SignatureObj(int cid,
                           SignRule signature_rule, String content, int from_offset_utf8,
                           int to_offset_utf8) throws BadFormatException {

        this.Cid = cid;
        if (signature_rule == null) {
            throw new BadFormatException(
                    "parameter signRule could not be null.");
        }
        this.SignRule_2 = signature_rule;
        // Here content becomes the title, not the commitment; the offsets are copied raw and are
        // adjusted below only if checkSpanRange accepts them.
        this.title = content;
        this.titleSpanFromOffset = from_offset_utf8;
        this.titleSpanToOffset = to_offset_utf8;
        this.nessesary = true;

        // 在强调段前后各插入一个空格，偏移量随之后移
        if (checkSpanRange()) {
            StringBuffer sb = new StringBuffer(title);
            sb.insert(titleSpanFromOffset, " ");
            // Example: title "abcdef" with from 1 and to 3 marks "bcd". The first insert gives "a
            // bcdef", and the second goes at 1+(3-1+2)=5, giving "a bcd ef". The offsets then
            // become 2 and 4, which again mark "bcd", so to is an inclusive index. The +2 allows
            // for the first space and puts the second space after the last emphasized character.
            sb.insert(titleSpanFromOffset
                    + (titleSpanToOffset - titleSpanFromOffset + 2), " ");
            title = sb.toString();
            titleSpanFromOffset = titleSpanFromOffset + 1;
            titleSpanToOffset = titleSpanToOffset + 1;
        }

    }

    /**
     * 检查titleSpanFromOffset和titleSpanToOffset的值是否合法
     */
    protected boolean checkSpanRange() {

        // Accepts only 0 <= from <= to < title.length(), so to must index an existing character
        // and from == to is a one-character span; any failure, a null title included, leaves the
        // title unpadded.
        return title != null && titleSpanFromOffset >= 0
                && titleSpanFromOffset <= titleSpanToOffset
                && titleSpanToOffset < title.length();
    }

    /**
     * 把bmpSig转换成base64string，写到Image里面。
     */
    protected void copyBitmapSigToB64() {

        // Does nothing when signature is null, which includes a second call, so Image keeps the
        // earlier encoding.
        if (signature != null) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so Android ignores the quality value of 100.
                signature.compress(Bitmap.CompressFormat.PNG, 100, baos);
                baos.flush();
                // The PNG bytes are already in baos, so the Bitmap can be recycled and dropped
                // before encoding; afterwards the object holds only the Base64 Image.
                signature.recycle();
                signature = null;
                // NO_WRAP keeps the whole Base64 output on one line with no line breaks.
                this.Image = Base64.encodeToString(baos.toByteArray(),
                        Base64.NO_WRAP);
                baos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public SignRule getSignRule() {
        return SignRule_2;
    }


}
