/*
 * Builds a white title bar in code, attaches it once per activity, and sets its title, back button
 * and optional right button. Every public method first goes through ensureBar. That method reuses
 * a bar already tagged in the content view; failing that, it inserts a new one at the top of
 * R.id.layoutTitle; failing that, it wraps the content's children in a vertical column under the
 * bar. The bar's parts are always found again by tag, so a second helper on the same activity
 * picks up the same views.
 */
package com.beldetor.business.aution.utils;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.beldetor.business.aution.R;

/**
 * 标题栏: a bar built in code (back button, centred title, optional right text button). It goes
 * into the page's title container (R.id.layoutTitle) when the layout has one, otherwise on top of
 * the activity's content. Every TitleBarHelper of one activity works on the same bar, which is
 * added the first time one is shown.
 */
public class TitleBarHelper {
    /**
     * Tag of the bar itself; its three text views carry this tag plus _back, _title or _right, and
     * ensureBar finds all four by these tags.
     */
    private static final String BAR_TAG = "cw_title_bar";

    private final Activity activity;
    /**
     * Null until ensureBar runs, which also fills the three text views from it.
     */
    private FrameLayout bar;
    private TextView backView;
    private TextView titleView;
    private TextView rightView;

    public TitleBarHelper(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param showBack true shows the back button, which finishes the activity
     */
    public void showTitleBar(String title, boolean showBack) {
        ensureBar();
        titleView.setText(title == null ? "" : title);
        backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
        bar.setVisibility(View.VISIBLE);
    }

    public void showTitleBarWithRight(String title, boolean showBack, String rightText, View.OnClickListener rightListener) {
        showTitleBar(title, showBack);
        rightView.setText(rightText == null ? "" : rightText);
        rightView.setOnClickListener(rightListener);
        rightView.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        ensureBar();
        titleView.setText(title == null ? "" : title);
    }

    private void ensureBar() {
        // Each helper attaches or finds the bar at most once; later calls reuse the cached views.
        if (bar != null) return;
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A bar added earlier by another helper on this activity is looked up first, so the same
        // activity does not get a second bar.
        View existing = content.findViewWithTag(BAR_TAG);
        View container = activity.findViewById(R.id.layoutTitle);
        if (existing instanceof FrameLayout) {
            bar = (FrameLayout) existing;
        } else if (container instanceof ViewGroup) {
            bar = buildBar();
            ((ViewGroup) container).addView(bar, 0, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 48)));
        } else {
            bar = buildBar();
            // The page's own root moves under a vertical layout whose first child is the bar.
            LinearLayout column = new LinearLayout(activity);
            column.setOrientation(LinearLayout.VERTICAL);
            column.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(activity, 48)));
            // Moves each existing child of the content frame into the column; index 0 is taken
            // every time because each removal shifts the rest down.
            while (content.getChildCount() > 0) {
                View child = content.getChildAt(0);
                content.removeViewAt(0);
                // Height 0 with weight 1 lets the moved children share the space left under the
                // 48dp bar.
                column.addView(child, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
            }
            content.addView(column, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // Tag lookups work the same for a freshly built bar and for one found from another helper.
        backView = bar.findViewWithTag(BAR_TAG + "_back");
        titleView = bar.findViewWithTag(BAR_TAG + "_title");
        rightView = bar.findViewWithTag(BAR_TAG + "_right");
    }

    private FrameLayout buildBar() {
        FrameLayout layout = new FrameLayout(activity);
        layout.setTag(BAR_TAG);
        layout.setBackgroundColor(Color.WHITE);
        int pad = DensityUtils.dip2px(activity, 15);

        TextView back = text("〈", 18, Color.parseColor("#333333"));
        back.setTag(BAR_TAG + "_back");
        back.setContentDescription("返回");
        back.setPadding(pad, 0, pad, 0);
        // Finishes the activity this helper was created with.
        back.setOnClickListener(v -> activity.finish());
        layout.addView(back, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START));

        TextView title = text("", 18, Color.parseColor("#333333"));
        title.setTag(BAR_TAG + "_title");
        title.setSingleLine(true);
        // Four times the side padding keeps the single-line title clear of the back and right
        // buttons, which overlap it in the frame.
        title.setPadding(pad * 4, 0, pad * 4, 0);
        layout.addView(title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));

        TextView right = text("", 15, Color.parseColor("#ff7901"));
        right.setTag(BAR_TAG + "_right");
        right.setPadding(pad, 0, pad, 0);
        // Stays hidden until showTitleBarWithRight shows it; showTitleBar never hides it again.
        right.setVisibility(View.GONE);
        layout.addView(right, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.END));
        return layout;
    }

    private TextView text(String value, int sp, int color) {
        TextView view = new TextView(activity);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        view.setGravity(Gravity.CENTER);
        return view;
    }
}
