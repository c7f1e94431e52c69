/*
 * Converts an EDC seal file into a PDF with the seal images drawn on it. onCreate runs the SDK
 * initialization, reads the openEdcPath and savePdfPath extras, and starts EdcToPdfRunnable on a
 * new thread. When the EDC file is missing it posts message 4 to the main-thread handler instead.
 * convertEdcToPdf needs stampData holding a loaded SecSeal and walks each seal rank. For a stamp
 * on a non-negative page without a readable hand sign, it saves the image as a PNG in outputDir
 * and stamps it into the output through Renlatix_PDF_HW_Tool.delHWToPDF, chaining numbered
 * intermediate PDFs.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;

import com.renlatix.fjcacertsdk.UIHandler;
import com.renlatix.ktsdk.KTSDK;
import com.renlatix.secseal.SecSeal;
import com.renlatix.secseal.StampData;
import com.renlatix.utils.DealFileClass;
import com.renlatix.utils.Renlatix_PDF_HW_Tool;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class EdcToPdfActivity extends Activity {
    private final String logTag = "EdcToPdfActivity";

    /**
     * It is never assigned in this class, yet convertEdcToPdf reads its mSecSeal, so it has to be
     * set before that runs.
     */
    StampData stampData;
    protected String message;
    /**
     * Bound to the main looper, so messages posted from the worker thread are handled on the UI
     * thread.
     */
    UIHandler uiHandler = new UIHandler(Looper.getMainLooper());
    /**
     * Ends with a separator so rank numbers append directly, giving paths like
     * .../kinsecsdk/edcToPdf/0.png and 0.pdf.
     */
    String outputDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "kinsecsdk" + File.separator + "edcToPdf" + File.separator;
    String edcPath = null;
    String savePdfPath = null;
    /**
     * Same values as StampData.KEY_RANK and KEY_UUID.
     */
    private final int rankKey = 3;
    private final int uuidKey = 4;

    /**
     * Proceeds only when isLoad() returns 0 and getAllCount(1) is positive. getAllFromRank returns
     * 0 on success and fills imageData[0] with the stamp image and stampInfo with the page, x and
     * y; any rank where it fails is skipped.
     */
    static void convertEdcToPdf(EdcToPdfActivity activity, String edcFilePath, String pdfFilePath) {
        activity.stampData.mSecSeal.isLoad();
        activity.stampData.mSecSeal.getAllCount(1);
        if (activity.stampData.mSecSeal.isLoad() == 0 && activity.stampData.mSecSeal.getAllCount(1) > 0) {
            int allCount = activity.stampData.mSecSeal.getAllCount(1);
            String lastPdfPath = edcFilePath;
            for (int rank = 0; rank < allCount; rank++) {
                byte[][] imageData = new byte[1][];
                int[] stampInfo = new int[4];
                new ArrayList<>();
                if (activity.stampData.mSecSeal.getAllFromRank(false, rank, imageData, stampInfo) == 0) {
                    String key = null;
                    // Only a non-negative page, compared after truncation to short, leads to
                    // drawing.
                    short page = (short) stampInfo[0];
                    if (page >= 0) {
                        // A rank with hand sign data is drawn as an image only when that data
                        // fails to deserialize through HandSignInputStream; a successful read
                        // leaves key set and skips the drawing.
                        byte[] handSignData = activity.stampData.mSecSeal.getHandSignData(false, rank);
                        if (handSignData != null) {
                            key = StampData.createKey(2, false, stampInfo[0], rank);
                            ByteArrayInputStream byteStream = new ByteArrayInputStream(handSignData);
                            try {
                                ObjectInputStream objectStream = new StampData.HandSignInputStream(byteStream);
                                objectStream.readObject();
                                objectStream.close();
                                byteStream.close();
                            } catch (StreamCorruptedException ex) {
                                ex.printStackTrace();
                                key = "";
                            } catch (IOException ex) {
                                ex.printStackTrace();
                                key = null;
                            } catch (ClassNotFoundException ex) {
                                ex.printStackTrace();
                                key = null;
                            }
                        }
                        // image stamps are drawn into intermediate PDFs, each rank building on the previous one
                        if (key == null || key.equals("")) {
                            StampData.createKey(1, false, stampInfo[0], rank);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData[0], 0, imageData[0].length);
                            if (bitmap != null) {
                                // The stamp is drawn at 24% of the bitmap's pixel size and centred
                                // on stampInfo[1] and stampInfo[2]; a 500x250 bitmap at 300, 400
                                // becomes 120x60 with left 240 and top 370.
                                int width = (int) (bitmap.getWidth() * 0.24);
                                int height = (int) (bitmap.getHeight() * 0.24);
                                int left = stampInfo[1] - width / 2;
                                int top = stampInfo[2] - height / 2;
                                String pngPath = activity.outputDir + rank + ".png";
                                String pdfPath = activity.outputDir + rank + ".pdf";
                                String prevPdfPath = lastPdfPath;
                                DealFileClass.createFile(bitmap, pngPath);
                                // With three stamps, rank 0 writes the EDC to 0.pdf and to the
                                // output, rank 1 writes 0.pdf to 1.pdf and to the output, and rank
                                // 2 writes 1.pdf to the output. Writing the output at every step
                                // keeps it holding every stamp drawn so far, even when later ranks
                                // are skipped; a lone stamp goes straight from the EDC to the
                                // output.
                                if (rank == 0) {
                                    if (allCount == 1) {
                                        Renlatix_PDF_HW_Tool.delHWToPDF(edcFilePath, pdfFilePath, pngPath, 1.0F, stampInfo[0], left, top, width, height);
                                    } else {
                                        Renlatix_PDF_HW_Tool.delHWToPDF(edcFilePath, pdfPath, pngPath, 1.0F, stampInfo[0], left, top, width, height);
                                        Renlatix_PDF_HW_Tool.delHWToPDF(edcFilePath, pdfFilePath, pngPath, 1.0F, stampInfo[0], left, top, width, height);
                                    }
                                } else if (rank == allCount - 1) {
                                    Renlatix_PDF_HW_Tool.delHWToPDF(prevPdfPath, pdfFilePath, pngPath, 1.0F, stampInfo[0], left, top, width, height);
                                } else {
                                    Renlatix_PDF_HW_Tool.delHWToPDF(prevPdfPath, pdfPath, pngPath, 1.0F, stampInfo[0], left, top, width, height);
                                    Renlatix_PDF_HW_Tool.delHWToPDF(prevPdfPath, pdfFilePath, pngPath, 1.0F, stampInfo[0], left, top, width, height);
                                }
                                // Updated only after a drawn stamp, so a skipped rank leaves the
                                // next rank reading the latest intermediate PDF or, before any
                                // drawing, the EDC file.
                                lastPdfPath = pdfPath;
                            }
                        }
                    } else if (page == -2) {
                        Bitmap bitmap = BitmapFactory.decodeByteArray(imageData[0], 0, imageData[0].length);
                        if (bitmap != null) {
                            bitmap.getWidth();
                            bitmap.getHeight();
                        }
                    } else if (page == -3) {
                        String pageRange = activity.stampData.mSecSeal.getPageRangeFromRank(false, rank);
                        if (pageRange != null && !pageRange.equals("")) {
                            ArrayList<Boolean> pages = SecSeal.ParsePagesStringToPages(pageRange, 0);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData[0], 0, imageData[0].length);
                            if (bitmap != null) {
                                bitmap.getWidth();
                                bitmap.getHeight();
                                pages.size();
                            }
                        }
                    } else if (page == -4) {
                        String pageRange = activity.stampData.mSecSeal.getPageRangeFromRank(false, rank);
                        if (pageRange != null && !pageRange.equals("")) {
                            ArrayList pages = SecSeal.ParsePagesStringToPages_Extend(pageRange, 0);
                            Bitmap bitmap = BitmapFactory.decodeByteArray(imageData[0], 0, imageData[0].length);
                            if (bitmap != null) {
                                bitmap.getWidth();
                                bitmap.getHeight();
                                for (int index = 0; index < pages.size(); index++) {
                                    int pageIndex = ((int[]) pages.get(index))[0] - 1;
                                    if (pageIndex >= 0) {
                                        StampData.createKey(1, false, pageIndex, rank);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Runs only after the loop, when no rank still needs the PNG and intermediate PDF
            // files there.
            DealFileClass.cleanDirectory(activity.outputDir);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed first so the handler is ready before the missing-file message can be posted.
        setHandler();
        KTSDK.KTCore_Initialize();
        SecSeal.KTSDK_Device_Initialize(getApplicationInfo().nativeLibraryDir, getPackageName());
        SecSeal.SealEdcInitialize_Pub(this);
        SecSeal.KTSDK_Initialize_Pub(this);
        SecSeal.InitIssuerCerts(this, true);
        SecSeal.InitTimestampCerts(this, true);
        SecSeal.KTSDK_Device_Initialize_Pub(this);

        edcPath = getIntent().getStringExtra("openEdcPath");
        savePdfPath = getIntent().getStringExtra("savePdfPath");
        // A missing EDC file leaves its text in message and posts what = 4 instead of starting the
        // conversion thread.
        if (!new File(edcPath).exists()) {
            message = "edc文件不存在";
            Message msg = uiHandler.obtainMessage();
            msg.what = 4;
            uiHandler.sendMessage(msg);
            return;
        }
        new Thread(new EdcToPdfRunnable(this)).start();
    }

    public void setHandler() {
        uiHandler.setHandler(new EdcToPdfHandler(this));
    }
}
