package cn.org.bjca.anysign.android.api.core.UI.Interface;

/**
 * A caller's own signature input board.
 */
public interface ISingleInputApi {
}
