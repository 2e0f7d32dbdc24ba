/*
 * Binds a list of auction vehicle records into RecyclerView rows, each showing a grade badge,
 * photo, name, follow state, registration date and mileage, counters, a countdown mask and a
 * price. The base adapter's create and bind callbacks forward to createViewHolder and
 * bindViewHolder. bindViewHolder hands the record at the position to TViewHolder.bindVehicle,
 * which calls bindTimer, then bindPrice, then the adapter's bindDealStatus. The adapter-wide
 * auctionStatus is read on every bind to decide which action, status and follow views appear, so
 * it has to be set before rows are bound, or the rows rebound after it changes. The vehicle list
 * is held by reference, so the caller's list and this adapter always see the same entries.
 */
package com.beldetor.business.aution.adapter.auction;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.entity.auction.CWASCarGetPageListComplete;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.utils.PriceFormatter;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.randnumber.TickerView;
import com.beldetor.business.aution.utils.randnumber.CharTableUtils;
import com.beldetor.business.aution.view.photobrowser.view.CertificationImageSpan;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;
import com.beldetor.business.aution.view.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * 拍卖车-拍卖列表
 */
public class CWAuctionVehicleAdapter extends BaseRecyclerAdapter {
    /**
     * List-wide status shared by every row and read inside bindVehicle. It stays 0 until
     * setAuctionStatus is called. Values 3 and 5 switch rows to the deal-status layout, and values
     * 2, 3 and 5 hide the follow button.
     */
    private int auctionStatus;
    private Context context;
    private List<CWASCarGetPageListComplete> vehicles;

    private ProgressDialog loadingDialog;
    private LayoutInflater inflater;
    private AuctionDealerApi auctionApi;

    private int selectedPosition = 0;

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    // 字体大小，单位px
    private float smallTextSize;
    private float largeTextSize;

    /**
     * Static, so it is built once per class load and the same table is handed to the ticker of
     * every row in every adapter instance.
     */
    private static final char[] characterList = CharTableUtils.createCharTable();

