package cn.org.bjca.signet.coss.bean;

/**
 * Result of a certificate request: the user id the server gave and the user name.
 */
public class CossReqCertResult extends CossResultBase {
    private String msspID;
    private String name;

    public String getMsspID() {
        return msspID;
    }

    public void setMsspID(String msspID) {
        this.msspID = msspID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
