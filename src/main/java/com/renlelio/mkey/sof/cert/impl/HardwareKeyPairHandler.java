package com.renlelio.mkey.sof.cert.impl;

/**
 * SKF device chosen when secure_switch is "0". Without a secure element on this host it keeps its
 * keys in software like SoftKeyPairHandler.
 */
public class HardwareKeyPairHandler extends SoftKeyPairHandler {
}
