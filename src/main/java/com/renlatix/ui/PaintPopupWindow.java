/*
 * Builds a popup palette of 20 color panels held in one shared list, with a color picker and OK
 * and Cancel buttons. Slot 10 holds the old color and slots 11 to 19 hold the recent colors,
 * newest first. setCurSel leaves at most one panel selected, and the recent-color methods move the
 * selection along with the colors. The listener classes in this package read and change the list,
 * changeListener and recentPending directly.
 */
package com.renlatix.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.renlatix.signsdk.Utils;
import com.renlatix.view.colorpicker.ColorPickerPanelView;
import com.renlatix.view.colorpicker.ColorPickerView;

import java.util.ArrayList;

public class PaintPopupWindow extends PopupWindow {
    public Context mContext = null;
    ArrayList<ColorPickerPanelView> colorPanels = new ArrayList<ColorPickerPanelView>();
    ColorChangeLister changeListener = null;
    /**
     * While true, the next picker change inserts a new recent color instead of overwriting slot
     * 11; Cancel and OK set it back to true.
     */
    boolean recentPending = true;

    public interface ColorChangeLister {
        /**
         * 说明选取了某种颜色,具体操作由用户来操作
         */
        public void onColorChange(int color);
        /**
         * @param isOk 是否为确认按钮
         */
        public void onColorChangeSure(int color, boolean isOk);

    }

    /**
     * Returns the index of the first selected panel, or -1 when none is selected.
     */
    public int getCurSel() {
        for (int i = 0; i < colorPanels.size(); i++) {
            if (colorPanels.get(i).getSel()) {
                return i;
            }
        }
        return -1;
    }
    /**
     * Reads slot 10, which setOldColor fills; this relies on the constructor having built all the
     * panels.
     */
    public int getOldColor() {
        return colorPanels.get(10).getColor();
    }

    public void setChangeColorLister(ColorChangeLister listener) {
        changeListener = listener;
    }

    /**
     * Writes the color into slot 10 and selects it; does nothing when there are 10 or fewer
     * panels.
     */
    public void setOldColor(int color) {
        if (10 < colorPanels.size()) {
            colorPanels.get(10).setColor(color);
            setCurSel(10);
        }
    }

    /**
     * An index outside 0 to size-1, such as -1, clears every selection; otherwise exactly that
     * panel ends up selected.
     */
    public void setCurSel(int sel) {
        if (sel >= colorPanels.size() || sel < 0) {
            for (int i = 0; i < colorPanels.size(); i++) {
                colorPanels.get(i).setSel(false);
            }
            return;
        }
        for (int i = 0; i < colorPanels.size(); i++) {
            colorPanels.get(i).setSel(false);
        }
        colorPanels.get(sel).setSel(true);
    }

    /**
     * Moves the recent color at index to slot 11 and shifts slots 11 to index-1 back by one. For
     * example, A, B, C in slots 11, 12, 13 with index 13 become C, A, B.
     */
    public void turnRankToFirst(int index, boolean isSel) {
        if (index < 11 || index >= colorPanels.size()) {
            return;
        }

        int oneColor = colorPanels.get(index).getColor();
        for (int i = index; i > 11; i--) {
            colorPanels.get(i).setColor(colorPanels.get(i - 1).getColor());
        }
        colorPanels.get(11).setColor(oneColor);
        // Without isSel, a selection inside the shifted range moves one slot later so it stays on
        // the same color.
        if (isSel) {
            setCurSel(11);
        } else {
            int selIndex = getCurSel();
            if (selIndex >= 11 && selIndex <= index - 1) {
                selIndex++;
                setCurSel(selIndex);
            }
        }
    }

    /**
     * Pushes color into slot 11 after shifting slots 11 to 18 back by one, so the color in slot 19
     * is dropped.
     */
    public void addRecentColor(int color, boolean isSel) {
        //最近颜色推后
        for (int i = colorPanels.size() - 1; i > 11; i--) {
            colorPanels.get(i).setColor(colorPanels.get(i - 1).getColor());

        }
        colorPanels.get(11).setColor(color);
        if (isSel) {
            setCurSel(11);
        } else {
            // A selected recent slot follows its color one step back. A selection on slot 19
            // becomes 20, which setCurSel treats as out of range and clears.
            int selIndex = getCurSel();
            if (selIndex >= 11) {
                selIndex++;
                setCurSel(selIndex);
            }
        }
    }

