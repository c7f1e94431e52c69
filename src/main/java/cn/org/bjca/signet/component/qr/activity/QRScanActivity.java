/*
 * Full-screen QR scanning screen built entirely in code: a camera preview surface, a viewfinder
 * overlay, a top bar with a cancel button and title, and a prompt layer. On API 23 and later the
 * camera permission is checked first. The camera is opened once a preview surface exists, and that
 * creates a ScanResultHandler that drives decoding. Success, errors and cancellation are reported
 * through the static resultListener, which must be set before the screen starts because it is
 * called without a null check.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.org.bjca.signet.component.qr.callback.ResultCallback;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.camera.CameraController;
import cn.org.bjca.signet.component.qr.scan.ScanCallback;
import cn.org.bjca.signet.component.qr.decode.CaptureManager;
import cn.org.bjca.signet.component.qr.decode.ScanHost;
import cn.org.bjca.signet.component.qr.view.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.io.IOException;
import java.util.Vector;

/**
 * 扫描二维码Activity
 */
public class QRScanActivity extends Activity implements Callback, ScanCallback,
		ScanHost {

	/** 扫描回调 */
	public static ResultCallback resultListener;

	/**
	 * Vibration length in milliseconds passed to Vibrator.vibrate.
	 */
	private static final long VIBRATE_DURATION = 200L;
	// 提示音音量
	private static final float BEEP_VOLUME = 0.10f;

	// 封装参数
	private QrResultBean resultBean = new QrResultBean();

	/** 界面 */
	private FrameLayout rootLayout;

	private static final int SURFACE_VIEW_ID = 1;
	private SurfaceView surfaceView;

	private static final int VIEWFINDER_VIEW_ID = 2;
	private ViewfinderView viewfinderView;

	/** 二维码解码Handler */
	private ScanResultHandler handler;
	/**
	 * True while the preview surface exists: set in surfaceCreated, and cleared in
	 * surfaceDestroyed or when opening the camera fails in onResume. It decides whether onResume
	 * opens the camera at once or waits for surfaceCreated.
	 */
	private boolean hasSurface;
	/**
	 * Passed to each new ScanResultHandler; no line assigns these fields anything but null, so the
	 * handler receives null for both.
	 */
	private Vector<BarcodeFormat> decodeFormats;
	private String characterSet;
	private MediaPlayer mediaPlayer;
	private boolean playBeep;
	private boolean vibrate;
	private CaptureManager captureManager;

	// 权限管理
	private String[] CAMERA_PERMISSIONS = { Manifest.permission.CAMERA };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 设置无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 加载布局
		View view = createContentView();
		setContentView(view);
		// From API 23 the camera needs a runtime grant; request code 256 is matched in
		// onRequestPermissionsResult and onActivityResult.
		if (Build.VERSION.SDK_INT >= 23) {
			// 检测权限
			int cameraPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA);
			if (cameraPermission != PackageManager.PERMISSION_GRANTED) {

				ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS,
						256);
			} else {
				initCamera();
			}
		} else {
			initCamera();
		}
	}

	/**
	 * Sets up CameraController before openCamera or onPause call CameraController.get(), and
	 * creates the CaptureManager that handleDecode and onDestroy use.
	 */
	private void initCamera() {
		// 初始化相机
		CameraController.init(getApplication());
		captureManager = new CaptureManager(this);
	}

	/** view初始化 */
	@SuppressWarnings("deprecation")
	private View createContentView() {
		// 全局布局
		rootLayout = new FrameLayout(this);
		// Children are stacked in add order, so the later layers (top bar, prompt) draw over the
		// preview and viewfinder.
		rootLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		{
			// 屏幕中的SurfaceView
			surfaceView = new SurfaceView(this);
			LayoutParams sfvLps = new FrameLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			surfaceView.setId(SURFACE_VIEW_ID);
			rootLayout.addView(surfaceView, sfvLps);

			// 屏幕蒙版view
			viewfinderView = new ViewfinderView(this, null);
			viewfinderView.setId(VIEWFINDER_VIEW_ID);
			rootLayout.addView(viewfinderView, sfvLps);

		}

		// 上层蒙版布局
		{
			// Sizes are fractions of the display. On a 1080 x 1920 display the bar is 153 px high
			// (0.08 x 1920 = 153.6, truncated by the int cast), the spacer is 43 px wide and the
			// cancel button 108 px wide.
			int windowWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
			int windowHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getHeight();

			// 顶部图层
			FrameLayout topLayout = new FrameLayout(this);
			// ARGB colour: black with alpha 0x99, so the preview shows through the bar.
			topLayout.setBackgroundColor(0x99000000);

			// 取消按钮的图层
			LinearLayout btnsLayout = new LinearLayout(this);
			btnsLayout.setOrientation(LinearLayout.HORIZONTAL);
			btnsLayout.setGravity(Gravity.CENTER);
			TextView tx = new TextView(this);
			btnsLayout.addView(tx,
					new LinearLayout.LayoutParams((int) (windowWidth * 0.04),
							(int) (windowHeight * 0.08)));

			TextView cancelBtn = new TextView(this);
			cancelBtn.setText("取消");
			cancelBtn.setTextColor(Color.WHITE);
			cancelBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
			cancelBtn.setGravity(Gravity.CENTER);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				// 取消按钮点击事件响应
				public void onClick(View v) {
					onUserCancel();
				}
			});

			// 取消按钮的位置和大小
			btnsLayout.addView(cancelBtn, new LinearLayout.LayoutParams(
					(int) (windowWidth * 0.1), (int) (windowHeight * 0.08)));

			// A button row width of 0.14 of the display equals the 0.04 spacer plus the 0.1 cancel
			// button.
			topLayout.addView(btnsLayout,
					new LinearLayout.LayoutParams(
							(int) (windowWidth * 0.14),
							(int) (windowHeight * 0.08)));

			// 标题栏的位置和大小
			LinearLayout titleLayout = new LinearLayout(this);
			titleLayout.setOrientation(LinearLayout.HORIZONTAL);
			titleLayout.setGravity(Gravity.CENTER);

			TextView titleText = new TextView(this);
			titleText.setText("扫描二维码");
			titleText.setTextColor(Color.WHITE);
			titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			titleText.setGravity(Gravity.CENTER);
			titleLayout.addView(titleText,
					new LinearLayout.LayoutParams(windowWidth,
							(int) (windowHeight * 0.08)));
			// The title row spans the full width and is added after the button row, so both share
			// the bar with the title drawn on top.
			topLayout
					.addView(titleLayout,
							new FrameLayout.LayoutParams(windowWidth,
									(int) (windowHeight * 0.08)));

			rootLayout
					.addView(topLayout,
							new FrameLayout.LayoutParams(windowWidth,
									(int) (windowHeight * 0.08)));
		}

		// 下方蒙版布局
		{
			// Full-screen column: an empty 40% block, then the prompt text centred in the
			// remaining 60%. On a 1920 px display these are 768 and 1152 px.
			LinearLayout prompt = new LinearLayout(this);
			prompt.setOrientation(LinearLayout.VERTICAL);
			prompt.setGravity(Gravity.CENTER);
			int windowWidth = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getWidth();
			int windowHeight = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getHeight();

			// 上部蒙版
			TextView textEmpty = new TextView(this);
			prompt.addView(textEmpty, new LinearLayout.LayoutParams(
					windowWidth, (int) (windowHeight * 0.4)));

			// 下部字样
			TextView tx = new TextView(this);
			tx.setText("请将二维码放入框内");
			tx.setTextColor(Color.WHITE);
			tx.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tx.setGravity(Gravity.CENTER);
			prompt.addView(tx, new LinearLayout.LayoutParams(windowWidth,
					(int) (windowHeight * 0.6)));
			// 下部蒙版大小
			rootLayout.addView(prompt,
					new FrameLayout.LayoutParams(windowWidth, windowHeight));

		}

		return rootLayout;
	}

	@Override
	public void handleDecode(Result obj, Bitmap barcode) {
		// Only notifies the CaptureManager and plays feedback; resultListener is called from
		// ScanResultHandler, not here.
		captureManager.onDecoded();
		playBeepAndVibrate();
	}

	@Override
	protected void onResume() {
		if (Build.VERSION.SDK_INT >= 23) {
			// 检测权限
			int cameraPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA);
			if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
				// super.onResume is still called before the permission is requested and the method
				// returns, so no camera is opened in this pass.
				super.onResume();
				ActivityCompat.requestPermissions(this, CAMERA_PERMISSIONS,
						256);
				return;
			}
		}

		// Activity逻辑
		{
			// A landscape request is switched to portrait before the surface and camera are set
			// up.
			if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			}

			// 获取SurfaceHolder
			super.onResume();
			SurfaceHolder surfaceHolder = surfaceView.getHolder();
			if (hasSurface) {
				// The activity was paused but not stopped, so the surface still
				// exists.
				// Therefore surfaceCreated() won't be called, so init the
				// camera here.
				try {
					openCamera(surfaceHolder);
				} catch (Exception e) {
					// Clearing the flag makes a later resume wait for surfaceCreated; showError
					// then reports the error and finishes.
					hasSurface = false;
					showError(e.getMessage());
					return;
				}
			} else {
				// Install the callback and wait for surfaceCreated() to init
				// the camera.
				surfaceHolder.addCallback(this);
				// If the surface is already valid, surfaceCreated is called directly. Its
				// hasSurface guard stops a second open if the callback also fires.
				if (surfaceHolder.getSurface() != null
						&& surfaceHolder.getSurface().isValid()) {
					surfaceCreated(surfaceHolder);
				}
			}
			decodeFormats = null;
			characterSet = null;
			playBeep = true;
			AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
			// The beep is enabled only in normal ringer mode, while vibration is enabled on every
			// resume.
			if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
				playBeep = false;
			}
			// 声音设置
			initBeep();
			vibrate = true;
		}
	}

	/**
	 * 出现异常时返回错误结果并关闭界面
	 */
	private void showError(String error) {
		// 调用回调函数返回结果
		resultBean.setErrCode("0x12200000");
		// Reports a fixed error code with the message and closes the screen.
		resultBean.setErrMsg("异常 : " + error);
		resultListener.onResult(resultBean);
		finish();
	}

	/**
	 * 用户主动关闭Activity
	 */
	final void onUserCancel() {
		// 用户手动取消
		resultBean.setErrCode( "0x11000001");
		// Reports the cancel code; called from the cancel button and the back key.
		resultBean.setErrMsg("用户取消操作");
		resultListener.onResult(resultBean);
		finish();
	}

	@TargetApi(Build.VERSION_CODES.M)
	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		switch (requestCode) {
		case 256: {
			// An empty result array means the request was interrupted; nothing is done and the
			// screen stays open without a camera. Only the first entry is read, matching the
			// single permission requested.
			if (grantResults.length == 0) {
				return;
			}
			if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// 初始化相机
				initCamera();
			}
			// 失败
			else {
				showError("no camera permission");
			}
		}
		}
	}

	/**
	 * Any failure from openDriver is rethrown as a plain Exception carrying only the message. A
	 * handler is created only when none exists, and onPause nulls it, so each resume builds a new
	 * handler and decode thread.
	 */
	private void openCamera(SurfaceHolder surfaceHolder) throws Exception {
		try {
			CameraController.get().openDriver(surfaceHolder);
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}

		if (handler == null) {
			handler = new ScanResultHandler(this, decodeFormats, characterSet,
					resultBean);
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The guard keeps a second callback, or the direct call from onResume, from opening the
		// camera twice.
		if (!hasSurface) {
			hasSurface = true;
			try {
				openCamera(holder);
			} catch (Exception e) {
				showError(e.getMessage());
			}
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}

	@Override
	public Handler getHandler() {
		// Null before the camera has been opened and after onPause.
		return handler;
	}

	/** 获取蒙版图层 */
	public ViewfinderView getViewfinderView() {
		return viewfinderView;
	}

	/** 绘制视图框样式 */
	public void drawViewfinder() {
		viewfinderView.drawViewfinder();
	}

	@Override
	public boolean onKeyDown(int key, KeyEvent ev) {
		switch (key) {
		case KeyEvent.KEYCODE_BACK:

			// Back acts as cancel; returning true keeps the key from the default handling.
			onUserCancel();

			return true;
		default:
			return super.onKeyDown(key, ev);
		}
	}

	// 权限
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 256: {

			// 再次检测是否获取权限
			int cameraPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA);
			// Request code 256 re-checks the camera grant; other codes are ignored.
			if (cameraPermission == PackageManager.PERMISSION_GRANTED) {
				// 调用扫描
				initCamera();
			}
			// 失败
			else {
				// 权限获取错误
				showError("no camera permission");
			}
		}

		}

	}

	/** 屏幕暂停 */
	@Override
	protected void onPause() {
		super.onPause();
		// The handler is stopped first, which stops the preview and waits for the decode thread,
		// and only then is the camera driver closed.
		if (handler != null) {
			handler.quitSynchronously();
			handler = null;
		}
		if (CameraController.get() != null) {
			CameraController.get().closeDriver();
		}

	}

	@Override
	public void onDestroy() {
		if (captureManager != null) {
			captureManager.shutdown();
		}
		// Released here, not in onPause, so the prepared player is reused across resumes.
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	private void initBeep() {
		// 如果音效可以播放
		if (playBeep && mediaPlayer == null) {

			// Makes the hardware volume keys control the music stream that the beep plays on.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
			mediaPlayer.setOnCompletionListener(beepListener);

			try {
				mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
				mediaPlayer.prepare();
			} catch (IOException e) {
				// On any failure the player is dropped, so playBeepAndVibrate plays no sound and
				// initBeep builds a new player on the next resume.
				mediaPlayer.release();
				mediaPlayer = null;
			} catch (Exception e) {
				mediaPlayer.release();
				mediaPlayer = null;
			}
		}
	}

	/**
	 * When the beep has finished playing, rewind to queue up another one.
	 */
	private final OnCompletionListener beepListener = new OnCompletionListener() {

		public void onCompletion(MediaPlayer mediaPlayer) {
			// Rewinds so the next start plays from the beginning.
			mediaPlayer.seekTo(0);
		}

	};

	/**
	 * 播放声音和振动的方法
	 */
	private void playBeepAndVibrate() {
		// 播放声音
		if (playBeep && mediaPlayer != null) {
			mediaPlayer.start();
		}
		// 振动
		if (vibrate) {
			Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
			vibrator.vibrate(VIBRATE_DURATION);
		}
	}

}
