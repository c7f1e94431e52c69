/*
 * Static helpers for pen settings: key prefixes and counts for five pen kinds, reading and writing
 * the SharedPreferences file named "PEN", clamping touch points to palette bounds, and compositing
 * or tinting bitmaps. Color history keys are built from the current pen index followed by a slot
 * suffix from COLOR_KEY_LIST, for example "2color1_". changeSaveColor keeps these slots as a
 * newest-first list of five, which getChangeColor reads back. Every preference write uses commit,
 * so it finishes before the method returns.
 */
package com.neusoft.android.sign.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;

public class Util {


    public static final int BRUSHPENCOLOR_COUNT = 8;
    public static final int PENCILCOLOR_COUNT = 7;
    public static final int PENCOLOR_COUNT = 3;
    public static final int PRIOCOLOR_COUNT = 3;
    public static final int MAKERCOLOR_COUNT = 10;
    public static final int COUNT_MAX = 10;
    public static final int ANIM_TIME = 300;
    public static final int MARGIN_LEFT = 29 - 12;
    public static final int MARGIN_TOP = -33;
    public static final int DIALOG_WAIT_TIME = 200;
    public static final int PATH_NAME_TXTSIZE = 16;
    /**
     * isEPenDeviceTouchEvent tests this single bit of the event's device id.
     */
    public static final int PEN_EVENT_DEVICE_ID_MARK = 0x08000000;
    public static final boolean FOR_CAPACITANCE_ELECTROMAGNETIC = false;
    public static final boolean PROCESS_PEN_EVENT_ONLY = false;
    /**
     * Upper X bound for setTouchPointX; COLORPALETTEHEIGHT is the matching Y bound.
     */
    private static final int COLORPALETTEWIDTH = 219;
    public static final int COLORPALETTEHEIGHT = 146;
    public static final String PIC_TYPE = "PIC";
    public static final String DOC_TYPE = "DOC";
    public static final String PDF_TYPE = "PDF";
    public static final String FOLDER_TYPE = "FOLDER";
    public static final String PNG_PICTURE_DATA_TYPE = ".PNG";
    public static final String JPG_PICTURE_DATA_TYPE = ".JPG";
    public static final String BMP_PICTURE_DATA_TYPE = ".BMP";
    public static final String PDF_DATA_TYPE = ".PDF";
    public static final String WORD_DOCX_DATA_TYPE = ".DOCX";
    public static final String WORD_DOC_DATA_TYPE = ".DOC";
    public static final int OPTIONS_HEIGHT = 600;
    public static final int OPTIONS_WEIGHT = 650;
    public static final String PREFS_PIC_NAME = "malata.com.office.pic";
    public static final String PREFS_DOC_NAME = "malata.com.office.doc";
    public static final String PREFS_PDF_NAME = "malata.com.office.pdf";
    private static final String TAG = "Util";
    private static final int COLORPALETTEMIN = 0;
    private static final int COLORPALETTEMINOTHER = 1;
    /**
     * Used as the lower Y bound in setSeekTouchPointY, with SEEKCOLORPALETTEHEIGHT as the upper
     * bound.
     */
    private static final int SEEKCOLORPALETTEWIDTH = 8;
    private static final int SEEKCOLORPALETTEHEIGHT = 154;
    /**
     * Replaced by a new list on every getChangeColor call, and that list is also the one returned.
     */
    private static List<String> mList;
    public static String PREF_PREFIX_KEY_COLOR1 = "color1_";
    public static String PREF_PREFIX_KEY_COLOR2 = "color2_";
    public static String PREF_PREFIX_KEY_COLOR3 = "color3_";
    public static String PREF_PREFIX_KEY_COLOR4 = "color4_";
    public static String PREF_PREFIX_KEY_COLOR5 = "color5_";
    public static String CURRENT_PEN_KEY = "currentpen_";
    public static String PEN_KEY_STYLE = "penstyle_";
    public static String PENCIL_KEY_STYLE = "pencilstyle_";
    public static String BRUSHPEN_KEY_STYLE = "brushpenstyle_";
    public static String PRIO_KEY_STYLE = "priostyle_";
    public static String MARKER_KEY_STYLE = "markerstyle_";
    public static String PEN_KEY_COLOR = "pencolor_";
    public static String PENCIL_KEY_COLOR = "pencilcolor_";
    public static String BRUSHPEN_KEY_COLOR = "brushpencolor_";
    public static String PRIO_KEY_COLOR = "priocolor_";
    public static String MARKER_KEY_COLOR = "markercolor_";
    public static String PEN_KEY_ID = "penid_";
    public static String PENCIL_KEY_ID = "pencilid_";
    public static String BRUSHPEN_KEY_ID = "brushpenid_";
    public static String PRIO_KEY_ID = "prioid_";
    public static String MARKER_KEY_ID = "markerid_";
    public static int IS_PEN_THIN_STYLE = 0;
    public static int IS_PEN_BOLD_STYLE = 1;
    public static int IS_PEN_USEING = 0;
    public static int IS_PENCIL_USEING = 1;
    public static int IS_BRUSHPEN_USEING = 2;
    public static int IS_PRIO_USEING = 3;
    public static int IS_MARKER_USEING = 4;
    private static String SHARED_PREF_NAME_PEN = "PEN";
    public static String OFFICE_PATH = "/Office文档/";
    public static String FOR_PIC_OFFICE = OFFICE_PATH + "已签批文档";
    public static String LAST_SIGN_TYPE = "";
    /**
     * Five history slots, newest first; each is prefixed with the current pen index to form a key.
     */
    public final static String[] COLOR_KEY_LIST = {PREF_PREFIX_KEY_COLOR1, PREF_PREFIX_KEY_COLOR2, PREF_PREFIX_KEY_COLOR3, PREF_PREFIX_KEY_COLOR4, PREF_PREFIX_KEY_COLOR5
    };
    /**
     * Ordered pen, pencil, brush pen, prio, marker, the same order as the IS_*_USEING values 0 to
     * 4; the next two arrays use the same order.
     */
    public final static String[] LASTCOLOR_KEY_LIST = {PEN_KEY_COLOR, PENCIL_KEY_COLOR, BRUSHPEN_KEY_COLOR, PRIO_KEY_COLOR, MARKER_KEY_COLOR
    };
    public final static String[] PENSTYLE_KEY_LIST = {PEN_KEY_STYLE, PENCIL_KEY_STYLE, BRUSHPEN_KEY_STYLE, PRIO_KEY_STYLE, MARKER_KEY_STYLE
    };
    public final static String[] PEN_BUTTON_KEY_LIST = {PEN_KEY_ID, PENCIL_KEY_ID, BRUSHPEN_KEY_ID, PRIO_KEY_ID, MARKER_KEY_ID
    };

