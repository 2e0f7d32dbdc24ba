/*
 * Shows one of four paged vehicle lists for the current dealer, picked by the intent extra "type",
 * and keeps the rows live while the screen is open. initData registers the activity as a listener
 * on the shared websocket client, builds reusable request objects, sets up the list and triggers
 * the first load. loadByType routes to one of four loaders that share the same page handling and
 * feed onCarsLoaded and finishLoading. onCarsLoaded gathers the auction item IDs and starts
 * polling; each timer tick sends those IDs in a watch message and recomputes every row's
 * countdown, while pushed bid messages patch single rows. Both paths redraw through the handler's
 * message codes.
 */
package com.beldetor.business.aution.activity.auction;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.config.ListRefreshMode;
import com.beldetor.business.aution.activity.common.CWCommontAuctionBaseActivity;
import com.beldetor.business.aution.activity.user.CWLoginDICWActivity;
import com.beldetor.business.aution.adapter.auction.CWAuctionVehicleAdapter;
import com.beldetor.business.aution.api.AuctionItemApi;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.websocket.ActivityCallback;
import com.beldetor.business.aution.websocket.client.AuctionWebSocketClient;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.auction.CWDealerCollectionFollowRequest;
import com.beldetor.business.aution.dto.auction.CWDealerDepositValidateRequest;
import com.beldetor.business.aution.dto.common.CWParamsPageRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.entity.auction.CWASCarGetPageListComplete;
import com.beldetor.business.aution.entity.auction.CWAuctionItemCollectionRequest;
import com.beldetor.business.aution.entity.auction.CWAuctionReceiveVehicle;
import com.beldetor.business.aution.entity.auction.DPTCarListRequest;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.AuctionTimeUtils;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.utils.PreferenceUtils;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.view.CustomFooterView;
import com.beldetor.business.aution.view.xrefreshview.PageStateManager;
import com.beldetor.business.aution.view.xrefreshview.XRefreshView;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ActivityCallback so the shared websocket client can push auction messages into
 * onMessage.
 */
public class CWOldFocusCarActivity extends CWCommontAuctionBaseActivity implements ActivityCallback {
    private int type;//0-关注的车 1-出价的车 2-中标的车 3-定制单详情中的车
    private int objectId;//根据type的类型进行复用的id值

    private AuctionItemApi auctionApi;
    private AuctionDealerApi followService;
    private LinearLayoutManager layoutManager;
    /**
     * Taken from the account in initData, 0 when there is no account; compared against the dealer
     * ID carried by pushed bids.
     */
    private int dealerId;
    /**
     * Auction item IDs of the loaded rows, sent with every watch message; stays null until the
     * first non-empty page arrives.
     */
    private List<Integer> itemIds;

    //关注、出价、中标列表请求
    private CWParamsPageRequest<CWAuctionItemCollectionRequest> collectPageRequest;
    /**
     * One page request and one inner request serve types 0 to 2; since the type is fixed for the
     * screen, only one loader ever drives this page counter.
     */
    private CWAuctionItemCollectionRequest collectRequest;
    //定制单详情车列表请求，
    private CWParamsPageRequest<DPTCarListRequest> carListPageRequest;
    /**
     * Type 3 keeps its own page request, so its page number is tracked apart from the other three
     * lists.
     */
    private DPTCarListRequest carListRequest;
    //关注请求
    private CWDealerCollectionFollowRequest followRequest;
    /**
     * The wrapper holds followRequest once; toggleFocus mutates that same object in place, so the
     * wrapper sends the latest values.
     */
    private CWParamsRequest<CWDealerCollectionFollowRequest> followParams;
    //保证金参数
    private CWDealerDepositValidateRequest depositRequest;
    private CWParamsRequest<CWDealerDepositValidateRequest> depositParams;

    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private CWAuctionVehicleAdapter vehicleAdapter;
    private PageStateManager refreshHelper;

    private final String noDataKey = "listNoData";

    /**
     * Written by finishLoading and read by the delayed runnables it posts, which decide between
     * marking the list complete and just ending the load.
     */
    private boolean noMoreData = false;

