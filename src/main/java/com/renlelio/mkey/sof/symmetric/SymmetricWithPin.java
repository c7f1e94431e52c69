/*
 * Empty interface with no methods; the Aes, Des, Sm4 and TripleDes WithPin classes implement it.
 */
package com.renlelio.mkey.sof.symmetric;

public interface SymmetricWithPin {
}
