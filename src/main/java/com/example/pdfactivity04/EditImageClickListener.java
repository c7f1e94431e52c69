/*
 * Click handler for the image edit dialog that parses a page number and four integers from its
 * five text fields. It divides the four integers by the current zoom level and passes them, with
 * the selected image key, to the pages view's editImage. The activity's isSaving flag, which
 * FlagCheckedListener sets, goes in as the last argument. The dialog is dismissed only after
 * editImage has been called.
 */
package com.example.pdfactivity04;

import android.view.View;
import android.widget.EditText;

final class EditImageClickListener implements View.OnClickListener {
    final PDFActivity04 activity;
    private final EditText pageEdit;
    private final EditText pictureEdit;
    private final EditText xEdit;
    private final EditText yEdit;
    private final EditText zEdit;

    /**
     * Fields are bound by position: the second to fifth text fields become x, y, z and picture, in
     * that order.
     */
    EditImageClickListener(PDFActivity04 pdfactivity04, EditText editText, EditText editText2, EditText editText3, EditText editText4, EditText editText5) {
        this.activity = pdfactivity04;
        this.pageEdit = editText;
        this.xEdit = editText2;
        this.yEdit = editText3;
        this.zEdit = editText4;
        this.pictureEdit = editText5;
    }

    @Override
    public final void onClick(View v) {
        int pageNum, x, y, z, picture;
        try {
        // An empty page field targets the current page, while a typed page is one-based and
        // shifted down, so 3 becomes index 2.
        String pageStr = this.pageEdit.getText().toString();
        if ("".equals(pageStr)) {
            pageNum = this.activity.pagesView.getCurrentPageNum();
        } else {
            pageNum = Integer.parseInt(this.pageEdit.getText().toString()) - 1;
        }
        String val_x = this.xEdit.getText().toString();
        // Empty numeric fields default to 0; non-numeric text leaves the dialog open.
        x = "".equals(val_x) ? 0 : Integer.parseInt(this.xEdit.getText().toString());
        String val_y = this.yEdit.getText().toString();
        y = "".equals(val_y) ? 0 : Integer.parseInt(this.yEdit.getText().toString());
        String val_z = this.zEdit.getText().toString();
        z = "".equals(val_z) ? 0 : Integer.parseInt(this.zEdit.getText().toString());
        String val_picture = this.pictureEdit.getText().toString();
        picture = "".equals(val_picture) ? 0 : Integer.parseInt(this.pictureEdit.getText().toString());
        } catch (NumberFormatException e) {
            return;
        }
        this.activity.selectedPath = this.activity.pagesView.getSelectedImageKey();
        // Each value is divided by the current zoom level and truncated by the int cast, so at
        // zoom 2 an x of 301 becomes 150.
        int xVal = (int) (x / this.activity.pagesView.getCurrentZoomLevel());
        int yVal = (int) (y / this.activity.pagesView.getCurrentZoomLevel());
        int zVal = (int) (z / this.activity.pagesView.getCurrentZoomLevel());
        int picVal = (int) (picture / this.activity.pagesView.getCurrentZoomLevel());
        this.activity.pagesView.editImage(this.activity.selectedPath, pageNum, xVal, yVal, zVal, picVal, this.activity.isSaving);
        this.activity.secondInputDialog.dismiss();
    }
}
