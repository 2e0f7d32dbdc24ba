package com.beldetor.business.aution.view.xrefreshview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.view.xrefreshview.recyclerview.BaseRecyclerAdapter;

/**
 * 下拉刷新、上拉加载容器 around one content view (usually a RecyclerView).
 *
 * Pulling down at the top shows the XRefreshViewHeader; released past its height it refreshes
 * and calls onRefresh(true). Scrolling to the end of a RecyclerView, with pull-load on, loads
 * more and calls onLoadMore(silent). The page ends a refresh with stopRefresh() and a load with
 * stopLoadMore() (or stopLoadMore(hideFooter)), or marks the end of the data with
 * setLoadComplete(true). The load-more footer is the list
 * adapter's (BaseRecyclerAdapter) or the one given to setCustomFooterView.
 */
public class XRefreshView extends LinearLayout {

    /** Refresh listener: onRefresh(isPullDown) refresh, onLoadMore(isSilence) load more. */
    public static class SimpleXRefreshListener {
        public void onRefresh(boolean isPullDown) {
        }

        public void onLoadMore(boolean isSilence) {
        }
    }

    private final XRefreshViewHeader header;
    private final int headerHeight;
    private final int touchSlop;
    private View content;
    private View ownFooter;
    private SimpleXRefreshListener listener;

    private boolean pullLoadEnable;
    private boolean autoLoadMore = true;
    private boolean moveForHorizontal;
    private boolean releaseToLoadMore;
    private boolean recyclerViewPullUp;
    private boolean pullUpWhenLoadCompleted;
    private int pinnedTime = 1000;

    private boolean refreshing;
    private boolean loadingMore;
    private boolean loadComplete;

    private float downX, downY;
    private boolean dragging;
    private ValueAnimator headerAnimator;

