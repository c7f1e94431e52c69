/*
 * Turns status messages posted from network callbacks into error or exception dialogs on the
 * owning Activity. Each message's what holds a status code and its obj holds a text, and
 * handleMessage chooses the dialog kind and heading from StatusEnum by that code. A static flag,
 * shared by every instance, is set back to true whenever any message arrives. Callers read that
 * flag through isExecEnabled or resetEnabled.
 */
package com.dorravan.mpt.service;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.dorravan.mpt.store.StatusEnum;
import com.dorravan.mpt.view.util.CommonDialogUtil;

import java.lang.ref.WeakReference;

public class RequestResultHandler extends Handler
{
    /**
     * Held weakly so that a message still queued after the Activity is destroyed does not keep the
     * Activity alive.
     */
    private WeakReference<Activity> mActivity;

    /**
     * The context must really be an Activity, or the cast throws ClassCastException at
     * construction.
     */
    public RequestResultHandler(Context context)
    {
        super();
        mActivity = new WeakReference<>((Activity)context);
    }
    public RequestResultHandler(Activity context)
    {
        super();
        mActivity = new WeakReference<>(context);
    }

    @Override
    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        // Runs before the Activity check, so the shared flag is restored even when no dialog can
        // be shown.
        setExecEnabled(true);
        Activity activity = mActivity.get();
        // A destroyed or finishing Activity cannot host a dialog, so the message is dropped.
        if(null == activity || activity.isFinishing() == true)
        {
            return;
        }
        String tip;
        String msgStr;
        String message;

        //1.HTTP问题
        //HTTP连接错误
        if(msg.what == StatusEnum.HTTP_EXCEPTION.getCode()){
            // obj must be a String or null; a null obj is concatenated as the text "null" below
            // the heading.
            tip = StatusEnum.HTTP_EXCEPTION.getDescrition();
            msgStr = (String) msg.obj;
            message = tip + "\n" + msgStr;
            CommonDialogUtil.showExceptionDialog(activity,message);
        }else if(msg.what == StatusEnum.HTTP_ERROR_NET.getCode()) {
            //网络错误
            tip = StatusEnum.HTTP_ERROR_NET.getDescrition();
            msgStr = (String) msg.obj;
            message = tip + "\n" + msgStr;
            CommonDialogUtil.showErrorDialog(activity, message);
        }else if(msg.what == StatusEnum.HTTP_ERROR.getCode()){
            //请求错误
            tip = StatusEnum.HTTP_ERROR.getDescrition();
            msgStr = (String) msg.obj;
            message = tip + "\n" + msgStr;
            CommonDialogUtil.showErrorDialog(activity, message);
        }

        //2.客户端问题
        if(msg.what == StatusEnum.CLIENT_EXCEPTION.getCode()){
            // This starts a second chain, and the business-range test below is an else of this
            // client chain.
            tip = StatusEnum.CLIENT_EXCEPTION.getDescrition();
            msgStr = (String) msg.obj;
            message = tip + "\n" + msgStr;
            CommonDialogUtil.showExceptionDialog(activity, message);
        }else if(msg.what == StatusEnum.CLIENT_JSON_EXCEPTION.getCode()){
            //数据异常
            tip = StatusEnum.CLIENT_JSON_EXCEPTION.getDescrition();
            msgStr = (String) msg.obj;
            message = tip + "\n" + msgStr;
            CommonDialogUtil.showExceptionDialog(activity, message);
        }else if(msg.what == StatusEnum.CLIENT_IO_EXCEPTION.getCode()){
            //IO异常
            tip = StatusEnum.CLIENT_IO_EXCEPTION.getDescrition();
            msgStr = (String) msg.obj;
            message = tip + "\n" + msgStr;
            CommonDialogUtil.showExceptionDialog(activity, message);
        }

        //3.业务问题
        else if(msg.what > StatusEnum.BUSINESS_SERVER_SUCCESS.getCode() &&msg.what <= 29999){
            //服务器端异常
            tip = StatusEnum.HTTP_ERROR.getDescrition();
            // Codes above the business success code, up to and including 29999, all reuse the
            // HTTP_ERROR heading with the server's message underneath.
            msgStr = (String) msg.obj;
            message = tip + "\n" + msgStr;
            CommonDialogUtil.showErrorDialog(activity, message);
        }

    }

    public static boolean isExecEnabled()
    {
        return execEnabled;
    }

    public static void setExecEnabled(boolean execEnabled)
    {
        RequestResultHandler.execEnabled = execEnabled;
    }

    /**
     * Returns the current shared flag without changing it when handler is a RequestResultHandler,
     * and false for any other Handler or null.
     */
    public static boolean resetEnabled(Handler handler)
    {
        try
        {
            if (handler instanceof RequestResultHandler)
            {
                RequestResultHandler requestHandler = (RequestResultHandler)handler;
                return isExecEnabled();
            }
            return false;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Static, so a message handled by any instance re-enables the flag for all of them.
     */
    private static boolean execEnabled = true;
}
