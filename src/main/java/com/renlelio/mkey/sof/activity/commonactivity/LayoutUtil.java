/*
 * Builds the drawables, title bar and close button for screens that lay out their views in code,
 * sizing everything in density-independent pixels through dip2px. shape makes a rounded rectangle
 * with an optional border, and selector pairs two of them into a pressed or normal background; the
 * public getters combine these with fixed colours. The public static colour fields are read when a
 * view is built, so changing one affects only views made afterwards.
 */
package com.renlelio.mkey.sof.activity.commonactivity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Views, shapes and colours of the PIN screens, which build their layouts in code; bitmaps are
 * drawables of the app found by name.
 */
public class LayoutUtil {

    /** Text colour of active items. */
    public static String colorselect = "#1E88E5";
    /** Text colour of normal items. */
    public static String colorselect_n = "#333333";
    /** Window background behind the dialogs. */
    public static int transparentColor = Color.parseColor("#80000000");

    /**
     * Rounds to the nearest pixel by adding 0.5 before the cast; for example, 9 dip at density 1.5
     * gives 13.5 + 0.5 = 14.
     */
    public static int dip2px(Context context, int dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static BitmapDrawable getBitMapDrawable(Context context, String name) {
        // The name is resolved at run time among the drawables of the host app's package, so the
        // image must ship with the app under that name.
        int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        return new BitmapDrawable(context.getResources(), BitmapFactory.decodeResource(context.getResources(), id));
    }

    /**
     * A stroke colour of 0 means no border, so a fully transparent border cannot be requested; any
     * border is 1 dip wide.
     */
    private static GradientDrawable shape(Context context, int color, int stroke, int radiusDip) {
        GradientDrawable d = new GradientDrawable();
        d.setColor(color);
        d.setCornerRadius(dip2px(context, radiusDip));
        if (stroke != 0) {
            d.setStroke(dip2px(context, 1), stroke);
        }
        return d;
    }

    private static StateListDrawable selector(Drawable normal, Drawable pressed) {
        StateListDrawable s = new StateListDrawable();
        // The pressed state must be added first, because the empty state set matches every state
        // and the first match wins.
        s.addState(new int[]{android.R.attr.state_pressed}, pressed);
        s.addState(new int[]{}, normal);
        return s;
    }

    public static GradientDrawable getDialogShape(Context context, String color) {
        return shape(context, Color.WHITE, 0, 8);
    }

    public static GradientDrawable getEditShape(Context context) {
        return shape(context, Color.WHITE, Color.parseColor("#BDBDBD"), 4);
    }

    public static StateListDrawable getButtonSelectorShape(Context context, String color) {
        // The normal fill follows colorselect at build time; the pressed fill is a fixed colour.
        return selector(shape(context, Color.parseColor(colorselect), 0, 4), shape(context, Color.parseColor("#1565C0"), 0, 4));
    }

    public static StateListDrawable getKeyboardSelector(Context context) {
        // Square corners; a pressed key is filled with its border colour.
        return selector(shape(context, Color.WHITE, Color.parseColor("#E0E0E0"), 0),
                shape(context, Color.parseColor("#E0E0E0"), Color.parseColor("#E0E0E0"), 0));
    }

    /** Title bar with the title centred. */
    public static LinearLayout getCommonTitleLayout(Context context, String title, String color) {
        LinearLayout layout = new LinearLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.setBackgroundColor(Color.parseColor(colorselect));
        TextView text = new TextView(context);
        text.setText(title);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        // The height is fixed at 48 dip and the width wraps the text, which the layout's gravity
        // centres.
        layout.addView(text, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, dip2px(context, 48)));
        text.setGravity(Gravity.CENTER);
        return layout;
    }

    /** Close button of the title bar. */
    public static ImageButton getCommonButtonFinish(Context context, String title, String color) {
        ImageButton button = new ImageButton(context);
        button.setImageDrawable(getBitMapDrawable(context, "ico_guanbi"));
        button.setBackgroundColor(Color.TRANSPARENT);
        // The title becomes the accessibility label, since the button shows only an image.
        button.setContentDescription(title);
        return button;
    }
}
