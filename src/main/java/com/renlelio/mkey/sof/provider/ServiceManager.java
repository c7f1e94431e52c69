/*
 * Keeps one process-wide ServiceManager and hands out lazily created service objects cached in
 * static fields, so once an object is built every later caller gets it. Where there is a choice,
 * the class is picked at first request, either from a ConstantPartOfConfig switch ("1" or "0") or
 * from NetworkUtils network availability. A switch with any other value makes the getter return
 * null. getInstance(Context) stores the context that getters pass to constructors or setContext,
 * and services built before any such call receive a null context.
 */
package com.renlelio.mkey.sof.provider;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ConstantPartOfConfig;
import com.renlelio.mkey.sof.core.apply.service.BaseInfo;
import com.renlelio.mkey.sof.core.apply.service.CertService;
import com.renlelio.mkey.sof.core.apply.service.ConfigLoader;
import com.renlelio.mkey.sof.core.apply.service.DeviceInfoProvider;
import com.renlelio.mkey.sof.core.apply.service.HandshakeProvider;
import com.renlelio.mkey.sof.core.apply.service.PinManager;
import com.renlelio.mkey.sof.core.apply.service.SessionManager;
import com.renlelio.mkey.sof.cert.apply.AppInitializer;
import com.renlelio.mkey.sof.cert.apply.CachedSessionKeyManager;
import com.renlelio.mkey.sof.cert.apply.CertApplyManager;
import com.renlelio.mkey.sof.cert.apply.EnvDataReader;
import com.renlelio.mkey.sof.cert.apply.KeyDecryptor;
import com.renlelio.mkey.sof.cert.apply.OnlineSigner;
import com.renlelio.mkey.sof.cert.apply.P7ServiceImpl;
import com.renlelio.mkey.sof.cert.apply.PinManagerImpl;
import com.renlelio.mkey.sof.cert.apply.PriKeyDecryptService;
import com.renlelio.mkey.sof.cert.apply.SessionKeyManager;
import com.renlelio.mkey.sof.core.cert.service.AppStateManager;
import com.renlelio.mkey.sof.core.cert.service.CertParser;
import com.renlelio.mkey.sof.core.cert.service.CertResult;
import com.renlelio.mkey.sof.core.cert.service.ContainerStore;
import com.renlelio.mkey.sof.core.cert.service.DeviceResult;
import com.renlelio.mkey.sof.core.cert.service.PinDialog;
import com.renlelio.mkey.sof.core.cert.service.SofDevice;
import com.renlelio.mkey.sof.cert.impl.Asn1CertParser;
import com.renlelio.mkey.sof.cert.impl.ColorViewRenderer;
import com.renlelio.mkey.sof.cert.impl.DefaultSignatureVerifier;
import com.renlelio.mkey.sof.cert.impl.HardwareKeyPairHandler;
import com.renlelio.mkey.sof.cert.impl.HardwareKeyStore;
import com.renlelio.mkey.sof.cert.impl.LocalDbAdapter;
import com.renlelio.mkey.sof.cert.impl.MockNetService;
import com.renlelio.mkey.sof.cert.impl.NetworkCertSource;
import com.renlelio.mkey.sof.cert.impl.Pkcs7Codec;
import com.renlelio.mkey.sof.cert.impl.PlainViewRenderer;
import com.renlelio.mkey.sof.cert.impl.SoftKeyPairHandler;
import com.renlelio.mkey.sof.cert.impl.StubCertParser;
import com.renlelio.mkey.sof.session.SessionProvider;
import com.renlelio.mkey.sof.utils.ConfigStore;
import com.renlelio.mkey.sof.utils.NetworkUtils;

public class ServiceManager implements SessionProvider {

    /**
     * The single shared instance, created by whichever factory method is called first.
     */
    private static ServiceManager instance;

    /**
     * These values are compared against the ConstantPartOfConfig switches; getPinDialog compares
     * the same literals directly.
     */
    private String enabledFlag = "1";
    private String disabledFlag = "0";

    private static AppStateManager certSource;

    private static CertResult secureKeyStore;

    private static CertService certStore;

    private static PinDialog viewRenderer;

    private static DeviceResult  signatureVerifier;

    private static ContainerStore certSerializer;

    private static ConfigLoader configLoader;

    private static SofDevice        keyPairHandler;

    private static BaseInfo transportProvider;

    private static HandshakeProvider handshakeProvider;

    private static PinManager profileProvider;

    private static CertParser certInfoParser;

    private static SessionManager sessionManager;

    /**
     * Holds the last context given to getInstance. The getters that call setContext push it into
     * their cached services on each later call.
     */
    private static Context appContext;

    private static DeviceInfoProvider  deviceInfoProvider;
    private static ConfigStore configStore;

    public static SessionProvider getInstance( Context context) {

        // The context is replaced even when the instance already exists, so later getters use the
        // newest caller's context.
        appContext = context;

        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    /**
     * Returns the same instance as getInstance but never changes appContext.
     */
    public static ServiceManager getDefaultInstance() {
        if (instance == null) {
            instance = new ServiceManager();
        }
        return instance;
    }

    @Override
    public BaseInfo getBaseInfo() {

        // Connectivity is checked only when the object is first created. PriKeyDecryptService
        // (online) or KeyDecryptor (offline) is then kept, even if the network state changes
        // later.
        if(transportProvider==null ){
            if (NetworkUtils.isNetworkAvailable(appContext)){
                transportProvider=new PriKeyDecryptService();
            }else{
                transportProvider=new KeyDecryptor();
            }
        }
        return transportProvider;
    }

    @Override
    public CertService getCertService() {
        if (certStore == null) {
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                certStore = new CertApplyManager(appContext);
            } else {
                certStore = new CertApplyManager(appContext);
            }
        } else {
            // Later calls refresh the cached service with the current appContext. Getters without
            // such a branch keep whatever context they were built with.
            certStore.setContext(appContext);
        }
        return certStore;
    }

