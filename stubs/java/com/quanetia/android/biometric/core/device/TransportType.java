/*
 * Stand-in for the fingerprint device SDK's transport type (com.quanetia.android.biometric, not served by any
 * registry): only the value FingerHelper passes.
 */
package com.quanetia.android.biometric.core.device;

public enum TransportType {
    USBSCSI
}
