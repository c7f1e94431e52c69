/*
 * Drives one of three kinds of USB fingerprint reader and turns captured grayscale frames into
 * tinted Bitmaps for a FingerListener. The constructor probes three vendor/product id pairs
 * through UsbPower on a background thread, creates the driver object for the first pair found and
 * records its kind in curDevice (0, 1 or 3). open() waits briefly for that probe, opens the driver
 * and sets isOpened. getFingerImage() then starts a thread that polls the driver, scores each
 * frame, converts it through getFingerBitmap and calls onCatched. stopGetFinger() and close()
 * clear isContinueGetFinger to end that loop, and close() also releases the driver and the USB
 * interface.
 */
package cn.dravivex.lib.finger;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

import com.IDWORLD.LAPI;
import com.za.finger.ZAAPI;
import com.quanetia.android.biometric.core.device.TransportType;
import com.quanetia.android.biometric.core.utils.LogHelper;
import com.quanetia.android.biometric.module.fingerprintreader.ZKFingerService;
import com.quanetia.android.biometric.nidfpsensor.NIDFPFactory;
import com.quanetia.android.biometric.nidfpsensor.NIDFPSensor;
import com.quanetia.android.biometric.nidfpsensor.exception.NIDFPException;

import java.util.HashMap;
import java.util.Map;

