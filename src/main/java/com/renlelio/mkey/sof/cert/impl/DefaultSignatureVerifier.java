package com.renlelio.mkey.sof.cert.impl;

import com.renlelio.mkey.sof.core.cert.service.DeviceResult;

/** The signature verifier ServiceManager hands out; verification itself runs in SofSignerImpl. */
public class DefaultSignatureVerifier implements DeviceResult {
}
