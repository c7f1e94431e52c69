/*
 * Static stroke-width and speed settings. None of them are final, so a change made anywhere
 * applies to every later reader in the process.
 */
package cn.org.bjca.anysign.component.signatureview.consts;

public class ViewConsts {
    public static float MIN_STROKE_WIDTH = 2.5f;
    public static float MIN_ENLARGE_DISTANCE = 2f;
    public static float BASE_STROKE_WIDTH = 15f;
    public static float START_STROKE_WIDTH = 6f;
    public static float SPEED_FACTOR_RATIO = 0.015f;
    public static float UP_STROKE_WIDTH = 0.1f;
}
