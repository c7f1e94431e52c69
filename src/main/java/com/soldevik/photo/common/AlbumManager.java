/*
 * Holds one media store scan as a lazily created singleton: every image as a PhotoItem, the images
 * grouped into FolderItems by bucket with an all-photos folder first, and the ordered list of
 * selected items. initManager must run before the lists are read, and finishInstance drops the
 * instance so the next getInstance starts empty. Static helpers decode downsampled bitmaps from
 * file paths, optionally reporting through a Handler, and turn bitmaps into JPEG bytes or PNG
 * Base64 strings. The static selectImageList carries confirmed images out after the instance is
 * gone.
 */
package com.soldevik.photo.common;

import android.content.ContentResolver;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Base64;

import com.soldevik.photo.model.FolderItem;
import com.soldevik.photo.model.PhotoItem;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相冊管理类
 */
public class AlbumManager {
    private static AlbumManager albumManager;
    private static final Uri sImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri sThumbnailUri = MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI;
    private List<FolderItem> folderItemList;
    private List<PhotoItem> photoItemList;
    private List<PhotoItem> selectedItems;

    /**
     * Widths in pixels for getThumbnailImageByPath: the minimum is the fallback for non-positive
     * widths and the maximum is used by getImageByPath.
     */
    public static final int THUMB_MIN_SIZE = 128;
    public static final int THUMB_MEDIUM_SIZE = 256;
    public static final int THUMB_MAX_SIZE = 512;

    /**
     * Written by AlbumActivity on confirm and cleared by initManager; being static, it survives
     * finishInstance.
     */
    public static List<String> selectImageList;

    /**
     * Created on the first call and kept until finishInstance.
     */
    public static AlbumManager getInstance() {
        if (albumManager == null)
            albumManager = new AlbumManager();
        return albumManager;
    }

    public static void finishInstance() {
        albumManager = null;
    }

    private AlbumManager() {
    }

    public void initManager(ContentResolver contentResolver) {
        selectImageList = null;
        getAllPhoto(contentResolver);
    }

    /**
     * Both getters create an empty list on first use so callers never get null; photoItemList, by
     * contrast, stays null until a scan finds images.
     */
    public List<PhotoItem> getSelectedItems() {
        if (selectedItems == null) {
            selectedItems = new ArrayList<PhotoItem>();
        }
        return selectedItems;
    }

    public List<FolderItem> getFolderItemList() {
        if (folderItemList == null) {
            folderItemList = new ArrayList<FolderItem>();
        }
        return folderItemList;
    }

    public List<PhotoItem> getPhotoItemList() {
        return photoItemList;
    }

    /**
     * Queries all images and groups them into folders by bucket.
     */
    private void getAllPhoto(ContentResolver contentResolver) {

        if (contentResolver == null) {
            return;
        }

        String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_ID,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME};

        // Newest modified first; rows are appended in cursor order, so every folder lists its
        // images newest first.
        String sortOder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        Cursor cursor = contentResolver.query(sImageUri, IMAGE_PROJECTION, null, null, sortOder);
        // With no cursor or no rows the folder list stays empty and photoItemList stays null.
        if (null == cursor || cursor.getCount() == 0) {
            if (null != cursor) {
                cursor.close();
            }
            return;
        }

        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
        int bucketIdIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
        int bucketNameIndex = cursor.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        photoItemList = new ArrayList<PhotoItem>();
        Map<String, FolderItem> cacheFolders = new HashMap<String, FolderItem>();

        while (cursor.moveToNext()) {
            String path = cursor.getString(dataIndex);
            String bucketId = cursor.getString(bucketIdIndex);
            String bucketName = cursor.getString(bucketNameIndex);

            PhotoItem photoItem = new PhotoItem(path);

            photoItemList.add(photoItem);

            FolderItem folderItem;
            // Folders are keyed by BUCKET_ID, so two folders with the same display name stay
            // separate; the first row of a bucket creates its FolderItem.
            if (cacheFolders.containsKey(bucketId)) {
                folderItem = cacheFolders.get(bucketId);
            } else {
                folderItem = new FolderItem(bucketId, bucketName);
                cacheFolders.put(bucketId, folderItem);
            }

            List<PhotoItem> childItems = folderItem.getChilds();
            childItems.add(photoItem);
        }
        cursor.close();

