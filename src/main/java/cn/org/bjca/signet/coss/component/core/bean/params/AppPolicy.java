package cn.org.bjca.signet.coss.component.core.bean.params;

import java.util.List;

/**
 * The app policy the server hands out, stored as APP_POLICY.
 */
public class AppPolicy {
    private List<CertPolicy> certPolicys;

    public List<CertPolicy> getCertPolicys() {
        return certPolicys;
    }

    public void setCertPolicys(List<CertPolicy> certPolicys) {
        this.certPolicys = certPolicys;
    }
}