    @Override
    public void onMessage(int type, Object data) {
        // Only message type 3 is handled; its payload is cast to the received-vehicle type, so any
        // other payload under that code would throw.
        if (type == 3) {
            onVehicleReceived((CWAuctionReceiveVehicle) data);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_focus_car;
    }

    @Override
    protected void initViews() {
        // A missing extra leaves type and objectId at 0, which selects the followed-cars list.
        if (getIntent().hasExtra("type")) {
            type = getIntent().getIntExtra("type", 0);
        }
        if (getIntent().hasExtra("objId")) {
            objectId = getIntent().getIntExtra("objId", 0);
        }
    }

    @Override
    protected void initData() {
        // Removing first means a repeated initData does not leave the activity registered twice.
        PublicInitDataUtils.getWatched().removeListener(this);
        PublicInitDataUtils.getWatched().addListener(this);

        auctionApi = new AuctionItemApi(activity);
        followService = new AuctionDealerApi(activity);

        dealerId = account != null ? account.getUserID() : 0;
        // Each request is created only when null, so a repeat call reuses the objects the wrappers
        // already hold.
        if (followRequest == null) followRequest = new CWDealerCollectionFollowRequest();
        if (followParams == null) {
            followParams = new CWParamsRequest<>();
            followParams.setParam(followRequest);
        }
        if (depositRequest == null) depositRequest = new CWDealerDepositValidateRequest();
        if (depositParams == null) {
            depositParams = new CWParamsRequest<>();
            depositParams.setParam(depositRequest);
        }

        initListView();

        // NONE is the first load: it shows the blocking dialog and starts from page 1.
        loadByType(ListRefreshMode.LoadType.NONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering keeps pushed messages from reaching the destroyed activity.
        PublicInitDataUtils.getWatched().removeListener(this);
    }

    private void initListView() {
        refreshView = findViewById(R.id.xRefreshview);
        recyclerView = findViewById(R.id.recyclerView);

        //状态管理
        refreshHelper = new PageStateManager(this, refreshView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry from the page-state view shows the loading state and reloads page 1.
                refreshHelper.showLoading();

                loadByType(ListRefreshMode.LoadType.NONE);
            }
        });

        layoutManager = new LinearLayoutManager(this);
        vehicleAdapter = new CWAuctionVehicleAdapter(this, new ArrayList<CWASCarGetPageListComplete>());
        //给RecyclerView设置布局管理器
        recyclerView.setLayoutManager(layoutManager);
        // Zero durations make the per-tick notifyItemChanged and notifyDataSetChanged calls redraw
        // rows without animating them.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);

        //【XRefreshView】设置下拉时刷新头部的回弹时间
        refreshView.setPinnedTime(800);
        //设置是否可以上拉加载
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        // Auto-load is off, so the next page is requested only through the pull-up gesture handled
        // by refreshListener.onLoadMore.
        refreshView.setAutoLoadMore(false);

        vehicleAdapter.setCustomLoadMoreView(new CustomFooterView(this));

        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        recyclerView.setAdapter(vehicleAdapter);

        refreshView.setXRefreshViewListener(refreshListener);

        vehicleAdapter.setItemClickListener(vehicleClickListener);
        vehicleAdapter.setAdapterListener(itemListener);
        vehicleAdapter.setLikeClickListener(collectClickListener);
        String title = "";
        // Type 2 also sets auction status 3 on the adapter; a type outside 0 to 3 leaves the title
        // empty.
        switch (type) {
            case 0:
                title = "关注的车";
                break;
            case 1:
                title = "出价的车";
                break;
            case 2:
                title = "中标的车";
                vehicleAdapter.setAuctionStatus(3);
                break;
            case 3:
                title = "车辆列表";
                break;
        }
        //标题
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.showTitleBar(title, true);
    }

