/*
 * Drives the patient-side handwriting signature dialog and comment (opinion) dialog of
 * SignatureAPI. The constructor turns the config's pen size, pen colour and camera strings into
 * fields once. Each dialog method then builds a new SignatureAPI on the caller's Context, loads
 * the XML content as HTML original content with the record serial, and starts OCR with the
 * configured address and IDs. It then attaches one signature or comment object, generates the sign
 * request, registers a result listener and shows the dialog. Results go back as a map of Base64
 * images through BJMobileCAV2CallBack, and finish() releases whichever API the latest dialog call
 * created.
 */
package com.soldevik.mobile.ca.bjcav2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import cn.org.bjca.anysign.android.api.Interface.OnSignatureResultListener;
import cn.org.bjca.anysign.android.api.core.CommentObj;
import cn.org.bjca.anysign.android.api.core.OriginalContent;
import cn.org.bjca.anysign.android.api.core.SignRule;
import cn.org.bjca.anysign.android.api.core.SignatureAPI;
import cn.org.bjca.anysign.android.api.core.SignatureObj;
import cn.org.bjca.anysign.android.api.core.Signer;
import cn.org.bjca.anysign.android.api.core.domain.AnySignBuild;
import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.android.api.core.domain.BioType;
import cn.org.bjca.anysign.android.api.core.domain.CommentInputType;
import cn.org.bjca.anysign.android.api.core.domain.DataType;
import cn.org.bjca.anysign.android.api.core.domain.OriginalContentType;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;
import cn.org.bjca.anysign.android.api.core.domain.SignatureType;
import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;

