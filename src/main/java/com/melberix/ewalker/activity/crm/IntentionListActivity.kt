/*
 * Shows a paged, pull-to-refresh list of CRM customer intentions, filtered by one shared
 * IntentionBus object. initArguments sets filter fields and the title from the routed type, and
 * initView wires the RecyclerView, the empty view and item clicks. onRefresh loads page 1 and
 * onLoadMoreRequested loads the next page, both sending every IntentionBus field to
 * crmApi.intentionList. The header buttons open picker screens and pass them the current filter
 * state. Those screens reply through the @Receive methods, which copy the chosen fields back into
 * mIntentionBus and reload from page 1.
 */
package com.melberix.ewalker.activity.crm

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupMenu

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.IntentionAdapter
import com.melberix.ewalker.bean.Channel
import com.melberix.ewalker.bean.CustomerLevel
import com.melberix.ewalker.bean.event.IntentionBus
import com.melberix.ewalker.bean.event.Status
import com.melberix.ewalker.bean.intention.Intention
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.GsonUtil
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog

import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_intention_list.*

@Route(path = "/app/intention/list")
class IntentionListActivity : BaseActivity(), View.OnClickListener,
    BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener,
    PopupMenu.OnMenuItemClickListener {
  // Built lazily on first use, which happens in initView when listeners are attached and it is set
  // on the RecyclerView.
  private val adapter: IntentionAdapter by lazy { IntentionAdapter(R.layout.item_customer_intention) }

  override fun getLayoutRes(): Int {
    return R.layout.activity_intention_list
  }

  // One-based number of the last page loaded. onRefresh resets it to 1, and it goes up only when a
  // load-more returns rows, so after an empty or failed page the same page number is requested
  // again.
  private var mPageIndex = 1
  // The single filter and sort state read by both request methods. It is passed as-is to the sort
  // and filter screens, and the @Receive handlers change its fields in place.
  private val mIntentionBus by lazy { IntentionBus() }

  companion object {
    const val KEY_TITLE = "title"

    /**
     * Expected values of mType, each matched by a branch in initArguments. Any other value leaves
     * mIntentionBus at its defaults and keeps the routed title.
     */
    const val my_follow_customer = "my_follow_customer"
    const val all_follow_customer = "all_follow_customer"
    const val my_end_customer = "my_end_customer"
    const val all_end_customer = "all_end_customer"

    const val new_assigned_pending = "new_assigned_pending"
    const val today_pending = "today_pending"
    const val expired_unprocessed = "expired_unprocessed"

    const val new_customers_to_assigned = "new_customers_to_assigned"
    const val staff_not_processed = "staff_not_processed"
  }

  // Reloads page 1 every time the screen becomes visible again, for example after returning from
  // the detail or distribution page. initData also calls onRefresh.
  override fun onStart() {
    super.onStart()
    onRefresh()
  }

  // The "my" lists and the pending lists set followerId to the current user id, which is null if
  // no user is set, while the "all" lists leave it unset. The follow lists share mode "01" and the
  // end lists share "02". The last five types also hide the customer_status button.
  override fun initArguments() {
    when (mType) {
      my_follow_customer -> {
        mIntentionBus.customerShopMode = "01"
        mIntentionBus.followerId = App.instance.user?.userId
        mTitle = "我的跟进客户"
      }
      all_follow_customer -> {
        mIntentionBus.customerShopMode = "01"
        mTitle = "所有客户跟进"
      }
      all_end_customer -> {
        mIntentionBus.customerShopMode = "02"
        mTitle = "所有结束客户"
      }
      my_end_customer -> {
        mIntentionBus.customerShopMode = "02"
        mIntentionBus.followerId = App.instance.user?.userId
        mTitle = "我的结束客户"
      }
      new_assigned_pending -> {
        findViewById<LinearLayout>(R.id.customer_status).visibility = View.GONE
        mIntentionBus.followState = 1
        mIntentionBus.followerId = App.instance.user?.userId
        mTitle = "新分配待处理"
      }
      today_pending -> {
        findViewById<LinearLayout>(R.id.customer_status).visibility = View.GONE
        mIntentionBus.customerShopMode = "04"
        mIntentionBus.followerId = App.instance.user?.userId
        mTitle = "今日待处理"
      }
      expired_unprocessed -> {
        findViewById<LinearLayout>(R.id.customer_status).visibility = View.GONE
        mIntentionBus.customerShopMode = "03"
        mIntentionBus.followerId = App.instance.user?.userId
        mTitle = "过期未处理"
      }
      new_customers_to_assigned -> {
        findViewById<LinearLayout>(R.id.customer_status).visibility = View.GONE
        // Only this type also hides the filter button, so getFilter can't change isReach or
        // followerId for this list.
        findViewById<LinearLayout>(R.id.filter).visibility = View.GONE
        mIntentionBus.followState = 0
        mTitle = getString(R.string.new_customers_to_assigned)
      }
      staff_not_processed -> {
        findViewById<LinearLayout>(R.id.customer_status).visibility = View.GONE
        mIntentionBus.followState = 1
        mTitle = getString(R.string.staff_not_processed)
      }
    }
  }

  // mTitle is read once, when the navigation bar is built. A title assigned after this call is not
  // shown.
  override fun initTitle() {
    DefaultNavigationBar.Builder(this)
        .setLeftIcon(R.drawable.ic_back)
        .setLeftClickListener(object : View.OnClickListener {
          override fun onClick(it: View) {
            this@IntentionListActivity.onBackPressed()
          }
        })
        .setMiddleText(mTitle)
        .create()
  }

  override fun initView() {
    swipeRefresh.setColorSchemeResources(R.color.main_orange)
    initClick()
    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
      // getDrawable returns null for a missing resource, and this turns that case into an
      // immediate NullPointerException during setup.
      this.setDrawable(ContextCompat.getDrawable(this@IntentionListActivity, R.drawable.divider_ll_grey_h)
          ?: throw NullPointerException())
    })
    // Inflated with the RecyclerView as parent only for layout params; it is not attached here. It
    // appears only through setEmptyView after a refresh returns no rows, and tapping it reloads
    // page 1.
    mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView as ViewGroup, false)
    mNoDataView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(it: View) {
        this@IntentionListActivity.onRefresh()
      }
    })
    // The adapter calls onLoadMoreRequested when the list is scrolled to its end, as long as
    // load-more is enabled.
    adapter.setOnLoadMoreListener(this, this.recyclerView)
    recyclerView.adapter = adapter
    mCurrentCounter = adapter.data.size
    adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
      override fun onItemClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, itemView: View,
          position: Int) {
        this@IntentionListActivity.gotoDetailPage(position)
      }
    })
    // The distribution child opens the assignment screen only for new_customers_to_assigned. For
    // every other type it acts like a row click.
    adapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
      override fun onItemChildClick(quickAdapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View,
          position: Int) {
        when (view.id) {
          R.id.distribution -> {
            if (mType == new_customers_to_assigned)
              this@IntentionListActivity.gotoDistributionPage(position)
            else
              this@IntentionListActivity.gotoDetailPage(position)
          }
        }
      }
    })
  }

  private fun gotoDetailPage(position: Int) {
    // Every row is cast to Intention. Missing nested fields are passed as null strings, and a
    // missing followState is sent as 0.
    val data = adapter.data[position] as Intention
    val customerInfo = data.customerInfo?.customer
    val customerNameStr = customerInfo?.customerName
    val customerShopIdStr = data.customerInfo?.customerShopId
    val followState = data.customerInfo?.followState
    val customerId = data.customerInfo?.customerId

    ARouter.getInstance()
        .build("/app/intention/detail")
        .withString("customerName", customerNameStr)
        .withInt("followState", followState
            ?: 0)
        .withString("customerShopId", customerShopIdStr)
        .withString("customer_id", customerId)
        .navigation()
  }

  private fun gotoDistributionPage(position: Int) {
    // Hands the whole row object to the distribution screen instead of separate fields.
    ARouter.getInstance().build("/app/distribution/customer")
        .withObject("intention", this.adapter.data[position])
        .navigation()
  }

  // Returns false for every item, so no menu click is treated as handled here.
  override fun onMenuItemClick(item: MenuItem?): Boolean {
    when (item?.itemId) {

    }
    return false
  }

  override fun initData() {
    onRefresh()
  }

  // Sends swipe-to-refresh to onRefresh and all five header buttons to onClick.
  private fun initClick() = swipeRefresh.setOnRefreshListener(this).run {
    sort.setOnClickListener(this@IntentionListActivity)
    customer_level.setOnClickListener(this@IntentionListActivity)
    customer_from.setOnClickListener(this@IntentionListActivity)
    customer_status.setOnClickListener(this@IntentionListActivity)
    filter.setOnClickListener(this@IntentionListActivity)
  }

  // Filled by ARouter injection from the extras "title" and "type". If an extra is absent, the
  // empty-string default stays.
  @Autowired(name = "title")
  @JvmField
  var mTitle: String? = ""
  @Autowired(name = "type")
  @JvmField
  var mType: String? = ""
  private lateinit var mNoDataView: View
  private var mCurrentCounter = 0

  // Swipe-to-refresh is disabled while a page loads, so a refresh can't run at the same time, and
  // every path below enables it again.
  override fun onLoadMoreRequested() {
    swipeRefresh.isEnabled = false
    // Fewer than 15 rows means the first page was not full, so no request is sent. For example, 12
    // rows end the list at once, while 15 rows with mPageIndex 1 request page 2.
    if (adapter.data.size < 15) {
      //数据全部加载完毕
      adapter.loadMoreEnd(true)
      swipeRefresh.isEnabled = true
    } else {
      ApiFactory.crmApi.intentionList(
          channelId = mIntentionBus.channelId,
          customerId = mIntentionBus.followerId,
          intentionState = mIntentionBus.customerShopMode,
          followState = mIntentionBus.followState,
          isReach = mIntentionBus.isReach,
          intentionType = mIntentionBus.intentionType,
          lastFollowResult = mIntentionBus.lastFollowResult,
          levelId = mIntentionBus.levelId,
          orderColumn = mIntentionBus.orderColumn,
          orderMode = mIntentionBus.orderMode,
          pageIndex = mPageIndex + 1)
          .compose(Composers.handleError())
          .subscribe(object : Consumer<List<Intention>> {
            override fun accept(it: List<Intention>) {
              if (it.isEmpty().not()) {
                // Counting only non-empty pages keeps mPageIndex equal to the last page actually
                // added. For example, page 2 returning 15 rows sets it to 2, so the next request
                // asks for page 3.
                mPageIndex++
                KLog.w("intention", GsonUtil.toJson(it))
                adapter.addData(it)
                mCurrentCounter = adapter.data.size
                swipeRefresh.isEnabled = true
                adapter.loadMoreComplete()
              } else {
                // An empty page ends paging, with the end footer shown.
                adapter.loadMoreEnd()
                swipeRefresh.isEnabled = true
              }
            }
          }, object : Consumer<Throwable> {
            override fun accept(it: Throwable) {
              // The page index stays the same, so tapping the retry footer requests the same page
              // again.
              adapter.loadMoreFail()
              swipeRefresh.isEnabled = true
            }
          })
    }
  }

  override fun onRefresh() {
    mPageIndex = 1
    // Load-more is disabled during the refresh so a next-page request can't start from stale rows.
    // Both callbacks enable it again.
    adapter.setEnableLoadMore(false)
    swipeRefresh.isRefreshing = true
    ApiFactory.crmApi.intentionList(
        channelId = mIntentionBus.channelId,
        customerId = mIntentionBus.followerId,
        intentionState = mIntentionBus.customerShopMode,
        followState = mIntentionBus.followState,
        isReach = mIntentionBus.isReach,
        intentionType = mIntentionBus.intentionType,
        lastFollowResult = mIntentionBus.lastFollowResult,
        levelId = mIntentionBus.levelId,
        orderColumn = mIntentionBus.orderColumn,
        orderMode = mIntentionBus.orderMode,
        pageIndex = mPageIndex)
        .compose(Composers.handleError())
        .subscribe(object : Consumer<List<Intention>> {
          override fun accept(it: List<Intention>) {
            // The empty view is set only for an empty result. setNewData still runs with the empty
            // list, which clears the old rows.
            if (it.isEmpty()) {
              adapter.setEmptyView(mNoDataView)
            }
            KLog.w("intention", GsonUtil.toJson(it))
            adapter.setNewData(it)
            // Set to 15 whatever the number of rows returned.
            mCurrentCounter = 15
            swipeRefresh.isRefreshing = false
            adapter.setEnableLoadMore(true)
          }
        }, object : Consumer<Throwable> {
          override fun accept(it: Throwable) {
            // On failure, setNewData is not called, so the rows already shown stay in place.
            adapter.loadMoreFail()
            swipeRefresh.isRefreshing = false
            adapter.setEnableLoadMore(true)
          }
        })
  }

  // Each button opens a picker and passes the current selection. The picker's choice comes back
  // through the matching @Receive method below.
  override fun onClick(v: View?) {
    when (v?.id) {
      R.id.sort -> ARouter.getInstance()
          .build("/app/intention/sort")
          .withObject("sortState", mIntentionBus)
          .withString("type", mType)
          .navigation()
      R.id.customer_level -> ARouter.getInstance()
          .build("/app/customer/level")
          .withString("fromClassName", "/app/intention/list")
          .withBoolean("add_all", true)
          .withString("customer_level", mIntentionBus.levelId)
          .navigation()
      R.id.customer_from -> ARouter.getInstance()
          .build("/app/customer/channel")
          .withString("fromClassName", "/app/intention/list")
          .withBoolean("add_all", true)
          .withString("channel", mIntentionBus.channelId)
          .navigation()
      R.id.customer_status -> ARouter.getInstance()
          .build("/app/customer/status")
          .withString("type", mType)
          .withInt("statusId", mIntentionBus.followState
              ?: -1)
          .navigation()
      R.id.filter -> ARouter.getInstance()
          .build("/app/intention/filter")
          .withString("type", mType)
          .withObject("intention_bus", mIntentionBus)
          .navigation()
    }
  }

  override fun useBus(): Boolean {
    return true
  }

  // Takes only the two ordering fields from the sort screen's model and keeps the other filters.
  @Receive("sortActivityModel")
  fun getSort(model: IntentionBus) {
    mIntentionBus.orderColumn = model.orderColumn
    mIntentionBus.orderMode = model.orderMode
    onRefresh()
  }

  // This event key ends with the same route string passed as fromClassName in onClick. The channel
  // handler below follows the same pattern.
  @Receive("Level/app/intention/list")
  fun getLevel(level: CustomerLevel) {
    KLog.w("level", level)
    mIntentionBus.levelId = level.levelId
    // Both the id used in requests and the whole level object are kept, so the level screen gets
    // the current levelId back when it is reopened.
    mIntentionBus.customerLevel = level
    onRefresh()
  }

  @Receive("channel/app/intention/list")
  fun getChannel(channel: Channel) {
    KLog.w("channel", channel)
    mIntentionBus.channelId = channel.channelId
    mIntentionBus.channel = channel
    onRefresh()
  }

  @Receive("customerStatus")
  fun getStatus(status: Status) {
    KLog.w("status", status)
    mIntentionBus.status = status
    // A status id of -1 clears followState to null, and any other id is used as given.
    mIntentionBus.followState = if (status.statusId == -1) null else status.statusId
    onRefresh()
  }

  @Receive("filter")
  fun getFilter(bus: IntentionBus) {
    KLog.w("filter", bus)
    mIntentionBus.isReach = bus.isReach
    // Overwrites followerId, so a value chosen here can replace the user id that initArguments set
    // for the "my" and pending lists.
    mIntentionBus.followerId = bus.followerId
    onRefresh()
  }

  @Receive("intentionListReload")
  fun reloadData() = onRefresh()
}
