/*
 * A bottom-anchored dialog where a dealer enters the upper limit for automatic robot bidding on an
 * auction car. newInstance packs the dialog type and car details into arguments, and onCreateView
 * reads them. onViewCreated computes the base price from the car's auction state, and initViews
 * builds the request objects and the custom keyboard. Each text change revalidates the amount to
 * switch the OK key's colour. Pressing OK revalidates with messages and calls submitBid, which
 * adds commission, posts the request through AuctionDealerApi and reports success to
 * bidSuccessListener if one is set. dismiss runs an exit animation, guarded by the dismissing
 * flag, before the real dismissal.
 */
package com.beldetor.business.aution.fragment.auction;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.auction.CWAuctionRobotBidPriceRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.entity.auction.CWASDetailComplete;
import com.beldetor.business.aution.entity.common.CWAccount;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.DialogAnimator;
import com.beldetor.business.aution.view.keyboard.CWNumberKeyBoardView;
import com.beldetor.business.aution.view.keyboard.KeyboardHelper;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

/**
 * Desc: 输入机器人出价金额
 */

public class CWAVDetailRobotAmountFragment extends DialogFragment implements View.OnClickListener {

    private ImageView closeButton;
    private com.beldetor.business.aution.view.keyboard.CWNumberKeyBoardView keyboardView;
    private LinearLayout customPriceLayout;
    private TextView plusIntroText;
    private TextView messageText;
    private EditText priceInput;

    private ProgressDialog loadingDialog;

    private CWAccount account;
    private CWASDetailComplete carDetail;
    private int dialogType = -1;
    private View rootView;
    private boolean dismissing = false;

    /**
     * Reference price from getBasePrice, used as the floor in validateInput; set to 0 just before
     * submitBid.
     */
    private float basePrice = 0f;
    /**
     * Both values are set by submitBid: totalPrice includes commission, and both are handed to the
     * success listener.
     */
    private float totalPrice;
    private float commission = 0f;

    private AuctionDealerApi bidService;
    /**
     * Created once and reused: bidRequest wraps robotBidParams, so fields set on the params in
     * submitBid go out with the request.
     */
    private CWAuctionRobotBidPriceRequest robotBidParams;
    private CWParamsRequest<CWAuctionRobotBidPriceRequest> bidRequest;

    private BidSuccessListener bidSuccessListener;
    /**
     * Stays null until the first updateOkButton call, so that call always sets the OK background;
     * later calls change it only when validity flips.
     */
    private Boolean okEnabled;

    public static CWAVDetailRobotAmountFragment newInstance(int type, CWASDetailComplete carDetail) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putSerializable("car", carDetail);
        CWAVDetailRobotAmountFragment fragment = new CWAVDetailRobotAmountFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog window exists by onStart, so the layout is applied here: pinned to the bottom
        // at full width over a transparent background.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        //底部显示
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // A touch that no child view consumes reaches the decor view and closes the dialog;
        // returning true consumes it.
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
        // The title feature has to be requested before the dialog's content is set, so it is done
        // before inflating.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogType = getArguments().getInt("type");
        carDetail = (CWASDetailComplete) getArguments().getSerializable("car");

