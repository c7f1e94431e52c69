/*
 * Feeds a list view with one row per FolderItem, showing its preview bitmap, its name and its
 * photo count formatted through R.string.photo_count. The list comes from setmItemList and is read
 * on every call, so a replaced list shows on the next redraw. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.soldevik.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevik.photo.R;
import com.soldevik.photo.model.FolderItem;

import java.util.List;

public class AlbumFoldersAdapter extends BaseAdapter {

    private Context mContext;
    private List<FolderItem> mItemList;

    class ViewHolder {
        ImageView folderImageView;
        TextView folderNameTextView;
        TextView folderSizeTextView;
    }

    public AlbumFoldersAdapter(Context context) {
        mContext = context;
    }

    public void setmItemList(List<FolderItem> itemList) {
        this.mItemList = itemList;
    }

    @Override
    public int getCount() {
        // A list that was never set counts as zero rows.
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public FolderItem getItem(int position) {
        // Returns null for a missing or empty list; on a non-empty list an out-of-range position
        // throws from List.get.
        return mItemList == null || mItemList.isEmpty() ? null : mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflation and view lookup happen once per new row; a recycled row gets its holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_album_folder, null);
            holder.folderImageView = (ImageView) convertView.findViewById(R.id.folder_preview);
            holder.folderNameTextView = (TextView) convertView.findViewById(R.id.folder_name);
            holder.folderSizeTextView = (TextView) convertView.findViewById(R.id.folder_size);
            convertView.setTag(holder);
        } else {
            holder = (AlbumFoldersAdapter.ViewHolder) convertView.getTag();
        }

        FolderItem item = getItem(position);
        // A null item leaves the recycled row showing its earlier content.
        if (item != null) {
            holder.folderImageView.setImageBitmap(item.getmFolderPreview());
            holder.folderNameTextView.setText(item.getmFolderName());
            holder.folderSizeTextView.setText(mContext.getString(R.string.photo_count, item.getmPhotoCount()));
        }
        return convertView;
    }
}
