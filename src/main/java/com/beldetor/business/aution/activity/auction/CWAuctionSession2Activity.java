/*
 * Shows the auction hall: a list of auction sessions grouped by session date, with city and time
 * filter menus, pull-to-refresh, load-more and live countdowns. initData registers the activity
 * with the shared websocket client and builds the API, then initPage wires the views, fragments,
 * adapters and listeners. loadSessions builds the request from the selected filter chips, fetches
 * a page and regroups the results into sessionGroups, a list shared with sessionAdapter. On each
 * timer tick from the base class, onTimerTick sends a watch message for the loaded session IDs and
 * recomputes every session's status and countdown from server time. It then posts to
 * messageHandler, which redraws the list from that handler's thread.
 */
package com.beldetor.business.aution.activity.auction;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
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

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.config.ListRefreshMode;
import com.beldetor.business.aution.activity.common.CWCommontAuctionBaseActivity;
import com.beldetor.business.aution.adapter.auction.CWAuctionSessionAdapter;
import com.beldetor.business.aution.adapter.auction.CWFilterSelectedAdapter;
import com.beldetor.business.aution.adapter.auction.HeaderViewHolder;
import com.beldetor.business.aution.adapter.auction.SessionGroup;
import com.beldetor.business.aution.api.auction.AuctionDealerApi;
import com.beldetor.business.aution.websocket.ActivityCallback;
import com.beldetor.business.aution.websocket.client.AuctionWebSocketClient;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.dto.auction.CWAuctionSessionPageRequest;
import com.beldetor.business.aution.dto.common.CWParamsPageRequest;
import com.beldetor.business.aution.entity.auction.CWASGetfilterDateListComplete;
import com.beldetor.business.aution.entity.auction.CWASHallGetPageListComplete;
import com.beldetor.business.aution.entity.auction.CWAuctionReceiveSession;
import com.beldetor.business.aution.entity.auction.CWCityALLByAuctionPlace;
import com.beldetor.business.aution.fragment.auction.CWAVCityFilterFragment;
import com.beldetor.business.aution.fragment.auction.CWAVTimesFilterFragment;
import com.beldetor.business.aution.utils.AuctionTimeUtils;
import com.beldetor.business.aution.utils.CityUtils;
import com.beldetor.business.aution.utils.DateUtils2;
import com.beldetor.business.aution.utils.DensityUtils;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.utils.statusbar.StatusBarUtils2;
import com.beldetor.business.aution.view.CustomFooterView;
import com.beldetor.business.aution.view.expandablerecyclerview.ExpandableRecyclerAdapter;
import com.beldetor.business.aution.view.xrefreshview.PageStateManager;
import com.beldetor.business.aution.view.xrefreshview.XRefreshView;
import com.beldetor.business.aution.view.xrefreshview.XRefreshViewHeader;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implementing ActivityCallback lets the shared websocket client deliver pushed messages through
 * onMessage once initData has registered this activity.
 */
public class CWAuctionSession2Activity extends CWCommontAuctionBaseActivity implements View.OnClickListener,ActivityCallback {

    /**
     * 筛选菜单标题
     */
    private String[] titles = { "城市", "时间" };
    /**
     * Chip list of the active filters, holding city and date items mixed; loadSessions reads these
     * chips, not selectedCities or selectedDates, to build each request.
     */
    private CWFilterSelectedAdapter filterSelectedAdapter;
    /**
     * Renders sessionGroups; it is built on that same list, so clearing or filling sessionGroups
     * changes the adapter's data before refreshData is called.
     */
    private CWAuctionSessionAdapter sessionAdapter;
    private AuctionDealerApi auctionApi;
    /**
     * Paging wrapper whose param is sessionRequest, so edits to sessionRequest's city and date
     * lists change the next request directly.
     */
    private CWParamsPageRequest<CWAuctionSessionPageRequest> pageRequest;
    private CWAuctionSessionPageRequest sessionRequest;
    private PageStateManager emptyViewHelper;
    /**
     * After a refresh with results this holds a HEADER placeholder group at index 0, then date
     * groups with a SEPARATOR group between each pair.
     */
    private List<SessionGroup> sessionGroups;
    /**
     * IDs of every session loaded since the last refresh, sent with each watch message; it stays
     * null until the first successful load.
     */
    private List<Integer> sessionIds;
    /**
     * 0 when no account is present.
     */
    private int userId;

    private LinearLayout headerBox;
    private RelativeLayout selectedFilterBar;
    private RecyclerView selectedFilterList;
    private TextView resetButton;
    private LinearLayout filterBox;
    private FrameLayout filterMenus;
    private XRefreshView refreshView;
    private RecyclerView sessionList;
    private View maskView;
    private CWAVCityFilterFragment cityFragment;
    private CWAVTimesFilterFragment timesFragment;
    /**
     * Last applied selections, handed to the filter fragments so they can show what is already
     * chosen.
     */
    private List<CWCityALLByAuctionPlace> selectedCities;
    private List<CWASGetfilterDateListComplete> selectedDates;

    //刷新组件
    private HeaderViewHolder headerViewHolder;
    private ImageView arrowIcon;
    private ImageView loadedIcon;
    private TextView hintText;
    private TextView hintSubText;
    private ProgressBar loadingBar;
    /**
     * Pull-state animations for the list's header holder, created once in bindHeader.
     */
    private Animation flipArrowAnim;
    private Animation resetArrowAnim;
    /**
     * Duration in milliseconds of the arrow flip when the pull reaches the release point.
     */
    private final int rotateDuration = 180;

    /**
     * Recreated on every show or hide call.
     */
    private AnimatorSet showHeaderAnim, hideHeaderAnim;
    //刷新组件


