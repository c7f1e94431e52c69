package cn.org.bjca.anysign.component.signatureview.model;

/**
 * A recognition request: the handwriting points and the caller's application id.
 */
public class VerifyRequest {
    private String appId;
    private String[] points;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPoints(String[] points) {
        this.points = points;
    }
}
