/*
 * Shows one folder's photos in a grid, lets the user select up to a set number, and passes cancel,
 * confirm, preview and back to listeners given in newInstance. Thumbnails are requested on a
 * single-thread executor: the first 45 items when a folder loads, then the visible range each time
 * scrolling stops. A Handler refreshes the adapter on message 1. Selecting updates the
 * AlbumManager singleton's selection, toggles the preview and confirm buttons as the count moves
 * between zero and one, and queues a full-size decode that the preview screen later shows.
 */
package com.soldevik.photo.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldevik.photo.R;
import com.soldevik.photo.adapter.AlbumSetsAdapter;
import com.soldevik.photo.common.AlbumInterfaceUtil;
import com.soldevik.photo.common.AlbumManager;
import com.soldevik.photo.model.FolderItem;
import com.soldevik.photo.model.PhotoItem;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 相册片集展示列表
 * Use the {@link AlbumSetsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AlbumSetsFragment extends Fragment {

    private ImageView mBack;
    private TextView mTitle;
    private TextView mCancel;
    private TextView mPreview;
    private Button mConfirm;

    private GridView mGridView;
    private AlbumSetsAdapter mAdapter;

    /**
     * Both are set by newInstance before onCreateView, which loads mFolderItem once the views
     * exist.
     */
    private FolderItem mFolderItem;
    private List<PhotoItem> mPhotoItemList;
    private int mCanSelectCount;

    /**
     * Caps the first thumbnail batch: a folder of 30 photos loads all 30, and one of 100 loads
     * indices 0 to 44.
     */
    private static final int firstLoadCount = 45;

    public void setmFolderItem(FolderItem mFolderItem) {
        this.mFolderItem = mFolderItem;
    }

    public void setmCanSelectCount(int mCanSelectCount) {
        this.mCanSelectCount = mCanSelectCount;
    }

    private AlbumInterfaceUtil.CancelListener cancelListener;
    private AlbumInterfaceUtil.ConfirmListener confirmListener;
    private AlbumInterfaceUtil.BackListener backListener;
    private AlbumInterfaceUtil.PreviewListener previewListener;

    public void setCancelListener(AlbumInterfaceUtil.CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(AlbumInterfaceUtil.ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setBackListener(AlbumInterfaceUtil.BackListener backListener) {
        this.backListener = backListener;
    }

    public void setPreviewListener(AlbumInterfaceUtil.PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public static AlbumSetsFragment newInstance(int canSelectCount, FolderItem item,
                                                AlbumInterfaceUtil.CancelListener cancelListener,
                                                AlbumInterfaceUtil.ConfirmListener confirmListener,
                                                AlbumInterfaceUtil.BackListener backListener,
                                                AlbumInterfaceUtil.PreviewListener previewListener) {
        AlbumSetsFragment fragment = new AlbumSetsFragment();
        fragment.setmCanSelectCount(canSelectCount);
        fragment.setmFolderItem(item);
        fragment.setCancelListener(cancelListener);
        fragment.setConfirmListener(confirmListener);
        fragment.setBackListener(backListener);
        fragment.setPreviewListener(previewListener);
        return fragment;
    }

    public AlbumSetsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        // shutdown stops new tasks from being accepted but lets tasks already queued finish.
        executorService.shutdown();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_album_sets, container, false);
        init(view);
        initEvent();
        loadPhotos(mFolderItem);
        return view;
    }

    private void init(View view){
        mGridView = (GridView) view.findViewById(R.id.photos_grid);
        mAdapter = new AlbumSetsAdapter(getActivity(), selectImage, calculateItemLength());
        mGridView.setAdapter(mAdapter);
        mGridView.setOnScrollListener(scrollListener);

        mBack = (ImageView) view.findViewById(R.id.back_img);
        mTitle = (TextView) view.findViewById(R.id.title_tv);
        mCancel = (TextView) view.findViewById(R.id.cancel_tv);
        mPreview = (TextView) view.findViewById(R.id.preview_tv);
        mConfirm = (Button) view.findViewById(R.id.comfirm_btn);
        // Both start disabled; selectImage enables them when a tap takes the selection count from
        // zero to one.
        mPreview.setEnabled(false);
        mConfirm.setEnabled(false);
    }

    private void initEvent(){
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelListener.onCancel();
            }
        });
        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmListener.onConfirm();
            }
        });
        mPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previewListener.onPreview();
            }
        });
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListener.onBack(0);
            }
        });
    }

    /**
     * Side of one square cell: the screen width minus col+1 gaps, split over col columns with
     * integer division. At 1080 px wide, 4 columns and a gap of 8, this gives (1080 - 40) / 4 =
     * 260. col must be positive.
     */
    private int calculateItemLength(){
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int col = getResources().getInteger(R.integer.grid_view_col);
        int space = getResources().getInteger(R.integer.grid_view_space);
        return (metrics.widthPixels - (col + 1) * space) / col;
    }

    /**
     * Can be called again to switch folders: it scrolls back to the top, replaces the list and
     * title, and queues thumbnails for the first batch. A null folder leaves everything as it was.
     */
    public void loadPhotos(FolderItem folderItem) {
        if(folderItem != null){
            mGridView.smoothScrollToPositionFromTop(0, 0);
            String title = folderItem.getmFolderName();
            mTitle.setText(title);
            mPhotoItemList = folderItem.getChilds();
            mAdapter.setmItemList(mPhotoItemList);
            mAdapter.notifyDataSetChanged();

            int size = mPhotoItemList.size() < firstLoadCount ? mPhotoItemList.size() : firstLoadCount;
            asyncUpdatePhotos(0, size);
        }

    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if(msg.what == 1){
                mAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * first is a start index and size is an exclusive end index, not a count: scrolling passes
     * (40, 56) when items 40 to 55 are visible. The guard rejects negatives and bounds past the
     * list size, and when first > size the loop simply runs zero times.
     */
    private void asyncUpdatePhotos(final int first, final int size){
        if(mPhotoItemList != null && first >= 0 && size >= 0 && first <= mPhotoItemList.size() && size <= mPhotoItemList.size()){
            // Captured in a local so a queued task keeps iterating the folder it was queued for,
            // even if loadPhotos switches folders meanwhile.
            final List<PhotoItem> itemList = mPhotoItemList;
            executorService.execute(new Runnable() {
                @Override
                public void run() {
                    for(int i = first; i < size; i++){
                        PhotoItem item = itemList.get(i);
                        // Items that already carry a thumbnail are skipped, so scrolling back over
                        // loaded rows requests nothing new.
                        if(item.getmThumbnailPhoto() == null){
                            AlbumManager.getThumbnailImageAsyncByItem(item, AlbumManager.THUMB_MEDIUM_SIZE, handler);
                        }
                    }
                }
            });

        }
    }

    /**
     * One worker thread, so thumbnail batches and full-size decodes run one at a time in
     * submission order.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * Decodes the full image off the calling thread and stores it on the item for the preview
     * pager, which reads getmPhoto when it builds its pages.
     */
    private void asyncGetImage(final PhotoItem item){
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String path = item.getmPhotoPath();
                Bitmap bitmap = AlbumManager.getImageByPath(path);
                item.setmPhoto(bitmap);
            }
        });
    }

    private AlbumInterfaceUtil.ClickImageListener selectImage = new AlbumInterfaceUtil.ClickImageListener() {
        @Override
        public void onClickImage(PhotoItem photoItem) {
            AlbumManager albumManager = AlbumManager.getInstance();
            int selectCount = albumManager.getSelectedItems().size();
            // A photo counts as selected when its selected number is positive, so isSelect means
            // this tap selects it.
            boolean isSelect = photoItem.getmSelectedNumber() <= 0;

            // With a limit of 9 and 9 selected, tapping an unselected photo shows a centered toast
            // naming the limit and returns with nothing changed. Deselecting the only selected
            // photo disables both buttons, and selecting the first one enables them.
            if(isSelect && mCanSelectCount == selectCount){
                Toast toast = Toast.makeText(getActivity(), "最多只能选择" + mCanSelectCount + "张图片", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
                return;
            }else if(!isSelect && selectCount == 1){
                mPreview.setEnabled(false);
                mConfirm.setEnabled(false);
            }else if(isSelect && selectCount == 0){
                mPreview.setEnabled(true);
                mConfirm.setEnabled(true);
            }

            albumManager.setSelectIamgeStatus(photoItem, isSelect);
            mAdapter.notifyDataSetChanged();
            // Re-read after the change so the confirm text shows the new count, for example 3
            // after selecting a third photo.
            selectCount = albumManager.getSelectedItems().size();
            mConfirm.setText(getString(R.string.comfirm_count, selectCount));

            // Only a new selection queues a full-size decode; deselecting leaves the item's bitmap
            // as it is.
            if(isSelect){
                asyncGetImage(photoItem);
            }
        }
    };

    private AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Thumbnails are queued only once scrolling stops, for the final visible range rather
            // than on every scroll step; the +1 turns the last visible position into an exclusive
            // end.
            if(scrollState == SCROLL_STATE_IDLE){
                int begin = view.getFirstVisiblePosition();
                int end = view.getLastVisiblePosition() + 1;
                asyncUpdatePhotos(begin, end);
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        }
    };

}
