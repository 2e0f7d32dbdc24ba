/*
 * Bottom-anchored dialog in which the user types a bid price for a car on a custom number
 * keyboard. onViewCreated binds the input to KeyboardHelper. Each text change runs validatePrice
 * silently to color the keyboard's OK key. Pressing OK runs it again with messages and, on
 * success, passes the price type, value and car to OnCustomPriceListener. Closing the keyboard or
 * touching outside the panel goes through the animated dismiss.
 */
package com.beldetor.business.aution.fragment.auction;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.entity.auction.CWASCarGetPageListComplete;
import com.beldetor.business.aution.utils.DialogAnimator;
import com.beldetor.business.aution.view.keyboard.CWNumberKeyBoardView;
import com.beldetor.business.aution.view.keyboard.KeyboardHelper;

public class CWAVCustomFragment extends DialogFragment implements View.OnClickListener {

    private View rootView;
    private LinearLayout customPricePanel;
    private TextView messageView;
    private EditText priceInput;
    private CWNumberKeyBoardView keyboardView;
    private KeyboardHelper keyboardHelper;
    /**
     * Stays null until the first updateOkButton call, so that call always sets a background.
     */
    private Boolean lastOkState;

    private CWASCarGetPageListComplete car;
    /**
     * Stays -1 until it is read from the arguments, and is passed back to the listener unchanged.
     */
    private int priceType = -1;

    private OnCustomPriceListener listener;
    /**
     * Blocks a second dismiss while the hide animation is still running.
     */
    private boolean dismissing = false;

    public interface OnCustomPriceListener {
        void onPriceConfirmed(int priceType, float price, CWASCarGetPageListComplete car);
    }

    public static CWAVCustomFragment newInstance(int priceType, CWASCarGetPageListComplete car) {
        Bundle args = new Bundle();
        args.putInt("type", priceType);
        args.putSerializable("car", car);

        CWAVCustomFragment fragment = new CWAVCustomFragment();
        fragment.setArguments(args);

        return fragment;
    }

    public void setListener(OnCustomPriceListener listener) {
        this.listener = listener;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Pins the window to the bottom at full width with a transparent background. The decor
        // view's touch listener dismisses the dialog and returns true, consuming the touch.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.getDecorView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                dismiss();
                return true;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A window feature must be requested before the dialog's content is set, so this runs at
        // the start of view creation.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        priceType = getArguments().getInt("type");
        car = (CWASCarGetPageListComplete) getArguments().getSerializable("car");
        rootView = inflater.inflate(R.layout.cw_fragment_av_custom_price, container, false);
        DialogAnimator.show(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        customPricePanel = view.findViewById(R.id.llCustomPrice);
        messageView = view.findViewById(R.id.tvMsg);
        priceInput = view.findViewById(R.id.etPrice);
        keyboardView = view.findViewById(R.id.keyboardView);

        messageView.setText("出价金额必须是100的倍数");
        keyboardHelper = new KeyboardHelper(getActivity(), view);
        keyboardHelper.setOkListener(new KeyboardHelper.KeyboardOkListener() {
            @Override
            public void onOk() {
                // validatePrice has already parsed the same text, so this parse does not throw.
                // The dialog stays open after confirming; closing it is left to the listener's
                // owner.
                if (validatePrice(true)) {
                    float mOfferVal = Float.parseFloat(priceInput.getText().toString());
                    if (listener != null) {
                        listener.onPriceConfirmed(priceType, mOfferVal, car);
                    }
                }
            }
        });
        keyboardHelper.setCloseListener(new KeyboardHelper.KeyboardCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        // Bound here at setup and again on every touch below; that touch handler returns false so
        // normal focus and cursor handling still runs.
        keyboardHelper.bindEditText(priceInput);
        priceInput.setFocusable(true);
        priceInput.setFocusableInTouchMode(true);
        priceInput.requestFocus();
        customPricePanel.setVisibility(View.VISIBLE);
        customPricePanel.setOnClickListener(this);
        priceInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.bindEditText(priceInput);
                return false;
            }
        });
        priceInput.addTextChangedListener(textWatcher);
        // Sets the first OK key state; empty input fails to parse, so the key starts gray.
        updateOkButton();
    }

    @Override
    public void dismiss() {
        if (dismissing) return;
        dismissing = true;
        DialogAnimator.hide(rootView, new DialogAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                dismissing = false;
                CWAVCustomFragment.super.dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.llCustomPrice) {
            // Clicks on the price panel are consumed so they do not reach the dismissing background
        }
    }

    /**
     * Checks the rules in order and returns false on the first failure, showing its message only
     * when isShowMessage is true. Example with a minimum of 5000 and a last bid of 5500: 5000
     * fails because it is not above the minimum, 5550 fails because 5550 % 100 is 50, 5500 fails
     * because it is not above the last bid, and 5600 passes.
     */
    private boolean validatePrice(boolean isShowMessage) {
        String string = priceInput.getText().toString();
        float mOfferVal = 0;
        try {
            mOfferVal = Float.parseFloat(string);
        } catch (Exception e) {
            if (isShowMessage) {
                messageView.setText("请输入有效金额哦！");
            }
            return false;
        }
        if (mOfferVal <= car.getMinPrice()) {
            if (isShowMessage) {
                messageView.setText("您的出价小于起拍价哦！");
            }
            return false;
        }
        // The remainder is taken on a float, so a decimal such as 5600.5 also fails.
        if (mOfferVal % 100 != 0) {
            if (isShowMessage) {
                messageView.setText("出价金额必须是100的倍数");
            }
            return false;
        }
        if (car.getNewCarPrice() > 0 && mOfferVal > car.getNewCarPrice()) {
            if (isShowMessage) {
                messageView.setText("您的出价已高于新车指导价哦！");
            }

        }
        if (car.getMyBidPrice() >= mOfferVal) {
            if (isShowMessage) {
                messageView.setText("您的本次出价小于您的上次出价哦！");
            }
            return false;
        }
        return true;
    }

    private void updateOkButton() {
        Boolean isValid = validatePrice(false);
        // isValid is autoboxed through Boolean.valueOf, which returns the shared TRUE and FALSE
        // instances, so this identity comparison matches by value and the background changes only
        // on a state change.
        if (lastOkState != isValid) {
            lastOkState = isValid;

            int id = 0;
            if (isValid) {
                id = R.drawable.cw_bg_keyboard_ok_orange;
            } else {
                id = R.drawable.cw_bg_keyboard_ok_gray;
            }
            keyboardView.setOKBackground(id);
        }
    }

    /**
     * Only afterTextChanged acts; it re-evaluates the OK key after every edit.
     */
    TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateOkButton();
        }
    };

}
