/*
 * Adds to the shared error code and message a list of sign job ids, which is null until
 * setSignList is called.
 */
package cn.org.bjca.signet.coss.bean;

import java.util.ArrayList;

/**
 * Ids of the pending sign jobs.
 */
public class CossGetSignListResult extends CossResultBase {
    private ArrayList<String> signList;

    public ArrayList<String> getSignList() {
        return signList;
    }

    public void setSignList(ArrayList<String> signList) {
        this.signList = signList;
    }
}
