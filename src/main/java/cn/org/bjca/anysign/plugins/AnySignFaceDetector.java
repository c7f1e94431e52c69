package cn.org.bjca.anysign.plugins;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.fenvavia.xinshoushu.utils.GraphicUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * <p>
 * 人脸检测器,要正常工作,先要初始化模型文件
 * </p>
 */
public class AnySignFaceDetector {

	/**
	 * 以资源的形式来初始化人脸检测<br/>
	 * 需要把模型文件放到res/raw目录
	 * @param ctx 上下文
	 * @param rawId 模型文件raw资源id
	 * @return 操作是否成功
	 */
	public static boolean init(Context ctx, int rawId) {
		// A null context returns false before any resource is touched.
		if(ctx == null)
			return false;
		boolean res=false;
		try {
			// load cascade file from application resources
			InputStream is = ctx.getResources().openRawResource(
					rawId);
			File mCascadeFile;
			try {
				File cascadeDir = ctx.getDir("cascade", Context.MODE_PRIVATE);

				mCascadeFile = new File(cascadeDir,
						"haarcascade_frontalface_alt.xml");
				// The copy runs only when the file is missing. A later call with another rawId still
				// opens the first model copied.
				if (!mCascadeFile.exists()) {
					FileOutputStream os = new FileOutputStream(mCascadeFile);
					try {
						byte[] buffer = new byte[4096];
						int bytesRead;
						while ((bytesRead = is.read(buffer)) != -1) {
							os.write(buffer, 0, bytesRead);
						}
					} finally {
						os.close();
					}
				}
			} finally {
				is.close();
			}
			
			res=GraphicUtil.openFaceDetector(mCascadeFile.getAbsolutePath());
			
		} catch (Exception e) {
			e.printStackTrace();
			res=false;
		}
		return res;
	}
	
	/**
	 * 以本地文件的形式来初始化人脸检测
	 * @param trainFile 人脸检测模型文件在本地的绝对路径 如: /storage/emulated/0/haarcascade_frontalface_alt.xml
	 * @return 操作是否成功
	 */
	public static boolean init(String trainFile) {
		
		return GraphicUtil.openFaceDetector(trainFile);
	}
	
	/**
	 * 执行人脸检测
	 * @param bmp 彩色位图
	 * @return 检测结果,为0表示未检测到人脸
	 */
	public static int doFaceDetect(Bitmap bmp){
		// The array is created on every call and then dropped; only the returned count is used.
		Rect[] faces=new Rect[5];
		return GraphicUtil.doFaceDetect(bmp, faces ,0.2f);
		
	}
	
	/**
	 * 释放人脸检测资源
	 * @return 是否释放成功
	 */
	public static boolean release(){
		return GraphicUtil.releaseFaceDetector();
	}
	
	/**
	 * 若调用了open方法的话<br/>
	 * 而使用完后没有马上调用release的话<br/>
	 * 可作补救<br/>
	 */
	@Override
	protected void finalize() throws Throwable {
		// release() is static, so finalizing any instance frees the detector shared by all
		// callers.
		release();
		super.finalize();
	}

}
