/*
 * Base activity that hides the soft keyboard when a touch begins outside the focused text field.
 * Every touch passes through dispatchTouchEvent. On a press, it compares the press point with the
 * focused view's rectangle in the window and, if the press falls outside, asks the input method
 * service to hide the keyboard. It then continues normal dispatch. The lifecycle overrides only
 * forward to the superclass.
 */
package com.beldetor.business.aution.activity.common;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

public class CWBaseActivity extends FragmentActivity {

    protected ProgressDialog progressDialog;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    // 点击空白处关闭键盘
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the initial press is checked, so a drag or a release outside the field leaves the
        // keyboard open.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isTouchOutsideEditText(v, ev)) {
                // Uses the token of the field that had focus, which is the window the keyboard is
                // attached to.
                hideKeyboard(v.getWindowToken());
            }
        }
        // Dispatch always continues, so the tapped view still receives the touch after the
        // keyboard is hidden.
        return super.dispatchTouchEvent(ev);
    }

    protected void onResume() {
        super.onResume();

    }

    protected void onPause() {
        super.onPause();
    }

    protected void onDestroy() {
        super.onDestroy();

    }


    /**
     * Returns false when nothing is focused or the focused view is not an EditText, so the
     * keyboard is left alone in those cases.
     */
    private boolean isTouchOutsideEditText(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] location = new int[]{0, 0};
            v.getLocationInWindow(location);
            int left = location[0];
            int top = location[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // The bounds are strict, so a press exactly on an edge counts as outside and hides the
            // keyboard.
            return !(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
}
