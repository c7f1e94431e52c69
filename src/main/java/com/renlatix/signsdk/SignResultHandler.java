/*
 * Turns the verify activity's worker results into the SDK result callback: message 3 reports code
 * 0000 with verifyResult, message 4 reports 0001 with message, and each then finishes the
 * activity.
 */
package com.renlatix.signsdk;

import android.os.Message;

import com.renlatix.fjcacertsdk.UIHandler;

final class SignResultHandler
  implements UIHandler.IHandler
{
  final GetVerifyStatusInfoActivity activity;

  SignResultHandler(GetVerifyStatusInfoActivity activity)
  {
    this.activity = activity;
  }

  public final void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 3:
      // With no callback registered, nothing is reported and the activity stays open.
      if (SignFileSDKInstance.resultCallBack != null)
      {
        SignFileSDKInstance.resultCallBack.ResCallBack("0000", this.activity.verifyResult);
        this.activity.finish();
      }
      break;
    case 4:
      if (SignFileSDKInstance.resultCallBack != null)
      {
        SignFileSDKInstance.resultCallBack.ResCallBack("0001", this.activity.message);
        this.activity.finish();
      }
      break;
    default:
      break;
    }
  }
}
