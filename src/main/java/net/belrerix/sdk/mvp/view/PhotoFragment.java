/*
 * Shows one photo on a full page. newInstance stores the file path in the fragment arguments under
 * "path", onCreate reads it back, and onViewCreated decodes that file into the image view. Because
 * the path is kept in the arguments, the system can rebuild the fragment with the same photo.
 */
package net.belrerix.sdk.mvp.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import net.belrerix.sdk.R;
import net.belrerix.sdk.handwrite.BaseHandWriteFragment;

public class PhotoFragment extends BaseHandWriteFragment {
    private String photoPath;

    public static PhotoFragment newInstance(String photoPath) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle args = new Bundle();
        args.putString("path", photoPath);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            photoPath = getArguments().getString("path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no path the image view is left empty; a file that cannot be decoded gives a null
        // bitmap, which also leaves it empty.
        if (photoPath != null) {
            ImageView ivPhoto = (ImageView) view.findViewById(R.id.ivImagePreview);
            Bitmap photo = BitmapFactory.decodeFile(photoPath);
            ivPhoto.setImageBitmap(photo);
        }
    }

}
