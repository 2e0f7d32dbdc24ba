/*
 * Binds a list of auctioned-vehicle records to recycler rows and connects each row's buttons to
 * host listeners and to two deal requests. The adapter wraps every inflated row in a TViewHolder.
 * bindViewHolder fetches the record at the position, and bindItem fills the level badge, image,
 * name, follow state, summary line and counts. bindItem then calls bindTimer for the mask overlay
 * and bindPriceAndActions for the price and the bid button. listType, set through setListType,
 * decides whether the take-car confirmation button or the owner action area shows. The vehicles
 * list is held by reference and shared with the caller; confirmTakeCar edits an item in place,
 * while clinchDeal asks the RefreshListener to reload after success.
 */
package com.beldetor.business.aution.adapter.auction;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.auction.CWArbitrationActivity;
import com.beldetor.business.aution.activity.common.CWToolServiceActivity;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.dto.auction.CWAuctionItemDealConfirmTcRequest;
import com.beldetor.business.aution.entity.auction.CWASCarGetPageListComplete;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.ConfirmDialog;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.utils.PriceFormatter;
import com.beldetor.business.aution.utils.html.url.WebUrlBuilder;
import com.beldetor.business.aution.utils.randnumber.CharTableUtils;
import com.beldetor.business.aution.utils.randnumber.TickerView;
import com.beldetor.business.aution.view.countdownview.CountdownView;
import com.beldetor.business.aution.view.photobrowser.view.CertificationImageSpan;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;
import com.beldetor.business.aution.view.xrefreshview.recyclerview.BaseRecyclerAdapter;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

/**
 * Every row uses one layout and one holder type. The layout flag that BaseRecyclerAdapter passes
 * to its create and bind variants is forwarded here but never changes the result.
 */
public class CWBiddedVehicleAdapter extends BaseRecyclerAdapter {
    private Context context;
    private List<CWASCarGetPageListComplete> vehicles;
    private LayoutInflater inflater;
    /**
     * Loaded once when the class loads and shared by every holder, so all ticker price views roll
     * over the same character set.
     */
    private static final char[] characterList = CharTableUtils.getCharacterTable();

    private int selectedIndex = 0;

    /**
     * 列表类型，为 3 时显示确认提车按钮
     */
    private int listType;

    /**
     * Optional host callbacks supplied through the setters below. Each one is checked for null
     * before it is attached during binding.
     */
    private FareIncreaseListener fareIncreaseListener;
    private LikeClickListener likeListener;
    private RowClickListener rowClickListener;

    /**
     * Built from the adapter's context in the constructor, and used only by confirmTakeCar and
     * clinchDeal.
     */
    private AuctionDealerApi auctionApi;
    /**
     * A single dialog serves both network calls. It is shown before each request and dismissed in
     * the callback's onComplete.
     */
    private ProgressDialog progressDialog;
    /**
     * Called only after a successful clinchDeal. It is not null-checked there, so the constructor
     * argument must be non-null whenever the deal button can be pressed.
     */
    private RefreshListener refreshListener;

    /**
     * The list is stored as given, not copied, so edits the caller makes through the same list
     * appear after a notify. The arbitration buttons cast the context to Activity, so it must be
     * one whenever those buttons are shown.
     */
    public CWBiddedVehicleAdapter(Context context, List<CWASCarGetPageListComplete> vehicles, RefreshListener refreshListener) {
        this.context = context;
        auctionApi = new AuctionDealerApi(context);
        inflater = LayoutInflater.from(context);
        this.vehicles = vehicles;
        progressDialog = AppUtils.createProgressDialog(this.context, "加载中...");

        this.refreshListener = refreshListener;
    }

    public List<CWASCarGetPageListComplete> getVehicles() {
        return vehicles;
    }

    /**
     * Empties the shared list in place, which the caller also sees. Rows disappear only after a
     * notify, because getAdapterItemCount reads the list size directly.
     */
    public void clearVehicles() {
        getVehicles().clear();
    }

    /**
     * 刷新监听
     */
    public interface RefreshListener {
        /**
         * Invoked by clinchDeal once the server reports success, so the host can reload the list.
         */
        void onRefresh();
    }

