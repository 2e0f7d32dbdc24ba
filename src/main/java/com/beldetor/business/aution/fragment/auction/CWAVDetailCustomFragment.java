/*
 * Runs a bottom dialog where the user either taps a quick increment in a grid or types a custom
 * price on an in-app number keyboard. The grid appears only when the car's time status is 4. Both
 * paths report through OnCustomBidListener with the bid type and car. The quick path passes the
 * current price from computeMinPrice plus the chosen increment, and the custom path passes the
 * typed price with increment 0. Each text change re-runs validation silently to recolor the
 * keyboard's OK key, and the full validation with messages runs only when OK is pressed.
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.adapter.auction.CWASDetailAmountAdapter;
import com.beldetor.business.aution.entity.auction.CWASDetailAmount;
import com.beldetor.business.aution.entity.auction.CWASDetailComplete;
import com.beldetor.business.aution.utils.DialogAnimator;
import com.beldetor.business.aution.utils.DensityUtils;
import com.beldetor.business.aution.view.keyboard.CWNumberKeyBoardView;
import com.beldetor.business.aution.view.keyboard.KeyboardHelper;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;

public class CWAVDetailCustomFragment extends DialogFragment implements View.OnClickListener {
    private View rootView;
    /**
     * Guards the animated dismiss so overlapping calls start one hide animation.
     */
    private boolean isDismissing = false;
    // 弹窗类型
    private int bidType = -1;
    private OnCustomBidListener listener;
    private CWASDetailComplete car;

    private LinearLayout customPriceLayout;
    private TextView msgText;
    private ImageView closeButton;
    private LinearLayout quickPriceLayout;
    private TextView quickMsgText;
    private GridView quickGrid;
    private EditText priceInput;
    private CWNumberKeyBoardView keyboardView;
    private CWASDetailAmountAdapter amountAdapter;

    /**
     * Bid type and car go into the argument Bundle so they survive recreation.
     */
    public static CWAVDetailCustomFragment newInstance(int type, CWASDetailComplete car) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("car", car);

        CWAVDetailCustomFragment fragment = new CWAVDetailCustomFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike the confirm dialog, only the width is set, so the height wraps the content at the
     * bottom of the screen; touches that reach the decor view dismiss it.
     */
    @Override
    public void onStart() {
        super.onStart();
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
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        bidType = getArguments().getInt("type");
        car = (CWASDetailComplete) getArguments().getSerializable("car");
        rootView = inflater.inflate(R.layout.cw_fragment_av_detail_custom_amount, container, false);
        DialogAnimator.show(rootView); // ✅ 弹出动画
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        // Must follow bindViews, which creates the adapter this fills.
        loadQuickAmounts();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            dismiss();
        } else if (id == R.id.llCustomPrice) {
        }
    }

    @Override
    public void dismiss() {
        if (isDismissing) return;
        isDismissing = true;
        DialogAnimator.hide(rootView, new DialogAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                isDismissing = false;
                CWAVDetailCustomFragment.super.dismiss(); // ✅ 真正执行关闭
            }
        });
    }

    private void bindViews(View view) {
        customPriceLayout = view.findViewById(R.id.llCustomPrice);
        msgText = view.findViewById(R.id.tvMsg);
        closeButton = view.findViewById(R.id.ivClose);
        quickPriceLayout = view.findViewById(R.id.llQuickPrice);
        quickMsgText = view.findViewById(R.id.tvQuickMsg);
        quickGrid = view.findViewById(R.id.gvQuick);

        priceInput = view.findViewById(R.id.etPrice);
        keyboardView = view.findViewById(R.id.keyboardView);
        // The quick increment grid is offered only for time status 4.
        if (car.getAucitonTimeStatus() == 4) {
            quickPriceLayout.setVisibility(View.VISIBLE);
        } else {
            quickPriceLayout.setVisibility(View.GONE);
        }

        msgText.setText("出价金额必须是100的倍数");
        quickMsgText.setText("快捷加价（在当前价基础上加价）");
        // The custom keyboard stays hidden until the price field is touched.
        keyboardView.setVisibility(View.GONE);

        KeyboardHelper keyboardHelper = new KeyboardHelper(getActivity(), view);
        amountAdapter = new CWASDetailAmountAdapter(getActivity(), R.layout.cw_item_as_detail_amount, new ArrayList<CWASDetailAmount>());
        quickGrid.setNumColumns(3);
        quickGrid.setVerticalSpacing(DensityUtils.dpToPx(getActivity(), 8.0F));
        quickGrid.setAdapter(amountAdapter);


        // Selects every item whose amount equals the tapped one, then takes the first selected
        // amount. Example: amounts 200, 500 and 1000, a tap on 500, and a current price of 30000
        // report (30000, 500).
        quickGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                float item = amountAdapter.getItems().get(position).getFareIncreaseAmount();

                for (int i = 0; i < amountAdapter.getDataList().size(); i++) {
                    if (amountAdapter.getItems().get(i).getFareIncreaseAmount() == item) {
                        //设置当前点击项为选中状态
                        amountAdapter.getItems().get(i).setSelected(true);
                    } else {
                        amountAdapter.getItems().get(i).setSelected(false);
                    }
                }

                amountAdapter.notifyDataSetChanged();

                //获取选中的加价项的金额
                float amount = 0;
                for (int i = 0; i < amountAdapter.getDataList().size(); i++) {
                    if (amountAdapter.getItems().get(i).isSelected()) {
                        amount = amountAdapter.getItems().get(i).getFareIncreaseAmount();
                        break;
                    }
                }

                //当前价
                float price = computeMinPrice();

                notifyListener(price, amount);
            }
        });


        // Sends the typed price with increment 0 only when full validation passes; a failed check
        // shows its reason in msgText instead.
        keyboardHelper.setOkListener(new KeyboardHelper.KeyboardOkListener() {
            @Override
            public void onOk() {
                if (validateInput(true)) {
                    float result = Float.parseFloat(priceInput.getText().toString());
                    notifyListener(result, 0);
                }
            }
        });

        // Closing the keyboard closes the whole dialog.
        keyboardHelper.setCloseListener(new KeyboardHelper.KeyboardCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        priceInput.setFocusable(true);
        priceInput.setFocusableInTouchMode(true);

        customPriceLayout.setOnClickListener(this);
        // Returns false so the EditText still takes the touch for focus and cursor after the
        // keyboard is shown.
        priceInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                keyboardHelper.showKeyboard(priceInput);
                return false;
            }
        });
        closeButton.setOnClickListener(this);

        // Sets the OK key color for the initial empty text, which is invalid.
        priceInput.addTextChangedListener(textWatcher);
        updateOkButton();
    }

    /**
     * Wraps each server increment in a selectable item; nothing is added when the car or its list
     * is null or empty.
     */
    private void loadQuickAmounts() {
        if (car != null && AppUtils.isListNotEmpty(car.getFareIncreaseAmountList())) {
            for (int i = 0; i < car.getFareIncreaseAmountList().size(); i++) {
                CWASDetailAmount dataBean = new CWASDetailAmount(car.getFareIncreaseAmountList().get(i));
                amountAdapter.getItems().add(dataBean);
            }
            if (amountAdapter.getDataList().size() > 0) {
                amountAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Time status 3 or 4 uses the larger of max and min, status 1 or 2 uses min, otherwise auction
     * type 2 uses min, and the rest use the larger of the two. The result is then raised to the
     * user's own last bid. Example: status 3, max 32000, min 30000, own bid 33000 gives 33000.
     */
    private float computeMinPrice() {
        float price = 0;

        if ((car.getAucitonTimeStatus() == 3 || car.getAucitonTimeStatus() == 4)) //选上一次的最高价和起拍价中的较大者
        {
            if (car.getMaxPrice() > car.getMinPrice()) {
                price = car.getMaxPrice();
            } else {
                price = car.getMinPrice();
            }
        } else if (car.getAucitonTimeStatus() == 1 || car.getAucitonTimeStatus() == 2)  //选上一次的最低价（即起拍价）
        {
            price = car.getMinPrice(); //上一次的最低价（即起拍价）
        } else if (car.getAuctionType() == 2)
        {
            price = car.getMinPrice();          //上一次的最低价（即起拍价）
        } else {
            if (car.getMaxPrice() > car.getMinPrice()) {
                price = car.getMaxPrice();      //选上一次的最高价和最低价中的较大者（即为当前价）
            } else {
                price = car.getMinPrice();      //上一次的最低价（即起拍价）
            }
        }

        if (price < car.getMyBidPrice()) {
            price = car.getMyBidPrice();
        }
        return price;
    }


    public interface OnCustomBidListener {
        void onCustomBid(int type, CWASDetailComplete car, float bidTotalPrice, float fareIncreaseAmount);
    }

    public void setOnCustomBidListener(OnCustomBidListener listener) {
        this.listener = listener;
    }

    private void notifyListener(float bidTotalPrice, float fareIncreaseAmount) {
        if (listener != null) {
            listener.onCustomBid(bidType, car, bidTotalPrice, fareIncreaseAmount);
        }
    }

    /**
     * Null until the first check, so the first updateOkButton always paints the key; later it
     * repaints only when validity flips.
     */
    private Boolean lastValid;
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateOkButton();
        }
    };

    /**
     * Checks run in this order: parsable, above the minimum price, a multiple of 100, then above
     * the user's last bid. Empty text fails the parse. Example: min 30000 and last bid 31000
     * reject 30500, which is a multiple of 100 but not above 31000, and accept 31500.
     */
    private boolean validateInput(boolean showErrorHint) {
        String priceStr = priceInput.getText().toString();
        float price;
        try {
            price = Float.parseFloat(priceStr);
        } catch (Exception e) {
            if (showErrorHint) msgText.setText("请输入有效金额哦！");
            return false;
        }

        if (price <= car.getMinPrice()) {
            if (showErrorHint) msgText.setText("您的出价小于起拍价哦！");
            return false;
        }

        if (price % 100 != 0) {
            if (showErrorHint) msgText.setText("出价金额必须是100的倍数");
            return false;
        }

        // Only a warning: exceeding the new-car price does not fail validation, though a later
        // failing check overwrites the message.
        if (car.getNewCarPrice() > 0 && price > car.getNewCarPrice() && showErrorHint) {
            msgText.setText("您的出价已高于新车指导价哦！");
        }

        if (car.getMyBidPrice() >= price) {
            if (showErrorHint) msgText.setText("您的本次出价小于您的上次出价哦！");
            return false;
        }

        return true;
    }

    /**
     * Called on every text change with hints off, so typing never rewrites msgText; only the OK
     * key background follows validity.
     */
    private void updateOkButton() {
        Boolean current = validateInput(false);
        if (lastValid != current) {
            lastValid = current;
            int drawableRes = current ? R.drawable.cw_bg_keyboard_ok_orange : R.drawable.cw_bg_keyboard_ok_gray;
            keyboardView.setOKBackground(drawableRes);
        }
    }

}
