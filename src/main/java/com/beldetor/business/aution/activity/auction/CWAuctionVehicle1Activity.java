/*
 * Shows a paged, pull-to-refresh list of auction vehicles for one session and keeps each row's bid
 * state and countdown current. Filtering happens through three drop-down fragments and a separate
 * full filter screen. Both edit a row of removable chips in selectedFilterAdapter, and
 * loadVehicles rebuilds most of the shared carPageRequest from those chips before each page
 * request. Bid messages from the shared web socket client arrive through onMessage and patch
 * single rows, while onTimerTick sends the watched auction IDs and recomputes every row's status
 * and countdown text. Redraws from those paths go through the handler's numbered messages. The
 * header box with the filter tabs slides away as the list scrolls, and its measured height sizes
 * the list's header row.
 */
package com.beldetor.business.aution.activity.auction;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.common.CWCommonFilterActivity;
import com.beldetor.business.aution.activity.common.CWCommontAuctionBaseActivity;
import com.beldetor.business.aution.activity.user.CWLoginDICWActivity;
import com.beldetor.business.aution.config.ListRefreshMode;
import com.beldetor.business.aution.adapter.auction.CWAuctionVehicleAdapter;
import com.beldetor.business.aution.adapter.auction.CWFilterSelectedAdapter;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.websocket.ActivityCallback;
import com.beldetor.business.aution.websocket.client.AuctionWebSocketClient;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.auction.CWAuctionCarPageRequest;
import com.beldetor.business.aution.dto.auction.CWDealerCollectionFollowRequest;
import com.beldetor.business.aution.dto.auction.CWDealerDepositValidateRequest;
import com.beldetor.business.aution.dto.common.CWBetweenFloatRequest;
import com.beldetor.business.aution.dto.common.CWParamsPageRequest;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.entity.auction.CWASCarGetPageListComplete;
import com.beldetor.business.aution.entity.auction.CWAuctionReceiveVehicle;
import com.beldetor.business.aution.entity.auction.CWCityALLByAuctionPlace;
import com.beldetor.business.aution.entity.common.CWCarBrandChoice;
import com.beldetor.business.aution.entity.common.CWCarSeriesChoice;
import com.beldetor.business.aution.entity.common.CWCommonFilter;
import com.beldetor.business.aution.entity.common.CWCommonFilterType;
import com.beldetor.business.aution.fragment.auction.CWAVCarPriceFilterFragment;
import com.beldetor.business.aution.fragment.auction.CWAVCityFilterFragment;
import com.beldetor.business.aution.fragment.common.CWCarCategoryChoiceFragment;
import com.beldetor.business.aution.network.CarDataRepository;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.AuctionTimeUtils;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.utils.DensityUtils;
import com.beldetor.business.aution.utils.PreferenceUtils;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.utils.filter.FilterTypes;
import com.beldetor.business.aution.view.CustomFooterView;
import com.beldetor.business.aution.view.photobrowser.view.DragFloatingActionButton;
import com.beldetor.business.aution.view.xrefreshview.PageStateManager;
import com.beldetor.business.aution.view.xrefreshview.XRefreshView;
import com.beldetor.business.aution.view.xrefreshview.XRefreshViewHeader;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 竞价大厅
 */
public class CWAuctionVehicle1Activity extends CWCommontAuctionBaseActivity implements View.OnClickListener, ActivityCallback {

    /**
     * Moved up and down by hideFilterBox and showFilterBox; its measured height is read once,
     * after the first layout pass.
     */
    private LinearLayout headerBox;
    private FrameLayout filterMenuLayout;
    private RelativeLayout selectedFilterLayout;
    private RecyclerView selectedFilterRecycler;
    private RecyclerView recyclerView;
    /**
     * Gets its children from addFilterTab: tabs sit at even child indexes and dividers at the odd
     * indexes between them, a layout that showFilterMenu and closeFilterMenu depend on.
     */
    private LinearLayout filterBox;
    private TextView resetFilterView;
    private ImageView addButton;
    private DragFloatingActionButton myFollowButton;
    private ImageView toTopButton;
    private XRefreshView refreshView;
    /**
     * Shown together with filterMenuLayout while a drop-down menu is open, and hidden with it.
     */
    private View maskView;

    /**
     * Recreated in toggleFollow before each follow request.
     */
    private AuctionDealerApi auctionApi;//竞价大厅接口

    private CarDataRepository auctionHelper;
    /**
     * Wraps carPageRequest, which is set into it once in initView, so every change to
     * carPageRequest goes into the next page request; loadVehicles sets its page number.
     */
    private CWParamsPageRequest<CWAuctionCarPageRequest> pageRequest;
    private CWAuctionCarPageRequest carPageRequest;
    private LinearLayoutManager layoutManager;
    /**
     * Wraps followParam the same way; toggleFollow fills followParam and sends this wrapper.
     */
    private CWParamsRequest<CWDealerCollectionFollowRequest> followRequest;
    private CWDealerCollectionFollowRequest followParam;
    private CWParamsRequest<CWDealerDepositValidateRequest> depositRequest;
    private CWDealerDepositValidateRequest depositParam;
    /**
     * Built in initView. Its retry click shows loading and reloads, and loadVehicles passes it the
     * row count after each request.
     */
    private PageStateManager loadingHelper;

    /**
     * Tab labels in display order. Tab n sits at filterBox child 2n; showFilterMenu treats n = 0,
     * 1 and 2 as the brand, price and city drop-downs and any other n as the full filter screen.
     */
    private String[] filterTitles = {"品牌", "车价", "城市", "更多"};
    /**
     * Filled from the filter screen's result, and rebuilt from the chips in openFilterSelector
     * before that screen opens.
     */
    private List<CWCommonFilter> selectedFilters;
    private CWFilterSelectedAdapter selectedFilterAdapter; //选择器中选中的列表的adapter
    private CWAuctionVehicleAdapter vehicleAdapter; //车辆信息列表的adapter
    private ImageView headerArrow;
    private View headerView;
    private TextView headerHintText;
    private TextView headerTimeText;
    private ProgressBar headerProgressBar;
    private ImageView headerOkView;
    private Animation reverseAnimation;
    private Animation flipAnimation;

    /**
     * Brand tree last chosen in the brand drop-down or returned by the filter screen.
     * openFilterSelector and showFilterMenu load the current series chips into the series list of
     * its first entry.
     */
    private List<CWCarBrandChoice> brandChoices;

    private List<CWCommonFilter> priceFilters;

    private List<CWCityALLByAuctionPlace> cities;

    private final int pullHeight = 180;
    private int normalTextColor = -15658735;
    private int dividerColor = -3355444;
    private int selectedTextColor = -15658735;
    /**
     * filterBox child index of the open tab (0, 2, 4 or 6), or -1 when no menu is open.
     */
    private int selectedFilterIndex = -1;
    private int normalIconRes = R.mipmap.cw_drop_down_unselected_icon_gray;
    private int selectedIconRes = R.mipmap.cw_drop_down_selected_icon;
    private CWCarCategoryChoiceFragment categoryFragment;
    private CWAVCarPriceFilterFragment priceFragment;
    private CWAVCityFilterFragment cityFragment;

    /**
     * IDs of the loaded auction items, sent with every tick's watch message. The list is emptied
     * on a page-1 load and extended without duplicates on load more.
     */
    private List<Integer> auctionIds;

    /**
     * Read from account in initView and onResume, and 0 when there is no account; compared with a
     * bid's dealer ID to recognise the user's own bids.
     */
    private int userId;
    /**
     * Read from the launching intent and 0 when the extra is absent; sent with every page request
     * and handed to the city fragment.
     */
    private int sessionId;    //竞价场次ID

    /**
     * Makes the global layout listener do its work only once, including on API levels where the
     * listener cannot be removed.
     */
    private boolean layoutDone = false;
    /**
     * Cleared by any showFilterMenu call made after the city fragment exists; from then on,
     * opening the city tab also reloads that fragment.
     */
    private boolean cityFirstOpen = true;

    private boolean hasMore = false;//为true时表示数据已全部加载

    /**
     * Only message id 3 is handled, and its data must be a CWAuctionReceiveVehicle or the cast
     * throws; all other ids are ignored.
     */
    @Override
    public void onMessage(int id, Object data) {

        switch(id){
            //收到竞价返回，刷新页面中对应的车辆
            case 3:

                CWAuctionReceiveVehicle vehicle = (CWAuctionReceiveVehicle)data;
                updateBidState(vehicle);
                break;

            default:
                break;
        }

    }


