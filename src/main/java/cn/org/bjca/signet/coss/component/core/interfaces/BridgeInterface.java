/*
 * Declares the calls the CossPages pages make into Java. All return nothing; most take a message
 * or a JSON string from the page.
 */
package cn.org.bjca.signet.coss.component.core.interfaces;

/**
 * What the pages under assets/CossPages call through cossrequest.
 */
public interface BridgeInterface {
    void signSettingBack();

    void alertWarnig(String msg);

    void activeUser(String jsonStr);

    void userActiveDevice(String jsonStr);

    void enterpriseActiveDevice(String jsonStr);

    void reactive();

    void inputNumber(String number);

    void showToast(String msg);

    void onSubmitIDInfo(String jsonStr);
}
