/*
 * Single-method callback that passes a Context and a WhiteListInfo to its implementer.
 */
package com.renlelio.mkey.sof.interfaces;

import android.content.Context;

import com.renlelio.mkey.sof.entity.WhiteListInfo;

public interface VertificationCodeBack {
    void vertificationCodeBack(Context context, WhiteListInfo whiteListInfo);
}
