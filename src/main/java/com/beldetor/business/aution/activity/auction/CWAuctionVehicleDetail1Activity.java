/*
 * Shows one auction vehicle as a scrolling detail page and keeps its countdown, bid state and
 * buttons current. onResume starts a refresh, and the refresh listener calls loadVehicleDetail;
 * bindVehicle then rebuilds the first rows, and loadCarInfo appends the remaining sections from a
 * background fetch, recording each section title in menuPositions for the quick-jump popup.
 * onTimerTick recomputes countdowns on each base-class timer tick and can move to the next car
 * through handler message 3. Websocket pushes reach applyBidUpdate through onMessage. The bottom
 * bar, like button and bid dialogs all act on the vehicle entry at row 2.
 */
package com.beldetor.business.aution.activity.auction;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.common.CWCommontAuctionBaseActivity;
import com.beldetor.business.aution.activity.common.CWToolServiceActivity;
import com.beldetor.business.aution.adapter.auction.CWVehicleDetailAdapter;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.websocket.ActivityCallback;
import com.beldetor.business.aution.websocket.client.AuctionWebSocketClient;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.NextCarDetailRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionSubscribeRequest;
import com.beldetor.business.aution.dto.auction.CWAuctionVehicleDetailRequest;
import com.beldetor.business.aution.dto.auction.CWDealerCollectionFollowRequest;
import com.beldetor.business.aution.dto.auction.CWDealerDepositValidateRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.entity.auction.CWASDealerDepositValidate;
import com.beldetor.business.aution.entity.auction.CWASDetailCarInfo;
import com.beldetor.business.aution.entity.auction.CWASDetailCarKeyValue;
import com.beldetor.business.aution.entity.auction.CWASDetailComplete;
import com.beldetor.business.aution.entity.auction.CWASDetailImg;
import com.beldetor.business.aution.entity.auction.CWAuctionReceiveVehicle;
import com.beldetor.business.aution.fragment.auction.CWAVDetailAutomaticFragment;
import com.beldetor.business.aution.fragment.auction.CWAVDetailCustomFragment;
import com.beldetor.business.aution.fragment.auction.CWAVDetailRobotAmountFragment;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.AuctionTimeUtils;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.utils.DensityUtils;
import com.beldetor.business.aution.utils.MapNavigator;
import com.beldetor.business.aution.utils.PopupPositioner;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.StatusBarUtils;
import com.beldetor.business.aution.utils.statusbar.StatusBarUtils2;
import com.beldetor.business.aution.utils.html.url.WebUrlBuilder;
import com.beldetor.business.aution.view.photobrowser.view.DragFloatingActionButton;
import com.beldetor.business.aution.view.xrefreshview.XRefreshView;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Acts as its own click, row-child-click and websocket listener. Its fields hold the views found
 * in initPage, the reusable request objects, and the list-building state (menuPositions,
 * auctionItemIds, currentVehicle) that bindVehicle and loadCarInfo rebuild on each load.
 */
public class CWAuctionVehicleDetail1Activity extends CWCommontAuctionBaseActivity implements View.OnClickListener, CWVehicleDetailAdapter.OnItemChildClickListener, ActivityCallback {
    private XRefreshView refreshView;
    private RelativeLayout headerBar;
    private RelativeLayout backLayout;
    private LinearLayout likeLayout;
    private ImageView likeIcon;
    private TextView likeCount;
    private RelativeLayout shareLayout;
    private RelativeLayout titleLayout;
    private RelativeLayout titleBackLayout;
    private LinearLayout followLayout;
    private TextView stickyHeader;
    private RecyclerView recyclerView;
    private CWVehicleDetailAdapter adapter;
    private WebUrlBuilder urlBuilder;
    /**
     * Ids sent in the watch message on every timer tick; it stays null until the first
     * bindVehicle, which then resets it to the single id of the bound car.
     */
    private List<Integer> auctionItemIds;
    private List<Integer> menuPositions;
    private int userId;
    /**
     * Auction item being shown; seeded from the intent extra and overwritten in bindVehicle, so
     * after an automatic move to the next car a later refresh reloads that car rather than the
     * first one.
     */
    private int auctionItemId;
    private long resumeTime;
    /**
     * Last vehicle returned by the detail or next-car request; loadNextCar needs it for the
     * session id and returns without sending anything while it is null.
     */
    private CWASDetailComplete currentVehicle;
    public TextView minPriceIntro;
    public TextView minPrice;
    public TextView intro;
    public LinearLayout bottomLayout;
    public TextView bottomFirst;
    public TextView bottomSecond;
    public TextView bottomThird;
    public View secondLine;
    public DragFloatingActionButton seeButton;
    public DragFloatingActionButton suggestionsButton;
    public LinearLayoutManager layoutManager;
    public CWAuctionVehicleDetail1Activity.QuickMenuPopup quickMenu;
    public CWAuctionVehicleDetail1Activity.CarLevelPopup levelPopup;
    private AuctionDealerApi requestSender;
    /**
     * Set to false only when the next-car request fails with result code -1; while false,
     * onTimerTick no longer moves to another car when a countdown ends.
     */
    private boolean nextCarEnabled = true;
    /**
     * Each request object is built once in initPage and wrapped in its params holder; callers
     * overwrite the inner request fields right before each send, so the same params object serves
     * every call of that kind.
     */
    private CWParamsRequest<CWAuctionVehicleDetailRequest> vehicleDetailParams;
    private CWAuctionVehicleDetailRequest vehicleDetailRequest;
    private CWParamsRequest<CWAuctionSubscribeRequest> subscribeParams;
    private CWAuctionSubscribeRequest subscribeRequest;
    private CWParamsRequest<CWDealerCollectionFollowRequest> collectParams;
    private CWDealerCollectionFollowRequest collectFollowRequest;
    private CWParamsRequest<CWDealerDepositValidateRequest> depositValidateParams;
    private CWDealerDepositValidateRequest depositValidateRequest;

    /**
     * Built with the activity, so its messages run on the main thread and timer or websocket
     * callbacks post here instead of touching views. what 1 repaints countdowns, 2 repaints row 2,
     * 3 requests the next car, 4 starts a refresh.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    adapter.refreshCountdowns();
                    break;
                case 2:
                    // Repaints row 2, the vehicle entry placed by bindVehicle, whose bid fields
                    // applyBidUpdate has just changed.
                    adapter.notifyItemChanged(2);
                    break;
                case 3:
                    // Asks for the next car of the current session; the request is built from
                    // currentVehicle, not from the message arguments.
                    loadNextCar();
                    break;
                case 4:
                    // Starts the refresh view; the refreshListener at the end of the class answers
                    // a refresh by calling loadVehicleDetail, which is how onResume and a failed
                    // next-car request reload the current item.
                    refreshView.startRefresh();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Only flag 3 is handled, and its payload must be a CWAuctionReceiveVehicle for the cast to
     * succeed; every other flag is ignored.
     */
    public void onMessage(int flag, Object object) {
        switch (flag) {
            case 3:
                applyBidUpdate((CWAuctionReceiveVehicle) object);
                break;
        }
    }

