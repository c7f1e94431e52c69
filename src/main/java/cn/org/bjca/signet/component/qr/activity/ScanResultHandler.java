/*
 * Main-thread Handler that owns a DecodeThread and drives the scan loop through three states. The
 * constructor starts the thread and the preview and asks for the first frame. After that, message
 * codes route autofocus repeats, failed decodes, a successful decode that reports and finishes, a
 * restart, a report without finishing, and opening a URL. quitSynchronously has to run before the
 * camera is closed.
 */
package cn.org.bjca.signet.component.qr.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.org.bjca.signet.component.qr.camera.CameraController;
import cn.org.bjca.signet.component.qr.bean.QrResultBean;
import cn.org.bjca.signet.component.qr.decode.DecodeThread;
import cn.org.bjca.signet.component.qr.view.ViewfinderResultPointCallback;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import java.util.Vector;

import net.belrerix.sdk.R;

/**
 * Handler，用于解析二维码
 *
 */
final class ScanResultHandler extends Handler {

	private static final String TAG = ScanResultHandler.class
			.getSimpleName();

	private final QRScanActivity activity;
	private final DecodeThread decodeThread;
	/**
	 * Starting at SUCCESS lets the first restartPreviewAndDecode call pass its guard and move to
	 * PREVIEW.
	 */
	private DecodeState state;
	private QrResultBean resultBean;

	/** 解码状态 */
	private enum DecodeState {
		/** 正在预览 */
		PREVIEW,
		/** 解码成功 */
		SUCCESS,
		/** 解码完成 */
		DONE
	}

	/**
	 * 构造函数
	 * @param activity
	 * @param decodeFormats
	 * @param characterSet
	 * @param resultBean 
	 */
	public ScanResultHandler(QRScanActivity activity,
							 Vector<BarcodeFormat> decodeFormats, String characterSet, QrResultBean resultBean) {
		// 设置Handler关联的activity
		this.activity = activity;
		// 开始线程
		decodeThread = new DecodeThread(activity, decodeFormats, characterSet,
				new ViewfinderResultPointCallback(activity.getViewfinderView()));
		decodeThread.start();
		// 初始化状态码
		state = DecodeState.SUCCESS;
		this.resultBean = resultBean;
		// 开始显示预览信息，等待二维码
		CameraController.get().startPreview();
		// 重新开始预览并解析
		restartPreviewAndDecode();
	}

	@Override
	public void handleMessage(Message message) {

		switch (message.what) {
			case R.drawable.abc_action_bar_item_background_material:
				// 预览状态下继续请求对焦
				if (state == DecodeState.PREVIEW) {
					// Focus is requested again only in PREVIEW, so the focus loop stops once a
					// code is found or quitSynchronously sets DONE.
					CameraController.get().requestAutoFocus(this,
							R.drawable.abc_action_bar_item_background_material);
				}
				break;
			case R.drawable.abc_btn_check_material:
				// 未解析出二维码，继续请求预览帧
				state = DecodeState.PREVIEW;
				// Another preview frame is sent to the decode thread's handler, keeping the loop
				// going.
				CameraController.get().requestPreviewFrame(decodeThread.getHandler(),
						R.drawable.abc_btn_borderless_material);
				break;
			case R.drawable.abc_btn_check_to_on_mtrl_000:
				// 找到二维码
				Log.d(TAG, "Got decode succeeded message");
				// 设置当前状态
				state = DecodeState.SUCCESS;

				// 封装返回数据
				resultBean.setErrCode("0x00000000");
				resultBean.setErrMsg("成功");
				// message.obj must be a zxing Result; its text becomes the returned code.
				resultBean.setQrCode(((Result) message.obj).getText());

				// 调用回调函数返回结果
				QRScanActivity.resultListener.onResult(resultBean);
				// 关闭扫描界面
				activity.finish();
				break;
			case R.drawable.abc_btn_radio_to_on_mtrl_000:
				Log.d(TAG, "Got restart preview message");
				restartPreviewAndDecode();
				break;
			case R.drawable.abc_btn_radio_to_on_mtrl_015:
				Log.d(TAG, "Got return scan result message");
				// 封装返回数据
				resultBean.setErrCode("0x00000000");
				resultBean.setErrMsg("成功");
				// Same report as a success, but the state is unchanged and the screen stays open.
				resultBean.setQrCode(((Result) message.obj).getText());

				// 调用回调函数返回结果
				QRScanActivity.resultListener.onResult(resultBean);
				break;
			case R.drawable.abc_btn_default_mtrl_shape:
				// 二维码请求功能，新的界面请求
				Log.d(TAG, "Got product query message");
				// message.obj is a URL string, opened with an ACTION_VIEW intent.
				String url = (String) message.obj;
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
				// 启动页面
				activity.startActivity(intent);
				break;
			default:
				break;
		}
	}

	/** 手动停止Handler */
	public void quitSynchronously() {
		// 设置终止状态
		state = DecodeState.DONE;
		// DONE is set first so that a pending focus message does nothing. After the quit code is
		// sent, join waits for the decode thread, and an interrupt is ignored. The pending success
		// and failure messages are then removed so no result arrives after the pause.
		CameraController.get().stopPreview();
		Message quit = Message.obtain(decodeThread.getHandler(),
				R.drawable.abc_btn_radio_material);
		quit.sendToTarget();
		try {
			// 等待线程结束
			decodeThread.join();
		} catch (InterruptedException e) {
			// continue
		}

		// 删除所有和当前Handler相关的message
		removeMessages(R.drawable.abc_btn_check_to_on_mtrl_000);
		removeMessages(R.drawable.abc_btn_check_material);

	}

	private void restartPreviewAndDecode() {
		// Acts only from SUCCESS, so repeated calls while in PREVIEW queue no extra frames. From
		// the constructor, SUCCESS becomes PREVIEW, one frame and one focus are requested, and the
		// viewfinder is redrawn.
		if (state == DecodeState.SUCCESS) {
			// 等待解码
			state = DecodeState.PREVIEW;
			CameraController.get().requestPreviewFrame(decodeThread.getHandler(),
					R.drawable.abc_btn_borderless_material);
			CameraController.get().requestAutoFocus(this, R.drawable.abc_action_bar_item_background_material);
			activity.drawViewfinder();
		}
	}

}
