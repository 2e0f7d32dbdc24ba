/*
 * Builds the whole dialog in code: a rounded white panel with the message, a one-pixel divider and
 * two equal-width buttons, each made by button() with its own confirm flag.
 */
package com.beldetor.business.aution.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 确认对话框: the message with 取消 and 确定; either button closes the dialog and reports which.
 */
public class ConfirmDialog extends Dialog {

    public static class OnConfirmListener {
        /** @param confirm true for 确定, false for 取消 */
        public void onConfirm(Dialog dialog, boolean confirm) {
        }
    }

    public ConfirmDialog(Context context, String message, final OnConfirmListener listener) {
        super(context);
        // Must come before setContentView, as Android requires for window features.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        int pad = DensityUtils.dip2px(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(Color.WHITE);
        bg.setCornerRadius(DensityUtils.dip2px(context, 8));
        // The panel draws its own white rounded background; the window background is made
        // transparent at the end so these corners show.
        root.setBackground(bg);

        TextView text = new TextView(context);
        text.setText(message);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        text.setTextColor(Color.parseColor("#333333"));
        text.setGravity(Gravity.CENTER);
        // Vertical padding is half again the side padding: at density 3, pad is 60 px, so top and
        // bottom get 90 px.
        text.setPadding(pad, pad * 3 / 2, pad, pad * 3 / 2);
        root.addView(text);

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // Height 1 is in pixels, not dp, so the line stays one pixel thick on every screen.
        root.addView(line, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));

        LinearLayout buttons = new LinearLayout(context);
        root.addView(buttons, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 48)));
        // Width 0 with weight 1 on both buttons splits the 48 dp row evenly between them.
        buttons.addView(button(context, "取消", Color.parseColor("#666666"), listener, false), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        buttons.addView(button(context, "确定", Color.parseColor("#ff7901"), listener, true), new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        setContentView(root);
        if (getWindow() != null) getWindow().setBackgroundDrawable(new android.graphics.drawable.ColorDrawable(Color.TRANSPARENT));
    }

    private TextView button(Context context, String label, int color, final OnConfirmListener listener, final boolean confirm) {
        TextView view = new TextView(context);
        view.setText(label);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs, so the listener may open another
            // dialog; with a null listener a tap only closes it.
            dismiss();
            if (listener != null) listener.onConfirm(ConfirmDialog.this, confirm);
        });
        return view;
    }
}
