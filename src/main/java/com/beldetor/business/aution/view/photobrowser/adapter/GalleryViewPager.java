/*
 * Every touch goes to a GestureDetector before normal ViewPager dispatch, so swiping and paging
 * are unchanged. A confirmed single tap calls the registered listener with this pager and the page
 * that is current at that moment.
 */
package com.beldetor.business.aution.view.photobrowser.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 图片浏览翻页: a ViewPager that also reports single taps on the current page.
 */
public class GalleryViewPager extends ViewPager {

    public static class OnItemClickListener {
        public void onItemClick(android.view.View view, int position) {
        }
    }

    private OnItemClickListener itemClickListener;
    private final GestureDetector tapDetector;

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // onSingleTapConfirmed fires only once the double-tap timeout passes without a
                // second tap, so a double tap reports no click.
                if (itemClickListener != null) itemClickListener.onItemClick(GalleryViewPager.this, getCurrentItem());
                return true;
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The detector sees each event before any page child can consume it, so taps on page
        // content still count; its result is ignored so dispatch is not altered.
        tapDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}
