/*
 * Pages through the photos currently selected in the AlbumManager singleton, one full-size image
 * per page. A title gives the page number out of the total, and the confirm button shows the
 * count. onCreateView finds the views, builds the pager from the selection through loadPreview,
 * then attaches the page listener and the click handlers. Cancel, confirm and back are passed to
 * listeners given in newInstance; back passes 1, where AlbumSetsFragment passes 0.
 */
package com.soldevik.photo.fragment;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.soldevik.photo.R;
import com.soldevik.photo.common.AlbumInterfaceUtil;
import com.soldevik.photo.common.AlbumManager;
import com.soldevik.photo.model.PhotoItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 预览展示Fragment
 * Use the {@link AlbumPreviewFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AlbumPreviewFragment extends Fragment {

    /**
     * Supplied only through newInstance or the setters and invoked without null checks, so all
     * three must be set before the user can tap.
     */
    private AlbumInterfaceUtil.CancelListener cancelListener;
    private AlbumInterfaceUtil.ConfirmListener confirmListener;
    private AlbumInterfaceUtil.BackListener backListener;

    private ImageView mBack;
    private TextView mTitle;
    private TextView mCancel;
    private Button mConfirm;

    private ViewPager mViewPager;
    private MyPagerAdatper mAdapter;

    public void setCancelListener(AlbumInterfaceUtil.CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void setConfirmListener(AlbumInterfaceUtil.ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setBackListener(AlbumInterfaceUtil.BackListener backListener) {
        this.backListener = backListener;
    }

    public static AlbumPreviewFragment newInstance(AlbumInterfaceUtil.CancelListener cancelListener,
                                                   AlbumInterfaceUtil.ConfirmListener confirmListener,
                                                   AlbumInterfaceUtil.BackListener backListener) {
        AlbumPreviewFragment fragment = new AlbumPreviewFragment();
        fragment.setCancelListener(cancelListener);
        fragment.setConfirmListener(confirmListener);
        fragment.setBackListener(backListener);
        return fragment;
    }

    public AlbumPreviewFragment() {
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
        View view = inflater.inflate(R.layout.fragment_album_preview, container, false);

        mBack = (ImageView) view.findViewById(R.id.back_img);
        mTitle = (TextView) view.findViewById(R.id.title_tv);
        mCancel = (TextView) view.findViewById(R.id.cancel_tv);
        mConfirm = (Button) view.findViewById(R.id.comfirm_btn);
        mViewPager = (ViewPager) view.findViewById(R.id.preview_page);

        AlbumManager albumManager = AlbumManager.getInstance();
        List<PhotoItem> selectItemList = albumManager.getSelectedItems();
        // Depends on the view fields found above being non-null, so it must stay after the
        // findViewById calls.
        loadPreview(selectItemList);
        mViewPager.addOnPageChangeListener(listener);

        initEvent();

        return view;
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
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backListener.onBack(1);
            }
        });
    }

    /**
     * Can be called again to swap in a new list, but only after onCreateView has found mConfirm,
     * mTitle and mViewPager. The title always starts at page 1: with three photos the confirm text
     * is formatted with 3 and the title with 1 and 3.
     */
    public void loadPreview(List<PhotoItem> photoItems) {
        mConfirm.setText(getString(R.string.comfirm_count, photoItems.size()));
        mTitle.setText(getString(R.string.preview_title, 1, photoItems.size()));
        mAdapter = new MyPagerAdatper(photoItems, getActivity());
        mViewPager.setAdapter(mAdapter);
    }


    private ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Position is zero-based, hence the +1: on the second of three pages this formats 2
            // and 3. The total is reread from AlbumManager rather than taken from the list given
            // to loadPreview, so the two agree only while the selection is unchanged.
            mTitle.setText(getString(R.string.preview_title, position + 1, AlbumManager.getInstance().getSelectedItems().size()));
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Builds every page view up front and keeps them in viewList. The pager adds and removes these
     * same View objects instead of creating new ones.
     */
    private class MyPagerAdatper extends PagerAdapter {

        private List<View> viewList;
        private Context mContext;

        public MyPagerAdatper(List<PhotoItem> photoItems, Context context) {
            viewList = new ArrayList<>();
            mContext = context;
            setViewList(photoItems);
        }

        public void setViewList(List<PhotoItem> photoItems) {
            viewList.clear();
            if(photoItems != null){
                for (PhotoItem photoItem : photoItems) {
                    View view = View.inflate(mContext, R.layout.item_preview, null);
                    ImageView previewV = (ImageView) view.findViewById(R.id.preview_img);
                    // Takes whatever full bitmap the item holds at this moment. AlbumSetsFragment
                    // loads that bitmap on a background thread after selection, and a bitmap that
                    // arrives after this point is not applied to the page.
                    previewV.setImageBitmap(photoItem.getmPhoto());
                    viewList.add(view);
                }
            }

        }

        @Override
        public int getCount() {
            return viewList == null ? 0 : viewList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page View itself as the key, so an identity comparison
            // is enough.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(viewList.get(position));
            return viewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the pager; it stays in viewList and instantiateItem
            // re-adds it when the page returns.
            container.removeView(viewList.get(position));
        }
    }




    /**
     * Takes nothing from the Context, so callbacks come only from newInstance or the setters.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }
}
