package cn.org.bjca.anysign.core.domain;

/**
 * Build settings of the stand-alone signature component.
 */
public class BJCAAnySignAnySignBuild {
    /** Scale of the stored signature image against the drawn one. */
    public static float SIG_SCALE_RATIO = 0.5f;
}
