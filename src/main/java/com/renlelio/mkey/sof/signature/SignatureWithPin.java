/*
 * Empty interface implemented by RsaSignatureWithPin, Sm2SignatureWithPin and
 * ThresholdSignatureWithPin; declares no methods.
 */
package com.renlelio.mkey.sof.signature;

public interface SignatureWithPin {
}