    //收到拍卖数据后，更新
    private void onVehicleReceived(CWAuctionReceiveVehicle receive) {
        // Finds the row by auction item ID with a linear scan; pushes with a non-positive ID, for
        // items not in the list, or with a bid price type other than 1 or 2 are dropped.
        if (receive.getAid() <= 0) return;
        CWASCarGetPageListComplete vehicle = null;
        int index = -1;
        for (int i = 0; i < vehicleAdapter.getVehicles().size(); i++) {
            if (vehicleAdapter.getVehicles().get(i).getAuctionItemID() == receive.getAid()) {
                vehicle = vehicleAdapter.getVehicles().get(i);
                index = i;
                break;
            }
        }
        if (vehicle == null || vehicle.getAuctionItemID() <= 0 || (receive.getBpt() != 1 && receive.getBpt() != 2))
            return;
        vehicle.setMpEndTime(receive.getMt());
        // Only a bid from this dealer updates my bid price and the remaining counts.
        if (dealerId == receive.getDid()) {
            vehicle.setMyBidPrice(receive.getBp());
            vehicle.setSurplusCount(receive.getAc());
            vehicle.setApBidPriceSurplusCount(receive.getAc());
        }
        // Type 1 also raises the max price and starts the price animation counter at 1, which
        // onTimerTick then increments each tick.
        if (receive.getBpt() == 1) {
            vehicle.setMaxPrice(receive.getBp());
            vehicle.setPriceAnimateCount(1);
        }
        vehicle.setBidPriceType(receive.getBpt());
        // The change is posted as code 2 with the row index so just that row redraws on the
        // handler's thread.
        Message msg = handler.obtainMessage(2);
        msg.arg1 = index;
        msg.sendToTarget();
    }

