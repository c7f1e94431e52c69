/*
 * Loads images for the audio and camera screens from a zip archive shipped as an app asset, and
 * builds pressed-state drawables from them. One shared instance from getInstance holds the
 * application context and a map of soft references keyed by entry name or state-list key, so each
 * image is decoded once until memory pressure clears it. On a cache miss loadDrawable scans the
 * archive in order. The state-list getters take a cached StateListDrawable and fill it from
 * loadDrawable only while it is still empty. Images missing from the archive come back as null and
 * are not cached.
 */
package cn.org.bjca.anysign.android.api.plugin.putils;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.StateSet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipAssetDrawables {
    private static final String AUDIO_BACKGROUND_IMAGE = "audio_background.png";
    private static final String AUDIO_RECORD_IMAGE = "audio_btn_recording.png";
    private static final String AUDIO_STOP_RECORD_IMAGE = "audio_btn_stoprecording.png";
    private static final String AUDIO_PLAY_IMAGE = "audio_btn_play.png";
    private static final String AUDIO_STOP_PLAY_IMAGE = "audio_btn_stopplay.png";
    private static final String AUDIO_SAVE_IMAGE = "audio_btn_save.png";

    private static final String CAMERA_SHOOT_IMAGE = "camera_shoot.png";
    private static final String CAMERA_SHOOT_PRESSED_IMAGE = "camera_shoot_pressed.png";
    private static final String CAMERA_SWITCH_IMAGE = "camera_switch.png";
    private static final String CAMERA_SWITCH_PRESSED_IMAGE = "camera_switch_pressed.png";
    private static final String CAMERA_CLOSE_IMAGE = "camera_close.png";
    private static final String CAMERA_CLOSE_PRESSED_IMAGE = "camera_close_pressed.png";

    private static final String OK_BUTTON_IMAGE = "photo_btn_ok.png";
    private static final String RESHOOT_BUTTON_IMAGE = "photo_btn_reshoot.png";
    private static final String BUTTON_BG_IMAGE = "photo_btn_bg.png";
    private static final String BUTTON_BG_PRESSED_IMAGE = "photo_btn_bg_pressed.png";

    private static final String CAMERA_SHOOT_STATE_KEY = "state_list_camera_shoot";
    private static final String CAMERA_SWITCH_STATE_KEY = "state_list_camera_switch";
    private static final String CAMERA_CLOSE_STATE_KEY = "state_list_camera_close";

    private static final String OK_STATE_KEY = "state_list_preview_btn_bg_ok";
    private static final String RESHOOT_STATE_KEY = "state_list_preview_btn_bg_reshoot";

    private static ZipAssetDrawables instance;
    /**
     * Asset path of the zip archive, opened again on every cache miss in loadDrawable.
     */
    private final String archiveName = "XSSP.data";
    /**
     * The garbage collector may clear these soft references under memory pressure; a cleared
     * reference counts as a miss and the image is read from the archive again. Image names and
     * state-list keys share this map, so they must not collide.
     */
    private HashMap<String, SoftReference<Drawable>> drawableCache;
    private Context context;
    private SoftReference<Bitmap> cachedBitmapOne;
    private SoftReference<Bitmap> cachedBitmapTwo;


    /**
     * Only the application context of the given context is kept. A null context throws a
     * NullPointerException here, so the first getInstance call needs a non-null context.
     */
    private ZipAssetDrawables(Context context) {
        this.context = context.getApplicationContext();
        this.drawableCache = new HashMap<String, SoftReference<Drawable>>();
    }

    /**
     * Returns the cached drawable while its soft reference is live. Otherwise it streams through
     * the archive entry by entry until a name matches exactly, copies that entry in 1 KB chunks,
     * decodes it and caches the result.
     */
    private Drawable loadDrawable(String imageName) {

        Drawable drawable = null;

        try {
            SoftReference<Drawable> ref = this.drawableCache.get(imageName);
            if (ref != null) {
                drawable = ref.get();
                if (drawable != null) {
                    return drawable;
                }
            }

            AssetManager am = this.context.getAssets();
            InputStream is = am.open(this.archiveName);
            java.util.zip.ZipInputStream zipInputStream = new ZipInputStream(is);
            byte[] bfs = null;
            byte[] buffer = new byte[1024];
            int n;
            ZipEntry zipEntry;
            while (true) {
                zipEntry = zipInputStream.getNextEntry();
                if (zipEntry == null) {
                    break;
                }
                String name = zipEntry.getName();

                // An entry name containing "../" that comes before the wanted entry ends the whole
                // scan with an IOException, which the catch below turns into a null result.
                if (name.contains("../")) {
                    throw new IOException("unSecurity ZipFile！");
                }
                if (name.equals(imageName)) {
                    ByteArrayOutputStream bf = new ByteArrayOutputStream();
                    // read returns -1 at the end of the current entry, not at the end of the
                    // archive, so only the matching entry's bytes are copied.
                    while ((n = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                        bf.write(buffer, 0, n);
                    }
                    bf.flush();
                    bfs = bf.toByteArray();
                    break;
                }
            }


            zipInputStream.close();

            // A name with no matching entry leaves bfs null and nothing is cached, so each later
            // request for that name scans the archive again.
            if (bfs != null) {
                drawable = new BitmapDrawable(this.context.getResources(), BitmapFactory.decodeByteArray(bfs, 0, bfs.length));
                this.drawableCache.put(imageName, new SoftReference<Drawable>(drawable));
                return drawable;
            }

            return null;

        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Creates the instance once, under a class lock with a second null check inside it. Each later
     * non-null context replaces the stored context, so asset and resource access uses the latest
     * caller's application context.
     */
    public static ZipAssetDrawables getInstance(Context ct) {
        if (instance == null) {
            synchronized (ZipAssetDrawables.class) {
                if (instance == null) {
                    instance = new ZipAssetDrawables(ct);
                }
            }
        }
        if (null != ct) {
            instance.setContext(ct);
        }
        return instance;
    }

    /**
     * Runs the same scan as loadDrawable without caching or decoding. It returns the raw bytes of
     * the first entry named entryName, or null if none matches, and lets IOException reach the
     * caller.
     */
    private byte[] readZipEntry(String zipFileName, String entryName) throws IOException {
        AssetManager am = this.context.getAssets();
        InputStream is = am.open(zipFileName);
        java.util.zip.ZipInputStream zipInputStream = new ZipInputStream(is);
        byte[] bfs = null;
        byte[] buffer = new byte[1024];
        int n;
        ZipEntry zipEntry;
        while (true) {
            zipEntry = zipInputStream.getNextEntry();
            if (zipEntry == null) {
                break;
            }
            String name = zipEntry.getName();

            if (name.contains("../")) {
                throw new IOException("unSecurity ZipFile！");
            }
            if (name.equals(entryName)) {
                ByteArrayOutputStream bf = new ByteArrayOutputStream();
                while ((n = zipInputStream.read(buffer, 0, buffer.length)) != -1) {
                    bf.write(buffer, 0, n);
                }
                bf.flush();
                bfs = bf.toByteArray();
                break;
            }
        }
        zipInputStream.close();
        return bfs;
    }

    /**
     * Returns the cached StateListDrawable for the key, or creates and caches an empty one for the
     * caller to fill. The cast assumes that keys passed here are only ever stored by this method.
     */
    private StateListDrawable getStateListDrawable(String key) {

        StateListDrawable drawable = null;
        SoftReference<Drawable> ref = this.drawableCache.get(key);
        if (ref != null) {
            drawable = (StateListDrawable) ref.get();
            if (drawable != null) {
                return drawable;
            }

        }
        drawable = new StateListDrawable();
        this.drawableCache.put(key, new SoftReference<Drawable>(drawable));
        return drawable;

    }

    private void setContext(Context ct) {
        this.context = ct.getApplicationContext();
    }

    /**
     * Returns the instance as it is, which is null if getInstance has never run.
     */
    private static ZipAssetDrawables peekInstance() {
        return instance;
    }

    /**
     * Puts a new map in place, whereas clearCache empties the existing one; either way every image
     * is reloaded from the archive on its next request.
     */
    private void resetCache() {
        this.drawableCache = new HashMap<String, SoftReference<Drawable>>();
    }


    private void clearCache() {
        if (null != this.drawableCache) {
            this.drawableCache.clear();
        }
    }

    /**
     * After this the context is null, so loads fail until getInstance is called again with a
     * non-null context.
     */
    private void release() {
        if (null != this.drawableCache) {
            this.drawableCache.clear();

        }
        this.context = null;
    }

    private StateListDrawable cameraShootButton() {
        StateListDrawable drawable = this.getStateListDrawable(CAMERA_SHOOT_STATE_KEY);
        // An empty StateListDrawable has no current drawable, which is taken as the sign that its
        // states still need adding; once filled, later calls return it unchanged.
        if (drawable.getCurrent() == null) {
            // StateListDrawable shows the first entry whose state spec matches, so the order of
            // these addState calls decides which image appears.
            drawable.addState(new int[]{-android.R.attr.state_pressed}, this.loadDrawable(CAMERA_SHOOT_IMAGE));
            drawable.addState(new int[]{android.R.attr.state_pressed}, this.loadDrawable(CAMERA_SHOOT_PRESSED_IMAGE));
            drawable.addState(new int[]{android.R.attr.state_focused}, this.loadDrawable(CAMERA_SHOOT_PRESSED_IMAGE));
            drawable.addState(StateSet.WILD_CARD, this.loadDrawable(CAMERA_SHOOT_IMAGE));
        }
        return drawable;
    }


    private StateListDrawable cameraSwitchButton() {
        // Filled the same way as the shoot button, using the switch images under their own cache
        // key.
        StateListDrawable drawable = this.getStateListDrawable(CAMERA_SWITCH_STATE_KEY);
        if (drawable.getCurrent() == null) {
            drawable.addState(new int[]{-android.R.attr.state_pressed}, this.loadDrawable(CAMERA_SWITCH_IMAGE));
            drawable.addState(new int[]{android.R.attr.state_pressed}, this.loadDrawable(CAMERA_SWITCH_PRESSED_IMAGE));
            drawable.addState(new int[]{android.R.attr.state_focused}, this.loadDrawable(CAMERA_SWITCH_PRESSED_IMAGE));
            drawable.addState(StateSet.WILD_CARD, this.loadDrawable(CAMERA_SWITCH_IMAGE));
        }
        return drawable;
    }


    private StateListDrawable cameraCloseButton() {
        StateListDrawable drawable = this.getStateListDrawable(CAMERA_CLOSE_STATE_KEY);
        // Fills the close button from the close images with three entries; no wildcard entry is
        // added here.
        if (drawable.getCurrent() == null) {
            drawable.addState(new int[]{-android.R.attr.state_pressed}, this.loadDrawable(CAMERA_CLOSE_IMAGE));
            drawable.addState(new int[]{android.R.attr.state_pressed}, this.loadDrawable(CAMERA_CLOSE_PRESSED_IMAGE));
            drawable.addState(new int[]{android.R.attr.state_focused}, this.loadDrawable(CAMERA_CLOSE_PRESSED_IMAGE));
        }
        return drawable;
    }


    private StateListDrawable okStateButton() {
        // Uses the shared button background images; reshootStateButton uses the same images under
        // another key, so the two buttons get separate StateListDrawable objects.
        StateListDrawable drawable = this.getStateListDrawable(OK_STATE_KEY);
        if (drawable.getCurrent() == null) {
            drawable.addState(new int[]{-android.R.attr.state_pressed}, this.loadDrawable(BUTTON_BG_IMAGE));
            drawable.addState(new int[]{android.R.attr.state_pressed}, this.loadDrawable(BUTTON_BG_PRESSED_IMAGE));
            drawable.addState(new int[]{android.R.attr.state_focused}, this.loadDrawable(BUTTON_BG_PRESSED_IMAGE));
            drawable.addState(StateSet.WILD_CARD, this.loadDrawable(BUTTON_BG_IMAGE));
        }
        return drawable;
    }

    private Drawable audioBackgroundDrawable() {
        // Each audio getter is a cache-backed lookup of one archive image; null means the entry is
        // missing or the archive could not be read.
        return this.loadDrawable(AUDIO_BACKGROUND_IMAGE);
    }

    private Drawable audioRecordDrawable() {
        return this.loadDrawable(AUDIO_RECORD_IMAGE);
    }

    private Drawable audioStopRecordDrawable() {
        return this.loadDrawable(AUDIO_STOP_RECORD_IMAGE);
    }

    private Drawable audioPlayDrawable() {
        return this.loadDrawable(AUDIO_PLAY_IMAGE);
    }

    private Drawable audioStopPlayDrawable() {
        return this.loadDrawable(AUDIO_STOP_PLAY_IMAGE);
    }

    private Drawable audioSaveDrawable() {
        return this.loadDrawable(AUDIO_SAVE_IMAGE);
    }

    public final Drawable okButtonDrawable() {
        // Public accessor for the OK image, using the same cache as the state lists.
        return this.loadDrawable(OK_BUTTON_IMAGE);
    }

    public final Drawable reshootButtonDrawable() {
        return this.loadDrawable(RESHOOT_BUTTON_IMAGE);
    }

    public final StateListDrawable reshootStateButton() {
        // Public counterpart of okStateButton with its own cache key, filled once from the button
        // background images.
        StateListDrawable drawable = this.getStateListDrawable(RESHOOT_STATE_KEY);
        if (drawable.getCurrent() == null) {
            drawable.addState(new int[]{-android.R.attr.state_pressed}, this.loadDrawable(BUTTON_BG_IMAGE));
            drawable.addState(new int[]{android.R.attr.state_pressed}, this.loadDrawable(BUTTON_BG_PRESSED_IMAGE));
            drawable.addState(new int[]{android.R.attr.state_focused}, this.loadDrawable(BUTTON_BG_PRESSED_IMAGE));
            drawable.addState(StateSet.WILD_CARD, this.loadDrawable(BUTTON_BG_IMAGE));
        }
        return drawable;
    }
}
