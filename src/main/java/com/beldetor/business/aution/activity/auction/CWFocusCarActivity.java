/*
 * Shows one paged list of auction vehicles, chosen by the "type" extra, and keeps the rows live
 * while the screen is visible. loadData logs in again and then sends the request for the current
 * type. Each reply goes through onCarsLoaded and onLoadFinished, which fill the adapter, rebuild
 * auctionItemIds and set the empty or paging state. Bid pushes from the socket arrive through
 * onMessage and update single rows. onTimerTick recomputes each row's countdown, sends the ID list
 * over the socket, and starts a full refresh when a countdown runs out. UI updates go through
 * messageHandler codes, and onStop/onRestart pause and resume polling through the resumed flag.
 */
package com.beldetor.business.aution.activity.auction;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.beldetor.business.aution.R;
import com.beldetor.business.aution.config.ListRefreshMode.LoadType;
import com.beldetor.business.aution.activity.common.CWCommontAuctionBaseActivity;
import com.beldetor.business.aution.adapter.auction.CWAuctionVehicleAdapter;
import com.beldetor.business.aution.api.AuctionItemApi;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.websocket.ActivityCallback;
import com.beldetor.business.aution.websocket.client.AuctionWebSocketClient;
import com.beldetor.business.aution.socket.websocket.WebSocketHelper;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.auction.CWDealerCollectionFollowRequest;
import com.beldetor.business.aution.dto.auction.CWDealerDepositValidateRequest;
import com.beldetor.business.aution.dto.common.CWParamsPageRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.dto.user.CWTemporaryDealerEntranceRequest;
import com.beldetor.business.aution.entity.auction.CWASCarGetPageListComplete;
import com.beldetor.business.aution.entity.auction.CWAuctionItemCollectionRequest;
import com.beldetor.business.aution.entity.auction.CWAuctionReceiveVehicle;
import com.beldetor.business.aution.entity.auction.DPTCarListRequest;
import com.beldetor.business.aution.entity.user.LoginCallback;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.AuctionTimeUtils;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.utils.PreferenceUtils;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.view.CustomFooterView;
import com.beldetor.business.aution.view.LinearLayoutManagerWrapper;
import com.beldetor.business.aution.view.xrefreshview.PageStateManager;
import com.beldetor.business.aution.view.xrefreshview.XRefreshView;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CWFocusCarActivity extends CWCommontAuctionBaseActivity implements ActivityCallback {
    private LinearLayoutManagerWrapper layoutManager;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private CWAuctionVehicleAdapter vehicleAdapter;
    private AuctionDealerApi collectionService;
    private AuctionItemApi auctionService;
    /**
     * Read once in initViews and 0 when the extra is absent. It picks the title and empty view in
     * initListView and the loader in loadData, so it must not change after the first load.
     */
    private int type;//0：关注的车、1：出价的车、2：中标的车、3：专属车单模板车辆列表、4:成交的车
    /**
     * Taken from the "objId" extra and sent only by loadTailorCars as the tailor list ID.
     */
    private int tailorId;
    /**
     * Set to 0 when there is no account. It is compared with the dealer ID in socket pushes and
     * sent with every polling call.
     */
    private int dealerId;
    /**
     * Shared by the loaders for types 0, 1, 2 and 4. Its page number lasts between loads, so
     * load-more continues from the last page that succeeded.
     */
    private CWParamsPageRequest<CWAuctionItemCollectionRequest> collectionPageRequest;
    private CWAuctionItemCollectionRequest collectionRequest;
    private CWParamsPageRequest<DPTCarListRequest> tailorPageRequest;
    private DPTCarListRequest tailorCarRequest;
    private CWParamsRequest<CWDealerCollectionFollowRequest> followParamsRequest;//添加关注请求类
    private CWDealerCollectionFollowRequest followRequest;//添加关注请求类
    private CWParamsRequest<CWDealerDepositValidateRequest> depositParamsRequest;//查看保证金是否存足  请求类
    private CWDealerDepositValidateRequest depositRequest;//查看保证金是否存足  请求类
    /**
     * The distinct auction item IDs of the rows on screen. onTimerTick sends them over the socket.
     * They are rebuilt on first-page loads and in onRestart.
     */
    private List<Integer> auctionItemIds;
    private View emptyView;
    private PageStateManager emptyStateHelper;
    private ImageView emptyImage;
    private TextView emptyTitle;
    private TextView emptySubTitle;
    private TextView emptyAction;
    /**
     * Registered with emptyStateHelper in initListView and shown by onLoadFinished, so both
     * must use the same key.
     */
    private final String emptyTag = "listNoData";
    /**
     * Written in onLoadFinished and read by its delayed runnable 500 ms later, so the runnable
     * sees the value from the latest finished load.
     */
    private boolean loadComplete = false;
    /**
     * Cleared in onStop and set again in onRestart. The countdown check in
     * onTimerTick only stops polling while this is true.
     */
    private boolean resumed = true;

    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_focus_car;
    }

    @Override
    protected void initViews() {
        // Both extras are read only when present, so a missing extra leaves the field at its
        // default of 0.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }
        if (getIntent().hasExtra("objId")) {
            tailorId = getIntent().getIntExtra("objId", 0);
        }
    }

    @Override
    protected void initData() {
        // Removing before adding keeps this activity registered once, even if initData runs more
        // than once.
        WebSocketHelper.getInstance().removeListener(this);
        WebSocketHelper.getInstance().addListener(this);

        auctionService = new AuctionItemApi(activity);
        collectionService = new AuctionDealerApi(activity);
        // With no account, dealerId stays 0, so socket pushes are never treated as this dealer's
        // own bids unless their dealer ID is also 0.
        dealerId = account != null ? account.getUserID() : 0;

        if (followRequest == null) {
            followRequest = new CWDealerCollectionFollowRequest();
        }
        // The wrapper holds followRequest itself. toggleFollow only changes followRequest's fields
        // before each call, and the wrapper sends the updated values.
        if (followParamsRequest == null) {
            followParamsRequest = new CWParamsRequest<>();
            followParamsRequest.setParam(followRequest);
        }
        if (depositRequest == null) {
            depositRequest = new CWDealerDepositValidateRequest();
        }
        if (depositParamsRequest == null) {
            depositParamsRequest = new CWParamsRequest<>();
            depositParamsRequest.setParam(depositRequest);
        }
        // initListView must run first, because loadData and its callbacks use vehicleAdapter,
        // emptyStateHelper and refreshView.
        initListView();
        loadData(LoadType.NONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reconnects the socket that may have dropped while stopped, before polling resumes.
        WebSocketHelper.getInstance().connect(getApplicationContext(), PublicInitDataUtils.WS, false);
        resumed = true;
        // Polling resumes only when rows are present. The ID list is then rebuilt from the
        // adapter, skipping duplicates, so it matches the rows on screen.
        if (vehicleAdapter != null && AppUtils.isListNotEmpty(vehicleAdapter.getVehicles())) {
            restartPolling();

            if (auctionItemIds == null) {
                auctionItemIds = new ArrayList<>();
            } else {
                auctionItemIds.clear();
            }
            for (int i = 0; i < vehicleAdapter.getVehicles().size(); i++) {
                if (!auctionItemIds.contains(vehicleAdapter.getVehicles().get(i).getAuctionItemID())) {
                    auctionItemIds.add(vehicleAdapter.getVehicles().get(i).getAuctionItemID());
                }
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing resumed first means a tick that runs after stop cannot trigger the
        // countdown-expired refresh.
        resumed = false;
        stopPolling();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the shared socket helper, so pushes no longer reach this destroyed
        // activity.
        WebSocketHelper.getInstance().removeListener(this);
    }

    private void initListView() {
        // Initialize the views
        refreshView = findViewById(R.id.xRefreshview);
        recyclerView = findViewById(R.id.recyclerView);
        // The retry action shows the loading state and reloads page 1 with the loading dialog.
        emptyStateHelper = new PageStateManager(this, refreshView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyStateHelper.showLoading();
                loadData(LoadType.NONE);
            }
        });
        // A custom empty layout registered under emptyTag. onLoadFinished shows it when no rows
        // remain.
        emptyView = getLayoutInflater().inflate(R.layout.cw_layout_focus_car_nodata, null, false);
        emptyImage = emptyView.findViewById(R.id.ivEmpty);
        emptyTitle = emptyView.findViewById(R.id.tvEmptyTitle);
        emptySubTitle = emptyView.findViewById(R.id.tvEmptySubTitle);
        emptyAction = emptyView.findViewById(R.id.tvEmptyAction);
        emptyStateHelper.addExtraView(emptyView, emptyTag);

        layoutManager = new LinearLayoutManagerWrapper(this);
        vehicleAdapter = new CWAuctionVehicleAdapter(this, new ArrayList<>());

        // Initialize the recycler view
        recyclerView.setLayoutManager(layoutManager);
        // All item animations are set to zero, so the once-per-tick notifyDataSetChanged and the
        // per-row bid updates redraw rows without animating them.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);

        // Set the Pulldown Refresh View settings
        refreshView.setPinnedTime(800);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(true);
        vehicleAdapter.setFooterView(new CustomFooterView(this));

        recyclerView.setAdapter(vehicleAdapter);
        refreshView.setXRefreshViewListener(refreshListener);

        vehicleAdapter.setItemClickListener(itemClickListener);
        vehicleAdapter.setLikeClickListener(collectClickListener);

        String titleValue = "";
        // Each case sets the empty view's image and text, the adapter's auction status and the
        // title. Type 3 changes only the title, so its empty view keeps the layout defaults and no
        // auction status is set.
        switch (type) {
            case 1://1：出价的车
                emptySubTitle.setVisibility(View.GONE);
                emptyImage.setImageResource(R.mipmap.cw_no_chujia_car);
                emptyTitle.setText("您还没有出价的车辆");
                vehicleAdapter.setAuctionStatus(2);
                titleValue = "出价的车";
                break;
            case 2://2：中标的车
                emptySubTitle.setVisibility(View.GONE);
                emptyImage.setImageResource(R.mipmap.cw_no_zhongbiao_car);
                emptyTitle.setText("您还没有中标的车辆");
                vehicleAdapter.setAuctionStatus(3);
                titleValue = "中标的车";
                break;
            case 0://0：关注的车：
                emptySubTitle.setVisibility(View.VISIBLE);
                emptyImage.setImageResource(R.mipmap.cw_no_follow_car);
                emptyTitle.setText("您还没有关注的车辆");
                emptySubTitle.setText("看中的车辆找不到了？添加关注查看更方便哦~");
                titleValue = "关注的车";
                break;
            case 3://3：专属车单模板车辆列表
                titleValue = "车辆列表";
                break;
            case 4://4：成交的车
                emptySubTitle.setVisibility(View.GONE);
                emptyImage.setImageResource(R.mipmap.cw_no_zhongbiao_car);
                emptyTitle.setText("您还没有成交的车辆");
                vehicleAdapter.setAuctionStatus(5);
                titleValue = "成交的车";
                break;
        }

        new TitleBarHelper(this).showTitleBar(titleValue, true);
    }

    @Override
    public void onMessage(int eventCode, Object object) {
        // Only event code 3, a bid push, is handled, and its payload is cast to
        // CWAuctionReceiveVehicle. Other codes are ignored.
        switch (eventCode) {
            case 3:
                updateVehicleBid((CWAuctionReceiveVehicle) object);
                break;
        }
    }

    private void updateVehicleBid(CWAuctionReceiveVehicle target) {
        // Finds the first row whose auction item ID equals the push's aid. Pushes with no positive
        // aid or no matching row are dropped.
        if (target.getAid() <= 0) return;
        int position = -1;
        CWASCarGetPageListComplete item = null;
        for (int i = 0; i < vehicleAdapter.getVehicles().size(); i++) {
            if (vehicleAdapter.getVehicles().get(i).getAuctionItemID() == target.getAid()) {
                position = i;
                item = vehicleAdapter.getVehicles().get(i);
                break;
            }
        }
        if (item == null || item.getAuctionItemID() <= 0) return;
        // Only bid price types 1 and 2 change a row. Any other value leaves the row untouched and
        // sends no redraw.
        if (!(target.getBpt() == 1 || target.getBpt() == 2)) return;
        // An ist of 1 carries a new end time, which replaces the row's end time.
        if (target.getIst() == 1) {
            item.setMpEndTime(target.getMt());
        }
        // A push carrying this dealer's own ID also updates the row's own bid price and both
        // remaining-count fields from ac.
        if (dealerId == target.getDid()) {
            item.setMyBidPrice(target.getBp());
            item.setSurplusCount(target.getAc());
            item.setApBidPriceSurplusCount(target.getAc());
        }
        // Type 1 raises the displayed max price and starts the price animation counter at 1.
        // onTimerTick then increments it once per tick.
        if (target.getBpt() == 1) {
            item.setMaxPrice(target.getBp());
            item.setPriceAnimateCount(1);
        }

        item.setBidPriceType(target.getBpt());
        // The row is redrawn through the handler with arg1 as its adapter position, not directly
        // here.
        Message message = messageHandler.obtainMessage(2);
        message.arg1 = position;
        message.sendToTarget();
    }

    /**
     * Message codes: 1 redraws all rows, 2 redraws the row at arg1, 3 calls
     * refreshView.startRefresh(), 4 redraws the top vehicle row.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The handler is created with the activity, so these cases run on the looper of the
            // thread that built it.
            switch (msg.what) {
                case 1:
                    vehicleAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    vehicleAdapter.notifyItemChanged(msg.arg1);
                    break;
                case 3:
                    refreshView.startRefresh();
                    break;
                case 4:
                    // When the first visible child is the refresh header's text view, the top
                    // vehicle sits at adapter position 1, so that position is redrawn; otherwise
                    // position 0 is. With no rows, the whole list is redrawn.
                    if (AppUtils.isListNotEmpty(vehicleAdapter.getVehicles())) {
                        View topItem = layoutManager.getChildAt(0);
                        if (topItem.getId() == R.id.xrefreshview_header_text) {
                            vehicleAdapter.notifyItemChanged(1);
                        } else {
                            vehicleAdapter.notifyItemChanged(0);
                        }
                    } else {
                        vehicleAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onTimerTick() {
        // All countdowns on this tick are measured against the socket helper's server time, not
        // the device clock.
        long currentTime = WebSocketHelper.getInstance().getServerTime();
        if (vehicleAdapter != null && AppUtils.isListNotEmpty(vehicleAdapter.getVehicles())) {
            // The ID list is sent only when the first row's show-price type is neither 1 nor 2, so
            // only that first row decides for the whole list.
            if (vehicleAdapter.getVehicles().get(0).getShowPriceType() != 1
                    && vehicleAdapter.getVehicles().get(0).getShowPriceType() != 2) {
                WebSocketHelper.getInstance().sendDealerIdList(dealerId, 1, auctionItemIds);
            }
        }
        try {
            // Each row gets status, status name and remaining seconds from timeInfo, whose indices
            // 0, 1 and 2 are parsed as int, int and String. Any parse or runtime error ends the
            // tick silently in the catch.
            for (int i = 0; i < vehicleAdapter.getVehicles().size(); i++) {
                CWASCarGetPageListComplete item = vehicleAdapter.getVehicles().get(i);
                if (item == null || item.getAuctionItemID() <= 0) continue;
                String[] timeInfo = AuctionTimeUtils.getCarAuctionTimeInfo(item, currentTime, dealerId);
                // True for auction type 3 rows whose computed status is 3 or 4. For example, a
                // second row at status 4 is stored as status 3, while the first row keeps 4.
                boolean isHuanjie = item.getAuctionType() == 3 && Integer.parseInt(timeInfo[0]) >= 3 && Integer.parseInt(timeInfo[0]) <= 4;
                // 非首车在状态3、4时统一按状态3处理
                if (isHuanjie && i > 0) {
                    item.setAucitonTimeStatus(3);
                    item.setLocalStatus(3);
                    item.setLocalStatusName(AppUtils.toStringSafe(timeInfo[1]));
                    item.setLocalSeconds(Integer.parseInt(timeInfo[2]));
                } else {
                    item.setAucitonTimeStatus(Integer.parseInt(timeInfo[0]));
                    item.setLocalStatus(Integer.parseInt(timeInfo[0]));
                    item.setLocalStatusName(AppUtils.toStringSafe(timeInfo[1]));
                    item.setLocalSeconds(Integer.parseInt(timeInfo[2]));
                }
                //添加加价次数
                if (item.getPriceAnimateCount() > 0) {
                    // Once started by a type-1 bid push, the animation counter keeps growing by
                    // one per tick, e.g. 1 becomes 2, then 3.
                    item.setPriceAnimateCount(item.getPriceAnimateCount() + 1);
                }

                // diffSec is in milliseconds despite its name, and mouthDiff is the number of
                // whole days in it.
                long diffSec = item.getLocalSeconds() * 1000;
                long mouthDiff = diffSec / (60 * 60 * 1000 * 24);
                // One day or more shows the month-day date and time from timeInfo[3]; less shows
                // hh:mm:ss.
                if (mouthDiff >= 1) {
                    item.setLocalSecondsName(DateUtils2.formatDate(timeInfo[3], DateUtils2.FORMAT_MD_HMS));
                } else {
                    // Splits the remainder into hours, minutes and seconds. For example, 3725
                    // seconds gives 3,725,000 ms, 0 days, 1 hour, 125,000 ms left, 2 minutes and 5
                    // seconds.
                    long diffHour = diffSec - (mouthDiff * (60 * 60 * 1000 * 24));
                    long hourDiff = diffHour / (60 * 60 * 1000);
                    long diffMin = diffHour - hourDiff * (60 * 60 * 1000);
                    long minuteDiff = diffMin / (60 * 1000);
                    long secondDiff = (diffMin - minuteDiff * (60 * 1000)) / 1000;
                    // A value whose text is not two characters long gets a leading zero, so the
                    // example above shows "01:02:05". A value of 100 or more would still get the
                    // zero.
                    item.setLocalSecondsName(((hourDiff + "").length() == 2 ? "" : "0") + hourDiff + ":"
                            + ((minuteDiff + "").length() == 2 ? "" : "0") + minuteDiff + ":"
                            + ((secondDiff + "").length() == 2 ? "" : "0") + secondDiff);
                }

                //禁用倒计时接口
                if (item.getLocalSeconds() <= 0
                        && item.getAuctionType() == 3
                        && item.getAucitonTimeStatus() >= 2 && item.getAucitonTimeStatus() <= 4 && resumed) {
                    // An expired type-3 row in status 2 to 4 stops polling and sends code 3 to
                    // pull a fresh first page while visible. The return skips the rest of the rows
                    // and the full redraw for this tick.
                    stopPolling();
                    messageHandler.sendEmptyMessage(3);
                    return;
                }
            }
            // A single full redraw after all rows are updated, sent only when no row caused the
            // expiry refresh.
            messageHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData(LoadType loadType) {
        // The stored entrance request is parsed from JSON and passed to the login call before
        // every load, including refresh and load-more.
        CWTemporaryDealerEntranceRequest temporaryDealerEntranceRequest = JSON.parseObject(PreferenceUtils.getString(activity, "temporaryDealerEntranceRequest"), CWTemporaryDealerEntranceRequest.class);
        PublicInitDataUtils.login(activity, temporaryDealerEntranceRequest, new LoginCallback() {
            @Override
            public void callback(boolean success, String message) {
                // The load is sent whether or not login succeeded. Types 2 and 4 share one loader,
                // and any other type loads nothing.
                switch (type) {
                    case 0://0：关注的车：
                        loadFollowedCars(loadType);
                        break;
                    case 1://1：出价的车
                        loadBidCars(loadType);
                        break;
                    case 2://2：中标的车
                        loadWonCars(loadType);
                        break;
                    case 3://3：专属车单模板车辆列表
                        loadTailorCars(loadType);
                        break;
                    case 4://4：成交的车
                        loadWonCars(loadType);
                        break;
                }
            }
        });
    }

    /**
     * 加载我关注的车
     */
    private void loadFollowedCars(LoadType loadType) {
        // Only the first load shows the blocking dialog. Pull-to-refresh and load-more rely on the
        // refresh view's own indicators.
        if (loadType == LoadType.NONE) {
            loadingDialog.show();
        }
        if (collectionPageRequest == null) {
            collectionPageRequest = new CWParamsPageRequest<>();
        }
        if (collectionRequest == null) {
            collectionRequest = new CWAuctionItemCollectionRequest();
        }
        collectionRequest.setDealerID(dealerId);
        collectionPageRequest.setParam(collectionRequest);
        // First loads and refreshes empty the adapter and reset to page 1. Load-more raises the
        // page by one.
        if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
            vehicleAdapter.clearVehicles();
            collectionPageRequest.setPageNo(1);
        } else {
            collectionPageRequest.setPageNo(collectionPageRequest.getPageNo() + 1);
        }

        auctionService.getAuctionItemCollectionPage(collectionPageRequest, new ResponseCallback() {

            @Override
            public void onFailure(int errCode, String errMessage) {
                // A failed load-more undoes the page increment, e.g. from 3 back to 2, so the next
                // attempt asks for page 3 again. A first page needs no undo.
                if (loadType != LoadType.NONE && loadType != LoadType.REFRESH) {
                    collectionPageRequest.setPageNo(collectionPageRequest.getPageNo() - 1);
                }
                AppUtils.showToast(activity, errMessage);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CWASCarGetPageListComplete> carList = responseData.getList(CWASCarGetPageListComplete.class);
                onCarsLoaded(carList, loadType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Runs after success or failure, so the dialog closes and the empty and paging
                // state are set either way.
                onLoadFinished(loadType);
            }
        });
    }

    /**
     * 加载出价的车
     */
    private void loadBidCars(LoadType loadType) {
        if (loadType == LoadType.NONE) {
            loadingDialog.show();
        }
        if (collectionPageRequest == null) {
            collectionPageRequest = new CWParamsPageRequest<>();
        }
        if (collectionRequest == null) {
            collectionRequest = new CWAuctionItemCollectionRequest();
        }
        collectionRequest.setDealerID(dealerId);
        collectionPageRequest.setParam(collectionRequest);
        if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
            vehicleAdapter.clearVehicles();
            collectionPageRequest.setPageNo(1);
        } else {
            collectionPageRequest.setPageNo(collectionPageRequest.getPageNo() + 1);
        }

        auctionService.getBidPriceListPage(collectionPageRequest, new ResponseCallback<List<CWASCarGetPageListComplete>>() {

            @Override
            public void onFailure(int errCode, String errMessage) {
                if (loadType != LoadType.NONE && loadType != LoadType.REFRESH) {
                    collectionPageRequest.setPageNo(collectionPageRequest.getPageNo() - 1);
                }
                AppUtils.showToast(activity, errMessage);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CWASCarGetPageListComplete> carList = responseData.getList(CWASCarGetPageListComplete.class);
                onCarsLoaded(carList, loadType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoadFinished(loadType);
            }
        });
    }

    /**
     * 加载中标的车辆，type为4时加载成交的车辆
     */
    private void loadWonCars(LoadType loadType) {
        if (loadType == LoadType.NONE) {
            loadingDialog.show();
        }
        if (collectionPageRequest == null) {
            collectionPageRequest = new CWParamsPageRequest<>();
        }
        if (collectionRequest == null) {
            collectionRequest = new CWAuctionItemCollectionRequest();
        }
        // For type 4 the shared request is marked with deal type 1 before calling the same deal
        // list endpoint as type 2.
        if (type == 4) {
            collectionRequest.setDealType(1);
        }
        collectionRequest.setDealerID(dealerId);
        collectionPageRequest.setParam(collectionRequest);
        if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
            vehicleAdapter.clearVehicles();
            collectionPageRequest.setPageNo(1);
        } else {
            collectionPageRequest.setPageNo(collectionPageRequest.getPageNo() + 1);
        }

        auctionService.getDealListPage(collectionPageRequest, new ResponseCallback() {
            @Override
            public void onFailure(int errCode, String errMessage) {
                if (loadType != LoadType.NONE && loadType != LoadType.REFRESH) {
                    collectionPageRequest.setPageNo(collectionPageRequest.getPageNo() - 1);
                }
                AppUtils.showToast(activity, errMessage);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CWASCarGetPageListComplete> carList = responseData.getList(CWASCarGetPageListComplete.class);
                onCarsLoaded(carList, loadType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoadFinished(loadType);
            }
        });
    }

    /**
     * 加载专属车单模板车辆列表
     */
    private void loadTailorCars(LoadType loadType) {
        if (loadType == LoadType.NONE) {
            loadingDialog.show();
        }
        // The tailor loader has its own request pair, so its page number is kept apart from the
        // shared collection request.
        if (tailorCarRequest == null) {
            tailorCarRequest = new DPTCarListRequest();
        }
        if (tailorPageRequest == null) {
            tailorPageRequest = new CWParamsPageRequest<>();
        }
        tailorCarRequest.setDealerID(dealerId);
        // tailorId comes from the "objId" extra and stays 0 when the extra was missing.
        tailorCarRequest.setDealerPersonalTailorID(tailorId);
        tailorPageRequest.setParam(tailorCarRequest);
        if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
            vehicleAdapter.clearVehicles();
            tailorPageRequest.setPageNo(1);
        } else {
            tailorPageRequest.setPageNo(tailorPageRequest.getPageNo() + 1);
        }

        auctionService.getDPTCarListPage(tailorPageRequest, new ResponseCallback() {
            @Override
            public void onFailure(int errCode, String errMessage) {
                if (loadType != LoadType.NONE && loadType != LoadType.REFRESH) {
                    tailorPageRequest.setPageNo(tailorPageRequest.getPageNo() - 1);
                }
                AppUtils.showToast(activity, errMessage);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CWASCarGetPageListComplete> carList = responseData.getList(CWASCarGetPageListComplete.class);
                onCarsLoaded(carList, loadType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoadFinished(loadType);
            }
        });
    }

    /**
     * 车辆加载完成
     */
    private void onCarsLoaded(List<CWASCarGetPageListComplete> carList, LoadType loadType) {
        if (AppUtils.isListNotEmpty(carList)) {
            if (auctionItemIds == null) {
                auctionItemIds = new ArrayList<>();
            }
            // A first page replaces the ID list, and a later page adds to it. An empty reply
            // leaves both the IDs and the rows as they were.
            if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
                auctionItemIds.clear();
            }
            // 当前处理的车辆
            CWASCarGetPageListComplete car = null;
            for (int i = 0; i < carList.size(); i++) {
                car = carList.get(i);
                // IDs are added only if not already listed, so a car repeated across pages is sent
                // once.
                if (!auctionItemIds.contains(carList.get(i).getAuctionItemID())) {
                    auctionItemIds.add(carList.get(i).getAuctionItemID());
                }
                if (i == 0 && car.getNowTime() != null) {
                    ((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).setServerTime(car.getNowTime());
                }
                // Each new row's bid price starts at its max price. Time status 1 or 2 gives bid
                // price type 2 and status 3 or 4 gives 1; other statuses keep the server's value.
                car.setBidPrice(car.getMaxPrice());//将最高价格设置为出价价格
                if (car.getAucitonTimeStatus() == 1 || car.getAucitonTimeStatus() == 2) {
                    car.setBidPriceType(2);
                } else if (car.getAucitonTimeStatus() == 3 || car.getAucitonTimeStatus() == 4) {
                    car.setBidPriceType(1);
                }
                // The row's remaining count is taken from the ApBidPriceSurplusCount field, the
                // same field a self-bid push updates.
                car.setSurplusCount(car.getApBidPriceSurplusCount());
            }

            // A new first page replaces the rows and restarts polling. Later pages are only
            // appended.
            if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
                vehicleAdapter.getVehicles().clear();
                restartPolling();
            }

            vehicleAdapter.getVehicles().addAll(carList);
        }
        // Called even when the reply is empty, so rows cleared before the request disappear from
        // the screen.
        vehicleAdapter.notifyDataSetChanged();
    }

    /**
     * 加载完成
     */
    private void onLoadFinished(LoadType loadType) {
        loadingDialog.dismiss();
        // No rows shows the custom empty view registered under emptyTag; otherwise the state
        // helper is given the row count.
        if (!AppUtils.isListNotEmpty(vehicleAdapter.getVehicles())) {
            emptyStateHelper.showCustomState(emptyTag);
        } else {
            emptyStateHelper.updateState(vehicleAdapter.getVehicles().size(), false, false);
        }

        // Only a first-page load with fewer than 10 rows counts as complete, e.g. 7 rows ->
        // complete, 10 rows -> not complete. A load-more always leaves this false, so its runnable
        // always calls stopLoadMore().
        loadComplete = (loadType == LoadType.NONE || loadType == LoadType.REFRESH) && vehicleAdapter.getVehicles().size() < 10;
        // The 500 ms delay holds the pull-down indicator briefly before it is stopped and
        // load-more is turned on or off.
        if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.stopRefresh();//恢复正常状态
                    if (loadComplete) {
                        refreshView.setLoadComplete(true);
                    } else {
                        refreshView.setLoadComplete(false);
                    }
                }
            }, 500);
        } else {
            // After a load-more, loadComplete is always false here, so the runnable only stops the
            // footer and further pages can still be requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadComplete) {
                        refreshView.setLoadComplete(true);
                    } else {
                        refreshView.stopLoadMore();//恢复正常状态
                    }
                }
            }, 500);
        }
    }

    XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean pullDownRefresh) {
            // A pull-down reloads from page 1, and reaching the list end requests the next page.
            loadData(LoadType.REFRESH);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            loadData(LoadType.LOAD_MORE);
        }
    };

    CWAuctionVehicleAdapter.ItemClickListener itemClickListener = new CWAuctionVehicleAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View view, int position) {
            // Clicks outside the row range or on rows without a positive auction item ID do
            // nothing.
            if (vehicleAdapter == null || vehicleAdapter.getVehicles() == null || vehicleAdapter.getVehicles().size() <= position)
                return;
            CWASCarGetPageListComplete currentItem = vehicleAdapter.getVehicles().get(position);
            if (currentItem == null || currentItem.getAuctionItemID() <= 0) return;
            Intent intent = new Intent(activity, CWAuctionVehicleDetailActivity.class);
            intent.putExtra("auctionItemID", currentItem.getAuctionItemID());
            intent.putExtra("auctionSessionID", currentItem.getAuctionSessionID());
            startActivity(intent);
        }
    };

    CWAuctionVehicleAdapter.LikeClickListener collectClickListener = new CWAuctionVehicleAdapter.LikeClickListener() {
        @Override
        public void onLikeClick(View view, int position) {
            CWASCarGetPageListComplete currentObj = vehicleAdapter.getVehicles().get(position);
            if (currentObj.getAuctionItemID() > 0) {
                // A row that has a bid of this dealer's and is already followed cannot be
                // unfollowed; a toast is shown instead of a request.
                if (currentObj.getMyBidPrice() > 0 && currentObj.getIsCollect() == 1) {
                    AppUtils.showToast(CWFocusCarActivity.this, "亲，出过价的车辆不能取消关注哦！");
                    return;
                }
                toggleFollow(position);
            }
        }
    };

    /**
     * 关注或取消关注车辆
     */
    protected void toggleFollow(int position) {
        // A user who is not logged in gets a dialog and no request is sent.
        if (!AccountUtils.isLoggedIn(CWFocusCarActivity.this)) {
            AppUtils.showSimpleDialog(CWFocusCarActivity.this, "亲，您还未登录，请先登录！");
            return;
        }
        CWASCarGetPageListComplete complete = vehicleAdapter.getVehicles().get(position);
        //提交参数
        if (complete != null && complete.getAuctionItemID() > 0) {
            followRequest.setDealerID(dealerId);
            followRequest.setAuctionItemID(complete.getAuctionItemID());
            // The request adds the follow when the row is not followed and removes it when it is,
            // based on the row's state at click time.
            followRequest.setRequestType(complete.getIsCollect() == 1 ? 2 : 1);//请求类型 1：添加 ,2: 取消
            collectionService.toggleCollection(followParamsRequest, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseData responseData) {
                    // The row's follow flag is flipped locally only for a non-null, non-negative
                    // result code; otherwise a failure toast is shown.
                    if (responseData.getResultCode() != null && responseData.getResultCode() >= 0) {
                        if (complete.getIsCollect() == 1) {
                            complete.setIsCollect(0);
                        } else {
                            complete.setIsCollect(1);
                        }
                        vehicleAdapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showToast(activity, "操作失败！");
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // A failure whose message exactly matches the duplicate-submission text still
                    // flips the flag, so the row matches the server. Other failures only show
                    // their message.
                    if ("已关注车辆，请不要重复提交！".equals(message)) {
                        if (complete.getIsCollect() == 1) {
                            complete.setIsCollect(0);
                        } else {
                            complete.setIsCollect(1);
                        }
                        vehicleAdapter.notifyDataSetChanged();
                    } else {
                        AppUtils.showToast(activity, message);
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request code 211 returning RESULT_OK starts a pull-to-refresh through handler code 3.
        if (211 == requestCode) {
            if (resultCode == RESULT_OK) {
                messageHandler.sendEmptyMessage(3);
            }
        }
    }
}