    /**
     * Codes: 1 redraws the whole list after a tick, 2 redraws the row at arg1, 3 starts the
     * refresh header and reloads page 1, 4 redraws the first data row or the whole list when
     * empty.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    vehicleAdapter.notifyDataSetChanged();
                    break;
                case 2:
                    vehicleAdapter.notifyItemChanged(msg.arg1);
                    break;
                case 3:
                    CWOldFocusCarActivity.this.refreshView.startRefresh();
                    loadByType(ListRefreshMode.LoadType.REFRESH);
                    break;
                case 4:
                    if (AppUtils.isListNotEmpty(vehicleAdapter.getVehicles())) {
                        // getChildAt(0) is the first visible child; when it is the refresh header
                        // the first data row sits at adapter position 1, otherwise at 0.
                        if (layoutManager.getChildAt(0).getId() == R.id.xrefreshview_header_text) {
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
        // Server time is read once per tick so every row is measured against the same instant.
        final long now = ((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).getServerTime();
        ((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).sendWatchMessage(dealerId, 1, itemIds);
        try {
            for (int i = 0; i < vehicleAdapter.getVehicles().size(); i++) {
                final CWASCarGetPageListComplete item = vehicleAdapter.getVehicles().get(i);
                if (item != null && item.getAuctionItemID() > 0) {
                    // The returned array is used as [0] status code, [1] status name, [2]
                    // remaining seconds and [3] a date string shown when a day or more is left.
                    String[] strings = AuctionTimeUtils.getCarAuctionTimeInfo(item, now, dealerId);
                    // For auction type 3 with status 3 or 4, every row after index 0 is forced to
                    // status 3 while row 0 keeps its computed status.
                    boolean isOrderBid = item.getAuctionType() == 3 && Integer.parseInt(strings[0]) >= 3 && Integer.parseInt(strings[0]) <= 4;
                    if (isOrderBid && i > 0) {
                        item.setAucitonTimeStatus(3);
                        item.setLocalStatus(3);
                        item.setLocalStatusName(AppUtils.toStringSafe(strings[1]));
                        item.setLocalSeconds(Integer.parseInt(strings[2]));
                    } else {
                        item.setAucitonTimeStatus(Integer.parseInt(strings[0]));
                        item.setLocalStatus(Integer.parseInt(strings[0]));
                        item.setLocalStatusName(AppUtils.toStringSafe(strings[1]));
                        item.setLocalSeconds(Integer.parseInt(strings[2]));
                    }

                    // Once a push sets the counter to 1, it grows by one each tick, so it counts
                    // ticks since that bid.
                    if (item.getPriceAnimateCount() > 0) {
                        item.setPriceAnimateCount(item.getPriceAnimateCount() + 1);
                    }

                    // Example: 3725 remaining seconds gives 3,725,000 ms, 0 days, so hours = 1,
                    // minutes = 2, seconds = 5, shown as "01:02:05".
                    long localSeconds = item.getLocalSeconds() * 1000;
                    long days = localSeconds / (1000 * 60 * 60 * 24);
                    if (days >= 1) {
                        // With a day or more left, the end date is shown formatted as month-day
                        // and time instead of a countdown.
                        item.setLocalSecondsName(DateUtils2.formatDate(strings[3], DateUtils2.FORMAT_MD_HMS));
                    } else {
                        long hours = (localSeconds - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                        long minutes = (localSeconds - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
                        long seconds = (localSeconds - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
                        // A value with one digit gets a leading zero; hours stay below 24 here
                        // because whole days were handled above.
                        item.setLocalSecondsName((("" + hours).length() == 2 ? "" : "0") + hours + ":" + (("" + minutes).length() == 2 ? "" : "0") + minutes + ":" + (("" + seconds).length() == 2 ? "" : "0") + seconds);
                    }

                    // The first row meeting this condition stops polling and posts code 3 to
                    // reload page 1; the return skips the code 1 redraw and leaves later rows
                    // unchanged this tick.
                    if (item.getLocalSeconds() <= 0 && item.getAuctionType() == 3 && item.getAucitonTimeStatus() >= 2 && item.getAucitonTimeStatus() <= 4) {//拍卖结束，停止轮询并刷新列表
                        stopPolling();
                        handler.sendEmptyMessage(3);
                        return;
                    }

                }
            }
        } catch (Exception e) {
            // A non-numeric field in any row ends the tick here without the redraw; rows before it
            // keep their new values.
            e.printStackTrace();
            return;
        }

        handler.sendEmptyMessage(1);
    }

    //根据type加载
    private void loadByType(ListRefreshMode.LoadType loadType) {
        // A type outside 0 to 3 loads nothing.
        switch (type) {
            case 0://关注的车
                loadFocusedCars(loadType);
                break;
            case 1://出价的车
                loadBiddingCars(loadType);
                break;
            case 2://中标的车
                loadWonCars(loadType);
                break;
            case 3://定制单中车列表
                loadTailorCars(loadType);
                break;
        }
    }

    //关注的车
    private void loadFocusedCars(ListRefreshMode.LoadType loadType) {
        if (loadType == ListRefreshMode.LoadType.NONE) {
            loadingDialog.show();
        }

        if (collectPageRequest == null) {
            collectPageRequest = new CWParamsPageRequest<>();
        }
        if (collectRequest == null) {
            collectRequest = new CWAuctionItemCollectionRequest();
        }

        collectRequest.setDealerID(dealerId);
        collectPageRequest.setParam(collectRequest);
        // First and refresh loads clear the adapter and go back to page 1; a load-more moves the
        // page number up before the request is sent.
        if (loadType == ListRefreshMode.LoadType.NONE || loadType == ListRefreshMode.LoadType.REFRESH) {
            vehicleAdapter.clearVehicles();
            collectPageRequest.setPageNo(1);
        } else {
            int pageNo = collectPageRequest.getPageNo();
            collectPageRequest.setPageNo(++pageNo);
        }
        auctionApi.getAuctionItemCollectionPage(collectPageRequest, new ResponseCallback() {
            @Override
            public void onError(int errCode, String message) {
                // Rolling the page back on a failed load-more means the next pull asks for the
                // same page again; for example, a failure on page 3 resets to 2, and the retry
                // requests 3.
                if (loadType == ListRefreshMode.LoadType.LOAD_MORE) {
                    collectPageRequest.setPageNo(collectPageRequest.getPageNo() - 1);
                }
                AppUtils.showToast(activity, message);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CWASCarGetPageListComplete> newData = responseData.parseList(CWASCarGetPageListComplete.class);
                onCarsLoaded(newData, loadType);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                // finishLoading runs from onFinish, separately from the success and error paths,
                // to close the dialog and end the refresh or load-more.
                finishLoading(loadType);
            }
        });
    }

    //出价的车
    private void loadBiddingCars(ListRefreshMode.LoadType loadType) {
        // Same flow as loadFocusedCars; only the endpoint differs.
        if (loadType == ListRefreshMode.LoadType.NONE) {
            loadingDialog.show();
        }
        if (collectPageRequest == null) {
            collectPageRequest = new CWParamsPageRequest<>();
        }
        if (collectRequest == null) {
            collectRequest = new CWAuctionItemCollectionRequest();
        }

        collectRequest.setDealerID(dealerId);
        collectPageRequest.setParam(collectRequest);
        if (loadType == ListRefreshMode.LoadType.NONE || loadType == ListRefreshMode.LoadType.REFRESH) {
            vehicleAdapter.clearVehicles();
            collectPageRequest.setPageNo(1);
        } else {
            int pageNo = collectPageRequest.getPageNo();
            collectPageRequest.setPageNo(++pageNo);
        }
        auctionApi.getBidPriceListPage(collectPageRequest, new ResponseCallback<List<CWASCarGetPageListComplete>>() {
            @Override
            public void onError(int errCode, String message) {
                if (loadType == ListRefreshMode.LoadType.LOAD_MORE) {
                    collectPageRequest.setPageNo(collectPageRequest.getPageNo() - 1);
                }
                AppUtils.showToast(activity, message);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CWASCarGetPageListComplete> newData = responseData.parseList(CWASCarGetPageListComplete.class);
                onCarsLoaded(newData, loadType);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                finishLoading(loadType);
            }
        });
    }

    //中标的车
    private void loadWonCars(ListRefreshMode.LoadType loadType) {
        // Same flow as loadFocusedCars, using the won-cars endpoint.
        if (loadType == ListRefreshMode.LoadType.NONE) {
            loadingDialog.show();
        }
        if (collectPageRequest == null) {
            collectPageRequest = new CWParamsPageRequest<>();
        }
        if (collectRequest == null) {
            collectRequest = new CWAuctionItemCollectionRequest();
        }

        collectRequest.setDealerID(dealerId);
        collectPageRequest.setParam(collectRequest);
        if (loadType == ListRefreshMode.LoadType.NONE || loadType == ListRefreshMode.LoadType.REFRESH) {
            vehicleAdapter.clearVehicles();
            collectPageRequest.setPageNo(1);
        } else {
            int pageNo = collectPageRequest.getPageNo();
            collectPageRequest.setPageNo(++pageNo);
        }
        auctionApi.getDealListPage(collectPageRequest, new ResponseCallback() {
            @Override
            public void onError(int errCode, String message) {
                if (loadType == ListRefreshMode.LoadType.LOAD_MORE) {
                    collectPageRequest.setPageNo(collectPageRequest.getPageNo() - 1);
                }
                AppUtils.showToast(activity, message);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CWASCarGetPageListComplete> newData = responseData.parseList(CWASCarGetPageListComplete.class);
                onCarsLoaded(newData, loadType);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                finishLoading(loadType);
            }
        });
    }

    //定制单详情中车列表
    private void loadTailorCars(ListRefreshMode.LoadType loadType) {
        if (loadType == ListRefreshMode.LoadType.NONE) {
            loadingDialog.show();
        }

        if (carListRequest == null) {
            carListRequest = new DPTCarListRequest();
        }
        if (carListPageRequest == null) {
            carListPageRequest = new CWParamsPageRequest<>();
        }

        carListRequest.setDealerID(dealerId);
        // objectId from the intent selects which custom order's cars are listed.
        carListRequest.setDealerPersonalTailorID(objectId);
        carListPageRequest.setParam(carListRequest);
        if (loadType == ListRefreshMode.LoadType.NONE || loadType == ListRefreshMode.LoadType.REFRESH) {
            vehicleAdapter.clearVehicles();
            carListPageRequest.setPageNo(1);
        } else {
            int pageNo = carListPageRequest.getPageNo();
            carListPageRequest.setPageNo(++pageNo);
        }
        auctionApi.getDPTCarListPage(carListPageRequest, new ResponseCallback() {
            @Override
            public void onError(int errCode, String message) {
                if (loadType == ListRefreshMode.LoadType.LOAD_MORE) {
                    carListPageRequest.setPageNo(carListPageRequest.getPageNo() - 1);
                }
                AppUtils.showToast(activity, message);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CWASCarGetPageListComplete> newData = responseData.parseList(CWASCarGetPageListComplete.class);
                onCarsLoaded(newData, loadType);
            }

            @Override
            public void onFinish() {
                super.onFinish();

                finishLoading(loadType);
            }
        });
    }

    private void onCarsLoaded(List<CWASCarGetPageListComplete> newData, ListRefreshMode.LoadType loadType) {
        // A null or empty page leaves the list data and IDs as they are and only redraws.
        if (AppUtils.isListNotEmpty(newData)) {
            // First and refresh loads reset the ID list; load-more pages append to it.
            if (itemIds == null) {
                itemIds = new ArrayList<>();
            } else if (loadType == ListRefreshMode.LoadType.NONE || loadType == ListRefreshMode.LoadType.REFRESH) {
                itemIds.clear();
            }
            /** 记录未出现过的车辆ID */
            CWASCarGetPageListComplete lastData = null;
            // Only IDs not seen before are added to itemIds, which becomes the list sent with the
            // watch message; lastData is the row being processed.
            for (int i = 0; i < newData.size(); i++) {
                if (!itemIds.contains(newData.get(i).getAuctionItemID())) {
                    itemIds.add(newData.get(i).getAuctionItemID());
                }
                lastData = newData.get(i);
                // The server clock is set from the first row of each non-empty page, so countdowns
                // on later ticks use the server's time.
                if (i == 0) {
                    ((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).setServerTime(lastData.getNowTime());
                }
                // The bid price starts at the max price; status 1 or 2 gives bid type 2, status 3
                // or 4 gives type 1, and other statuses keep the value the server sent.
                lastData.setBidPrice(lastData.getMaxPrice());

                if (lastData.getAucitonTimeStatus() == 1 || lastData.getAucitonTimeStatus() == 2) {
                    lastData.setBidPriceType(2);
                } else if (lastData.getAucitonTimeStatus() == 3 || lastData.getAucitonTimeStatus() == 4) {
                    lastData.setBidPriceType(1);
                }

                lastData.setSurplusCount(lastData.getApBidPriceSurplusCount());
            }

            // Polling is started only on first and refresh loads, so a load-more page does not
            // restart it.
            if (loadType == ListRefreshMode.LoadType.NONE || loadType == ListRefreshMode.LoadType.REFRESH) {
                vehicleAdapter.getVehicles().clear();
                startPolling();
            }
            vehicleAdapter.getVehicles().addAll(newData);
        }