import com.soldevik.mobile.ca.CAServerSignInterface;
import com.soldevik.mobile.ca.CaServerSignInterfaceFactory;
import com.soldevik.mobile.ca.common.CAServerCallBack;
import com.soldevik.mobile.ca.config.MobileCAConfig;
import com.soldevik.mobile.ca.utils.StringUtils;
import com.soldevik.mobile.ca.utils.ToolUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BJCAV2Patient {

    //---------病人端API------------
    private Context app;
    /**
     * Replaced by a new instance on every dialog call; finish() finalizes only the latest one, so
     * it needs at least one prior dialog call.
     */
    private SignatureAPI api;
    /**
     * The XML content's bytes from getBytes() in the platform default charset; the same array is
     * passed as original content and again as evidence data.
     */
    private byte[] bTemplate;
    /**
     * Last SDK return code; most codes are only logged, except the one from showing the dialog,
     * where non-zero produces an error toast.
     */
    private int apiResult;
    /**
     * Copied into the static AnySignBuild.Default_Cert_EncAlg before each API is built, so it
     * applies process-wide, not just to this instance.
     */
    private String encAlg = "RSA";
    private Integer patientPenSize;
    private Integer patientPenColor;
    private boolean patientOpenCamera;

    /**
     * Fetched from the factory in signatureDialog and used only when the keyword asks for
     * fingerprint capture.
     */
    private CAServerSignInterface caServerSignInterface;

    private MobileCAConfig config;

    /**
     * Pen size, pen colour and camera flag are read from config only here, so every later dialog
     * call on this instance reuses these values.
     */
    public BJCAV2Patient(MobileCAConfig config) {
        bTemplate = null;
        this.config = config;
        // 初始化笔粗
        initPenSize(config.getPatientPenSize());
        // 初始化笔色
        initPenColor(config.getPatientPenColor());
        // 初始化是否开启自拍
        initOpenCamera(config.getOpenCamera());
    }

    /**
     * Null or empty falls back to 1; otherwise Integer.parseInt is used, so "3" gives 3 and a
     * non-numeric value such as "thin" throws NumberFormatException out of the constructor.
     */
    private void initPenSize(String penSize) {
        // The "".equals form cannot throw on null, so the null test after it is still reached.
        if (("").equals(penSize) || penSize == null)
            penSize = "1";
        this.patientPenSize =  Integer.parseInt(penSize);
    }

    /**
     * Matching is exact and case-sensitive: "RED" gives Color.RED, while "red", an unknown name,
     * null or empty keeps the Color.BLACK default.
     */
    private void initPenColor(String penColor) {
        Integer color = Color.BLACK;
        // The guard matters because a switch on a null String throws NullPointerException.
        if(!"".equals(penColor) && penColor != null) {
            switch (penColor) {
                case "TRANSPARENT":
                    color = Color.TRANSPARENT;
                    break;
                case "BLACK":
                    color = Color.BLACK;
                    break;
                case "YELLOW":
                    color = Color.YELLOW;
                    break;
                case "LTGRAY":
                    color = Color.LTGRAY;
                    break;
                case "RED":
                    color = Color.RED;
                    break;
                case "DKGRAY":
                    color = Color.DKGRAY;
                    break;
                case "GRAY":
                    color = Color.GRAY;
                    break;
                case "BLUE":
                    color = Color.BLUE;
                    break;
                case "GREEN":
                    color = Color.GREEN;
                    break;
                case "WHITE":
                    color = Color.WHITE;
                    break;
                case "CYAN":
                    color = Color.CYAN;
                    break;
                case "MAGENTA":
                    color = Color.MAGENTA;
                    break;
            }
        }
        this.patientPenColor = color;
    }

    /**
     * Only the exact string "false" turns the camera off; null, empty or "FALSE" all leave it on.
     */
    private void initOpenCamera(String openCamera) {
        if("false".equals(openCamera))
            this.patientOpenCamera = false;
        else
            this.patientOpenCamera = true;
    }

    /**
     * 病人端-签署页面
     */
    public void signatureDialog(SignatureDialogInfo signatureDialogInfo, final BJMobileCAV2CallBack bjMobileCACallBack) {
        // Stored in a field because the result listener later casts it to Activity for fingerprint
        // capture, and the toasts below also use it.
        app = signatureDialogInfo.getContext();

        final String name = signatureDialogInfo.getName();
        final String idCard = signatureDialogInfo.getIdCard();
        final String iPAddress = signatureDialogInfo.getiPAddress();
        final String appID = signatureDialogInfo.getAppID();
        final String serviceID = signatureDialogInfo.getServiceID();
        // Read with contains() inside the result listener, so it must be non-null when a result
        // arrives.
        final String keyword = signatureDialogInfo.getKeyword();

        caServerSignInterface = CaServerSignInterfaceFactory.getCAServerSignInterface();

        // Any exception during setup ends in the catch below with a toast and no call to
        // bjMobileCACallBack.
        try {
            //设置证书算法类型
            AnySignBuild.Default_Cert_EncAlg = encAlg;
            //设置已告知隐私政策
            AnySignBuild.privacyTold = true;
            // A fresh API per call; the static AnySignBuild settings above must be assigned before
            // this constructor runs.
            api = new SignatureAPI(app);
            // The return code is only logged; a non-zero value does not stop the setup that
            // follows.
            apiResult = api.setChannel("999999");
            Log.e("XSS", "apiResult -- setChannel：" + apiResult);
            if (apiResult == 0) {
                Log.e("XSS", "apiResult -- setChannel：成功");
            } else {
                Log.e("XSS", "apiResult -- setChannel：失败");
            }
            bTemplate = signatureDialogInfo.getXmlContent().getBytes();
            // Registers the content bytes as HTML together with the record serial number, before
            // any signature object is added.
            apiResult = api.setOrigialContent(new OriginalContent(OriginalContentType.CONTENT_TYPE_HTML, bTemplate, signatureDialogInfo.getRecSN()));
            Log.e("XSS", "apiResult -- setOrigialContent：" + apiResult);

            //添加OCR信息
            BJCAAnySignOCRCapture anySignOCR = new BJCAAnySignOCRCapture();
            anySignOCR.IPAddress = iPAddress;
            anySignOCR.appID = appID;
            anySignOCR.serviceID = serviceID;
            // OCR is started with the address, app ID and service ID that BJMobileCAV2 copied from
            // the config.
            api.startOCR(anySignOCR);

            //签名规则
            SignRule signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
            signRule.setXYZRule(new SignRule.XYZRule(84, 523, 200, 411, 0, "dp"));

            // pictureRule, not signRule, is the rule attached to the signature object below.
            SignRule pictureRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
            pictureRule.setXYZRule(new SignRule.XYZRule(84, 523, 200, 411, 0, "dp"));

            //生成Signer对象
            Signer signer = new Signer(name, idCard, Signer.SignerCardType.TYPE_IDENTITY_CARD);

            // Signature object index 1 is the index later passed to showSignatureDialog(1); the
            // two must match.
            SignatureObj signatureObj = new SignatureObj(1, pictureRule, signer);
            signatureObj.single_height = 1500;//签名图片的尺寸
            signatureObj.single_width = 1500;
            signatureObj.isdistinguish = false;
            signatureObj.agentName = name;
            signatureObj.nessesary = false;
            signatureObj.title = "请"+name+"签字";
            signatureObj.titleSpanFromOffset = 1;
            signatureObj.titleSpanToOffset = 3;
            signatureObj.openCamera = true;

//            人脸检测开关
            signatureObj.openFaceDetection = signatureDialogInfo.isOpenFaceDetection();
//            人脸检测失败时的提示文字
            signatureObj.checkfaceMarkedwords = "人脸检测失败了";

//            拍照模式
            signatureObj.bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;
            signatureObj.isAddEvidence = true;
//            识别不标准时的提示
            signatureObj.distinguishErrorText = "识别错误";

//            拍照预览大小
            signatureObj.cameraPreview_X = 800;
            signatureObj.cameraPreview_Y = 800;

//            初始化病人端笔粗
            signatureObj.penSize = patientPenSize;
//            初始化病人端笔颜色
            signatureObj.penColor = patientPenColor;
            // This overrides the true assigned a few lines earlier, so the config's openCamera
            // value decides.
            signatureObj.openCamera = patientOpenCamera;

            // The return code is only logged.
            apiResult = api.addSignatureObj(signatureObj);
            Log.e("XSS", "apiResult -- addSignatureObj：" + apiResult);

            //添加证据材料
            api.addEvidence(0, 0, bTemplate, BioType.FACE_PHOTO_OF_SIGNER, DataType.IMAGE_JPEG);
            // Called after the content, OCR, signature object and evidence are in place, and
            // before the listener and the dialog.
            api.genSignRequest();

            // Registered before showSignatureDialog so that the result of this dialog reaches it.
            api.setOnSignatureResultListener(new OnSignatureResultListener() {

                @Override
                public void onSignResult(SignResult signResult) {
                    // run() is called directly, so the body runs synchronously on the thread that
                    // delivered onSignResult, before the log line below.
                    new Runnable() {
                        @Override
                        public void run() {
                            // With a null callback nothing is delivered, but the result is still
                            // logged.
                            if(bjMobileCACallBack != null) {
                            	Map<String, String> signMap = new HashMap<String, String>();
                            	
                            	// A keyword without "fpSignImage", e.g. "abc", delivers at once; a
                            	// keyword such as "fpSignImage" first runs fingerprint capture.
                            	// The "signature" key holds the face photo and "image" holds the
                            	// handwriting.
                            	if(!keyword.contains("fpSignImage")) { // 不采集指纹
                            		
                            		
                            		/* 人脸图片  */
                            		if (signResult.eviPic != null && signResult.eviPic.length != 0) {
                                        Bitmap camera_pic = BitmapFactory.decodeByteArray(signResult.eviPic, 0, signResult.eviPic.length);
                                        signMap.put("signature", ToolUtils.bitmapToBase64(camera_pic));
                                    }
                            		/* 签名图片  */
                                    signMap.put("image", ToolUtils.bitmapToBase64(signResult.signature));
                                    bjMobileCACallBack.onSuccessResult(signMap);
                            		
                            	} else {
                            		//回调指纹图片
		                            try {
		                            	// app must be an Activity; any other Context throws
		                            	// ClassCastException here, and the catch below then
		                            	// delivers the result without a fingerprint.
		                            	caServerSignInterface.captureFinger((Activity)app, new CAServerCallBack() {
											@Override
											public void onCallback(int code, String message, List<String> images) {
												Log.i("BJCAV2", "指纹回调信息：code: " + code + ", message: " + message + ", 图片长度: %d" + images.size());
												// Only code 1 with at least one image adds
												// "fingerImage", taking the first image; any other
												// code still delivers the face photo and
												// handwriting.
												if(code == 1) {
													if(images.size() > 0) {
														Log.i("BJCAV2", "fingerImage回调成功");
														signMap.put("fingerImage", images.get(0));
													}
												}
												/* 人脸图片  */
												if (signResult.eviPic != null && signResult.eviPic.length != 0) {
													Bitmap camera_pic = BitmapFactory.decodeByteArray(signResult.eviPic, 0, signResult.eviPic.length);
													signMap.put("signature", ToolUtils.bitmapToBase64(camera_pic));
												}
												/* 签名图片  */
												signMap.put("image", ToolUtils.bitmapToBase64(signResult.signature));
												bjMobileCACallBack.onSuccessResult(signMap);
											}
										});
		                            } catch (Exception e) {
		                            	e.printStackTrace();
		                            	Log.e("BJCAV2", "失败，指纹模块发生异常，异常信息：" + e.getMessage());
		                            	
		                            	/* 人脸图片  */
		                        		if (signResult.eviPic != null && signResult.eviPic.length != 0) {
		                                    Bitmap camera_pic = BitmapFactory.decodeByteArray(signResult.eviPic, 0, signResult.eviPic.length);
		                                    signMap.put("signature", ToolUtils.bitmapToBase64(camera_pic));
		                                }
		                        		/* 签名图片  */
		                                signMap.put("image", ToolUtils.bitmapToBase64(signResult.signature));
		                                bjMobileCACallBack.onSuccessResult(signMap);
									}
                            	}
                            }
                        }
                    }.run();
                    // eviPic is concatenated as an array reference, so the log shows only its
                    // identity, not its content.
                    Log.e("XSS", "onSignResult signIndex : " + signResult.signIndex
                            + "  resultCode : " + signResult.resultCode
                            + "  signType : " + signResult.signType
                            + "  eviPic : " + signResult.eviPic
                    );
                }

                @Override
                public void onCancel(final int index, final SignatureType signatureType) {
                    // Cancel and dismiss are only logged; bjMobileCACallBack hears nothing in
                    // either case.
                    Log.e("XSS", "onCancel index : " + index + "  signType : " + signatureType);
                }

                @Override
                public void onDismiss(final int index, final SignatureType signatureType) {
                    Log.e("XSS", "onDismiss index : " + index + "  signType : " + signatureType);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            // Setup failure ends here with a toast and no callback.
            Toast.makeText(app, "初始化API失败", Toast.LENGTH_LONG).show();
            return;
        }
        // If setup threw, the method has already returned and the dialog does not open. A non-zero
        // return is shown as an error-code toast.
        if(api!=null){
            // Index 1 selects the signature object added above.
            apiResult = api.showSignatureDialog(1);
            if(apiResult!=0){
                Toast.makeText(app, "错误码："+apiResult, Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(app, "请先初始化API", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 病人端-审批页面
     */
    public void showCommentDialog(SignatureDialogInfo signatureDialogInfo, final BJMobileCAV2CallBack bjMobileCACallBack) {
        // Same setup sequence as signatureDialog, but with a comment object. It does not fetch
        // caServerSignInterface, since no fingerprint step follows.
        final String name = signatureDialogInfo.getName();
        final String idCard = signatureDialogInfo.getIdCard();
        final String iPAddress = signatureDialogInfo.getiPAddress();
        final String appID = signatureDialogInfo.getAppID();
        final String serviceID = signatureDialogInfo.getServiceID();

        app = signatureDialogInfo.getContext();
        try {
            //设置证书算法类型
            AnySignBuild.Default_Cert_EncAlg = encAlg;
            //设置已告知隐私政策
            AnySignBuild.privacyTold = true;
            api = new SignatureAPI(app);
            apiResult = api.setChannel("999999");
            Log.e("XSS", "apiResult -- setChannel：" + apiResult);
            if (apiResult == 0) {
                Log.e("XSS", "apiResult -- setChannel：成功");
            } else {
                Log.e("XSS", "apiResult -- setChannel：失败");
            }
            bTemplate = signatureDialogInfo.getXmlContent().getBytes();
            apiResult = api.setOrigialContent(new OriginalContent(OriginalContentType.CONTENT_TYPE_HTML, bTemplate, signatureDialogInfo.getRecSN()));
            Log.e("XSS", "apiResult -- setOrigialContent：" + apiResult);

            //添加OCR信息
            final BJCAAnySignOCRCapture anySignOCR = new BJCAAnySignOCRCapture();
            anySignOCR.IPAddress = iPAddress;
            anySignOCR.appID = appID;
            anySignOCR.serviceID = serviceID;
            api.startOCR(anySignOCR);

            //签名规则
            SignRule signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_XYZ);
            signRule.setXYZRule(new SignRule.XYZRule(84, 523, 200, 411, 0, "dp"));

            // signRule is reassigned here, so the comment object uses this keyword-based rule and
            // the coordinate rule set just above is replaced.
            signRule = SignRule.getInstance(SignRule.SignRuleType.TYPE_KEY_WORD);
            signRule.setKWRule(new SignRule.KWRule("客户确认", 200, -90, 0, 0));


            //生成Signer对象
            Signer signer = new Signer(name, idCard, Signer.SignerCardType.TYPE_IDENTITY_CARD);

            // Index 1 matches showCommentDialog(1) below.
            CommentObj massobj_Normal = new CommentObj(1, signRule, signer);
            massobj_Normal.mass_dlg_type = CommentInputType.Normal;
            // When StringUtils.isEmpty reports the configured opinion empty, e.g. null, the fixed
            // text "同意" is used instead.
            massobj_Normal.commitment = StringUtils.isEmpty(signatureDialogInfo.getOpinion()) ? "同意" : signatureDialogInfo.getOpinion(); /// 设置备注信息
            massobj_Normal.mass_words_in_single_line = 10;
            massobj_Normal.single_width = 1500;
            massobj_Normal.single_height = 1500;
            massobj_Normal.editBarTextSize = 20;
            massobj_Normal.editBarTextColor = 0xffff0000;
            massobj_Normal.currentEditBarTextSize = 2;
            massobj_Normal.currentEditBarTextColor = 0xffffff00;
            massobj_Normal.distinguishErrorText = "错误";
            massobj_Normal.isShowBgText = true;
            massobj_Normal.isdistinguish = false;  ///是否开启识别
            // Pen colour and size are fixed here and do not use the patientPenColor and
            // patientPenSize fields read from the config.
            massobj_Normal.penColor = Color.BLACK;  ///笔的颜色
            massobj_Normal.penSize = 15;  ///笔的大小
            massobj_Normal.isOriginalMode = false;
            massobj_Normal.ocrErrorTime = 3;  ///识别时的容错次数
            apiResult = api.addCommentObj(massobj_Normal);
            Log.e("XSS", "apiResult -- addCommentObj：" + apiResult);

            //添加证据材料
            api.addEvidence(0, 0, bTemplate, BioType.OTHER_TYPES_OF_EVIDENCE, DataType.IMAGE_JPEG);
            api.genSignRequest();
            api.setOnSignatureResultListener(new OnSignatureResultListener() {

                @Override
                public void onSignResult(SignResult signResult) {
                    // The caller is notified only when a signature bitmap exists and resultCode is
                    // 0; any other result is only logged.
                    if (signResult.signature != null) {
                        if (signResult.resultCode == 0) {
                            // Runs synchronously, as in signatureDialog, and puts the handwriting
                            // under the single key "opinionImage".
                            new Runnable() {
                                @Override
                                public void run() {
                                	if(bjMobileCACallBack != null) {
                                		Map<String, String> signatureMap = new HashMap<>();
		                                signatureMap.put("opinionImage", ToolUtils.bitmapToBase64(signResult.signature));
		                                bjMobileCACallBack.onSuccessResult(signatureMap);
                                	}
                                }
                            }.run();

                        }

                    }
                    Log.e("XSS", "onSignResult signIndex : " + signResult.signIndex
                            + "  resultCode : " + signResult.resultCode
                            + "  signType : " + signResult.signType
                    );

                }

                @Override
                public void onCancel(final int index, final SignatureType signatureType) {
                    Log.e("XSS", "onCancel index : " + index + "  signType : " + signatureType);
                }

                @Override
                public void onDismiss(final int index, final SignatureType signatureType) {
                    Log.e("XSS", "onDismiss index : " + index + "  signType : " + signatureType);
                }

            });
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(app, "初始化API失败", Toast.LENGTH_LONG).show();
            return;
        }
        if(api!=null){
            apiResult = api.showCommentDialog(1);
            if(apiResult!=0){
                Toast.makeText(app, "错误码："+apiResult, Toast.LENGTH_SHORT).show();
            }
        }else{
            Toast.makeText(app, "请先初始化API", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the app field, so it works only after a dialog method has set the Context.
     */
    private void showImgPreviewDlg(Bitmap img){
        ImageView iv = new ImageView(app);
        iv.setBackgroundColor(Color.WHITE);
        iv.setImageBitmap(img);
        new AlertDialog.Builder(app).setView(iv).show();
    }

    /**
     * Finalizes the API from the most recent dialog call; api is assigned only in the dialog
     * methods.
     */
    public void finish() {
        api.finalizeAPI();
    }
}
