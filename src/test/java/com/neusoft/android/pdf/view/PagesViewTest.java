/*
 * Exercises PagesView with PDFHelper from end to end. A two-page PDF is opened, and the test waits
 * for the background load and tile rendering. It then checks page sizes, text search, page turning
 * and zoom, draws a red pen stroke, places an image, and writes the signs through a PdfStamper.
 * Two smaller tests check that a wide page is refused and that a tall page exports to PNG. The
 * public static helpers makePdf, waitFor and touch are shared with PDFActivity04Test.
 */
package com.neusoft.android.pdf.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.itextpdf.text.Document;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.PdfWriter;
import com.neusoft.android.pdf.utils.PDFHelper;
import com.neusoft.android.sign.painttoolbar.PaintTool;
import com.neusoft.android.sign.paintutil.PaintUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PagesViewTest {

    /**
     * Writes form.pdf with an A4 first page (595×842 pt) and a Letter second page (612×792 pt).
     * setPageSize takes effect from the next newPage, so it must come before that call.
     */
    public static File makePdf(File dir) throws Exception {
        File file = new File(dir, "form.pdf");
        Document document = new Document(PageSize.A4);
        PdfWriter.getInstance(document, new FileOutputStream(file));
        document.open();
        document.add(new Paragraph("page one"));
        document.setPageSize(PageSize.LETTER);
        document.newPage();
        document.add(new Paragraph("page two"));
        document.close();
        return file;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Allows 10 seconds. Each round idles the main looper to run posted callbacks, then sleeps
        // 10 ms so background threads can progress. A condition that is already true returns at
        // once.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    public static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // The down time and event time are both now, with meta state 0. The event is recycled
        // after dispatch, since obtain takes it from a pool.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void opensDrawsStampsAndSavesSigns() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File pdf = makePdf(activity.getFilesDir());
        // The view is measured and laid out at 800×1200 before the PDF opens, so it has a size to
        // render into.
        final PagesView pagesView = new PagesView(activity, null);
        activity.setContentView(pagesView);
        pagesView.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
        pagesView.layout(0, 0, 800, 1200);

        PDFHelper helper = new PDFHelper(pagesView);
        final int[] loaded = {-1};
        helper.setPDFHelperListener(new PDFHelper.PDFHelperListener() {
            public void onOpenPDF(int errorMsgCode) { }
            public void onPostLoadPDF(int result) { loaded[0] = result; }
            public void onPreLoadPDF() { }
            public void onRenderFailed() { }
        });
        helper.openPdfFile(pdf.getAbsolutePath());
        // -1 marks that onPostLoadPDF has not run yet; 0 is the success result the test expects.
        waitFor(() -> loaded[0] != -1);
        assertEquals(0, loaded[0]);
        pagesView.layout(0, 0, 800, 1200);

        // tiles come from the renderer in the background and show on a later draw
        final android.graphics.Canvas canvas = new android.graphics.Canvas(
                Bitmap.createBitmap(800, 1200, Bitmap.Config.ARGB_8888));
        // Each round draws once, and tiles rendered in the background appear on a later draw;
        // isLoadingComplete ends the wait.
        waitFor(() -> {
            pagesView.draw(canvas);
            return pagesView.isLoadingComplete();
        });

        assertEquals(2, pagesView.getPageCount());
        // Sizes are in PDF points and match the two page sizes makePdf used.
        assertEquals(595, pagesView.getPageWidth(0));
        assertEquals(842, pagesView.getPageHeight(0));
        assertEquals(612, pagesView.getPageWidth(1));
        assertEquals(792, pagesView.getPageHeight(1));

        // the search finds "two" on page 2 only, after "page " at the left margin, in the top line
        assertTrue(pagesView.getSearchResult("two", 0).isEmpty());
        java.util.List<android.graphics.Rect> found = pagesView.getSearchResult("two", 1);
        assertEquals(1, found.size());
        // The rectangle is passed as the failure message, so a failed check shows where the match
        // was found.
        assertTrue(found.toString(), found.get(0).left > 50 && found.get(0).top > 30 && found.get(0).bottom < 70);

        // Page numbers here are 0-based, so 1 is the second page.
        pagesView.turnToPage(1, true);
        assertEquals(1, pagesView.getCurrentPageNum());
        // The scale is given in thousandths, so 1500 gives a zoom of 1.5. It is set back to 1000
        // before the stroke is drawn.
        pagesView.zoomToAbsoluteScale(1500);
        assertEquals(1.5f, pagesView.getCurrentZoomLevel(), 0.001f);
        pagesView.zoomToAbsoluteScale(1000);

        // a red pen from the pen settings draws a stroke on page 2
        PaintTool.saveDefaultData("PDF", activity);
        com.neusoft.android.sign.util.Util.saveColorData(activity, com.neusoft.android.sign.util.Util.LASTCOLOR_KEY_LIST[
                com.neusoft.android.sign.util.Util.IS_PENCIL_USEING], "PDF", String.valueOf(Color.RED));
        pagesView.setPaintBean(PaintTool.getPaintBean("PDF", activity));
        assertEquals(Color.RED, pagesView.getPaintBeanColor());
        pagesView.setTouchMode(2);
        touch(pagesView, MotionEvent.ACTION_DOWN, 300, 500);
        touch(pagesView, MotionEvent.ACTION_MOVE, 350, 550);
        touch(pagesView, MotionEvent.ACTION_MOVE, 400, 560);
        touch(pagesView, MotionEvent.ACTION_UP, 450, 600);
        // The stroke must be recorded on page index 1.
        assertTrue(PaintUtil.hasPaint(1));

        Bitmap stamp = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        stamp.eraseColor(Color.BLUE);
        pagesView.putImage("stamp", stamp, 0, 50, 60, 60, 40, false, "", "", false);

        File out = new File(activity.getFilesDir(), "signed.pdf");
        // The stamper reads the original file and writes signed.pdf. saveSigns must run before
        // close(), which writes the output.
        PdfStamper stamper = new PdfStamper(new PdfReader(pdf.getAbsolutePath()), new FileOutputStream(out));
        pagesView.saveSigns(stamper);
        stamper.close();

        PdfReader signed = new PdfReader(out.getAbsolutePath());
        // PdfReader numbers pages from 1; each page must gain an XObject dictionary from the
        // signs.
        for (int page = 1; page <= 2; page++) {
            PdfDictionary resources = signed.getPageN(page).getAsDict(PdfName.RESOURCES);
            assertNotNull("page " + page + " holds the signs", resources.getAsDict(PdfName.XOBJECT));
        }
        helper.closeCurrentPDF();
    }

    /** Writes a one-page PDF of the given size, opens it in the helper and returns the load result. */
    private static int openOnePage(PDFHelper helper, File pdf, float width, float height) throws Exception {
        // The page size is given in points; the paragraph is just the file name, so the page has
        // some content.
        Document document = new Document(new com.itextpdf.text.Rectangle(width, height));
        PdfWriter.getInstance(document, new FileOutputStream(pdf));
        document.open();
        document.add(new Paragraph(pdf.getName()));
        document.close();
        // -1 marks that the load callback has not fired yet.
        final int[] loaded = {-1};
        helper.setPDFHelperListener(new PDFHelper.PDFHelperListener() {
            public void onOpenPDF(int errorMsgCode) { }
            public void onPostLoadPDF(int result) { loaded[0] = result; }
            public void onPreLoadPDF() { }
            public void onRenderFailed() { }
        });
        helper.openPdfFile(pdf.getAbsolutePath());
        waitFor(() -> loaded[0] != -1);
        return loaded[0];
    }

    @Test
    public void refusesOversizedPages() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagesView pagesView = new PagesView(activity, null);
        PDFHelper helper = new PDFHelper(pagesView);
        // A 2000×1000 page must be refused with ERROR_MSG_PAGE_OUT, and the helper must keep no
        // current file path.
        int loaded = openOnePage(helper, new File(activity.getFilesDir(), "poster.pdf"), 2000, 1000);
        assertEquals(PDFHelper.ERROR_MSG_PAGE_OUT, loaded);
        assertEquals(null, helper.getCurrentFilePath());
    }

    @Test
    public void opensTallPagesAndExportsToTheGivenPath() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PagesView pagesView = new PagesView(activity, null);
        PDFHelper helper = new PDFHelper(pagesView);
        // A 1000×1800 page must load with result 0.
        int loaded = openOnePage(helper, new File(activity.getFilesDir(), "tall.pdf"), 1000, 1800);
        assertEquals(0, loaded);

        // the page image lands at the path as given, upper-case folder and name included
        File dir = new File(activity.getFilesDir(), "Export");
        // The folder is created first. savePdfImage returns 0 on success, and the file must then
        // be non-empty.
        dir.mkdirs();
        File png = new File(dir, "Page.PNG");
        assertEquals(0, pagesView.savePdfImage(png.getAbsolutePath(), 0));
        assertTrue(png.length() > 0);
        helper.closeCurrentPDF();
    }
}
