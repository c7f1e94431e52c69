/*
 * Empty marker type implemented by the WithoutPin classes and their V2 forms.
 */
package com.renlelio.mkey.sof.asymmetric;

public interface AsymmetricWithoutPin {
}
