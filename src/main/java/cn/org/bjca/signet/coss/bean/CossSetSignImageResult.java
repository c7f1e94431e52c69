/*
 * Result bean that adds a sign image string to the fields inherited from CossResultBase.
 */
package cn.org.bjca.signet.coss.bean;

public class CossSetSignImageResult extends CossResultBase{
	private String signImage;
	
	public String getSignImage() {
		return signImage;
	}
	public void setSignImage(String signImage) {
		this.signImage = signImage;
	}
	
}
