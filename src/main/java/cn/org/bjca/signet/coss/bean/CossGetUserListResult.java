package cn.org.bjca.signet.coss.bean;

import java.util.HashMap;

/**
 * User ids with complete certificates, mapped to user names.
 */
public class CossGetUserListResult extends CossResultBase {
    private HashMap<String, String> userListMap;

    public HashMap<String, String> getUserListMap() {
        return userListMap;
    }

    public void setUserListMap(HashMap<String, String> userListMap) {
        this.userListMap = userListMap;
    }
}
