/*
 * Runs a request as an AsyncTask framed by a progress dialog. onPreExecute shows the dialog on the
 * UI thread. doInBackground returns null here, so subclasses supply the work by overriding it.
 * onPostExecute hides the dialog and hands the result to the listener in two steps, where
 * onDataLoadFinished runs only if onDataLoading returned true. Helpers check a JSON reply's
 * statusCode against the success code and map a JSONObject to a class with Gson.
 */
package com.dorravan.mpt.service;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.dorravan.mpt.store.StatusEnum;
import com.galnoto.common.view.XProgressDialog;

import org.json.JSONObject;

public class BaseRequestTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected Context mContext = null; //上下文
    
    /**
     * When null, the result is dropped after the dialog is hidden.
     */
    private SBaseRequestResultListener drrlistener = null; //数据请求的接口(便于activity的回调)
    
    private XProgressDialog xProgressDialog; //进度条Dialog
    
    private String dialogMessage = "正在请求数据，请稍后"; //Dialog上showTips

    /**
     * Both callbacks receive the same result object; onDataLoading's return value decides whether
     * onDataLoadFinished follows.
     */
    public interface SBaseRequestResultListener {
        public boolean onDataLoading(Object data);    //数据加载中
        public void onDataLoadFinished(Object data);  //数据加载结束
    }

    public BaseRequestTask(Context mContext) {
        this.mContext = mContext;
    }

    public BaseRequestTask(Context mContext, SBaseRequestResultListener drrlistener) {
        this.mContext = mContext;
        this.drrlistener = drrlistener;
    }
    
    @Override
    protected void onPreExecute() {
        showProgressDialog();    
    }

    @Override
    protected Result doInBackground(Params... params) {

        // A task that does not override this still shows and hides the dialog and passes null to
        // the listener.
        return null;
    }
    
    @Override
    protected void onPostExecute(Result result) {
        
        dismissProgressDialog(); //隐藏进度条
        callBaseRequestResultListener(result);//回调请求接口
      
    }

    /**
     * For example, if onDataLoading returns false, the result is seen once and onDataLoadFinished
     * is skipped.
     */
    protected void callBaseRequestResultListener(Result result) {
        
        if (drrlistener != null) {
            Object data = result;

            boolean enableContinue = drrlistener.onDataLoading(data);

            if (enableContinue) {
                drrlistener.onDataLoadFinished(data);
            }
        }
    }
    
    /**************************************************************************
     * Dialog操作
     * 1、显示Dialog
     * 2、隐藏Dialog
     ************************************************************************/
    //显示Dialog
    protected void showProgressDialog() {
        // The dialog is created with mContext on first show, so a later setSBaseActivity does not
        // change an existing dialog.
        if (xProgressDialog == null) {
            xProgressDialog = new XProgressDialog(mContext, dialogMessage);
        }
        // The isShowing check keeps a repeated call from showing the dialog twice.
        if (!xProgressDialog.isShowing()) {
            xProgressDialog.show();
        }
    }

    //隐藏Dialog
    protected void dismissProgressDialog() {
        // Does nothing when the dialog was never created or is already hidden.
        if (xProgressDialog != null) {
            if (xProgressDialog.isShowing()) {
                xProgressDialog.dismiss();
            }
        }
    }
    
    
    
    public void setSBaseActivity(Context mContext) {
        this.mContext = mContext;
    }

    public void setDataRequestResultListener(SBaseRequestResultListener drrlistener) {
        this.drrlistener = drrlistener;
    }

    
    
    /**************************************************************************
     * 服务器端返回后的json解析(提供几个便捷方法)
     * 1、验证状态码
     * 2、格式化对象
     *************************************************************************/
    //验证状态码
    protected boolean validateStatusCode(JSONObject resultObject) {
        boolean b = false;
        if (resultObject == null) {
            return false;
        } else {
            // optString turns a numeric statusCode into text, so the comparison is done on text; a
            // missing key yields an empty string and fails the check.
            String statusCode = resultObject.optString("statusCode");
            String statusCodeSuccess = StatusEnum.SUCCESS.getCode().toString();

            if (statusCodeSuccess.equals(statusCode)) {
                b = true;
            } else {
                b = false;
            }
        }
        return b;        
    }
    
    //格式化对象
    protected <T> T parseObject(JSONObject jsonObject, Class<T> clazz) {
        
        T t = null;
        if (jsonObject == null) {
            return null;
        } else {
            if (clazz == null) {
                throw new NullPointerException("无法执行解析：the Class<T> object is null");
            } else {
                // A new Gson is made on every call; the overload below lets a caller reuse one.
                Gson gson = new Gson();
                // The object is turned back into JSON text and then parsed into the target class.
                t = gson.fromJson(jsonObject.toString(), clazz);
            }
        }
        return t;
    }   
    
    //格式化对象
    protected <T> T parseObject(Gson gson, JSONObject jsonObject, Class<T> clazz) {
        
        T t = null;
        if (jsonObject == null) {
            return null;
        } else {
            if (clazz == null) {
                throw new NullPointerException("无法执行解析：the Class<T> object is null");
            } else {
                // A null Gson falls back to a default instance instead of failing.
                if (gson == null) {
                    gson = new Gson();
                }
                t = gson.fromJson(jsonObject.toString(), clazz);
            }
        }
        return t;
    }  
}
