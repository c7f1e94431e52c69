/*
 * Shows a waiting dialog built in code: a spinner above one line of text, on a rounded,
 * semi-transparent dark panel half the screen wide. IdentityAuthFlow creates one in start(), and
 * its handler and callbacks show and dismiss it.
 */
package cn.org.bjca.anysign.android.api.core.utils.identity;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
public class LoadingDialog extends Dialog{

    private String message;
    public LoadingDialog(@NonNull Context context,String text) {
        super(context);
        message=text;
        initView(context);
    }


    private void initView(Context context){
        // A transparent window background leaves the rounded panel drawable below as the only
        // visible shape.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Must run before setContentView, since Android refuses window features once content has
        // been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside do not close the dialog; Back can still cancel it, because setCancelable
        // is left at its default.
        setCanceledOnTouchOutside(false);
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearLayout.setLayoutParams(params);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dpToPx(context, 10));
        drawable.setColor(Color.parseColor("#88000000"));
        linearLayout.setBackground(drawable);

        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        int tmp_padding = dpToPx(context,15);
        linearLayout.setPadding(tmp_padding,tmp_padding,tmp_padding,tmp_padding);

        ProgressBar progressBar = new ProgressBar(context);
        LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        progressBar.setLayoutParams(progressParams);

        TextView textView = new TextView(context);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dpToPx(context,10);
        textView.setGravity(Gravity.CENTER);
        textView.setLayoutParams(textParams);
        // Null or empty text falls back to the default waiting text; start() passes an empty
        // string, so the default is what shows.
        if(TextUtils.isEmpty(message))
            textView.setText("请稍候...");
        else
            textView.setText(message);

        textView.setTextColor(Color.parseColor("#e0e0e0"));

        linearLayout.addView(progressBar);
        linearLayout.addView(textView);


        setContentView(linearLayout);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // Half the display width, for example 540 px on a 1080 px wide screen; the height follows
        // the content.
        layoutParams.width = (int)(getWindow().getWindowManager().getDefaultDisplay().getWidth() * 0.5);
        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams); //设置生效

    }


    /**
     * Scales dp by the display density and adds 0.5 before truncating, which rounds to the nearest
     * pixel: 15 dp at density 1.5 gives 22.5 + 0.5 = 23.
     */
    public int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }


}
