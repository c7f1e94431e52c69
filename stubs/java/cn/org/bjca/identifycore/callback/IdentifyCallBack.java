/*
 * Stand-in for the BJCA identifycore SDK: told the answer of a CTID identity check.
 */
package cn.org.bjca.identifycore.callback;

import android.content.Context;

import cn.org.bjca.identifycore.params.CtidReturnParams;

public abstract class IdentifyCallBack {
    protected final Context context;

    public IdentifyCallBack(Context context) {
        this.context = context;
    }

    public abstract void onIdentifyCallBack(CtidReturnParams ctidReturnParams);

    public abstract void onPreExecute();
}
