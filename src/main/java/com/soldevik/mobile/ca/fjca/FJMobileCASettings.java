/*
 * Mutable holder for the four credentials that FJMobileCAAPI.init passes to both SDK instances.
 * FJMobileCA.loadUser fills it from the config's app name, app ID, key and certificate apply
 * number.
 */
package com.soldevik.mobile.ca.fjca;

public class FJMobileCASettings {

    /**
     * Fields are public as well as reachable through getters and setters, and nothing here
     * validates them.
     */
    public String businessUserName;
    public String businessNO;
    public String businessKey;
    public String certApplyNO;

    public String getBusinessUserName() {
        return businessUserName;
    }

    public void setBusinessUserName(String businessUserName) {
        this.businessUserName = businessUserName;
    }

    public String getBusinessNO() {
        return businessNO;
    }

    public void setBusinessNO(String businessNO) {
        this.businessNO = businessNO;
    }

    public String getBusinessKey() {
        return businessKey;
    }

    public void setBusinessKey(String businessKey) {
        this.businessKey = businessKey;
    }

    public String getCertApplyNO() {
        return certApplyNO;
    }

    public void setCertApplyNO(String certApplyNO) {
        this.certApplyNO = certApplyNO;
    }
}
