/*
 * Empty marker interface; its shown implementations add only init(Context).
 */
package com.renlelio.mkey.sof.certoper;

public interface CertOperWithoutPin {
}
