/*
 * Shows captured pictures, held as Base64 strings, in a RecyclerView: each row inflates the item
 * layout and puts the bitmap decoded from the string at its position into that row's ImageView.
 */
package com.soldevik.mobile.ca.wztca;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soldevik.mobile.ca.R;
import com.soldevik.mobile.ca.utils.BitmapUtil;

import java.util.List;

/**
 * 现场拍照图片适配器
 */
public class CapturePictureAdapter extends RecyclerView.Adapter<CapturePictureAdapter.CaptureViewHolder> {

    /**
     * Must be set through setPictureList before the RecyclerView asks for the item count, because
     * getItemCount and onBindViewHolder read it with no null check.
     */
    private List<String> pictureList;

    public void setPictureList(List<String> pictureList) {
        this.pictureList = pictureList;
    }

    @Override
    public void onBindViewHolder(CaptureViewHolder holder, int position) {
        String base64 = pictureList.get(position);
        // The string is decoded on every bind, so a row that scrolls back into view decodes its
        // picture again.
        holder.imageView.setImageBitmap(BitmapUtil.getBitmapFromBase64(base64));
    }

    @Override
    public CaptureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_capture_picture, parent, false);
        return new CaptureViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return pictureList.size();
    }

    public static class CaptureViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageView;

        public CaptureViewHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.iv_capture_picture);
        }
    }
}
