/*
 * Pairs an ID type code with its display text; PageIdCardType hands an array of these to the page.
 */
package cn.org.bjca.signet.coss.component.core.bean.params;

/**
 * One ID type offered on olduser.html.
 */
public class IdCardTypeInfo {
    private String type;
    /**
     * Text shown to the user for this type.
     */
    private String description;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
