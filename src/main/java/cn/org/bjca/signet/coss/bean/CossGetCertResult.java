/*
 * Adds to the shared error code and message a map keyed by CertType; the getter returns the stored
 * map, which is null until set.
 */
package cn.org.bjca.signet.coss.bean;

import cn.org.bjca.signet.coss.component.core.enums.CertType;

import java.util.HashMap;

/**
 * Locally stored certificates by type.
 */
public class CossGetCertResult extends CossResultBase {
    private HashMap<CertType, String> certMap;

    public HashMap<CertType, String> getCertMap() {
        return certMap;
    }

    public void setCertMap(HashMap<CertType, String> certMap) {
        this.certMap = certMap;
    }
}
