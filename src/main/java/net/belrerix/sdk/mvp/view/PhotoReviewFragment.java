/*
 * Lets the user page through photos and delete the one shown, while a presenter does the file
 * work. The presenter is handed in through accept and returns the photo list through onItems,
 * which rebuilds the pager adapter; the delete button passes the current photo's path back through
 * presenter.onMessage. When the fragment is built with a path, onPrepare passes that path to the
 * presenter's onFail and then calls onDone. An empty list or the back button sends onRetry to the
 * host activity.
 */
package net.belrerix.sdk.mvp.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import net.belrerix.sdk.R;
import net.belrerix.sdk.callback.ResultListener;
import net.belrerix.sdk.callback.SignListener;
import net.belrerix.sdk.callback.SignatureCallback;
import net.belrerix.sdk.file.FileItem;
import net.belrerix.sdk.handwrite.BaseHandWriteFragment;
import net.belrerix.sdk.util.OSSLog;

public class PhotoReviewFragment extends BaseHandWriteFragment implements SignatureCallback {
    private ViewPager viewPager;
    private RelativeLayout backPressButton;
    private RelativeLayout footerLayout;

    private SignListener hostListener = null;
    private PhotoPagerAdapter pagerAdapter;
    private ResultListener presenter;

    /**
     * 有效的照片集合
     */
    private List<FileItem> photoItems = new ArrayList<>();
    /**
     * Index of the page shown; onPageSelected keeps it in step, and both delete and onItems use
     * it.
     */
    private int currentIndex = 0;

    private View rootView;

    private Button deleteButton;
    /**
     * Set only by the one-argument constructor; the no-argument constructor leaves it null, and
     * onPrepare then does nothing.
     */
    private String initialPath;

    public PhotoReviewFragment() {
    }

    @SuppressLint("ValidFragment")
    public PhotoReviewFragment(String path) {
        initialPath = path;
    }

    private void bindListeners() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OSSLog.d(PhotoReviewFragment.class.getSimpleName(), "onClick: 删除未保存的图片文件");
                // Guards against a list that is empty or shorter than the current index, e.g.
                // before onItems has run.
                if (currentIndex < photoItems.size()) {
                    presenter.onMessage(photoItems.get(currentIndex).getPath());
                }
            }
        });

        footerLayout.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches that reach the footer itself are consumed, so they are not passed to
                // views behind it or to its parent.
                return true;
            }
        });
    }

    @Override
    public void onError(String msg) {

    }

    /**
     * 列表数据加载结果
     *
     * @param objects
     */
    @Override
    public void onItems(List<FileItem> objects) {
        // With no photos left, the host is asked to retry instead of an empty pager being shown.
        if (objects.isEmpty()) {
            hostListener.onRetry();
        } else {
            photoItems = objects;

            // A new adapter is built for every list the presenter delivers.
            pagerAdapter = new PhotoPagerAdapter(getChildFragmentManager());
            pagerAdapter.setItems(photoItems);
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.notifyDataSetChanged();
            // Steps one page back, clamped at 0. Viewing index 3 when a new list arrives shows
            // index 2; index 1 or 0 shows 0 and resets currentIndex to 0. For other pages,
            // currentIndex keeps its old value until a page change reports the new one.
            int current = currentIndex - 1;
            if (current < 0) {
                current = 0;
            }
            if (current == 0) {
                currentIndex = 0;
            }
            viewPager.setCurrentItem(current, false);
        }
    }

    @Override
    public void accept(ResultListener presenter) {
        this.presenter = presenter;
    }

    /**
     * 准备工作
     */
    @Override
    public void onPrepare() {
        super.onPrepare();
        // The presenter must already be set through accept, since this runs from onViewCreated.
        if (!TextUtils.isEmpty(initialPath)) {
            presenter.onFail(initialPath);
            presenter.onDone();
        }
    }

    /**
     * 重置设置
     */
    @Override
    public void onReset() {
        super.onReset();

        // rootView must be set first; onViewCreated does that before it calls onReset.
        backPressButton = (RelativeLayout) rootView.findViewById(R.id.back_press);
        backPressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostListener.onRetry();
            }
        });
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPagerPhotoPreview);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        deleteButton = (Button) rootView.findViewById(R.id.btnDelete);
        footerLayout = (RelativeLayout) rootView.findViewById(R.id.rlFooter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof SignListener) {
            hostListener = (SignListener) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_review, container, false);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        hostListener = null;
    }

    /**
     * 绑定控件之后
     *
     * @param view
     * @param savedInstanceState
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 保存根视图
        rootView = view;

        onReset();

        onPrepare();

        // Listeners are bound last because deleteButton and footerLayout are found in onReset.
        bindListeners();
    }


}
