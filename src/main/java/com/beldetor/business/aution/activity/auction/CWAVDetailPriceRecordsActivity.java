/*
 * Shows the bid-price log of one auction item as a paged, pull-to-refresh list and redraws it when
 * a push message for that item arrives. initViews reads the item id and name from the intent, and
 * initData then registers this activity as a watcher, builds the list and sets the title. loadData
 * sends page requests through AuctionDealerApi and merges the results into the adapter's record
 * list. The refresh listener maps a pull-down to REFRESH and a pull-up to LOAD_MORE. onDestroy
 * removes the watcher registration again.
 */
package com.beldetor.business.aution.activity.auction;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.config.ListRefreshMode;
import com.beldetor.business.aution.config.ListRefreshMode.LoadType;
import com.beldetor.business.aution.activity.common.CWCommonBaseActivity;
import com.beldetor.business.aution.adapter.auction.CWAVDetailPriceRecordsAdapter;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.websocket.ActivityCallback;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.auction.CWAVBidPriceLogRequest;
import com.beldetor.business.aution.dto.common.CWParamsPageRequest;
import com.beldetor.business.aution.entity.auction.CWASDetailBidPriceLog;
import com.beldetor.business.aution.entity.auction.CWAuctionReceiveVehicle;
import com.beldetor.business.aution.network.CarDataRepository;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.view.xrefreshview.XRefreshView;
import com.beldetor.business.aution.view.xrefreshview.XRefreshViewFooter;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class CWAVDetailPriceRecordsActivity extends CWCommonBaseActivity implements ActivityCallback {
    private AuctionDealerApi presenter;
    private CarDataRepository dataModel;

    private CWAVDetailPriceRecordsAdapter adapter;
    private CWParamsPageRequest<CWAVBidPriceLogRequest> pageRequest;
    private CWAVBidPriceLogRequest bidPriceLogRequest;

    private XRefreshView refreshView;
    private RecyclerView recyclerView;

    /**
     * Stays 0 when the extra is missing; it keys both the page request and the filter on pushed
     * vehicle messages.
     */
    private int auctionItemId;//拍卖项目ID
    private String auctionItem;//车型名称

    @Override
    public void onMessage(int code, Object msg) {
        // Only code 3 is handled, and its payload is cast to CWAuctionReceiveVehicle, so any other
        // payload type under that code would throw ClassCastException.
        if (code == 3) {
            CWAuctionReceiveVehicle vehicle = (CWAuctionReceiveVehicle) msg;
            onVehicleReceived(vehicle);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_av_detail_price_records;
    }

    @Override
    protected void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("auctionItemID"))
                auctionItemId = intent.getIntExtra("auctionItemID", 0);
            if (intent.hasExtra("auctionItem"))
                auctionItem = intent.getStringExtra("auctionItem");
        }
    }

    @Override
    protected void initData() {
        // Drops any earlier registration of this activity before adding it, so a repeated initData
        // call does not stack registrations.
        PublicInitDataUtils.getWatched().removeWatcher(this);
        PublicInitDataUtils.getWatched().addWatcher(this);

        initRecordList();

        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.showTitleBar(auctionItem, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops pushed messages from reaching a destroyed activity and its
        // adapter.
        PublicInitDataUtils.getWatched().removeWatcher(this);
    }

    private void initRecordList() {
        presenter = new AuctionDealerApi(activity);
        dataModel = new CarDataRepository(this);

        // Both request objects are created once and then reused, so the page number stored in
        // pageRequest carries over between loadData calls.
        if (bidPriceLogRequest == null) {
            bidPriceLogRequest = new CWAVBidPriceLogRequest(auctionItemId);
        }
        if (pageRequest == null) {
            pageRequest = new CWParamsPageRequest<>();
            pageRequest.setParam(bidPriceLogRequest);
        }

        refreshView = (XRefreshView) findViewById(R.id.xRefreshView);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        // Starts with an empty list; loadData and refreshHandler later change the list that
        // getRecords() returns and then notify the adapter.
        adapter = new CWAVDetailPriceRecordsAdapter(this, new ArrayList<CWASDetailBidPriceLog>());

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new BootomSpaceItemDecoration(2));
        refreshView.setPinnedTime(800);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        // Loading more happens only when the user pulls up and releases, not automatically on
        // reaching the end of the list.
        refreshView.setAutoLoadMore(false);
        adapter.setFooterView(new XRefreshViewFooter(this));
        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        recyclerView.setAdapter(adapter);
        refreshView.setXRefreshViewListener(refreshListener);

        // The first load uses NONE, which requests page 1 and, if rows arrive, replaces whatever
        // the adapter holds.
        loadData(ListRefreshMode.LoadType.NONE);

    }

    private void onVehicleReceived(CWAuctionReceiveVehicle vehicle) {
        // Messages for other auction items are ignored. The message sent has no obj, so the
        // handler finds logs null and only calls notifyDataSetChanged.
        if (vehicle.getAid() == auctionItemId) {
            Message m = new Message();
            m.what = 1;
            refreshHandler.sendMessage(m);
        }
    }

    /**
     * A Handler built with no Looper argument binds to the thread constructing the activity, so
     * adapter updates queued from the watcher run on that thread.
     */
    Handler refreshHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                List<CWASDetailBidPriceLog> logs = (List<CWASDetailBidPriceLog>) msg.obj;
                if (logs != null) {
                    // Inserts at index 0, so pushed logs appear above the rows already shown.
                    adapter.getRecords().addAll(0, logs);
                }
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };

    XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {
            loadData(ListRefreshMode.LoadType.REFRESH);
        }

        @Override
        public void onLoadMore(boolean isSilence) {
            loadData(ListRefreshMode.LoadType.LOAD_MORE);
        }
    };

    protected void loadData(LoadType type) {
        // NONE and REFRESH restart at page 1. LOAD_MORE advances before the request, e.g. after
        // pages 1 and 2 it asks for 3. A failed load-more steps the number back.
        if (type == LoadType.NONE || type == LoadType.REFRESH) {
            pageRequest.setPageNo(1);
        } else if (type == LoadType.LOAD_MORE) {
            pageRequest.setPageNo(pageRequest.getPageNo() + 1);
        }
        // The anonymous callback captures type, so each response is handled according to the load
        // that requested it.
        presenter.getBidPriceLogPage(pageRequest, new ResponseCallback<List<CWASDetailBidPriceLog>>() {
            @Override
            public void onSuccess(ResponseData responseData) {
                //数据处理
                List<CWASDetailBidPriceLog> records = responseData.getDataList(CWASDetailBidPriceLog.class);
                // A null or empty page leaves the list untouched, even on REFRESH, so the old rows
                // stay on screen.
                if (AppUtils.isListNotEmpty(records)) {
                    if (type == LoadType.NONE || type == LoadType.REFRESH) {
                        adapter.getRecords().clear();
                    }

                    // On LOAD_MORE the new page is appended after the existing rows; for NONE or
                    // REFRESH it fills the list that was just cleared.
                    adapter.getRecords().addAll(records);
                    adapter.notifyDataSetChanged();
                }


            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Undoes the earlier increment so the next pull asks for the same page again. For
                // example, a failed request for page 3 drops pageNo back to 2, and the next
                // load-more asks for 3 again.
                if (type == LoadType.LOAD_MORE) {
                    pageRequest.setPageNo(pageRequest.getPageNo() - 1);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                //异步任务结束回调
                if (type == LoadType.NONE || type == LoadType.REFRESH) {
                    // The header or footer is closed half a second after the request ends, and the
                    // load type decides which of the two indicators to stop.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshView.stopRefresh();
                        }
                    }, 500);
                } else if (type == LoadType.LOAD_MORE) {
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            refreshView.stopLoadMore();
                        }
                    }, 500);
                }
            }
        });

    }

    /**
     * Adds a fixed gap below each row and leaves the other three sides at zero.
     */
    public class BootomSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int bottomSpace;

        public BootomSpaceItemDecoration(int bottomSpace) {
            this.bottomSpace = bottomSpace;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The gap is in pixels; this screen passes 2, so each row gets 2 px beneath it.
            outRect.bottom = bottomSpace;
        }
    }


}