    /**
     * 加价时的监听
     */
    public interface FareIncreaseListener {
        /**
         * appID is 1 when bindPriceAndActions raises the event for an ended auction with status 4,
         * and 2 for an ongoing one with status 2.
         */
        void onFareIncrease(View view, int position, int appID);
    }

    /**
     * 点击关注按钮时的监听
     */
    public interface LikeClickListener {
        /**
         * position is the adapter position captured when the row was bound.
         */
        void onLikeClick(View view, int position);
    }

    /**
     * 点击整个行时的监听
     */
    public interface RowClickListener {
        /**
         * position is the one captured at bind time, so the host must read the list with the same
         * indexing.
         */
        void onRowClick(View view, int position);
    }

    public void setFareIncreaseListener(FareIncreaseListener fareIncreaseListener) {
        this.fareIncreaseListener = fareIncreaseListener;
    }

    public void setLikeListener(LikeClickListener likeListener) {
        this.likeListener = likeListener;
    }

    public void setRowClickListener(RowClickListener rowClickListener) {
        this.rowClickListener = rowClickListener;
    }

    /**
     * An inner (non-static) class, so binding can read the adapter's context, listType, listeners
     * and vehicles directly.
     */
    public class TViewHolder extends RecyclerView.ViewHolder {
        public View viewSplit;
        public LinearLayout llRoot;
        public TextView tvLevel, tvPlate;
        public SimpleDraweeView sdvPic;
        public RelativeLayout rlMask;
        public TextView tvMask, tvTimer, tvTimerBelow, tvCarName;
        public LinearLayout llLike, llOwnerAction;
        public TextView tvLike, tvTimePlaceAType, tvNo, tvAuctionCount, tvSeeCount, tvStartPriceType;
        public TickerView tvStartPrice;
        public TextView tvOwnerPriceIntro, tvOwnerPrice, tvOwnerAction, tvConfirmTakeCar, tvApplyCheYingDai;
        private TextView tvClinchDeal, tvArbitration, tvArbitrationList, tvDealStatusName;
        private LinearLayout llPeriodValidity;
        private CountdownView countdownView;
        private TextView tvSurplusTimeName;

        public TViewHolder(View view) {
            super(view);

            // Each child is looked up once per holder, and the references are reused every time
            // the recycled row is bound again.
            viewSplit = view.findViewById(R.id.viewSplit);
            llRoot = (LinearLayout) view.findViewById(R.id.llRoot);
            tvLevel = (TextView) view.findViewById(R.id.tvLevel);
            tvPlate = (TextView) view.findViewById(R.id.tvPlate);
            sdvPic = (SimpleDraweeView) view.findViewById(R.id.sdvPic);
            rlMask = (RelativeLayout) view.findViewById(R.id.rlMask);
            tvMask = (TextView) view.findViewById(R.id.tvMask);
            tvTimer = (TextView) view.findViewById(R.id.tvTimer);
            tvTimerBelow = (TextView) view.findViewById(R.id.tvTimerBelow);
            tvCarName = (TextView) view.findViewById(R.id.tvCarName);
            llLike = (LinearLayout) view.findViewById(R.id.llLike);
            llOwnerAction = (LinearLayout) view.findViewById(R.id.llOwnerAction);
            tvLike = (TextView) view.findViewById(R.id.tvLike);
            tvTimePlaceAType = (TextView) view.findViewById(R.id.tvTimePlaceAType);
            tvNo = (TextView) view.findViewById(R.id.tvNo);
            tvAuctionCount = (TextView) view.findViewById(R.id.tvAuctionCount);
            tvSeeCount = (TextView) view.findViewById(R.id.tvSeeCount);
            tvStartPriceType = (TextView) view.findViewById(R.id.tvStartPriceType);
            tvStartPrice = (TickerView) view.findViewById(R.id.tvStartPrice);//成交价、当前价或起拍价
            tvOwnerPriceIntro = (TextView) view.findViewById(R.id.tvOwnerPriceIntro);//"我出价"、"我未出价"
            tvOwnerPrice = (TextView) view.findViewById(R.id.tvOwnerPrice);
            tvOwnerAction = (TextView) view.findViewById(R.id.tvOwnerAction);
            tvConfirmTakeCar = (TextView) view.findViewById(R.id.tvConfirmTakeCar);
            tvApplyCheYingDai = (TextView) view.findViewById(R.id.tvApplyCheYingDai);
            tvClinchDeal = (TextView) view.findViewById(R.id.tvClinchDeal);
            tvArbitration = (TextView) view.findViewById(R.id.tvArbitration);
            tvDealStatusName = (TextView) view.findViewById(R.id.tvDealStatusName);
            tvArbitrationList = (TextView) view.findViewById(R.id.tvArbitrationList);

            llPeriodValidity = (LinearLayout) view.findViewById(R.id.llPeriodValidity);
            countdownView = (CountdownView) view.findViewById(R.id.countdownView);
            tvSurplusTimeName = (TextView) view.findViewById(R.id.tvSurplusTimeName);

            // The ticker's character list and its 500 ms animation are configured once here;
            // setPrice later changes only the text.
            if (tvStartPrice != null) {
                tvStartPrice.setCharacterList(characterList);
                tvStartPrice.setAnimationDuration(500);
            }
        }

