/*
 * Shows the signed-in dealer's won vehicles in a pull-to-refresh RecyclerView, loads them page by
 * page from the server, and keeps each row's countdown and price current. initData registers the
 * activity on the shared websocket client, builds the request objects and views, then starts the
 * first load. requestList sends a paged request whose callbacks go to onListLoaded and
 * onLoadFinished. onTimerTick recomputes every row's time status from the socket client's server
 * time, while onMessage applies pushed bid updates; both hand their list refreshes to
 * messageHandler. Adapter callbacks open the detail screen, toggle following, or open bid dialogs.
 */
package com.beldetor.business.aution.activity.auction;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.common.CWCommontAuctionBaseActivity;
import com.beldetor.business.aution.adapter.auction.CWBiddedVehicleAdapter;
import com.beldetor.business.aution.api.AuctionItemApi;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.config.ListRefreshMode.LoadType;
import com.beldetor.business.aution.dto.auction.CWDealerCollectionFollowRequest;
import com.beldetor.business.aution.dto.auction.CWDealerDepositValidateRequest;
import com.beldetor.business.aution.dto.common.CWParamsPageRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.entity.auction.CWASCarGetPageListComplete;
import com.beldetor.business.aution.entity.auction.CWAuctionItemCollectionRequest;
import com.beldetor.business.aution.entity.auction.CWAuctionReceiveVehicle;
import com.beldetor.business.aution.fragment.auction.CWAVAutomaticFragment;
import com.beldetor.business.aution.fragment.auction.CWAVCustomFragment;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.websocket.ActivityCallback;
import com.beldetor.business.aution.websocket.client.AuctionWebSocketClient;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.AuctionTimeUtils;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.view.CustomFooterView;
import com.beldetor.business.aution.view.xrefreshview.PageStateManager;
import com.beldetor.business.aution.view.xrefreshview.XRefreshView;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 中标车辆列表
 */
public class CWBiddedCarActivity extends CWCommontAuctionBaseActivity implements CWBiddedVehicleAdapter.RefreshListener, ActivityCallback {
    private TextView emptyActionView;
    private XRefreshView refreshView;
    private RecyclerView recyclerView;
    private CWBiddedVehicleAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Ids of loaded vehicles without duplicates; created on the first non-empty response, cleared
     * on a first load or refresh, and extended on load-more. It is sent on every tick as the watch
     * list, and is null until a non-empty page arrives.
     */
    private List<Integer> auctionItemIds;
    /**
     * Zero when there is no account; compared with a pushed bid's dealer id to decide whether that
     * bid updates this user's own price fields.
     */
    private int userId;

    private AuctionDealerApi collectService;
    private AuctionItemApi itemService;
    /**
     * Reused across loads so the page number survives between requests: load-more increments it,
     * and a failed load-more rolls it back.
     */
    private CWParamsPageRequest<CWAuctionItemCollectionRequest> pageRequest;
    private CWAuctionItemCollectionRequest itemRequest;

    /**
     * Wraps followRequest once in initData; toggleCollect later changes followRequest in place, so
     * this same params object carries the new values.
     */
    private CWParamsRequest<CWDealerCollectionFollowRequest> followParams;
    private CWDealerCollectionFollowRequest followRequest;

    private CWParamsRequest<CWDealerDepositValidateRequest> depositParams;
    private CWDealerDepositValidateRequest depositRequest;

    private PageStateManager xRefreshHelper;

    private View emptyView;
    private ImageView emptyImageView;
    private TextView emptyTitleView;
    private TextView emptySubTitleView;

    /**
     * Key under which the empty view is registered with xRefreshHelper and later shown by
     * showCustomState.
     */
    private final String noDataTag = "listNoData";

    /**
     * A response with fewer rows than this is treated as the last page.
     */
    private final int pageSize = 6;
    /**
     * Written in onListLoaded when a response arrives and read later in onLoadFinished's delayed
     * runnable.
     */
    private boolean noMoreData = false;