    public static void changeSaveColor(Context context, int color, String type) {
        int i;
        // The current pen index is stored as an int and defaults to 0 when nothing has been saved.
        String currentKey = String.valueOf(Util.loadCommonData(context, CURRENT_PEN_KEY, type, IS_PEN_USEING));
        String oldColor = "";
        // Compared as strings. If the color already sits in slot 1, nothing changes, so
        // reselecting the newest color does not duplicate it.
        if (!String.valueOf(color).equals(Util.loadColor(context, currentKey + COLOR_KEY_LIST[0], type))) {
            // Shifts from the end so no slot is overwritten before it is copied: slot 4 goes to 5,
            // then 3 to 4, then 2 to 3, then 1 to 2. The old slot 5 value is dropped.
            for (i = 0; i < COLOR_KEY_LIST.length - 1; i++) {
                oldColor = Util.loadColor(context, currentKey + COLOR_KEY_LIST[COLOR_KEY_LIST.length - i - 2], type);
                Util.saveColor(context, oldColor, currentKey + COLOR_KEY_LIST[COLOR_KEY_LIST.length - i - 1], type);
            }
            Util.saveColor(context, String.valueOf(color), currentKey + COLOR_KEY_LIST[0], type);
        }

    }

    public static Bitmap creatNewBitmap(Bitmap bp1, Bitmap bp2) {
        // The result takes bp2's size; bp1 is drawn underneath bp2, and any part of bp1 outside
        // that size is cut off.
        Bitmap bitmap = Bitmap.createBitmap(bp2.getWidth(), bp2.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bp1, 0, 0, null);
        canvas.drawBitmap(bp2, 0, 0, null);
        return bitmap;
    }

    public static float setTouchPointX(float eventX) {
        // Clamps into (0, 219]: 250 becomes 219, and -3 or 0 becomes 1.
        if (eventX > COLORPALETTEWIDTH) {
            eventX = COLORPALETTEWIDTH;
        }
        if (eventX <= 0) {
            eventX = COLORPALETTEMINOTHER;
        }
        return eventX;
    }

