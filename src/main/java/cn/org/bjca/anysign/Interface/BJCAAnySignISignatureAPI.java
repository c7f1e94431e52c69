/*
 * Declares the stand-alone signature pad operations: adding a signature object, showing the pad
 * dialog, registering the result listener and starting OCR capture. Three of the four return an
 * int.
 */
package cn.org.bjca.anysign.Interface;

import cn.org.bjca.anysign.core.BJCAAnySignOCRCapture;
import cn.org.bjca.anysign.core.BJCAAnySignSignatureObj;

/**
 * The stand-alone signature pad API.
 */
public interface BJCAAnySignISignatureAPI {
    int addSignatureObj(BJCAAnySignSignatureObj signatureObj);

    int showSignatureDialog();

    void setOnSignatureResultListener(BJCAAnySignOnSignatureResultListener listener);

    int startOCR(BJCAAnySignOCRCapture OCRCapture);
}