        vehicleAdapter.notifyDataSetChanged();
    }

    private void finishLoading(ListRefreshMode.LoadType loadType) {
        loadingDialog.dismiss();
        // The page state (content or empty) is chosen from the current row count.
        refreshHelper.updateState(vehicleAdapter.getVehicles().size(), false, false);

        // True only after a first or refresh load that leaves fewer than 10 rows; for example, 7
        // rows marks the list complete, while a load-more always gets false.
        noMoreData = (loadType == ListRefreshMode.LoadType.NONE || loadType == ListRefreshMode.LoadType.REFRESH) && vehicleAdapter.getVehicles().size() < 10;

        if (loadType == ListRefreshMode.LoadType.NONE || loadType == ListRefreshMode.LoadType.REFRESH) {
            // The 500 ms delay lets the refresh header finish before it is stopped.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    refreshView.stopRefresh();
                    if (noMoreData) {
                        refreshView.setLoadComplete(true);
                    }
                }
            }, 500);
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (noMoreData) {
                        refreshView.setLoadComplete(true);
                    } else {
                        refreshView.stopLoadMore();
                    }
                }
            }, 500);
        }
    }

    /**
     * Opens the auction session screen with currentId 1 and closes this one; the type check covers
     * every type the loaders handle.
     */
    View.OnClickListener sessionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (type == 0 || type == 1 || type == 2 || type == 3) {
                Intent intent = new Intent(CWOldFocusCarActivity.this, CWAuctionSessionActivity.class);
                intent.putExtra("currentId", 1);
                AppUtils.startActivitySafe(CWOldFocusCarActivity.this, intent);
                CWOldFocusCarActivity.this.finish();
            }
        }
    };

    /**
     * Pull-down reloads page 1 and pull-up fetches the next page, both through loadByType.
     */
    XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onLoadMore(boolean isSilence) {
            loadByType(ListRefreshMode.LoadType.LOAD_MORE);
        }

        @Override
        public void onRefresh(boolean isPullDown) {
            loadByType(ListRefreshMode.LoadType.REFRESH);
        }
    };

    CWAuctionVehicleAdapter.ItemClickListener vehicleClickListener = new CWAuctionVehicleAdapter.ItemClickListener() {
        @Override
        public void onItemClick(View itemView, int pos) {
            // When no stored "dicwUserId" exists, the detail screen opens directly; otherwise a
            // login is required, and without one the login screen opens with that stored ID.
            String dicwId = PreferenceUtils.getString(activity, "dicwUserId");
            if (TextUtils.isEmpty(dicwId)) {
                CWASCarGetPageListComplete vehicle = vehicleAdapter.getVehicles().get(pos);
                if (vehicle != null && vehicle.getAuctionItemID() > 0) {
                    Intent intent = new Intent(activity, CWAuctionVehicleDetail1Activity.class);
                    intent.putExtra("auctionItemID", vehicle.getAuctionItemID());
                    startActivity(intent);
                }
            } else {
                if (AccountUtils.isLoggedIn(activity)) {
                    CWASCarGetPageListComplete vehicle = vehicleAdapter.getVehicles().get(pos);
                    if (vehicle != null && vehicle.getAuctionItemID() > 0) {
                        Intent intent = new Intent(activity, CWAuctionVehicleDetail1Activity.class);
                        intent.putExtra("auctionItemID", vehicle.getAuctionItemID());
                        startActivity(intent);
                    }
                } else {
                    startActivity(new Intent(activity, CWLoginDICWActivity.class).putExtra("userId", dicwId));
                }
            }
        }
    };

    CWAuctionVehicleAdapter.AdapterListener itemListener = new CWAuctionVehicleAdapter.AdapterListener() {
    };

    CWAuctionVehicleAdapter.LikeClickListener collectClickListener = new CWAuctionVehicleAdapter.LikeClickListener() {
        @Override
        public void onLikeClick(View bidView, int pos) {
            final CWASCarGetPageListComplete vehicle = vehicleAdapter.getVehicles().get(pos);
            if (vehicle.getAuctionItemID() > 0) {
                // A followed row this dealer has already bid on cannot be unfollowed, so the toast
                // is shown and no request is sent.
                if (vehicle.getMyBidPrice() > 0 && vehicle.getIsCollect() == 1) {
                    AppUtils.showToast(CWOldFocusCarActivity.this, "亲，出过价的车辆不能取消关注哦！");
                    return;
                }

                //关注接口
                toggleFocus(pos);
            }
        }
    };

    /**
     * 进行关注相关的操作
     */
    protected void toggleFocus(final int position) {
        // Without a login, a dialog is shown and no request is sent.
        if (!AccountUtils.isLoggedIn(this)) {
            AppUtils.showSimpleDialog(CWOldFocusCarActivity.this, "亲，您还未登录，请先登录！");
            return;
        }
        final CWASCarGetPageListComplete item = vehicleAdapter.getVehicles().get(position);

        if (item != null && item.getAuctionItemID() > 0) {
            followRequest.setDealerID(dealerId);
            followRequest.setAuctionItemID(item.getAuctionItemID());
            // Request type 2 is sent for a row that is currently followed and 1 for one that is
            // not.
            followRequest.setRequestType(item.getIsCollect() == 1 ? 2 : 1);

            followService.toggleCollection(followParams, new ResponseCallback() {

                @Override
                public void onSuccess(ResponseData responseData) {
                    // A null or negative result code shows a failure toast and leaves the row's
                    // flag unchanged.
                    if (responseData.getResultCode() == null || responseData.getResultCode() < 0) {
                        AppUtils.showToast(CWOldFocusCarActivity.this, "操作失败！");
                    } else {
                        //取消关注
                        if (item.getIsCollect() == 1) {
                            // The flag is flipped on the tapped row once the
                            // server accepts the change.
                            item.setIsCollect(0);
                        }
                        //关注
                        else {
                            item.setIsCollect(1);
                        }

                        // The row object was captured when the request was sent, and the whole
                        // list redraws to show the new flag.
                        vehicleAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onError(int e, String message) {
                    AppUtils.showToast(CWOldFocusCarActivity.this, message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });
        }
    }
}
