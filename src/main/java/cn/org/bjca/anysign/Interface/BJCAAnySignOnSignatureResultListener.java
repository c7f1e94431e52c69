package cn.org.bjca.anysign.Interface;

import cn.org.bjca.anysign.core.domain.BJCAAnySignSignResult;

/**
 * Told the result of the stand-alone signature pad.
 */
public interface BJCAAnySignOnSignatureResultListener {
    void onSignResult(BJCAAnySignSignResult signResult);

    void onCancel();

    void onClear();
}