    @Override
    public void onMessage(int what, Object data) {
        // Only message type 4 is handled; any other type is ignored. Type 4 carries a
        // CWAuctionReceiveSession with a new end time.
        switch (what) {

            case 4: // 拍卖场次结束时间刷新
                updateSessionEndTime((CWAuctionReceiveSession)data);
                break;
        }
    }
    /**
     * Uses the client's server time rather than device time, so every countdown follows the clock
     * that loadSessions seeded from the first session's nowTime.
     */
    @Override
    protected void onTimerTick() {
        //获取服务器时间
        long serverTime = ((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).getServerTime();
        //发送watch消息
        ((AuctionWebSocketClient) PublicInitDataUtils.getWatched()).sendWatchMessage(userId, 2, sessionIds);
        // Mutates the session objects in place; the adapter is only asked to redraw afterwards,
        // through message 1.
        try {
            SessionGroup sessionGroup;
            for (int i = 0; i < sessionAdapter.getSessions().size(); i++) {
                sessionGroup = sessionAdapter.getSessions().get(i);
                if (sessionGroup != null
                        && AppUtils.isListNotEmpty(sessionGroup.getSessions())) {
                    for (int j = 0; j < sessionGroup
                            .getSessions().size(); j++) {
                        CWASHallGetPageListComplete o = sessionGroup
                                .getSessions().get(j);
                        if (o != null
                                && o.getAuctionSessionID() > 0) {
                            // Reads the returned array by position: [0] status code, [1] status
                            // name, [2] remaining seconds and [3] a date string used for waits of
                            // one day or more.
                            String[] auctionTimeInfo = AuctionTimeUtils.getHallAuctionTimeInfo(o, serverTime);

                            // Session status and local status both take field 0; a non-numeric
                            // field makes parseInt throw, which ends the whole tick in the catch
                            // below.
                            o.setSessionStatus(Integer.parseInt(auctionTimeInfo[0]));
                            o.setLocalStatus(Integer.parseInt(auctionTimeInfo[0]));
                            o.setLocalStatusName(AppUtils.toStringSafe(auctionTimeInfo[1]));
                            o.setLocalSeconds(Integer.parseInt(auctionTimeInfo[2]));//单位:秒
                            // Converts to milliseconds so the day, hour, minute and second splits
                            // below work in one unit.
                            long dotMs = o.getLocalSeconds() * 1000;//单位:毫秒
                            long dayUnit = 24 * 60 * 60 * 1000;
                            long day = dotMs / dayUnit;
                            // Example: 90000 seconds gives 90,000,000 ms, which divided by
                            // 86,400,000 is 1, so the absolute time from field 3 is shown instead
                            // of a countdown.
                            if (day >= 1) {
                                //超过1天
                                o.setLocalSecondsName(DateUtils2.formatDate(auctionTimeInfo[3], DateUtils2.FORMAT_MD_HMS));
                            } else {
                                //不到一天
                                long h = (dotMs - day * dayUnit) / (60 * 60 * 1000);
                                long m = (dotMs - day * dayUnit - h * 60 * 60 * 1000) / (60 * 1000);
                                long s = (dotMs - day * dayUnit - h * 60 * 60 * 1000 - m * 60 * 1000) / 1000;

                                // Pads each part to two digits by prefixing "0" when its text is
                                // not two characters long, so h = 1, m = 2, s = 5 becomes
                                // "01:02:05"; h stays under 24 in this branch.
                                o.setLocalSecondsName((("" + h).length() == 2 ? "" : "0") + h
                                        + ":" + (("" + m).length() == 2 ? "" : "0") + m
                                        + ":" + (("" + s).length() == 2 ? "" : "0") + s);
                            }
                        }
                    }
                }
            }
            // Posting lets the adapter redraw from messageHandler's thread. The Handler was built
            // in a field initializer, so it is bound to the looper of the thread that created the
            // activity.
            messageHandler.sendEmptyMessage(1);//倒计时
        }catch (Exception ex){
            // Any failure, such as a parse error, skips the redraw message for this tick; values
            // already written to earlier sessions stay as written.
            ex.printStackTrace();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_auction_session;
    }

    @Override
    protected void initViews() {
        StatusBarUtils2.applyStatusBarColor(this, Color.WHITE);
    }

    @Override
    protected void initData() {
        // Removing before adding keeps a single registration even if initData runs more than once.
        PublicInitDataUtils.getWatched().removeListener(this);
        PublicInitDataUtils.getWatched().addListener(this);

        // The API is created before initPage because listeners wired there may call loadSessions.
        auctionApi = new AuctionDealerApi(activity);
        initPage();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Reset clears every chip, city and date. loadSessions then sends an unfiltered page-1
        // request and hides the filter bar because both filter lists end up empty.
        if (id == R.id.tvSelectedFilterReset) {
            filterSelectedAdapter.getItems().clear();
            filterSelectedAdapter.notifyDataSetChanged();
            loadSessions(ListRefreshMode.LoadType.REFRESH);
        } else if (id == R.id.viewMask) {
            closeFilterMenu();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on each resume so watch messages carry the current account's ID, or 0 with no
        // account.
        userId = account != null ? account.getUserID() : 0;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters so the client stops calling onMessage on a destroyed activity.
        PublicInitDataUtils.getWatched().removeListener(this);
    }

    /**
     * Order matters: request objects first, then views, fragments, chip adapter, session adapter
     * and refresh view. Calls that need an adapter come after it exists.
     */
    private void initPage() {
        userId = account != null ? account.getUserID() : 0;

        if (sessionGroups == null) {
            sessionGroups = new ArrayList<>();
        }
        if (sessionRequest == null) {
            // Starts with empty city-ID and date lists; an empty list means no filter on that
            // field.
            sessionRequest = new CWAuctionSessionPageRequest(new ArrayList<Integer>(), new ArrayList<String>());
        }
        if(pageRequest == null){
            pageRequest = new CWParamsPageRequest<>();
            // The same sessionRequest object is shared, not copied, so later list edits reach
            // pageRequest.
            pageRequest.setParam(sessionRequest);
        }

        if(selectedCities == null)
            selectedCities = new ArrayList<>();
        if(selectedDates == null)
            selectedDates = new ArrayList<>();

        headerBox = findViewById(R.id.llHeaderBox);
        selectedFilterBar = findViewById(R.id.rlSelectedFilter);
        selectedFilterList = findViewById(R.id.rvSelectedFilter);
        filterBox = findViewById(R.id.llFilterBox);
        refreshView = findViewById(R.id.xRefreshView);
        sessionList = findViewById(R.id.rvList);
        maskView = findViewById(R.id.viewMask);
        filterMenus = findViewById(R.id.flFilterMenus);
        resetButton = findViewById(R.id.tvSelectedFilterReset);

        // Called with false while filterSelectedAdapter is still null: the && short-circuits
        // before touching it, and the null sessionAdapter skips the height update, so only the bar
        // is hidden.
        setFilterBarVisible(false);
        maskView.setVisibility(View.GONE);
        filterMenus.setVisibility(View.GONE);

        // Pixel defaults used until the global-layout listener replaces headerOffset with the
        // measured header height.
        headerOffset = DensityUtils.dp2px(this,40);
        headerOffsetLarge = DensityUtils.dp2px(this,50);

        // Each tab is followed by a divider except the last, so filterBox children alternate tab,
        // divider, tab. Tab n sits at child index 2n, which toggleFilterMenu relies on.
        List<String> items = Arrays.asList(titles);
        for (int i = 0; i < items.size(); i++) {
            addFilterTab(items,i);
        }

        // Both fragments go into the same container in one transaction; toggleFilterMenu later
        // shows one and hides the other rather than replacing them.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        if (cityFragment == null) {
            cityFragment = CWAVCityFilterFragment.newInstance(selectedCities,true,true);
            cityFragment.setOnCitySelectedListener(cityFilterListener);
            trans.add(R.id.flFilterMenus, cityFragment, "city");
        }
        if (timesFragment == null) {
            timesFragment = CWAVTimesFilterFragment.newInstance(selectedDates, selectedCities);
            timesFragment.setListener(timesFilterListener);
            trans.add(R.id.flFilterMenus, timesFragment, "times");
        }
        trans.commit();

        new TitleBarHelper(this).showTitleBar("竞价大厅",true);

        // The retry action shows loading, starts the pull-refresh visual and reloads page 1.
        emptyViewHelper = new PageStateManager(this, refreshView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emptyViewHelper.showLoading();
                refreshView.startRefresh();
                loadSessions(ListRefreshMode.LoadType.REFRESH);
            }
        });
        emptyViewHelper.setEmptyImageResource(R.mipmap.cw_no_data_tip);
        emptyViewHelper.setNoDataText("暂无竞价，请耐心等待哦~");

        // Horizontal strip of chips; SpacingItemDecoration puts 20 px, not dp, before every chip
        // but the first.
        LinearLayoutManager layoutManaget = new LinearLayoutManager(this);
        layoutManaget.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedFilterList.setLayoutManager(layoutManaget);
        selectedFilterList.addItemDecoration(new SpacingItemDecoration(20));
        filterSelectedAdapter = new CWFilterSelectedAdapter(this,new ArrayList<>());
        selectedFilterList.setAdapter(filterSelectedAdapter);
        filterSelectedAdapter.setOnItemClickListener(new CWFilterSelectedAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Removing a chip is enough to change the filter, because loadSessions rebuilds
                // the request from the remaining chips.
                filterSelectedAdapter.getItems().remove(position);
                filterSelectedAdapter.notifyDataSetChanged();

                //--请求
                loadSessions(ListRefreshMode.LoadType.REFRESH);
            }
        });

        // Built on sessionGroups itself, so loadSessions only needs to mutate that list and call
        // refreshData.
        sessionAdapter = new CWAuctionSessionAdapter(this, sessionGroups);
        sessionAdapter.setExpandCollapseListener(new ExpandableRecyclerAdapter.ExpandCollapseListener() {
            @Override
            public void onListItemExpanded(int i) {
                SessionGroup sessionGroup = sessionGroups.get(i);
            }

            @Override
            public void onListItemCollapsed(int i) {
                SessionGroup sessionGroup = sessionGroups.get(i);
            }
        });

        // The adapter reports its header holder here; bindHeader keeps only the first one it
        // receives.
        sessionAdapter.setOnHeaderBoundListener(this::bindHeader);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        sessionList.setLayoutManager(manager);
        sessionList.setAdapter(sessionAdapter);

        // Load-more triggers on pull release rather than automatically at the list end, and stays
        // available after a load completes.
        refreshView.setPinnedTime(800);
        refreshView.setMoveForHorizontal(true);
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoLoadMore(false);
        CustomFooterView customFooterView = new CustomFooterView(this);
        customFooterView.setBackground(R.color.lighter4_gray);
        refreshView.setCustomFooterView(customFooterView);// 设置自定义footerview

        refreshView.enableReleaseToLoadMore(true);
        refreshView.enableRecyclerViewPullUp(true);
        refreshView.enablePullUpWhenLoadCompleted(true);
        // Drives the slide-in and slide-out of headerBox from list scrolling.
        sessionList.addOnScrollListener(scrollListener);
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-down reloads from page 1, replacing the list.
                loadSessions(ListRefreshMode.LoadType.REFRESH);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Pull-up requests the next page and merges it into the existing groups.
                loadSessions(ListRefreshMode.LoadType.LOAD_MORE);
            }
        });

        // 布局完成后按头部实际高度设置列表头部高度
        headerBox.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener is removed after its first call on API 16 and above; on older
                // versions it keeps firing, and the headerMeasured flag keeps the work to a single
                // run.
                if(Build.VERSION.SDK_INT >= 16 ) {
                    headerBox.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                if(!headerMeasured){
                    headerMeasured = true;
                    // Example at 3x density: a 300 px header with the 120 px (40 dp) bar showing
                    // gives headerOffset 180 and a session height of 300, so headerOffset always
                    // excludes the bar.
                    if(selectedFilterBar.getVisibility() == View.VISIBLE){
                        int filterBarHeight = DensityUtils.dp2px(CWAuctionSession2Activity.this, 40);
                        headerOffset = headerBox.getMeasuredHeight() - filterBarHeight;
                        sessionAdapter.setSessionHeight(headerOffset + filterBarHeight);
                    }else{
                        // Without the bar, the whole measured header height becomes both
                        // headerOffset and the list's session height.
                        headerOffset = headerBox.getMeasuredHeight();

                        sessionAdapter.setSessionHeight(headerOffset);
                    }
                }
            }
        });

        sessionAdapter.setOnItemClickListener(new CWAuctionSessionAdapter.OnSessionItemClickListener() {
            @Override
            public void onItemClick(View expandChild, int groupPosition, int position) {
                // Opens a session only if the group has sessions, the position is in range and the
                // ID is positive.
                if (AppUtils.isListNotEmpty(sessionAdapter.getSessions().get(groupPosition).getSessions())
                        && sessionAdapter.getSessions().get(groupPosition).getSessions().size() > position
                        && sessionAdapter.getSessions().get(groupPosition).getSessions().get(position).getAuctionSessionID() > 0) {
                    Intent intent = new Intent(CWAuctionSession2Activity.this, CWAuctionVehicle1Activity.class);
                    intent.putExtra("sessionId", sessionAdapter.getSessions().get(groupPosition).getSessions().get(position).getAuctionSessionID());
                    // The city chips are captured into selectedCities and passed along as a
                    // Serializable extra named SelectedCities.
                    selectedCities = filterSelectedAdapter.getCities();
                    intent.putExtra("SelectedCities", (Serializable) selectedCities);
                    CWAuctionSession2Activity.this.startActivity(intent);
                }
            }
        });

        maskView.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        // Shows the bar only if stored cities exist and the chip list is non-empty, because
        // setFilterBarVisible checks both.
        setFilterBarVisible(AppUtils.isListNotEmpty(CityUtils.getSelectedCities(this)));
    }

    /**
     * Scans every group and session for the pushed ID. Each match gets the new max end time, and a
     * type 2 message carrying its group index in arg1 and child index in arg2. If the ID sits in
     * more than one group, each copy is updated and redrawn.
     */
    private void updateSessionEndTime(CWAuctionReceiveSession receiveSession){
        for(int i=0; i< sessionAdapter.getSessions().size(); i++){
            if (AppUtils.isListNotEmpty(sessionAdapter.getSessions())) {
                SessionGroup sessionGroup = sessionAdapter.getSessions().get(i);
                if (sessionGroup != null
                        && AppUtils.isListNotEmpty(sessionGroup.getSessions())) {
                    for (int j = 0; j < sessionGroup.getSessions().size(); j++) {
                        CWASHallGetPageListComplete session = sessionGroup.getSessions().get(j);
                        if (session != null && session.getAuctionSessionID() > 0) {
                            if(session.getAuctionSessionID() == receiveSession.getAuctionSessionID()) {
                                session.setMaxEndTime(receiveSession.getMaxEndTime());
                                // Posting through messageHandler instead of notifying the adapter
                                // here moves the redraw onto the handler's thread.
                                Message msg = messageHandler.obtainMessage(2);
                                msg.arg1 = i;
                                msg.arg2 = j;
                                msg.sendToTarget();
                            }
                        }
                    }
                }
            }
        }
    }
    /**
     * Message 1 redraws the bound holders after a countdown tick, message 2 refreshes one child at
     * (arg1, arg2), and message 3 starts the pull-refresh animation.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    //倒计时
                    sessionAdapter.updateBoundHolders();
                    break;
                case 2:
                    sessionAdapter.notifyChildChanged(msg.arg1, msg.arg2);
                    break;
                case 3:
                    refreshView.startRefresh();
                    break;
            }
            super.handleMessage(msg);
        }
    };

    /**
     * 绑定Header ViewHolder
     */
    private void bindHeader(HeaderViewHolder vh) {
        // Holds only the first header holder, so the animations and state listener are set up
        // once.
        if (headerViewHolder != null) {
            return;
        }
        headerViewHolder = vh;
        arrowIcon = headerViewHolder.arrowView;
        loadedIcon = headerViewHolder.okView;
        hintText = headerViewHolder.hintView;
        hintSubText = headerViewHolder.timeView;
        loadingBar = headerViewHolder.progressBar;

        // Rotates the arrow about its center from 0 to -180 degrees over rotateDuration; fillAfter
        // keeps it flipped once the animation ends.
        flipArrowAnim = new RotateAnimation(
                0f,
                -180f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        flipArrowAnim.setDuration(rotateDuration);
        flipArrowAnim.setFillAfter(true);
        // Zero duration with fillAfter snaps the arrow back to 0 degrees at once.
        resetArrowAnim = new RotateAnimation(
                -180f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        resetArrowAnim.setDuration(0);
        resetArrowAnim.setFillAfter(true);
        ((XRefreshViewHeader)refreshView.getHeaderView()).setOnStateLitener(new XRefreshViewHeader.OnStateListener() {
            @Override
            public void onStateChanged(int refreshState, boolean isSuccess) {
                switch (refreshState) {
                    // Idle: arrow shown upright with the pull hint.
                    case XRefreshViewHeader.STATE_NORMAL:
                        loadingBar.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        loadedIcon.setVisibility(View.GONE);
                        arrowIcon.startAnimation(resetArrowAnim);
                        hintText.setText(R.string.xrefreshview_header_hint_normal);
                        break;
                    // Past the release point: arrow flipped and the sub-text shown.
                    case XRefreshViewHeader.STATE_READY:
                        loadingBar.setVisibility(View.GONE);
                        arrowIcon.setVisibility(View.VISIBLE);
                        loadedIcon.setVisibility(View.GONE);
                        arrowIcon.clearAnimation();
                        arrowIcon.startAnimation(flipArrowAnim);
                        hintText.setText(R.string.xrefreshview_header_hint_ready);
                        hintSubText.setVisibility(View.VISIBLE);
                        break;
                    // Loading: the arrow is hidden and the progress bar shown.
                    case XRefreshViewHeader.STATE_REFRESHING:
                        arrowIcon.clearAnimation();
                        arrowIcon.setVisibility(View.GONE);
                        loadedIcon.setVisibility(View.GONE);
                        loadingBar.setVisibility(View.VISIBLE);
                        hintText.setText(R.string.xrefreshview_header_hint_loading);
                        break;
                    // Done: the check icon is shown and the hint text depends on isSuccess.
                    case XRefreshViewHeader.STATE_COMPLETE:
                        arrowIcon.setVisibility(View.GONE);
                        loadedIcon.setVisibility(View.VISIBLE);
                        loadingBar.setVisibility(View.GONE);
                        hintText.setText(isSuccess ? R.string.xrefreshview_header_hint_loaded : R.string.xrefreshview_header_hint_loaded_fail);
                        hintSubText.setVisibility(View.GONE);
                        break;
                }
            }
        });
    }

    /**
     * Set by the first global-layout pass so the header is measured only once.
     */
    private boolean headerMeasured = false;
    /**
     * Header box height in pixels without the filter bar, used as the list's session height when
     * the bar is hidden.
     */
    private int headerOffset = 40;
    private int headerOffsetLarge = 50;
    /**
     * Whether headerBox is currently slid into view; the scroll listener flips it.
     */
    private boolean headerVisible = false;
    /**
     * Sums scroll dy only in the direction that would change headerVisible, and is reset after
     * each slide.
     */
    private int scrollAccumulator = 0;
    /**
     * 显示或隐藏筛选条
     */
    private void setFilterBarVisible(boolean flag) {
        if (flag && AppUtils.isListNotEmpty(filterSelectedAdapter.getItems())) {
            if(headerBox != null
                    && sessionAdapter != null) {
                sessionAdapter.setSessionHeight(headerOffset + DensityUtils.dp2px(this, 40));
                sessionAdapter.updateHeaderHeight();
            }
            selectedFilterBar.setVisibility(View.VISIBLE);
        } else {
            if(headerBox != null
                    && sessionAdapter != null) {
                sessionAdapter.setSessionHeight(headerOffset);
                sessionAdapter.updateHeaderHeight();
            }
            selectedFilterBar.setVisibility(View.GONE);
        }
    }
    /**
     * Starts from the current translation, so the slide continues from wherever the box is, and
     * moves it up by its full height over 500 ms.
     */
    private  void hideHeaderAnimated() {
        //--------------设置平移动画------------------
        hideHeaderAnim = new AnimatorSet();
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(headerBox, "translationY",
                headerBox.getTranslationY(),-headerBox.getHeight());
        List<Animator> listAnimators = new ArrayList<>();
        listAnimators.add(translationAnim);
        hideHeaderAnim.setDuration(500);
        hideHeaderAnim.playTogether(listAnimators);
        hideHeaderAnim.start();
    }

    /**
     * Returns headerBox to translation 0 from wherever it is, over 500 ms.
     */
    private  void showHeaderAnimated() {
        //--------------设置平移动画------------------
        showHeaderAnim = new AnimatorSet();
        ObjectAnimator translationAnim = ObjectAnimator.ofFloat(headerBox, "translationY",
                headerBox.getTranslationY(),0);
        List<Animator> listAnimators = new ArrayList<>();
        listAnimators.add(translationAnim);
        showHeaderAnim.setDuration(500);
        showHeaderAnim.playTogether(listAnimators);
        showHeaderAnim.start();
    }

    /**
     * 添加筛选菜单Item
     */
    private void addFilterTab(List<String> items, int i) {
        final LinearLayout layout = new LinearLayout(this);
        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(0, -2, 1);
        layout.setGravity(Gravity.CENTER);
        layout.setLayoutParams(lp1);

        final int minPadding = DensityUtils.dp2px(this, 5);
        final int itemPadding = DensityUtils.dp2px(this, 12);
        TextView textView = new TextView(this);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        LinearLayout.LayoutParams params= new LinearLayout.LayoutParams(-2, -2);
        textView.setLayoutParams(params);
        textView.setTextColor(normalTextColor);
        Drawable drawable = getResources().getDrawable(normalArrowRes);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        textView.setCompoundDrawablePadding(minPadding);
        textView.setText(items.get(i));
        textView.setPadding(minPadding, itemPadding, minPadding,
                itemPadding);
        layout.addView(textView);
        // The tab's own layout is passed to toggleFilterMenu, which finds it among filterBox's
        // children by identity.
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFilterMenu(layout);
            }
        });
        filterBox.addView(layout);

        // 声明分割符
        if (i < items.size() - 1) {
            final int m = DensityUtils.dp2px(this, 8);
            View line = new View(this);
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(1, -1);
            lp2.setMargins(0, m, 0, m);
            line.setLayoutParams(lp2);
            line.setBackgroundColor(dividerColor);
            filterBox.addView(line);
        }
    }

    /**
     * Colors are ARGB. openMenuIndex is the filterBox child index of the open tab (0 or 2 for the
     * two tabs) and -1 when no menu is open.
     */
    int normalTextColor = 0xff111111,selectedTextColor = 0xff111111,dividerColor = 0xffcccccc,
            openMenuIndex = -1,normalArrowRes = R.mipmap.cw_drop_down_unselected_icon_gray,
            selectedArrowRes = R.mipmap.cw_drop_down_selected_icon;//打开的菜单索引位置

    /**
     * 打开下拉过滤菜单
     */
    private void toggleFilterMenu(View layout) {
        // A single transaction collects every show and hide below and is committed once at the
        // end.
        FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
        // Created only if missing; otherwise the fragments added in initPage are reused.
        if (cityFragment == null) {
            cityFragment = CWAVCityFilterFragment.newInstance(selectedCities,false,true);
            cityFragment.setOnCitySelectedListener(cityFilterListener);
            trans.add(R.id.flFilterMenus, cityFragment, "city");
        }
        if (timesFragment == null) {
            timesFragment = CWAVTimesFilterFragment.newInstance(selectedDates, selectedCities);
            timesFragment.setListener(timesFilterListener);
            trans.add(R.id.flFilterMenus, timesFragment, "times");
        }

        //切换隐藏
        for (int i = 0; i < filterBox.getChildCount(); i+=2) {
            TextView tv = (TextView) ((ViewGroup) filterBox.getChildAt(i)).getChildAt(0);
            if (layout == filterBox.getChildAt(i)) { // 点击的tab
                // Tapping the open tab again closes the menu; the other tabs' hide operations are
                // still committed.
                if (openMenuIndex == i) { // 已经打开的menu当前点击，需要关闭菜单
                    closeFilterMenu();
                } else {
                    // The chip bar is hidden while a menu is open and restored by closeFilterMenu.
                    setFilterBarVisible(false);

                    // The slide-in and mask fade play only when no menu was open; switching
                    // between tabs just swaps fragments.
                    if(openMenuIndex == -1){
                        // 未打开过，使用动画
                        filterMenus.setVisibility(View.VISIBLE);
                        filterMenus.setAnimation(AnimationUtils.loadAnimation(this,
                                R.anim.cw_dd_menu_in));

                        // 显示灰色背景
                        maskView.setVisibility(View.VISIBLE);
                        maskView.setAnimation(AnimationUtils.loadAnimation(this,
                                R.anim.cw_dd_mask_in));
                    }else{
                        //直接显示
                        filterMenus.setVisibility(View.VISIBLE);
                    }

                    // Maps child index to tab index: child 0 is the city tab and child 2 is the
                    // time tab.
                    int index = i/2;
                    switch (index){
                        case 0:
                            // The menu's selection is reloaded from the current chips each time it
                            // opens, so chips removed in the bar are unchecked in the menu.
                            selectedCities = filterSelectedAdapter.getCities();
                            cityFragment.updateSelectedCities(selectedCities);
                            cityFragment.reload();

                            trans.show(cityFragment);
                            break;
                        case 1:
                            // The time menu also gets the selected cities.
                            selectedDates = filterSelectedAdapter.getDates();

                            timesFragment.setSelection(selectedDates, selectedCities);
                            trans.show(timesFragment);
                            break;
                        default:
                    }
                    // Recorded after the fragment is shown, so the next tap on this tab is seen as
                    // a close.
                    openMenuIndex = i;

                    if (index >= 0 && index <= 2) {
                        filterMenus.setVisibility(View.VISIBLE);
                        maskView.setVisibility(View.VISIBLE);

                        // Marks the open tab with the selected color and arrow icon.
                        tv.setTextColor(selectedTextColor);
                        Drawable drawable=getResources().getDrawable(selectedArrowRes);
                        tv.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable, null);
                    }

                }
            }else{
                tv.setTextColor(normalTextColor);
                Drawable drawable=getResources().getDrawable(normalArrowRes);
                tv.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable, null);

                int index = i/2;
                switch (index){
                    case 0:
                        trans.hide(cityFragment);
                        break;
                    case 1:
                        trans.hide(timesFragment);
                        break;
                    default:
                }
            }
        }
        trans.commit();
    }

    /**
     * 关闭下拉菜单
     */
    private void closeFilterMenu() {
        // Resets the open tab's style, then hides the menu without the out animation.
        if (openMenuIndex != -1) {//打开了菜单
            //切换为默认字体色
            if (filterBox != null
                    && filterBox.getChildAt(openMenuIndex) != null ) {
                TextView tv = (TextView) ((ViewGroup) filterBox.getChildAt(openMenuIndex)).getChildAt(0);
                tv.setTextColor(normalTextColor);
                Drawable drawable=getResources().getDrawable(normalArrowRes);
                tv.setCompoundDrawablesWithIntrinsicBounds(null,null, drawable, null);
            }

            //关闭
            this.hideFilterMenu(false);
        }
        // Runs even when no menu was open, restoring the chip bar whenever chips exist.
        setFilterBarVisible(true);
    }

    /**
     * 隐藏下拉菜单
     *
     * @param immediately 为true时播放收起动画
     */
    private void hideFilterMenu(boolean immediately) {
        // openMenuIndex is cleared last, so the isFilterMenuOpen checks below still see the menu
        // as open and can choose the out animations.
        filterMenus.setVisibility(View.GONE);
        if (immediately && isFilterMenuOpen()) {
            filterMenus.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.cw_dd_menu_out));
        }

        maskView.setVisibility(View.GONE);
        if (immediately && isFilterMenuOpen()) {
            maskView.setAnimation(AnimationUtils.loadAnimation(this,
                    R.anim.cw_dd_mask_out));
        }

        openMenuIndex = -1;
    }

    /**
     * 菜单是否打开
     *
     * @return true，打开；false，关闭
     */
    private boolean isFilterMenuOpen() {
        return openMenuIndex != -1;
    }
    /**
     * Closes the menu before applying the selection, so the chip bar visibility is recomputed
     * after the new chips are set.
     */
    CWAVCityFilterFragment.OnCitySelectedListener cityFilterListener = new CWAVCityFilterFragment.OnCitySelectedListener() {
        @Override
        public void onCitiesSelected(List<CWCityALLByAuctionPlace> cities) {
            closeFilterMenu();

            CWAuctionSession2Activity.this.onCitiesSelected(cities);
        }
    };

    /**
     * 城市过滤完成
     */
    private void onCitiesSelected(List<CWCityALLByAuctionPlace> cities){
        // Replaces city chips by calling removeCities, then adding one chip per city; date chips
        // are left in place. City codes must be numeric strings, or Integer.valueOf throws.
        selectedCities = cities;
        sessionRequest.getCityIDList().clear();
        filterSelectedAdapter.removeCities();
        if(AppUtils.isListNotEmpty(selectedCities)){
            for(int i=0;i<selectedCities.size();i++){
                sessionRequest.getCityIDList().add(Integer.valueOf(selectedCities.get(i).getCode()));
                filterSelectedAdapter.getItems().add(selectedCities.get(i));
            }
        }
        filterSelectedAdapter.notifyDataSetChanged();
        // Shows the bar if any chip remains, then reloads page 1 with the new filter.
        setFilterBarVisible(true);

        //--请求
        loadSessions(ListRefreshMode.LoadType.REFRESH);

        //时间过滤时，也可以看到选中的城市，记录下来
        timesFragment.setSelection(selectedDates, selectedCities);
    }

    /**
     * Mirrors the city path for dates: closes the menu, replaces date chips via removeDates and
     * adds each selected date, then reloads page 1.
     */
    CWAVTimesFilterFragment.TimesSelectListener timesFilterListener = new CWAVTimesFilterFragment.TimesSelectListener() {
        @Override
        public void onTimesSelected(List<CWASGetfilterDateListComplete> selectedTimes) {
            closeFilterMenu();

            selectedDates = selectedTimes;
            sessionRequest.getSessionDate().clear();
            filterSelectedAdapter.removeDates();
            for(int i=0;i<selectedDates.size();i++){
                sessionRequest.getSessionDate().add(selectedDates.get(i).getSessionDate());
                filterSelectedAdapter.getItems().add(selectedDates.get(i));
            }
            filterSelectedAdapter.notifyDataSetChanged();
            setFilterBarVisible(true);

            //--请求
            loadSessions(ListRefreshMode.LoadType.REFRESH);
        }
    };

    /**
     * NONE and REFRESH reset to page 1 and LOAD_MORE advances one page. The city and date lists
     * are then rebuilt from the chips, so the chips alone decide the filter.
     */
    private void loadSessions(ListRefreshMode.LoadType loadType) {
        if(loadType == ListRefreshMode.LoadType.NONE
                || loadType == ListRefreshMode.LoadType.REFRESH){
            pageRequest.setPageNo(1);
        }else if(loadType == ListRefreshMode.LoadType.LOAD_MORE){
            pageRequest.setPageNo(pageRequest.getPageNo()+1);
        }
        sessionRequest.getCityIDList().clear();
        sessionRequest.getSessionDate().clear();
        for(int i=0; i<filterSelectedAdapter.getItems().size(); i++){
            if(filterSelectedAdapter.getItems().get(i) instanceof CWASGetfilterDateListComplete){
                CWASGetfilterDateListComplete dateItem = (CWASGetfilterDateListComplete)filterSelectedAdapter.getItems().get(i);
                sessionRequest.getSessionDate().add(dateItem.getSessionDate());
            }else if(filterSelectedAdapter.getItems().get(i) instanceof CWCityALLByAuctionPlace){
                CWCityALLByAuctionPlace cityItem = (CWCityALLByAuctionPlace)filterSelectedAdapter.getItems().get(i);
                sessionRequest.getCityIDList().add(Integer.valueOf(cityItem.getCode()));
            }
        }

        // Hides the bar when the chips hold no city and no date.
        if(!AppUtils.isListNotEmpty(sessionRequest.getCityIDList())
                && !AppUtils.isListNotEmpty(sessionRequest.getSessionDate()))
            setFilterBarVisible(false);

        auctionApi.getHallSessionPage(pageRequest, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseData data) {
                //所有sessionIds
                if (sessionIds == null) {
                    sessionIds = new ArrayList<>();
                } else if (loadType == ListRefreshMode.LoadType.NONE
                        || loadType == ListRefreshMode.LoadType.REFRESH) {
                    sessionIds.clear();
                }
                List<CWASHallGetPageListComplete> sessions = data.getList(CWASHallGetPageListComplete.class);
                if (sessionGroups == null) {
                    sessionGroups = new ArrayList<>();
                }
                if (loadType == ListRefreshMode.LoadType.NONE
                        || loadType == ListRefreshMode.LoadType.REFRESH) {
                    // A refresh discards all groups, including the old HEADER and SEPARATOR
                    // entries, before regrouping.
                    sessionGroups.clear();
                }
                if (data != null && AppUtils.isListNotEmpty(sessions)) {
                    for (int i = 0; i < sessions.size(); i++) {
                        CWASHallGetPageListComplete session = sessions.get(i);
                        // Only the first session's nowTime seeds the client's server time for the
                        // countdown.
                        if (i == 0) {//设置server的时间给watch
                            ((AuctionWebSocketClient) PublicInitDataUtils.getWatched())
                                    .setServerTime(session.getNowTime());
                        }

                        //重新分组
                        int groupIdx = -1;
                        // Finds the group whose key equals the session date. Example on refresh: A
                        // and B on date d1, C on d2 give [HEADER, d1{A, B}, SEPARATOR, d2{C}].
                        for (int j = 0; j < sessionGroups.size(); j++) {
                            if (session.getSessionDate().equals(sessionGroups.get(j).getKey())) {
                                groupIdx = j;
                                break;
                            }
                        }
                        // watch session
                        if (!sessionIds.contains(session.getAuctionSessionID())) {
                            sessionIds.add(session.getAuctionSessionID());
                        }
                        // A session already in its date group, matched by ID, is not added twice,
                        // so overlapping pages do not duplicate entries.
                        if (groupIdx > -1) {
                            boolean isExists = false;
                            for (CWASHallGetPageListComplete per : sessionGroups.get(groupIdx)
                                    .getSessions()) {
                                if (per.getAuctionSessionID() == session.getAuctionSessionID()) {
                                    isExists = true;
                                    break;
                                }
                            }
                            if (!isExists) {
                                sessionGroups.get(groupIdx).getSessions().add(session);
                            }
                        } else {
                            // A SEPARATOR group goes before each new date group except the first.
                            if(sessionGroups.size() > 0) {
                                sessionGroups.add(new SessionGroup(-1, "SEPARATOR", "SEPARATOR", 0, 0));
                            }
                            sessionGroups.add(new SessionGroup(session.getAuctionSessionID(), session.getSessionDate(), session.getSessionDateName(),
                                    session.getDaysSessionCount(), session.getCarCount(), session));
                        }
                    }

                    if (loadType == ListRefreshMode.LoadType.NONE
                            || loadType == ListRefreshMode.LoadType.REFRESH) {
                        // The HEADER placeholder is added only on refresh and only when sessions
                        // came back; the header box is slid into view.
                        sessionGroups.add(0, new SessionGroup(-1, "HEADER", "HEADER", 0, 0));
                        showHeaderAnimated();
                    }
                }
                sessionAdapter.refreshData(true);
            }

            @Override
            public void onFailure(int code, String msg) {
                if (loadType == ListRefreshMode.LoadType.LOAD_MORE) {
                    // Rolls back the page advance so the next load-more retries the same page.
                    pageRequest.setPageNo(pageRequest.getPageNo() - 1);
                }
                AppUtils.showToast(CWAuctionSession2Activity.this, msg);
                // Passes the current group count with the last flag true on failure; onFinish
                // passes false.
                emptyViewHelper.updateState(sessionAdapter.getSessions().size(), false, true);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if(loadType == ListRefreshMode.LoadType.NONE
                        || loadType == ListRefreshMode.LoadType.REFRESH){
                    // Stopping the refresh and load-more visuals is delayed 500 ms.
                    sessionAdapter.onRefreshComplete();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.stopRefresh();
                        }
                    }, 500);
                }else if(loadType == ListRefreshMode.LoadType.LOAD_MORE){
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshView.stopLoadMore(false);
                        }
                    }, 500);
                }

                emptyViewHelper.updateState(sessionAdapter.getSessions().size(), false, false);
            }
        });
    }

    /**
     * 顶部选择筛选条目Decoration
     *
     */
    private class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Left gap in pixels placed before every chip except the one at position 0.
         */
        private int spacing;
        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0)
                outRect.left = spacing;
        }
    }

    /**
     * At the top of the list the header is always shown. Otherwise dy is summed only against the
     * current state; past 25 px down it hides, past -25 px up it shows.
     */
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            LinearLayoutManager manager = (LinearLayoutManager)recyclerView.getLayoutManager();
            if(manager.findFirstVisibleItemPosition() == 0){
                //第一项可见时显示header
                if(!headerVisible){
                    headerVisible = true;
                    showHeaderAnimated();
                }
            }else{
                // The check runs before this call's dy is added. Example: visible, three scrolls
                // of 10 px reach 30, and the fourth call hides the header and resets the sum.
                if(scrollAccumulator > 25
                        && headerVisible){
                    headerVisible = false;
                    hideHeaderAnimated();
                    scrollAccumulator = 0;
                }
                if(scrollAccumulator < -25
                        && !headerVisible){
                    headerVisible = true;
                    showHeaderAnimated();
                    scrollAccumulator = 0;
                }
            }
            // && binds tighter than ||, so this adds downward dy while visible and upward dy while
            // hidden.
            if(headerVisible && dy > 0 || !headerVisible && dy < 0)
                scrollAccumulator += dy;
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {}
    };
}