        /**
         * With animated true, the ticker rolls from its previous text to the new one.
         * bindPriceAndActions passes true only for a current price whose getPriceAnimateCount() is
         * 1.
         */
        public void setPrice(String price, boolean animated) {
            tvStartPrice.setText(price, animated);
        }

        /**
         * 绑定数据
         */
        public void bindItem(CWASCarGetPageListComplete complete, int position) {
            // toStringSafe followed by upper-casing makes the match case-insensitive, so "b" shows
            // as "B". Any other value, including an empty one, hides the badge so a recycled row
            // does not keep an old letter.
            switch (AppUtils.toStringSafe(complete.getCarLevel()).toUpperCase()) {
                case "A":
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText("A");
                    break;
                case "B":
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText("B");
                    break;
                case "C":
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText("C");
                    break;
                case "D":
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText("D");
                    break;
                case "E":
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText("E");
                    break;
                case "F":
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText("F");
                    break;
                case "G":
                    tvLevel.setVisibility(View.VISIBLE);
                    tvLevel.setText("G");
                    break;
                default:
                    tvLevel.setVisibility(View.GONE);
                    break;
            }

            //设置图片
            sdvPic.setImageURI(AppUtils.toStringSafe(complete.getPrimaryImgPathMobile()));

            //认证车辆
            if (complete.getIsAuthentication() == 1) {
                // start is the name length, and the appended "[smile]" is seven characters long.
                // The span from start to start + 7 therefore covers exactly that placeholder and
                // draws the certification icon in its place. Example: a seven-letter name gives a
                // span from 7 to 14.
                int start = AppUtils.toStringSafe(complete.getCarName()).length();
                SpannableString spannableString = new SpannableString(AppUtils.toStringSafe(complete.getCarName()) + "[smile]");
                spannableString.setSpan(new CertificationImageSpan(context, R.mipmap.cw_ic_certification_car, CertificationImageSpan.ALIGN_CENTER), start, start + 7, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                tvCarName.setText(spannableString);
            } else {
                tvCarName.setText(AppUtils.toStringSafe(complete.getCarName()));
            }

            // Both branches set the text, background and colour, so a recycled row never keeps the
            // other state's look.
            if (complete.getIsCollect() == 1) {
                tvLike.setText("已关注");
                tvLike.setBackgroundResource(R.drawable.cw_shape_bg_ff7b04);
                tvLike.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                tvLike.setText("加关注");
                tvLike.setBackgroundResource(R.drawable.cw_shape_bg_ff7b04_while);
                tvLike.setTextColor(context.getResources().getColor(R.color.c_ff7b04));
            }

            // An empty formatted registration date becomes "-"; otherwise "上牌" is appended. The
            // date, mileage and emission standard are then joined with " | ", and a missing
            // emission name also shows as "-".
            String time = DateUtils2.formatDate(complete.getPlateFirstDate(), DateUtils2.FORMAT_YM_CN);
            if (AppUtils.isEmpty(time)) time = "-";
            else time = time + "上牌";
            String mile = PriceFormatter.formatTenThousand(complete.getKm()) + "万公里";
            String displacement;
            if (!AppUtils.isEmpty(complete.getEmissionStdName()))
                displacement = complete.getEmissionStdName();
            else
                displacement = "-";
            tvTimePlaceAType.setText(time + " | " + mile + " | " + displacement);

            tvNo.setText("编号：" + AppUtils.toStringSafe(complete.getNo()));

            // The counts are concatenated as they are, so a zero count still shows, as in "0次出价".
            String auctionCountStr = complete.getBidPriceCount() + "次出价";
            tvAuctionCount.setText(auctionCountStr);

            String seeCountStr = complete.getHitsCount() + "次围观";
            tvSeeCount.setText(seeCountStr);

            tvPlate.setText(complete.getPlate());

            // For listType 3, the owner area is hidden and the confirm button shows only when
            // getIsBtnConfirmTc() is 1. A click asks for confirmation first and then calls
            // confirmTakeCar with the bound position. For every other list type, the owner area
            // shows and both extra buttons are hidden.
            if (CWBiddedVehicleAdapter.this.listType == 3) {
                llOwnerAction.setVisibility(View.GONE);
                if (complete.getIsBtnConfirmTc() == 1) {
                    tvConfirmTakeCar.setVisibility(View.VISIBLE);
                    tvConfirmTakeCar.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppUtils.showInfoDialog(context, "确认提车吗？", new AppUtils.ActionListener() {
                                @Override
                                public void onAction() {
                                    confirmTakeCar(position);
                                }
                            });
                        }
                    });
                } else tvConfirmTakeCar.setVisibility(View.GONE);
                // The loan application button is hidden in both branches.
                tvApplyCheYingDai.setVisibility(View.GONE);
            } else {
                llOwnerAction.setVisibility(View.VISIBLE);
                tvConfirmTakeCar.setVisibility(View.GONE);
                tvApplyCheYingDai.setVisibility(View.GONE);
            }

