/*
 * Converts an EDC file to PDF on a worker thread and reports back to EdcToPdfActivity through its
 * UI handler. It loads the EDC into a new StampData's seal object, reads its two XML parts,
 * validates them, extracts the source file to tmp.pdf in outputDir, then converts that file to
 * savePdfPath. The outcome text is stored in the activity's message field before message 3
 * (success) or 4 (failure) is sent, so the handler should read message only after receiving one of
 * them.
 */
package com.renlatix.signsdk;

import android.os.Message;

import com.renlatix.secseal.CRLDeal;
import com.renlatix.secseal.EdcXmlInfo;
import com.renlatix.secseal.StampData;

import java.io.File;

final class EdcToPdfRunnable
  implements Runnable
{
  final EdcToPdfActivity activity;

  EdcToPdfRunnable(EdcToPdfActivity activity)
  {
    this.activity = activity;
  }

  public final void run()
  {
    String error = "";
    File outDir = new File(this.activity.outputDir);
    if (!outDir.exists())
      outDir.mkdirs();
    String tmpPdfFile = this.activity.outputDir + File.separator + "tmp.pdf";
    boolean loadok = false;
    try
    {
      this.activity.stampData = new StampData();
      // Any data the seal object holds while isLoad() returns 0 is released before the new load.
      if (this.activity.stampData.mSecSeal.isLoad() == 0)
        this.activity.stampData.mSecSeal.releaseData();

      int ret = this.activity.stampData.mSecSeal.loadEdc(this.activity.edcPath, false);
      if (ret == 0)
      {
        String[] xml = new String[2];
        ret = this.activity.stampData.mSecSeal.getEDCXml(xml);
        // Both XML parts must be non-null; an empty main part skips all validation and goes
        // straight to extraction.
        if ((ret == 0) && (xml[0] != null) && (xml[1] != null))
        {
          if ((xml[0] != null) && (!xml[0].equals("")))
          {
            EdcXmlInfo xmlInfo = CRLDeal.getEdcXmlInfo(this.activity, xml[0]);
            if (xmlInfo == null)
            {
              error = "解析XML信息失败!";
              ret = 1;
            }
            else if ((xmlInfo.mVerifyCrl) && (!xmlInfo.mCode.equals("")) && (!xmlInfo.mCrl.equals("")))
            {
              // Here error is set but ret stays 0, so the release at the end does not run and the
              // data is released on this line instead.
              error = "目前无法进行黑名单验证,无法打开此文件！";
              this.activity.stampData.mSecSeal.releaseData();
            }
            else if ((xml[1] != null) && (!xml[1].equals(""))
                && (CRLDeal.getEDCExtXmlInfo1(this.activity, xml[1]) == null)
                && (CRLDeal.getEDCExtXmlInfo2(this.activity, xml[1]) == null))
            {
              // The extended XML fails only when neither of the two parsers accepts it.
              error = "解析扩展XML信息失败!";
              ret = 1;
            }
          }

          // Any validation error skips extraction and leaves loadok false.
          if (error.equals(""))
          {
            ret = this.activity.stampData.mSecSeal.getSourceFile(tmpPdfFile);
            if (ret == 0)
              loadok = true;
            else
            {
              loadok = false;
              error = "取得源文件:" + this.activity.stampData.mSecSeal.getErrMessage();
            }
          }
          else
            loadok = false;
        }
        else
        {
          error = "取XML信息失败!";
          loadok = false;
        }
      }
      else
      {
        error = ("加载解析EDC:" + this.activity.stampData.mSecSeal.getErrMessage());
        loadok = false;
      }
      // release the loaded EDC data whenever the last step reported a failure code
      if (ret != 0)
        this.activity.stampData.mSecSeal.releaseData();
    }
    catch (Exception e)
    {
      e.printStackTrace();
      error = e.getMessage();
    }
    // Success needs both an empty error and loadok, so a caught exception or a failed step sends
    // message 4.
    if (Utils.isEmpty(error) && loadok)
    {
      // The temporary file, with the seals drawn in, goes to savePdfPath before success is announced.
      EdcToPdfActivity.convertEdcToPdf(this.activity, tmpPdfFile, this.activity.savePdfPath);
      this.activity.message = "转换成功";
      Message msg = this.activity.uiHandler.obtainMessage();
      msg.what = 3;
      this.activity.uiHandler.sendMessage(msg);
    }
    else
    {
      this.activity.message = error;
      Message msg = this.activity.uiHandler.obtainMessage();
      msg.what = 4;
      this.activity.uiHandler.sendMessage(msg);
    }
  }
}
