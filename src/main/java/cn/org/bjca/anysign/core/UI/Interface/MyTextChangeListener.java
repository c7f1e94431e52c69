package cn.org.bjca.anysign.core.UI.Interface;

/**
 * Told when the text of the edit bar changes.
 */
public interface MyTextChangeListener {
    void onMyTextChange();
}
