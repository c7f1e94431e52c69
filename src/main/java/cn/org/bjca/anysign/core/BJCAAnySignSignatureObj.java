/*
 * Carries the settings for one signature: title text with a highlight range, title size and
 * colour, box size, camera preview placement, capture and recognition options, and prompt strings.
 * Callers read and write most fields directly. avViewRect sets the three camera preview values
 * together, and the getters return them.
 */
package cn.org.bjca.anysign.core;

import android.graphics.Color;

import cn.org.bjca.anysign.android.api.core.domain.BJCAAnySignAVType;
import cn.org.bjca.anysign.core.domain.BJCASignatureBoardType;

public class BJCAAnySignSignatureObj extends BJCAAnySignSignature {
	public String signName = "";
	public String title;						// 签章控件标题
	/**
	 * BJCAAnySignSignatureCore.addSignatureObj checks this pair against the title length when the
	 * title is non-null. With the default 0..0 an empty title fails, because 0 >= 0, while a null
	 * title skips the check.
	 */
	public int titleSpanFromOffset; 			// 手写签名控件文字高亮区间
	public int titleSpanToOffset;				// 手写签名控件文字高亮区间
    protected int titleSize = -1;				// 签章控件标题字体大小
	protected int titleColor = Color.parseColor("#A5A5A5");				// 签章控件标题字体颜色
	/**
	 * The default 150 by 120 equals DEFAULT_SINGLE_WIDTH and DEFAULT_SINGLE_HEIGHT below.
	 */
	public float single_width = 150; // 默认尺寸
	public float single_height = 120; // 默认尺寸

	public BJCAAnySignAbsSingleInputApi customSignature;// 设置图库和签章板自定义控件
	@Deprecated
	public boolean enableSignatureRecording = false;
    public String  distinguishErrorText = "识别失败";      // 签章录制时文本识别失败提示内容
	public String  checkfaceMarkedwords = "系统检测不到人脸图像或照片模糊，请重新拍照";         // 识别失败时提示用户重新拍照的内容
	public BJCASignatureBoardType signatureBoardType = BJCASignatureBoardType.BJCAAnySignWordNumberTransformType; // 设置手写文本识别类型
	protected boolean isShowBgText = true;		// 是否显示签章板背景文字
	protected boolean isShowDeleteBtn = true;	// 是否显示签章板校验取消控件

	// 是否使用Camera
	public boolean openCamera = false;
	public boolean openFaceDetection = false;
	/**
	 * All three camera values stay 0 until avViewRect or a direct assignment sets them.
	 */
	public int cameraPreviewWidth = 0;// CAM View的宽度
	public int cameraPreview_X = 0;// CAM View的X坐标
	public int cameraPreview_Y = 0;// CAM View的Y坐标
	public boolean isNoBrushes = false; //不能手写，调用系统图库
    public int ocrErrorTime = 0;  //OCR识别失败次数
	public int doubleViewLineWords = 3;  //横屏显示时，代表一行显示多少字
    public boolean isAddEvidence = true;  //是否添加证据模块
    public BJCAAnySignAVType bjcaAnySignAVType = BJCAAnySignAVType.BJCAAnySign_AVType_PHOTO;//录像类型
    public String VideoMsg = "录制结束是否重新开始";     //录视频，拍视频弹出的提示语
    public int VideoTime = 30;            //录像最大时长
    public double doubleViewScale = 0.8; //横屏时，显示形态的比例


	/**
	 * 设置相机预览View的位置和宽度
	 * @param x 相机view的X坐标
	 * @param y 相机view的Y坐标
	 * @param width 相机View的宽度
	 */
	public void avViewRect(int x, int y, int width){
		cameraPreview_X = x;
		cameraPreview_Y = y;
		cameraPreviewWidth = width;
	}

	//单个手写框宽高 150x120，默认
	private final static int DEFAULT_SINGLE_WIDTH = 150;
	private final static int DEFAULT_SINGLE_HEIGHT = 120;

	public int getCameraPreviewWidth() {
		return cameraPreviewWidth;
	}

	public int getCameraPreview_X() {
		return cameraPreview_X;
	}

	public int getCameraPreview_Y() {
		return cameraPreview_Y;
	}


}
