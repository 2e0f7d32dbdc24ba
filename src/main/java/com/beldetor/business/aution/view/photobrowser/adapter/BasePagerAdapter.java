/*
 * Base PagerAdapter over a list of resource strings, one page per string, where each page view
 * also serves as its page key. instantiateItem is left to subclasses; this class counts and
 * removes pages and reports when a different page becomes primary.
 */
package com.beldetor.business.aution.view.photobrowser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片翻页适配器基类: one page per resource; tells the listener when another page becomes the
 * current one.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    public static class OnPageSelectedListener {
        public void onPageSelected(int position) {
        }
    }

    protected final Context context;
    protected final List<String> resources;
    private OnPageSelectedListener pageSelectedListener;
    /**
     * Starts at -1 so that the first primary page, even position 0, is reported.
     */
    private int currentPosition = -1;

    public BasePagerAdapter(Context context, List<String> resources) {
        this.context = context;
        this.resources = resources == null ? new ArrayList<String>() : resources;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.pageSelectedListener = listener;
    }

    @Override
    public void setPrimaryItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        super.setPrimaryItem(container, position, object);
        // ViewPager calls setPrimaryItem on many layout passes, so the listener fires only when
        // the position actually changes.
        if (currentPosition == position) return;
        currentPosition = position;
        if (pageSelectedListener != null) pageSelectedListener.onPageSelected(position);
    }

    @Override
    public int getCount() {
        return resources.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This holds only if subclasses return the page view itself from instantiateItem.
        return view == object;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
