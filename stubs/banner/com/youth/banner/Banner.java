/* Stand-in for Banner 1.4.x (com.youth.banner), which the registry does not serve:
   an endless image carousel on a ViewPager (pages: last, 1..n, first), with auto play, a dot
   indicator (style 1; 0 = none; gravity 5 left, 6 centre, 7 right) and click/page listeners
   that get the position in the list given to update(). */
package com.youth.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private int bannerStyle = 1;
    private int delayTime = 2000;
    private int indicatorGravity = 6;
    private boolean isAutoPlay = true;
    private boolean isScroll = true;
    private int count, currentItem, lastPosition;
    private final List<Object> imageUrls = new ArrayList<>();
    private final List<View> imageViews = new ArrayList<>();
    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private ImageLoader imageLoader;
    private OnBannerListener listener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (count > 1 && isAutoPlay) {
                currentItem = currentItem % (count + 1) + 1;
                if (currentItem == 1) {
                    viewPager.setCurrentItem(currentItem, false);
                    post(task);
                } else {
                    viewPager.setCurrentItem(currentItem);
                    postDelayed(task, delayTime);
                }
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        // The library reads its XML attributes (delay, auto play, indicator sizes and drawables,
        // default image) in this constructor; this stub hands attrs only to FrameLayout, so they
        // change nothing.
        super(context, attrs);
        viewPager = new ViewPager(context) {
            @Override
            public boolean onInterceptTouchEvent(MotionEvent ev) {
                return isScroll && super.onInterceptTouchEvent(ev);
            }

            @Override
            public boolean onTouchEvent(MotionEvent ev) {
                return isScroll && super.onTouchEvent(ev);
            }
        };
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicator = new LinearLayout(context);
        int pad = dp(10);
        indicator.setPadding(pad, pad, pad, pad);
        addView(indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    private int dp(float v) {
        return (int) (v * getResources().getDisplayMetrics().density);
    }

    public Banner setBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        indicatorGravity = type;
        return this;
    }

    public Banner setBannerAnimation(Class<? extends ViewPager.PageTransformer> transformer) {
        // The library catches a failed instantiation and only logs it; this stub throws
        // IllegalArgumentException instead.
        try {
            viewPager.setPageTransformer(true, transformer.newInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Please set the PageTransformer class", e);
        }
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.isAutoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        pageChangeListener = onPageChangeListener;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.listener = listener;
        return this;
    }

    /** Replaces the images and shows them from the first one. */
    public void update(List<?> imageUrls) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        count = this.imageUrls.size();
        start();
    }

    private void start() {
        stopAutoPlay();
        imageViews.clear();
        indicator.removeAllViews();
        // With an empty list the library shows its default image; this stub shows no page and an
        // empty, hidden indicator.
        if (count > 0) {
            for (int i = 0; i <= count + 1; i++) {
                Object url = i == 0 ? imageUrls.get(count - 1) : i == count + 1 ? imageUrls.get(0) : imageUrls.get(i - 1);
                ImageView imageView = imageLoader != null ? imageLoader.createImageView(getContext()) : new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageViews.add(imageView);
                if (imageLoader != null) imageLoader.displayImage(getContext(), url, imageView);
            }
            // Any nonzero style draws dots here, while the library shows a number counter or
            // titles for its styles 2 to 5.
            if (bannerStyle != 0) {
                int size = dp(6);
                for (int i = 0; i < count; i++) {
                    View dot = new View(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                    lp.leftMargin = lp.rightMargin = dp(3);
                    dot.setBackground(dotDrawable(i == 0));
                    indicator.addView(dot, lp);
                }
            }
        }
        indicator.setGravity(indicatorGravity == 5 ? Gravity.START | Gravity.CENTER_VERTICAL
                : indicatorGravity == 7 ? Gravity.END | Gravity.CENTER_VERTICAL : Gravity.CENTER);
        indicator.setVisibility(bannerStyle != 0 && count > 1 ? VISIBLE : GONE);
        lastPosition = 0;
        currentItem = 1;
        viewPager.removeOnPageChangeListener(this);
        viewPager.setAdapter(new BannerPagerAdapter());
        viewPager.addOnPageChangeListener(this);
        if (count > 0) viewPager.setCurrentItem(1, false);
        isScroll = count > 1;
        if (isAutoPlay) startAutoPlay();
    }

    private static GradientDrawable dotDrawable(boolean selected) {
        GradientDrawable d = new GradientDrawable();
        d.setShape(GradientDrawable.OVAL);
        d.setColor(selected ? 0xffffffff : 0x88888888);
        return d;
    }

    public void startAutoPlay() {
        removeCallbacks(task);
        postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        removeCallbacks(task);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (isAutoPlay) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL || action == MotionEvent.ACTION_OUTSIDE) {
                startAutoPlay();
            } else if (action == MotionEvent.ACTION_DOWN) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /** Page index (with the two extra loop pages) to the index in the image list. */
    private int toRealPosition(int position) {
        int realPosition = (position - 1) % count;
        return realPosition < 0 ? realPosition + count : realPosition;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (pageChangeListener != null && count > 0) pageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        currentItem = position;
        if (count == 0) return;
        int real = toRealPosition(position);
        if (pageChangeListener != null) pageChangeListener.onPageSelected(real);
        if (bannerStyle != 0 && indicator.getChildCount() == count) {
            indicator.getChildAt(lastPosition).setBackground(dotDrawable(false));
            indicator.getChildAt(real).setBackground(dotDrawable(true));
            lastPosition = real;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (pageChangeListener != null) pageChangeListener.onPageScrollStateChanged(state);
        if (state == ViewPager.SCROLL_STATE_IDLE || state == ViewPager.SCROLL_STATE_DRAGGING) {
            if (currentItem == 0) viewPager.setCurrentItem(count, false);
            else if (currentItem == count + 1) viewPager.setCurrentItem(1, false);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = imageViews.get(position);
            if (view.getParent() instanceof ViewGroup) ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
            view.setOnClickListener(v -> {
                if (listener != null) listener.OnBannerClick(toRealPosition(position));
            });
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
