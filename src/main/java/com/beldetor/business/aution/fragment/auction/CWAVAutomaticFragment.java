/*
 * Shows a bottom-anchored, full-screen, transparent dialog that submits one auction bid for a car
 * and reports the outcome. newInstance packs the bid type, base price and car into arguments.
 * onCreateView unpacks them and inflates the view, then onViewCreated binds views, creates the API
 * and account, builds the request and works out the bid price. Tapping OK runs submitBid, which
 * fills the shared request, posts it, shows a toast, notifies the listener on success and
 * dismisses. Dismissal from the close button, a stray touch or a finished bid goes through the
 * animated dismiss, which the dismissing flag guards.
 */
package com.beldetor.business.aution.fragment.auction;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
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
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.dto.auction.CWAuctionBidPriceRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.entity.auction.CWASCarGetPageListComplete;
import com.beldetor.business.aution.entity.common.CWAccount;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.DialogAnimator;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

public class CWAVAutomaticFragment extends DialogFragment implements View.OnClickListener {

    public interface OnBidSuccessListener {
        /**
         * Called only after a response with a non-negative result code; it receives bidPrice
         * before the offsets are subtracted, and priceOffset as raise.
         */
        void onBidSuccess(CWASCarGetPageListComplete car, float bidPrice, float raise);
    }

    /**
     * onCreateView reads back these same three keys, so a key renamed here must be renamed there
     * too; car must be Serializable to go into the Bundle.
     */
    public static CWAVAutomaticFragment newInstance(int type, float newPrice, CWASCarGetPageListComplete car) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        args.putFloat("newPrice", newPrice);
        args.putSerializable("car", car);
        CWAVAutomaticFragment fragment = new CWAVAutomaticFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public void setBidListener(OnBidSuccessListener listener) {
        this.bidListener = listener;
    }

    private View rootView;

    private LinearLayout customPriceLayout;

    private ImageView closeImage;
    private TextView firstOption;
    private TextView secondOption;
    private TextView thirdOption;
    private TextView okButton;

    private AuctionDealerApi bidService;

    /**
     * One request object is reused for every submission; paramsRequest holds this same reference,
     * so the setters in submitBid change what paramsRequest sends.
     */
    private CWAuctionBidPriceRequest bidRequest;

    private CWParamsRequest<CWAuctionBidPriceRequest> paramsRequest;

    private ProgressDialog progressDialog;

    private CWASCarGetPageListComplete car;

    private CWAccount account;

    private OnBidSuccessListener bidListener;

    private int bidType = -1;
    private float newPrice = 0;

    /**
     * True while the exit animation runs, so repeated dismiss calls start no second animation.
     */
    private boolean dismissing = false;

    private float fareIncrease = 0.0f;
    private float priceOffset = 0.0f;
    private float priceDeduction = 0.0f;
    /**
     * newPrice plus fareIncrease, set in updateViewState; e.g. newPrice 10 and fareIncrease 0.5
     * give 10.5.
     */
    private float bidPrice = 0.0f;
    private String deviceTypeDetail = "";

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wlp.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(wlp);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A touch that no child view consumes reaches this decor listener, which dismisses the
        // dialog and consumes the touch.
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
        // Must run before the content is inflated and the dialog is shown, since a window feature
        // can only be requested before content is set.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.bidType = getArguments().getInt("type");
        newPrice = getArguments().getFloat("newPrice", 0f);
        this.car = (CWASCarGetPageListComplete) getArguments().getSerializable("car");

        progressDialog = AppUtils.createCancelableProgressDialog(getActivity(), "加载中...");
        rootView = inflater.inflate(R.layout.cw_fragment_av_automatic_price, container, false);
        DialogAnimator.animateIn(rootView);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        bindViews(view);

        bidService = new AuctionDealerApi(getActivity());
        account = AccountUtils.getAccount(getActivity());

        // The null checks keep the existing request and its wrapper when the view is recreated on
        // the same instance, so paramsRequest keeps pointing at bidRequest.
        if (bidRequest == null) bidRequest = new CWAuctionBidPriceRequest();

