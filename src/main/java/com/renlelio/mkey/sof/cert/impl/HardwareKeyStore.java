package com.renlelio.mkey.sof.cert.impl;

/**
 * PKCS#7 codec chosen when secure_switch is "0"; encodes through the same ASN.1 library as
 * Pkcs7Codec.
 */
public class HardwareKeyStore extends Pkcs7Codec {
}
