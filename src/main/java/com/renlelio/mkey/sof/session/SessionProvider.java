package com.renlelio.mkey.sof.session;

import com.renlelio.mkey.sof.core.component.impl.AppStateManager;
import com.renlelio.mkey.sof.core.component.impl.CertResult;
import com.renlelio.mkey.sof.core.component.impl.DeviceInfoProvider;
import com.renlelio.mkey.sof.core.component.impl.PinDialog;
import com.renlelio.mkey.sof.core.component.impl.PinManager;
import com.renlelio.mkey.sof.core.component.impl.SessionManager;
import com.renlelio.mkey.sof.core.component.impl.SofDevice;
import com.renlelio.mkey.sof.core.service.impl.BaseInfo;
import com.renlelio.mkey.sof.core.service.impl.CertParser;
import com.renlelio.mkey.sof.core.service.impl.CertService;
import com.renlelio.mkey.sof.core.service.impl.ConfigLoader;
import com.renlelio.mkey.sof.core.service.impl.ContainerStore;
import com.renlelio.mkey.sof.core.service.impl.DeviceResult;
import com.renlelio.mkey.sof.core.service.impl.HandshakeProvider;
import com.renlelio.mkey.sof.utils.ConfigStore;

public interface SessionProvider {
    CertService getCertInfo();

    ContainerStore getEncryptResult();

    AppStateManager getSignRequest();

    DeviceInfoProvider getTokenInfo();

    CertResult getCertResult();

    ConfigLoader getUserInfo();

    HandshakeProvider getKeyInfo();

    DeviceResult getDeviceResult();

    SessionManager getTokenResult();

    CertParser getSignResult();

    PinDialog getUserResult();

    BaseInfo getBaseInfo();

    SofDevice getKeyResult();

    ConfigStore getSofUtils();

    PinManager getDeviceInfo();
}
