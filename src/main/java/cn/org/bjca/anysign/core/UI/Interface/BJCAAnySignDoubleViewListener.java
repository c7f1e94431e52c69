package cn.org.bjca.anysign.core.UI.Interface;

import java.util.ArrayList;

import cn.org.bjca.anysign.core.domain.ScaleBitmapAndPoints;

/**
 * Told when the double signature view is confirmed, cleared or cancelled.
 */
public interface BJCAAnySignDoubleViewListener {
    void onConfirm(ArrayList<ScaleBitmapAndPoints> points);

    void onDelete();

    void onCancel();
}