    public static float setTouchPointY(float eventY) {
        // Same clamping with 146 as the top: 200 becomes 146, and 0 becomes 1.
        if (eventY > COLORPALETTEHEIGHT) {
            eventY = COLORPALETTEHEIGHT;
        }
        if (eventY <= 0) {
            eventY = COLORPALETTEMINOTHER;
        }
        return eventY;
    }

    public static float setSeekTouchPointY(float eventY) {
        // Clamps into [8, 154], so 3 becomes 8 and 160 becomes 154.
        if (eventY > SEEKCOLORPALETTEHEIGHT) {
            eventY = SEEKCOLORPALETTEHEIGHT;
        }
        if (eventY <= SEEKCOLORPALETTEWIDTH) {
            eventY = SEEKCOLORPALETTEWIDTH;
        }
        return eventY;
    }

    public static boolean isEPenDeviceTouchEvent(MotionEvent event) {
        return ((event.getDeviceId() & PEN_EVENT_DEVICE_ID_MARK) != 0);
    }

    public static boolean isNeedToProcessTouchEvent(MotionEvent eventt, Context mContext) {
        return true;
    }

    /**
     * 保存色板的某个颜色到sharepreference
     */
    public static void saveColor(Context context, String color, String key, String pidx) {
        // commit writes synchronously; its boolean result is not checked.
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, color);
        editor.commit();
    }

    /**
     * 保存色板的某些颜色序列到sharepreference
     */
    public static void saveColorData(Context context, String key, String pidx, String colorStrList) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, colorStrList);
        editor.commit();
    }

    /**
     * 保存默认的整型数据到sharepreference
     */
    public static void saveDefaultData(Context context, String key, String pidx, int size) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, size);
        editor.commit();
    }

    /**
     * 从色板里汇总当前笔的颜色序列
     */
    public static List<String> getChangeColor(Context context, String TYPE) {
        String key = String.valueOf(Util.loadCommonData(context, CURRENT_PEN_KEY, TYPE, IS_PEN_USEING));
        List<String> colorList = null;
        // A fresh list replaces the static one, so a list returned by an earlier call is not
        // changed by this call.
        mList = null;
        mList = new ArrayList<String>();
        for (int i = 0; i < COLOR_KEY_LIST.length; i++) {
            colorList = mList;
            // Slots that were never saved come back as null entries, so the list always has five
            // items.
            String s = Util.loadColor(context, key + COLOR_KEY_LIST[i], TYPE);
            colorList.add(s);
        }

        return colorList;
    }

    /**
     * 从preference中获得保存的颜色值
     */
    public static String loadColor(Context context, String key, String pidx) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
                Context.MODE_PRIVATE);
        // Returns null when the key is absent.
        String color = sp.getString(key, null);
        if (color == null)
            return null;
        else
            return color;
    }

    /**
     * 从preference中获得保存的颜色序列，不存在时返回默认值
     */
    public static String loadColorData(Context context, String key, String pidx, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
                Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }

    /**
     * 从preference中获得保存的按钮id，不存在时返回-1
     */
    public static int loadButtonId(Context context, String key, String pidx) {
        int id = -1;
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
                Context.MODE_PRIVATE);
        // -1 is both the default and the value returned when no id is stored.
        id = sp.getInt(key, -1);
        if (id == -1)
            return -1;
        else
            return id;

    }

    public static int loadCommonData(Context context, String key, String pidx, int default_size) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
                Context.MODE_PRIVATE);
        return sp.getInt(key, default_size);
    }

    /**
     * 保存当前的按钮id
     */
    public static void saveButtonId(Context context, int id, String key, String pidx) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, id);
        editor.commit();
    }

    /**
     * 将位图绘制到新的位图上，并用指定颜色着色
     */
    public static Bitmap makeSrc(Bitmap bitmap, int color) {

        int bp_w = bitmap.getWidth();
        int bp_h = bitmap.getHeight();

        Bitmap dstBitmap = Bitmap.createBitmap(bp_w, bp_h, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        Canvas canvas = new Canvas(dstBitmap);

        canvas.drawBitmap(bitmap, 0.0F, 0.0F, paint);
        // SRC_IN keeps the color only where the drawn bitmap has coverage, scaled by its alpha.
        // The result is the bitmap's shape filled with one solid color.
        canvas.drawColor(color, PorterDuff.Mode.SRC_IN);

        return dstBitmap;

    }

    /**
     * 从preference中移除指定的键
     */
    public static void remove(Context context, String key, String pidx) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_PREF_NAME_PEN,
                Context.MODE_PRIVATE);

        // The removal is committed synchronously.
        sp.edit().remove(key).commit();// 移除指定的偏好配置

    }

}
