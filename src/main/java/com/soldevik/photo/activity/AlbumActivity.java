/*
 * Runs a photo picker: it reads a selection limit from the launching intent, has AlbumManager scan
 * the device images, and switches three fragments in one container: the folder list, the photo
 * grid of a folder, and a preview of the selection. Each load method hides every fragment created
 * so far, adds the target on first use and shows it, all in one transaction. The listener fields
 * passed to the fragments route cancel, confirm, back and preview events back to these load
 * methods. Confirm stores the selected photos as Base64 strings in AlbumManager.selectImageList
 * and finishes with SUCCESS_RESULT_CODE. Cancel and the back key drop the manager singleton and
 * finish with CANCEL_RESULT_CODE.
 */
package com.soldevik.photo.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;

import com.soldevik.photo.R;
import com.soldevik.photo.common.AlbumInterfaceUtil;
import com.soldevik.photo.common.AlbumManager;
import com.soldevik.photo.fragment.AlbumFoldersFragment;
import com.soldevik.photo.fragment.AlbumPreviewFragment;
import com.soldevik.photo.fragment.AlbumSetsFragment;
import com.soldevik.photo.model.FolderItem;
import com.soldevik.photo.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {


    /**
     * On success the caller reads the images from the static AlbumManager.selectImageList, because
     * setResult here passes no data Intent.
     */
    public static final int SUCCESS_RESULT_CODE = 1013;
    public static final int CANCEL_RESULT_CODE = 0;

    /**
     * Tells loadAlbumSets why it is called: Init creates the grid fragment, Folder reloads it with
     * a chosen folder, and Back only shows it again.
     */
    private enum LoadSetsEnum {
        Init, Back, Folder
    }

    private FragmentManager mFragmentManager;
    /**
     * Maximum number of photos the user may pick, taken from the "count" extra with a default of 3
     * and handed to the grid fragment.
     */
    private int mCanSelectCount;
    private AlbumFoldersFragment mAlbumFolders;
    private AlbumSetsFragment mAlbumSets;
    private AlbumPreviewFragment mAlbumPreview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        mCanSelectCount = getIntent().getIntExtra("count", 3);
        mFragmentManager = getFragmentManager();
        // initManager clears the last result and scans the media store, so it must run before the
        // folder list is read below.
        AlbumManager.getInstance().initManager(this.getContentResolver());
        // The list stays empty when the scan finds no images, and then no fragment is shown; index
        // 0 is the all-photos folder the scan puts first.
        if (AlbumManager.getInstance().getFolderItemList().size() > 0) {
            loadAlbumSets(AlbumManager.getInstance().getFolderItemList().get(0), LoadSetsEnum.Init);
        }
    }

    private AlbumInterfaceUtil.CancelListener cancelListener = new AlbumInterfaceUtil.CancelListener() {

        @Override
        public void onCancel() {
            cancelAndClose();
        }
    };

    private AlbumInterfaceUtil.ConfirmListener confirmListener = new AlbumInterfaceUtil.ConfirmListener() {

        @Override
        public void onConfirm() {

            /**
             * convert each bitmap to base64 string
             */
            List<PhotoItem> selectItemList = AlbumManager.getInstance().getSelectedItems();
            List<String> iamgeList = new ArrayList<>();
            for (PhotoItem item : selectItemList) {
                Bitmap image = item.getmPhoto();
                // A photo with no full bitmap loaded is decoded from its path, downsampled to
                // about THUMB_MAX_SIZE pixels wide, before PNG Base64 encoding.
                if (image == null) image = AlbumManager.getImageByPath(item.getmPhotoPath());
                iamgeList.add(AlbumManager.bitmap2Base64(image));
            }


            // The list is stored before finishInstance drops the singleton; the field is static,
            // so it outlives the dropped instance.
            AlbumManager.selectImageList = iamgeList;
            AlbumManager.finishInstance();
            AlbumActivity.this.setResult(SUCCESS_RESULT_CODE);
            AlbumActivity.this.finish();
        }
    };

    private AlbumInterfaceUtil.BackListener backListener = new AlbumInterfaceUtil.BackListener() {

        @Override
        public void onBack(int type) {
            // Type 0 opens the folder list and type 1 returns to the photo grid without reloading
            // it; other values do nothing.
            if (type == 0) {
                loadAlbumFolders();
            } else if (type == 1) {
                loadAlbumSets(null, LoadSetsEnum.Back);
            }
        }
    };

    private AlbumInterfaceUtil.PreviewListener previewListener = new AlbumInterfaceUtil.PreviewListener() {

        @Override
        public void onPreview() {
            loadPreview();
        }
    };

    private void loadAlbumSets(FolderItem item, LoadSetsEnum type) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Hiding everything first in the same transaction leaves only the fragment shown at the
        // end visible.
        hideFragment(transaction);
        switch (type) {
            case Init:
                if (mAlbumSets == null) {
                    mAlbumSets = AlbumSetsFragment.newInstance(mCanSelectCount, item, cancelListener, confirmListener,
                            backListener, previewListener);
                    transaction.add(R.id.main_content, mAlbumSets);
                }

                break;
            case Folder:
                // Relies on the grid fragment created by the Init call in onCreate.
                mAlbumSets.loadPhotos(item);
                break;
            default:
                break;
        }

        transaction.show(mAlbumSets).commit();
    }

    private void loadAlbumFolders() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragment(transaction);

        // Fragments are created once and then only hidden and shown, so each keeps its state
        // between switches.
        if (mAlbumFolders == null) {
            mAlbumFolders = AlbumFoldersFragment.newInstance(new AlbumFoldersFragment.OnSelectFolderListener() {

                @Override
                public void onSelectFolder(FolderItem item) {
                    loadAlbumSets(item, LoadSetsEnum.Folder);
                }
            }, cancelListener);
            transaction.add(R.id.main_content, mAlbumFolders);
        }

        transaction.show(mAlbumFolders).commit();
    }

    private void loadPreview() {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        hideFragment(transaction);

        // A new preview fragment gets no selection here; on later visits the current selection is
        // pushed in before it is shown.
        if (mAlbumPreview == null) {
            mAlbumPreview = AlbumPreviewFragment.newInstance(cancelListener, confirmListener, backListener);
            transaction.add(R.id.main_content, mAlbumPreview);
        } else {
            mAlbumPreview.loadPreview(AlbumManager.getInstance().getSelectedItems());
        }

        transaction.show(mAlbumPreview).commit();
    }

    private void hideFragment(FragmentTransaction transaction) {
        if (mAlbumPreview != null) {
            transaction.hide(mAlbumPreview);
        }

        if (mAlbumFolders != null) {
            transaction.hide(mAlbumFolders);
        }

        if (mAlbumSets != null) {
            transaction.hide(mAlbumSets);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag = false;
        // Back closes the whole picker whichever fragment is visible; returning true stops the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            cancelAndClose();
            flag = true;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }


    /**
     * Dropping the singleton discards the scan and the selection, so the next getInstance starts
     * empty.
     */
    private void cancelAndClose() {
        AlbumManager.finishInstance();
        setResult(CANCEL_RESULT_CODE);
        finish();
    }

}
