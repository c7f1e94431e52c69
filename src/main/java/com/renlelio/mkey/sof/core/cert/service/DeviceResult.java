package com.renlelio.mkey.sof.core.cert.service;

/** Signature verifier role of ServiceManager.getDeviceResult. */
public interface DeviceResult {
}
