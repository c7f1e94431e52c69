/*
 * Adds one Base64 picture string to the shared error code and message; it is null until set.
 */
package cn.org.bjca.signet.coss.bean;

/**
 * A signature picture, Base64.
 */
public class CossGetSignPicResult extends CossResultBase {
    private String signPic;

    public String getSignPic() {
        return signPic;
    }

    public void setSignPic(String signPic) {
        this.signPic = signPic;
    }
}