        if (paramsRequest == null) {
            paramsRequest = new CWParamsRequest<>();
            paramsRequest.setParam(bidRequest);
        }

        // submitBid copies deviceTypeDetail into the request, so it is filled here before OK can
        // be tapped.
        collectDeviceInfo();
        updateViewState();

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.ivClose) {
            dismiss();
        } else if (id == R.id.tvOk) {
            submitBid();
        }

    }

    @Override
    public void dismiss() {
        if (dismissing) return;
        dismissing = true;
        // super.dismiss runs only from the animation callback, and the flag is cleared first so a
        // later dismiss is not blocked.
        DialogAnimator.animateOut(rootView, new DialogAnimator.AnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                dismissing = false;
                CWAVAutomaticFragment.super.dismiss();
            }
        });
    }

    private void bindViews(View view) {
        customPriceLayout = view.findViewById(R.id.llCustomPrice);

        closeImage = view.findViewById(R.id.ivClose);
        firstOption = view.findViewById(R.id.tvFirst);
        secondOption = view.findViewById(R.id.tvSecond);
        thirdOption = view.findViewById(R.id.tvThird);
        okButton = view.findViewById(R.id.tvOk);

    }

    /**
     * For type 1, fareIncrease is the car's amount only when logged in, IsCollect is 1 and the
     * auction time status is 4; otherwise it is 0. The bid price is newPrice plus fareIncrease.
     * The close button and the custom price area get their listeners for every type.
     */
    private void updateViewState() {
        switch (this.bidType) {
            case 1:
                this.fareIncrease = 0.00f;
                if (AccountUtils.isLoggedIn(getActivity())) {
                    if (car.getIsCollect() == 1 && car.getAucitonTimeStatus() == 4) {
                        this.fareIncrease = car.getFareIncreaseAmount();
                    }
                }
                // Falls through: every type wires OK.

            case 2:

            default:
                // Only type 1 sets fareIncrease, so for every other type it stays at its initial 0
                // and bidPrice equals newPrice.
                this.bidPrice = this.newPrice + this.fareIncrease;
                AppUtils.preventDoubleClick(okButton);
                okButton.setOnClickListener(this);
                break;
        }

        customPriceLayout.setOnClickListener(this);
        closeImage.setOnClickListener(this);
    }

    private void submitBid() {
        progressDialog.setMessage("出价中...");
        progressDialog.show();

        // account and car must already be non-null, as onViewCreated and onCreateView set them.
        bidRequest.setDealerID(account.getUserID());
        bidRequest.setAuctionItemID(car.getAuctionItemID());
        // The submitted price subtracts priceOffset and priceDeduction from bidPrice, while the
        // listener later receives bidPrice itself.
        bidRequest.setBidPrice(bidPrice - priceOffset - priceDeduction);
        bidRequest.setBidPriceType(this.bidType);
        bidRequest.setDeviceType(1);
        bidRequest.setDeviceTypeDetail(deviceTypeDetail);

        bidService.placeBid(paramsRequest, new ResponseCallback() {
            @Override
            public void onResponse(ResponseData response) {
                // A null response or a negative result code counts as failure; zero and above
                // count as success.
                if (response != null && response.getResultCode() >= 0) {
                    AppUtils.showToast(getActivity(), "出价成功!");

                    if (bidListener != null) {
                        bidListener.onBidSuccess(car, bidPrice, priceOffset);
                    }
                } else {
                    AppUtils.showToast(getActivity(), "您出价失败!");
                }

                // Runs after both outcomes; the progress dialog is hidden separately in onFinish.
                dismiss();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Builds "MODEL,SDK_INT,RELEASE" by appending to the field; each part has its own try, so one
     * failing part leaves the others in place.
     */
    private void collectDeviceInfo() {
        try {
            deviceTypeDetail += android.os.Build.MODEL + ",";
        } catch (Exception ignored) {
        }

        try {
            deviceTypeDetail += android.os.Build.VERSION.SDK_INT + ",";
        } catch (Exception ignored) {
        }

        try {
            deviceTypeDetail += android.os.Build.VERSION.RELEASE;
        } catch (Exception ignored) {
        }
    }
}
