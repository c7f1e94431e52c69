/*
 * Adds one flag to the shared error code and message; it stays false until setBioStatus is called.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * Whether fingerprint signing is enabled.
 */
public class CossGetBioStatusResult extends CossResultBase {
    private boolean bioStatus;

    public boolean getBioStatus() {
        return bioStatus;
    }

    public void setBioStatus(boolean bioStatus) {
        this.bioStatus = bioStatus;
    }
}
