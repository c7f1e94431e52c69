/*
 * Callback for a click on a link text inside a TextView.
 */
package com.dorravan.mpt.view.util;

import android.widget.TextView;

public interface TextCallBackListener {
    public void onclick(TextView textView, String linkText);
}