            // Order matters here. bindPriceAndActions runs after the listType block and may make
            // llOwnerAction visible again, even for listType 3, when its bid conditions hold.
            bindTimer(this, complete, position);
            bindPriceAndActions(this, complete, position);

            // The row and like handlers are attached only when a listener exists. Each handler
            // captures this bind's position, not the record.
            if (rowClickListener != null) {
                llRoot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        rowClickListener.onRowClick(v, position);
                    }
                });
            }

            if (likeListener != null) {
                llLike.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        likeListener.onLikeClick(v, position);
                    }
                });
            }

            //成交
            tvClinchDeal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // After confirmation, the item ID is read again from vehicles at the captured
                    // position, not from the bound record, and passed to clinchDeal. The deal
                    // button gets this handler on every bind, whatever the record's flags.
                    new ConfirmDialog(context, "确认成交？", new ConfirmDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm(Dialog dialog, boolean confirm) {
                            // Only a positive confirmation sends the deal request; cancelling does
                            // nothing.
                            if (confirm) clinchDeal(vehicles.get(position).getAuctionItemID());
                        }
                    }).show();
                }
            });

            //仲裁
            if (complete.getIsBtnWyzc() == 1) {
                // Visibility follows getIsBtnWyzc(), with 1 meaning shown. The click handler below
                // is attached either way.
                tvArbitration.setVisibility(View.VISIBLE);
            } else tvArbitration.setVisibility(View.GONE);
            // Opens the arbitration screen with the item ID in the "auctionItemID" extra and
            // request code 210. The host Activity receives the result in onActivityResult.
            tvArbitration.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).startActivityForResult(new Intent(context, CWArbitrationActivity.class).putExtra("auctionItemID", complete.getAuctionItemID()), 210);
                }
            });
            //仲裁单
            if (complete.getIsBtnZcd() == 1) {
                tvArbitrationList.setVisibility(View.VISIBLE);
            } else tvArbitrationList.setVisibility(View.GONE);
            // Uses the same request code 210 as the arbitration button. It opens the tool-service
            // screen with a "url" extra built by WebUrlBuilder from the item ID.
            tvArbitrationList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((Activity) context).startActivityForResult(new Intent(context, CWToolServiceActivity.class).putExtra("url", new WebUrlBuilder(context).arbitrationUrl(complete.getAuctionItemID())), 210);
                }
            });

            //时效性
            if (complete.getSurplusTimeSeconds() > 0) {
                // The countdown starts only when the remaining time is positive, and the item ID
                // is passed as a string alongside the seconds. Zero or negative seconds hide both
                // the label and the countdown.
                tvSurplusTimeName.setVisibility(View.VISIBLE);
                countdownView.setVisibility(View.VISIBLE);
                countdownView.startCountdown(complete.getSurplusTimeSeconds(), complete.getAuctionItemID() + "");
                tvSurplusTimeName.setText(AppUtils.toStringSafe(complete.getSurplusTimeName()));
            } else {
                tvSurplusTimeName.setVisibility(View.GONE);
                countdownView.setVisibility(View.GONE);
            }

            // Sets the deal-status label text and colours it by status group through
            // applyStatusStyle.
            applyStatusStyle(tvDealStatusName, complete.getDealStatusName());
        }

        /**
         * An empty getLocalSecondsName() hides the mask and the lower timer and returns early,
         * leaving tvTimer and tvMask as they were. A name containing "-" gets 10sp text on both
         * timers; any other name gets 12sp.
         */
        public void bindTimer(TViewHolder holder, CWASCarGetPageListComplete complete, final int position) {
            if (AppUtils.isEmpty(complete.getLocalSecondsName())) {
                rlMask.setVisibility(View.GONE);
                tvTimerBelow.setVisibility(View.GONE);
                return;
            }

            if (complete.getLocalSecondsName().contains("-")) {
                tvTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                tvTimerBelow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            } else {
                tvTimer.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                tvTimerBelow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }
            tvTimer.setTextColor(context.getResources().getColor(R.color.pure_white));
            tvTimer.setText(complete.getLocalSecondsName());

            // Statuses 1 and 3 show a dark mask with the status text and the timer on grey.
            // Statuses 2 and 4 show a transparent mask with only the timer. Statuses 5 to 8 swap
            // in the lower timer, fixed at "00:00:00", on orange for 5 and grey for 6 to 8. Any
            // other value keeps the mask visible but transparent, with every text hidden.
            final int localStatus = complete.getLocalStatus();
            switch (localStatus) {
                case 1:
                    rlMask.setVisibility(View.VISIBLE);
                    tvMask.setVisibility(View.VISIBLE);

                    tvTimerBelow.setVisibility(View.GONE);
                    tvTimer.setVisibility(View.VISIBLE);
                    tvTimer.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                    rlMask.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));

                    tvMask.setText(complete.getLocalStatusName());

                    break;
                case 2:
                    rlMask.setVisibility(View.VISIBLE);
                    tvMask.setVisibility(View.GONE);
                    tvTimerBelow.setVisibility(View.GONE);
                    tvTimer.setVisibility(View.VISIBLE);
                    // The timer background turns green above 30 seconds and orange at 30 or below.
                    // For example, 31 gives green and 30 gives orange.
                    if (complete.getLocalSeconds() > 30) {
                        rlMask.setBackgroundColor(Color.TRANSPARENT);
                        tvTimer.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_gree));
                    } else {
                        rlMask.setBackgroundColor(Color.TRANSPARENT);
                        tvTimer.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_orange));
                    }
                    break;
                case 3:
                    rlMask.setVisibility(View.VISIBLE);
                    tvMask.setVisibility(View.VISIBLE);
                    tvTimerBelow.setVisibility(View.GONE);
                    rlMask.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                    tvMask.setText(complete.getLocalStatusName());
                    // For auction type 3, the timer text is replaced by the expected start time in
                    // hours, minutes and seconds between "预计" and "开始". Other types keep the
                    // getLocalSecondsName() text set above.
                    if (complete.getAuctionType() == 3) {
                        tvTimer.setVisibility(View.VISIBLE);
                        tvTimer.setText("预计" + DateUtils2.formatDate(complete.getMpStartTime(), DateUtils2.FORMAT_HMS) + "开始");
                        tvTimer.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                    } else {
                        tvTimer.setVisibility(View.VISIBLE);
                        tvTimer.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                    }
                    break;
                case 4:
                    rlMask.setVisibility(View.VISIBLE);
                    tvMask.setVisibility(View.GONE);
                    tvTimerBelow.setVisibility(View.GONE);
                    tvTimer.setVisibility(View.VISIBLE);
                    if (complete.getLocalSeconds() > 30) {
                        rlMask.setBackgroundColor(Color.TRANSPARENT);
                        tvTimer.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_gree));
                    } else {
                        rlMask.setBackgroundColor(Color.TRANSPARENT);
                        tvTimer.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_orange));
                    }
                    break;
                case 5:
                    rlMask.setVisibility(View.VISIBLE);
                    tvMask.setVisibility(View.VISIBLE);
                    tvTimer.setVisibility(View.GONE);
                    tvTimerBelow.setVisibility(View.VISIBLE);
                    rlMask.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                    tvTimerBelow.setBackgroundColor(context.getResources().getColor(R.color.font_alpha80_color_orange));
                    tvMask.setText(complete.getLocalStatusName());
                    // These ended states show a fixed zero time instead of a live value.
                    tvTimerBelow.setText("00:00:00");
                    break;
                case 6:
                    rlMask.setVisibility(View.VISIBLE);
                    tvMask.setVisibility(View.VISIBLE);
                    tvTimer.setVisibility(View.GONE);
                    tvTimerBelow.setVisibility(View.VISIBLE);
                    rlMask.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                    tvTimerBelow.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                    tvMask.setText(complete.getLocalStatusName());
                    tvTimerBelow.setText("00:00:00");
                    break;
                case 7:
                    rlMask.setVisibility(View.VISIBLE);
                    tvMask.setVisibility(View.VISIBLE);
                    tvTimer.setVisibility(View.GONE);
                    tvTimerBelow.setVisibility(View.VISIBLE);
                    rlMask.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                    tvTimerBelow.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                    tvMask.setText(complete.getLocalStatusName());
                    tvTimerBelow.setText("00:00:00");
                    break;
                case 8:
                    rlMask.setVisibility(View.VISIBLE);
                    tvMask.setVisibility(View.VISIBLE);
                    tvTimer.setVisibility(View.GONE);
                    tvTimerBelow.setVisibility(View.VISIBLE);
                    rlMask.setBackgroundColor(context.getResources().getColor(R.color.black_alpha80));
                    tvTimerBelow.setBackgroundColor(context.getResources().getColor(R.color.darker_light_alpha80_gray));
                    tvMask.setText(complete.getLocalStatusName());
                    tvTimerBelow.setText("00:00:00");
                    break;
                default:
                    rlMask.setVisibility(View.VISIBLE);
                    rlMask.setBackgroundColor(Color.TRANSPARENT);
                    tvMask.setVisibility(View.GONE);
                    tvTimer.setVisibility(View.GONE);
                    tvTimerBelow.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * The auction time status drives both parts. Status 1 or 2 counts as on time, 3 or 4 as
         * ended, and 6 or 7 as dealt. Dealt rows show getCurPrice as 成交价. Auction type 2 or
         * on-time rows show getMinPrice as 起拍价. Otherwise getMaxPrice shows as 当前价 when it exceeds
         * getMinPrice, and getMinPrice shows otherwise. Example: status 3, type 1, min 5, max 6
         * gives 当前价 6.
         */
        public void bindPriceAndActions(TViewHolder holder, CWASCarGetPageListComplete complete, int position) {
            boolean isLogin = AccountUtils.isLoggedIn(context);//是否登录
            boolean isOnTime = (complete.getAucitonTimeStatus() == 1 || complete.getAucitonTimeStatus() == 2);
            boolean isEnded = (complete.getAucitonTimeStatus() == 3 || complete.getAucitonTimeStatus() == 4);

            //价格显示;
            if (complete.getAucitonTimeStatus() == 6 || complete.getAucitonTimeStatus() == 7) {
                tvStartPriceType.setText("成交价");
                setPrice(PriceFormatter.formatTenThousand(complete.getCurPrice()).toString(), false);
            } else {
                if (complete.getAuctionType() == 2 || isOnTime) {
                    tvStartPriceType.setText("起拍价");
                    setPrice(PriceFormatter.formatTenThousand(complete.getMinPrice()).toString(), false);
                } else {
                    if (complete.getMaxPrice() > complete.getMinPrice()) {//当前价
                        tvStartPriceType.setText("当前价");
                        setPrice(PriceFormatter.formatTenThousand(complete.getMaxPrice()).toString(), (complete.getPriceAnimateCount() == 1));
                    } else {
                        tvStartPriceType.setText("起拍价");
                        setPrice(PriceFormatter.formatTenThousand(complete.getMinPrice()).toString(), false);
                    }
                }
            }

            //'我'的出价情况
            if (isLogin && complete.getMyBidPrice() > 0) {
                tvOwnerPriceIntro.setText("我出价");
                tvOwnerPrice.setText(PriceFormatter.formatTenThousand(complete.getMyBidPrice()) + "万");
                tvOwnerPrice.setVisibility(View.VISIBLE);
            } else {
                tvOwnerPriceIntro.setText("我未出价");
                tvOwnerPrice.setVisibility(View.GONE);
            }

            //加价按钮
            if (isEnded) {
                if (isLogin && complete.getIsCollect() == 1 && complete.getAucitonTimeStatus() == 4) {
                    tvOwnerAction.setVisibility(View.VISIBLE);
                    llOwnerAction.setVisibility(View.VISIBLE);

                    String btnName = "";
                    // Deposit status 0 builds a two-line label with the formatted increment in
                    // yuan. Any other status uses the server-supplied getDepositBtnText() instead.
                    if (complete.getDepositStatus() == 0)
                        btnName = "我要加价" + "\n" + "+" + PriceFormatter.formatDecimal(complete.getFareIncreaseAmount()) + "元";
                    else btnName = complete.getDepositBtnText();
                    tvOwnerAction.setBackgroundResource(R.drawable.cw_bg_orange_border_orange);
                    tvOwnerAction.setText(btnName);
                    tvOwnerAction.setVisibility(View.VISIBLE);

                    // The click is attached only when a listener exists and the increment is
                    // positive. Otherwise the handler is cleared, so a recycled row cannot fire an
                    // old one.
                    if (fareIncreaseListener != null && complete.getFareIncreaseAmount() > 0) {
                        tvOwnerAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fareIncreaseListener.onFareIncrease(v, position, 1);
                            }
                        });
                    } else tvOwnerAction.setOnClickListener(null);
                } else {//不能加价
                    // Only the button is hidden. llOwnerAction keeps whatever visibility bindItem
                    // gave it.
                    tvOwnerAction.setVisibility(View.GONE);
                }
            } else if (isOnTime) {
                if (isLogin && complete.getIsCollect() == 1 && complete.getAucitonTimeStatus() == 2) {
                    tvOwnerAction.setVisibility(View.VISIBLE);
                    llOwnerAction.setVisibility(View.VISIBLE);

                    String btnName = "";
                    if (complete.getDepositStatus() == 0)
                        btnName = "我要加价" + "\n" + "剩余" + complete.getApBidPriceSurplusCount() + "次";
                    else btnName = complete.getDepositBtnText();

                    // The background turns grey when no bids remain. The same count > 0 test below
                    // decides whether the click is attached.
                    int bgId = complete.getApBidPriceSurplusCount() > 0 ? R.drawable.cw_bg_orange_border_orange : R.drawable.cw_bg_gray_border_gray79;
                    tvOwnerAction.setBackgroundResource(bgId);
                    tvOwnerAction.setText(btnName);
                    tvOwnerAction.setVisibility(View.VISIBLE);

                    if (fareIncreaseListener != null && complete.getApBidPriceSurplusCount() > 0) {
                        tvOwnerAction.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                fareIncreaseListener.onFareIncrease(v, position, 2);
                            }
                        });
                    } else tvOwnerAction.setOnClickListener(null);
                } else {//不能加价
                    tvOwnerAction.setVisibility(View.GONE);
                }
            } else {//不能加价
                tvOwnerAction.setVisibility(View.GONE);
            }
        }
    }

    /**
     * getViewHolder(View) wraps a view that is already inflated in a new holder without inflating
     * the row layout.
     */
    @Override
    public RecyclerView.ViewHolder getViewHolder(View view) {
        return createViewHolder(view);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType, boolean layout) {
        // Delegates to createViewHolder, which inflates cw_item_bidded_vehicle for every viewType.
        return createViewHolder(viewGroup, viewType, layout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, boolean layout) {
        // The cast holds because both create paths in this adapter return a TViewHolder.
        TViewHolder tHolder = (TViewHolder) holder;
        bindViewHolder(tHolder, position, layout);
    }

    /**
     * getAdapterItemCount() reports the item count straight from the backing list, so list changes
     * show only after a notify.
     */
    @Override
    public int getAdapterItemCount() {
        return vehicles.size();
    }

    public TViewHolder createViewHolder(ViewGroup viewGroup, int viewType, boolean layout) {
        // attachToRoot is false because RecyclerView attaches the row itself. The parent is passed
        // only so the row's layout parameters are resolved.
        View view = inflater.inflate(R.layout.cw_item_bidded_vehicle, viewGroup, false);
        return new TViewHolder(view);
    }

    public void bindViewHolder(TViewHolder holder, int position, boolean layout) {
        final TViewHolder finalHolder = holder;
        // The position must be inside vehicles; getAdapterItemCount() reports the same size.
        CWASCarGetPageListComplete complete = vehicles.get(position);

        finalHolder.bindItem(complete, position);
    }

    public TViewHolder createViewHolder(View view) {
        return new TViewHolder(view);
    }

    /**
     * First maps the status name to a code, then maps the code to a colour group. 正常成交 and 议价成交
     * are green; 会员违约 and 机构违约 use the break-contract colour. Every other name, including an empty
     * or unknown one that stays at -1, falls to orange. Example: "仲裁中" maps to 5 and shows orange.
     */
    private void applyStatusStyle(TextView view, String statusName) {
        statusName = AppUtils.toStringSafe(statusName);
        view.setText(statusName);

        int status = -1;
        switch (statusName) {
            case "正常成交":
                status = 2;
                break;
            case "会员违约":
                status = 1;
                break;
            case "机构违约":
                status = 0;
                break;
            case "仲裁中":
                status = 5;
                break;
            case "终审仲裁中":
                status = 7;
                break;
            case "仲裁已回复":
                status = 6;
                break;
            case "议价成交":
                status = 3;
                break;
            case "等待验车":
                status = 4;
                break;
        }

        switch (status) {
            case 2:
            case 3:
                view.setTextColor(context.getResources().getColor(R.color.green));
                view.setBackgroundResource(R.drawable.cw_bg_white_border_green);
                break;
            case 0:
            case 1:
                view.setTextColor(context.getResources().getColor(R.color.font_color_break_contract));
                view.setBackgroundResource(R.drawable.cw_bg_white_border_break_contract);
                break;
            case 4:
            case 5:
            case 6:
            case 7:
            default:
                view.setTextColor(context.getResources().getColor(R.color.font_color_orange));
                view.setBackgroundResource(R.drawable.cw_bg_white_border_orange);
                break;
        }
    }

    /**
     * Read during binding, so rows that are already bound keep their layout until they are bound
     * again. The field defaults to 0, which takes the non-3 branch.
     */
    public void setListType(int listType) {
        this.listType = listType;
    }

    //确认提车
    protected void confirmTakeCar(final int position) {
        // Sends the item ID at the given position. A non-negative response code counts as success:
        // it clears the confirm flag in the shared list and notifies, so the button hides when the
        // row is bound again.
        progressDialog.show();

        auctionApi.confirmDeal(new CWAuctionItemDealConfirmTcRequest(vehicles.get(position).getAuctionItemID()), new ResponseCallback() {
            @Override
            public void onResponse(ResponseData r) {
                // A negative code leaves the record unchanged, so the button stays and the user
                // can retry.
                if (r.getCode() >= 0) {
                    vehicles.get(position).setIsBtnConfirmTc(0);
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onComplete() {
                // The base callback's completion runs first, and then the shared dialog is closed.
                super.onComplete();
                progressDialog.dismiss();
            }
        });
    }

    //成交
    protected void clinchDeal(int auctionItemId) {
        // Takes the item ID rather than a position. On a non-negative response code it shows a
        // toast and asks the host to refresh; the local list is not modified here.
        progressDialog.show();

        auctionApi.markDealSucceed(new CWAuctionItemDealConfirmTcRequest(auctionItemId), new ResponseCallback() {
            @Override
            public void onResponse(ResponseData d) {
                // A negative code shows nothing here and skips the refresh. The dialog still
                // closes in onComplete.
                if (d.getCode() >= 0) {
                    AppUtils.showToast(context, "成交成功！");
                    refreshListener.onRefresh();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();
                progressDialog.dismiss();
            }
        });
    }
}
