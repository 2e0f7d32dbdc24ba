/*
 * Runs a bottom confirmation dialog for a bid whose price and increment are already chosen, and
 * shows the commission, platform fee and total before sending the bid. The bid type, current
 * price, increment and car come in through the arguments and are read in onCreateView.
 * onViewCreated then builds the API and request objects and asks for the commission. The
 * commission callback calls refreshPriceText, which works out the fee and total and only then
 * wires the OK button. The OK button leads to submitBid, which posts the bid, notifies
 * OnBidSuccessListener on a non-negative result code and closes the dialog with an animation.
 */
package com.beldetor.business.aution.fragment.auction;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.dto.auction.CWAuctionBidPriceRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionComputeActRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.entity.auction.CWASDetailComplete;
import com.beldetor.business.aution.entity.common.CWAccount;
import com.beldetor.business.aution.utils.DialogAnimator;
import com.beldetor.business.aution.utils.PriceFormatter;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

public class CWAVDetailAutomaticFragment extends DialogFragment implements  View.OnClickListener {
    private LinearLayout customPriceLayout;
    private ImageView closeButton;
    private TextView firstText;
    private TextView secondText;
    private TextView thirdText;
    private TextView okButton;

    private OnBidSuccessListener bidListener;

    private ProgressDialog progressDialog;
    private CWASDetailComplete car;
    private CWParamsRequest<CWAuctionBidPriceRequest> bidParams;
    private CWAuctionBidPriceRequest bidRequest;

    private AuctionDealerApi bidService;
    private CWParamsRequest<CWAuctionComputeActRequest> computeParams;
    private CWAuctionComputeActRequest computeRequest;

    private CWAccount account;

    // 当前出价类型
    private int bidType = -1;
    // 当前最新价格
    private float newPrice = 0;
    // 当前加价
    private float plusPrice = 0;
    // 佣金金额
    private float commissionFee = 0;
    // 平台服务费金额
    private float poundageFee = 0;
    // 本次出价总金额（合手价）
    private float totalPrice = 0;

    /**
     * Filled once by collectDeviceInfo as model, SDK level and release joined by commas, and sent
     * as the device detail of the bid.
     */
    private String deviceInfo = "";

    private View rootView;
    /**
     * Set while the hide animation runs, so repeated dismiss calls (outside touch, close button,
     * request callbacks) start only one animation.
     */
    private boolean isDismissing = false;

    /**
     * Values travel in the argument Bundle so they survive fragment recreation; the car must be
     * Serializable to be stored here.
     */
    public static CWAVDetailAutomaticFragment newInstance(int type, float newPrice, float plusPrice, CWASDetailComplete car) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putFloat("newPrice", newPrice);
        args.putFloat("plusPrice", plusPrice);
        args.putSerializable("car", car);

        CWAVDetailAutomaticFragment fragment = new CWAVDetailAutomaticFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Stretches the window over the whole screen, anchored at the bottom, with a transparent
     * background; any touch that reaches the decor view, meaning one not consumed by a child view,
     * dismisses the dialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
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
        // Requested here because window features must be set before the dialog's content view is
        // attached.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);


        bidType = getArguments().getInt("type");
        newPrice = getArguments().getFloat("newPrice");
        plusPrice = getArguments().getFloat("plusPrice");
        car = (CWASDetailComplete) getArguments().getSerializable("car");
        // One progress dialog is shared by the commission and bid requests; each caller swaps the
        // message before showing it.
        progressDialog = AppUtils.createCancelableProgressDialog(getActivity(), "加载中...");

