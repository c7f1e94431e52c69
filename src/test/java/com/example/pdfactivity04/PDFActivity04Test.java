/*
 * Drives PDFActivity04 through its package-visible fields and views, reusing makePdf, touch and
 * waitFor from PagesViewTest. Picking form.pdf in the file list opens it in the pages view. A pen
 * stroke is then kept under a typed key, and the PDF's path is written to the pathinfo table of
 * the activity's database. The stroke is then removed from the view and read back from that table.
 * The other tests check that start-up on empty storage shows the input dialog with the storage
 * path, and that invalid entries keep the input and colour dialogs open.
 */
package com.example.pdfactivity04;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.neusoft.android.pdf.view.PagesViewTest.makePdf;
import static com.neusoft.android.pdf.view.PagesViewTest.touch;
import static com.neusoft.android.pdf.view.PagesViewTest.waitFor;

import android.database.Cursor;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.neusoft.android.sign.paintutil.PaintUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PDFActivity04Test {

    @Test
    public void opensPickedPdfAndKeepsItsPathsInPathDb() throws Exception {
        // The file goes to the external storage root, which the activity lists when it starts.
        File pdf = makePdf(Environment.getExternalStorageDirectory());

        final PDFActivity04 activity = Robolectric.buildActivity(PDFActivity04.class).setup().get();
        // Stays -1 if form.pdf is not listed; the list stores the name under "FilePath".
        int index = -1;
        for (int i = 0; i < activity.fileItems.size(); i++) {
            if ("form.pdf".equals(activity.fileItems.get(i).get("FilePath"))) {
                index = i;
            }
        }
        activity.fileListView.performItemClick(null, index, index);
        // Opening is asynchronous; waitFor pumps the main looper until the title reads "1/2", the
        // first of two pages.
        waitFor(() -> "1/2".equals(activity.titleText.getText().toString()));
        assertEquals(View.VISIBLE, ((View) activity.pagesView).getVisibility());

        // pen mode, a stroke, then the stroke is kept under key "sig" and saved to path.db
        View pages = (View) activity.pagesView;
        // The pages view gets a fixed 600×800 size so the touch coordinates below fall inside it.
        pages.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 600, 800);
        // The title button switches to pen mode, and imageDialog is dismissed before drawing.
        activity.titleButton.performClick();
        activity.imageDialog.dismiss();
        touch(pages, MotionEvent.ACTION_DOWN, 200, 300);
        touch(pages, MotionEvent.ACTION_MOVE, 250, 350);
        touch(pages, MotionEvent.ACTION_UP, 300, 380);
        // The stroke must be recorded on page index 0.
        assertTrue(PaintUtil.hasPaint(0));
        activity.pathEdit.setText("sig");
        // Clicking back_btn keeps the stroke under the key typed in pathEdit, and clicking barrier
        // with the same key in bottomEdit saves it to the database.
        activity.findViewById(com.renlatix.signsdk.R.id.back_btn).performClick();
        activity.bottomEdit.setText("sig");
        activity.findViewById(com.soldevik.doctor.R.id.barrier).performClick();

        // The row for key "sig" must hold the opened PDF's absolute path in file_name.
        Cursor cursor = activity.dbHelper.getReadableDatabase()
                .rawQuery("select file_name from pathinfo where key = ?", new String[]{"sig"});
        assertTrue(cursor.moveToFirst());
        assertEquals(pdf.getAbsolutePath(), cursor.getString(0));
        cursor.close();

        // deleted from the page, then read back from path.db
        activity.findViewById(com.soldevik.doctor.R.id.back_press).performClick();
        // After back_press the key is gone from the view; the begindate_txt click must load it
        // back from the table.
        assertNull(activity.pagesView.getPathInfoFromKey("sig"));
        activity.findViewById(com.renlatix.signsdk.R.id.begindate_txt).performClick();
        assertNotNull(activity.pagesView.getPathInfoFromKey("sig"));
    }

    @Test
    public void startsOnEmptyStorageWithTheInputDialog() {
        PDFActivity04 activity = Robolectric.buildActivity(PDFActivity04.class).setup().get();
        // Robolectric's external storage starts empty, and the activity is expected to open the
        // input dialog and show the storage root in pathText.
        assertTrue(activity.inputDialog.isShowing());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(),
                activity.pathText.getText().toString());
    }

    @Test
    public void badNumbersKeepTheDialogOpen() {
        PDFActivity04 activity = Robolectric.buildActivity(PDFActivity04.class).setup().get();
        ((EditText) activity.inputDialog.findViewById(net.belrerix.sdk.R.id.buttonPanel)).setText("two");
        activity.inputDialog.findViewById(com.soldevik.doctor.R.id.cancel).performClick();
        assertTrue(activity.inputDialog.isShowing());

        // a colour with an opaque alpha byte is taken, an empty one keeps the dialog open
        PDFActivity04.showTextInputDialog(activity);
        // The views with ids colorCancel_btn and colorOK_btn are the dialog's two colour text
        // fields, and choosedbt confirms the entry.
        EditText first = (EditText) activity.imageDialog.findViewById(com.renlatix.signsdk.R.id.colorCancel_btn);
        EditText second = (EditText) activity.imageDialog.findViewById(com.renlatix.signsdk.R.id.colorOK_btn);
        View ok = activity.imageDialog.findViewById(com.soldevik.doctor.R.id.choosedbt);
        first.setText("FFFF0000");
        ok.performClick();
        assertTrue(activity.imageDialog.isShowing());
        second.setText("FF00FF00");
        ok.performClick();
        assertTrue(!activity.imageDialog.isShowing());
    }
}
