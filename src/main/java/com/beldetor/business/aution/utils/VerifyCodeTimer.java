package com.beldetor.business.aution.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 验证码倒计时: the view shows the seconds left and cannot be clicked until the end, then shows
 * its old text again.
 */
public class VerifyCodeTimer extends CountDownTimer {
    private final TextView view;
    private final CharSequence originalText;

    public VerifyCodeTimer(TextView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
        this.originalText = view.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.setEnabled(false);
        view.setText((millisUntilFinished + 999) / 1000 + "s");
    }

    @Override
    public void onFinish() {
        view.setEnabled(true);
        view.setText(originalText);
    }
}