    /**
     * Codes: 1 and 6 refresh the whole list, 2 refreshes the row at arg1, 3 starts the
     * pull-refresh animation and reloads from page 1, 4 refreshes the first data row or the whole
     * list when empty.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //刷新整个列表
                    adapter.notifyDataSetChanged();
                    break;
                case 2:
                    //刷新列表指定位置条目
                    adapter.notifyItemChanged(msg.arg1);
                    break;
                case 3:
                    //重新加载列表
                    refreshView.startRefresh();
                    loadData(LoadType.REFRESH);
                    break;
                case 4:
                    //刷新可视区域指定条目
                    if (AppUtils.isListNotEmpty(adapter.getVehicles())) {
                        // When the first child is the refresh header's text view, the first
                        // vehicle sits at adapter position 1 instead of 0.
                        if (layoutManager.getChildAt(0).getId() == R.id.xrefreshview_header_text) {
                            adapter.notifyItemChanged(1);
                        } else {
                            adapter.notifyItemChanged(0);
                        }
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 6:
                    //刷新整个列表
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_bidded_car;
    }

    /**
     * Views are built in initViews2, called from initData after the request objects exist.
     */
    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // Removing before adding keeps a repeated initData from registering this activity twice
        // for socket messages.
        PublicInitDataUtils.getWatched().removeListener(this);
        PublicInitDataUtils.getWatched().addListener(this);

        itemService = new AuctionItemApi(activity);
        collectService = new AuctionDealerApi(activity);

        userId = account != null ? account.getUserID() : 0;

        // Created only when missing, so an existing request object and its params wrapper stay
        // paired.
        if (this.followRequest == null) {
            followRequest = new CWDealerCollectionFollowRequest();
        }
        if (this.followParams == null) {
            followParams = new CWParamsRequest<>();
            followParams.setParam(this.followRequest);
        }

        if (this.depositRequest == null) {
            depositRequest = new CWDealerDepositValidateRequest();
        }
        if (this.depositParams == null) {
            depositParams = new CWParamsRequest<>();
            depositParams.setParam(this.depositRequest);
        }

        initViews2();

