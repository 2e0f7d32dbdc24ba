/* Stand-in for BadgeView 1.1.x (q.rorbin.badgeview), which the registry does not serve:
   a badge (coloured round label with white text) drawn in the target view's overlay at the
   chosen corner; hide() takes it away until text is set again. */
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {
    private View mTarget;
    private String mText;
    private boolean mHidden = true;
    private int mGravity = Gravity.END | Gravity.TOP;
    private float mPadding, mTextSize;
    private boolean mShowShadow = true;
    private final Paint mBgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable mDrawable = new BadgeDrawable();

    public QBadgeView(Context context) {
        super(context);
        mPadding = dp(5);
        mTextSize = 11 * getResources().getDisplayMetrics().scaledDensity;
        mBgPaint.setColor(0xffe84e40);
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    private float dp(float v) {
        return v * getResources().getDisplayMetrics().density;
    }

    /**
     * The library wraps the target in a new container that takes its place in the parent, and
     * throws when there is no parent; this stub leaves the layout alone and draws the badge in the
     * target's overlay.
     */
    public Badge bindTarget(View targetView) {
        if (mTarget != null) mTarget.getOverlay().remove(mDrawable);
        mTarget = targetView;
        mDrawable.setBounds(0, 0, targetView.getWidth(), targetView.getHeight());
        targetView.getOverlay().add(mDrawable);
        targetView.addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> mDrawable.setBounds(0, 0, r - l, b - t));
        return this;
    }

    private Badge changed() {
        mDrawable.invalidateSelf();
        if (mTarget != null) mTarget.invalidate();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        mText = text;
        mHidden = text == null;
        return changed();
    }

    @Override
    public Badge setBadgeBackgroundColor(int color) {
        mBgPaint.setColor(color);
        return changed();
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        mTextSize = isSpValue ? size * getResources().getDisplayMetrics().scaledDensity : size;
        return changed();
    }

    @Override
    public Badge setBadgePadding(float padding, boolean isDpValue) {
        mPadding = isDpValue ? dp(padding) : padding;
        return changed();
    }

    @Override
    public Badge setBadgePadding(int padding, boolean isDpValue) {
        return setBadgePadding((float) padding, isDpValue);
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        // The library throws IllegalStateException for gravities outside its supported corner and
        // centre combinations; this stub stores any value.
        mGravity = gravity;
        return changed();
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        mShowShadow = showShadow;
        return changed();
    }

    @Override
    public void hide(boolean animate) {
        // The library can animate the hide when animate is true; this stub ignores animate.
        mHidden = true;
        changed();
    }

    private class BadgeDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            if (mHidden || mText == null) return;
            mTextPaint.setTextSize(mTextSize);
            Rect textBounds = new Rect();
            if (mTextSize > 0) mTextPaint.getTextBounds(mText, 0, mText.length(), textBounds);
            float h = textBounds.height() + 2 * mPadding;
            float w = Math.max(h, textBounds.width() + 2 * mPadding);
            Rect b = getBounds();
            float offset = dp(1);
            int hg = Gravity.getAbsoluteGravity(mGravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
            int vg = mGravity & Gravity.VERTICAL_GRAVITY_MASK;
            float left = hg == Gravity.LEFT ? b.left + offset : hg == Gravity.RIGHT ? b.right - w - offset : b.centerX() - w / 2;
            float top = vg == Gravity.TOP ? b.top + offset : vg == Gravity.BOTTOM ? b.bottom - h - offset : b.centerY() - h / 2;
            if (mShowShadow) mBgPaint.setShadowLayer(dp(1), 0, dp(1), 0x33000000);
            else mBgPaint.clearShadowLayer();
            canvas.drawRoundRect(new RectF(left, top, left + w, top + h), h / 2, h / 2, mBgPaint);
            if (mTextSize > 0) canvas.drawText(mText, left + w / 2, top + h / 2 - (mTextPaint.descent() + mTextPaint.ascent()) / 2, mTextPaint);
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
