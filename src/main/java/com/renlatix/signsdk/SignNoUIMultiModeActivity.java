/*
 * A full-screen handwriting screen: the user draws on a LinePathView, can change pen colour and
 * width in popups, and can attach a photo from the camera or from a picked image. onCreate reads
 * "rootSavePath" and "needTakePhoto" from the launching Intent, derives the signature and photo
 * cache folders from that path, and empties both. Camera and picker results come back through
 * onActivityResult and are passed to handleFilePath. returnResult sends the drawing path, the
 * attachment flag and the cache path back to the caller. The static helpers take the activity as a
 * parameter and work on its package-private fields, so listener classes in the same package can
 * drive the popups.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.ui.LinePathView;
import com.renlatix.ui.PaintPopupWindow;
import com.renlatix.ui.camera.CameraActivity;
import com.renlatix.utils.BmpUtils;
import com.renlatix.utils.DealFileClass;
import com.renlatix.utils.LogUtils;
import com.renlatix.utils.ProviderUtils;

import java.io.File;
import java.util.ArrayList;

public class SignNoUIMultiModeActivity extends Activity {
	/**
	 * Fixed at 2 for this screen and never changed.
	 */
	private final int mode = 2;
	private Uri outputUri = null;
	
	LinearLayout toolbarLayout = null; //工具条
	LinePathView signView = null; //画布页面
	private LinearLayout paintLayout = null;
	private ImageButton backButton = null;
	
	private ImageButton okButton = null; //签名按钮
	private ImageButton eraserButton = null; //清除按钮
	
	ImageButton paintButton = null; //画笔按钮
	ImageButton widthButton = null; //笔宽按钮
	
	PaintPopupWindow paintPopup = null; //画笔选择框
	PopupWindow widthPopup = null; //笔宽选择框
	
	String path = "";
	private String openFile;
	ArrayList<String> pathList;

	private String rootSavePath = ""; //手写保存的存放路径
	String rootSignPath = ""; //签名图片的存放路径
	String rootCachePath = ""; //照片缓存路径
	
	/**
	 * Reset to false when result code 1 arrives for request 13; returned to the caller as
	 * "hasAppendixpic".
	 */
	Boolean hasAppendixPic = false;
	
	Boolean needTakePhoto = false;

	Bitmap signBitmap;
	ImageView cameraView;
	private String sdkDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/renlatixSdk" + File.separator;
	
	/**
	 * Result code 0 equals Activity.RESULT_CANCELED, the same number the back key path does not
	 * use (it sends 1), so the caller tells the two exits apart by code and extras.
	 */
	final void returnResult() {
		Intent intent = new Intent();

		intent.putExtra("PATH", path); //返回手写的大图
		intent.putExtra("hasAppendixpic", hasAppendixPic); //返回是否存在附件照片  false没有
		intent.putExtra("PICPATH", rootCachePath); //附件照片路径
		
		LogUtils.printLog_Error("SignNoUIMultiModeActivity returnSignAndPicPath mPath: " + path + "\n\n");
		LogUtils.printLog_Error("SignNoUIMultiModeActivity returnSignAndPicPath rootCachePath: " + rootCachePath + "\n\n");

		setResult(0, intent); // 打包Bundle对象，然后返回UI页
		SignNoUIMultiModeActivity.this.finish();
	}
	
	/**
	 * Paths that do not exist are silently ignored; an existing file is handed on with a callback
	 * bound to this activity.
	 */
	private void handleFilePath(String receiverPath) {
		
		if(DealFileClass.isFileExist(receiverPath))
		{
			File file = new File(receiverPath);
			net.bither.util.a.a(SignNoUIMultiModeActivity.this).a(file, new SignNoUIMultiModePhotoCallback(SignNoUIMultiModeActivity.this));
		}
	}

	static void saveBitmapAsync(SignNoUIMultiModeActivity activity, Bitmap bitmap) {
		new SignNoUIMultiModeSaveBitmapTask(activity, bitmap).execute();
	}

	// 画笔颜色选择框：已存在则关闭，否则创建；并同步当前画笔颜色
	static void togglePaintPopup(SignNoUIMultiModeActivity activity) {
		if (activity.paintPopup != null) {
			activity.paintPopup.dismiss();
		} else {
			// Height -2 is ViewGroup.LayoutParams.WRAP_CONTENT.
			activity.paintPopup = new PaintPopupWindow(activity, 1300, -2, true);
			activity.paintPopup.setOnDismissListener(new SignNoUIMultiModePopupDismissListener(activity));
			activity.paintPopup.getContentView();
			activity.paintPopup.setChangeColorLister(new SignNoUIMultiModeColorChangeListener(activity));
		}
		int color = activity.signView.getPenColor() | 0xff000000;
		activity.paintPopup.setOldColor(color);
	}

	// 笔宽选择框：已存在则关闭，否则创建；并同步当前笔宽到进度条
	static void toggleWidthPopup(SignNoUIMultiModeActivity activity) {
		if (activity.widthPopup != null) {
			activity.widthPopup.dismiss();
		} else {
			View view = activity.getLayoutInflater()
					.inflate(Utils.getDrawableId(activity, "renlatix_kuan_popup", "layout"), null, false);
			activity.widthPopup = new PopupWindow(view, 750, -2, true);
			activity.widthPopup.setFocusable(true);
			activity.widthPopup.setOutsideTouchable(true);
			view.setOnTouchListener(new SignNoUIMultiModeTouchListener(activity));
			activity.widthSeekBar = (SeekBar) view.findViewById(Utils.getDrawableId(activity, "width_seekpar", "id"));
			TextView widthText = (TextView) view.findViewById(Utils.getDrawableId(activity, "width_textview", "id"));
			activity.widthSeekBar.setOnSeekBarChangeListener(new SignNoUIMultiModePenWidthListener(activity, widthText));
			activity.widthPopup.setOnDismissListener(new SignNoUIMultiModeToolDismissListener(activity));
			view.findViewById(Utils.getDrawableId(activity, "widthCancel_btn", "id"))
					.setOnClickListener(new SignNoUIMultiModePopupConfirmListener(activity));
			view.findViewById(Utils.getDrawableId(activity, "widthOK_btn", "id"))
					.setOnClickListener(new SignNoUIMultiModePopupProgressListener(activity));
		}
		// Clamps the pen width and maps it to a zero-based seek bar position: width 8 becomes 10
		// and progress 0; 15 stays 15, progress 5; 25 becomes 24, progress 14.
		int width = activity.signView.getPaintWidth();
		if (width - 10 <= 0) {
			width = 10;
		} else if (width > 20) {
			width--;
		}
		activity.paintWidth = width;
		width--;
		activity.widthSeekBar.setProgress(width - 9);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode)
        {
        	case 1://拍照返回
	    		// Accepted only when the result code is 1199 and the "code" extra is "0000"; any
	    		// other result falls through to the superclass handler.
	    		if (resultCode == 1199 && "0000".equals(data.getStringExtra("code"))) {
	    			handleFilePath(data.getStringExtra("info"));
	    			return;
	    		}
        		break;
        	case 2://本地获取签章图片 回调
        		Uri imageUri=null;
	        	if(data!=null){
	        		imageUri = data.getData();
	        	}
	        	String imagePath="";
	    		if (imageUri != null) {
	    			imagePath=imageUri.getPath();
	    			// A content URI has no usable file path of its own, so the resolver lookup is
	    			// tried first and getFPUriToPath is the fallback when that lookup throws or
	    			// returns empty.
	    			if (imageUri != null && String.valueOf(imageUri).contains("content")) {
	    			
	    				
				        boolean invalidPath = true;
				        try {      	
							imagePath = ProviderUtils.getFilePathFromContentUri(imageUri, this.getContentResolver()); 
							invalidPath = CommonUtils.isEmpty(imagePath);
				        } catch(Exception e5) {
				        	e5.printStackTrace();
				        }
				       
				        if (invalidPath) {
				        	imagePath = ProviderUtils.getFPUriToPath(SignNoUIMultiModeActivity.this, imageUri);
	            	    }
	    			} 
	    			
	    			handleFilePath(imagePath);
	    			
	    		} 
	            break;
        	case 13:
        		// A cancelled result finishes this screen at once with the current path and
        		// attachment state.
        		if (resultCode == RESULT_CANCELED) {
        			returnResult();
        		} else if (resultCode == 1) { //删除
        			// Result code 1 means delete: cached photos are removed and the attachment
        			// flag is cleared, so returnResult reports no attachment.
        			DealFileClass.cleanDirectory(BmpUtils.DIR_CACHE); //清空缓存图片
        			hasAppendixPic = false;
        		}
        		break;
        }
        
        super.onActivityResult(requestCode, resultCode, data);
    }
	
	public void onClickPopIcon(View v) {
	    	
		// The folder must exist before the camera runs, since its path is published as
		// Global.DefaultSavePicPath; the result comes back as request 1.
		File directory = new File(sdkDirectory);
		if(!directory.exists()){  
			directory.mkdirs();  
		} 
		Global.DefaultSavePicPath =  sdkDirectory;
    	
    	Intent intent = new Intent();
    	intent.setClass(SignNoUIMultiModeActivity.this, CameraActivity.class);
    	intent.putExtra("CameraActivity.KEY_EXTRA_CROP_TO_A4", false);
    	startActivityForResult(intent, 1);
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		super.setContentView(Utils.getDrawableId(SignNoUIMultiModeActivity.this, "renlatix_sign_noui", "layout"));
		
		signView = (LinePathView)findViewById(Utils.getDrawableId(SignNoUIMultiModeActivity.this, "signview", "id"));
		signView.requestFocus();
		
		
		needTakePhoto = getIntent().getBooleanExtra("needTakePhoto", false);
		rootSavePath = getIntent().getStringExtra("rootSavePath");
		//创建手写图片临时缓存目录
		rootSignPath = rootSavePath + "SignImages" + File.separator; //签章图片的路径
		rootCachePath = rootSavePath + "cache" + File.separator; //照片缓存
		
		LogUtils.printLog_Error("SignNoUIMultiModeActivity onCreate rootSignPath: " + rootSignPath + "\n");
		LogUtils.printLog_Error("SignNoUIMultiModeActivity onCreate rootCachePath: " + rootCachePath + "\n");
		
		// Both folders are emptied on every launch, so files from a previous session are never
		// returned as this session's results.
		DealFileClass.cleanDirectory(rootSignPath);
		DealFileClass.cleanDirectory(rootCachePath);

		toolbarLayout = (LinearLayout)findViewById(Utils.getDrawableId(SignNoUIMultiModeActivity.this, "toolbar_sign", "id"));
		
		backButton = (ImageButton)findViewById(Utils.getDrawableId(SignNoUIMultiModeActivity.this, "back_btn", "id"));
		backButton.setOnClickListener(new SignNoUIMultiModeCloseListener(SignNoUIMultiModeActivity.this));
		
		// Defaults to an empty string when the key is absent.
		openFile = getIntent().getExtras().getString("openFile", "");
		
		cameraView = (ImageView)findViewById(Utils.getDrawableId(SignNoUIMultiModeActivity.this, "mateLibCamera", "id"));
		if(needTakePhoto){
			cameraView.setVisibility(View.VISIBLE);
		}else{
			cameraView.setVisibility(View.GONE);
		}
		
		cameraView.setOnClickListener(new SignNoUIMultiModeIconClickListener(SignNoUIMultiModeActivity.this));
		
		okButton = (ImageButton)findViewById(Utils.getDrawableId(SignNoUIMultiModeActivity.this, "ok_btn", "id"));
		okButton.setOnClickListener(new SignNoUIMultiModeOkClickListener(SignNoUIMultiModeActivity.this));
		
		eraserButton = (ImageButton)findViewById(Utils.getDrawableId(SignNoUIMultiModeActivity.this, "eraser_btn", "id"));
		eraserButton.setOnClickListener(new SignNoUIMultiModeClearListener(SignNoUIMultiModeActivity.this));

		paintLayout = (LinearLayout)findViewById(Utils.getDrawableId(SignNoUIMultiModeActivity.this, "layout_paint", "id"));
		// Set by SignFileSDKInstance.isSetSignColor; only the value 1 shows the colour controls.
		int isSetColor = SignFileSDKInstance.isSetColor;
		if(isSetColor == 1){
			paintLayout.setVisibility(View.VISIBLE);
		}else{
			paintLayout.setVisibility(View.GONE);
		}

		paintButton = (ImageButton)findViewById(Utils.getDrawableId(SignNoUIMultiModeActivity.this, "paint_btn", "id"));
		paintButton.setOnClickListener(new SignNoUIMultiModeMenuClickListener(SignNoUIMultiModeActivity.this));
		
		widthButton = (ImageButton)findViewById(Utils.getDrawableId(SignNoUIMultiModeActivity.this, "kuan_btn", "id"));
		widthButton.setOnClickListener(new SignNoUIMultiModeToolClickListener(SignNoUIMultiModeActivity.this));
	}
	
	/**
	 * Kept in step with the seek bar by toggleWidthPopup; starts at 10, the lowest width that
	 * method allows.
	 */
	int paintWidth = 10;
	SeekBar widthSeekBar = null;

	@Override  
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
		
		// The back key returns result code 1 with an empty Intent, so no path or attachment data
		// reaches the caller.
		if (keyCode == KeyEvent.KEYCODE_BACK) {  
			setResult(1, new Intent());
			finish();
        }
		
		
		// Returns false for every key, including back, so no key event is reported as handled
		// here.
		return false;
	}

}
