package cn.org.bjca.anysign.android.api.core.domain;

/**
 * Result of one seal signature, handed to OnSealSignResultListener: the fields of a SignResult.
 */
public class SealSignResult extends SignResult {
}
