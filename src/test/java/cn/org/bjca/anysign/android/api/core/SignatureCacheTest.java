/*
 * Checks SignatureAPI's signature cache in three forms. The first is a snapshot string from
 * getCacheData that a new core restores only under the same key. The second is a database record
 * stored by submitCache and read back by session id. The third is a record saved with a
 * sub-session id, which that id then deletes. Each core comes from SignatureAPITest.patientApi,
 * and signedApi draws into the first signature object of the AnySignMemcache singleton.
 */
package cn.org.bjca.anysign.android.api.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;

import cn.org.bjca.anysign.android.api.cache.CacheManager;
import cn.org.bjca.anysign.android.api.core.domain.SignResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SignatureCacheTest {

    /** CacheManager keeps the context it was first given: each test's app has its own database. */
    @Before
    public void freshCacheManager() throws Exception {
        // The field is static, so set takes null as its receiver.
        Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static SignatureAPI signedApi(Activity host) {
        SignatureAPI api = SignatureAPITest.patientApi(host, new ArrayList<SignResult>());
        Bitmap drawn = Bitmap.createBitmap(120, 60, Bitmap.Config.ARGB_8888);
        drawn.eraseColor(Color.BLUE);
        // Index 0 needs patientApi to have left at least one signature object in the shared
        // memcache; the bitmap set here is what the cache calls carry.
        SignatureObj obj = AnySignMemcache.getInstance().getSignatureObjs().get(0);
        obj.setSignature(drawn);
        obj.encodeImage();
        return api;
    }

    @Test
    public void snapshotRestoresOnlyWithItsKey() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Signed content is needed for a snapshot: the blank core below gets null for the same
        // key.
        String snapshot = signedApi(host).getCacheData("k-2024");
        assertNotNull(snapshot);

        // A new core starts blank, with the same canvas set up again.
        SignatureAPI fresh = SignatureAPITest.patientApi(host, new ArrayList<SignResult>());
        assertNull(fresh.getSignatureBitmap(1));
        assertNull(fresh.getCacheData("k-2024"));
        // The key is checked: another key gives 31000903, the same key gives 0.
        assertEquals(31000903, fresh.restoreCache(snapshot, "other-key"));
        assertEquals(0, fresh.restoreCache(snapshot, "k-2024"));
        Bitmap restored = fresh.getSignatureBitmap(1);
        // Width 120 and a blue pixel inside the 120 x 60 bitmap show the drawn image came back
        // through the snapshot.
        assertEquals(120, restored.getWidth());
        assertEquals(Color.BLUE, restored.getPixel(10, 10));
    }

    @Test
    public void submittedCacheIsReadBackFromTheDatabase() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SignatureAPI blank = SignatureAPITest.patientApi(host, new ArrayList<SignResult>());
        // With nothing signed, submitCache returns 31000902 and no record is found under the
        // session.
        assertEquals(31000902, blank.submitCache("doctor-7", "k-2024"));
        assertFalse(blank.hasCache("doctor-7"));

        assertEquals(0, signedApi(host).submitCache("doctor-7", "k-2024"));
        // A new core reads the record the earlier one wrote: hasBufferedRecord looks it up by key,
        // readCacheDataWithSessionId by session and key.
        SignatureAPI fresh = SignatureAPITest.patientApi(host, new ArrayList<SignResult>());
        assertTrue(fresh.hasBufferedRecord("k-2024"));
        assertEquals(0, fresh.readCacheDataWithSessionId("doctor-7", "k-2024"));
        assertEquals(120, fresh.getSignatureBitmap(1).getWidth());

        // Deleting by session id alone also removes the record the key lookup found.
        assertEquals(0, fresh.deleteCacheDataWithSessionId("doctor-7"));
        assertFalse(fresh.hasBufferedRecord("k-2024"));
    }

    /** R3's setBusinessSessionID(session, sub) keeps the cache under the session; the sub-session id finds and deletes it. */
    @Test
    public void subSessionIdFindsAndDeletesItsCache() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, signedApi(host).saveCacheDataWithSessionId("ward-3", "sub-9"));
        SignatureAPI fresh = SignatureAPITest.patientApi(host, new ArrayList<SignResult>());
        // An unknown sub-session id has no record, and deleting it gives 31000904 instead of 0.
        assertFalse(fresh.hasBufferedRecord("sub-8"));
        assertEquals(31000904, fresh.deleteCacheDataWithSubSessionId("sub-8"));
        assertEquals(0, fresh.deleteCacheDataWithSubSessionId("sub-9"));
        assertFalse(fresh.hasBufferedRecord("sub-9"));
    }
}
