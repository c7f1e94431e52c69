/*
 * Stand-in for the BJCA identifycore SDK: the person a CTID check is for.
 */
package cn.org.bjca.identifycore.params;

public class BJCAAuthModel {
    private String name;
    private String idNumber;
    private boolean showPersonInfo;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setIdNumber(String idNumber) {
        this.idNumber = idNumber;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public void setShowPersonInfo(boolean showPersonInfo) {
        this.showPersonInfo = showPersonInfo;
    }
}
