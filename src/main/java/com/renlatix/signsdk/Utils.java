/*
 * Static helpers for the signing SDK: network and OS-version checks, returning a result and
 * finishing an activity, prompt dialogs and resource lookups. They also save and delete
 * per-signature PNGs under the app's private SignImages folder and draw a red seal bitmap. Further
 * helpers sort files, parse dates and file names, wrap an image in a one-page A4 PDF, and build a
 * device ID cached in shared preferences.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.pdf.PdfWriter;
import com.renlatix.ui.DialogMes;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class Utils {
    /**
     * Holds the most recently created prompt dialog; each promptDialog call replaces it.
     */
    static DialogMes dialog;

    /**
     * 判断是否有网络
     */
    public static boolean isConn(Context mContext) {
        // Stays false when there is no active network; otherwise it reflects whether that network
        // reports itself available.
        boolean isConn = false;
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager.getActiveNetworkInfo() != null) {
            isConn = connectivityManager.getActiveNetworkInfo().isAvailable();
        }

        return isConn;
    }


    /**
     * 释放当前Activity，跳回上一级调遣Activity
     */
    public static void backActivity(Activity activity, String errorCode, String errorDesc, int resultCode) {
        // The caller receives the code and message under the keys code and info, with resultCode
        // as the activity result; setResult comes before finish() so the result is delivered.
        Bundle mBundle = new Bundle();

        mBundle.putString("code", errorCode);
        mBundle.putString("info", errorDesc);
        Intent mIntent = new Intent();
        mIntent.putExtras(mBundle);
        activity.setResult(resultCode, mIntent);
        activity.finish();
    }

    /**
     * 判断字符串是否为空
     */
    public static boolean isEmpty(String str) {
        // Null, empty and whitespace-only strings all count as empty.
        return null == str || str.trim().length() == 0;
    }

    /**
     * 判断是否为Android6.0以上系统
     */
    public static boolean isAboveAndrM() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 判断是否为Android9.0以上系统
     */
    public static boolean isAboveAndrP() {
        // True on API 28 itself, since Build.VERSION_CODES.P is 28.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }


    /**
     * 判断是否为高于Android9.0的系统
     */
    public static boolean isAboveP () {
        // Strictly greater than 28, so unlike isAboveAndrP it is false on API 28.
        return Build.VERSION.SDK_INT > 28;
    }

    /**
     * 提示Dialog
     */
    public static void promptDialog(Context context, String message) {
        // Single-button version: the confirm button gets a DismissDialogListener.
        dialog = new DialogMes.Builder(context).setTitle("温馨提示").setMessage(message).setPositiveButton("确定", new DismissDialogListener()).create();
        dialog.show();
    }

    public static void promptDialog(Context context, String message, Runnable doConfirm, Runnable onCancle) {
        // Two-button version: doConfirm goes to the confirm button's listener and onCancle to the
        // cancel button's listener.
        dialog = new DialogMes.Builder(context).setTitle("温馨提示").setMessage(message).setPositiveButton("确定", new RunOnConfirmListener(doConfirm)).setNegativeButton("取消", new RunOnDismissListener(onCancle)).create();
        dialog.show();
    }

    /**
     * 获取当前包名的某类资源ID
     *
     * @param type    resource type.(including ：drawable,color)
     */
    public static int getDrawableId(Context context, String resName, String type) {
        // Returns 0 when no resource of that name and type exists in the app's package.
        return context.getResources().getIdentifier(resName, type, context.getPackageName());
    }


    /**
     * 获取当前包名的颜色ID
     */

    public static int getColorId(Context context, String resName) {
        // Resolves the named colour to its colour value, not its resource ID; an unknown name
        // gives ID 0, and getColor then throws a not-found exception.
        return context.getResources().getColor(context.getResources().getIdentifier(resName, "color", context.getPackageName()));

    }

    /**
     * 保存一个图片到手机中
     */
    public static void saveNameBitmapToPic(Activity activity, Bitmap bitmap, String sig_ID) {

        //获取私有地址
        String dirPath = activity.getFilesDir().getAbsolutePath() + File.separator + "SignImages" + File.separator + sig_ID + File.separator;
        File signDir = new File(dirPath);
        // Comparing canonical paths keeps a sig_ID such as ../x from placing the folder outside
        // SignImages; in that case nothing is written and the bitmap is not recycled.
        if (!isInsideDir(new File(activity.getFilesDir(), "SignImages"), signDir)) {
            return;
        }
        if (!signDir.exists()) {
            try {
                // If the folder cannot be made, opening the stream below throws and the exception
                // is only printed, so nothing is saved; after mkdirs the sync command is run and
                // awaited.
                signDir.mkdirs();
                runAndRelease("sync");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        ByteArrayOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            bos = new ByteArrayOutputStream();
            // The file is always named 0.png, so saving again for the same sig_ID overwrites the
            // earlier image.
            fos = new FileOutputStream(new File(dirPath + "0.png"));
            // The PNG is encoded fully into memory first, then written in one call; PNG is
            // lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            byte[] byteArray = bos.toByteArray();
            if (byteArray != null) {
                fos.write(byteArray);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // The bitmap is recycled even when saving failed, so callers must not draw it after this
        // call.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 则根据签名ID删除图片
     */
    public static void delNameBitmapToPic(Activity activity, String sig_ID) {
        //获取私有地址
        String picPath = activity.getFilesDir().getAbsolutePath() + File.separator + "SignImages" + File.separator + sig_ID + File.separator + "0.png";
        File picFile = new File(picPath);
        // Same containment check as when saving; a path that resolves outside SignImages is left
        // alone.
        if (!isInsideDir(new File(activity.getFilesDir(), "SignImages"), picFile)) {
            return;
        }
        // Only 0.png is removed; the sig_ID folder itself stays in place.
        if (picFile.exists()) {
            try {
                picFile.delete();
                runAndRelease("sync");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Canonical paths resolve .. segments and symbolic links. The added separator keeps a sibling
     * such as SignImages2 from matching SignImages. Any IOException counts as outside.
     */
    private static boolean isInsideDir(File base, File target) {
        try {
            String basePath = base.getCanonicalPath();
            String targetPath = target.getCanonicalPath();
            return targetPath.equals(basePath) || targetPath.startsWith(basePath + File.separator);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Runs the command as a separate process, blocks until it exits and destroys it afterwards; an
     * interrupt is restored on the thread rather than thrown.
     */
    static void runAndRelease(String command) throws IOException {
        Process process = Runtime.getRuntime().exec(command);
        try {
            process.waitFor();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            process.destroy();
        }
    }

    /**
     * dip转换为px
     */
    public static int dip2px(Context mContext, float dipValue) {
        float scale = mContext.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel: 11dp at density 1.5 is 16.5,
        // plus 0.5 gives 17.
        return (int) (dipValue * scale + 0.5f);
    }


    /**
     * 生成为私章样式
     */
    public static Bitmap drawPersonSeal(int width, int height, String mFontValue) {
        // Null or blank text yields no bitmap at all, so callers must handle null.
        if (isEmpty(mFontValue)) {
            return null;
        }
        Paint mTextPaint;
        Bitmap bitmap;
        // Up to four characters are laid out as a 2x2 grid inside a width by height frame; longer
        // text goes on one line in a frame sized to fit it.
        if (mFontValue.length() <= 4) {
            mTextPaint = new Paint();
            Typeface font = Typeface.create("楷体", Typeface.BOLD);
            mTextPaint.setColor(Color.RED);
            mTextPaint.setTypeface(font);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setStrokeWidth(20);
            mTextPaint.setStyle(Paint.Style.STROKE);
            Rect rect = new Rect(0, 0, width, height);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawRect(rect, mTextPaint);
            // Font size is 38% of the width, (width - 0.24*width)/2, so a width of 200 gives 76.
            mTextPaint.setTextSize((float) ((width - width * 0.24) / 2));
            mTextPaint.setStyle(Paint.Style.FILL);

            // Shorter text is padded with fixed characters to exactly four, so the four substring
            // calls below never go out of range.
            if (mFontValue.length() == 1) {//如果名字长度只有一个字
                mFontValue = mFontValue + "之之印";
            } else if (mFontValue.length() == 2) {//如果名字长度只有两个字
                mFontValue = mFontValue + "之印";
            } else if (mFontValue.length() == 3) {//如果名字长度只有3个字
                mFontValue = mFontValue + "印";
            }
            // Characters one and two fill the right column from top to bottom, three and four the
            // left column, so the text reads in vertical columns from right to left; the small
            // offsets keep the glyphs inside the border.
            canvas.drawText(mFontValue.substring(0, 1), (width * 3 / 4) - 10, (height * 3 / 8) + 15, mTextPaint);
            canvas.drawText(mFontValue.substring(1, 2), (width * 3 / 4) - 10, (height * 7 / 8) - 5, mTextPaint);
            canvas.drawText(mFontValue.substring(2, 3), (width * 1 / 4) + 10, (height * 3 / 8) + 15, mTextPaint);
            canvas.drawText(mFontValue.substring(3, 4), (width * 1 / 4) + 10, (height * 7 / 8) - 5, mTextPaint);

        } else {
            mTextPaint = new Paint();
            int size = 86;
            Typeface font = Typeface.create("楷体", Typeface.BOLD);
            mTextPaint.setColor(Color.RED);
            mTextPaint.setTypeface(font);
            mTextPaint.setTextSize(size);
            Rect rect = new Rect();
            mTextPaint.setTextAlign(Paint.Align.CENTER);
            mTextPaint.setAntiAlias(true);
            mTextPaint.setStrokeWidth(20);
            mTextPaint.setStyle(Paint.Style.STROKE);
            // Text is measured at size 86 with the stroke style; the frame adds 40 pixels to that
            // width and has a fixed height of 140.
            mTextPaint.getTextBounds(mFontValue, 0, mFontValue.length(), rect);
            int rectWidth = rect.width() + 40;
            int rectHeight = 140;
            bitmap = Bitmap.createBitmap(rectWidth, rectHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.TRANSPARENT);
            canvas.drawRect(new Rect(0, 0, rectWidth, rectHeight), mTextPaint);
            mTextPaint.setStyle(Paint.Style.FILL);
            // With centre alignment x is the frame's middle; the baseline is (text height + 140) /
            // 2 - 10, so text 80 high sits on y = 100.
            canvas.drawText(mFontValue, rect.width() / 2 + 20, (rect.height() + bitmap.getHeight()) / 2 - 10, mTextPaint);
        }
        return bitmap;

    }


    /**
     * 将file文件进行排序，并返回排序后的File数组
     *
     * @param flist file文件
     */
    public static File[] getFileSort(File[] flist) {
        //将flist转为列表
        List<File> fileList = new ArrayList<>();
        // flist must not be null, because the for-each loop dereferences it; the order comes from
        // FileNameComparator.
        for (File file : flist) {
            fileList.add(file);
        }

        if (fileList.size() > 0) {
            Collections.sort(fileList, new FileNameComparator());
        }

        // 将列表转为Array
        File[] fArray = new File[fileList.size()];
        // The result is a new array, so the caller's array keeps its original order.
        for (int i = 0; i < fileList.size(); i++) {
            File userAgreementBeanTemp = fileList.get(i);
            fArray[i] = userAgreementBeanTemp;
        }
        return fArray;
    }


    /**
     * 将指定字符串转换为 Date
     */
    public static Date stringToDate(String str, String format) {
        // A new formatter is made on each call; an unparsable string is rethrown as an unchecked
        // RuntimeException rather than returning null.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        try {
            return sdf.parse(str);
        } catch (ParseException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * 获取无扩展名文件名
     *
     * @param filename 文件名
     */
    public static String getFileNameNoEx(String filename) {
        if ((filename != null) && (filename.length() > 0)) {
            // Only the last dot counts: archive.tar.gz becomes archive.tar and .hidden becomes an
            // empty string; names without a dot, and null or empty input, come back unchanged.
            int dot = filename.lastIndexOf('.');
            if ((dot > -1) && (dot < (filename.length()))) {
                return filename.substring(0, dot);
            }
        }
        return filename;
    }

    /**
     * 保存pdf文件到指定路径
     */
    public static boolean ImgToPdf(String inputFilePath, String outputFilePath) {
        File imgFile = new File(inputFilePath);
        // A missing input file returns false before any output file is created.
        if (imgFile.exists()) {
            com.itextpdf.text.Document document = new com.itextpdf.text.Document();
            FileOutputStream fos = null;

            try {
                fos = new FileOutputStream(outputFilePath);
                // The writer must be attached before open() so that the document's content goes to
                // fos.
                PdfWriter.getInstance(document, fos);

                document.addAuthor("renlatix");
                document.addSubject("pdf");


                // 设置A4纸张大小
                document.setPageSize(PageSize.A4);
                document.open();
                // 取得图片
                Image image = Image.getInstance(inputFilePath);

                // 计算图片缩放比例
                float scaler = 1;
                int a = 1;
                float imageHeight = image.getScaledHeight();
                float imageWidth = image.getScaledWidth();
                // Each pass scales to one percent less of the image's original size, 99% then 98%
                // and so on, until it fits within Global.WIDTH_A4 by Global.HEIGHT_A4.
                while (imageHeight > Global.HEIGHT_A4 || imageWidth > Global.WIDTH_A4) {
                    scaler = 100 - a;
                    image.scalePercent(scaler);
                    a++;
                    imageHeight = image.getScaledHeight();
                    imageWidth = image.getScaledWidth();
                }
                // 设置图片大小和相对位置
                float x = (Global.WIDTH_A4 - imageWidth) / 2;
                // The image is centred: x and y are half the leftover space, so an image 200
                // narrower than the page sits 100 in from the left.
                float y = (Global.HEIGHT_A4 - imageHeight) / 2;
                image.setAbsolutePosition(x, y);
                image.scaleAbsolute(imageWidth, imageHeight);
                // 添加到文档
                document.add(image);
                // Closing the document finishes writing the PDF to fos; the stream itself is
                // closed in the finally block.
                document.close();
                fos.flush();
            } catch (DocumentException e) {
                e.printStackTrace();
                return false;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return false;
        }
        //删除本地图片
        imgFile.delete();
        // Reached only when no exception was caught, and the source image has just been deleted,
        // so a successful conversion consumes its input file.
        return true;
    }

    /**
     * 获取Andriod设备机器ID
     */
    public static String getId(Context context){
        String sig_id = "";
        // Below API 29 the ID is built from telephony and Wi-Fi identifiers; from 29 on,
        // ANDROID_ID is used. In both branches a non-blank value stored under id in the device2
        // preferences is returned as is, so the ID is computed once and then reused.
        if (Build.VERSION.SDK_INT < 29) {
            SharedPreferences mShare = context.getSharedPreferences("device2",
                    context.MODE_PRIVATE);
            sig_id = mShare.getString("id", null);
            if (sig_id == null || sig_id.trim().length() == 0) {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
                // Falls back from the device ID to the SIM serial and then to an empty string.
                String value = tm.getDeviceId();
                if(value == null || value.trim().length()==0){
                    value = tm.getSimSerialNumber();
                    if(value == null || value.trim().length()==0){
                        value = "";
                    }
                }

                WifiManager wifi   = (WifiManager)context.getSystemService(context.WIFI_SERVICE);
                WifiInfo info     = wifi.getConnectionInfo();
                String wifiMacAddress=info.getMacAddress();
                if (wifiMacAddress != null && wifiMacAddress.trim().length() > 0) {
                    // A non-blank Wi-Fi MAC address is appended and colons are then stripped, so
                    // device ID 123 with MAC aa:bb gives 123aabb.
                    value = value + wifiMacAddress;
                }
                sig_id = value.replace(":", "");
                // If every source was empty, an upper-case random UUID without dashes is used
                // instead.
                if(sig_id == null || sig_id.trim().length()==0){
                    sig_id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                }
                mShare.edit().putString("id", sig_id).apply();
            }
        } else {
            SharedPreferences mShare = context.getSharedPreferences("device2",
                    context.MODE_PRIVATE);
            sig_id = mShare.getString("id", null);
            if (sig_id == null || sig_id.trim().length() == 0) {
                ContentResolver cr = context.getContentResolver();
                // A blank ANDROID_ID is likewise replaced by an upper-case random UUID with its
                // dashes removed.
                String android_id = Settings.System.getString(cr, Settings.Secure.ANDROID_ID);
                if(android_id == null || android_id.trim().length()==0){
                    android_id = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
                }
                sig_id = android_id;
                mShare.edit().putString("id", sig_id).apply();
            }
        }
        // Whichever branch runs, the value returned is never null or blank.
        return sig_id;
    }

}
