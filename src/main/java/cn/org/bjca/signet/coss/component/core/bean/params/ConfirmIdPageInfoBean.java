/*
 * Carries the name, ID number and validity period to the confirmation page. OcrWebViewClient fills
 * it from ResultStore.userInfoMap and passes it to the page as JSON; any missing entry stays null.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * ID data shown on and returned from confirmID.html.
 */
public class ConfirmIdPageInfoBean {
    private String name;
    private String cardNum;
    private String period;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }
}
