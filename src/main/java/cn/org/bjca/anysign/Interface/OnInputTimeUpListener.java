package cn.org.bjca.anysign.Interface;

/**
 * Told when the input time of a signature pad has run out.
 */
public interface OnInputTimeUpListener {
    void onInputTimeUp();
}
