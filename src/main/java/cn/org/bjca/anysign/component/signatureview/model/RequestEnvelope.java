package cn.org.bjca.anysign.component.signatureview.model;

/**
 * The body of a recognition request.
 */
public class RequestEnvelope {
    private VerifyRequest request;

    public void setRequest(VerifyRequest request) {
        this.request = request;
    }
}