    //WebSocketClient 返回BidMessage 需要 更新列表信息
    private void updateBidState(CWAuctionReceiveVehicle vehicle) {

        // Patches one loaded row from a bid message and redraws only that row. The row is found by
        // auction item ID with a linear scan. A message whose ID is 0 or less, whose item is not
        // in the list, or whose bid price type is neither 1 nor 2 changes nothing.
        if (vehicle.getAid() <= 0) return;

        CWASCarGetPageListComplete carGetPageList = null;
        int position = -1;
        for (int i = 0; i < vehicleAdapter.getVehicles().size(); i++) {
            if (vehicleAdapter.getVehicles().get(i).getAuctionItemID() == vehicle.getAid()) {
                carGetPageList = vehicleAdapter.getVehicles().get(i);
                // Adapter positions are one past list indexes because the header view from
                // initHeader is at adapter position 0. For example, list index 4 is redrawn as
                // position 5.
                position = i + 1;
                break;
            }
        }

        if (carGetPageList == null || carGetPageList.getAuctionItemID() <= 0) return;

        if (vehicle.getBpt() != 1 && vehicle.getBpt() != 2)
            return;

        // The end time is taken for both bid types. The user's own price and remaining counts are
        // taken only when the bid's dealer ID equals userId.
        carGetPageList.setMpEndTime(vehicle.getMt());
        if (userId == vehicle.getDid()) {

            carGetPageList.setMyBidPrice(vehicle.getBp());
            carGetPageList.setSurplusCount(vehicle.getAc());
            carGetPageList.setApBidPriceSurplusCount(vehicle.getAc());

        }

        //BidPrice
        if (vehicle.getBpt() == 1) {
            // Only type 1 updates the shown top price and sets the price animation counter to 1;
            // onTimerTick then advances that counter once per tick.
            carGetPageList.setMaxPrice(vehicle.getBp());
            carGetPageList.setPriceAnimateCount(1);
        }

        carGetPageList.setBidPriceType(vehicle.getBpt());

        // Posts message 2 so notifyItemChanged runs on the handler's thread, with the adapter
        // position in arg1.
        Message msg = handler.obtainMessage(2);
        msg.arg1 = position;
        msg.sendToTarget();
    }

