/*
 * Declares one interface through which callers reach fifteen certificate, device, PIN, session and
 * configuration objects, each through its own getter. Code that takes a SessionProvider depends
 * only on these getters, not on how an implementation builds or keeps the objects.
 */
package com.renlelio.mkey.sof.session;

import com.renlelio.mkey.sof.core.cert.service.AppStateManager;
import com.renlelio.mkey.sof.core.cert.service.CertResult;
import com.renlelio.mkey.sof.core.apply.service.DeviceInfoProvider;
import com.renlelio.mkey.sof.core.cert.service.PinDialog;
import com.renlelio.mkey.sof.core.apply.service.PinManager;
import com.renlelio.mkey.sof.core.apply.service.SessionManager;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.core.apply.service.BaseInfo;
import com.renlelio.mkey.sof.core.cert.service.CertParser;
import com.renlelio.mkey.sof.core.apply.service.CertService;
import com.renlelio.mkey.sof.core.apply.service.ConfigLoader;
import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.core.cert.service.DeviceResult;
import com.renlelio.mkey.sof.core.apply.service.HandshakeProvider;
import com.renlelio.mkey.sof.utils.ConfigStore;

public interface SessionProvider {
    /**
     * The getters take no arguments, so an implementation decides whether each call returns a
     * shared object or a fresh one.
     */
    CertService getCertService();

    ContainerStore getContainerStore();

    AppStateManager getAppStateManager();

    DeviceInfoProvider getDeviceInfoProvider();

    CertResult getCertResult();

    ConfigLoader getConfigLoader();

    HandshakeProvider getHandshakeProvider();

    DeviceResult getDeviceResult();

    SessionManager getSessionManager();

    CertParser getCertParser();

    PinDialog getPinDialog();

    BaseInfo getBaseInfo();

    SofDevice getSofDevice();

    ConfigStore getConfigStore();

    PinManager getPinManager();
}
