package cn.org.bjca.anysign.android.api.core.utils.identity;

import cn.org.bjca.anysign.android.api.core.domain.BJCAIdentityType;

/**
 * The identity check of one signature: its type, transaction id and result.
 */
public class IdentifyRecord {
    public int signIndex;
    public BJCAIdentityType identityType = BJCAIdentityType.NoIdentity;
    public String transId = "";
    public String identityResult;
    public String identityResultMsg;
}