    /**
     * Each call reads the client's server time and sends a watch message for userId with
     * auctionIds. It then recomputes every row's status, label and countdown from that time
     * through AuctionTimeUtils. The returned array is used as items[0] status, items[1] status
     * name, items[2] remaining seconds and items[3] a date string for countdowns of a day or more.
     * A full redraw is posted at the end, unless the first row's timed auction has ended; in that
     * case polling stops and message 3 is sent instead.
     */
    protected void onTimerTick() {

        // Both calls cast the shared watched object to AuctionWebSocketClient, so it must be an
        // instance of that client.
        long time = ((AuctionWebSocketClient)(PublicInitDataUtils.getWatched())).getServerTime();
        ((AuctionWebSocketClient)(PublicInitDataUtils.getWatched())).sendWatchMessage(userId, 1, auctionIds);

        // Any exception, such as a non-numeric entry in items, ends this tick's loop and skips the
        // redraw message; the next tick starts over from the first row.
        try {

            for (int i = 0; i < vehicleAdapter.getVehicles().size(); i++) {

                CWASCarGetPageListComplete carGetPageList = vehicleAdapter.getVehicles().get(i);
                // Rows without a positive auction item ID are skipped and keep their earlier
                // values.
                if (carGetPageList == null || carGetPageList.getAuctionItemID() <= 0)
                    continue;

                String[] items = AuctionTimeUtils.getCarAuctionTimeInfo(carGetPageList, time, userId);

                int status = Integer.parseInt(items[0]);

                //除第一个车辆外，拍卖类型为3且状态为3或4的车辆统一置为状态3
                boolean isCompleted = (carGetPageList.getAuctionType() == 3
                        && status >= 3 && status <= 4
                        ? true : false);
                // The first row always keeps the status from items. For rows after it, auction
                // type 3 with status 3 or 4 is stored as status 3. The label and seconds come from
                // items in both branches.
                if (isCompleted && i > 0) {
                    carGetPageList.setAucitonTimeStatus(3);
                    carGetPageList.setLocalStatus(3);
                    carGetPageList.setLocalStatusName(AppUtils.toStringSafe(items[1]));
                    carGetPageList.setLocalSeconds(Integer.parseInt(items[2]));
                } else {
                    carGetPageList.setAucitonTimeStatus(status);
                    carGetPageList.setLocalStatus(Integer.parseInt(items[0]));
                    carGetPageList.setLocalStatusName(AppUtils.toStringSafe(items[1]));
                    carGetPageList.setLocalSeconds(Integer.parseInt(items[2]));
                }

                //出价动画
                if (carGetPageList.getPriceAnimateCount() > 0)
                    carGetPageList.setPriceAnimateCount(carGetPageList.getPriceAnimateCount() + 1);

                // A countdown of one day or more shows the formatted date from items[3]; a shorter
                // one is split into hours, minutes and seconds. Example: 3725 seconds gives ms
                // 3725000, day 0, hour 1, min 2 and s 5, shown as 01:02:05.
                long ms = carGetPageList.getLocalSeconds() * 1000; //毫秒，转换用
                long day = ms / (1000 * 60 * 60 * 24); //天
                if (day >= 1) {

                    String displayTime = items[3];
                    String localSecondsName = DateUtils2.formatDate(displayTime, DateUtils2.FORMAT_MD_HMS);
                    carGetPageList.setLocalSecondsName(localSecondsName);

                } else {
                    //不足一天，显示  时:分:秒
                    long hour = (ms - day * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60); //时
                    long min = (ms - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60); //分
                    long s = (ms - day * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60) - min * (1000 * 60)) / 1000; //秒

                    //补0
                    String hourStr = "" + hour;
                    String minStr = "" + min;
                    String sStr = "" + s;
                    // Each part gets a leading 0 when its string has one character. Below one day
                    // the hour stays between 0 and 23, so every part ends up with two digits.
                    String localSecondsName = (hourStr.length() == 2 ? "" : "0") + hour + ":" + (minStr.length() == 2 ? "" : "0") + min + ":" + (sStr.length() == 2 ? "" : "0") + s;
                    carGetPageList.setLocalSecondsName(localSecondsName);
                }

                // Only index 0 can end the loop early. With no seconds left, auction type 3 and
                // status 2 to 4, polling stops, message 3 calls refreshView.startRefresh, and the
                // return skips the full redraw.
                if (i == 0
                        && carGetPageList.getLocalSeconds() <= 0
                        && carGetPageList.getAuctionType() == 3
                        && carGetPageList.getAucitonTimeStatus() >= 2
                        && carGetPageList.getAucitonTimeStatus() <= 4
                        ) {
                    //第一个车辆计时结束时，停止轮询并通知handler
                    stopPolling();
                    handler.sendEmptyMessage(3);
                    return;
                }
            }

            handler.sendEmptyMessage(1);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Created in a field initializer with no looper argument, so it is bound to the thread that
     * constructs the activity; every adapter notification posted from bid messages and ticks runs
     * there. Message 1 redraws all rows, 2 redraws the adapter position in arg1, 3 starts a
     * pull-down refresh and 4 redraws the first data row.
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

                    refreshView.startRefresh();
                    break;
                case 4:

                    // When the first laid-out child is the pull-down header text, the first data
                    // row is at adapter position 1, otherwise at 0. With no rows, the whole list
                    // is redrawn.
                    if(AppUtils.isListNotEmpty(vehicleAdapter.getVehicles())) {
                        if(layoutManager.getChildAt(0).getId() == R.id.xrefreshview_header_text)
                            vehicleAdapter.notifyItemChanged(1);
                        else
                            vehicleAdapter.notifyItemChanged(0);
                    } else {
                        vehicleAdapter.notifyDataSetChanged();
                    }
                    break;
            }
            super.handleMessage(msg);
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_auction_vehicle;
    }


    /**
     * Creates the API client that loadVehicles and toggleFollow use, asks for the phone permission
     * and reads sessionId; a missing extra leaves sessionId at 0.
     */
    @Override
    protected void initViews() {
        auctionApi = new AuctionDealerApi(activity);
        // The phone-state permission is only requested when SDK_INT is 23 or above. Refusing it
        // closes the activity.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            requestPhonePermission();
        }

        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("sessionId"))
                sessionId = intent.getIntExtra("sessionId", 0);
        }

    }

    /**
     * Registers with the shared watched object so bid messages reach onMessage, then builds the
     * screen. Removing first keeps a single registration if initData runs again on the same
     * instance.
     */
    @Override
    protected void initData() {
        PublicInitDataUtils.getWatched().removeListener(this);
        PublicInitDataUtils.getWatched().addListener(this);

        initView();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivMyFollow) {
            // Opens the followed-cars screen with type 0.
            Intent foculsCarIntent = new Intent(this, CWFocusCarActivity.class);
            foculsCarIntent.putExtra("type", 0);
            AppUtils.startActivitySafe(this, foculsCarIntent);
        } else if (id == R.id.ivToTop) {
            // The button is hidden at once; the scroll listener shows it again when scrolling
            // stops with the first visible item past position 2.
            recyclerView.scrollToPosition(0);
            toTopButton.setVisibility(View.INVISIBLE);
        } else if (id == R.id.tvSelectedFilterReset) {
            // Reset removes all chips. closeFilterMenu then closes any open menu and hides the now
            // empty chip bar. The car type, plate and grade lists are cleared here because
            // loadVehicles does not rebuild them.
            selectedFilterAdapter.getItems().clear();
            selectedFilterAdapter.notifyDataSetChanged();
            closeFilterMenu();

            carPageRequest.getCityIDList().clear();
            carPageRequest.getPlateList().clear();
            carPageRequest.getCarTypeIDList().clear();
            carPageRequest.getReviewGradeList().clear();
            loadVehicles(ListRefreshMode.LoadType.REFRESH);
        } else if (id == R.id.ivAdd) {
            //暂无操作
        }
    }

    /**
     * 监听回调
     */
    CWAuctionVehicleAdapter.ItemClickListener itemClickListener = new CWAuctionVehicleAdapter.ItemClickListener() {
        // Opens the vehicle detail for the tapped row by auction item ID. With no stored
        // dicwUserId the detail opens directly. With one, the user must also be logged in;
        // otherwise the login screen starts with that ID for
        // PublicInitDataUtils.LOGIN_REQUEST_CODE. Rows without a positive ID do nothing.
        @Override
        public void onItemClick(View view, int position) {

            if (TextUtils.isEmpty(PreferenceUtils.getString(activity, "dicwUserId"))) {

                //查看竞拍车辆详情，进入车辆详情
                CWASCarGetPageListComplete item = vehicleAdapter.getVehicles().get(position);
                if (item != null && item.getAuctionItemID() > 0) {
                    Intent intent = new Intent(CWAuctionVehicle1Activity.this, CWAuctionVehicleDetail1Activity.class);
                    intent.putExtra("auctionItemID", item.getAuctionItemID());
                    startActivity(intent);
                }

            } else {

                if (AccountUtils.isLoggedIn(activity)) {

                    //查看竞拍车辆详情，进入车辆详情
                    CWASCarGetPageListComplete item = vehicleAdapter.getVehicles().get(position);
                    if (item != null && item.getAuctionItemID() > 0) {
                        Intent intent = new Intent(CWAuctionVehicle1Activity.this, CWAuctionVehicleDetail1Activity.class);
                        intent.putExtra("auctionItemID", item.getAuctionItemID());
                        startActivity(intent);
                    }

                } else {
                    //未登录时进入登录页
                    startActivityForResult(new Intent(activity, CWLoginDICWActivity.class).putExtra("userId", PreferenceUtils.getString(activity, "dicwUserId")), PublicInitDataUtils.LOGIN_REQUEST_CODE);
                }
            }
        }
    };

    CWAuctionVehicleAdapter.AdapterListener itemLongClickListener = new CWAuctionVehicleAdapter.AdapterListener() {

    };

    /**
     * Uses the same login gate as row taps, folded into one condition. A car the user has bid on
     * and already follows cannot be unfollowed and only gets a toast. Every other row goes to
     * toggleFollow, which checks login again.
     */
    CWAuctionVehicleAdapter.LikeClickListener followClickListener = new CWAuctionVehicleAdapter.LikeClickListener() {
        @Override
        public void onLikeClick(View v, int position) {

            if (TextUtils.isEmpty(PreferenceUtils.getString(activity, "dicwUserId")) || AccountUtils.isLoggedIn(activity)) {
                CWASCarGetPageListComplete carGetPageList = vehicleAdapter.getVehicles().get(position);
                if (carGetPageList.getAuctionItemID() > 0) {
                    if (carGetPageList.getMyBidPrice() > 0 && carGetPageList.getIsCollect() == 1) {
                        AppUtils.showToast(CWAuctionVehicle1Activity.this, "亲，出过价的车辆不能取消关注哦！");

                    } else {
                        toggleFollow(position);
                    }
                }

            } else {
                //未登录时进入登录页
                activity.startActivityForResult(new Intent(activity, CWLoginDICWActivity.class).putExtra("userId", PreferenceUtils.getString(activity, "dicwUserId")), PublicInitDataUtils.LOGIN_REQUEST_CODE);
            }
        }
    };

    /**
     * Turns the brand drop-down result into series chips and reloads page 1. Brand and series
     * names are put into carPageRequest here, but loadVehicles rebuilds those lists from the
     * series chips. So a selected brand with no selected series leaves no chip and no brand
     * condition.
     */
    CWCarCategoryChoiceFragment.SelectionListener categoryListener = new CWCarCategoryChoiceFragment.SelectionListener() {
        @Override
        public void onBrandsChosen(List<CWCarBrandChoice> brands) {
            brandChoices = brands;

            closeFilterMenu();
            carPageRequest.getBrandNameList().clear();
            carPageRequest.getSeriesNameList().clear();

            // Only brand-type chips are replaced; price, city and other chips stay as they are.
            selectedFilterAdapter.removeByType(FilterTypes.FilterType.CAR_BRAND);

            for (int i = 0; i < brandChoices.size(); i++) {
                CWCarBrandChoice brand = brandChoices.get(i);
                // Brands are visited in list order. A selected brand whose name contains 不限 ends
                // the loop, so brands after it add nothing.
                if (brand.isSelected()) {
                    //1.不限
                    if(AppUtils.toStringSafe(brand.getName()).contains("不限")) {
                        break;
                    }

                    //2.加入brand
                    carPageRequest.getBrandNameList().add(brand.getName());

                    // A series whose name contains 不限 is sent as an empty series name. Each
                    // selected series, including that one, becomes a chip.
                    for (int sub = 0; sub < brand.getSeriesChoiceList().size(); sub++) {
                        CWCarSeriesChoice series = brand.getSeriesChoiceList().get(sub);
                        if (series.isSelected()) {
                            carPageRequest.getSeriesNameList().add(AppUtils.toStringSafe(series.getName()).contains("不限") ? "" : AppUtils.toStringSafe(series.getName()));
                            //3.加入series
                            selectedFilterAdapter.getItems().add(series);
                        }
                    }
                }
            }

            if(AppUtils.isListNotEmpty(selectedFilterAdapter.getItems())) {
                selectedFilterAdapter.notifyDataSetChanged();
            }
            // setFilterVisible(true) shows the chip bar only when chips exist, so an empty result
            // leaves the bar hidden.
            setFilterVisible(true);

            loadVehicles(ListRefreshMode.LoadType.REFRESH);
        }
    };

    /**
     * Replaces the price chips and price ranges with the selected price filters, then reloads page
     * 1. Each value1 must be two numbers joined by '-': for example, 10-20 gives start 10 and end
     * 20. A value that splits into any other number of parts adds neither a range nor a chip.
     */
    CWAVCarPriceFilterFragment.OnFilterConfirmListener priceListener = new CWAVCarPriceFilterFragment.OnFilterConfirmListener() {
        @Override
        public void onFilterConfirmed(List<CWCommonFilter> filters) {
            priceFilters = filters;

            closeFilterMenu();

            carPageRequest.getBetweenPriceList().clear();

            //2.加入价格
            selectedFilterAdapter.removeByType(FilterTypes.FilterType.SALE_PRICE);
            for (int i = 0; i < priceFilters.size(); i++) {
                CWCommonFilter price = priceFilters.get(i);
                if (price.isSelected()) {
                    // A selected 不限 entry clears all price ranges and price chips, including any
                    // added by earlier entries, and ends the loop.
                    if(price.getTitle().contains("不限")) {
                        carPageRequest.getBetweenPriceList().clear();
                        //清除该筛选设置
                        selectedFilterAdapter.removeByType(FilterTypes.FilterType.SALE_PRICE);
                        break;
                    } else {
                        String[] pricesPart = price.getValue1().split("-");
                        if (pricesPart != null && pricesPart.length == 2) {
                            CWBetweenFloatRequest betweenPrice = new CWBetweenFloatRequest();
                            betweenPrice.setStart(Float.parseFloat(pricesPart[0]));
                            betweenPrice.setEnd(Float.parseFloat(pricesPart[1]));
                            carPageRequest.getBetweenPriceList().add(betweenPrice);
                            //3.加入price
                            selectedFilterAdapter.getItems().add(price);
                        }
                    }
                }
            }

            selectedFilterAdapter.notifyDataSetChanged();
            setFilterVisible(true);

            loadVehicles(ListRefreshMode.LoadType.REFRESH);
        }
    };
    /**
     * Every city in the result becomes a chip and its code a city ID, with no 不限 handling; an
     * empty list removes all city chips. loadVehicles turns these chips back into city IDs.
     */
    CWAVCityFilterFragment.OnCitySelectedListener cityListener = new CWAVCityFilterFragment.OnCitySelectedListener() {
        @Override
        public void onCitiesSelected(List<CWCityALLByAuctionPlace> cities) {
            CWAuctionVehicle1Activity.this.cities = cities;

            closeFilterMenu();

            carPageRequest.getCityIDList().clear();

            //2.加入城市
            selectedFilterAdapter.removeByType(FilterTypes.FilterType.CITY);
            for(int i = 0; i < CWAuctionVehicle1Activity.this.cities.size();i++) {

                carPageRequest.getCityIDList().add(cities.get(i).getCode());
                //3.加入city
                selectedFilterAdapter.getItems().add(CWAuctionVehicle1Activity.this.cities.get(i));
            }


            selectedFilterAdapter.notifyDataSetChanged();
            setFilterVisible(true);

            loadVehicles(ListRefreshMode.LoadType.REFRESH);
        }
    };

    /**
     * Any result first closes the open drop-down. This also resets the selectedFilterIndex left at
     * the 更多 tab when the filter screen was opened from there. Request 125 is the filter screen
     * started by openFilterSelector; request 205 with RESULT_OK starts a refresh and reloads page
     * 1.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        closeFilterMenu();
        if (requestCode == 125
                && resultCode == RESULT_OK && data != null) {

            // Without the filterSelected extra nothing changes. With it, all eight condition lists
            // and all chips are cleared and rebuilt from the returned filters, so the screen's
            // result replaces every earlier selection.
            if (data.hasExtra("filterSelected")) {
                selectedFilters = (List<CWCommonFilter>) data.getSerializableExtra("filterSelected");

                carPageRequest.getBrandNameList().clear();
                carPageRequest.getSeriesNameList().clear();
                carPageRequest.getCarTypeIDList().clear();
                carPageRequest.getPlateList().clear();
                carPageRequest.getReviewGradeList().clear();
                carPageRequest.getBetweenCarYearList().clear();
                carPageRequest.getBetweenPriceList().clear();
                carPageRequest.getCityIDList().clear();
                selectedFilterAdapter.getItems().clear();

                // Filters of a type not matched below add nothing. A brand filter carries its
                // brand list in selectedValue1Obj. Every series in that list becomes a chip
                // without an isSelected check, and a brand with no series adds only its name,
                // which loadVehicles then drops.
                for (CWCommonFilter filter : selectedFilters) {
                    switch (filter.getSelectorType()) {
                        case CAR_BRAND:
                            brandChoices = (List<CWCarBrandChoice>) filter.getSelectedValue1Obj();

                            //1.加入品牌
                            if(brandChoices != null) {
                                for (CWCarBrandChoice brand : brandChoices) {
                                    carPageRequest.getBrandNameList().add(AppUtils.toStringSafe(brand.getName()));


                                    if(!AppUtils.isListNotEmpty(brand.getSeriesChoiceList())) continue;

                                    for (CWCarSeriesChoice series : brand.getSeriesChoiceList()) {

                                        carPageRequest.getSeriesNameList().add(AppUtils.toStringSafe(series.getName()));
                                        //2.加入车系
                                        selectedFilterAdapter.getItems().add(series);
                                    }
                                }
                            }
                            break;

                        case CITY: {
                            //1.加入城市列表
                            selectedFilterAdapter.getItems().add(filter);

                            //2.城市ID加入 carPageRequest
                            Integer value1 = AppUtils.toInteger(filter.getValue1());
                            // A city value for which AppUtils.toInteger returns null keeps its
                            // chip but adds no city ID.
                            if(value1 != null)
                                carPageRequest.getCityIDList().add(value1);
                            break;
                        } case CAR_MODEL: {
                                //1.加入车型
                                selectedFilterAdapter.getItems().add(filter);
                                //2.车型加入 carPageRequest
                                carPageRequest.getCarTypeIDList().add(AppUtils.toStringSafe(filter.getValue1()));
                            break;
                        }
                        case CAR_PLATE: {
                            //1.加入车牌
                            selectedFilterAdapter.getItems().add(filter);
                            //2.车牌加入 carPageRequest
                            carPageRequest.getPlateList().add(filter.getTitle());
                            break;
                        }
                        case CAR_LEVEL: {
                            //1.加入评级
                            selectedFilterAdapter.getItems().add(filter);
                            //2.评级加入 carPageRequest
                            carPageRequest.getReviewGradeList().add(AppUtils.toStringSafe(filter.getValue1()));
                            break;
                        }

                        case CAR_YEAR: {
                            //年份区间
                            String[] yearRange = AppUtils.splitRange(filter.getValue1());
                            // Years and prices go through AppUtils.splitRange and toInt, and a
                            // missing start or end becomes 0.
                            CWBetweenFloatRequest betweenCarYear = new CWBetweenFloatRequest();
                            betweenCarYear.setStart(yearRange.length > 0 ? AppUtils.toInt(yearRange[0]) : 0);
                            betweenCarYear.setEnd(yearRange.length > 1 ? AppUtils.toInt(yearRange[1]) : 0);

                            //1.加入年份
                            selectedFilterAdapter.getItems().add(filter);
                            //2.年份区间加入 carPageRequest
                            carPageRequest.getBetweenCarYearList().add(betweenCarYear);
                            break;
                        }

                        case SALE_PRICE: {
                            //价格区间
                            String[] priceRange = AppUtils.splitRange(filter.getValue1());
                            CWBetweenFloatRequest betweenPrice = new CWBetweenFloatRequest();
                            betweenPrice.setStart(priceRange.length > 0 ? AppUtils.toInt(priceRange[0]) : 0);
                            betweenPrice.setEnd(priceRange.length > 1 ? AppUtils.toInt(priceRange[1]) : 0);

                            //1.加入价格
                            selectedFilterAdapter.getItems().add(filter);
                            //2.价格区间加入 carPageRequest
                            carPageRequest.getBetweenPriceList().add(betweenPrice);
                            break;
                        }
                    }
                }

                if(AppUtils.isListNotEmpty(selectedFilterAdapter.getItems())) {
                    selectedFilterAdapter.notifyDataSetChanged();
                }
                setFilterVisible(true);

                //更新完listFilter, 重新加载页面,
                loadVehicles(ListRefreshMode.LoadType.REFRESH);
            }
        } else if (requestCode == 205
                && resultCode == RESULT_OK) {
            // Starts the pull-down animation and reloads page 1.
            refreshView.startRefresh();

            //重新加载页面,
            loadVehicles(ListRefreshMode.LoadType.REFRESH);
        }
    }

    /**
     * Rereads userId from account each time the screen returns, so the next request, tick and bid
     * check use the current account.
     */
    @Override
    protected void onResume() {
        super.onResume();
        userId = account != null ? account.getUserID() : 0;
    }

    /**
     * Unregisters from the shared watched object so it stops sending bid messages to this
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublicInitDataUtils.getWatched().removeListener(this);
    }

    /**
     * Builds the request objects, views, adapters and listeners, then starts the first load.
     * Request wrappers and selection lists are created only when null, so a second call keeps
     * their contents.
     */
    private void initView() {

        auctionHelper = new CarDataRepository(this);
        userId = account != null ? account.getUserID() : 0;
        // carPageRequest is the single condition object that loadVehicles, the filter listeners
        // and chip removal all edit.
        if (carPageRequest == null) carPageRequest = new CWAuctionCarPageRequest(true);
        if (pageRequest == null) {
            pageRequest = new CWParamsPageRequest<CWAuctionCarPageRequest>();
            pageRequest.setParam(carPageRequest);
        }

        if (followParam == null)
            followParam = new CWDealerCollectionFollowRequest();
        if (followRequest == null) {
            followRequest = new CWParamsRequest<CWDealerCollectionFollowRequest>();
            followRequest.setParam(followParam);
        }

        if (depositParam == null)
            depositParam = new CWDealerDepositValidateRequest();
        if (depositRequest == null) {
            depositRequest = new CWParamsRequest<CWDealerDepositValidateRequest>();
            depositRequest.setParam(depositParam);
        }

        if (selectedFilters == null)
            selectedFilters = new ArrayList<CWCommonFilter>();

        if (brandChoices == null)
            brandChoices = new ArrayList<CWCarBrandChoice>();

        if (priceFilters == null)
            priceFilters = new ArrayList<CWCommonFilter>();

        if (cities == null)
            cities = new ArrayList<CWCityALLByAuctionPlace>();

        headerBox = (LinearLayout) findViewById(R.id.llHeaderBox);
        selectedFilterLayout = (RelativeLayout) findViewById(R.id.rlSelectedFilter);
        selectedFilterRecycler = (RecyclerView) findViewById(R.id.rvSelectedFilter);
        resetFilterView = (TextView) findViewById(R.id.tvSelectedFilterReset);

        filterBox = (LinearLayout) findViewById(R.id.llFilterBox);
        maskView = findViewById(R.id.viewMask);
        filterMenuLayout = (FrameLayout) findViewById(R.id.flFilterMenus);

        refreshView = findViewById(R.id.xRefreshView);
        recyclerView = findViewById(R.id.recyclerView);
        myFollowButton = findViewById(R.id.ivMyFollow);
        addButton = findViewById(R.id.ivAdd);
        addButton.setVisibility(View.VISIBLE);
        toTopButton = findViewById(R.id.ivToTop);
        // mutate gives these buttons their own background drawables, so the alpha changes don't
        // reach other views that share the same drawable.
        myFollowButton.getBackground().mutate().setAlpha(210);
        toTopButton.getBackground().mutate().setAlpha(250);

        // A 40dp placeholder in pixels, used until the layout listener below measures headerBox.
        headerOffset = DensityUtils.dp2px(this, 40);
        // Runs before selectedFilterAdapter and vehicleAdapter exist. With false the chip list
        // isn't read, and the null vehicleAdapter skips the offset update, so only the chip bar is
        // hidden.
        setFilterVisible(false);

        maskView.setVisibility(View.GONE);
        filterMenuLayout.setVisibility(View.GONE);
        toTopButton.setVisibility(View.INVISIBLE);

        // 顶部筛选栏按钮(品牌、车价、城市、更多)
        List<String> filterTitleList = Arrays.asList(filterTitles);
        // Tabs are added in title order, with a divider between each pair.
        for (int i = 0; i < filterTitleList.size(); i++)
            addFilterTab(filterTitleList, i);

        new TitleBarHelper(this).showTitleBar("竞价车辆",
                true);

        // A retry tap on the error page shows loading and reloads page 1 with LoadType.NONE.
        loadingHelper = new PageStateManager(this, refreshView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingHelper.showLoading();
                loadVehicles(ListRefreshMode.LoadType.NONE);
            }
        });

        selectedFilterRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // 20 is passed as pixels, not dp.
        selectedFilterRecycler.addItemDecoration(new LeftSpaceItemDecoration(20));
        selectedFilterAdapter = new CWFilterSelectedAdapter(this, new ArrayList<>());
        selectedFilterRecycler.setAdapter(selectedFilterAdapter);
        selectedFilterAdapter.setOnItemClickListener(new CWFilterSelectedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Removing a chip drops its condition. Brand, series, price, year and city chips
                // simply disappear when loadVehicles rebuilds those lists. Car type, plate and
                // grade chips are also removed from their request lists here, because loadVehicles
                // leaves those lists alone.
                Object removed = selectedFilterAdapter.getItems().remove(position);
                if (removed instanceof CWCommonFilter) {
                    CWCommonFilter removedFilter = (CWCommonFilter) removed;
                    if (removedFilter.getSelectorType() == FilterTypes.FilterType.CAR_MODEL)
                        carPageRequest.getCarTypeIDList().remove(AppUtils.toStringSafe(removedFilter.getValue1()));
                    else if (removedFilter.getSelectorType() == FilterTypes.FilterType.CAR_PLATE)
                        carPageRequest.getPlateList().remove(removedFilter.getTitle());
                    else if (removedFilter.getSelectorType() == FilterTypes.FilterType.CAR_LEVEL)
                        carPageRequest.getReviewGradeList().remove(AppUtils.toStringSafe(removedFilter.getValue1()));
                }
                selectedFilterAdapter.notifyDataSetChanged();
                loadVehicles(ListRefreshMode.LoadType.REFRESH);
            }
        });

        layoutManager = new LinearLayoutManager(this);
        vehicleAdapter = new CWAuctionVehicleAdapter(this, new ArrayList<>());
        recyclerView.setLayoutManager(layoutManager);
        // Zero durations make the handler's frequent notify calls redraw rows in place, with no
        // change animations.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);

        // 设置下拉刷新的View
        refreshView.setPinnedTime(800);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        // Load more runs on a pull-up release rather than automatically at the end of the list.
        refreshView.setAutoLoadMore(false);
        initHeader();

        // 设置底部加载的View
        vehicleAdapter.addFooterView(new CustomFooterView(this));

        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);

        recyclerView.setAdapter(vehicleAdapter);

        //通过传监听器的方式把刷新的接管。
        refreshView.setXRefreshViewListener(refreshListener);

        recyclerView.addOnScrollListener(scrollListener);
        // 设置监听器回调
        vehicleAdapter.setItemClickListener(itemClickListener);
        vehicleAdapter.setAdapterListener(itemLongClickListener);
        vehicleAdapter.setLikeClickListener(followClickListener);
        // 计算头部筛选栏高度
        headerBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself on Jelly Bean and later; layoutDone guards the body
                // on every API level.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    headerBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

                // headerOffset becomes the header box height without the 40dp chip bar, so
                // setFilterVisible can add that 40dp back when chips are shown. For example, 360
                // px measured with the bar visible at density 3 gives 360 - 120 = 240. The list's
                // header row gets the full measured height.
                if (!layoutDone) {
                    layoutDone = true;
                    if (selectedFilterLayout.getVisibility() == View.VISIBLE) {
                        headerOffset = headerBox.getMeasuredHeight() - dpToPx(40);
                    } else {
                        headerOffset = headerBox.getMeasuredHeight();
                    }
                    ViewGroup.LayoutParams params = headerView.getLayoutParams();
                    params.width = LinearLayout.LayoutParams.MATCH_PARENT; //填满父控件
                    params.height = headerBox.getMeasuredHeight();
                    headerView.setLayoutParams(params);
                }
            }
        });

        maskView.setOnClickListener(this);
        resetFilterView.setOnClickListener(this);
        myFollowButton.setOnClickListener(this);
        toTopButton.setOnClickListener(this);
        addButton.setOnClickListener(this);

        // Cities passed in the intent become city chips and drive the first load through
        // applyCityFilter; otherwise the first load has no filters. Both paths load page 1 exactly
        // once.
        List<CWCityALLByAuctionPlace> selectedCities = (List<CWCityALLByAuctionPlace>) getIntent().getSerializableExtra("SelectedCities");
        if (AppUtils.isListNotEmpty(selectedCities)) {
            applyCityFilter(selectedCities, ListRefreshMode.LoadType.NONE);
        } else {
            //加载车辆数据
            loadVehicles(ListRefreshMode.LoadType.NONE);
        }
    }

    /**
     * Pull-down reloads page 1; pull-up loads the next page.
     */
    XRefreshView.SimpleXRefreshListener refreshListener = new XRefreshView.SimpleXRefreshListener() {
        @Override
        public void onRefresh(boolean isPullDown) {

            loadVehicles(ListRefreshMode.LoadType.REFRESH);

        }

        @Override
        public void onLoadMore(boolean isSilence) {

            loadVehicles(ListRefreshMode.LoadType.LOAD_MORE);

        }

    };

    /**
     * Shows the back-to-top button when scrolling stops with the first visible item past position
     * 2, and slides the header box out or in as the list scrolls.
     */
    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        // 是否显示去往顶部的按钮
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                        .getLayoutManager();
                int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                if (firstItemPosition > 2) {
                    toTopButton.setVisibility(View.VISIBLE);
                } else {
                    toTopButton.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            // At the top of the list, a hidden header box is always brought back.
            if (firstItemPosition == 0) {
                if (!headerVisible) {
                    headerVisible = true;
                    showFilterBox();
                }
            } else {
                // Away from the top, the box changes state only after more than 25 px of scrolling
                // against its current state. Example with the box shown: three calls with dy 10
                // bring scrollDistance to 30. The next call sees 30 > 25, hides the box and resets
                // the count to 0.
                if (scrollDistance > 25 && headerVisible) {
                    headerVisible = false;
                    hideFilterBox();
                    scrollDistance = 0;
                }

                if (scrollDistance < -25 && !headerVisible) {
                    headerVisible = true;
                    showFilterBox();
                    scrollDistance = 0;
                }
            }

            //只累计与当前显示状态相反方向的滚动距离
            if ((headerVisible && dy > 0)
                    || (!headerVisible && dy < 0))
                scrollDistance += dy;
        }
    };

    /**
     * Pixel height of the header box without the chip bar; initView replaces the initial 40 before
     * anything reads it.
     */
    private int headerOffset = 40;
    /**
     * Starts false, so the first onScrolled call at the top runs showFilterBox.
     */
    private boolean headerVisible = false;
    /**
     * Scroll accumulated against the box's current state, and reset after each change.
     */
    private int scrollDistance = 0;
    private AnimatorSet showAnimator;
    private AnimatorSet hideAnimator;

    // 初始化下拉刷新的头
    private void initHeader() {
        // Installs the custom header row in the list adapter and drives it from the refresh view's
        // header states. The arrow turns to -180 degrees over 180 ms on ready and snaps back
        // instantly on normal. fillAfter keeps the turned position between the two animations.
        headerView = vehicleAdapter.setHeaderView(R.layout.cw_xrefreshview_header, recyclerView);
        headerArrow = (ImageView) headerView.findViewById(R.id.xrefreshview_header_arrow);
        headerOkView = (ImageView) headerView.findViewById(R.id.xrefreshview_header_ok);
        headerHintText = (TextView) headerView.findViewById(R.id.xrefreshview_header_hint_textview);
        headerTimeText = (TextView) headerView.findViewById(R.id.xrefreshview_header_time);
        headerProgressBar = (ProgressBar) headerView.findViewById(R.id.xrefreshview_header_progressbar);
        flipAnimation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        flipAnimation.setDuration(180);
        flipAnimation.setFillAfter(true);
        reverseAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setDuration(0);
        reverseAnimation.setFillAfter(true);

        // getHeaderView must return an XRefreshViewHeader, since its state callbacks drive the
        // views found above.
        XRefreshViewHeader viewHeader = (XRefreshViewHeader) refreshView.getHeaderView();
        viewHeader.setOnStateLitener(new XRefreshViewHeader.OnStateListener() {
            @Override
            public void onStateChanged(int state, boolean success) {
                switch (state) {
                    case XRefreshViewHeader.STATE_NORMAL:
                        headerProgressBar.setVisibility(View.GONE);
                        headerArrow.setVisibility(View.VISIBLE);
                        headerOkView.setVisibility(View.GONE);
                        headerArrow.startAnimation(reverseAnimation);
                        headerHintText.setText(R.string.xrefreshview_header_hint_normal);
                        break;
                    case XRefreshViewHeader.STATE_READY:
                        headerProgressBar.setVisibility(View.GONE);
                        headerOkView.setVisibility(View.GONE);
                        headerArrow.setVisibility(View.VISIBLE);
                        headerArrow.clearAnimation();
                        headerArrow.startAnimation(flipAnimation);
                        headerHintText.setText(R.string.xrefreshview_header_hint_ready);
                        headerTimeText.setVisibility(View.VISIBLE);
                        break;
                    case XRefreshViewHeader.STATE_REFRESHING:
                        headerArrow.clearAnimation();
                        headerArrow.setVisibility(View.GONE);
                        headerOkView.setVisibility(View.GONE);
                        headerProgressBar.setVisibility(View.VISIBLE);
                        headerHintText.setText(R.string.xrefreshview_header_hint_loading);
                        break;
                    case XRefreshViewHeader.STATE_COMPLETE:
                        headerArrow.setVisibility(View.GONE);
                        headerProgressBar.setVisibility(View.GONE);
                        headerOkView.setVisibility(View.VISIBLE);
                        headerHintText.setText(success ? R.string.xrefreshview_header_hint_loaded : R.string.xrefreshview_header_hint_loaded_fail);
                        headerTimeText.setVisibility(View.GONE);
                        break;
                    default:
                }
            }
        });
    }

    /**
     * 获取车辆列表
     */
    protected void loadVehicles(ListRefreshMode.LoadType loadType) {

        // Fetches one page of vehicles for the current conditions and merges it into the list.
        // NONE and REFRESH load page 1 and replace the list; LOAD_MORE asks for the next page and
        // appends only rows with a new auction item ID. hasMore starts false and is set in
        // onSuccess, and onFinish reads it 500 ms later to mark loading complete.
        hasMore = false;
        if (loadType == ListRefreshMode.LoadType.NONE || loadType == ListRefreshMode.LoadType.REFRESH) {
            pageRequest.setPageNo(1);

        } else if (loadType == ListRefreshMode.LoadType.LOAD_MORE) {
            // If the request fails, onError steps the page number back, so the next load more asks
            // for the same page again.
            pageRequest.setPageNo(pageRequest.getPageNo() + 1);
        }

        // Brand, series, price, year and city conditions are cleared here and rebuilt only from
        // the chips in selectedFilterAdapter, so a condition with no chip is dropped on every
        // load. Car type, plate and grade lists are not touched here and keep whatever the last
        // filter result, reset or chip removal left in them.
        carPageRequest.getBrandNameList().clear();
        carPageRequest.getSeriesNameList().clear();
        carPageRequest.getBetweenPriceList().clear();
        carPageRequest.getBetweenCarYearList().clear();
        carPageRequest.getCityIDList().clear();

        CWBetweenFloatRequest mBetween = null;
        // A series chip gives a brand (the series' group name) and a series name, with 不限 sent as
        // empty; a city chip gives its code. A price or year CWCommonFilter gives a range: 5-10
        // becomes start 5 and end 10, and other shapes go through splitRange with missing parts as
        // 0. A city CWCommonFilter from the filter screen adds value1 as a city ID when it parses.
        for(int i = 0 ; i < selectedFilterAdapter.getItems().size(); i++) {

            if(selectedFilterAdapter.getItems().get(i) instanceof CWCarSeriesChoice) {

                CWCarSeriesChoice brandSeries = (CWCarSeriesChoice) selectedFilterAdapter.getItems().get(i);
                carPageRequest.getBrandNameList().add(brandSeries.getGroupName());
                carPageRequest.getSeriesNameList().add(brandSeries.getName().contains("不限") ? "" : brandSeries.getName());

            } else if(selectedFilterAdapter.getItems().get(i) instanceof CWCityALLByAuctionPlace) {

                CWCityALLByAuctionPlace cityItem = (CWCityALLByAuctionPlace) selectedFilterAdapter.getItems().get(i);
                carPageRequest.getCityIDList().add(cityItem.getCode());

            } else if(selectedFilterAdapter.getItems().get(i) instanceof CWCommonFilter){

                CWCommonFilter betweenItem = (CWCommonFilter) selectedFilterAdapter.getItems().get(i);
                if (betweenItem.getSelectorType() == FilterTypes.FilterType.SALE_PRICE
                        || betweenItem.getSelectorType() == FilterTypes.FilterType.CAR_YEAR) {
                    String[] between = betweenItem.getValue1().split("-");
                    mBetween = new CWBetweenFloatRequest();
                    if (between.length == 2) {
                        mBetween.setStart(Float.parseFloat(between[0]));
                        mBetween.setEnd(Float.parseFloat(between[1]));
                    } else {
                        String[] range = AppUtils.splitRange(betweenItem.getValue1());
                        mBetween.setStart(range.length > 0 ? AppUtils.toInt(range[0]) : 0);
                        mBetween.setEnd(range.length > 1 ? AppUtils.toInt(range[1]) : 0);
                    }

                    if (betweenItem.getSelectorType() == FilterTypes.FilterType.SALE_PRICE)
                        carPageRequest.getBetweenPriceList().add(mBetween);
                    else
                        carPageRequest.getBetweenCarYearList().add(mBetween);
                } else if (betweenItem.getSelectorType() == FilterTypes.FilterType.CITY) {
                    Integer cityId = AppUtils.toInteger(betweenItem.getValue1());
                    if (cityId != null)
                        carPageRequest.getCityIDList().add(cityId);
                }
            }
        }

        // An empty chip list hides the chip bar before the request is sent.
        if(!AppUtils.isListNotEmpty(selectedFilterAdapter.getItems())) {
            setFilterVisible(false);
        }
        // Dealer and session IDs are set on every request, so a userId change from onResume
        // applies to the next load.
        carPageRequest.setDealerID(userId);
        carPageRequest.setAuctionSessionID(sessionId);
        auctionApi.getCarPage(pageRequest, new ResponseCallback<List<CWASCarGetPageListComplete>>() {
            @Override
            public void onSuccess(ResponseData responseData) {

                // Set to true on every success. Only a page-1 load with 10 or more rows, or a load
                // more that adds a new row, sets it back to false.
                hasMore = true;
                // auctionIds is created on the first success and emptied on a page-1 load, so
                // ticks watch only the rows loaded since the last refresh.
                if(auctionIds == null) {
                    auctionIds = new ArrayList<>();
                } else {
                    if (loadType == ListRefreshMode.LoadType.NONE || loadType == ListRefreshMode.LoadType.REFRESH) {
                        auctionIds.clear();
                    }
                }

                List<CWASCarGetPageListComplete> carList = responseData.parseList(CWASCarGetPageListComplete.class);

                if (AppUtils.isListNotEmpty(carList)) {

                    for (int i = 0; i < carList.size(); i++) {
                        CWASCarGetPageListComplete carGetPageListComplete = carList.get(i);
                        // On every page, the first row's nowTime becomes the client's server time,
                        // which the ticks then use for countdowns.
                        if(i == 0) {
                            ((AuctionWebSocketClient)(PublicInitDataUtils.getWatched())).setServerTime(carGetPageListComplete.getNowTime());
                        }


                        if(!auctionIds.contains(carGetPageListComplete.getAuctionItemID())) {
                            auctionIds.add(carList.get(i).getAuctionItemID());
                        }


                        //設置bidPrice
                        carGetPageListComplete.setBidPrice(carGetPageListComplete.getMaxPrice());

                        //bidPriceType
                        if(carGetPageListComplete.getAucitonTimeStatus() == 1 || carGetPageListComplete.getAucitonTimeStatus() == 2) {
                            // Status 1 or 2 maps to bid price type 2, and status 3 or 4 to type 1,
                            // the same two types updateBidState accepts. Other statuses keep the
                            // type from the response.
                            carGetPageListComplete.setBidPriceType(2);
                        } else if(carGetPageListComplete.getAucitonTimeStatus() == 3 || carGetPageListComplete.getAucitonTimeStatus() == 4) {
                            carGetPageListComplete.setBidPriceType(1);
                        }

                        //设置SurplusCount
                        carGetPageListComplete.setSurplusCount(carGetPageListComplete.getApBidPriceSurplusCount());

                    }

                    if (loadType == ListRefreshMode.LoadType.NONE
                            || loadType == ListRefreshMode.LoadType.REFRESH) {

                        // Page 1 replaces the list: clear it, restart polling after the server
                        // time was set above, then add the rows.
                        vehicleAdapter.clearVehicles();

                        //拥有最新的serverTime
                        restartPolling();

                        vehicleAdapter.getVehicles().addAll(carList);

                        // Fewer than 10 rows on page 1 sets hasMore, so onFinish marks loading
                        // complete. For example, 7 rows give true and 10 rows give false.
                        hasMore = vehicleAdapter.getVehicles().size() >= 10 ? false : true;
                    } else {

                        // Load more appends only rows whose auction item ID isn't listed yet,
                        // using a nested scan. A page made only of known rows keeps hasMore true
                        // and marks loading complete.
                        for (int newItem = 0; newItem < carList.size(); newItem++) {
                            boolean isExist = false;
                            for (int oldItem = 0; oldItem < vehicleAdapter.getVehicles().size(); oldItem++) {
                                if (vehicleAdapter.getVehicles().get(oldItem).getAuctionItemID() == carList.get(newItem).getAuctionItemID()) {
                                    isExist = true;
                                    break;
                                }
                            }
                            if (!isExist) {

                                vehicleAdapter.getVehicles().add(carList.get(newItem));
                                hasMore = false;
                            }
                        }
                    }

                } else {
                    if (loadType == ListRefreshMode.LoadType.NONE
                            || loadType == ListRefreshMode.LoadType.REFRESH) {

                        // An empty page 1 clears the list. An empty later page keeps the list and,
                        // with hasMore true, marks loading complete.
                        vehicleAdapter.clearVehicles();
                    }
                }

                // The list is redrawn after every success, including one for an empty later page.
                vehicleAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(int code, String msg) {
                // Only a failed load more undoes its page increment; page-1 loads set the number
                // back to 1 anyway.
                if (loadType == ListRefreshMode.LoadType.LOAD_MORE)
                    pageRequest.setPageNo(pageRequest.getPageNo() - 1);
                AppUtils.showToast(CWAuctionVehicle1Activity.this, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();


                if (loadType == ListRefreshMode.LoadType.NONE
                        || loadType == ListRefreshMode.LoadType.REFRESH) {

                    // After 500 ms, a page-1 load stops the refresh animation and marks loading
                    // complete if hasMore is true. A load more either marks completion or just
                    // ends the pull-up.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.stopRefresh();
                            if(hasMore == true)
                                refreshView.setLoadComplete(true);
                        }
                    }, 500);

                } else if (loadType == ListRefreshMode.LoadType.LOAD_MORE) {

                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (hasMore == true)
                                refreshView.setLoadComplete(true);
                            else
                                refreshView.stopLoadMore();
                        }
                    }, 500);

                }

                //加载完成时，重新加载loadingState
                loadingHelper.updateState(vehicleAdapter.getVehicles().size(), false, false);

            }
        });
    }


    /**
     * Follows or unfollows the row at position, and flips its isCollect flag once the server
     * accepts. Logged-out users get a dialog instead. The shared followParam is refilled on each
     * call. A result below 0 shows a failure toast and leaves the flag unchanged.
     */
    protected void toggleFollow(final int position) {

        if (!AccountUtils.isLoggedIn(this)) {
            AppUtils.showSimpleDialog(CWAuctionVehicle1Activity.this, "亲，您还未登录，请先登录！");
            return;
        }

        auctionApi = new AuctionDealerApi(activity);
        // item is captured, so the reply updates that same object even if the list changes in the
        // meantime.
        final CWASCarGetPageListComplete item = vehicleAdapter.getVehicles().get(position);
        if (item == null || item.getAuctionItemID() <= 0) return;

        followParam.setDealerID(userId);
        followParam.setAuctionItemID(item.getAuctionItemID());
        followParam.setRequestType(item.getIsCollect() == 1 ? 2/*取消关注*/ : 1/*关注*/);
        auctionApi.toggleCollection(followRequest, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseData responseData) {

                if (responseData.getResult() >= 0) {

                    if (item.getIsCollect() == 1) {
                        //取消关注
                        item.setIsCollect(0);
                    } else {
                        //关注
                        item.setIsCollect(1);
                    }

                    vehicleAdapter.notifyDataSetChanged();

                } else {
                    AppUtils.showToast(CWAuctionVehicle1Activity.this, "操作失败！");
                }
            }

            @Override
            public void onError(int code, String msg) {
                AppUtils.showToast(CWAuctionVehicle1Activity.this, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();

            }
        });
    }

    /**
     * Shows the chip bar only when asked to and chips exist, and hides it otherwise. It also sets
     * the adapter's selected position and the pull-down header text height to match. When shown,
     * the value is headerOffset plus 40dp: for example, headerOffset 240 px at density 3 gives 240
     * + 120 = 360. When hidden, it is headerOffset alone. While vehicleAdapter is null, only the
     * bar changes.
     */
    private void setFilterVisible(boolean visible) {
        if (visible && AppUtils.isListNotEmpty(selectedFilterAdapter.getItems())) {
            selectedFilterLayout.setVisibility(View.VISIBLE);

            //设置距离
            if (headerBox != null && vehicleAdapter != null) {
                vehicleAdapter.setSelectedPosition(headerOffset + dpToPx(40));

                if (headerView != null) {
                    RelativeLayout headerLayout = (RelativeLayout) headerView.findViewById(R.id.xrefreshview_header_text);
                    ViewGroup.LayoutParams headerLayoutParams = headerLayout.getLayoutParams();
                    headerLayoutParams.height = vehicleAdapter.getSelectedPosition();
                    Log.i("displayFilter", "" + vehicleAdapter.getSelectedPosition());
                    headerLayout.setLayoutParams(headerLayoutParams);
                }
            }
        } else {
            selectedFilterLayout.setVisibility(View.GONE);

            //设置距离
            if (headerBox != null && vehicleAdapter != null) {
                vehicleAdapter.setSelectedPosition(headerOffset);

                if (headerView != null) {
                    RelativeLayout headerLayout = (RelativeLayout) headerView.findViewById(R.id.xrefreshview_header_text);
                    ViewGroup.LayoutParams headerLayoutParams = headerLayout.getLayoutParams();
                    headerLayoutParams.height = vehicleAdapter.getSelectedPosition();
                    headerLayout.setLayoutParams(headerLayoutParams);
                    Log.i("displayFilter", "" + vehicleAdapter.getSelectedPosition());
                }
            }
        }
    }

    /**
     * Opens the full filter screen with request 125, passing the filter types it offers and the
     * current chips as selected filters. Chips that are already CWCommonFilter objects pass
     * through unchanged. City chips from the drop-down become CITY filters with their code as
     * value1. Series chips are gathered into the first brand's series list and sent as one brand
     * filter holding brandChoices.
     */
    private void openFilterSelector() {

        //可选择的筛选列表
        List<CWCommonFilterType> filterTypeList = new ArrayList<>();
        filterTypeList.add(new CWCommonFilterType(CWCommonFilterType.CAR_BRAND, false, false, false));
        filterTypeList.add(new CWCommonFilterType(CWCommonFilterType.CITY, false, false, false));
        filterTypeList.add(new CWCommonFilterType(CWCommonFilterType.CAR_MODEL, false, false, true));
        filterTypeList.add(new CWCommonFilterType(CWCommonFilterType.CAR_PLATE, false, false, false));
        filterTypeList.add(new CWCommonFilterType(CWCommonFilterType.CAR_LEVEL, false, false, true));
        filterTypeList.add(new CWCommonFilterType(CWCommonFilterType.CAR_YEAR, false, true, true));
        filterTypeList.add(new CWCommonFilterType(CWCommonFilterType.SALE_PRICE, false, true, true));

        selectedFilters.clear();
        boolean flag = false;
        boolean seriesTrue = false;
        for (int i = 0; i < selectedFilterAdapter.getItems().size(); i++) {

            if (selectedFilterAdapter.getItems().get(i) instanceof CWCommonFilter) {

                selectedFilters.add((CWCommonFilter) selectedFilterAdapter.getItems().get(i));
                continue;
            } else if (selectedFilterAdapter.getItems().get(i) instanceof CWCityALLByAuctionPlace) {
                CWCityALLByAuctionPlace cityALLByAuctionPlace = (CWCityALLByAuctionPlace) selectedFilterAdapter.getItems().get(i);
                CWCommonFilter item = new CWCommonFilter();
                item.setSelected(true);
                item.setTitle(cityALLByAuctionPlace.getName());
                item.setValue1(String.valueOf(cityALLByAuctionPlace.getCode()));
                item.setViewType(10);
                item.setSelectorType(FilterTypes.FilterType.CITY);
                item.setSelectedValue1Obj(cityALLByAuctionPlace);
                selectedFilters.add(item);
            }

            if (selectedFilterAdapter.getItems().get(i) instanceof CWCarSeriesChoice) {
                //清空series
                if (!seriesTrue && AppUtils.isListNotEmpty(brandChoices) && AppUtils.isListNotEmpty(brandChoices.get(0).getSeriesChoiceList())) {
                    // The first brand's series list is emptied once, before the first series chip
                    // is added, so it ends up holding exactly the series chips.
                    brandChoices.get(0).getSeriesChoiceList().clear();
                    seriesTrue = true;
                }

                //存放series
                brandChoices.get(0).getSeriesChoiceList().add((CWCarSeriesChoice) selectedFilterAdapter.getItems().get(i));
                flag = true;
            }
        }

        if (flag) {
            CWCommonFilter item = new CWCommonFilter("品牌", 5, FilterTypes.FilterType.CAR_BRAND, true, brandChoices);
            selectedFilters.add(item);
        }

        Intent intent = new Intent(CWAuctionVehicle1Activity.this, CWCommonFilterActivity.class);
        intent.putExtra("filterType", (Serializable) filterTypeList);
        intent.putExtra("filterSelected", (Serializable) selectedFilters);
        startActivityForResult(intent, 125);
    }

    /**
     * Slides headerBox up by its full height over 500 ms. It starts from the current translation,
     * so a reversal mid-animation continues from where the box is.
     */
    private void hideFilterBox() {
        hideAnimator = new AnimatorSet();
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(headerBox, "translationY", headerBox.getTranslationY(), -headerBox.getHeight());
        ArrayList<Animator> list = new ArrayList<>();
        list.add(transYAnim);
        hideAnimator.setDuration(500);
        hideAnimator.playTogether(list);
        hideAnimator.start();
    }

    /**
     * Slides headerBox back to translation 0 over 500 ms, starting from wherever it is.
     */
    private void showFilterBox() {
        showAnimator = new AnimatorSet();
        ObjectAnimator transYAnim = ObjectAnimator.ofFloat(headerBox, "translationY", headerBox.getTranslationY(), 0);
        ArrayList<Animator> list = new ArrayList<>();
        list.add(transYAnim);
        showAnimator.setDuration(500);
        showAnimator.playTogether(list);
        showAnimator.start();
    }

    private void addFilterTab(final List<String> filterTitleList, int position) {
        final LinearLayout tab = new LinearLayout(this);
        LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        tab.setGravity(Gravity.CENTER);
        tab.setLayoutParams(itemLayoutParams);
        TextView textView = new TextView(this);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(normalTextColor);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(normalIconRes), null);
        textView.setCompoundDrawablePadding(dpToPx(5));
        textView.setText(filterTitleList.get(position));
        textView.setPadding(dpToPx(5), dpToPx(12), dpToPx(5), dpToPx(12));
        tab.addView(textView);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFilterMenu(tab);
            }
        });
        filterBox.addView(tab);
        if (position < filterTitleList.size() - 1) {
            View view = new View(this);
            LinearLayout.LayoutParams viewLayoutParams = new LinearLayout.LayoutParams(1, LinearLayout.LayoutParams.MATCH_PARENT);
            viewLayoutParams.setMargins(0, dpToPx(8), 0, dpToPx(8));
            view.setLayoutParams(viewLayoutParams);
            view.setBackgroundColor(dividerColor);
            filterBox.addView(view);
        }
    }

    /**
     * Opens the drop-down for the tapped tab, or closes it when that tab is already open. All
     * changes go into one fragment transaction committed at the end: the three fragments are added
     * on first use, the tapped tab's fragment is shown and the others are hidden. The loop visits
     * only even child indexes, the tabs, and the tab number i / 2 selects the menu.
     */
    private void showFilterMenu(View tab) {

        FragmentManager mgr = getSupportFragmentManager();
        FragmentTransaction fTrans = mgr.beginTransaction();

        if (categoryFragment == null) {
            categoryFragment = CWCarCategoryChoiceFragment.newInstance(new ArrayList<CWCarBrandChoice>());
            categoryFragment.setOnSelectedListener(categoryListener);
            fTrans.add(R.id.flFilterMenus, categoryFragment, "category");
        }
        if (priceFragment == null) {
            priceFragment = CWAVCarPriceFilterFragment.newInstance(priceFilters);
            priceFragment.setOnFilterConfirmListener(priceListener);
            fTrans.add(R.id.flFilterMenus, priceFragment, "price");
        }

        // cityFirstOpen turns false on the first call after the fragments exist, so every later
        // opening of the city tab reloads the fragment.
        if (cityFragment == null) {
            cityFragment = CWAVCityFilterFragment.newInstance(cities, true, true, sessionId);
            cityFragment.setOnCitySelectedListener(cityListener);
            fTrans.add(R.id.flFilterMenus, cityFragment, "city");
        } else
            cityFirstOpen = false;

        for (int i = 0; i < filterBox.getChildCount(); i += 2) { // 设置所有tab颜色大小图标
            TextView textView = (TextView) (((LinearLayout) filterBox.getChildAt(i)).getChildAt(0));
            if (tab == filterBox.getChildAt(i)) {
                // Tapping the open tab closes the menu; the loop and the transaction below still
                // run and hide the other tabs' fragments.
                if (selectedFilterIndex == i) {
                    closeFilterMenu();
                } else {
                    //隐藏已选筛选栏
                    setFilterVisible(false);

                    // The slide-in animation is used only when no menu was open, so switching
                    // between tabs swaps fragments without it.
                    if (selectedFilterIndex == -1)
                        fTrans.setCustomAnimations(R.anim.cw_dd_menu_in, 0);
                    switch (i / 2) {
                        case 0:
                            // The brand menu gets the series chips as the first brand's series
                            // list, but only when that list already has entries.
                            if (AppUtils.isListNotEmpty(brandChoices) && AppUtils.isListNotEmpty(brandChoices.get(0).getSeriesChoiceList())) {
                                brandChoices.get(0).getSeriesChoiceList().clear();
                                brandChoices.get(0).getSeriesChoiceList().addAll(selectedFilterAdapter.getCarSeriesByType(FilterTypes.FilterType.CAR_BRAND));
                            }
                            categoryFragment.setSelectedBrands(brandChoices);
                            fTrans.show(categoryFragment);
                            break;

                        case 1:
                            priceFilters = selectedFilterAdapter.getFiltersByType(FilterTypes.FilterType.SALE_PRICE);
                            priceFragment.setSelectedFilters(priceFilters);
                            fTrans.show(priceFragment);
                            break;
                        case 2:
                            cities = selectedFilterAdapter.getCities();
                            cityFragment.updateSelectedCities(cities);
                            fTrans.show(cityFragment);

                            if(!cityFirstOpen)
                                cityFragment.reload();
                            break;
                        // Tab 3 opens the full filter screen and keeps the menu hidden.
                        // selectedFilterIndex still becomes 6, and closeFilterMenu in
                        // onActivityResult resets it.
                        default:
                            //打开二级界面
                            openFilterSelector();

                            //关闭菜单
                            filterMenuLayout.setVisibility(View.GONE);
                            maskView.setVisibility(View.GONE);
                            break;
                    }
                    selectedFilterIndex = i;
                    // Only tabs 0 to 2 show the menu, the mask and the highlighted tab style.
                    if (i / 2 >= 0 && i / 2 <= 2) {
                        filterMenuLayout.setVisibility(View.VISIBLE);
                        maskView.setVisibility(View.VISIBLE);
                        textView.setTextColor(selectedTextColor);
                        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(selectedIconRes), null);
                    }
                }
            } else {
                // Other tabs get the normal style and have their fragment hidden; tab 3 has no
                // fragment.
                textView.setTextColor(normalTextColor);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(normalIconRes), null);
                switch (i / 2) {
                    case 0:
                        fTrans.hide(categoryFragment);
                        break;
                    case 1:
                        fTrans.hide(priceFragment);
                        break;
                    case 2:
                        fTrans.hide(cityFragment);
                        break;
                }
            }
        }
        fTrans.commit();
    }

    /**
     * Works like cityListener but takes the load type, and skips the city loop when the list is
     * empty. initView calls it with NONE for cities passed in the intent.
     */
    private void applyCityFilter(List<CWCityALLByAuctionPlace> filters, ListRefreshMode.LoadType loadType) {
        cities = filters;
        closeFilterMenu();

        carPageRequest.getCityIDList().clear();

        //2.加入城市
        selectedFilterAdapter.removeByType(FilterTypes.FilterType.CITY);
        if(AppUtils.isListNotEmpty(cities)) {
            for (int i = 0; i < cities.size(); i++) {

                carPageRequest.getCityIDList().add(cities.get(i).getCode());
                //3.加入city
                selectedFilterAdapter.getItems().add(cities.get(i));
            }
        }


        selectedFilterAdapter.notifyDataSetChanged();
        setFilterVisible(true);

        loadVehicles(loadType);
    }

    /**
     * 恢复状态
     */
    public void closeFilterMenu() {
        // Resets the open tab's style and hides the menu and mask. It then always calls
        // setFilterVisible(true), which shows the chip bar again only if chips exist. With no menu
        // open, only that last step runs.
        if (selectedFilterIndex != -1) {
            if(filterBox != null && filterBox.getChildAt(selectedFilterIndex) != null) {
                TextView cHideTextView = (TextView) (((LinearLayout) filterBox.getChildAt(selectedFilterIndex)).getChildAt(0));
                cHideTextView.setTextColor(normalTextColor);
                cHideTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(normalIconRes), null);
            }

            hideFilterMenu(false);
        }
        setFilterVisible(true);
    }

    /**
     * Hides the menu and mask and clears selectedFilterIndex. The out animations apply only when
     * animate is true and a menu was open, which is checked before the index is cleared;
     * closeFilterMenu passes false.
     */
    private void hideFilterMenu(boolean animate) {
        filterMenuLayout.setVisibility(View.GONE);
        if (animate && isFilterShowing()) {
            filterMenuLayout.setAnimation(AnimationUtils.loadAnimation(this, R.anim.cw_dd_menu_out));
        }
        maskView.setVisibility(View.GONE);
        if (animate && isFilterShowing()) {
            maskView.setAnimation(AnimationUtils.loadAnimation(this, R.anim.cw_dd_mask_out));
        }
        selectedFilterIndex = -1;
    }

    /**
     * 是否有筛选菜单处于选中状态
     *
     * @return boolean
     */
    public boolean isFilterShowing() {
        return selectedFilterIndex != -1;
    }


    /**
     * Adds 0.5 before the cast so positive results round to the nearest pixel; for 5dp at density
     * 2.75, 13.75 becomes 14.
     */
    public int dpToPx(float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics()) + 0.5);
    }

    /**
     * Asks for READ_PHONE_STATE with request code 210, and only when it is not granted yet; the
     * answer arrives in onRequestPermissionsResult.
     */
    private void requestPhonePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            String[] permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
            //申请READ_PHONE_STATE权限
            ActivityCompat.requestPermissions(this,
                    permissions, 210);
        }
    }


    /**
     * An empty result array, as when the request is interrupted, counts as a refusal too.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //READ_PHONE_STATE权限回调
        if (210 == requestCode) {
            if (grantResults.length <= 0
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                finish();//未授权则关闭页面
            }
        }
    }

    /**
     * Adds spacing pixels to the left of every chip except the one at adapter position 0, so gaps
     * appear only between chips.
     */
    public class LeftSpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public LeftSpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0) {
                outRect.left = spacing;
            }
        }
    }

}