        rootView = inflater.inflate(R.layout.cw_fragment_av_detail_robot_price, container, false);
        // Runs the entrance animation on the freshly inflated view; dismiss runs the matching hide
        // animation.
        DialogAnimator.show(rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // basePrice is computed before initViews because initViews ends with updateOkButton, which
        // validates against it.
        basePrice = getBasePrice();
        initViews(view);
    }


    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivClose) {
            dismiss();
        }

    }

    @Override
    public void dismiss() {
        // Repeated dismiss calls during the hide animation are ignored; the real dismissal happens
        // only when the animation ends, which also clears the flag.
        if (dismissing) {
            return;
        }

        dismissing = true;

        DialogAnimator.hide(rootView, new DialogAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                dismissing = false;
                CWAVDetailRobotAmountFragment.super.dismiss();
            }
        });
    }

    private void initViews(View view) {

        bidService = new AuctionDealerApi(getActivity());
        account = AccountUtils.getAccount(getActivity());

        if (robotBidParams == null)
            robotBidParams = new CWAuctionRobotBidPriceRequest();

        if (bidRequest == null) {
            bidRequest = new CWParamsRequest<>();
            bidRequest.setParam(robotBidParams);
        }

        loadingDialog = AppUtils.createCancelableProgressDialog(getActivity(), "加载中...");

        customPriceLayout = view.findViewById(R.id.llCustomPrice);
        closeButton = view.findViewById(R.id.ivClose);
        plusIntroText = view.findViewById(R.id.tvPlusIntro);
        messageText = view.findViewById(R.id.tvMsg);
        priceInput = view.findViewById(R.id.etPrice);
        keyboardView = view.findViewById(R.id.keyboardView);

        plusIntroText.setText("每次加价" + carDetail.getFareIncreaseAmount() + "元");
        messageText.setText("请填写机器人加价全额上限");

        keyboardView.setVisibility(View.GONE);
        final KeyboardHelper keyboardHelper = new KeyboardHelper(getActivity(), view);
        keyboardHelper.setOkListener(new KeyboardHelper.KeyboardOkListener() {
            @Override
            public void onOk() {
                // OK validates again with messages shown, and only a valid amount is submitted.
                if (validateInput(true)) {
                    // Zeroing basePrice makes submitBid's total equal the typed amount before
                    // commission.
                    basePrice = 0f;
                    final float amount = Float.parseFloat(priceInput.getText().toString());
                    submitBid(amount);
                }
            }
        });

        keyboardHelper.setCloseListener(new KeyboardHelper.KeyboardCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });

        priceInput.setFocusable(true);
        priceInput.setFocusableInTouchMode(true);
        customPriceLayout.setOnClickListener(this);
        priceInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Attaches the custom keyboard on each touch; returning false lets the EditText
                // still handle the touch for focus and cursor.
                keyboardHelper.attach(priceInput);
                return false;
            }
        });
        closeButton.setOnClickListener(this);
        priceInput.addTextChangedListener(priceWatcher);
        updateOkButton();
    }


    private void submitBid(final float bidPrice) {
        loadingDialog.setMessage("出价中...");
        loadingDialog.show();
        // With basePrice zeroed, a typed 20000 at a 2% rate with a 300 to 1000 range gives
        // commission 400 and totalPrice 20400, while the bidMaxPrice sent is 20400 - 400 = 20000,
        // the typed amount.
        totalPrice = basePrice + bidPrice;
        commission = calculateCommission(totalPrice);
        totalPrice = totalPrice + commission;

        robotBidParams.setDealerID(account.getUserID());
        robotBidParams.setAuctionItemID(carDetail.getAuctionItemID());
        robotBidParams.setBidMaxPrice(totalPrice - commission);
        robotBidParams.setBidEachPrice(carDetail.getFareIncreaseAmount());
        robotBidParams.setDeviceType(1);
        robotBidParams.setDeviceTypeDetail(getDeviceDetail());

        bidService.placeRobotBid(bidRequest, new ResponseCallback<Integer>() {
            @Override
            public void onSuccess(ResponseData response) {
                // A non-null result of 0 or more counts as success; both outcomes close the
                // dialog, while onFailure only shows the message and leaves the dialog open.
                if (response.getResult() != null && response.getResult() >= 0) {
                    AppUtils.showToast(getActivity(), "您出价成功!");
                    if (bidSuccessListener != null) {

                        bidSuccessListener.onBidSuccess(carDetail, totalPrice, commission);
                    }
                } else {
                    AppUtils.showToast(getActivity(), "您出价失败!");
                }
                dismiss();
            }

            @Override
            public void onFailure(int errorCode, String message) {
                AppUtils.showToast(getActivity(), message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Hides the progress dialog shown at the start of submitBid.
                loadingDialog.dismiss();
            }
        });
    }

    /**
     * Statuses 3 and 4 use the larger of max and min price, and statuses 1 and 2 use the min
     * price. Any other status picks by auction type: type 2 uses min, others the larger of the
     * two. For max 12000 and min 10000 under status 3, the base is 12000.
     */
    private float getBasePrice() {

        if (carDetail.getAucitonTimeStatus() == 3 || carDetail.getAucitonTimeStatus() == 4) {
            return carDetail.getMaxPrice() > carDetail.getMinPrice() ? carDetail.getMaxPrice() : carDetail.getMinPrice();
        } else if (carDetail.getAucitonTimeStatus() == 1 || carDetail.getAucitonTimeStatus() == 2) {
            return carDetail.getMinPrice();
        } else {
            if (carDetail.getAuctionType() == 2) {
                return carDetail.getMinPrice();
            } else {
                return carDetail.getMaxPrice() > carDetail.getMinPrice() ? carDetail.getMaxPrice() : carDetail.getMinPrice();
            }
        }
    }

    /**
     * Type 1 returns a fixed fee as is. Otherwise the fee value is a percentage clamped to the
     * min..max range: 100000 at 2% gives 2000, which is cut to a max of 1000.
     */
    private float calculateCommission(float price) {
        float commission;

        if (carDetail.getCommissionType() == 1) {
            return carDetail.getCommissionFeeValue();
        } else { //按比例计算,取佣金区间值
            commission = price * carDetail.getCommissionFeeValue() / 100;
            if (commission > carDetail.getCommissionMax()) {
                commission = carDetail.getCommissionMax();
            } else if (commission < carDetail.getCommissionMin()) {
                commission = carDetail.getCommissionMin();
            }

            return commission;
        }
    }

    /**
     * Joins model, SDK level and release with commas; each piece is appended in its own try, so
     * one failure does not drop the others.
     */
    private String getDeviceDetail() {
        String detail = "";

        try {
            detail += Build.MODEL + ",";
        } catch (Exception e) {
        }

        try {
            detail += Build.VERSION.SDK_INT + ",";
        } catch (Exception e) {
        }

        try {
            detail += Build.VERSION.RELEASE;
        } catch (Exception e) {
        }

        return detail;

    }


    /*************************************************************************************
     * Listeners
     ***************************************************************************************/

    TextWatcher priceWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Revalidates silently after every edit, so the OK key colour tracks the current text.
        @Override
        public void afterTextChanged(Editable s) {
            updateOkButton();
        }
    };

    /**
     * Receives the car, the total including commission, and the commission after a successful bid.
     */
    public interface BidSuccessListener {
        void onBidSuccess(CWASDetailComplete carDetail, float price, float commission);
    }

    /*************************************************************************************
     * utility
     ***************************************************************************************/
    private boolean validateInput(boolean showMsg) {
        // Checks run in order and stop at the first failure, each optionally writing its own
        // message; showMsg is false for the live colour update and true when OK is pressed.
        final String minPriceStr = priceInput.getText().toString();

        float amount;
        try {
            amount = Float.parseFloat(minPriceStr);
        } catch (Exception e) {
            if (showMsg) {
                messageText.setText("请输入有效金额哦！");
            }
            return false;
        }

        // The amount must be strictly above the car's min price.
        if (amount <= carDetail.getMinPrice()) {
            if (showMsg)
                messageText.setText("您的出价小于起拍价哦！");
            return false;
        }

        // Float remainder check: 10500 passes and 10550 fails.
        if (amount % 100 != 0) {
            if (showMsg) {
                messageText.setText("出价金额必须是100的倍数");
            }
            return false;
        }

        // Exceeding the new-car price only sets a warning message without returning false, so the
        // later checks still decide.
        if (carDetail.getNewCarPrice() > 0 && amount > carDetail.getNewCarPrice()) {
            if (showMsg)
                messageText.setText("您的出价已高于新车指导价哦！");
        }

        // The amount must exceed the dealer's previous bid.
        if (carDetail.getMyBidPrice() >= amount) {
            if (showMsg)
                messageText.setText("您的本次出价小于您的上次出价哦！");
            return false;
        }

        // The floor is the base plus two increments: a base of 10000 with an increment of 200
        // requires at least 10400.
        if (amount < basePrice + carDetail.getFareIncreaseAmount() * 2) {
            if (showMsg)
                messageText.setText("您的本次出价不能低于" + (basePrice + carDetail.getFareIncreaseAmount() * 2) + "元哦！");
            return false;
        }
        return true;
    }

    private void updateOkButton() {
        final Boolean enabled = validateInput(false);
        if (okEnabled == enabled) {
            return;
        }
        okEnabled = enabled;
        // Blue marks an enabled OK key and grey a disabled one; only the background changes, and
        // OK still runs validateInput itself.
        final int background = enabled ? R.drawable.cw_bg_keyboard_ok_blue : R.drawable.cw_bg_keyboard_ok_gray;
        keyboardView.setOKBackground(background);
    }

}
