/*
 * Empty interface with no methods; BasicPKCS7WithPin implements it.
 */
package com.renlelio.mkey.sof.pkcs;

public interface PKCS7WithPin {
}