        // The all-photos folder shares the same PhotoItem objects as the bucket folders, so a
        // selection number set in one shows in the other; it is placed at index 0, and the bucket
        // folders follow in HashMap order, which is unspecified.
        FolderItem firstItem = new FolderItem("all_photo_folder", "所有照片");
        firstItem.getChilds().addAll(photoItemList);
        getFolderItemList().add(firstItem);
        getFolderItemList().addAll(cacheFolders.values());
    }

    @SuppressWarnings("unused")
    private Map<Integer, String> getThumbnailPhotoAsset(ContentResolver contentResolver) {

        String[] thumbnailProjection = {
                MediaStore.Images.Thumbnails.DATA, MediaStore.Images.Thumbnails.IMAGE_ID};

        Cursor cursor = contentResolver.query(sThumbnailUri, thumbnailProjection, null, null, null);
        if (null == cursor || cursor.getCount() == 0) {
            return null;
        }

        Map<Integer, String> thumbnailPhotos = null;

        int dataIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
        int imageIdIndex = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);

        thumbnailPhotos = new HashMap<Integer, String>();
        while (cursor.moveToNext()) {
            String data = cursor.getString(dataIndex);
            int imageId = cursor.getInt(imageIdIndex);
            thumbnailPhotos.put(imageId, data);
        }
        return thumbnailPhotos;
    }

    /**
     * Decodes on the calling thread, stores the bitmap in the item, then sends an empty message
     * with what 1; static synchronized methods share the class lock, so only one decode runs at a
     * time.
     */
    public static synchronized void getThumbnailImageAsyncByItem(PhotoItem item, int widthInDp,
                                                                 Handler handler) {
        String mPhotoPath = item.getmPhotoPath();
        Bitmap photo = getThumbnailImageByPath(mPhotoPath, widthInDp);
        item.setmThumbnailPhoto(photo);
        if (null != handler) {
            handler.sendEmptyMessage(1);
        }
    }

    public static synchronized void getThumbnailImageAsyncByPath(String mPhotoPath, int widthInDp,
                                                                 Handler handler) {
        // Without a handler nothing is decoded; the bitmap goes back in the message bundle under
        // "image" with what 2.
        if (null != handler) {
            Bitmap photo = getThumbnailImageByPath(mPhotoPath, widthInDp);

            Message message = new Message();
            message.what = 2;
            Bundle bundle = new Bundle();
            bundle.putParcelable("image", photo);
            message.setData(bundle);

            handler.sendMessage(message);
        }
    }

    public static synchronized Bitmap getThumbnailImageByPath(String filePath, int width) {
        if (width <= 0) {
            width = THUMB_MIN_SIZE;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass fills only outWidth and outHeight, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        options.inJustDecodeBounds = false; // reset to false to load the actual
        // bitmap (with pixels)

        int beWidth = 0;
        int beHeight = 0;

        // The larger integer ratio wins: a 4000x3000 image at width 512 gives 7 and 5, so
        // inSampleSize is 7, which BitmapFactory rounds down to 4, giving 1000x750; an image
        // narrower than width gives 0, which decodes at full size.
        beWidth = options.outWidth / width;
        beHeight = options.outHeight / width;

        options.inSampleSize = beWidth > beHeight ? beWidth : beHeight;
        // RGB_565 uses 2 bytes per pixel and drops alpha, halving memory against ARGB_8888.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        return BitmapFactory.decodeFile(filePath, options);
    }

    public static synchronized Bitmap getImageByPath(String filePath) {
        return getThumbnailImageByPath(filePath, THUMB_MAX_SIZE);
    }

    /**
     * Selecting appends the item numbered size+1; deselecting clears its number and moves every
     * later number down, so with A=1, B=2, C=3, removing B leaves C=2.
     */
    public void setSelectIamgeStatus(PhotoItem item, boolean isSelect) {
        if (isSelect) {
            item.setmSelectedNumber(getSelectedItems().size() + 1);
            getSelectedItems().add(item);
        } else {
            int cancelNum = item.getmSelectedNumber();
            item.setmSelectedNumber(0);
            getSelectedItems().remove(item);

            for (PhotoItem photoItem : getSelectedItems()) {
                int ord = photoItem.getmSelectedNumber();
                if (ord > cancelNum) {
                    photoItem.setmSelectedNumber(ord - 1);
                }
            }
        }
    }

    public static byte[] getBitmapByte(Bitmap btp) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 100 into an in-memory stream; the returned bytes are the whole
        // compressed image.
        btp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    public static Bitmap getBitmapFromByte(byte[] imgByte) {
        Bitmap bitmap = null;
        // Null input gives null, and so do bytes BitmapFactory cannot decode.
        if (imgByte != null) {
            bitmap = BitmapFactory.decodeByteArray(imgByte, 0, imgByte.length);
        }
        return bitmap;
    }

    public static String bitmap2Base64(Bitmap bitmap) {
        ByteArrayOutputStream bStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument is ignored; NO_WRAP keeps the Base64 text on
        // one line with no newlines.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bStream);
        return Base64.encodeToString(bStream.toByteArray(), Base64.NO_WRAP);
    }
}
