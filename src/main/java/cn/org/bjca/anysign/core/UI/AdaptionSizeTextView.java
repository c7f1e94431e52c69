/*
 * Shrinks its own text by one pixel per layout pass while the text wraps to more than three lines,
 * or while three lines of text would exceed the height passed to the first constructor. It listens
 * to its own global layouts, and each setTextSize call lays it out again, so the size keeps
 * dropping on later passes until both limits hold.
 */
package cn.org.bjca.anysign.core.UI;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.ViewTreeObserver;
import android.widget.TextView;

@SuppressLint("AppCompatCustomView")
public class AdaptionSizeTextView extends TextView implements ViewTreeObserver.OnGlobalLayoutListener {

    int mHeight ;
    public AdaptionSizeTextView(Context context, int height) {
        this(context, null);
        mHeight = height;
        Log.e("mHeight",""+mHeight);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdaptionSizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        float textSize=getTextSize();
        int line = getLineCount();
        if(line>3){
            textSize-=1;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // With mHeight at 0, as from the XML constructors, this check is off. For example, mHeight
        // 60 with a 21 px size gives 63 > 60, so the size drops to 20.
        if(mHeight>0 && 3 * textSize>mHeight){
            textSize-=1;
            setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }




    }
}
