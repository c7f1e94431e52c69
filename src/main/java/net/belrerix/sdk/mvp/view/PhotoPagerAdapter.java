/*
 * Feeds a ViewPager with one PhotoFragment per FileItem, built from that item's path each time the
 * pager asks for a page. setItems must be called before the pager asks for the count. The page
 * that the pager marks as primary is kept in currentFragment.
 */
package net.belrerix.sdk.mvp.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

import net.belrerix.sdk.file.FileItem;

public class PhotoPagerAdapter extends FragmentStatePagerAdapter {
    private List<FileItem> photoItems;
    private PhotoFragment currentFragment;

    public PhotoPagerAdapter(FragmentManager supportFragmentManager) {
        super(supportFragmentManager);
    }

    public void setItems(List<FileItem> photoItems) {
        this.photoItems = photoItems;
    }

    /**
     * @return The number of views available.
     */
    @Override
    public int getCount() {
        return photoItems.size();
    }

    /**
     * Return the Fragment associated with a specified position.
     *
     * @param position
     */
    @Override
    public Fragment getItem(int position) {
        return PhotoFragment.newInstance(photoItems.get(position).getPath());
    }

    /**
     * 记录当前Fragment
     *
     * @param container
     * @param position
     * @param object
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // The cast holds because getItem only creates PhotoFragment pages.
        currentFragment = (PhotoFragment) object;
        super.setPrimaryItem(container, position, object);
    }
}
