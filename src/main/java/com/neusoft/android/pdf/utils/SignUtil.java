/*
 * Static helpers that turn bitmaps into bytes, copy and read files, split file names into base
 * name and extension, and render one image into a one-page PDF with iText. makeImg2Pdf and
 * makeImg2PdfTemp build the output paths and hand off to saveImgAsPdf, which sizes the page so the
 * image's longer side is at most 1024 points. saveBitmap picks PNG or JPEG from the target path's
 * extension through getFileType and bitampToByteArray.
 */
package com.neusoft.android.pdf.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.Log;

import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 签名工具类
 *
 */
public class SignUtil {

	// 临时文件存放路径
	protected static final String PDF_SAVE_TEMP_PATH = "/data/data/com.malata.office/files/temp.pdf";
	
	//图片存放路径
	protected static final String PDF_SAVE_IMGTEMP_PATH = "/data/data/com.malata.office/files/";

	private static final String TAG = "SignUtil";
	
	public static boolean mFlag = false;

	/**
	 * bitmap转换为byte[]格式
	 * @param b bitmap
	 * @param format 文件类型
	 * @return byte[] 
	 */
	public static byte[] bitampToByteArray(Bitmap b, String format) {
		// Stays null when b is null, so callers get null rather than an empty array.
		byte[] data = null;
		ByteArrayOutputStream baos = null;

		try {
			if (b != null) {
				baos = new ByteArrayOutputStream();
				// The match is case-sensitive: only the exact string "png" gives PNG, and every
				// other value, including "PNG", falls back to JPEG at quality 100.
				if ("png".equals(format)) {
					b.compress(Bitmap.CompressFormat.PNG, 100, baos);
				} else {
					b.compress(Bitmap.CompressFormat.JPEG, 100, baos);
				}
				data = baos.toByteArray();
				baos.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Failure for translate.", e);
		}
		return data;

	}

	/**
	 * 检查文件是否存在
	 * @param f 文件
	 * @return boolean 是否存在
	 */
	public static boolean checkFileExit(File f) {

		boolean flag = false;
		flag = f.exists();

		return flag;

	}

	/**
	 * 复合bitmap，获取bitmap画板
	 * @param first Bitmap
	 * @return Bitmap sizes等于first
	 */
	public static Bitmap compositeImages(Bitmap first) {

		int w = first.getWidth();
		int h = first.getHeight();

		// The new bitmap has the same size and config as first, and first is drawn at the origin,
		// so the result is a separate pixel copy of it.
		Bitmap image = Bitmap.createBitmap(w, h, first.getConfig());

		Canvas canvas = new Canvas(image);
		Paint tempPaint = new Paint();
		canvas.drawBitmap(first, 0, 0, tempPaint);

		return image;

	}
	
	/**
	 * 复制文件
	 * @param sourceFile 源文件
	 * @param targetFile 目标文件
	 * @throws IOException
	 */
	public static void copyFile(File sourceFile, File targetFile)
			throws IOException {
		BufferedInputStream inBuff = null;
		BufferedOutputStream outBuff = null;
		try {
			// 新建文件输入流并对它进行缓冲
			inBuff = new BufferedInputStream(new FileInputStream(sourceFile));

			// 新建文件输出流并对它进行缓冲
			outBuff = new BufferedOutputStream(new FileOutputStream(targetFile));

			// 缓冲数组
			byte[] b = new byte[1024 * 5];
			int len;
			// Copies in 5 KB chunks until read returns -1 at end of stream.
			while ((len = inBuff.read(b)) != -1) {
				outBuff.write(b, 0, len);
			}
			// 刷新此缓冲的输出流
			outBuff.flush();
		} finally {
			// 关闭流
			if (inBuff != null)
				inBuff.close();
			if (outBuff != null)
				outBuff.close();
		}
	}

	/**
	 * 根据路径获取文件
	 * @param file 查找文件
	 * @return byte[] 文件的byte data
	 * @throws IOException
	 */
	public static byte[] getBytesFromFile(File file) throws IOException {
		InputStream ios = new FileInputStream(file);

		// The buffer is sized from file.length(), and the loop fills it until it is full or the
		// stream ends early.
		byte[] buffer = new byte[(int) file.length()];
		int offset = 0;
		int numRead = 0;
		while (offset < buffer.length
				&& (numRead = ios.read(buffer, offset, buffer.length - offset)) >= 0) {
			offset += numRead;
		}

		// 确保所有数据均被读取
		if (offset < buffer.length) {
			throw new IOException("Could not completely read file "
					+ file.getName());
		}
		ios.close();
		return buffer;
	}

	/**
	 * 根据输入流获取byte数组
	 * @param is InputStream
	 * @return byte[]
	 * @throws IOException
	 */
	public static byte[] getBytesIS(InputStream is) throws IOException {

		// Reads the stream to its end and then closes it, so the caller's stream cannot be reused
		// afterwards.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		byte[] chunk = new byte[1024 * 5];
		int len;
		while ((len = is.read(chunk)) != -1) {
			baos.write(chunk, 0, len);
		}

		is.close();

		return baos.toByteArray();

	}

	/**
	 * 获取文件类型
	 * @param file 查找文件
	 * @return String 文件类型
	 */
	public static String getFileType(File file) {

		String name = file.getName();
		// Returns the lowercased extension with its dot: "Sign.PNG" gives ".png". A name with no
		// dot makes lastIndexOf return -1, and substring then throws.
		return name.substring(name.lastIndexOf("."), name.length())
				.toLowerCase();

	}

	/**
	 * 根据地址获取文件类型
	 * @param path 文件路径
	 * @return String 获取文件类型
	 */
	public static String getFileType(String path) {

		// This searches the whole path, so "/a.b/c" gives ".b/c" because the last dot is in a
		// directory name.
		return path.substring(path.lastIndexOf("."), path.length())
				.toLowerCase();

	}

	/**
	 * 获取图片的高、宽
	 * @param path 文件路径
	 * @return int[0] height int[1] width
	 */
	public static int[] getImgHAndW(String path) {
		// Index 0 holds the height and index 1 the width. With inJustDecodeBounds set, only the
		// bounds are read and no pixels are decoded.
		int heightAndWidth[] = new int[2];
		// 创建option对象
		BitmapFactory.Options op = new BitmapFactory.Options();
		// inJustDecodeBounds属性设置为true
		op.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, op);
		heightAndWidth[0] = (int) op.outHeight;
		heightAndWidth[1] = (int) op.outWidth;
		return heightAndWidth;
	}

