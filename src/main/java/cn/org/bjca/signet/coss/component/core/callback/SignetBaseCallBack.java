package cn.org.bjca.signet.coss.component.core.callback;

/**
 * Called once a request of SignetCossApiActivity ends; the result is in ResultStore.resultMap.
 */
public interface SignetBaseCallBack {
    void onSignetResult();
}