    /**
     * Inflates the popup layout, builds and places the panels, fills them from the normal color
     * array, and wires the picker, the content view and the buttons to the listener classes.
     */
    @SuppressWarnings("deprecation")
    public PaintPopupWindow(Context context, int width, int height, boolean hasFocus) {
        super(width, height);
        mContext = context;

        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View colorView = mInflater.inflate(Utils.getDrawableId(mContext, "renlatix_color_popup", "layout"), null, false);
        setContentView(colorView);

        setWidth(width);
        setHeight(height);

        setFocusable(hasFocus);
        setOutsideTouchable(true);

        ColorPickerView mColorPicker = (ColorPickerView) colorView.findViewById(Utils.getDrawableId(mContext, "color_picker_view", "id"));

        colorView.findViewById(Utils.getDrawableId(mContext, "color_layout", "id"));
        LinearLayout colorNormalLayout1 = (LinearLayout) colorView.findViewById(Utils.getDrawableId(mContext, "color_normal_layout1", "id"));
        LinearLayout colorNormalLayout2 = (LinearLayout) colorView.findViewById(Utils.getDrawableId(mContext, "color_normal_layout2", "id"));
        LinearLayout colorRecentLayout1 = (LinearLayout) colorView.findViewById(Utils.getDrawableId(mContext, "color_recent_layout1", "id"));
        LinearLayout colorRecentLayout2 = (LinearLayout) colorView.findViewById(Utils.getDrawableId(mContext, "color_recent_layout2", "id"));
        if (colorPanels.size() > 0) {
            colorPanels.clear();
        }
        int colorWidth = Utils.dip2px(mContext, 35);
        int colorHeight = Utils.dip2px(mContext, 30);
        // The count of 20 must match the slot indices 10 and 11 to 19 used by the other methods.
        for (int i = 0; i < 20; i++) {
            //外层布局为了color_panel_view居中显示
            LinearLayout tmpLayout = new LinearLayout(context);
            LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            tmpLayout.setLayoutParams(frameLayoutParams);
            tmpLayout.setGravity(Gravity.CENTER);
            ColorPickerPanelView colorPanel = new ColorPickerPanelView(context);

            colorPanel.setLayoutParams(new LinearLayout.LayoutParams(colorWidth, colorHeight));
            tmpLayout.addView(colorPanel);
            colorPanel.setBorderColor(Utils.getColorId(mContext, "renlatix_color_popup_normal"));
            colorPanel.setSelColor(Utils.getColorId(mContext, "renlatix_color_popup_sel"));
            colorPanel.setPressColor(Utils.getColorId(mContext, "renlatix_color_popup_sel"));
            // Five panels go in each row and i/5 picks the row, so 0–4 and 5–9 fill the normal
            // rows while 10–14 and 15–19 fill the recent rows.
            if (i / 5 == 0) {//第一行
                colorNormalLayout1.addView(tmpLayout);
            } else if (i / 5 == 1) {//第二行
                colorNormalLayout2.addView(tmpLayout);
            } else if (i / 5 == 2) {//最近颜色第一行
                colorRecentLayout1.addView(tmpLayout);
            } else if (i / 5 == 3) {//最近颜色第二行
                colorRecentLayout2.addView(tmpLayout);
            }
            colorPanels.add(colorPanel);
            colorPanel.setOnTouchListener(new ColorPanelTouchListener(this));
        }

        // Colors are applied from panel 0 upward, one per array entry; panels past the array's end
        // get no color here.
        int[] mNormalColor = mContext.getResources().getIntArray(Utils.getDrawableId(mContext, "renlatix_normal_color", "array"));

        for (int i = 0; i < mNormalColor.length; i++) {
            colorPanels.get(i).setColor(mNormalColor[i]);
        }


        mColorPicker.setOnColorChangedListener(new PaintColorChangedListener(this));
        colorView.setOnTouchListener(new PopupOutsideTouchListener(this));
        colorView.findViewById(Utils.getDrawableId(mContext, "colorCancel_btn", "id")).setOnClickListener(new PaintCancelClickListener(this));
        colorView.findViewById(Utils.getDrawableId(mContext, "colorOK_btn", "id")).setOnClickListener(new PaintOkClickListener(this));


    }


}
