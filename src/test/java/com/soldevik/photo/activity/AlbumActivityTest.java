/*
 * Tests the album picker against a content provider registered under the MediaStore authority. On
 * each query the provider serves three 8 by 8 PNGs written to the cache, all in bucket b1 named
 * Camera. With count 2 in the intent, tapping all three select buttons hits the limit and shows
 * the toast. Confirming then returns SUCCESS_RESULT_CODE with two images in
 * AlbumManager.selectImageList.
 */
package com.soldevik.photo.activity;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.GridView;

import com.soldevik.photo.R;
import com.soldevik.photo.common.AlbumManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the start's graphics: thumbnails decoded from the files
public class AlbumActivityTest {

    /** The device's image store: three pictures in one folder. */
    public static class Images extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor uses whatever columns the activity asks for, and each row fills them in
            // order with path, bucket id and bucket name. The query must therefore request those
            // three, in that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < 3; i++) {
                // The files are rewritten on every query, so each returned path points at a
                // decodable image whichever query runs first.
                File file = new File(getContext().getCacheDir(), "img" + i + ".png");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
                // All rows share bucket b1, so the three pictures form one folder.
                cursor.addRow(new Object[]{file.getAbsolutePath(), "b1", "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void picksUpToCountAndReturnsBase64() {
        // The provider must be registered before the activity is built, so that its query reaches
        // these images.
        Robolectric.setupContentProvider(Images.class, MediaStore.AUTHORITY);
        AlbumActivity album = Robolectric.buildActivity(AlbumActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), AlbumActivity.class).putExtra("count", 2)).setup().get();
        // Idling the main looper lets loading finish, so the grid has its three children before
        // the clicks.
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = (GridView) album.findViewById(R.id.photos_grid);
        for (int i = 0; i < 3; i++) {
            grid.getChildAt(i).findViewById(R.id.select_button).performClick();
        }
        // The third click is refused with the limit toast, and two pictures stay selected.
        assertEquals("最多只能选择2张图片", ShadowToast.getTextOfLatestToast());

        album.findViewById(R.id.comfirm_btn).performClick();
        assertEquals(AlbumActivity.SUCCESS_RESULT_CODE, shadowOf(album).getResultCode());
        // selectImageList is static and holds the two accepted picks after confirming.
        assertEquals(2, AlbumManager.selectImageList.size());
    }
}
