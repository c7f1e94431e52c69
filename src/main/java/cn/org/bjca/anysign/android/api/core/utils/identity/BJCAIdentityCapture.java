package cn.org.bjca.anysign.android.api.core.utils.identity;

/**
 * Address of the real-name authentication service.
 */
public class BJCAIdentityCapture {
    public String CTID_AuthServiceURL;
}