	/**
	 * 根据文件获取文件名（没有文件类型）
	 * @param file
	 * @return String 文件名
	 */
	public static String getNameWithoutType(File file) {

		String name = file.getName();
		// Cuts at the last dot, so "report.v2.jpg" gives "report.v2". A name with no dot throws.
		return name.substring(0, name.lastIndexOf("."));
	}

	/**
	 * 根据文件，获取文件目录
	 * @param file 文件
	 * @return String 文件目录
	 */
	public static String getPathWithoutName(File file) {

		String path = file.getPath();
		// Cuts at the last occurrence of the file name, so "/sdcard/a.jpg" gives "/sdcard/".
		return path.substring(0, path.lastIndexOf(file.getName()));

	}
	
	/**
	 * 将图片转换为pdf
	 * @param f 图片文件
	 * @param picPath 生成PDF的保存目录
	 * @param filePath 追加在生成文件名末尾的后缀
	 * @throws DocumentException
	 * @throws IOException
	 */
	public static void makeImg2Pdf(File f, String picPath, String filePath)
			throws DocumentException, IOException {
		// type ends up equal to getFileType(f), and the output path is picPath + name + "_" +
		// extension + filePath. For example, "/x/photo.JPG" with picPath "/out/" and filePath
		// ".pdf" gives "/out/photo_jpg.pdf", so picPath needs its trailing separator.
		String name = getNameWithoutType(f);
		String delimiter = ".";
		String type = delimiter + getFileType(f).substring(1, getFileType(f)
				.length());

		// 开始执行PDF文档的转换
		saveImgAsPdf(f.getPath(), picPath + name + "_" + type.substring(1, type.length()) + filePath, picPath);
	}

	/**
	 * 将图片转换为临时pdf文件
	 * @param fromF 图片文件
	 * @param filePath 未使用
	 * @param newPath 未使用
	 * @throws DocumentException
	 * @throws IOException
	 */
	public static void makeImg2PdfTemp(File fromF, String filePath,
			String newPath) throws DocumentException, IOException {
		// 开始执行PDF文档的转换
		saveImgAsPdf(fromF.getPath(), PDF_SAVE_TEMP_PATH, PDF_SAVE_IMGTEMP_PATH);

	}

