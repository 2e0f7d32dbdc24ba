/*
 * Links an EditText to an on-screen CWNumberKeyBoardView. The constructor searches the root view
 * tree for the first keyboard and registers onKey on it. bindEditText makes a field the target,
 * hides the system keyboard and shows the custom one. onKey then handles OK and hide through the
 * listeners, and for delete and typed keys it edits the target's text at its selection.
 */
package com.beldetor.business.aution.view.keyboard;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * 自定义键盘助手: connects the CWNumberKeyBoardView found in the root view to one EditText at a
 * time. Keys type into the field (the system keyboard stays hidden); OK calls the ok listener,
 * hide hides the keyboard and calls the close listener.
 */
public class KeyboardHelper {

    public static class KeyboardOkListener {
        public void onOk() {
        }
    }

    public static class KeyboardCloseListener {
        public void onClose() {
        }
    }

    private final Activity activity;
    private final CWNumberKeyBoardView keyboardView;
    private EditText target;
    private KeyboardOkListener okListener;
    private KeyboardCloseListener closeListener;

    public KeyboardHelper(Activity activity, View root) {
        this.activity = activity;
        // A depth-first search returns the first keyboard found; with none, no keys are ever
        // received and the show and hide steps do nothing.
        this.keyboardView = find(root);
        if (keyboardView != null) keyboardView.setOnKeyListener(this::onKey);
    }

    private static CWNumberKeyBoardView find(View view) {
        if (view instanceof CWNumberKeyBoardView) return (CWNumberKeyBoardView) view;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CWNumberKeyBoardView found = find(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    public void setOkListener(KeyboardOkListener listener) {
        this.okListener = listener;
    }

    public void setCloseListener(KeyboardCloseListener listener) {
        this.closeListener = listener;
    }

    /** Makes the keyboard type into editText and shows it. */
    public void bindEditText(EditText editText) {
        target = editText;
        // Stops the system keyboard from opening when the field gets focus.
        editText.setShowSoftInputOnFocus(false);
        if (activity != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        if (keyboardView != null) keyboardView.setVisibility(View.VISIBLE);
    }

    public void attach(EditText editText) {
        bindEditText(editText);
    }

    public void showKeyboard(EditText editText) {
        bindEditText(editText);
        editText.requestFocus();
    }

    private void onKey(String key) {
        if (CWNumberKeyBoardView.KEY_OK.equals(key)) {
            if (okListener != null) okListener.onOk();
            return;
        }
        if (CWNumberKeyBoardView.KEY_HIDE.equals(key)) {
            if (keyboardView != null) keyboardView.setVisibility(View.GONE);
            if (closeListener != null) closeListener.onClose();
            return;
        }
        if (target == null) return;
        Editable text = target.getText();
        // A selection end can be -1 when the field has no cursor, so both ends are clamped to 0.
        // They are also ordered, because a backward selection has its start after its end.
        int start = Math.max(0, Math.min(target.getSelectionStart(), target.getSelectionEnd()));
        int end = Math.max(0, Math.max(target.getSelectionStart(), target.getSelectionEnd()));
        if (CWNumberKeyBoardView.KEY_DELETE.equals(key)) {
            // A selection is deleted as a whole; with only a cursor, the one character before it
            // is removed, and at position 0 nothing happens.
            if (end > start) text.delete(start, end);
            else if (start > 0) text.delete(start - 1, start);
        } else {
            // Typing replaces any selection with the key, so typing 5 over a selected '12' leaves
            // '5'.
            text.replace(start, end, key);
        }
    }
}