    public CWAuctionVehicleAdapter(Context context, List<CWASCarGetPageListComplete> list) {
        this.context = context;
        //根据分辨率计算字体大小
        smallTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, context.getResources().getDisplayMetrics());
        // Both sizes are scaled by the display's font density, so with a scaled density of 3.0 the
        // 12sp small size becomes 36px and this 18sp size becomes 54px.
        largeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, this.context.getResources().getDisplayMetrics());

        auctionApi = new AuctionDealerApi(context);

        this.inflater = LayoutInflater.from(context);

        this.vehicles = list;

        loadingDialog = AppUtils.createProgressDialog(this.context, "加载中...");
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isOItem) {
        // The cast holds because onCreateViewHolder and getViewHolder both return TViewHolder. The
        // isOItem flag is passed along but never affects binding.
        bindViewHolder((TViewHolder) holder, position, isOItem);
    }

    @Override
    public RecyclerView.ViewHolder getViewHolder(View itemView) {
        // Wraps an already inflated view instead of inflating the row layout. That view must
        // contain the row ids, because the holder looks them all up and the bind methods use them.
        return createViewHolderFromView(itemView);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType, boolean isOItem) {
        return createViewHolder(parent, viewType, isOItem);
    }

    public TViewHolder createViewHolder(ViewGroup parent, int viewType, boolean isOItem) {
        // Passing the parent with attachToRoot false lets the parent's layout params apply, while
        // RecyclerView itself adds the view.
        View itemView = inflater.inflate(R.layout.cw_item_auction_vehicle, parent, false);
        return new TViewHolder(itemView);
    }

    public void bindViewHolder(TViewHolder holder, int position, boolean isOItem) {
        // The position must lie in 0 to getAdapterItemCount() - 1, because it indexes the held
        // list directly.
        holder.bindVehicle(vehicles.get(position), position);
    }

    public TViewHolder createViewHolderFromView(View itemView) {
        return new TViewHolder(itemView);
    }

    @Override
    public int getAdapterItemCount() {
        // The count comes straight from the shared list, so any outside change to that list needs
        // a matching notify call on the adapter.
        return vehicles.size();
    }

    public List<CWASCarGetPageListComplete> getVehicles() {
        return vehicles;
    }

    /**
     * Caches every row view once in the constructor. Bind calls then set text, color and
     * visibility on both sides of each branch, so a recycled row does not keep state from the
     * previous vehicle.
     */
    public class TViewHolder extends RecyclerView.ViewHolder {
        //控件成员定义
        public View splitView;
        public LinearLayout rootLayout;
        public TextView levelText;
        public TextView plateText;
        public SimpleDraweeView carImage;
        public RelativeLayout maskLayout;
        public TextView maskText;
        public TextView timerText;
        public TextView timerBelowText;
        public TextView carNameText;
        public LinearLayout likeLayout;
        public LinearLayout ownerActionLayout;
        public TextView likeText;
        public TextView timePlaceText;
        public TextView numberText;
        public TextView auctionCountText;
        public TextView seeCountText;
        public TextView startPriceTypeText;
        public TickerView startPriceTicker;
        public TextView ownerPriceIntroText;
        public TextView ownerPriceText;
        public TextView ownerActionText;
        public TextView confirmTakeCarText;
        private TextView dealStatusText;
        public TextView applyLoanText;

        public TextView priceUnitText;

        public TextView ascAmountText;

        //仲裁
        private TextView arbitrationText;

        public TViewHolder(View view) {
            super(view);

            splitView = view.findViewById(R.id.viewSplit);
            rootLayout = view.findViewById(R.id.llRoot);
            levelText = view.findViewById(R.id.tvLevel);
            plateText = view.findViewById(R.id.tvPlate);
            carImage = view.findViewById(R.id.sdvPic);
            maskLayout = view.findViewById(R.id.rlMask);
            maskText = view.findViewById(R.id.tvMask);
            timerText = view.findViewById(R.id.tvTimer);
            timerBelowText = view.findViewById(R.id.tvTimerBelow);
            carNameText = view.findViewById(R.id.tvCarName);
            likeLayout = view.findViewById(R.id.llLike);
            ownerActionLayout = view.findViewById(R.id.llOwnerAction);
            likeText = view.findViewById(R.id.tvLike);
            timePlaceText = view.findViewById(R.id.tvTimePlaceAType);
            numberText = view.findViewById(R.id.tvNo);
            auctionCountText = view.findViewById(R.id.tvAuctionCount);
            seeCountText = view.findViewById(R.id.tvSeeCount);
            startPriceTypeText = view.findViewById(R.id.tvStartPriceType);
            startPriceTicker = view.findViewById(R.id.tvStartPrice);
            ownerPriceIntroText = view.findViewById(R.id.tvOwnerPriceIntro);
            ownerPriceText = view.findViewById(R.id.tvOwnerPrice);
            ownerActionText = view.findViewById(R.id.tvOwnerAction);
            confirmTakeCarText = view.findViewById(R.id.tvConfirmTakeCar);
            dealStatusText = view.findViewById(R.id.tvDealStatusName);
            applyLoanText = view.findViewById(R.id.tvApplyCheYingDai);
            priceUnitText = view.findViewById(R.id.tvPriceUnit);
            ascAmountText = view.findViewById(R.id.tvAscAmount);
            //仲裁
            arbitrationText = view.findViewById(R.id.tvArbitration);

            // The only null guard on the ticker. When present, it gets the shared static character
            // table so its scrolling animation draws from the same characters in every row.
            if (startPriceTicker != null) {
                startPriceTicker.setCharacterList(characterList);
                //设置文本滚动效果的持续时间
                startPriceTicker.setAnimationDuration(500);
            }
        }

        //显示拍卖价格
        public void bindPriceView(String price, boolean needAnimation, int showPriceType) {
            // Types 1 and 2 replace the price with a bold 15sp notice in the unit view and hide
            // the ticker. Type 3 and every other value show the 18sp "万" unit beside the ticker.
            // The ticker animates only when needAnimation is true. setTextSize with a bare number
            // is in sp.
            if (showPriceType == 1) {
                priceUnitText.setTextSize(15);
                priceUnitText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                priceUnitText.setText("仅认证会员可见");
                startPriceTicker.setVisibility(View.GONE);
            } else if (showPriceType == 2) {
                priceUnitText.setTextSize(15);
                priceUnitText.setTypeface(Typeface.SANS_SERIF, Typeface.BOLD);
                priceUnitText.setText("保证金不足");
                startPriceTicker.setVisibility(View.GONE);
            } else if (showPriceType == 3) {
                priceUnitText.setTextSize(18);
                priceUnitText.setText("万");
                priceUnitText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                startPriceTicker.setVisibility(View.VISIBLE);
                startPriceTicker.setText(price, needAnimation);
            } else {
                priceUnitText.setTextSize(18);
                priceUnitText.setText("万");
                priceUnitText.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                startPriceTicker.setVisibility(View.VISIBLE);
                startPriceTicker.setText(price, needAnimation);
            }
        }

        public void bindVehicle(CWASCarGetPageListComplete vehicle, int position) {
            // The grade is upper-cased before matching, so "b" shows as "B". Any value outside A
            // to G, including an empty one, hides the badge.
            switch (AppUtils.toStringSafe(vehicle.getCarLevel()).toUpperCase()) {
                case "A":
                    levelText.setVisibility(View.VISIBLE);
                    levelText.setText("A");
                    break;
                case "B":
                    levelText.setVisibility(View.VISIBLE);
                    levelText.setText("B");
                    break;
                case "C":
                    levelText.setVisibility(View.VISIBLE);
                    levelText.setText("C");
                    break;
                case "D":
                    levelText.setVisibility(View.VISIBLE);
                    levelText.setText("D");
                    break;
                case "E":
                    levelText.setVisibility(View.VISIBLE);
                    levelText.setText("E");
                    break;
                case "F":
                    levelText.setVisibility(View.VISIBLE);
                    levelText.setText("F");
                    break;
                case "G":
                    levelText.setVisibility(View.VISIBLE);
                    levelText.setText("G");
                    break;
                default:
                    levelText.setVisibility(View.GONE);
                    break;
            }
            carImage.setImageURI(AppUtils.toStringSafe(vehicle.getPrimaryImgPathMobile()));
            if (vehicle.getIsAuthentication() == 1) {
                // The index is the end of the car name, and the image span covers only the
                // appended "[smile]" placeholder. For a name of length 7, the span runs from 7 to
                // 14, and those seven characters are drawn as the certification icon.
                int index = AppUtils.toStringSafe(vehicle.getCarName()).length();
                SpannableString spannableString = new SpannableString(AppUtils.toStringSafe(vehicle.getCarName()) + "[smile]");
                spannableString.setSpan(new CertificationImageSpan(context, R.mipmap.cw_ic_certification_car, CertificationImageSpan.ALIGN_CENTER),
                        index,
                        index + "[smile]".length(),
                        Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                carNameText.setText(spannableString);
            } else {
                carNameText.setText(AppUtils.toStringSafe(vehicle.getCarName()));
            }
            //设置是否已关注
            if (vehicle.getIsCollect() == 1) {
                // Only the value 1 counts as followed and gets the filled orange background with
                // white text. Any other value gets the outlined style with orange text.
                likeText.setText("已关注");
                likeText.setBackgroundResource(R.drawable.cw_shape_bg_ff7b04);
                likeText.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                likeText.setText("加关注");
                likeText.setBackgroundResource(R.drawable.cw_shape_bg_ff7b04_while);
                likeText.setTextColor(context.getResources().getColor(R.color.c_ff7b04));
            }
            String plateFirstDate = DateUtils2.formatDate(vehicle.getPlateFirstDate(), DateUtils2.FORMAT_YM_CN);
            // When the date formats to empty, the row reads "- | …" with no suffix. Otherwise it
            // reads "<date>上牌 | <mileage>万公里", with the mileage expressed in ten-thousands of
            // kilometres.
            plateFirstDate = AppUtils.isEmpty(plateFirstDate) ? "-" : plateFirstDate + "上牌";
            String kmText = PriceFormatter.formatTenThousand(vehicle.getKm()) + "万公里";
            timePlaceText.setText(plateFirstDate + " | " + kmText);

            numberText.setText("编号：" + AppUtils.toStringSafe(vehicle.getNo()));
            // Both counters are appended as raw integers, so a zero shows as "0次出价".
            auctionCountText.setText(vehicle.getBidPriceCount() + "次出价");
            seeCountText.setText(vehicle.getHitsCount() + "次围观");
            plateText.setText(vehicle.getPlate());

            // For list statuses 3 and 5, the deal-status label replaces the owner action area. The
            // refund-difference button also needs the vehicle's flag to be 1 and the list status
            // to be exactly 5. The confirm-take-car and loan views are hidden in both branches.
            if (3 == auctionStatus || 5 == auctionStatus) {
                dealStatusText.setVisibility(View.VISIBLE);
                ownerActionLayout.setVisibility(View.GONE);
                confirmTakeCarText.setVisibility(View.GONE);
                //点击【申请退补差金额】
                if (1 == vehicle.getIsBtnAscAmount() && 5 == auctionStatus) {
                    ascAmountText.setVisibility(View.VISIBLE);
                    ascAmountText.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                } else {
                    ascAmountText.setVisibility(View.GONE);
                }
                applyLoanText.setVisibility(View.GONE);
            } else {
                dealStatusText.setVisibility(View.GONE);
                ownerActionLayout.setVisibility(View.VISIBLE);
                confirmTakeCarText.setVisibility(View.GONE);
                applyLoanText.setVisibility(View.GONE);
            }

            // Timer and price binding run after the status-based visibility, on the same row
            // views.
            bindTimer(this, vehicle, position);
            bindPrice(this, vehicle, position);

            // A listener is attached only if one was registered before this bind. The click
            // reports the position captured when the row was bound.
            if (itemClickListener != null) {
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onItemClick(v, position);
                    }
                });
            }
            if (likeClickListener != null) {
                likeLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeClickListener.onLikeClick(v, position);
                    }
                });
            }
            // The arbitration label is hidden on every bind, whatever the status.
            arbitrationText.setVisibility(View.GONE);

            // Text and color are set even when the label is hidden, that is, when the list status
            // is neither 3 nor 5.
            bindDealStatus(dealStatusText, vehicle.getDealStatusName());
            // List statuses 2, 3 and 5 hide the follow button. All other values show it.
            if (auctionStatus == 2 || auctionStatus == 3 || auctionStatus == 5) {
                likeLayout.setVisibility(View.GONE);
            } else {
                likeLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * 绑定车辆定时
         */
        public void bindTimer(TViewHolder viewHolder, CWASCarGetPageListComplete vehicle, int position) {
            // With no countdown text, the mask and the lower timer are hidden and the method
            // returns early, so the status switch below is skipped.
            if (AppUtils.isEmpty(vehicle.getLocalSecondsName())) {
                maskLayout.setVisibility(View.GONE);
                timerBelowText.setVisibility(View.GONE);
                return;
            }
            // Countdown strings containing "-" drop both timer views to 10sp. All others use 12sp.
            if (vehicle.getLocalSecondsName().contains("-")) {
                timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                timerBelowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                timerText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                timerBelowText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            timerText.setTextColor(context.getResources().getColor(R.color.pure_white));

            timerText.setText(vehicle.getLocalSecondsName());

            // Statuses 1 and 3 draw a dark mask with the status name and a gray timer. Statuses 2
            // and 4 keep the mask transparent, with a green timer above 30 seconds and orange at
            // 30 or less, so 31 is green and 30 is orange. Statuses 5 to 8 hide the main timer and
            // show "00:00:00" below it. Other values keep a transparent mask with all text hidden.
            switch (vehicle.getLocalStatus()) {
                case 1:
                    maskLayout.setVisibility(View.VISIBLE);
                    maskText.setVisibility(View.VISIBLE);
                    timerBelowText.setVisibility(View.GONE);
                    timerText.setVisibility(View.VISIBLE);
                    timerText.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                    maskLayout.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                    maskText.setText(vehicle.getLocalStatusName());
                    break;
                case 2:
                    maskLayout.setVisibility(View.VISIBLE);
                    maskText.setVisibility(View.GONE);
                    timerBelowText.setVisibility(View.GONE);
                    timerText.setVisibility(View.VISIBLE);
                    if (vehicle.getLocalSeconds() > 30) {
                        maskLayout.setBackgroundColor(Color.TRANSPARENT);
                        timerText.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_gree));
                    } else {
                        maskLayout.setBackgroundColor(Color.TRANSPARENT);
                        timerText.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_orange));
                    }
                    break;
                case 3:
                    maskLayout.setVisibility(View.VISIBLE);
                    maskText.setVisibility(View.VISIBLE);
                    timerBelowText.setVisibility(View.GONE);
                    maskLayout.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                    maskText.setText(vehicle.getLocalStatusName());

                    // Auction type 3 overwrites the countdown text set above with an expected
                    // start time formatted from getMpStartTime.
                    if (vehicle.getAuctionType() == 3) {
                        timerText.setVisibility(View.VISIBLE);
                        timerText.setText("预计" + DateUtils2.formatDate(vehicle.getMpStartTime(), DateUtils2.FORMAT_HMS) + "开始");
                        timerText.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                    } else {
                        timerText.setVisibility(View.VISIBLE);
                        timerText.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                    }
                    break;
                case 4:
                    maskLayout.setVisibility(View.VISIBLE);
                    maskText.setVisibility(View.GONE);
                    timerBelowText.setVisibility(View.GONE);
                    timerText.setVisibility(View.VISIBLE);
                    if (vehicle.getLocalSeconds() > 30) {
                        maskLayout.setBackgroundColor(Color.TRANSPARENT);
                        timerText.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_gree));
                    } else {
                        maskLayout.setBackgroundColor(Color.TRANSPARENT);
                        timerText.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_orange));
                    }
                    break;
                case 5:
                    maskLayout.setVisibility(View.VISIBLE);
                    maskText.setVisibility(View.VISIBLE);
                    timerText.setVisibility(View.GONE);
                    // Status 5 is the only ended state whose lower timer is orange. Statuses 6, 7
                    // and 8 use gray.
                    timerBelowText.setVisibility(View.VISIBLE);

                    maskLayout.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                    timerBelowText.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_orange));

                    maskText.setText(vehicle.getLocalStatusName());
                    timerBelowText.setText("00:00:00");
                    break;
                case 6:
                    maskLayout.setVisibility(View.VISIBLE);
                    maskText.setVisibility(View.VISIBLE);
                    timerText.setVisibility(View.GONE);
                    timerBelowText.setVisibility(View.VISIBLE);

                    maskLayout.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                    timerBelowText.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));

                    maskText.setText(vehicle.getLocalStatusName());
                    timerBelowText.setText("00:00:00");
                    break;
                case 7:
                    maskLayout.setVisibility(View.VISIBLE);
                    maskText.setVisibility(View.VISIBLE);
                    timerText.setVisibility(View.GONE);
                    timerBelowText.setVisibility(View.VISIBLE);

                    maskLayout.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                    timerBelowText.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                    maskText.setText(vehicle.getLocalStatusName());
                    timerBelowText.setText("00:00:00");
                    break;
                case 8:
                    maskLayout.setVisibility(View.VISIBLE);
                    maskText.setVisibility(View.VISIBLE);
                    timerText.setVisibility(View.GONE);
                    timerBelowText.setVisibility(View.VISIBLE);

                    maskLayout.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                    timerBelowText.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                    maskText.setText(vehicle.getLocalStatusName());
                    timerBelowText.setText("00:00:00");
                    break;
                // The mask stays visible but transparent here, unlike the early-return case, which
                // hides it.
                default:
                    maskLayout.setVisibility(View.VISIBLE);
                    maskLayout.setBackgroundColor(Color.TRANSPARENT);
                    maskText.setVisibility(View.GONE);
                    timerText.setVisibility(View.GONE);
                    timerBelowText.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * The label and value are picked in order. Time status 6 or 7 shows the deal price.
         * Otherwise, auction type 2 or time status 1 or 2 shows the start price. Otherwise, the
         * highest bid shows as the current price when it exceeds the start price, for example 5.2
         * over 5.0. When the two are equal, the start price shows instead.
         */
        public void bindPrice(TViewHolder viewHolder, CWASCarGetPageListComplete vehicle, int position) {
            boolean isLogin = AccountUtils.isLoggedIn(context);

            boolean isAuctioned = vehicle.getAucitonTimeStatus() == 6 || vehicle.getAucitonTimeStatus() == 7;
            boolean isHotPriceStatus = vehicle.getAucitonTimeStatus() == 1 || vehicle.getAucitonTimeStatus() == 2;

            if (isAuctioned) {
                startPriceTypeText.setText("成交价");
                bindPriceView(PriceFormatter.formatTenThousand(vehicle.getCurPrice()).toString(), false, vehicle.getShowPriceType());
            } else if (vehicle.getAuctionType() == 2 || isHotPriceStatus) {
                startPriceTypeText.setText("起拍价");
                bindPriceView(PriceFormatter.formatTenThousand(vehicle.getMinPrice()).toString(), false, vehicle.getShowPriceType());
            } else {
                if (vehicle.getMaxPrice() > vehicle.getMinPrice()) {
                    startPriceTypeText.setText("当前价");
                    // The current-price branch is the only one that can animate, and only when the
                    // vehicle's animate count is exactly 1.
                    bindPriceView(PriceFormatter.formatTenThousand(vehicle.getMaxPrice()).toString(), vehicle.getPriceAnimateCount() == 1 ? true : false, vehicle.getShowPriceType());
                } else {
                    startPriceTypeText.setText("起拍价");
                    bindPriceView(PriceFormatter.formatTenThousand(vehicle.getMinPrice()).toString(), false, vehicle.getShowPriceType());
                }
            }

            //只有登录且真的有出价时显示
            if (isLogin && vehicle.getMyBidPrice() > 0) {
                // The user's own bid shows only when logged in and positive. It is formatted in
                // ten-thousands with "万" appended. Otherwise the label reads "我未出价" and the amount
                // is hidden.
                ownerPriceIntroText.setText("我出价");
                ownerPriceText.setText(PriceFormatter.formatTenThousand(vehicle.getMyBidPrice()) + "万");
                ownerPriceText.setVisibility(View.VISIBLE);
            } else {
                ownerPriceIntroText.setText("我未出价");
                ownerPriceText.setVisibility(View.GONE);
            }
        }
    }

    public void setAdapterListener(AdapterListener adapterListener) {
        this.adapterListener = adapterListener;
    }

    public void setLikeClickListener(LikeClickListener likeClickListener) {
        this.likeClickListener = likeClickListener;
    }

    /**
     * Like the follow listener, this one is read at bind time, so it must be set before rows bind,
     * or the rows rebound afterwards.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Empties the same list object passed to the constructor. The caller still has to notify the
     * adapter.
     */
    public void clearVehicles() {
        getVehicles().clear();
    }

    /**
     * Takes effect only on the next bind of each row.
     */
    public void setAuctionStatus(int auctionStatus) {
        this.auctionStatus = auctionStatus;
    }

    private void bindDealStatus(TextView view, String dealStatusName) {
        String dealStatusNameText = AppUtils.toStringSafe(dealStatusName);
        view.setText(dealStatusNameText);

        /**
         * 违约：红色
         * 成交：绿色
         * 其他：橙色
         */
        int number = -1;
        // The name is first mapped to a code from 0 to 7, or -1 when unknown, and the code then
        // picks the color. Codes 0 and 1 get the break-contract color and codes 2 and 3 get green.
        // Everything else, including 4 to 7 and unknown names, falls to orange. For example,
        // "议价成交" maps to 3 and turns green, while "仲裁中" maps to 5 and turns orange.
        switch (dealStatusNameText) {
            case "机构违约":
                number = 0;
                break;
            case "会员违约":
                number = 1;
                break;
            case "正常成交":
                number = 2;
                break;
            case "议价成交":
                number = 3;
                break;
            case "等待验车":
                number = 4;
                break;
            case "仲裁中":
                number = 5;
                break;
            case "仲裁已回复":
                number = 6;
                break;
            case "终审仲裁中":
                number = 7;
                break;
            default:
                break;
        }
        switch (number) {
            case 0:
            case 1:
                view.setTextColor(context.getResources().getColor(R.color.font_color_break_contract));
                break;
            case 2:
            case 3:
                view.setTextColor(context.getResources().getColor(R.color.green));
                break;
            case 5:
            default:
                view.setTextColor(context.getResources().getColor(R.color.font_color_orange));
                break;
        }
    }

    public interface AdapterListener {

    }

    private AdapterListener adapterListener;

    public interface LikeClickListener {
        void onLikeClick(View view, int position);
    }

    /**
     * Stays null until setLikeClickListener is called. While null, bindVehicle leaves the follow
     * area without a new click handler.
     */
    private LikeClickListener likeClickListener;

    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Stays null until setItemClickListener is called. bindVehicle checks it before wiring the row
     * click.
     */
    private ItemClickListener itemClickListener;
}
