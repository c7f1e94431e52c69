package com.renlelio.mkey.sof.certoper.impl;

/**
 * ThresholdCertOperWithPin operation object that MKeyManager hands out once the container is known; the
 * container data it works on (its algorithm included) is set on the CertService of ServiceManager by
 * the opening call, so it works as Sm2CertOperWithPin does.
 */
public class ThresholdCertOperWithPin extends Sm2CertOperWithPin {
}
