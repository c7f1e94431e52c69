/*
 * Stand-in for the fingerprint device SDK's sensor factory.
 */
package com.quanetia.android.biometric.nidfpsensor;

import android.content.Context;

import com.quanetia.android.biometric.core.device.TransportType;

import java.util.Map;

public class NIDFPFactory {

    public static NIDFPSensor createNIDFPSensor(Context context, TransportType transportType, Map<String, Object> params) {
        return new NIDFPSensor(context, transportType, params);
    }
}
