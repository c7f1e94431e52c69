/*
 * Feeds a grid with one square cell per PhotoItem, mSquareLength pixels on each side, showing the
 * thumbnail or a placeholder and a select button. A click on the button hands the item to the
 * ClickImageListener; the adapter changes no selection state itself. The button's background and
 * text come from the item's selection number, so cells must be redrawn after the selection changes
 * to show the new numbers.
 */
package com.soldevik.photo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.soldevik.photo.R;
import com.soldevik.photo.common.AlbumInterfaceUtil;
import com.soldevik.photo.model.PhotoItem;

import java.util.List;

public class AlbumSetsAdapter extends BaseAdapter {

    private Context mContext;
    private List<PhotoItem> mItemList;
    private AlbumInterfaceUtil.ClickImageListener selectImage;
    /**
     * Side length in pixels applied to both width and height of every cell.
     */
    private int mSquareLength;

    class ViewHolder {
        ImageView photoView;
        Button selectButton;
    }

    public void setmItemList(List<PhotoItem> mItemList) {
        this.mItemList = mItemList;
    }

    public AlbumSetsAdapter(Context context, AlbumInterfaceUtil.ClickImageListener selectImage, int squareLength) {
        this.mContext = context;
        this.selectImage = selectImage;
        this.mSquareLength = squareLength;
    }

    @Override
    public int getCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    @Override
    public PhotoItem getItem(int position) {
        return mItemList == null || mItemList.isEmpty() ? null : mItemList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(mContext, R.layout.item_album, null);
            holder.photoView = (ImageView) convertView.findViewById(R.id.photo_image);
            holder.selectButton = (Button) convertView.findViewById(R.id.select_button);
            convertView.setTag(holder);
            // A view inflated with a null parent has no layout params, so new ones are made;
            // sizing is done only at inflation, since recycled cells keep theirs.
            ViewGroup.LayoutParams p = convertView.getLayoutParams();
            if (p == null) {
                p = new ViewGroup.LayoutParams(mSquareLength, mSquareLength);
            } else {
                p.height = mSquareLength;
                p.width = mSquareLength;
            }
            convertView.setLayoutParams(p);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final PhotoItem item = getItem(position);
        if (item != null) {
            // The listener is replaced on every bind, so a recycled cell reports the item now at
            // its position rather than the one it showed before.
            holder.selectButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (selectImage != null) {
                        selectImage.onClickImage(item);
                    }
                }
            });

            // Thumbnails are filled in later by AlbumManager.getThumbnailImageAsyncByItem; until
            // then the placeholder is shown.
            if (item.getmThumbnailPhoto() == null) {
                holder.photoView.setImageResource(R.drawable.no_picture);
            } else {
                holder.photoView.setImageBitmap(item.getmThumbnailPhoto());
            }

            // Number 0 means not selected; any other value is the 1-based order of picking shown
            // on the button, so the third photo picked shows "3".
            if (item.getmSelectedNumber() == 0) {
                holder.selectButton.setBackground(mContext.getResources().getDrawable(R.drawable.unselect));
                holder.selectButton.setText("");
            } else {
                holder.selectButton.setBackground(mContext.getResources().getDrawable(R.drawable.select));
                holder.selectButton.setText(Integer.toString(item.getmSelectedNumber()));
            }
        }
        return convertView;
    }
}
