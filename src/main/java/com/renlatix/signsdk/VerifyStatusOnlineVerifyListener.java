/*
 * Handles the outcome of the online-verification download dialog for GetVerifyStatusInfoActivity:
 * cancelling does nothing, an error reports code 0001 with status -2, and success verifies the
 * downloaded list through CRLDeal.
 */
package com.renlatix.signsdk;

import com.renlatix.secseal.CRLDeal;

import java.util.List;

final class VerifyStatusOnlineVerifyListener
  implements DownloadDialog.DownloadListner
{
  final GetVerifyStatusInfoActivity activity;

  VerifyStatusOnlineVerifyListener(GetVerifyStatusInfoActivity activity)
  {
    this.activity = activity;
  }

  public final void OnCancel()
  {
  }

  public final void OnError(List<String> list)
  {
    String str = "在线验证信息加载失败，原因：\r\n";
    for (int i = 0; i < list.size(); i++)
      str = str + (i + 1) + "." + list.get(i) + "\r\n";
    this.activity.sendVerifyResult("0001", "-2", "在线验证失败,无法连接服务器", "");
  }

  public final void OnOK(List<String> list)
  {
    String[] result = CRLDeal.verifyOnLine(this.activity, list);
    // An empty first element marks failure; otherwise elements 2, 1 and 0 are passed to
    // sendVerifyResult in that order.
    if (!result[0].equals(""))
      this.activity.sendVerifyResult("0000", result[2], result[1], result[0]);
    else
      this.activity.sendVerifyResult("0001", "-2", "验证失败", "");
  }
}