    public XRefreshView(Context context) {
        this(context, null);
    }

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        header = new XRefreshViewHeader(context);
        headerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        addView(header, 0, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && child != header && child != ownFooter) findContent();
    }

    private void findContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != ownFooter) {
                if (content == child) return;
                content = child;
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                lp.height = 0;
                lp.weight = 1;
                child.setLayoutParams(lp);
                if (child instanceof RecyclerView) {
                    ((RecyclerView) child).addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                            // Auto load-more starts as soon as the end comes into view.
                            if (autoLoadMore && dy > 0 && !recyclerView.canScrollVertically(1)) tryLoadMore();
                        }

                        @Override
                        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                            // Otherwise it starts when a scroll stops at the end (release to load).
                            if (newState == RecyclerView.SCROLL_STATE_IDLE
                                    && recyclerView.canScrollVertically(-1) && !recyclerView.canScrollVertically(1)) tryLoadMore();
                        }
                    });
                }
                return;
            }
        }
    }

    // ---------------------------------------------------------------- settings

    public void setXRefreshViewListener(SimpleXRefreshListener listener) {
        this.listener = listener;
    }

    /** ms the refresh result stays shown before the header closes */
    public void setPinnedTime(int pinnedTime) {
        this.pinnedTime = pinnedTime;
    }

    /** true lets horizontal drags go to the content even when they start a little downwards */
    public void setMoveForHorizontal(boolean moveForHorizontal) {
        this.moveForHorizontal = moveForHorizontal;
    }

    public void setPullLoadEnable(boolean enable) {
        this.pullLoadEnable = enable;
        if (!enable) showFooter(false);
    }

    /** true loads more silently as the end comes into view; false waits for a scroll to stop there */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /** Release-to-load-more: loading starts when a drag ends at the bottom. */
    public void enableReleaseToLoadMore(boolean enable) {
        this.releaseToLoadMore = enable;
    }

    /** Whether the RecyclerView may be pulled up at its end (kept; this view does not overscroll). */
    public void enableRecyclerViewPullUp(boolean enable) {
        this.recyclerViewPullUp = enable;
    }

    /** Whether pulling up still loads after setLoadComplete(true). */
    public void enablePullUpWhenLoadCompleted(boolean enable) {
        this.pullUpWhenLoadCompleted = enable;
    }

    public View getHeaderView() {
        return header;
    }

    /** Load-more footer for content that is not a BaseRecyclerAdapter list; shown below it. */
    public void setCustomFooterView(View footer) {
        if (ownFooter != null) removeView(ownFooter);
        ownFooter = footer;
        if (footer != null) {
            if (footer.getParent() != null) ((android.view.ViewGroup) footer.getParent()).removeView(footer);
            addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            footer.setVisibility(GONE);
        }
    }

    // ---------------------------------------------------------------- refresh

    /** Starts a refresh as if pulled: the header opens and the listener is called. */
    public void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        header.setState(XRefreshViewHeader.STATE_REFRESHING, true);
        animateHeader(headerHeight, null);
        if (listener != null) listener.onRefresh(false);
    }

    /** Ends a refresh successfully. */
    public void stopRefresh() {
        stopRefresh(true);
    }

    public void stopRefresh(boolean success) {
        if (!refreshing) {
            if (headerHeight() > 0) animateHeader(0, null);
            return;
        }
        refreshing = false;
        header.setState(XRefreshViewHeader.STATE_COMPLETE, success);
        postDelayed(() -> {
            if (!refreshing) animateHeader(0, () -> header.setState(XRefreshViewHeader.STATE_NORMAL, true));
        }, Math.max(0, pinnedTime));
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    // ---------------------------------------------------------------- load more

    /** Ends a load: the footer goes back to its normal state. */
    public void stopLoadMore() {
        loadingMore = false;
        setFooterState(XRefreshViewFooter.STATE_NORMAL);
    }

    /** Ends a load; hideFooter true also hides the footer. */
    public void stopLoadMore(boolean hideFooter) {
        stopLoadMore();
        if (hideFooter) showFooter(false);
    }

    /** true: no more data, the footer says so and scrolling to the end loads nothing. */
    public void setLoadComplete(boolean complete) {
        loadComplete = complete;
        loadingMore = false;
        setFooterState(complete ? XRefreshViewFooter.STATE_COMPLETE : XRefreshViewFooter.STATE_NORMAL);
    }

    private void tryLoadMore() {
        if (!pullLoadEnable || loadingMore || refreshing || listener == null) return;
        if (loadComplete && !pullUpWhenLoadCompleted) return;
        if (loadComplete) loadComplete = false;
        loadingMore = true;
        showFooter(true);
        setFooterState(XRefreshViewFooter.STATE_LOADING);
        listener.onLoadMore(autoLoadMore);
    }

    private View footer() {
        if (content instanceof RecyclerView && ((RecyclerView) content).getAdapter() instanceof BaseRecyclerAdapter) {
            View footer = ((BaseRecyclerAdapter) ((RecyclerView) content).getAdapter()).getCustomLoadMoreView();
            if (footer != null) return footer;
        }
        return ownFooter;
    }

    private void setFooterState(int state) {
        View footer = footer();
        if (footer instanceof XRefreshViewFooter) ((XRefreshViewFooter) footer).setState(state);
    }

    private void showFooter(boolean show) {
        if (ownFooter != null && ownFooter == footer()) ownFooter.setVisibility(show ? VISIBLE : GONE);
    }

    // ---------------------------------------------------------------- pulling

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX, dy = ev.getY() - downY;
                if (moveForHorizontal && Math.abs(dx) > Math.abs(dy)) return false;
                if (!refreshing && dy > touchSlop && Math.abs(dy) > Math.abs(dx) && !contentCanScrollUp()) {
                    dragging = true;
                    downY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging) return super.onTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                int height = (int) Math.max(0, (ev.getY() - downY) / 2);
                setHeaderHeight(height);
                header.setState(height >= headerHeight ? XRefreshViewHeader.STATE_READY : XRefreshViewHeader.STATE_NORMAL, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (headerHeight() >= headerHeight) {
                    refreshing = true;
                    header.setState(XRefreshViewHeader.STATE_REFRESHING, true);
                    animateHeader(headerHeight, null);
                    if (listener != null) listener.onRefresh(true);
                } else {
                    animateHeader(0, null);
                }
                return true;
            default:
                return true;
        }
    }

    private boolean contentCanScrollUp() {
        return content != null && content.canScrollVertically(-1);
    }

    private int headerHeight() {
        return header.getLayoutParams().height;
    }

    private void setHeaderHeight(int height) {
        LayoutParams lp = (LayoutParams) header.getLayoutParams();
        lp.height = height;
        header.setLayoutParams(lp);
    }

    private void animateHeader(int target, final Runnable end) {
        if (headerAnimator != null) headerAnimator.cancel();
        headerAnimator = ValueAnimator.ofInt(headerHeight(), target);
        headerAnimator.setDuration(200);
        headerAnimator.addUpdateListener(animation -> setHeaderHeight((Integer) animation.getAnimatedValue()));
        if (end != null) {
            headerAnimator.addListener(new android.animation.AnimatorListenerAdapter() {
                private boolean canceled;

                @Override
                public void onAnimationCancel(android.animation.Animator animation) {
                    canceled = true;
                }

                @Override
                public void onAnimationEnd(android.animation.Animator animation) {
                    if (!canceled) end.run();
                }
            });
        }
        headerAnimator.start();
    }
}
