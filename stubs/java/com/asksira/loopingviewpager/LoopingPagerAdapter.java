// Stand-in for LoopingViewPager's adapter: when infinite, pages 0 and size+1 repeat the last and first items around pages 1..size.
package com.asksira.loopingviewpager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class LoopingPagerAdapter<T> extends PagerAdapter {

    private final List<T> itemList;
    private final boolean isInfinite;

    public LoopingPagerAdapter(List<T> itemList, boolean isInfinite) {
        this.itemList = itemList;
        this.isInfinite = isInfinite;
    }

    /** Makes the view of a page; the pager adds it to container. */
    protected abstract View inflateView(int viewType, ViewGroup container, int listPosition);

    /** Shows item listPosition of the list in a page's view. */
    protected abstract void bindView(View convertView, int listPosition, int viewType);

    @Override
    public int getCount() {
        return isInfinite && !itemList.isEmpty() ? itemList.size() + 2 : itemList.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        int listPosition = getListPosition(position);
        View view = inflateView(0, container, listPosition);
        bindView(view, listPosition, 0);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    /** Every page is made again on notifyDataSetChanged, so it shows the list's current items. */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private int getListPosition(int position) {
        if (!isInfinite) return position;
        if (position == 0) return itemList.size() - 1;
        if (position == itemList.size() + 1) return 0;
        return position - 1;
    }
}
