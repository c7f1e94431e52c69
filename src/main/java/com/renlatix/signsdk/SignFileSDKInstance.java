/*
 * A singleton entry point that launches the SDK's signing, verification and conversion screens.
 * getInstance copies four business parameters into static fields of BjcyUtils on the first call
 * only. Each action method packs its arguments into an Intent, targets one of the SDK activities
 * and starts it for result with REQ, PHOTO_REQ or MZT_REQ, so results arrive in the caller's
 * onActivityResult. Callbacks, listeners and display flags live in public static fields, which the
 * launched activities read (for example isSetColor in SignNoUIMultiModeActivity). Each signing
 * call copies timeStampEnabled into the "ts" extra when it runs, so openTimeStamp must be called
 * before a signing call for that call to see the change.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;

import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.signinterface.BtnOnClickListener;
import com.renlatix.signinterface.ResultCallBack;
import com.renlatix.signinterface.SignFileCallBack;

import java.io.ByteArrayOutputStream;

public class SignFileSDKInstance {

	/**
	 * Created lazily by getInstance; holds the only per-instance state, the timestamp flag.
	 */
	private static SignFileSDKInstance instance;
	
	/**
	 * Copied into every signing Intent as "ts"; set only through openTimeStamp.
	 */
	private boolean timeStampEnabled = false;
	public static String loginDialogTip = "";
	
	public static BtnOnClickListener onclickListener;
	public static BtnOnClickListener onclickLoginDialogTipListener;
	public static boolean isCallBack = false;
	/**
	 * Single static slots, so each new registration replaces the previous callback for every later
	 * screen.
	 */
	public static SignFileCallBack signFileCallBack = null;
	public static ResultCallBack resultCallBack = null;
	
	public static int isPic = 0; //是否保存签名画笔图片信息
	public static int isSetColor = 0; //是否设置画笔颜色
	public static int isShowVerifyStatusBarInfo = 0; //是否显示验证状态栏
	
	public static final int REQ = 1159;
	public static final int RES = 1169;
	public static final int PHOTO_REQ = 1179;
	public static final int PHOTO_RES = 1179;
	public static final int MZT_REQ = 1189;
	public static final int MZT_RES = 1189;
	
	/**
	 * The four arguments take effect only on the call that creates the instance; later calls
	 * return the same object and ignore them, so credentials cannot be changed this way.
	 */
	public static SignFileSDKInstance getInstance(String mBusinessUserName, String mBusinessNO, String mBusinessKey, String mCertApplyNO) {
		if (instance == null) {
			synchronized ("sync") {
				if (instance == null) {
					BjcyUtils.mBusinessUserName = mBusinessUserName;
					BjcyUtils.mBusinessNO = mBusinessNO;
					BjcyUtils.mBusinessKey = mBusinessKey;
					BjcyUtils.mCertApplyNO = mCertApplyNO;
					instance = new SignFileSDKInstance();
				}
			}
		}
		return instance;
	}
	
	/**
	 * Static, so it can be called before or without getInstance; the flag and callback stay until
	 * replaced.
	 */
	public static void signFileCallBack(boolean isEnable, SignFileCallBack callBack) {
		isCallBack = isEnable;
		signFileCallBack = callBack;
	}
	
	/**
	 * edc转pdf
	 * @param activity
	 * @param openEdcPath 打开的edc文件路径
	 * @param savePdfPath 保存Pdf的路径
	 * @param callBack  回调方法
	 */
	public void edcToPdf(Activity activity, String openEdcPath, String savePdfPath, ResultCallBack callBack){
		// Overwrites any callback left by an earlier call, so only the most recent request's
		// callback is kept.
		resultCallBack = callBack;
		Intent intent = new Intent();
		intent.putExtra("openEdcPath", openEdcPath);
		intent.putExtra("savePdfPath", savePdfPath);
		intent.setClass(activity, EdcToPdfActivity.class);
		activity.startActivityForResult(intent, REQ);
	}
	
	/**
	 * 获取edc验证状态
	 * @param activity
	 * @param openEdcPath 打开的edc文件路径
	 * @param callBack 回调方法
	 */
	public void getVerifyStatusInfo(Activity activity, String openEdcPath, ResultCallBack callBack){
		resultCallBack = callBack;
		Intent intent = new Intent();
		intent.putExtra("openEdcPath", openEdcPath);
		intent.setClass(activity, GetVerifyStatusInfoActivity.class);
		activity.startActivityForResult(intent, REQ);
	}
	
	/**
	 * 签名-照片签名模式-是否保存签名画笔图片信息
	 * @param isPic  0不保存，1保存
	 */	
	public void isCreateSignPic(int isPic) {
		// Although written through this, the field is static, so the value applies to every screen
		// launched afterwards.
		this.isPic = isPic;
	}
	
	/**
	 * 签名-是否设置画笔颜色
	 * @param isSetColor  0不设置，1设置
	 */	
	public void isSetSignColor(int isSetColor) {
		this.isSetColor = isSetColor;
	}
	
	/**
	 * 验证-是否显示验证状态栏
	 * @param isShowVerifyStatusBarInfo  0不显示，1显示
	 */	
	public void isShowVerifyStatusBarInfo(int isShowVerifyStatusBarInfo) {
		this.isShowVerifyStatusBarInfo = isShowVerifyStatusBarInfo;
	}
	
	/**
	 * When disabled, the host is reset to "" and the port to 0, so no stale server settings remain
	 * in SignFileContents.
	 */
	public void openTimeStamp(boolean isTimeStamp, String address, Integer prot) {
		timeStampEnabled = isTimeStamp;
		if (timeStampEnabled) {
			SignFileContents.tsIp = address;
			SignFileContents.tsPort = prot;
		} else {
			SignFileContents.tsIp = "";
			SignFileContents.tsPort = 0;
		}
	}

	/**
	 * 拍照签名
	 * @param activity
	 * @param savePath
	 */
	public void photoSign(Activity activity, String savePath) {
		Intent intent = new Intent();
		intent.putExtra("savePath", savePath);
		intent.putExtra("ts", timeStampEnabled);
		intent.setClass(activity, PhotoSignActivity.class);
		activity.startActivityForResult(intent, PHOTO_REQ);
	}

	/**
	 * 签名-手写签名模式-关闭页面
	 * @param activity
	 * @param tmpPath  手写图片临时文件删除路径
	 * @param handwriteSignPath 手写图片存放路径
	 * @param handwritePic   手写图片base64
	 * @param isClear  是否清除临时文件   false不清理，ture清理
	 */
	public void saveFile(Activity activity, String tmpPath,
						 String handwriteSignPath, String handwritePic, boolean isClear){
		Intent intent = new Intent();
		intent.putExtra("savePath", handwriteSignPath);
		intent.putExtra("ts", timeStampEnabled);
		intent.putExtra("signInfo", handwritePic);
		intent.putExtra("multiSave", true);
		if (isClear) {
			// With isClear true, tmpPath is ignored and the fixed "esignsdk" folder under external
			// storage is passed as "filePath" instead.
			String clearDirectoryPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/esignsdk";
			intent.putExtra("filePath", clearDirectoryPath);
		} else {
			intent.putExtra("filePath", tmpPath);
		}
		intent.setClass(activity, SignFileActivity.class);
		// Uses MZT_REQ together with "multiSave", so the caller can tell this result apart from
		// single signing runs that use REQ.
		activity.startActivityForResult(intent, MZT_REQ);
	}
	
	public void signFile(Activity activity, String inputPath, String outputPath) {
		Intent intent = new Intent();
		intent.putExtra("filePath", inputPath);
		intent.putExtra("savePath", outputPath);
		intent.putExtra("ts", timeStampEnabled);
		intent.setClass(activity, SignFileActivity.class);
		activity.startActivityForResult(intent, REQ);
	}
	
	/**
	 * Signs without the interactive viewer: the document and signature image arrive as base64
	 * strings and location gives one float array per signing point.
	 */
	public void signFile(Activity activity, String readBase64, String fileType, String signImgBase64,
						 float[][] location,  String savePwd,
						 ResultCallBack callBack) {
		resultCallBack = callBack;
		Intent intent = new Intent();

        intent.setClass(activity, SignFileNoUIActivity.class);
        // The two base64 strings go through SharedPreferences rather than Intent extras, which
        // keeps potentially large payloads out of the Intent; commit() writes synchronously, so
        // the values are stored before the activity starts.
        SharedPreferences prefs = activity.getSharedPreferences("RENLATIX_SIGNFILE_NOUI",
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("openFileBase64", readBase64);
        editor.putString("handWriteImageBase64", signImgBase64);       
        editor.commit();
        intent.putExtra("ts", timeStampEnabled);
 		Bundle bundle = new Bundle();
        // The points are sent twice: a count under "fixedShowLocation" plus one key per row, e.g.
        // two points give "fixedShowLocation"=2, "fixedShowLocation0" and "fixedShowLocation1",
        // and the whole array under "signPointArray".
        int len = location.length;
        bundle.putInt("fixedShowLocation", len);
        for(int ii=0; ii<len; ii++){
            bundle.putFloatArray("fixedShowLocation"+ii, location[ii]);
        }
        intent.putExtra("signPointArray",location);//保存签署点数组
        intent.putExtra("fileType",fileType);//保存文件类型
        intent.putExtra("pwd",savePwd);//保存文件保存密码
        intent.putExtras(bundle);
		
		activity.startActivityForResult(intent, REQ);
	}

	public void signFile(Activity activity, String inputPath, String outputPath, String title) {
		Intent intent = new Intent();
		intent.putExtra("filePath", inputPath);
		intent.putExtra("savePath", outputPath);
		intent.putExtra("fileTitle", title);
		intent.putExtra("ts", timeStampEnabled);
		intent.setClass(activity, SignFileActivity.class);
		activity.startActivityForResult(intent, REQ);
	}	
	
	public void signFile(Activity activity, String inputPath, String outputPath, int pageNum, float x, float y) {
		Intent intent = new Intent();
		intent.setClass(activity, SignFileActivity.class);
		intent.putExtra("filePath", inputPath);
		intent.putExtra("savePath", outputPath);
		intent.putExtra("ts", timeStampEnabled);
		intent.putExtra("page",  pageNum);
		intent.putExtra("xPoint", x);
		intent.putExtra("yPoint", y);
		activity.startActivityForResult(intent, REQ);
	}
	
	public void signFile(Activity activity, String inputPath, String outputPath, int pageNum, float x, float y, Bitmap bitmap, final BtnOnClickListener listener) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();     
		// PNG is lossless, so the quality value 100 has no effect; bitmap must be non-null here,
		// unlike the last two overloads.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
		byte[] bitmapByte =  baos.toByteArray();
		// The listener goes into the static onclickListener and replaces any earlier one.
		onclickListener = listener;
		Intent intent = new Intent();

		intent.setClass(activity, SignFileActivity.class);
		intent.putExtra("filePath", inputPath);
		intent.putExtra("savePath", outputPath);
		intent.putExtra("ts", timeStampEnabled);
		intent.putExtra("page",  pageNum);
		intent.putExtra("xPoint", x);
		intent.putExtra("yPoint", y);
		intent.putExtra("bitmapByte", bitmapByte);
		activity.startActivityForResult(intent, REQ);
	}
	
	
	public void signFile(Activity activity, String inputPath, String outputPath, Bitmap bitmap, final BtnOnClickListener listener) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();     

		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
		byte[] bitmapByte =  baos.toByteArray();
		onclickListener = listener;
		
		Intent intent = new Intent();
		intent.putExtra("filePath", inputPath);
		intent.putExtra("savePath", outputPath);
		intent.putExtra("ts", timeStampEnabled);
		intent.putExtra("bitmapByte", bitmapByte);
		intent.setClass(activity, SignFileActivity.class);
		activity.startActivityForResult(intent, REQ);
	}
	
	/**
	 *多次签名
	 */
	public void signFile(Activity activity, String inputPath, String outputPath, int pageNum, float x, float y,
						 boolean fixedPosition, boolean photomode, Bitmap bitmap, final BtnOnClickListener listener) {
		// fixedPosition wins over photomode; photo mode sends no "filePath" or page coordinates,
		// and all three branches report under MZT_REQ.
		Intent intent = new Intent();
		// With a null bitmap no image bytes are sent and onclickListener keeps whatever value it
		// already had.
		if (bitmap != null){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bitmapByte =  baos.toByteArray();
			onclickListener = listener;
			intent.putExtra("bitmapByte", bitmapByte);
		}
		intent.putExtra("savePath", outputPath);
		intent.putExtra("ts", timeStampEnabled);
		intent.putExtra("multi", true);
		if (fixedPosition) {
			intent.setClass(activity, SignFileActivity.class);
			intent.putExtra("filePath", inputPath);
			intent.putExtra("page",  pageNum);
			intent.putExtra("xPoint", x);
			intent.putExtra("yPoint", y);
			activity.startActivityForResult(intent, MZT_REQ);
		} else {
			if (photomode) {
				intent.setClass(activity, PhotoSignActivity.class);
				activity.startActivityForResult(intent, MZT_REQ);
			} else {
				intent.setClass(activity, SignFileActivity.class);
				intent.putExtra("filePath", inputPath);
				activity.startActivityForResult(intent, MZT_REQ);
			}
		}
	}

	/**
	 * 固定位置签名
	 */
	public void signFile(Activity activity, String inputPath, String outputPath, boolean fixedPosition,
						 float[][] signPoints, boolean isOnceSign, int openPage, boolean photomode,
						 Bitmap bitmap, final BtnOnClickListener listener) {
		// Same routing as the multi-sign overload, but marked "fixedShow" and reported under REQ
		// or PHOTO_REQ instead of MZT_REQ.
		Intent intent = new Intent();
		if (bitmap != null){
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
			byte[] bitmapByte =  baos.toByteArray();
			onclickListener = listener;
			intent.putExtra("bitmapByte", bitmapByte);
		}
		intent.putExtra("savePath", outputPath);
		intent.putExtra("ts", timeStampEnabled);
		intent.putExtra("fixedShow", true);
		// signPoints, isOnceSign and openPage are read only in this branch; otherwise they are
		// ignored.
		if (fixedPosition) {
			Bundle bundle = new Bundle();
			int len = signPoints.length;
			bundle.putInt("fixedShowLocation", len);
			// Writes one row per key, as in the no-UI overload, so both readers of
			// "fixedShowLocation" see the same layout.
			for(int ii=0; ii<len; ii++){
				bundle.putFloatArray("fixedShowLocation"+ii, signPoints[ii]);
			}
			intent.setClass(activity, SignFileActivity.class);
			intent.putExtra("filePath", inputPath);
			intent.putExtra("signPointArray",signPoints);
			intent.putExtra("isOnceSign",isOnceSign);
			intent.putExtra("openPage",openPage);
			intent.putExtras(bundle);
			activity.startActivityForResult(intent, REQ);
		} else {
			if (photomode) {
				intent.setClass(activity, PhotoSignActivity.class);
				activity.startActivityForResult(intent, PHOTO_REQ);
			} else {
				intent.setClass(activity, SignFileActivity.class);
				intent.putExtra("filePath", inputPath);
				activity.startActivityForResult(intent, REQ);
			}
		}
	}



	/**
	 * 设置签章密码
	 * @param password
	 */
	public void setCertPwd(String password) {
		// Stored globally, so it applies to all later signing screens until set again.
		Global.defaultCertPwd = password;
	}

	/**
	 * 设置登录时的友好提示
	 * @param isTip
	 * @param tip
	 * @param listener 登录界面的按钮设置按钮回调事件
	 */
	public void setLoginDialogTip(boolean isTip, String tip, final BtnOnClickListener listener) {

		// Turning the tip off also drops the listener, so no stale button handler remains.
		if(isTip){
			loginDialogTip = tip;
			onclickLoginDialogTipListener = listener;
		}else{
			loginDialogTip = "";
			onclickLoginDialogTipListener = null;
		}
	}
}
