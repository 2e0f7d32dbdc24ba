/* Stand-in for SmartRefreshLayout 1.1.x (com.scwang.smartrefresh.layout), which the registry does not serve:
   a layout that hosts one content view under a refresh header. Pulling the content down past the
   header height and releasing it, or autoRefresh(), enters Refreshing and calls the OnRefreshListener;
   finishRefresh() hides the header again and returns to None. Over-scroll bounce and load-more
   footers are not kept (the code loads more through its adapters). */
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Pull gestures reach this layout only through onInterceptTouchEvent and onTouchEvent. The library
 * also takes part in nested scrolling, as both parent and child. Here, nested-scroll events from
 * the content are not handled, so a pull that arrives only as nested scroll moves nothing.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final float DRAG_RATE = 0.5f, MAX_DRAG_RATE = 2.5f;
    private static DefaultRefreshHeaderCreator sHeaderCreator;

    private RefreshHeader mRefreshHeader;
    private View mRefreshContent;
    private RefreshState mState = RefreshState.None;
    private OnRefreshListener mRefreshListener;
    private boolean mEnableOverScrollBounce = true;
    private boolean mHeaderInitialized, mDragging, mAutoPending;
    private int mSpinner, mHeaderHeight;
    private float mTouchX, mTouchY;
    private long mLastOpenTime;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private final RefreshKernel mKernel = () -> this;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
    }

    /** Header maker for every layout that declares no header child (set once, in the Application). */
    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findChildren();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findChildren();
        if (mRefreshHeader == null) {
            // When no creator is set, the header is the plain text view below rather than the
            // library's own default header. It has a fixed 60 dp height and empty motion
            // callbacks.
            mRefreshHeader = sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this) : new DefaultHeader(getContext());
            View header = mRefreshHeader.getView();
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            addView(header, 0, lp instanceof MarginLayoutParams ? lp : new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimator != null) mAnimator.cancel();
        mAutoPending = false;
        moveSpinner(0, false);
        setState(RefreshState.None);
    }

    private void findChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader) {
                if (mRefreshHeader == null) mRefreshHeader = (RefreshHeader) child;
            } else if (mRefreshContent == null) {
                mRefreshContent = child;
            }
        }
    }

    private View headerView() {
        return mRefreshHeader == null ? null : mRefreshHeader.getView();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0, h = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child == headerView()) {
                LayoutParams lp = child.getLayoutParams();
                int hs = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width), hs);
                if (!mHeaderInitialized) {
                    if (child.getMeasuredHeight() > 0) mHeaderHeight = child.getMeasuredHeight();
                    mHeaderInitialized = true;
                    mRefreshHeader.onInitialized(mKernel, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
                }
            } else {
                measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                w = Math.max(w, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                h = Math.max(h, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }
        }
        setMeasuredDimension(resolveSize(w + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(h + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int pl = getPaddingLeft(), pt = getPaddingTop();
        View header = headerView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            if (child == header) {
                int top = isTranslateHeader() ? pt - child.getMeasuredHeight() : pt;
                child.layout(pl, top, pl + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            } else {
                MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
                int left = pl + lp.leftMargin, top = pt + lp.topMargin;
                child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            }
        }
    }

    private boolean isTranslateHeader() {
        return mRefreshHeader == null || mRefreshHeader.getSpinnerStyle() == SpinnerStyle.Translate;
    }

    // ---- spinner (how far the content is pulled down) ----

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        if (mRefreshContent != null) mRefreshContent.setTranslationY(spinner);
        View header = headerView();
        if (header != null) {
            if (isTranslateHeader()) header.setTranslationY(spinner);
            mRefreshHeader.onMoving(dragging, spinner / (float) mHeaderHeight, spinner, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
        }
    }

    private void animateSpinner(int to, final Runnable end) {
        if (mAnimator != null) mAnimator.cancel();
        mAnimator = null;
        if (!isAttachedToWindow() || mSpinner == to) {
            moveSpinner(to, false);
            if (end != null) end.run();
            return;
        }
        final ValueAnimator animator = ValueAnimator.ofInt(mSpinner, to).setDuration(300);
        animator.addUpdateListener(a -> moveSpinner((Integer) a.getAnimatedValue(), false));
        animator.addListener(new AnimatorListenerAdapter() {
            boolean cancelled;

            @Override
            public void onAnimationCancel(Animator animation) {
                cancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mAnimator == animator) mAnimator = null;
                if (!cancelled && end != null) end.run();
            }
        });
        mAnimator = animator;
        animator.start();
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) return;
        mState = state;
        if (mRefreshHeader != null) mRefreshHeader.onStateChanged(this, old, state);
    }

    private void startRefresh() {
        animateSpinner(mHeaderHeight, null);
        mLastOpenTime = System.currentTimeMillis();
        setState(RefreshState.Refreshing);
        if (mRefreshListener != null) mRefreshListener.onRefresh(this);
        if (mRefreshHeader != null) mRefreshHeader.onStartAnimator(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
    }

    // ---- touch ----

    /** True when the content (or the scrolling view under the touch) can still scroll up. */
    private static boolean canChildScrollUp(View view, float x, float y) {
        if (view.canScrollVertically(-1)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                float cx = x + group.getScrollX() - child.getLeft(), cy = y + group.getScrollY() - child.getTop();
                if (child.getVisibility() == VISIBLE && cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()) {
                    return canChildScrollUp(child, cx, cy);
                }
            }
        }
        return false;
    }

    private boolean startDrag(MotionEvent ev) {
        float dx = ev.getX() - mTouchX, dy = ev.getY() - mTouchY;
        if (!isEnabled() || mState != RefreshState.None || mRefreshContent == null) return false;
        if (dy > mTouchSlop && Math.abs(dy) > Math.abs(dx)
                && !canChildScrollUp(mRefreshContent, ev.getX() - mRefreshContent.getLeft(), ev.getY() - mRefreshContent.getTop())) {
            mDragging = true;
            mTouchY += mTouchSlop;
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return mDragging;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) startDrag(ev);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mTouchX = ev.getX();
                mTouchY = ev.getY();
                return isEnabled();
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && !startDrag(ev)) return true;
                // The pull grows linearly at DRAG_RATE and stops hard at MAX_DRAG_RATE header
                // heights. The library instead damps the pull, so it slows as it nears the
                // maximum. For example, with a 100 px header and the finger 600 px below the
                // adjusted start, 600 × 0.5 = 300 is cut to 250 here.
                int spinner = (int) Math.min(Math.max(0, ev.getY() - mTouchY) * DRAG_RATE, mHeaderHeight * MAX_DRAG_RATE);
                setState(spinner >= mHeaderHeight ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                moveSpinner(spinner, true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) return false;
                mDragging = false;
                if (mState == RefreshState.ReleaseToRefresh) {
                    setState(RefreshState.RefreshReleased);
                    if (mRefreshHeader != null) mRefreshHeader.onReleased(this, mHeaderHeight, (int) (mHeaderHeight * MAX_DRAG_RATE));
                    startRefresh();
                } else {
                    setState(RefreshState.PullDownCanceled);
                    animateSpinner(0, () -> setState(RefreshState.None));
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return mState;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    /** Kept as a setting only: this stand-in has no over-scroll bounce. */
    @Override
    public SmartRefreshLayout setEnableOverScrollBounce(boolean enabled) {
        mEnableOverScrollBounce = enabled;
        return this;
    }

    /** Right away once on screen, otherwise 400 ms later (after attach). */
    @Override
    public boolean autoRefresh() {
        return autoRefresh(isAttachedToWindow() ? 0 : 400);
    }

    @Override
    public boolean autoRefresh(int delayed) {
        if (mState != RefreshState.None || mAutoPending || !isEnabled()) return false;
        Runnable runnable = () -> {
            mAutoPending = false;
            if (mState != RefreshState.None) return;
            // The state passes straight through PullDownToRefresh, ReleaseToRefresh and
            // RefreshReleased with no pull animation. startRefresh then calls the listener at once
            // while the header is still sliding open. The library animates the header open before
            // it enters Refreshing.
            setState(RefreshState.PullDownToRefresh);
            setState(RefreshState.ReleaseToRefresh);
            setState(RefreshState.RefreshReleased);
            startRefresh();
        };
        if (delayed > 0) {
            mAutoPending = true;
            postDelayed(runnable, delayed);
        } else {
            runnable.run();
        }
        return true;
    }

    /** Finishes at least 300 ms after the refresh started. */
    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(Math.min(Math.max(0, 300 - (int) (System.currentTimeMillis() - mLastOpenTime)), 300));
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        postDelayed(() -> {
            if (mState != RefreshState.Refreshing) return;
            int stay = mRefreshHeader != null ? mRefreshHeader.onFinish(this, true) : 0;
            setState(RefreshState.RefreshFinish);
            postDelayed(() -> animateSpinner(0, () -> {
                if (mState == RefreshState.RefreshFinish) setState(RefreshState.None);
            }), Math.max(stay, 0));
        }, delayed <= 0 ? 1 : delayed);
        return this;
    }

    /** Header used when no creator is set: one line of text that follows the state. */
    private static class DefaultHeader extends TextView implements RefreshHeader {
        DefaultHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setHeight((int) (60 * context.getResources().getDisplayMetrics().density));
            setText("下拉可以刷新");
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
            if (colors.length > 0) setBackgroundColor(colors[0]);
        }

        @Override
        public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        }

        @Override
        public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public int onFinish(RefreshLayout refreshLayout, boolean success) {
            setText(success ? "刷新完成" : "刷新失败");
            return 500;
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
            if (newState == RefreshState.PullDownToRefresh) setText("下拉可以刷新");
            else if (newState == RefreshState.ReleaseToRefresh) setText("释放立即刷新");
            else if (newState == RefreshState.Refreshing) setText("正在刷新...");
        }
    }
}
