/*
 * Lists the album's folders, passes a tap on a folder or on cancel to the listeners given in
 * newInstance, and fills in folder previews in the background. onCreateView wires the views. Then
 * loadFolderPreview takes the folder list from the AlbumManager singleton and starts a thread that
 * decodes a medium thumbnail from each folder's first photo. It stores that thumbnail on both the
 * photo and the folder, then posts an adapter refresh back to the creating thread.
 */
package com.soldevik.photo.fragment;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldevik.photo.R;
import com.soldevik.photo.adapter.AlbumFoldersAdapter;
import com.soldevik.photo.common.AlbumInterfaceUtil;
import com.soldevik.photo.common.AlbumManager;
import com.soldevik.photo.model.FolderItem;
import com.soldevik.photo.model.PhotoItem;

import java.util.List;

/**
 * 相册文件夹展示列表
 * Use the {@link AlbumFoldersFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AlbumFoldersFragment extends Fragment {

    /**
     * Neither listener is null-checked when clicked, so both must be set before the view is shown.
     */
    private OnSelectFolderListener selectFolderListener;
    private AlbumInterfaceUtil.CancelListener cancelListener;
    /**
     * Assigned in loadFolderPreview. The adapter, the click handler and the preview thread all
     * read this same list, so a list position equals a row position.
     */
    private List<FolderItem> folderItemList;

    private ListView mListView;
    private AlbumFoldersAdapter mAdapter;
    private TextView mCancel;

    public void setCancelListener(AlbumInterfaceUtil.CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setSeleFolderListener(OnSelectFolderListener selectFolderListener) {
        this.selectFolderListener = selectFolderListener;
    }

    public static AlbumFoldersFragment newInstance(OnSelectFolderListener selectFolderListener, AlbumInterfaceUtil.CancelListener cancelListener) {
        AlbumFoldersFragment fragment = new AlbumFoldersFragment();
        fragment.setSeleFolderListener(selectFolderListener);
        fragment.setCancelListener(cancelListener);
        return fragment;
    }

    public AlbumFoldersFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_album_folders, container, false);
        mAdapter = new AlbumFoldersAdapter(getActivity());
        // On a new instance this list is still unset; loadFolderPreview replaces it before the
        // view is returned.
        mAdapter.setmItemList(folderItemList);
        mListView = (ListView) view.findViewById(R.id.folder_list);
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FolderItem item = folderItemList.get(position);
                selectFolderListener.onSelectFolder(item);
            }
        });
        mCancel = (TextView) view.findViewById(R.id.cancel_tv);
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel();
            }
        });

        // Must come after mAdapter is created, since it pushes the list into the adapter and
        // refreshes it.
        loadFolderPreview();
        return view;
    }

    private void loadFolderPreview(){
        AlbumManager albumManager = AlbumManager.getInstance();
        folderItemList = albumManager.getFolderItemList();
        mAdapter.setmItemList(folderItemList);
        mAdapter.notifyDataSetChanged();
        // A no-argument Handler binds to the calling thread's looper, so the posted refreshes run
        // on the thread that built the view rather than on the worker thread.
        final Handler handler = new Handler();
        new Thread(){
            @Override
            public void run() {
                for(final FolderItem folderItem : folderItemList){
                    // Folders whose first child is null are skipped: they get no preview and
                    // trigger no refresh.
                    PhotoItem item = folderItem.getFirstChild();
                    if(item != null){
                        Bitmap bitmap = AlbumManager.getThumbnailImageByPath(item.getmPhotoPath(), AlbumManager.THUMB_MEDIUM_SIZE);
                        item.setmThumbnailPhoto(bitmap);
                        folderItem.setmFolderPreview(bitmap);
                        // One refresh per decoded folder, so previews appear one by one instead of
                        // after the whole loop.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                mAdapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }
        }.start();
    }

    public interface OnSelectFolderListener {
        void onSelectFolder(FolderItem folderItem);
    }
}