        rootView = inflater.inflate(R.layout.cw_fragment_av_automatic_price, container, false);
        DialogAnimator.show(rootView); // ✅ 弹出动画
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);

        bidService = new AuctionDealerApi(getActivity());
        account= AccountUtils.getAccount(getActivity());

        // Created only once; bidParams wraps this same bidRequest, so the setters called in
        // submitBid change what placeBid sends.
        if(bidRequest==null){
            bidRequest=new CWAuctionBidPriceRequest();
        }

        if(bidParams==null){
            bidParams=new CWParamsRequest<CWAuctionBidPriceRequest>();
            bidParams.setParam(bidRequest);
        }

        collectDeviceInfo();

        // The commission can arrive at once (fixed or percentage) or after a network call (type
        // 3). Prices and the OK listener exist only after this callback runs. A null value keeps
        // the previous commissionFee, which is initially 0.
        calculateCommission(new OnValueReadyListener() {
            @Override
            public void onValueReady(Float value) {
                if (value != null) {
                    commissionFee = value;
                }
                refreshPriceText();
            }
        });

        customPriceLayout.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivClose) {
            dismiss();
            // ========== 确定按钮，请求提交竞价接口，并回调bidListener ========
        } else if (id==R.id.tvOk){
            submitBid();
        }
    }

    /**
     * Plays the hide animation first and calls the real DialogFragment dismiss only when it ends.
     */
    @Override
    public void dismiss() {
        if (isDismissing) return;
        isDismissing = true;
        DialogAnimator.hide(rootView, new DialogAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                isDismissing = false;
                CWAVDetailAutomaticFragment.super.dismiss(); // ✅ 真正执行关闭
            }
        });
    }

    private void bindViews(View view) {
        customPriceLayout =  view.findViewById(R.id.llCustomPrice);
        closeButton = view.findViewById(R.id.ivClose);
        firstText = view.findViewById(R.id.tvFirst);
        secondText = view.findViewById(R.id.tvSecond);
        thirdText = view.findViewById(R.id.tvThird);
        okButton = view.findViewById(R.id.tvOk);
    }

    /**
     * Example: newPrice 50000, plusPrice 1000, commission 500, poundage 300 gives totalPrice
     * 51800. The first line shows 51000 in ten-thousand units, and the fee line lists commission
     * and fee in yuan.
     */
    private void refreshPriceText() {
        poundageFee = calculatePoundage();

        if (bidType == 1) {
            totalPrice = newPrice + plusPrice + commissionFee + poundageFee;
            firstText.setVisibility(View.VISIBLE);
            secondText.setVisibility(View.VISIBLE);
            thirdText.setVisibility(View.VISIBLE);

            firstText.setText(PriceFormatter.formatTenThousand(newPrice + plusPrice) + "万元");
            if (plusPrice > 0) {
                secondText.setText("您的出价（" + newPrice + "元+" + plusPrice + "元）");
            } else {
                secondText.setText("您的出价（" + newPrice + "元）");
            }
            thirdText.setText("您的合手价" + PriceFormatter.formatTenThousand(totalPrice) + "万（包含佣金" + commissionFee + "元，平台服务费" + poundageFee + "元）");
        } else if (bidType == 2) {
            totalPrice = newPrice + plusPrice + commissionFee + poundageFee;
            firstText.setVisibility(View.VISIBLE);
            secondText.setVisibility(View.VISIBLE);
            thirdText.setVisibility(View.GONE);

            firstText.setText(PriceFormatter.formatTenThousand(newPrice + plusPrice) + "万元");
            secondText.setText("您的合手价" + PriceFormatter.formatTenThousand(totalPrice) + "万（包含佣金" + commissionFee + "元，平台服务费" + poundageFee + "元）");
        }

        // The OK listener is attached only here, so tapping OK before the commission is known does
        // nothing.
        AppUtils.preventDoubleClick(okButton);
        okButton.setOnClickListener(this);
    }

    /**
     * The same request object is refilled with the item ID and price on every call, and
     * computeParams wraps it once. A null or negative result dismisses the dialog. onError only
     * shows a toast and never calls the callback, so the totals stay empty.
     */
    private void requestCommission(float price, OnValueReadyListener callback) {

        if(computeRequest==null){
            computeRequest=new CWAuctionComputeActRequest();
        }

        computeRequest.setAuctionItemID(car.getAuctionItemID());
        computeRequest.setBidPrice(price);

        if(computeParams==null){
            computeParams=new CWParamsRequest<CWAuctionComputeActRequest>();
            computeParams.setParam(computeRequest);
        }

        progressDialog.setMessage("获取佣金中..."); progressDialog.show();
        bidService.computeAuction(computeParams, new ResponseCallback<Float>() {
            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData==null||responseData.getResultCode()<0) {
                    AppUtils.showToast(getActivity(), "您出价失败!");
                    dismiss();
                }else {
                    AppUtils.showToast(getActivity(), "出价成功!");
                    if(callback!=null){
                        //用户的佣金
                        callback.onValueReady(responseData.getData(Float.class));
                    }
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                AppUtils.showToast(getActivity(), msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Type 1 uses a fixed fee, type 3 asks the server, and every other type takes a percentage
     * clamped to [min, max]. Example: price 51000 at 2 gives 1020; with max 800 the fee becomes
     * 800, and with min 1500 it becomes 1500.
     */
    private void calculateCommission(OnValueReadyListener callback) {
        if (car.getCommissionType() == 1) {
            float fee = car.getCommissionFeeValue();
            if (callback != null) callback.onValueReady(fee);
        } else if(car.getCommissionType() == 3){//获取服务器计算的拍卖委托费
            requestCommission(newPrice + plusPrice, callback);
        }else {
            float fee = (newPrice + plusPrice) * car.getCommissionFeeValue() / 100f;
            if (fee > car.getCommissionMax()) {
                fee = car.getCommissionMax();
            } else if (fee < car.getCommissionMin()) {
                fee = car.getCommissionMin();
            }
            if (callback != null) callback.onValueReady(fee);
        }
    }

    /**
     * Returns 0 unless the car has the fee flag 1. Fee type 1 is a fixed amount, and otherwise it
     * is a clamped percentage. Example: 51000 at 0.5 gives 255, which a min of 300 raises to 300.
     */
    private float calculatePoundage() {
        if (car.getIsPoundage() != 1) return 0;
        if (car.getPoundageType() == 1) {
            return car.getPoundageValue();
        } else {
            float fee = (newPrice + plusPrice) * car.getPoundageValue() / 100f;
            if (fee > car.getPoundageMax()) fee = car.getPoundageMax();
            else if (fee < car.getPoundageMin()) fee = car.getPoundageMin();
            return fee;
        }
    }

    private void submitBid() {
        progressDialog.setMessage("出价中..."); progressDialog.show();
        bidRequest.setDealerID(account.getUserID());
        bidRequest.setAuctionItemID(car.getAuctionItemID());
        // Subtracting both fees from the total gives back newPrice + plusPrice, so the server
        // receives the bare bid, not the total.
        bidRequest.setBidPrice(totalPrice-commissionFee-poundageFee);
        bidRequest.setBidPriceType(bidType);
        bidRequest.setDeviceType(1);
        bidRequest.setDeviceTypeDetail(deviceInfo);

        // A null or negative result code counts as failure. Either way the success branch closes
        // the dialog. onError only shows a toast, so the dialog stays open for a retry.
        bidService.placeBid(bidParams, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseData responseData) {
                if (responseData.getResultCode()==null||responseData.getResultCode()<0) {
                    AppUtils.showToast(getActivity(), "您出价失败!");
                }else {
                    AppUtils.showToast(getActivity(), "您出价成功!");
                    if(bidListener!=null){
                        bidListener.onBidSuccess(car,totalPrice,commissionFee,poundageFee);
                    }
                }
                dismiss();
            }

            @Override
            public void onError(int errorCode, String msg) {
                AppUtils.showToast(getActivity(), msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Each field is read in its own try block so one failure does not drop the others; the value
     * is appended, not reset.
     */
    private void collectDeviceInfo() {
        try {
            deviceInfo += Build.MODEL + ",";
        } catch (Exception e) {}
        try {
            deviceInfo += Build.VERSION.SDK_INT + ",";
        } catch (Exception e) {}
        try {
            deviceInfo += Build.VERSION.RELEASE;
        } catch (Exception e) {}
    }

    public interface OnBidSuccessListener {
        /**
         * The second argument receives totalPrice, which includes commission and fee, not the bare
         * new price.
         */
        void onBidSuccess(CWASDetailComplete car, float newPrice, float commissionFee, float poundageFee);
    }

    public void setOnBidListener(OnBidSuccessListener listener) {
        this.bidListener = listener;
    }

    public interface OnValueReadyListener {
        /**
         * The value may be null when the server returns no data.
         */
        void onValueReady(Float value);
    }

}