public class FingerHelper{
	private final String TAG = "FingerHelper";
	private int DEV_ADDR=-1;
	private FingerListener mFingerListener;
	/**
	 * Written by the probe thread and read by open() and the capture thread, hence volatile; -1
	 * means no reader has been found (yet), 0 selects mLAPI, 1 selects zaapi and 3 selects
	 * mNIDFPSensor.
	 */
	private volatile int curDevice = -1;
	/**
	 * Size of the raw frame buffer and of the produced bitmap; HEIGHT drops to 288 when the second
	 * kind of reader is detected.
	 */
	private int WIDTH = 256;
	private int HEIGHT = 360;
	/**
	 * Handle from OpenDeviceEx; 0 means not open, which close() treats as already closed.
	 */
	private long mDevice = 0;
	private int color = Color.RED;
	private int backColor = Color.TRANSPARENT;
	/**
	 * Corner radius given to drawRoundRect; 0 skips rounding altogether.
	 */
	private float round = 0;
	private volatile boolean isContinueGetFinger = true;
	/**
	 * Incremented by every getFingerImage call; each capture thread keeps its own copy and stops
	 * once a newer call has changed it.
	 */
	private volatile int captureGen = 0;
	private boolean isOpened = false;
	private Context ct;
	public FingerHelper(Context ct) {
		this.ct = ct;
		// The probe runs off the caller's thread, so the constructor returns before curDevice is
		// set and open() must wait for it.
		new Thread(new Runnable() {
			@Override
			public void run() {
				usbPower = new UsbPower();
				// Only the first attached pair in this order is used; the later pairs are not
				// tried once one matches.
				if(usbPower.authorizeDevice(FingerHelper.this.ct, 6997, 772)){
					vid = 6997;
					pid = 772;
					curDevice = 3;
					startNIDFPSensor();
				}else if(usbPower.authorizeDevice(FingerHelper.this.ct, 1155, 22288)){
					vid = 1155;
					pid = 22288;
					// The context is cast to Activity here, so for this reader the helper must be
					// built with an Activity or a ClassCastException ends the probe thread.
					mLAPI = new LAPI((Activity)FingerHelper.this.ct);
					curDevice = 0;
				}else if(usbPower.authorizeDevice(FingerHelper.this.ct, 8457, 30264)){
					vid = 8457;
					pid = 30264;
					zaapi = new ZAAPI();
					setFingerHeight(288);
					curDevice = 1;

				}
			}
		}).start();
	}
	public void setFingerListener(FingerListener fingerListener){
		this.mFingerListener = fingerListener;
	}
	public void setFingerColor(int color){
		this.color = color;
	}
	public void setFingerBackColor(int color){
		this.backColor = color;
	}
	public void setFingerRound(float r){
		this.round = r;
	}
	public void setFingerHeight(int h){
		this.HEIGHT = h;
	}
	/**
	 * Returns 1 on success, 0 when the first reader gives no positive handle, ZAAPI's own result
	 * for the second, -1 when no reader was detected or the service init fails, and the sensor's
	 * error code when a retry cannot be set up.
	 */
	public int open(){
		int res = -1;
		int repeat = 0;
		// repeat++<3 allows three 100 ms sleeps, so open() waits at most about 300 ms for the
		// probe thread.
		while(curDevice < 0 && repeat++<3){
			try{Thread.sleep(100);}catch(InterruptedException e){e.printStackTrace();}
		}
		if(curDevice == 0){
			mDevice = mLAPI.OpenDeviceEx();
			if(mDevice>0){
				res = 1;
			}else{
				res = 0;
			}
		}else if(curDevice == 1){
			res =  zaapi.opendevice(ct, 2, 0, 0, 0, 0);
		}else if(curDevice == 3){
			// Only the third kind short-circuits when already open; the other two are reopened on
			// every call.
			if(isOpened){
				return 1;
			}
			// Up to three attempts; after an NIDFPException the sensor is rebooted and given 1500
			// ms before retrying. If three attempts all end that way, res stays -1.
			int i=0;
			while(i++<3){
				try{
					usbPower.authorizeDevice(ct, vid, pid);
					startNIDFPSensor();
					mNIDFPSensor.setIDFPSupport(false);
					mNIDFPSensor.open(0);
					// Returning here skips the isOpened update below, so isOpened keeps its
					// earlier value.
					if (ZKFingerService.init() != 0) {
						mNIDFPSensor.close(0);
						return -1;
					}
					mNIDFPSensor.setParameter(0, 5, 1);
					res = 1;
					break;
				}catch (NIDFPException e) {
					try {
						mNIDFPSensor.rebootDevice(0);
						Thread.sleep(1500);
						continue;
					} catch (NIDFPException e1) {
						e1.printStackTrace();
					}catch (InterruptedException e2) {
						e2.printStackTrace();
					}
					e.printStackTrace();
					return e.getErrorCode();
				}
			}
		}
		isOpened = (res==1)?true:false;
		return res;
	}
	/**
	 * 关闭设备
	 */
	public boolean close(){
		// Cleared first so a running capture loop exits on its next check before the driver goes
		// away.
		isContinueGetFinger = false;
		int res = -1;
		if(curDevice == 0){
			// A zero handle means OpenDeviceEx never succeeded, which counts as a successful
			// close.
			if(mDevice==0){
				res = 1;
			}else{
				res = mLAPI.CloseDeviceEx(mDevice);
				mDevice = 0;
			}
		}else if(curDevice == 1){
			res = zaapi.ZAZCloseDeviceEx();
		}else if(curDevice == 3){
			res = 0;
			try {
				ZKFingerService.free();
				mNIDFPSensor.close(0);
				res = 1;
			} catch (NIDFPException e) {
				e.printStackTrace();
			}
		}
		// Runs for every kind of reader: releases the claimed interface and unregisters the
		// permission receiver.
		if(usbPower!=null){
			usbPower.closeDeviceInterface();
		}
		// When closing fails isOpened is left true, so getFingerImage still treats the device as
		// open.
		isOpened = (res==1)?false:true;
		return (res==1)?true:false;
	}
	/**
	 * 采集指纹图片
	 * @param isLive 是否持续采集
	 */
	public synchronized void getFingerImage(final boolean isLive){
		// Clearing the flag and bumping captureGen stop an earlier capture loop; the flag is set
		// again before the new thread starts.
		// When the device is not open, onError gets code 0 and no thread starts.
		isContinueGetFinger = false;
		if(!isOpened){
			if(mFingerListener!=null){
				mFingerListener.onError(0, "设备未打开，请先打开设备再采集");
			}
			return;
		}
		final int gen = ++captureGen;
		isContinueGetFinger = true;
		new Thread(new Runnable() {
			// Per-thread counter: for the second kind it counts live passes between buffer
			// empties, for the third it marks that the first extracted frame has been dropped.
			int i=0;
			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// One buffer is allocated per thread and reused; the same array goes to every
				// onCatched call and is overwritten by the next frame in live mode.
				byte[] image = new byte[WIDTH*HEIGHT];
				int quality = 0;
				Bitmap finger = null;
				while(isContinueGetFinger && gen == captureGen){
					int x = -1;
					if(curDevice == 0){
						x = mLAPI.GetImage(mDevice, image);
						if(x==1){
							quality = mLAPI.GetImageQuality(mDevice, image);
							finger = getFingerBitmap(image);
							// A null bitmap means getFingerBitmap rejected the frame, so the
							// driver is simply polled again.
							if(finger==null){
								continue;
							}
						}
						// Frames that failed or scored below 10 never reach the listener.
						if(x!=1 || quality<10){
							continue;
						}
						if(mFingerListener!=null){
							mFingerListener.onCatched(quality, finger, image);
						}
						// In single-shot mode control falls through to the break after the first
						// reported frame.
						if(x==1 && isLive){
							continue;
						}
					}else if(curDevice == 1){
						// For ZAAPI calls 0 means success; the image size is set before every
						// capture.
						zaapi.ZAZSetImageSize(WIDTH*HEIGHT);
						x = zaapi.ZAZGetImage(DEV_ADDR);
						if(x==0){
							int[] getSize = new int[1];
							x = zaapi.ZAZUpImage(DEV_ADDR, image, getSize);
							if(x==0){
								quality = getImgQuality(WIDTH, HEIGHT, image);
								finger = getFingerBitmap(image);
								if(finger==null){
									continue;
								}
							}
							if(x==0 && mFingerListener!=null){
								mFingerListener.onCatched(quality, finger, image);
							}
						}
						// A positive code (no finger or a transient failure) retries, but a
						// negative code falls through to the break and ends the loop even in live
						// mode.
						if(x>0){
							continue;
						}
						if(x>=0 && isLive){
							// The check fires when i reaches 51, so ZAZEmpty runs once every 52
							// live passes and the count restarts at 0.
							if(i++>50){
								i=0;
								zaapi.ZAZEmpty(DEV_ADDR);
							}
							continue;
						}
					}else if(curDevice == 3){
						byte[] fpTemplate = new byte[2048];
						try {
							// A failed raw read is retried silently without any onError call.
							mNIDFPSensor.GetFPRawData(0, image);
						} catch (NIDFPException e) {
							continue;
						}
						int[] val = new int[1];
						// The extractor writes the frame's quality score into val[0], which is
						// what the listener receives.
						x = ZKFingerService.extract(image, 256, 360, fpTemplate, val);
						// Because i starts at 0, the first frame that extracts successfully is
						// always discarded; non-positive results and 48 are retried as well.
						if (x <= 0 || x == 48||i==0) {
							i=1;
							continue;
						} else{
							quality = val[0];
							finger = getFingerBitmap(image);
							if(finger==null){
								continue;
							}
						}
						if(mFingerListener!=null){
							mFingerListener.onCatched(quality, finger, image);
						}
						if(isLive){
							continue;
						}
					}
					// Reached after a single-shot capture or a negative ZAAPI code; the thread
					// then ends.
					break;
				}
			}
		}).start();
	}
	
	/**
	 * Only stops the capture loop; the device stays open for another getFingerImage call.
	 */
	public void stopGetFinger(){
		isContinueGetFinger = false;
	}
	
	/**
	 * Pixels darker than 200 become the tint color and lighter ones fully transparent. The
	 * dark-run counter is not reset at row ends, so the 251st consecutive dark pixel (for example
	 * just under one fully dark 256-pixel row) rejects the frame with null; a null image counts as
	 * all dark.
	 */
	private Bitmap getFingerBitmap(byte[] image){
		Bitmap bitmap = null;
		int w = WIDTH;
		int h = HEIGHT;
		if(w!=0 && h!=0){
			int[] RGBbits = new int[w * h];
			int pl = 0;
			for (int i = 0; i < w * h; i++) {
				int temp = 0;
				if(image!=null){
					temp = image[i]&0xff;
				}
				if (temp < 200) {// 灰度值小于200
					RGBbits[i] = color;
					if(pl++>=250){
						return null;
					}
				} else {// 灰度值不小于200
					pl = 0;
					RGBbits[i] = Color.argb(0, temp, temp, temp);
				}
			}
			bitmap = Bitmap.createBitmap(RGBbits, w, h, Bitmap.Config.ARGB_8888);
			// Rounding runs before the background fill, so rounded-off corners end up showing
			// backColor.
			if(round!=0){
				bitmap = roundedBitmap(bitmap);
			}
			if(backColor!=Color.TRANSPARENT){
				bitmap = drawBg4Bitmap(bitmap);
			}
		}
		return bitmap;
	}
	/**
	 * Fills the whole area with backColor and then draws the fingerprint over it, so transparent
	 * light pixels show the background.
	 */
	private Bitmap drawBg4Bitmap( Bitmap orginBitmap) {
		Paint paint = new Paint();
		paint.setColor(backColor);

		Bitmap bitmap = Bitmap.createBitmap(orginBitmap.getWidth(), orginBitmap.getHeight(), orginBitmap.getConfig());
		Canvas canvas = new Canvas(bitmap);
		canvas.drawRect(0, 0, orginBitmap.getWidth(), orginBitmap.getHeight(), paint);
		canvas.drawBitmap(orginBitmap, 0, 0, paint);
		return bitmap;
	}
	/**
	 * Draws a pie wedge in each corner whose RectF is the given value wide, then fills a path
	 * between them, all textured with the source bitmap through a clamped BitmapShader.
	 */
	private Bitmap getRoundBitmap ( Bitmap bitmap, float leftTopRadius, float rightTopRadius, float rightBottomRadius, float leftBottomRadius) {
		Bitmap outBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(outBitmap);
		Paint paint = new Paint();
		paint.setAntiAlias(true);

		BitmapShader bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		paint.setShader(bitmapShader);

		float width = bitmap.getWidth();
		float height = bitmap.getHeight();

		// 绘制四个角的圆弧
		RectF leftTopRect = new RectF(0, 0, leftTopRadius, leftTopRadius);

		canvas.drawArc(leftTopRect, 180, 90, true, paint);

		RectF rightTopRect = new RectF(width - rightTopRadius, 0, width, rightTopRadius);

		canvas.drawArc(rightTopRect, 270, 90, true, paint);

		RectF rightBottomRect = new RectF(width - rightBottomRadius, height - rightBottomRadius, width, height);

		canvas.drawArc(rightBottomRect, 0, 90, true, paint);

		RectF leftBottomRect = new RectF(0, height - leftBottomRadius, leftBottomRadius, height);

		canvas.drawArc(leftBottomRect, 90, 90, true, paint);

// 绘制四个角之间的矩形
		float regionLeftTop = leftTopRadius / 2;
		float regionRightTop = rightTopRadius / 2;
		float regionRightBottom = rightBottomRadius / 2;
		float regionLeftBottom = leftBottomRadius / 2;

		Path path = new Path();
		path.moveTo(0, regionLeftTop);
		path.moveTo(regionLeftTop, regionLeftTop);

		path.moveTo(regionLeftTop, 0);

		path.lineTo(width - regionRightTop, 0);
		path.lineTo(width - regionRightTop, regionRightTop);

		path.lineTo(width, regionRightTop);
		path.lineTo(width, height - regionRightBottom);

		path.lineTo(width - regionRightBottom, height - regionRightBottom);
		path.lineTo(width - regionRightBottom, height);

		path.lineTo(regionLeftBottom, height);
		path.lineTo(regionLeftBottom, height - regionLeftBottom);

		path.lineTo(0, height - regionLeftBottom);
		path.lineTo(0, regionLeftTop);

		path.close();

		canvas.drawPath(path, paint);

		return outBitmap;

	}
	/**
	 * 估算指纹图像质量
	 * @return 返回值0-100
	 */
	private int getImgQuality(int btWidth, int btHeight, byte[] btImg) {
		// Samples a grid of points (rows from 4 in steps of 16, columns from 8 in steps of 8) and
		// compares a centre pixel with pixels at x and x+4 in the same row and 1024 bytes (four
		// 256-wide rows) below; each point whose four differences total at least 100 counts once.
		int x = 8;
		int y = 4;
		int nSum = 0;
		int h = 16;
		int bh = 32;
		int nCentPix;
		int nSum0;
		int pl=0;
		for (y = 4; y <= btHeight - bh; y += h) {
			for (x = 8; x < btWidth - 8; x += 8,pl+=8) {
				nCentPix = btImg[y * 256 +pl] & 0xff;
				nSum0 = Math.abs(nCentPix - (btImg[y * 256 + x] & 0xff));
				nSum0 += Math.abs(nCentPix - (btImg[y * 256 + (x + 4)] & 0xff));
				nSum0 += Math.abs(nCentPix - (btImg[y * 256 + x + 1024] & 0xff));
				nSum0 += Math.abs(nCentPix - (btImg[y * 256 + x + 1024 + 4] & 0xff));
				if (nSum0 >= 100)
					nSum++;
			}
		}
		// The shorter 288-row frame yields fewer sample rows, so its count is scaled by 2.3.
		if (HEIGHT == 288) {
			nSum = (int) (2.3 * nSum);
		}
		// 450 or more points maps to 100, otherwise linear: 225 points gives 100*225/450 = 50.
		if (nSum < 450)
			nSum = 100 * nSum / 450;
		else
			nSum = 100;
		return nSum;
	}
	
	private LAPI mLAPI;
	
	private com.za.finger.ZAAPI zaapi;

	/**
	 * Kept so open() can re-authorize the same reader before each sensor attempt.
	 */
	private int vid;
	private int pid;
	private UsbPower usbPower;
	private NIDFPSensor mNIDFPSensor;
	/**
	 * Builds a new sensor over USB SCSI with a fixed vid/pid pair, replacing any earlier
	 * mNIDFPSensor; open() calls this on every attempt.
	 */
	private void startNIDFPSensor(){
		LogHelper.setLevel(7);
		LogHelper.setNDKLogLevel(7);
		Map<String, Object> nidfpsensorParams = new HashMap<String, Object>();
		nidfpsensorParams.put("param.key.vid", 6997);
		nidfpsensorParams.put("param.key.pid", 772);
		mNIDFPSensor = NIDFPFactory.createNIDFPSensor(ct, TransportType.USBSCSI, nidfpsensorParams);
	}
    /**
     * Paints an opaque rounded rectangle with radius round, then draws the source with SRC_IN so
     * only pixels inside that shape survive; any exception returns the input unchanged.
     */
    private Bitmap roundedBitmap(Bitmap oldBitmap) {
        Bitmap output = null;
        try {
            Bitmap bitmap =  oldBitmap;
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            Paint paint = new Paint();
            //超出的不显示，留UI圆角后的背景
            Rect rect = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            RectF rectF = new RectF(new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight()));

            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            //颜色。
            paint.setColor(Color.BLACK);

            //这一句代码先画出一个圆角矩形Round Rect，然后利用之后的代码把轮廓之外的部分过滤掉
            //然后再画上原图。
            canvas.drawRoundRect(rectF, round, round, paint);
            //设置某种过滤功能
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            //原图匹配大小
            Rect src = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            //把原图画上
            canvas.drawBitmap(bitmap, src, rect, paint);
        } catch (Exception e) {
            output = oldBitmap;
        }
        return output;
    }
}