    @Override
    public CertParser getCertParser() {

        // Building Asn1CertParser calls back into this manager through getDefaultInstance, so the
        // SofDevice, ContainerStore and ConfigStore are created here too if they did not already
        // exist. If secure_switch is neither "1" nor "0", no parser is built, null is returned,
        // and the next call tries again.
        if (certInfoParser == null) {
            String secure_swfc = ConstantPartOfConfig.secure_switch;
            if (enabledFlag.equals(secure_swfc)) {
                certInfoParser = new Asn1CertParser();
            }else {
                if (disabledFlag.equals(secure_swfc))
                    certInfoParser = new StubCertParser();
            }
        }
        return certInfoParser;
    }

    @Override
    public ContainerStore getContainerStore() {
        // LocalDbAdapter is built without a context and is never refreshed afterwards.
        if (certSerializer == null) {
            certSerializer = new LocalDbAdapter();
        }
        return certSerializer;
    }

    @Override
    public AppStateManager getAppStateManager() {
        // net_switch "1" builds NetworkCertSource with the context and "0" builds MockNetService.
        // A cached instance receives the current context on each later call.
        if (certSource == null) {
            String swfc_switch = ConstantPartOfConfig.net_switch;
            if (enabledFlag.equals(swfc_switch)) {
                certSource = new NetworkCertSource(appContext);
            }else {
                if (disabledFlag.equals(swfc_switch))
                    certSource = new MockNetService();
            }
        } else {
            certSource.setContext(appContext);
        }
        return certSource;
    }

    @Override
    public SessionManager getSessionManager() {
        if (sessionManager == null) {
            sessionManager = new AppInitializer(appContext);
        } else {
            sessionManager.setContext(appContext);
        }
        return sessionManager;
    }

    @Override
    public PinManager getPinManager() {
        if (profileProvider == null) {
            profileProvider = new PinManagerImpl(appContext);
        } else {
            profileProvider.setContext(appContext);
        }
        return profileProvider;
    }

    @Override
    public HandshakeProvider getHandshakeProvider() {

        // As in getBaseInfo, the choice between EnvDataReader and P7ServiceImpl follows
        // connectivity at the first call only.
        if (handshakeProvider == null) {
            if (NetworkUtils.isNetworkAvailable(appContext)){
                handshakeProvider=new EnvDataReader();
            }else{
                handshakeProvider=new P7ServiceImpl();
            }

        }
        return handshakeProvider;
    }

    @Override
    public CertResult getCertResult() {
        // This reads the same secure_switch as getCertParser and getSofDevice, so one switch value
        // picks the parser, this object and the key-pair handler together.
        if (secureKeyStore == null) {
            String secure_swfc = ConstantPartOfConfig.secure_switch;
            if (enabledFlag.equals(secure_swfc)) {
                secureKeyStore = new Pkcs7Codec();
            } else {
                if (disabledFlag.equals(secure_swfc))
                    secureKeyStore = new HardwareKeyStore();
            }
        }
        return secureKeyStore;
    }

    @Override
    public DeviceInfoProvider getDeviceInfoProvider() {
        if (deviceInfoProvider == null) {
            deviceInfoProvider = new OnlineSigner(appContext);
        } else {
            deviceInfoProvider.setContext(appContext);
        }
        return deviceInfoProvider;
    }

    @Override
    public SofDevice getSofDevice() {
        // Example: secure_switch "1" pairs SoftKeyPairHandler with Asn1CertParser and Pkcs7Codec,
        // while "0" pairs HardwareKeyPairHandler with StubCertParser and HardwareKeyStore.
        if (keyPairHandler == null) {
            String secure_swfc = ConstantPartOfConfig.secure_switch;
            if (enabledFlag.equals(secure_swfc)) {
                keyPairHandler = new SoftKeyPairHandler();
            } else {
                if (disabledFlag.equals(secure_swfc))
                    keyPairHandler = new HardwareKeyPairHandler();
            }
        }
        return keyPairHandler;
    }

    @Override
    public ConfigLoader getConfigLoader() {

        // CachedSessionKeyManager (online) or SessionKeyManager (offline) is fixed at first call,
        // and neither receives a context.
        if (configLoader == null) {
            if (NetworkUtils.isNetworkAvailable(appContext)) {
                configLoader = new CachedSessionKeyManager();
            } else {
                configLoader = new SessionKeyManager();
            }
        }
        return configLoader;
    }

    @Override
    public PinDialog getPinDialog() {
        // view_switch "1" selects ColorViewRenderer and "0" selects PlainViewRenderer. Any other
        // value leaves the renderer null until a later call finds a matching switch.
        if (viewRenderer == null) {
            String view_swfc = ConstantPartOfConfig.view_switch;
            if ("1".equals(view_swfc)) {
                viewRenderer = new ColorViewRenderer();
            } else {
                if (("0".equals(view_swfc))) {
                    viewRenderer = new PlainViewRenderer();
                }
            }
        }
        return viewRenderer;
    }

    @Override
    public ConfigStore getConfigStore() {
        // Each call after the first updates the context of the single ConfigStore, which the
        // parsers also fetch in their constructors.
        if (configStore == null) {
            configStore = new ConfigStore(appContext);
        } else {
            configStore.setContext(appContext);
        }
        return configStore;
    }

    @Override
    public DeviceResult getDeviceResult() {
        // DefaultSignatureVerifier takes no context and is created only once.
        if (signatureVerifier == null) {
            signatureVerifier = new DefaultSignatureVerifier();
        }
        return signatureVerifier;
    }



}