        // LoadType.NONE makes requestList show the loading dialog.
        loadData(LoadType.NONE);
    }

    /**
     * 初始化View
     */
    private void initViews2() {
        refreshView = (XRefreshView) findViewById(R.id.xRefreshview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The retry click on the page-state view shows loading again and repeats the first load.
        xRefreshHelper = new PageStateManager(this, refreshView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xRefreshHelper.showLoading();
                loadData(LoadType.NONE);
            }
        });
        // Inflated without a parent because xRefreshHelper takes it as an extra state view under
        // noDataTag.
        emptyView = getLayoutInflater().inflate(R.layout.cw_layout_focus_car_nodata, null, false);
        emptyImageView = (ImageView) emptyView.findViewById(R.id.ivEmpty);
        emptyTitleView = (TextView) emptyView.findViewById(R.id.tvEmptyTitle);
        emptySubTitleView = (TextView) emptyView.findViewById(R.id.tvEmptySubTitle);
        emptyActionView = (TextView) emptyView.findViewById(R.id.tvEmptyAction);
        xRefreshHelper.addExtraView(emptyView, noDataTag);

        layoutManager = new LinearLayoutManager(this);
        adapter = new CWBiddedVehicleAdapter(this, new ArrayList<CWASCarGetPageListComplete>(), this);

        recyclerView.setLayoutManager(layoutManager);
        // Zero durations make the frequent refreshes from onTimerTick and socket pushes redraw
        // rows without change animations.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);

        refreshView.setPinnedTime(800);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        // Automatic load-more is off; a pull-up released past the footer triggers onLoadMore
        // instead.
        refreshView.setAutoLoadMore(false);
        adapter.setCustomLoadMoreView(new CustomFooterView(this));
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        recyclerView.setAdapter(adapter);

        emptyActionView.setOnClickListener(sessionClickListener);
        refreshView.setXRefreshViewListener(refreshListener);
        adapter.setRowClickListener(itemClickListener);
        adapter.setFareIncreaseListener(depositClickListener);
        adapter.setLikeListener(collectClickListener);

        emptySubTitleView.setVisibility(View.GONE);
        emptyImageView.setImageResource(R.mipmap.cw_no_zhongbiao_car);
        emptyTitleView.setText("您还没有中标的车辆");
        emptyActionView.setText("去竞价");

        adapter.setListType(3);

        new TitleBarHelper(this).showTitleBar("中标的车", true);
    }

    /**
     * Opens the auction session screen from the empty state and finishes this screen, so back does
     * not return here.
     */
    View.OnClickListener sessionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(CWBiddedCarActivity.this, CWAuctionSessionActivity.class);
            AppUtils.startActivitySafe(CWBiddedCarActivity.this, intent);
            CWBiddedCarActivity.this.finish();
        }
    };

    /**
     * Pull-down maps to REFRESH, which restarts at page 1; pull-up maps to LOAD_MORE, which asks
     * for the next page.
     */
    XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {

        @Override
        public void onRefresh(boolean isPullDown) {
            loadData(LoadType.REFRESH);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            loadData(LoadType.LOAD_MORE);
        }
    };

    CWBiddedVehicleAdapter.RowClickListener itemClickListener = new CWBiddedVehicleAdapter.RowClickListener() {
        @Override
        public void onRowClick(View item, int pos) {
            // The bounds check covers positions that no longer exist after the list was replaced;
            // only vehicles with a positive id open the detail screen.
            if (adapter != null && adapter.getVehicles() != null && adapter.getVehicles().size() > pos) {
                CWASCarGetPageListComplete vehicle = adapter.getVehicles().get(pos);
                if (vehicle != null && vehicle.getAuctionItemID() > 0) {
                    Intent intent = new Intent(activity, CWAuctionVehicleDetail1Activity.class);
                    intent.putExtra("auctionItemID", vehicle.getAuctionItemID());
                    startActivity(intent);
                }
            }
        }
    };


    CWBiddedVehicleAdapter.FareIncreaseListener depositClickListener = new CWBiddedVehicleAdapter.FareIncreaseListener() {
        @Override
        public void onFareIncrease(final View view, final int pos, int priceStatus) {
            final CWASCarGetPageListComplete vehicle = adapter.getVehicles().get(pos);

            // Taps are ignored when the vehicle's deposit status is 1 or 2; otherwise the row's
            // price status decides which dialog opens.
            if (vehicle.getDepositStatus() == 1 || vehicle.getDepositStatus() == 2) {
                return;
            }

            showBidDialog(vehicle, priceStatus);
        }

    };

    CWBiddedVehicleAdapter.LikeClickListener collectClickListener = new CWBiddedVehicleAdapter.LikeClickListener() {
        @Override
        public void onLikeClick(View view, int pos) {
            final CWASCarGetPageListComplete vehicle = adapter.getVehicles().get(pos);

            if (vehicle.getAuctionItemID() > 0) {
                // A vehicle the user has bid on and already follows cannot be unfollowed;
                // following an unfollowed vehicle is still allowed.
                if (vehicle.getMyBidPrice() > 0 && vehicle.getIsCollect() == 1) {
                    AppUtils.showToast(CWBiddedCarActivity.this, "亲，出过价的车辆不能取消关注哦！");
                    return;
                }
                toggleCollect(pos);
            }
        }
    };

    /**
     * Only type 3 messages are handled; their payload is cast to CWAuctionReceiveVehicle.
     */
    @Override
    public void onMessage(int type, Object obj) {
        if (type == 3) {
            handleVehicleBid((CWAuctionReceiveVehicle) obj);
        }
    }

    /**
     * Applies one pushed bid to the matching row. Pushes with a non-positive aid or for vehicles
     * not in the list are dropped, and only bid types 1 and 2 change anything.
     */
    private void handleVehicleBid(CWAuctionReceiveVehicle data) {
        if (data.getAid() <= 0) {
            return;
        }
        CWASCarGetPageListComplete foundVehicle = null;
        int foundPosition = -1;
        // Linear scan for the first row with the same auction item id; e.g. aid 42 at index 3
        // leads to a refresh of row 3 only.
        for (int i = 0; i < adapter.getVehicles().size(); i++) {
            if (adapter.getVehicles().get(i).getAuctionItemID() == data.getAid()) {
                foundVehicle = adapter.getVehicles().get(i);
                foundPosition = i;
                break;
            }
        }

        if (foundVehicle != null && foundVehicle.getAuctionItemID() > 0) {
            if (data.getBpt() == 1 || data.getBpt() == 2) {
                foundVehicle.setMpEndTime(data.getMt());

                // With no account userId is 0, so only a push whose dealer id is also 0 updates
                // the own-bid fields.
                if (userId == data.getDid()) {
                    foundVehicle.setMyBidPrice(data.getBp());
                    foundVehicle.setSurplusCount(data.getAc());
                    foundVehicle.setApBidPriceSurplusCount(data.getAc());
                }

                if (data.getBpt() == 1) {
                    //更新最高价并触发价格动画
                    foundVehicle.setMaxPrice(data.getBp());
                    // Starting the counter at 1 lets onTimerTick advance it on each tick from then
                    // on.
                    foundVehicle.setPriceAnimateCount(1);
                }
                foundVehicle.setBidPriceType(data.getBpt());

                //执行数据刷新
                Message message = messageHandler.obtainMessage(2);
                message.arg1 = foundPosition;
                message.sendToTarget();
            }
        }
    }

    /**
     * 加载车辆列表
     */
    private void loadData(LoadType loadType) {
        // A start size of 0 leaves the request's start size unchanged.
        loadData(loadType, 0);
    }

    private void loadData(LoadType loadType, int startSize) {
        requestList(loadType, startSize);
    }

    /**
     * Builds the shared page request for the given load type and sends it; the callbacks update
     * the list, then settle the dialog and refresh indicators.
     */
    private void requestList(final LoadType loadType, int startSize) {
        if (loadType == LoadType.NONE) {
            loadingDialog.show();
        }
        if (this.pageRequest == null) {
            this.pageRequest = new CWParamsPageRequest<>();
        }
        if (this.itemRequest == null) {
            this.itemRequest = new CWAuctionItemCollectionRequest();
        }

        this.itemRequest.setDealerID(userId);
        this.pageRequest.setParam(this.itemRequest);

        // First load and refresh reset the footer and restart at page 1; load-more asks for the
        // next page. Example: after page 2, load-more requests page 3, and if that fails onFailure
        // sets it back to 2 so a retry asks for 3 again.
        if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
            this.adapter.resetLoadMore();
            this.pageRequest.setPageNo(1);
        } else {
            this.pageRequest.setPageNo(this.pageRequest.getPageNo() + 1);
        }

        // reloadList passes the current row count here; other loads pass 0 and skip this call.
        if (startSize > 0) {
            this.pageRequest.setStartSize(startSize);
        }

        // Indicator and dialog cleanup is done in onFinish rather than in onSuccess or onFailure.
        itemService.getDealListPage(this.pageRequest, new ResponseCallback() {
            @Override
            public void onFailure(int errorCode, String error) {
                // Only load-more advanced the page number, so only load-more rolls it back.
                if (loadType != LoadType.NONE && loadType != LoadType.REFRESH) {
                    pageRequest.setPageNo(pageRequest.getPageNo() - 1);
                }
                AppUtils.showToast(CWBiddedCarActivity.this.activity, error);
            }

            @Override
            public void onSuccess(ResponseData responseData) {
                List<CWASCarGetPageListComplete> list = responseData.getList(CWASCarGetPageListComplete.class);
                onListLoaded(list, loadType);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onLoadFinished(loadType);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads from page 1, passing the number of rows already shown.
        reloadList();
    }

    public void reloadList() {
        loadData(LoadType.REFRESH, adapter.getVehicles().size());
    }

    /**
     * 车辆列表返回时，根据数据刷新页面
     */
    private void onListLoaded(List<CWASCarGetPageListComplete> list, LoadType loadType) {
        // Example: 6 rows gives false, 4 rows gives true, and a null or empty list gives true.
        noMoreData = !AppUtils.isListNotEmpty(list) || list.size() < pageSize;

        if (AppUtils.isListNotEmpty(list)) {
            CWASCarGetPageListComplete maxProgressVehicle = null;
            // Ids accumulate across load-more pages but start over on a first load or refresh.
            if (auctionItemIds == null) {
                auctionItemIds = new ArrayList<>();
            } else if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
                auctionItemIds.clear();
            }

            // maxProgressVehicle is the latest row whose id was new; on each pass once one exists,
            // its bid price is set from its max price, its bid type is set to 2 for time status 1
            // or 2 and to 1 for status 3 or 4, and its remaining count is copied from the auto-bid
            // remaining count.
            for (int i = 0; i < list.size(); i++) {
                if (!auctionItemIds.contains(list.get(i).getAuctionItemID())) {
                    auctionItemIds.add(list.get(i).getAuctionItemID());
                    maxProgressVehicle = list.get(i);
                }
                // The first row's nowTime becomes the socket client's server time, which
                // onTimerTick reads as the current time.
                if (i == 0) {
                    ((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).setServerTime(list.get(i).getNowTime());
                }
                if (maxProgressVehicle == null) {
                    continue;
                }
                maxProgressVehicle.setBidPrice(maxProgressVehicle.getMaxPrice());
                if (maxProgressVehicle.getAucitonTimeStatus() == 1 || maxProgressVehicle.getAucitonTimeStatus() == 2) {
                    maxProgressVehicle.setBidPriceType(2);
                } else if (maxProgressVehicle.getAucitonTimeStatus() == 3 || maxProgressVehicle.getAucitonTimeStatus() == 4) {
                    maxProgressVehicle.setBidPriceType(1);
                }
                maxProgressVehicle.setSurplusCount(maxProgressVehicle.getApBidPriceSurplusCount());
            }

            // A first load or refresh drops the old rows and restarts polling before appending;
            // load-more only appends. addAll adds every row in the response, including ids already
            // known, since only the watch list is deduplicated.
            if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
                adapter.getVehicles().clear();
                restartPolling();
            }

            adapter.getVehicles().addAll(list);
        } else if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
            adapter.getVehicles().clear();
            if (auctionItemIds != null) {
                auctionItemIds.clear();
            }
        }
        // This runs even when the response is empty, so an empty load-more page leaves the
        // existing rows in place.
        adapter.notifyDataSetChanged();
    }

    /**
     * 车辆列表加载完成后，根据列表和加载方式刷新页面
     */
    private void onLoadFinished(final LoadType loadType) {
        // Chooses between the no-data view and the normal list state from the rows now held, then
        // updates the refresh widget after a 500 ms delay.
        loadingDialog.dismiss();
        boolean hasData = AppUtils.isListNotEmpty(adapter.getVehicles());

        if (!hasData) {
            xRefreshHelper.showCustomState(noDataTag);
        } else {
            xRefreshHelper.updateState(adapter.getVehicles().size(), false, false);
        }

        // noMoreData is set when a response arrives and is true when it holds fewer rows than a
        // page.

        if (loadType == LoadType.NONE || loadType == LoadType.REFRESH) {
            // After a refresh the header is closed and the footer is set complete or not from
            // noMoreData, so a list that had reached its end can page again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.stopRefresh();
                    if (noMoreData) {
                        refreshView.setLoadComplete(true);
                    } else {
                        refreshView.setLoadComplete(false);
                    }
                }
            }, 500);
        } else {
            // After load-more the footer is either marked complete when the page was short, or
            // just closed so another pull-up can follow.
            new Handler().postDelayed(new Runnable() {
                @Override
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

    @Override
    protected void onTimerTick() {
        // Uses the server time last given to the socket client; it is set from the first row of
        // each non-empty response.
        long nowTime = new Long(((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).getServerTime());
        String[] result = null;

        ((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).sendWatchMessage(userId, 1, auctionItemIds);
        // The watch message above re-sends auctionItemIds each tick. For each row, result holds
        // the status code, status name, remaining seconds, and an end-time string at indices 0 to
        // 3, which are stored on the vehicle below.
        try {
            for (int i = 0; i < adapter.getVehicles().size(); i++) {
                CWASCarGetPageListComplete vehicle = adapter.getVehicles().get(i);
                if (vehicle != null && vehicle.getAuctionItemID() > 0) {
                    result = AuctionTimeUtils.getCarAuctionTimeInfo(vehicle, nowTime, userId);

                    // Example: for auction type 3 with three rows in status 4, the first row keeps
                    // 4 and the other two are set to 3.
                    if (vehicle.getAuctionType() == 3 && Integer.parseInt(result[0]) >= 3 && Integer.parseInt(result[0]) <= 4) {
                        //非首辆车统一按状态3显示
                        if (i > 0) {
                            vehicle.setAucitonTimeStatus(3);
                            vehicle.setLocalStatus(3);
                            vehicle.setLocalStatusName(AppUtils.toStringSafe(result[1]));
                            vehicle.setLocalSeconds(Integer.parseInt(result[2]));
                        } else {
                            vehicle.setAucitonTimeStatus(Integer.parseInt(result[0]));
                            vehicle.setLocalStatus(Integer.parseInt(result[0]));
                            vehicle.setLocalStatusName(AppUtils.toStringSafe(result[1]));
                            vehicle.setLocalSeconds(Integer.parseInt(result[2]));
                        }
                    } else {
                        vehicle.setAucitonTimeStatus(Integer.parseInt(result[0]));
                        vehicle.setLocalStatus(Integer.parseInt(result[0]));
                        vehicle.setLocalStatusName(AppUtils.toStringSafe(result[1]));
                        vehicle.setLocalSeconds(Integer.parseInt(result[2]));
                    }

                    // Once started by a pushed highest price, the counter grows by one on each
                    // tick.
                    if (vehicle.getPriceAnimateCount() > 0) {
                        vehicle.setPriceAnimateCount(vehicle.getPriceAnimateCount() + 1);
                    }

                    //将剩余时间拆分为天、时、分、秒
                    long secondLong = vehicle.getLocalSeconds() * 1000;
                    // Example: 3725 remaining seconds gives 0 days, 1 hour, 2 minutes, 5 seconds,
                    // shown as "01:02:05"; a day or more shows the formatted end-time string
                    // instead.
                    long day = secondLong / (24 * 60 * 60 * 1000);
                    if (day >= 1) {
                        vehicle.setLocalSecondsName(DateUtils2.formatDate(result[3], DateUtils2.FORMAT_MD_HMS));
                    } else {
                        long hour = (secondLong - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                        long minute = (secondLong - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
                        long second = (secondLong - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - minute * (60 * 1000)) / 1000;
                        vehicle.setLocalSecondsName((("" + hour).length() == 2 ? "" : "0") + hour + ":"
                                + (("" + minute).length() == 2 ? "" : "0") + minute + ":"
                                + (("" + second).length() == 2 ? "" : "0") + second);
                    }
                    // For auction type 3 in status 2 to 4, a countdown at zero stops polling and
                    // requests a full reload through code 3; the return skips the remaining rows
                    // and the code 1 refresh for this tick.
                    if (vehicle.getLocalSeconds() <= 0 && vehicle.getAuctionType() == 3 && (vehicle.getAucitonTimeStatus() >= 2 && vehicle.getAucitonTimeStatus() <= 4)) {
                        //倒计时结束，停止计时并重新加载列表
                        stopPolling();

                        messageHandler.sendEmptyMessage(3);
                        return;
                    }
                }
            }

            // Sent once per tick after every row is updated.
            messageHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows or unfollows the row at pos: request type 2 when it is followed and 1 otherwise. The
     * local flag flips only when the server reports a positive result count, e.g. a followed
     * vehicle with count 1 becomes unfollowed; a zero or null count shows a failure toast.
     */
    protected void toggleCollect(final int pos) {
        // Without a login a dialog is shown and no request is sent.
        if (!AccountUtils.isLoggedIn(this)) {
            AppUtils.showSimpleDialog(this, "亲，您还未登录，请先登录！");
            return;
        }
        final CWASCarGetPageListComplete vehicle = this.adapter.getVehicles().get(pos);
        if (vehicle == null || vehicle.getAuctionItemID() <= 0) {
            return;
        }

        this.followRequest.setDealerID(this.userId);
        this.followRequest.setAuctionItemID(vehicle.getAuctionItemID());
        this.followRequest.setRequestType(vehicle.getIsCollect() == 1 ? 2 : 1);
        this.collectService.toggleCollection(this.followParams, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseData responseData) {
                //车辆关注的删除或添加
                if (responseData.getResultCount() != null && responseData.getResultCount() > 0) {
                    if (vehicle.getIsCollect() == 1) {
                        vehicle.setIsCollect(0);
                    } else {
                        vehicle.setIsCollect(1);
                    }

                    adapter.notifyDataSetChanged();
                } else {
                    AppUtils.showToast(CWBiddedCarActivity.this.activity, "操作失败！");
                }
            }

            @Override
            public void onFailure(int errorCode, String error) {
                AppUtils.showToast(CWBiddedCarActivity.this.activity, error);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Price status 1 opens the automatic bid dialog at the highest of max price, min price and the
     * user's own bid; e.g. max 5000, min 4800, own bid 5200 gives 5200. Status 2 opens the
     * custom-price dialog first. Any other status opens nothing.
     */
    private void showBidDialog(final CWASCarGetPageListComplete vehicle, int priceStatus) {
        float bidPrice;
        if (priceStatus == 1) {
            if (vehicle.getMaxPrice() > vehicle.getMinPrice()) {
                bidPrice = vehicle.getMaxPrice();
            } else {
                bidPrice = vehicle.getMinPrice();
            }

            if (bidPrice < vehicle.getMyBidPrice()) {
                bidPrice = vehicle.getMyBidPrice();
            }

            CWAVAutomaticFragment fragment = CWAVAutomaticFragment.newInstance(priceStatus, bidPrice, vehicle);
            fragment.show(getSupportFragmentManager(), "dialog");
        } else if (priceStatus == 2) {
            final CWAVCustomFragment customFragment = CWAVCustomFragment.newInstance(vehicle.getBidPriceType(), vehicle);
            // A confirmed positive price opens the automatic dialog with that type and price; a
            // successful bid there also dismisses the custom dialog underneath.
            customFragment.setListener(new CWAVCustomFragment.OnCustomPriceListener() {
                @Override
                public void onPriceConfirmed(int type, float price, CWASCarGetPageListComplete vehicle) {
                    if (price > 0) {
                        final CWAVAutomaticFragment fragment = CWAVAutomaticFragment.newInstance(type, price, vehicle);
                        fragment.setBidListener(new CWAVAutomaticFragment.OnBidSuccessListener() {
                            @Override
                            public void onBidSuccess(CWASCarGetPageListComplete vehicle, float bidPrice, float waitPriceDif) {
                                customFragment.dismiss();
                            }
                        });
                        fragment.show(getSupportFragmentManager(), "dialog");
                    }
                }
            });
            customFragment.show(getSupportFragmentManager(), "dialog");
        }
    }

    /**
     * Called by the adapter through its RefreshListener to reload from page 1.
     */
    @Override
    public void onRefresh() {
        loadData(LoadType.REFRESH);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            // Only request code 210 with non-null result data triggers a reload; the result code
            // is not checked.
            if (requestCode == 210) {
                loadData(LoadType.REFRESH);
            }
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering stops socket pushes from reaching this activity after it is destroyed.
        PublicInitDataUtils.getWatched().removeListener(this);
    }
}