    /**
     * Runs on each tick of the base-class timer restarted by bindVehicle. It sends a watch message
     * for auctionItemIds, reads the server time held by the websocket client, recomputes status
     * and countdown text for every vehicle entry, then posts message 1 to repaint. Any exception,
     * such as a non-numeric field in the time info, is printed and ends the tick without that
     * repaint.
     */
    @Override
    protected void onTimerTick() {
        //获取底层保存的服务器时间
        long lastServerTime = ((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).getServerTime();//服务器时间
        ((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).sendWatchMessage(userId, 1, auctionItemIds);
        try {
            boolean needsRefresh = false;
            // bindVehicle adds the same vehicle object at rows 1 and 2, and again at row 4 for
            // checked cars, so one tick updates that object two or three times; every field comes
            // out the same on each pass except priceAnimateCount.
            for (int i = 0; i < adapter.getItems().size(); i++) {
                if (adapter.getItems().get(i) instanceof CWASDetailComplete) {
                    CWASDetailComplete item = (CWASDetailComplete) adapter.getItems().get(i);
                    if (item == null || item.getAuctionItemID() <= 0) {
                        // needsRefresh is overwritten by each later detail entry, so only the last
                        // detail entry decides whether polling stops after the loop.
                        needsRefresh = false;
                        continue;
                    }

                    // times holds the status, status name, remaining seconds and a date string at
                    // indexes 0 to 3; indexes 0 and 2 must parse as ints or the catch below ends
                    // the tick.
                    String[] times = AuctionTimeUtils.getDetailAuctionTimeInfo(item, lastServerTime, userId);
                    int status = Integer.parseInt(times[0]);
                    // Only auction type 3 in status 3 stops polling after the loop; such an entry
                    // also shows its countdown as a date instead of a running clock.
                    needsRefresh = item.getAuctionType() == 3 && status == 3;
                    item.setAucitonTimeStatus(status);
                    item.setLocalStatus(status);
                    item.setLocalStatusName(AppUtils.toStringSafe(times[1]));
                    item.setLocalSeconds(Integer.parseInt(times[2]));
                    // For type 3 the status picks the bid mode the dialogs receive: status 1 or 2
                    // gives bid price type 2, status 3 or 4 gives type 1, and any other status
                    // keeps the current type.
                    if (item.getAuctionType() == 3) {
                        if (status == 1 || status == 2) {
                            item.setBidPriceType(2);
                        } else if (status == 3 || status == 4) {
                            item.setBidPriceType(1);
                        }
                    }
                    // A count above zero, started at 1 by applyBidUpdate on a new highest bid,
                    // grows by one per pass, so with the vehicle at rows 1 and 2 it grows by two
                    // each tick; a count of 0 stays 0.
                    if (item.getPriceAnimateCount() > 0)
                        item.setPriceAnimateCount(item.getPriceAnimateCount() + 1);
                    // Remaining time in milliseconds; one day is 86,400,000 ms, so a countdown of
                    // a day or more is shown as the month-day time from times[3] instead.
                    long seconds = item.getLocalSeconds() * 1000;
                    long days = seconds / (1000 * 60 * 60 * 24);
                    if (days >= 1 || needsRefresh) {
                        item.setLocalSecondsName(DateUtils2.formatDate(times[3], DateUtils2.FORMAT_MD_HMS));
                    } else {
                        // Splits the remainder into hours, minutes and seconds, each padded to two
                        // digits. Example: 3725 seconds gives 3,725,000 ms, 0 days, 1 hour, 2
                        // minutes and 5 seconds, shown as 01:02:05; a zero part shows as 00.
                        seconds = seconds - (days * (1000 * 60 * 60 * 24));
                        long hours = seconds / (1000 * 60 * 60);
                        seconds = seconds - (hours * (1000 * 60 * 60));
                        long mins = seconds / (1000 * 60);
                        seconds = (seconds - (mins * (1000 * 60))) / 1000;
                        item.setLocalSecondsName((("" + hours).length() == 2 ? "" : "0") + hours + ":"
                                + (("" + mins).length() == 2 ? "" : "0") + mins + ":"
                                + (("" + seconds).length() == 2 ? "" : "0") + seconds);
                    }
                    // A type 3 auction whose countdown has run out in status 4 or 5 stops polling
                    // and hands over to the next car through message 3; returning here also skips
                    // this tick's message 1 repaint.
                    if (nextCarEnabled && item.getLocalSeconds() <= 0 && item.getAuctionType() == 3
                            && item.getAucitonTimeStatus() >= 4 && item.getAucitonTimeStatus() <= 5) {
                        stopPolling();
                        Message message = handler.obtainMessage(3);
                        message.arg1 = item.getNextAuctionItemID();
                        message.sendToTarget();
                        return;
                    }
                } else {
                    continue;
                }
            }
            if (needsRefresh) {
                stopPolling();
            }
            // The repaint is posted so that it runs on the main thread whatever thread drives the
            // timer.
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_auction_vehicle_detail;
    }

    @Override
    protected void initViews() {
        StatusBarUtils2.setStatusBarDarkMode(activity, true);
        requestSender = new AuctionDealerApi(activity);
        //参数接收
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("auctionItemID")) {
                auctionItemId = intent.getIntExtra("auctionItemID", 0);
            }
        }
        // With no extra, or a value of 0 or less, a dialog reports the car as missing, but setup
        // still continues and later requests carry id 0.
        if (auctionItemId <= 0) {
            AppUtils.showSimpleDialog(this, "车辆信息不存在！");
        }
    }

    @Override
    protected void initData() {
        // Registers this activity for websocket pushes delivered to onMessage; onDestroy removes
        // the same registration.
        PublicInitDataUtils.getWatched().removeListener(this);
        PublicInitDataUtils.getWatched().addListener(this);
        initPage();
    }

    /**
     * Routes clicks from the header, bottom bar, like button and floating buttons. Bottom-bar and
     * like actions need more than three rows, which bindVehicle provides once a detail has loaded,
     * and each casts row 2 to the vehicle entry. The see button uses quickMenu, which exists only
     * after bindVehicle has run.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.rlBack) {
            finish();
        } else if (id == R.id.rlTitleBack) {
            //返回
            finish();
        } else if (id == R.id.llFollow) {
            //我围观的车
            Intent intent = new Intent(this, CWFocusCarActivity.class);
            intent.putExtra("type", 0);
            AppUtils.startActivitySafe(this, intent);
        } else if (id == R.id.tvBottomFirst) {
            //出价记录
            if (AppUtils.isListNotEmpty(adapter.getItems()) && adapter.getItems().size() > 3) {
                CWASDetailComplete vehicle = (CWASDetailComplete) adapter.getItems().get(2);
                //跳转到出价记录
                Intent intent = new Intent(this, CWAVDetailPriceRecordsActivity.class);
                intent.putExtra("auctionItemID", auctionItemId);
                intent.putExtra("auctionItem", AppUtils.toStringSafe(vehicle.getCarName()));
                startActivity(intent);
            }
        } else if (id == R.id.tvBottomSecond) {
            //委托出价
            if (AppUtils.isListNotEmpty(adapter.getItems()) && adapter.getItems().size() > 3) {
                CWASDetailComplete vehicle = (CWASDetailComplete) adapter.getItems().get(2);
                //弹出自动出价
                CWAVDetailRobotAmountFragment dialogFragment = new CWAVDetailRobotAmountFragment();
                // The robot-amount dialog receives the bid price type last set by bindVehicle or
                // onTimerTick.
                dialogFragment = CWAVDetailRobotAmountFragment.newInstance(vehicle.getBidPriceType(), vehicle);
                dialogFragment.show(getSupportFragmentManager(), "dialog");
            }
        } else if (id == R.id.tvBottomThird) {
            //一口价/即时出价/自动出价
            if (AppUtils.isListNotEmpty(adapter.getItems()) && adapter.getItems().size() > 3) {
                CWASDetailComplete vehicle = (CWASDetailComplete) adapter.getItems().get(2);
                // Deposit status 1 or 2 first asks the server whether the dealer may bid, and
                // checkDeposit opens the bid dialog only on message type 0; any other deposit
                // status opens the dialog straight away.
                if (vehicle.getDepositStatus() == 1) {
                    checkDeposit(vehicle);
                } else if (vehicle.getDepositStatus() == 2) {
                    checkDeposit(vehicle);
                } else {
                    showBidDialog(vehicle);
                }
            }
        } else if (id == R.id.llLike) {
            //点赞
            if (AppUtils.isListNotEmpty(adapter.getItems()) && adapter.getItems().size() > 3) {
                // Blocks a quick second tap while the collect request runs; toggleCollect is
                // always given row 2.
                AppUtils.preventDoubleClick(likeLayout);
                toggleCollect(2);
            }
        } else if (id == R.id.ivSee) {
            //看
            quickMenu.showAtAnchor(seeButton);
        } else if (id == R.id.ivSuggestions) {
            //建议
        } else if (id == R.id.rlShare) {
            //分享
        }

    }

    /**
     * The reminder button inside a row; position must hold the vehicle entry, because
     * toggleSubscribe casts it.
     */
    @Override
    public void onItemChildClick(View v, int position, int type) {
        //提醒按钮
        toggleSubscribe(position);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume starts a refresh, so the page shows fresh detail data after the user
        // returns from another screen.
        handler.sendEmptyMessage(4);
        resumeTime = System.currentTimeMillis();
    }

    @Override
    protected void onPause() {
        long seconds = (System.currentTimeMillis() - resumeTime) / 1000;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops websocket pushes from reaching this activity once it is destroyed.
        PublicInitDataUtils.getWatched().removeListener(this);
    }

    /**
     * Builds the reusable request objects once, finds the views, sets up the list and the
     * scroll-driven header, and wires every listener. It must run before any load, because
     * loadVehicleDetail, bindVehicle and the click handlers use the fields set here. The level
     * popup is created here once, while the quick menu is rebuilt per bind.
     */
    private void initPage() {
        urlBuilder = new WebUrlBuilder(this);
        // account comes from the base activity; without it, every request sends dealer id 0.
        userId = (account != null ? account.getUserID() : 0);
        //初始化请求参数(单例)
        if (vehicleDetailRequest == null) {
            vehicleDetailRequest = new CWAuctionVehicleDetailRequest();
        }
        if (vehicleDetailParams == null) {
            vehicleDetailParams = new CWParamsRequest<>();
            vehicleDetailParams.setParam(vehicleDetailRequest);
        }
        if (subscribeRequest == null) {
            subscribeRequest = new CWAuctionSubscribeRequest();
        }
        if (subscribeParams == null) {
            subscribeParams = new CWParamsRequest<>();
            subscribeParams.setParam(subscribeRequest);
        }
        if (collectFollowRequest == null) {
            collectFollowRequest = new CWDealerCollectionFollowRequest();
        }
        if (collectParams == null) {
            collectParams = new CWParamsRequest<>();
            collectParams.setParam(collectFollowRequest);
        }
        if (depositValidateRequest == null) {
            depositValidateRequest = new CWDealerDepositValidateRequest();
        }
        if (depositValidateParams == null) {
            depositValidateParams = new CWParamsRequest<>();
            depositValidateParams.setParam(depositValidateRequest);
        }
        if (menuPositions == null) {
            menuPositions = new ArrayList<>();
        }
        //--------------------------------------------------------
        //车况弹框
        levelPopup = new CarLevelPopup(this);
        //刷新控件
        refreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        //最上方Bar
        headerBar = (RelativeLayout) findViewById(R.id.rlHeaderBar);
        backLayout = (RelativeLayout) findViewById(R.id.rlBack);
        likeLayout = (LinearLayout) findViewById(R.id.llLike);
        likeIcon = (ImageView) findViewById(R.id.ivLike);
        likeCount = (TextView) findViewById(R.id.tvLikeCount);
        shareLayout = (RelativeLayout) findViewById(R.id.rlShare);
        titleLayout = (RelativeLayout) findViewById(R.id.rlHeaderTitle);
        titleBackLayout = (RelativeLayout) findViewById(R.id.rlTitleBack);
        minPriceIntro = (TextView) findViewById(R.id.tvMinPriceIntro);
        minPrice = (TextView) findViewById(R.id.tvMinPrice);
        intro = (TextView) findViewById(R.id.tvIntro);
        followLayout = (LinearLayout) findViewById(R.id.llFollow);
        stickyHeader = (TextView) findViewById(R.id.tvStickyHeader);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // The top bar starts fully transparent; the scroll listener below swaps it for the title
        // bar once the image row has scrolled away.
        headerBar.setBackgroundColor(0);
        //底部价格拍
        bottomLayout = (LinearLayout) findViewById(R.id.llBootom);
        bottomFirst = (TextView) findViewById(R.id.tvBottomFirst);
        bottomSecond = (TextView) findViewById(R.id.tvBottomSecond);
        bottomThird = (TextView) findViewById(R.id.tvBottomThird);
        secondLine = findViewById(R.id.viewSecondLine);
        //悬浮按钮
        seeButton = (DragFloatingActionButton) findViewById(R.id.ivSee);
        suggestionsButton = (DragFloatingActionButton) findViewById(R.id.ivSuggestions);
        //ScrollView Init配置
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        //适配器构建
        adapter = new CWVehicleDetailAdapter(new ArrayList(), this);
        // The adapter owns the row list, which bindVehicle and loadCarInfo edit in place through
        // getItems before notifying it.
        recyclerView.setLayoutManager(layoutManager);
        // Zero-length item animations let the per-second notifyItemChanged and
        // notifyDataSetChanged calls redraw rows at once.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        recyclerView.setAdapter(adapter);
        //
        int headerHeight = headerBar.getLayoutParams().height + getStatusBarHeight(this);// 标题栏高度
        // The title bar height is the header bar height plus the platform status bar height from
        // getStatusBarHeight; the params object is edited in place.
        ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = headerHeight;
        // 初始标题栏为全透明
        titleLayout.getBackground().setAlpha(0);
        StatusBarUtils.setTransparentForHeader(this, 0, headerBar);
        //刷新监听
        refreshView.setXRefreshViewListener(refreshListener);
        //ScrollView滚动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            // Turns how far the image row at position 0 has scrolled out into an alpha of |top| /
            // height. Example: a 600 px image row with its top at -300 gives 0.5, that is 127, so
            // the transparent header stays. Once position 0 is no longer the first visible row,
            // alpha is 1, that is 255, and the title bar shows.
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                //获取可视的第一个view
                int topPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                View topView = null;
                if (topPosition == 0)
                    topView = recyclerView.getChildAt(topPosition);

                // 标题栏时刻位置判断
                // （Math.abs(topView.getTop()) * 1.0f / topView.getHeight()）为绝对滚动比率，
                float alpha = (topView != null ? Math.abs(topView.getTop()) * 1.0f / topView.getHeight() : 1);
                //--------------------------------------------------------------------------
                //控制titleLayout
                titleLayout.setVisibility(View.VISIBLE);
                // Only a fully opaque value swaps the bars; any partial scroll keeps the
                // transparent header and hides the sticky section label.
                if ((int) (255 * alpha) == 255) {
                    headerBar.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                } else {
                    headerBar.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);
                    stickyHeader.setVisibility(View.GONE);
                }
                // mutate keeps this alpha change from reaching other users of the same background
                // drawable.
                titleLayout.getBackground().mutate().setAlpha((int) (255 * alpha));
                Log.i("Detail", "" + (int) (255 * alpha));
                //--------------------------------------------------------------------------
                //悬浮位置
                View firstChildView = recyclerView.findChildViewUnder(stickyHeader.getMeasuredWidth() / 2, 5);
                if (firstChildView != null && firstChildView.getContentDescription() != null) {
                    stickyHeader.setVisibility(View.VISIBLE);
                    stickyHeader.setText(String.valueOf(firstChildView.getContentDescription()));
                }
            }
        });
        //车况列表点击
        adapter.setQuestionClickListener(new CWVehicleDetailAdapter.OnQuestionClickListener() {
            @Override
            public void onQuestionClick(View v, int position, int level) {
                // The adapter supplies the level, which decides the popup layout and placement in
                // CarLevelPopup.showAtAnchor.
                levelPopup.setLevel(level);
                levelPopup.showAtAnchor(v);
            }
        });
        //Item点击
        adapter.setItemClickListener(new CWVehicleDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int type) {
                // type 1 is the image row; the picture page receives URLs and the check flag from
                // the vehicle entry at row 2.
                if (type == 1) {
                    //车辆图片
                    CWASDetailComplete vehicle = (CWASDetailComplete) adapter.getItem(2);

                    Intent intent = new Intent(CWAuctionVehicleDetail1Activity.this, CWAuctionVehiclePictureManageActivity.class);
                    intent.putExtra("photosUrl", vehicle.getCarImgJsonUrl());
                    intent.putExtra("imageSiteUrl", vehicle.getImageSiteUrl());
                    intent.putExtra("isBeldetorCheck", vehicle.getIsBeldetorCheck());
                    startActivity(intent);
                } else if (type == 4) {
                    //车辆状态
                    CWASDetailComplete vehicle = (CWASDetailComplete) adapter.getItem(2);
                    if (adapter.getItem(position) instanceof CWASDetailCarKeyValue) {
                        String name = AppUtils.toStringSafe(((CWASDetailCarKeyValue) adapter.getItem(position)).getItem1());
                        if (name.equals("车况信息")) {
                            Intent intent = new Intent(CWAuctionVehicleDetail1Activity.this, CWToolServiceActivity.class);
                            String url = "";
                            // A check flag of 1 sends the skeleton URL through the URL builder and
                            // labels the page as condition info; otherwise the raw URL opens under
                            // the inspection report label.
                            if (vehicle.getIsBeldetorCheck() == 1) {
                                url = urlBuilder.evaluateDetailsUrl(vehicle.getCarSkeletonUrl());
                                intent.putExtra("tag", "车况信息");
                            } else {
                                url = vehicle.getCarSkeletonUrl();
                                intent.putExtra("tag", "检测报告");
                            }
                            intent.putExtra("url", url);
                            startActivity(intent);
                        } else if (name.equals("参数配置")) {
                            String url = urlBuilder.configurationUrl(vehicle.getCarBzPzJsonUrl());
                            Intent intent = new Intent(CWAuctionVehicleDetail1Activity.this, CWToolServiceActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("tag", "参数配置");
                            startActivity(intent);
                        } else if (name.equals("看车地址")) {
                            // The address title opens the map page only when the next row is a
                            // key-value row whose label contains the address word. That is the
                            // address body row loadCarInfo adds directly after this title.
                            if (adapter.getItem(position + 1) instanceof CWASDetailCarKeyValue) {
                                CWASDetailCarKeyValue keyValue = (CWASDetailCarKeyValue) adapter.getItem(position + 1);
                                if (AppUtils.toStringSafe(keyValue.getItem1()).contains("地址")) {
                                    Intent intent = new Intent(CWAuctionVehicleDetail1Activity.this, CWAVDetailMapActivity.class);
                                    intent.putExtra("addr", keyValue.getItem2());
                                    startActivity(intent);
                                }
                            }
                        } else if (name.equals("售后信息")) {
                            String url = "";
                            // Falls back to the intent or last bound id when no vehicle has loaded
                            // yet.
                            if (currentVehicle != null) {
                                url = urlBuilder.afterSaleUrl(currentVehicle.getAuctionItemID());
                            } else {
                                url = urlBuilder.afterSaleUrl(auctionItemId);
                            }
                            Intent intent = new Intent(CWAuctionVehicleDetail1Activity.this, CWToolServiceActivity.class);
                            intent.putExtra("url", url);
                            intent.putExtra("tag", "售后信息");
                            startActivity(intent);
                        }
                    }
                } else if (type == adapter.TYPE_ENQUIRY) {

                } else if (type == adapter.TYPE_INTRO) {
                    // TYPE_INTRO rows are the address body added by loadCarInfo; item2 holds the
                    // address handed to MapNavigator.
                    CWASDetailCarKeyValue item = (CWASDetailCarKeyValue) adapter.getItem(position);
                    MapNavigator mapNavigator = new MapNavigator(activity, item.getItem2());
                    mapNavigator.openMapApp();
                }
            }
        });
        adapter.setItemChildClickListener(this);
        //
        backLayout.setOnClickListener(this);
        titleBackLayout.setOnClickListener(this);
        followLayout.setOnClickListener(this);
        bottomFirst.setOnClickListener(this);
        bottomSecond.setOnClickListener(this);
        bottomThird.setOnClickListener(this);
        likeLayout.setOnClickListener(this);
        seeButton.setOnClickListener(this);
        suggestionsButton.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
    }

    /**
     * 同步更新
     */
    private void applyBidUpdate(CWAuctionReceiveVehicle model) {
        // Applies a websocket bid push to every vehicle entry whose auction item id equals the
        // push's getAid. The early return needs both conditions at once: an id of 0 or less and an
        // empty list.
        if (model.getAid() <= 0 && !AppUtils.isListNotEmpty(adapter.getItems())) return;
        for (int i = 0; i < adapter.getItems().size(); i++) {
            if (adapter.getItems().get(i) instanceof CWASDetailComplete) {
                CWASDetailComplete item = (CWASDetailComplete) adapter.getItems().get(i);
                // The same vehicle object sits at rows 1 and 2, so one push updates it twice and
                // posts two repaint messages.
                if (item.getAuctionItemID() == model.getAid()) {
                    item.setWarningLamp(model.getWl());
                    // Bid price type 1: the max price and its end time change for every viewer.
                    // The own bid, commission and poundage are copied only when the push's dealer
                    // id equals userId.
                    if (model.getBpt() == 1) {
                        //更新最高出价
                        item.setMaxPrice(model.getBp());
                        item.setMpEndTime(model.getMt());
                        if (userId == model.getDid()) {
                            //更新我的出价相关信息
                            item.setMyBidPrice(model.getBp());
                            item.setMyCommission(model.getCa());
                            item.setMyPoundage(model.getSa());
                        }
                        item.setMyBidPriceRank(model.getRl());
                        item.setBidPriceType(model.getBpt());
                        // Starts the counter that onTimerTick then advances on every pass.
                        item.setPriceAnimateCount(1);
                        Message message = new Message();
                        message.what = 2;
                        message.arg1 = i;
                        handler.sendMessage(message);
                    } else if (model.getBpt() == 2) {

                        // Bid price type 2 leaves the max price alone. Only the matching dealer's
                        // own entry gets the remaining count and own-bid fields, while rank and
                        // type are copied for everyone.
                        if (userId == model.getDid()) {
                            //更新一口价信息
                            item.setApBidPriceSurplusCount(model.getAc());
                            //更新我的出价相关信息
                            item.setMyBidPrice(model.getBp());
                            item.setMyCommission(model.getCa());
                            item.setMyPoundage(model.getSa());
                        }
                        item.setMyBidPriceRank(model.getRl());
                        item.setBidPriceType(model.getBpt());
                        Message message = new Message();
                        message.what = 2;
                        message.arg1 = i;
                        handler.sendMessage(message);

                    }
                }
            }
        }

    }

    /**
     * Loads the detail of auctionItemId for this dealer through the shared request object. A
     * non-null result becomes currentVehicle and rebuilds the list through bindVehicle; a null
     * result leaves the old rows in place.
     */
    private void loadVehicleDetail() {
        vehicleDetailRequest.setAuctionItemID(auctionItemId);
        vehicleDetailRequest.setDealerID(userId);
        requestSender.getVehicleDetail(vehicleDetailParams, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseData data) {
                CWASDetailComplete item = data.getData(CWASDetailComplete.class);
                if (item != null) {
                    currentVehicle = item;
                    bindVehicle();
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Whatever the outcome, the refresh indicator stops half a second after the
                // request finishes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 500);
            }
        });
    }

    /**
     * Reached through handler message 3 after a type 3 auction ends. Success replaces
     * currentVehicle and rebuilds the page. A result code of -1 turns automatic moving off and
     * reloads the current item instead; other failures only show the server message.
     */
    private void loadNextCar() {
        NextCarDetailRequest request = new NextCarDetailRequest();
        if (currentVehicle == null) return;
        request.setAuctionSessionID(currentVehicle.getAuctionSessionID());
        request.setDealerID(userId);
        //
        CWParamsRequest<NextCarDetailRequest> carDetailParams = new CWParamsRequest<>();
        carDetailParams.setParam(request);
        requestSender.getNextCarDetail(carDetailParams, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseData data) {
                CWASDetailComplete item = data.getData(CWASDetailComplete.class);
                if (item != null) {
                    currentVehicle = item;
                    bindVehicle();
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                // With nextCarEnabled false, the reload started by message 4 cannot trigger
                // another next-car request when a later tick finds the countdown ended.
                if (resultCode == -1) {
                    nextCarEnabled = false;
                    handler.sendEmptyMessage(4);
                } else {
                    AppUtils.showToast(CWAuctionVehicleDetail1Activity.this, message);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        refreshView.stopRefresh();
                    }
                }, 500);
            }
        });
    }

    /**
     * Rebuilds the page for currentVehicle. Row 0 is the image, rows 1 and 2 the vehicle entry,
     * row 3 the condition title, and row 4 the same vehicle as a level row when its check flag is
     * 1. It then restarts polling, repaints, and starts the car-info fetch that appends the other
     * sections.
     */
    private void bindVehicle() {
        // Keeps auctionItemId on the bound car, so later refreshes load this car even after a
        // next-car move.
        auctionItemId = currentVehicle.getAuctionItemID();
        // A blocked dealer sees the server message and the page closes when the dialog is
        // confirmed; the rest of the binding still runs meanwhile.
        if (1 == currentVehicle.getIsBlack()) {
            AppUtils.showCallbackDialog(activity, "提示", AppUtils.toStringSafe(currentVehicle.getBlackMessage()), new AppUtils.ActionListener() {
                @Override
                public void onAction() {
                    finish();
                }
            });
        }
        adapter.getItems().clear();
        menuPositions.clear();
        if (auctionItemIds == null) {
            auctionItemIds = new ArrayList<>();
        } else {
            auctionItemIds.clear();
        }
        quickMenu = new CWAuctionVehicleDetail1Activity.QuickMenuPopup(activity);
        //服务器时间初始化
        ((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).setServerTime(currentVehicle.getNowTime());
        //收藏
        updateCollectView(currentVehicle, false);
        //拍卖ID集合
        auctionItemIds.add(currentVehicle.getAuctionItemID());
        //拍卖处理
        currentVehicle.setBidPrice(currentVehicle.getMaxPrice());
        // Same status mapping as in onTimerTick, but applied here to every auction type: status 1
        // or 2 gives bid price type 2, 3 or 4 gives type 1.
        if (currentVehicle.getAucitonTimeStatus() == 1 || currentVehicle.getAucitonTimeStatus() == 2) {
            currentVehicle.setBidPriceType(2);
        } else if (currentVehicle.getAucitonTimeStatus() == 3 || currentVehicle.getAucitonTimeStatus() == 4) {
            currentVehicle.setBidPriceType(1);
        }
        currentVehicle.setSurplusCount(currentVehicle.getApBidPriceSurplusCount());
        //车辆轮播图
        CWASDetailImg vehicleDetailPic = new CWASDetailImg();
        vehicleDetailPic.setNo(currentVehicle.getNo());
        vehicleDetailPic.setPrimaryImgPathMobile(currentVehicle.getPrimaryImgPathMobile());
        vehicleDetailPic.setPrimaryImgPathPC(currentVehicle.getPrimaryImgPathPC());
        adapter.getItems().add(vehicleDetailPic);
        // Slot 0 of menuPositions is position 0, the image row, used by the back-to-top entry.
        menuPositions.add(adapter.getItemCount() - 1);
        //车辆信息
        adapter.getItems().add(currentVehicle);
        // The vehicle object is added twice, at rows 1 and 2. The bottom bar, like button and
        // address lookup all read row 2, so the order of these adds must not change.
        adapter.getItems().add(currentVehicle);
        //车辆状况
        CWASDetailCarKeyValue vehicleState = new CWASDetailCarKeyValue();
        vehicleState.setItem1("车况信息");
        vehicleState.setItem2("查看完整报告");
        vehicleState.setItemType(adapter.TYPE_TITLE);
        adapter.getItems().add(vehicleState);
        // Slot 1 is the condition title at row 3.
        menuPositions.add(adapter.getItemCount() - 1);
        //车况等级
        if (currentVehicle.getIsBeldetorCheck() == 1) {
            // The object is shared, so the new item type is also what the object at rows 1 and 2
            // reports.
            currentVehicle.setItemType(adapter.TYPE_LEVEL);
            adapter.getItems().add(currentVehicle);
        }
        restartPolling();
        adapter.notifyDataSetChanged();
        // The later sections arrive asynchronously, so menuPositions holds only slots 0 and 1
        // until the fetch completes.
        loadCarInfo(currentVehicle.getCarInfoJsonUrl());
    }

    /**
     * 获取车辆参数信息
     *
     * @param url 路径
     */
    private void loadCarInfo(String url) {
        // Fetches the car info JSON in doInBackground. onPostExecute parses it, appends the
        // section rows and repaints the list only when parsing produced rows.
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                // Runs off the main thread; the URL is the single element of the array passed to
                // execute.
                return this.fetchJson((String[]) params);
            }

            @Override
            protected void onPostExecute(Object result) {
                // onPostExecute runs on the main thread, so all parsing and row appends change the
                // adapter list there.
                this.onCarInfoLoaded(this.fetchCarInfo((String) result));
            }

            // Blocking OkHttp call. It returns the body only for a successful status, and null for
            // any other status or an IOException.
            protected String fetchJson(String... url) {
                String url1 = url[0];
                OkHttpClient okHttpClient = new OkHttpClient();
                Request request = new Request.Builder().url(url1).build();
                String json = null;
                try {
                    Response response = okHttpClient.newCall(request).execute();
                    if (response.isSuccessful()) {
                        json = response.body().string();
                        Log.i("loadCarInf o", json);
                    }
                    response.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return json;
            }

            // Parses the JSON and appends, in order, basic info, procedures, optional key
            // configuration, parameter configuration with optional and modified items, the
            // address, and after-sale. Each title position fills menuPositions slots 2 to 7.
            // Returns false without touching the list when the JSON is empty or parses to null.
            protected Boolean fetchCarInfo(String json) {
                Boolean returnF = false;
                if (AppUtils.isEmpty(json)) return returnF;
                // Only the key configuration list is null-checked below; the basic, procedures,
                // optional and modified lists are sized directly, so the JSON is expected to
                // contain them.
                CWASDetailCarInfo carInfo = JSONArray.parseObject(json, CWASDetailCarInfo.class);
                if (carInfo == null) return returnF;
                //基础信息
                CWASDetailCarKeyValue jiChuTitle = new CWASDetailCarKeyValue();
                jiChuTitle.setItem1("基础信息");
                jiChuTitle.setItemType(adapter.TYPE_TITLE);
                adapter.getItems().add(jiChuTitle);
                // Slot 2 is the basic info title. Example for a checked car: rows 0 to 4 come from
                // bindVehicle, so this title lands at 5 and three basic rows fill 6 to 8.
                menuPositions.add(adapter.getItemCount() - 1);
                int jiChuCount = carInfo.getJiChu().size();
                for (int j = 0; j < jiChuCount; j++) {
                    carInfo.getJiChu().get(j).setItemType(adapter.TYPE_SUBTITLE);
                    // Marks only the final row of the section.
                    carInfo.getJiChu().get(j).setLastChild(j == (jiChuCount - 1));
                    adapter.getItems().add(carInfo.getJiChu().get(j));
                }
                //手续
                CWASDetailCarKeyValue shouXuTitle = new CWASDetailCarKeyValue();
                shouXuTitle.setItem1("手续信息");
                shouXuTitle.setItemType(adapter.TYPE_TITLE);
                adapter.getItems().add(shouXuTitle);
                // Slot 3 is the procedures title; continuing the example, it lands at 9.
                menuPositions.add(adapter.getItemCount() - 1);
                int shouXuCount = carInfo.getShouXu().size();
                for (int j = 0; j < shouXuCount; j++) {
                    carInfo.getShouXu().get(j).setItemType(adapter.TYPE_SUBTITLE);
                    carInfo.getShouXu().get(j).setLastChild(j == (shouXuCount - 1));
                    adapter.getItems().add(carInfo.getShouXu().get(j));
                }
                //关键配置
                int gjpzCount = carInfo.getGjPeiZhi() != null ? carInfo.getGjPeiZhi().size() : 0;
                if (gjpzCount > 0) {
                    CWASDetailCarKeyValue keyValue = new CWASDetailCarKeyValue();
                    keyValue.setItem1("关键配置");
                    keyValue.setItemType(adapter.TYPE_TITLE);
                    adapter.getItems().add(keyValue);
                    menuPositions.add(adapter.getItemCount() - 1);
                    for (int j = 0; j < gjpzCount; j++) {
                        carInfo.getGjPeiZhi().get(j).setItemType(adapter.TYPE_SUBTITLE);
                        carInfo.getGjPeiZhi().get(j).setLastChild(j == (gjpzCount - 1));
                        adapter.getItems().add(carInfo.getGjPeiZhi().get(j));
                    }
                } else {
                    // Without key configuration rows the slot points at the next section, so
                    // later menu slots keep their order.
                    menuPositions.add(adapter.getItemCount());
                }
                //参数配置
                CWASDetailCarKeyValue peiZhi = new CWASDetailCarKeyValue();
                peiZhi.setItem1("参数配置");
                peiZhi.setItem2("查看完整配置");
                peiZhi.setItemType(adapter.TYPE_TITLE);
                adapter.getItems().add(peiZhi);
                // Slot 5 is the parameter configuration title.
                menuPositions.add(adapter.getItemCount() - 1);
                int xzpzCount = carInfo.getXzPeiZhi().size();
                int gzpzCount = carInfo.getGzPeiZhi().size();
                // The middle row of each list gets type 1 and the rest type 2. Example: 5 optional
                // items give lastIndex 4 and middle 2; 4 items give middle 1; with none, the loop
                // does not run.
                int lastIndex = xzpzCount - 1;
                int middleIndex = lastIndex / 2;
                for (int j = 0; j < xzpzCount; j++) {
                    CWASDetailCarKeyValue peiZhi1 = new CWASDetailCarKeyValue();
                    peiZhi1.setItem1("选装配置");
                    peiZhi1.setItem2(carInfo.getXzPeiZhi().get(j));
                    peiZhi1.setItemType(adapter.TYPE_SUBTITLE);
                    peiZhi1.setType(j == middleIndex ? 1 : 2);
                    // The last optional item ends the section only when no modified items follow
                    // it.
                    peiZhi1.setLastChild(gzpzCount == 0 && j == lastIndex);
                    adapter.getItems().add(peiZhi1);
                }
                lastIndex = gzpzCount - 1;
                middleIndex = lastIndex / 2;
                for (int j = 0; j < gzpzCount; j++) {
                    CWASDetailCarKeyValue peiZhi2 = new CWASDetailCarKeyValue();
                    peiZhi2.setItem1("改装配置");
                    peiZhi2.setItem2(carInfo.getGzPeiZhi().get(j));
                    peiZhi2.setItemType(adapter.TYPE_SUBTITLE);
                    peiZhi2.setType(j == middleIndex ? 1 : 2);
                    peiZhi2.setLastChild(j == lastIndex);
                    adapter.getItems().add(peiZhi2);
                }
                //看车地址
                String address = (AppUtils.isListNotEmpty(adapter.getItems()) && adapter.getItems().size() >= 3 ? AppUtils.toStringSafe(((CWASDetailComplete) adapter.getItems().get(2)).getChkAddress()) : "");
                CWASDetailCarKeyValue addressTitle = new CWASDetailCarKeyValue();
                addressTitle.setItem1("看车地址");
                addressTitle.setItem2("查看");
                addressTitle.setItemType(adapter.TYPE_TITLE);
                adapter.getItems().add(addressTitle);
                // Slot 6 is the address title; the body row must follow directly, because the
                // title's click handler looks at the next position.
                menuPositions.add(adapter.getItemCount() - 1);
                CWASDetailCarKeyValue addressBody = new CWASDetailCarKeyValue();
                addressBody.setItem1("地址：");
                addressBody.setItem2(address);
                addressBody.setItemType(adapter.TYPE_INTRO);
                adapter.getItems().add(addressBody);
                //售后信息
                CWASDetailCarKeyValue shouhouTitle = new CWASDetailCarKeyValue();
                shouhouTitle.setItem1("售后信息");
                shouhouTitle.setItem2("查看");
                shouhouTitle.setItemType(adapter.TYPE_TITLE);
                adapter.getItems().add(shouhouTitle);
                // Slot 7 is the after-sale title, the last row of the page.
                menuPositions.add(adapter.getItemCount() - 1);
                return true;
            }

            protected void onCarInfoLoaded(Boolean result) {
                // Only a successful parse repaints. After a failed fetch the page keeps just the
                // rows from bindVehicle, and quick-menu slots 2 to 7 are absent, so those entries
                // do nothing.
                if (result)
                    adapter.notifyDataSetChanged();
            }
        }.execute(new String[]{url});
    }

    //更新收藏控件
    private void updateCollectView(CWASDetailComplete item, boolean add) {
        // With add true, the shown count is one above the stored count while the stored value
        // stays unchanged; showBidDialog uses this after marking a car collected.
        int likeCountNumber = (add ? item.getCollectCount() + 1 : item.getCollectCount());
        likeIcon.setImageResource(item.getIsCollect() == 1 ? R.mipmap.cw_icon_liked : R.mipmap.cw_icon_like);
        likeCount.setText(String.valueOf(likeCountNumber));
    }

    //保证金验证
    private void checkDeposit(CWASDetailComplete item) {
        // Asks the server whether this dealer may bid on the item. When not logged in it shows a
        // dialog; an item that is null or has an id of 0 or less sends nothing.
        if (!AccountUtils.isLoggedIn(this)) {
            AppUtils.showSimpleDialog(this, "亲，您还未登录，请先登录！");
            return;
        } else if (item != null && item.getAuctionItemID() > 0) {
            depositValidateRequest.setDealerID(userId);
            depositValidateRequest.setAuctionItemID(item.getAuctionItemID());
            requestSender.validateDeposit(depositValidateParams, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseData data) {
                    CWASDealerDepositValidate carDepositValidate = data.getData(CWASDealerDepositValidate.class);
                    if (carDepositValidate != null) {
                        // Message type 0 opens the bid dialog; 1 and 2 to 4 show dialogs offering
                        // to dial customer service; any other type does nothing.
                        switch (carDepositValidate.getMessageType()) {
                            case 0:
                                //pass
                                showBidDialog(item);
                                break;
                            case 1:
                                AppUtils.showOkCancelDialog(CWAuctionVehicleDetail1Activity.this, "提示", "您的账户还未认证,请联系客服电话:4001234567 申请认证", "联系客服", "取消", new AppUtils.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        //拨打电话
                                        Intent intent = new Intent(
                                                Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in; the user still places the call.
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                break;
                            case 2:
                            case 3:
                            case 4:
                                String Message = "你的账户保证金余额不足,请联系客服电话:4001234567 缴纳保证金";
                                AppUtils.showOkCancelDialog(CWAuctionVehicleDetail1Activity.this, "提示", Message, "联系客服", "取消", new AppUtils.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        //拨打电话
                                        Intent intent = new Intent(
                                                Intent.ACTION_DIAL, Uri.parse("tel:4001234567"));
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                });
                                break;
                        }
                    } else {
                        // A successful response without a body object is treated as a failure.
                        AppUtils.showToast(CWAuctionVehicleDetail1Activity.this, "操作失败！");
                    }
                }

                @Override
                public void onFailure(int resultCode, String message) {
                    AppUtils.showToast(CWAuctionVehicleDetail1Activity.this, message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    //提醒设置
    private void toggleSubscribe(int position) {
        // Flips the reminder flag on the row at once and repaints, then asks the server. If the
        // result code is null or negative, or the call fails, the flag is flipped back and
        // repainted. Example: a flag of 0 sends request type 1 and shows 1 straight away; a result
        // code of -1 returns it to 0.
        if (!AccountUtils.isLoggedIn(this)) {
            AppUtils.showSimpleDialog(this, "亲，您还未登录，请先登录！");
            return;
        }
        // The cast needs a vehicle entry at position; any other row type throws
        // ClassCastException.
        final CWASDetailComplete item = (CWASDetailComplete) adapter.getItems().get(position);
        if (item != null && item.getAuctionItemID() > 0) {
            subscribeRequest.setDealerID(userId);
            subscribeRequest.setAuctionItemID(item.getAuctionItemID());
            // The request type is read from the flag before the next line flips it; swapping these
            // two lines would send the opposite type.
            subscribeRequest.setRequestType(item.getIsSubscribe() == 1 ? 2 : 1);
            item.setIsSubscribe(item.getIsSubscribe() == 1 ? 0 : 1);
            adapter.notifyItemChanged(position);
            requestSender.toggleSubscribe(subscribeParams, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseData data) {
                    Integer resultCode = data.getResultCode();
                    if (resultCode == null || resultCode < 0) {
                        AppUtils.showToast(CWAuctionVehicleDetail1Activity.this, "提醒设置失败！");
                        item.setIsSubscribe(item.getIsSubscribe() == 1 ? 0 : 1);
                        adapter.notifyItemChanged(position);
                    }
                }

                @Override
                public void onFailure(int resultCode, String message) {
                    AppUtils.showToast(CWAuctionVehicleDetail1Activity.this, message);
                    item.setIsSubscribe(item.getIsSubscribe() == 1 ? 0 : 1);
                    adapter.notifyItemChanged(position);
                }


                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    /**
     * Unlike toggleSubscribe, the collect flag and count change only after the server accepts. The
     * like button always passes row 2.
     */
    private void toggleCollect(int position) {
        if (!AccountUtils.isLoggedIn(this)) {
            AppUtils.showSimpleDialog(this, "亲，您还未登录，请先登录！");
            return;
        }
        final CWASDetailComplete item = (CWASDetailComplete) adapter.getItems().get(position);
        // The check below refuses only un-collecting a car on which this dealer has a bid above 0;
        // collecting is always allowed.
        if (item != null && item.getAuctionItemID() > 0) {

            //验证是否有出过价
            if (item.getMyBidPrice() > 0 && item.getIsCollect() == 1) {
                //出过价后不能取消收藏
                AppUtils.showToast(this, "亲，出过价的车辆不能取消关注哦！");
                return;
            }
            collectFollowRequest.setDealerID(userId);
            collectFollowRequest.setAuctionItemID(item.getAuctionItemID());
            // Request type 2 when the item is already collected, 1 otherwise.
            collectFollowRequest.setRequestType(item.getIsCollect() == 1 ? 2 : 1);
            requestSender.toggleCollection(collectParams, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseData data) {
                    if (data.getResultCode() == null || data.getResultCode() < 0) {
                        AppUtils.showToast(CWAuctionVehicleDetail1Activity.this, "操作失败！");
                        return;
                    }
                    if (item.getIsCollect() == 1) {
                        item.setIsCollect(0);
                        // Removal never drives the count below 0.
                        item.setCollectCount((item.getCollectCount() > 0 ? item.getCollectCount() - 1 : 0));

                    } else {
                        item.setIsCollect(1);
                        item.setCollectCount(item.getCollectCount() + 1);
                    }
                    // The header like icon and count are then set from the stored values directly,
                    // not through updateCollectView.
                    adapter.notifyItemChanged(position);
                    //
                    likeIcon.setImageResource(item.getIsCollect() == 1 ? R.mipmap.cw_icon_liked : R.mipmap.cw_icon_like);
                    likeCount.setText(String.valueOf(item.getCollectCount()));
                }

                @Override
                public void onFailure(int resultCode, String message) {
                    AppUtils.showToast(CWAuctionVehicleDetail1Activity.this, message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    //显示出价弹框
    private void showBidDialog(CWASDetailComplete vehicle) {
        //显示自定义出价
        CWAVDetailCustomFragment dialogFragment = new CWAVDetailCustomFragment();
        // Opens the custom bid dialog. When it reports a bid, the automatic dialog opens on top
        // with the chosen prices, and a successful bid closes the first dialog.
        dialogFragment = CWAVDetailCustomFragment.newInstance(vehicle.getBidPriceType(), vehicle);
        // The reassigned local cannot be captured by the anonymous listener, so an effectively
        // final copy is kept for dismissing it later.
        final CWAVDetailCustomFragment finalDialogFragment = dialogFragment;
        dialogFragment.setOnCustomBidListener(new CWAVDetailCustomFragment.OnCustomBidListener() {

            public void onCustomBid(int bidPriceType, CWASDetailComplete detail, float maxPrice, float extraMoney) {
                CWAVDetailAutomaticFragment dialogFragment = new CWAVDetailAutomaticFragment();
                dialogFragment = CWAVDetailAutomaticFragment.newInstance(bidPriceType, maxPrice, extraMoney, detail);
                dialogFragment.setOnBidListener(new CWAVDetailAutomaticFragment.OnBidSuccessListener() {

                    public void onBidSuccess(CWASDetailComplete detail, float offerPrice, float myBidPrice, float maxPrice) {
                        finalDialogFragment.dismiss();
                        // A successful bid marks an uncollected car as collected locally and shows
                        // the count one higher; the stored count stays the same and no collect
                        // request is sent.
                        if (detail.getIsCollect() != 1) {
                            detail.setIsCollect(1);
                            updateCollectView(detail, true);
                        }
                    }
                });
                dialogFragment.show(getSupportFragmentManager(), "dialog2");
            }
        });
        dialogFragment.show(getSupportFragmentManager(), "dialog");
    }

    /**
     * Reads the platform status_bar_height dimension in pixels; if the identifier lookup returns
     * 0, getDimensionPixelSize throws Resources.NotFoundException.
     */
    private static int getStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return context.getResources().getDimensionPixelSize(resourceId);
    }

    /**
     * Quick-jump popup shown next to the floating see button; each entry highlights itself and
     * smooth-scrolls the list to one menuPositions slot.
     */
    private class QuickMenuPopup extends PopupWindow implements View.OnClickListener {
        private View contentView;
        private TextView toTop;
        private TextView checkInfo;
        private TextView weiBao;
        private TextView chePu;
        private TextView basicInfo;
        private TextView shouXuInfo;
        private TextView canShuInfo;
        private TextView address;
        private TextView shouhou;
        private TextView guanJianInfo;
        private PopupPositioner sizeHelper;
        private Context context;

        public QuickMenuPopup(Context c) {
            super(c);
            context = c;
            initView(context);
            applyPopupStyle();
        }

        /**
         * Resets every entry to white with no icon, then marks the tapped one in orange with the
         * marker icon. Entries map to slots 0 to 7 in this order: top, condition, basic,
         * procedures, key configuration, parameter configuration, address, after-sale. Each entry
         * checks that its slot exists first.
         */
        public void onClick(View v) {
            int id = v.getId();
            toTop.setCompoundDrawables(null, null, null, null);
            checkInfo.setCompoundDrawables(null, null, null, null);
            weiBao.setCompoundDrawables(null, null, null, null);
            chePu.setCompoundDrawables(null, null, null, null);
            basicInfo.setCompoundDrawables(null, null, null, null);
            shouXuInfo.setCompoundDrawables(null, null, null, null);
            canShuInfo.setCompoundDrawables(null, null, null, null);
            address.setCompoundDrawables(null, null, null, null);
            shouhou.setCompoundDrawables(null, null, null, null);
            guanJianInfo.setCompoundDrawables(null, null, null, null);
            toTop.setTextColor(getResources().getColor(R.color.pure_white));
            checkInfo.setTextColor(getResources().getColor(R.color.pure_white));
            weiBao.setTextColor(getResources().getColor(R.color.pure_white));
            chePu.setTextColor(getResources().getColor(R.color.pure_white));
            basicInfo.setTextColor(getResources().getColor(R.color.pure_white));
            shouXuInfo.setTextColor(getResources().getColor(R.color.pure_white));
            canShuInfo.setTextColor(getResources().getColor(R.color.pure_white));
            address.setTextColor(getResources().getColor(R.color.pure_white));
            shouhou.setTextColor(getResources().getColor(R.color.pure_white));
            guanJianInfo.setTextColor(getResources().getColor(R.color.pure_white));

            Drawable drawable = context.getResources().getDrawable(R.mipmap.cw_icon_bit_orange);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
            // from its minimum size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            if (id == R.id.tvToTop) {
                toTop.setTextColor(getResources().getColor(R.color.font_color_orange));
                toTop.setCompoundDrawables(drawable, null, null, null);
                if (AppUtils.isListNotEmpty(menuPositions) && menuPositions.size() > 0) {
                    layoutManager.smoothScrollToPosition(recyclerView, null, menuPositions.get(0));
                }
            } else if (id == R.id.tvCheckInfo) {
                checkInfo.setTextColor(getResources().getColor(R.color.font_color_orange));
                checkInfo.setCompoundDrawables(drawable, null, null, null);
                if (AppUtils.isListNotEmpty(menuPositions) && menuPositions.size() > 1) {
                    layoutManager.smoothScrollToPosition(recyclerView, null, menuPositions.get(1));
                }
            } else if (id == R.id.tvBasicInfo) {
                basicInfo.setTextColor(getResources().getColor(R.color.font_color_orange));
                basicInfo.setCompoundDrawables(drawable, null, null, null);
                if (AppUtils.isListNotEmpty(menuPositions) && menuPositions.size() > 2) {
                    layoutManager.smoothScrollToPosition(recyclerView, null, menuPositions.get(2));
                }
            } else if (id == R.id.tvShouXuInfo) {
                shouXuInfo.setTextColor(getResources().getColor(R.color.font_color_orange));
                shouXuInfo.setCompoundDrawables(drawable, null, null, null);
                if (AppUtils.isListNotEmpty(menuPositions) && menuPositions.size() > 3) {
                    layoutManager.smoothScrollToPosition(recyclerView, null, menuPositions.get(3));
                }
            } else if (id == R.id.tvGuanJianInfo) {
                guanJianInfo.setTextColor(getResources().getColor(R.color.font_color_orange));
                guanJianInfo.setCompoundDrawables(drawable, null, null, null);
                if (AppUtils.isListNotEmpty(menuPositions) && menuPositions.size() > 4) {
                    layoutManager.smoothScrollToPosition(recyclerView, null, menuPositions.get(4));
                }
            } else if (id == R.id.tvCanShuInfo) {
                canShuInfo.setTextColor(getResources().getColor(R.color.font_color_orange));
                canShuInfo.setCompoundDrawables(drawable, null, null, null);
                if (AppUtils.isListNotEmpty(menuPositions) && menuPositions.size() > 5) {
                    layoutManager.smoothScrollToPosition(recyclerView, null, menuPositions.get(5));
                }
            } else if (id == R.id.tvAddress) {
                address.setTextColor(getResources().getColor(R.color.font_color_orange));
                address.setCompoundDrawables(drawable, null, null, null);
                if (AppUtils.isListNotEmpty(menuPositions) && menuPositions.size() > 6) {
                    layoutManager.smoothScrollToPosition(recyclerView, null, menuPositions.get(6));
                }
            } else if (id == R.id.tvShouhou) {
                shouhou.setTextColor(getResources().getColor(R.color.font_color_orange));
                shouhou.setCompoundDrawables(drawable, null, null, null);
                if (AppUtils.isListNotEmpty(menuPositions) && menuPositions.size() > 7) {
                    layoutManager.smoothScrollToPosition(recyclerView, null, menuPositions.get(7));
                }
            }
        }

        private void initView(Context c) {
            if (contentView == null) {
                contentView = View.inflate(context, R.layout.cw_layout_vehicledetail_quickmenu, null);
                setContentView(contentView);
                //
                contentView.setBackgroundResource(R.mipmap.cw_bg_follow_below);
                toTop = contentView.findViewById(R.id.tvToTop);
                checkInfo = contentView.findViewById(R.id.tvCheckInfo);
                weiBao = contentView.findViewById(R.id.tvWeiBao);
                chePu = contentView.findViewById(R.id.tvChePu);
                basicInfo = contentView.findViewById(R.id.tvBasicInfo);
                shouXuInfo = contentView.findViewById(R.id.tvShouXuInfo);
                canShuInfo = contentView.findViewById(R.id.tvCanShuInfo);
                address = contentView.findViewById(R.id.tvAddress);
                shouhou = contentView.findViewById(R.id.tvShouhou);
                guanJianInfo = contentView.findViewById(R.id.tvGuanJianInfo);
                // These two entries are hidden, and onClick has no branch for them beyond
                // resetting the highlight.
                weiBao.setVisibility(View.GONE);
                chePu.setVisibility(View.GONE);
                //
                toTop.setOnClickListener(this);
                checkInfo.setOnClickListener(this);
                weiBao.setOnClickListener(this);
                chePu.setOnClickListener(this);
                basicInfo.setOnClickListener(this);
                shouXuInfo.setOnClickListener(this);
                canShuInfo.setOnClickListener(this);
                address.setOnClickListener(this);
                shouhou.setOnClickListener(this);
                guanJianInfo.setOnClickListener(this);
            }
        }

        private void applyPopupStyle() {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.transparent)));
            setOutsideTouchable(true);

        }

        /**
         * The positioner computes where the popup fits beside the anchor; the background is chosen
         * for placement above or below, and the popup is moved 15 dp left.
         */
        public void showAtAnchor(View anchorView) {
            if (sizeHelper == null) sizeHelper = new PopupPositioner();
            int offset = DensityUtils.dip2px(context, 15);
            int[] offsets = sizeHelper.calculatePopupPosition(anchorView, contentView);
            if (sizeHelper.isPlacedAbove()) {
                //向上
                contentView.setBackgroundResource(R.mipmap.cw_bg_follow_below);
            } else {
                //向下
                contentView.setBackgroundResource(R.mipmap.cw_bg_follow_up);
            }
            offsets[0] = offsets[0] - offset;
            showAtLocation(anchorView, Gravity.TOP | Gravity.START, offsets[0], offsets[1]);
        }

    }

    /**
     * Explains a condition level. On every show, the layout is chosen from the level set through
     * setLevel just before and inflated anew.
     */
    private class CarLevelPopup extends PopupWindow implements View.OnClickListener {
        private View contentView;
        private LinearLayout contentLayout;
        private LinearLayout levelELayout;
        private LinearLayout levelFLayout;
        private LinearLayout levelGLayout;
        private TextView levelA;
        private TextView levelB;
        private TextView levelC;
        private TextView levelD;
        private TextView levelE;
        private TextView levelF;
        private TextView levelG;
        private PopupPositioner sizeHelper;
        private int level;
        private Context context;

        public CarLevelPopup(Context c) {
            super(c);
            context = c;
        }

        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.ivClose) {
                dismiss();
            }
        }

        public void setLevel(int count) {
            this.level = count;
        }

        private void applyPopupStyle() {
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            setOutsideTouchable(true);
        }

        /**
         * Text layout: level 3 fills four descriptions and hides rows E to G; any other level
         * fills all seven and shows those rows.
         */
        private void buildTextLevels() {
            //初始化View
            contentView = View.inflate(context, R.layout.cw_layout_vehicledetail_leveltxt, null);
            contentLayout = contentView.findViewById(R.id.llContent);
            //---------------------------------------------------------------------
            levelELayout = contentView.findViewById(R.id.llLevelE);
            levelFLayout = contentView.findViewById(R.id.llLevelF);
            levelGLayout = contentView.findViewById(R.id.llLevelG);
            levelA = contentView.findViewById(R.id.tvLevelA);
            levelB = contentView.findViewById(R.id.tvLevelB);
            levelC = contentView.findViewById(R.id.tvLevelC);
            levelD = contentView.findViewById(R.id.tvLevelD);
            levelE = contentView.findViewById(R.id.tvLevelE);
            levelF = contentView.findViewById(R.id.tvLevelF);
            levelG = contentView.findViewById(R.id.tvLevelG);
            if (level == 3) {
                levelA.setText("正常");
                levelB.setText("边梁、横梁、水箱框架、后围板、灯架受损，翼子内板受损未到避震座，底板受损未到备胎窟中部");
                levelC.setText("纵梁、柱、底板、内板、防火墙、后窗台、车顶受损，翼子内板受损已到或超过避震座，底板受损已到或超过备胎窟中");
                levelD.setText("纵梁、柱、底板、内板、防火墙、后窗台、车顶曾更换");
                levelELayout.setVisibility(View.GONE);
                levelFLayout.setVisibility(View.GONE);
                levelGLayout.setVisibility(View.GONE);
            } else {
                levelA.setText("二手车中最好车况");
                levelB.setText("二手车中较好车况");
                levelC.setText("二手车中标准车况");
                levelD.setText("二手车中需小修达到标准车况");
                levelE.setText("二手车中需中修达到标准车况");
                levelF.setText("二手车中需大修达到标准车况");
                levelG.setText("二手车中无修复意义的车况");
                levelELayout.setVisibility(View.VISIBLE);
                levelFLayout.setVisibility(View.VISIBLE);
                levelGLayout.setVisibility(View.VISIBLE);
            }
            //---------------------------------------------------------------------
            setContentView(contentView);
            applyPopupStyle();
        }

        /**
         * Star layout for levels 1 and 2; each fills five descriptions, and the F and G views are
         * looked up but left unchanged.
         */
        private void buildStarLevels() {
            //初始化View
            contentView = View.inflate(context, R.layout.cw_layout_vehicledetail_levelstar, null);
            contentLayout = contentView.findViewById(R.id.ll);
            //---------------------------------------------------------------------
            levelA = contentView.findViewById(R.id.tvLevelA);
            levelB = contentView.findViewById(R.id.tvLevelB);
            levelC = contentView.findViewById(R.id.tvLevelC);
            levelD = contentView.findViewById(R.id.tvLevelD);
            levelE = contentView.findViewById(R.id.tvLevelE);
            levelF = contentView.findViewById(R.id.tvLevelF);
            levelG = contentView.findViewById(R.id.tvLevelG);
            if (level == 1) {
                //车况星级一
                levelA.setText("没有明显的伤痕");
                levelB.setText("有些小伤痕，但状态良好");
                levelC.setText("多少有些划痕，作为二手车比较标准");
                levelD.setText("有比较明显的伤痕");
                levelE.setText("全车都有伤痕和凹陷");
            } else {
                //车况星级二
                levelA.setText("无划痕或擦伤，新车状态");
                levelB.setText("有划痕但不显眼，状态良好");
                levelC.setText("多少有些划痕，可以向不介意的客户推荐");
                levelD.setText("有划痕和擦伤，需要装修");
                levelE.setText("有些零部件需要更换");
            }
            //---------------------------------------------------------------------
            setContentView(contentView);
            applyPopupStyle();
        }

        /**
         * Level 3 places the popup from the anchor's screen position; all other levels use the
         * positioner.
         */
        public void showAtAnchor(View anchorView) {
            //根据level展示不同的弹框布局
            if (level == 1 || level == 2) buildStarLevels();
            else buildTextLevels();
            //
            if (sizeHelper == null) sizeHelper = new PopupPositioner();
            if (level == 3) {
                int[] offsets = new int[2];
                anchorView.getLocationOnScreen(offsets);
                // An anchor in the upper half of the screen opens the popup below it, 15 dp lower;
                // otherwise it opens above, 215 dp higher; both shift 290 dp left. Example: on a
                // 2000 px screen an anchor at y 600 is above 1000, so the popup opens below.
                if (DensityUtils.getScreenHeight(activity) / 2 > offsets[1]) {
                    //向下
                    contentLayout.setBackgroundResource(R.drawable.cw_icon_alert_border_up);
                    showAtLocation(anchorView, Gravity.TOP | Gravity.START, offsets[0] - DensityUtils.dip2px(context, 290), offsets[1] + DensityUtils.dip2px(context, 15));
                } else {
                    //向上
                    contentLayout.setBackgroundResource(R.drawable.cw_icon_alert_border);
                    showAtLocation(anchorView, Gravity.TOP | Gravity.START, offsets[0] - DensityUtils.dip2px(context, 290), offsets[1] - DensityUtils.dip2px(context, 215));
                }
            } else {
                // Same positioner flow as the quick menu, with a 30 dp left shift instead of 15.
                int offset = DensityUtils.dip2px(context, 30);
                int[] offsets = sizeHelper.calculatePopupPosition(anchorView, contentView);
                if (sizeHelper.isPlacedAbove()) {
                    //向上
                    contentLayout.setBackgroundResource(R.drawable.cw_icon_alert_border);
                } else {
                    //向下
                    contentLayout.setBackgroundResource(R.drawable.cw_icon_alert_border_up);
                }
                offsets[0] = offsets[0] - offset;
                showAtLocation(anchorView, Gravity.TOP | Gravity.START, offsets[0], offsets[1]);
            }

        }

    }

    /**
     * Set on the refresh view in initPage; every refresh reloads the detail of the current
     * auctionItemId.
     */
    private XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isRefresh) {
            loadVehicleDetail();
        }
    };

}