	/**
	 * 替换文件，拷贝后删除原文件
	 * @param to 新文件
	 * @param from 原始文件
	 * @throws IOException
	 */
	public static void replaceFile(String to, String from) throws IOException {
		File copyto = new File(to);

		File copyfrom = new File(from);

		copyFile(copyfrom, copyto);

		// The source is deleted only after copyFile returns, so a failed copy throws first and
		// leaves the source in place.
		copyfrom.delete();

	}

	/**
	 * 将bitmap对象保存为图片文件
	 * @param image Bitmap
	 * @param path 要保存的全路径
	 */
	public static void saveBitmap(Bitmap image, String path) {
		// A null image or empty path does nothing, and I/O failures are logged rather than thrown.
		if (null != image && null != path && !path.equalsIgnoreCase("")) {

			FileOutputStream fos = null;
			try {
				File f = new File(path);
				f.createNewFile();
				fos = new FileOutputStream(f);

				try {
					// getFileType lowercases the extension, so "a.PNG" still gets PNG compression.
					fos.write(bitampToByteArray(image, getFileType(path).substring(1)));
				} finally {
					fos.close();
				}

			} catch (FileNotFoundException e) {

				Log.e(TAG, "Failure for translate.", e);
			} catch (IOException e) {

				Log.e(TAG, "Failure for translate.", e);
			}

		}
	}
	
	/**
	 * 图片生成pdf
	 * @param imgPath 图片路径
	 * @param toPath 目标路径
	 * @param imgDir 目标目录
	 * @throws DocumentException
	 * @throws IOException
	 */
	public static void saveImgAsPdf(String imgPath, String toPath, String imgDir) throws DocumentException, IOException {

		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(imgPath, options);
		float imgHeight = options.outHeight;
		float imgWidth = options.outWidth;
		Document document = new Document();
		// The longer side is capped at 1024 and the other side is scaled in proportion, using
		// float division because the sizes are floats. For example, 2048x1536 gives a 1024x768
		// page, while images up to 1024 on both sides keep their own size.
		if (imgWidth >= imgHeight && imgWidth > 1024) {
			document = new Document(new Rectangle(1024, 1024 / imgWidth * imgHeight));
		} else if (imgWidth < imgHeight && imgHeight > 1024) {
			document = new Document(new Rectangle(1024 / imgHeight * imgWidth, 1024));
		} else {
			document = new Document(new Rectangle(imgWidth, imgHeight));
		}

		File file = new File(imgDir);
		if (!file.exists()) {
			file.mkdirs();//创建目录
		}
		
		// fos is closed in finally even if iText throws. On success, document.close runs first so
		// the PDF is written into fos before the stream closes.
		FileOutputStream fos = new FileOutputStream(toPath);
		try {
		PdfWriter.getInstance(document, fos);
		
		document.addProducer(); 
		//开启PDF文档
		document.open();
		
		Image image = Image.getInstance(imgPath);
		float absX = 25.0f;
		float absY = 25.0f;
		
		if (imgWidth >= imgHeight && imgWidth > 1024) {
			// The image is scaled to 95% of the page's size. Dividing by 40 puts 2.5%, half the
			// leftover 5%, on each side. For 2048x1536 the scale is 47.5%, absY is
			// 1536*1024/2048/40 = 19.2, and the fixed 25 on x is close to the centred 25.6.
			image.scalePercent((1024 / imgWidth) * 95, (1024 / imgWidth) * 95);
			absY = imgHeight * 1024 / imgWidth / 40;
		} else if (imgWidth < imgHeight && imgHeight > 1024) {
			image.scalePercent((1024 / imgHeight) * 95, (1024 / imgHeight) * 95);
			absX = imgWidth * 1024 / imgHeight / 40;
		} else {
			image.scalePercent(95, 95);
			absX = imgWidth / 40;
			absY = imgHeight / 40;
		}
		
		image.setAbsolutePosition(absX, absY);
		document.add(image);
		//关闭文档
		document.close();
		} finally {
			fos.close();
		}
	}
	/**
	 * 通过pdf分接层设置属性
	 * @param stamper  pdf文档
	 * @param key 键值
	 * @param value 内容
	 */
	public static void setPdfInfo(PdfStamper stamper, String key, String value) {
		// Empty keys or values are ignored.
		if(TextUtils.isEmpty(key) || TextUtils.isEmpty(value)){
			return;
		}
		// Adds to the stamper's existing extra-info map, or to a new map if it has none, so
		// entries already set are kept and only the same key is overwritten.
		Map<String, String> map = stamper.getMoreInfo();
		if (map == null) {
			map = new HashMap<String, String>();
		}
		map.put(key, value);
		stamper.setMoreInfo(map);
	}

}
