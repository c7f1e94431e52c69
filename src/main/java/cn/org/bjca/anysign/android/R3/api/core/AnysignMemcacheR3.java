/*
 * Process-wide singleton holding one R3 batch signing: the template list, the sign rules and a
 * context id, plus an app name and channel that have setters only. clearAll resets the templates,
 * rules and id but leaves appName and channel, so those carry over to the next session.
 */
package cn.org.bjca.anysign.android.R3.api.core;

import cn.org.bjca.anysign.android.R3.api.TemplateList;
import cn.org.bjca.anysign.android.api.core.SignRule;

import java.util.ArrayList;

/**
 * Store of the R3 batch signing: templates, the sign rules of the batch signature and its id.
 */
public class AnysignMemcacheR3 {
    private static AnysignMemcacheR3 instance;

    private TemplateList templateLists;
    private ArrayList<SignRule> mSignRules = new ArrayList<SignRule>();
    private int cid;
    private String appName;
    private String channel;

    /**
     * Synchronized so that concurrent first calls create only one instance. The setters and
     * getters have no locking.
     */
    public static synchronized AnysignMemcacheR3 getInstance() {
        if (instance == null)
            instance = new AnysignMemcacheR3();
        return instance;
    }

    public void clearAll() {
        templateLists = null;
        // Assigns a new list instead of calling clear(), so a list handed out earlier by
        // getmSignRules, or passed in through setmSignRules, keeps its contents.
        mSignRules = new ArrayList<SignRule>();
        cid = 0;
    }

    public TemplateList getTemplateLists() {
        return templateLists;
    }

    public void setTemplateLists(TemplateList templateLists) {
        this.templateLists = templateLists;
    }

    public ArrayList<SignRule> getmSignRules() {
        // Returns the live list, so anything the caller adds or removes becomes the store's state.
        return mSignRules;
    }

    public void setmSignRules(ArrayList<SignRule> signRules) {
        this.mSignRules = signRules;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
