package cn.org.bjca.signet.coss.bean;

/**
 * Result of uploading the handwritten signature image (Base64).
 */
public class CossUploadSignatureResult extends CossResultBase {
    private String image;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
