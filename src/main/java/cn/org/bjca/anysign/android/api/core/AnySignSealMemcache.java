/*
 * Process-wide singleton holding the seal signing session: seal sign objects, identity records,
 * the sealed original, channel, PIN and result listener. Both lists are final and returned live.
 * clearAll empties the lists and drops the original and the PIN, but keeps the channel and the
 * listener.
 */
package cn.org.bjca.anysign.android.api.core;

import cn.org.bjca.anysign.android.api.Interface.OnSealSignResultListener;
import cn.org.bjca.anysign.android.api.core.core.bean.seal.SealOriginal;
import cn.org.bjca.anysign.android.api.core.utils.identity.IdentifyRecord;

import java.util.ArrayList;

/**
 * Process-wide store of the seal signing core: seal objects, the document, channel, PIN and the
 * result listener.
 */
public class AnySignSealMemcache {
    private static AnySignSealMemcache instance;

    private final ArrayList<SealSignObj> sealSignObjs = new ArrayList<SealSignObj>();
    private final ArrayList<IdentifyRecord> idenfityObjs = new ArrayList<IdentifyRecord>();
    private SealOriginal original;
    private String channel;
    /**
     * Only writable here: clearAll nulls it, and the class has no getter.
     */
    private String pin;
    private OnSealSignResultListener resultListener;

    public static synchronized AnySignSealMemcache getInstance() {
        if (instance == null)
            instance = new AnySignSealMemcache();
        return instance;
    }

    public void clearAll() {
        // Cleared in place, so list references obtained earlier through the getters stay valid and
        // see the empty lists.
        sealSignObjs.clear();
        idenfityObjs.clear();
        original = null;
        pin = null;
    }

    public ArrayList<SealSignObj> getSealSignObjs() {
        return sealSignObjs;
    }

    public ArrayList<IdentifyRecord> getIdenfityObjs() {
        return idenfityObjs;
    }

    public SealOriginal getOriginal() {
        return original;
    }

    public void setSealOriginal(SealOriginal original) {
        this.original = original;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    /**
     * Despite its name, this returns the seal listener type OnSealSignResultListener.
     */
    public OnSealSignResultListener getOnSignatureResultListener() {
        return resultListener;
    }

    public void setOnSignatureResultListener(OnSealSignResultListener listener) {
        this.resultListener = listener;
    }
}
