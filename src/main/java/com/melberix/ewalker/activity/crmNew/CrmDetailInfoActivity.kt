/*
 * Shows one customer record as swipeable tabbed pages, opened through an ARouter route. The launch
 * extras, mainly type, choose which pages initView builds and which title array pageTitles
 * supplies. initData then connects the ViewPager and the TabLayout so each follows the other. When
 * the screen title equals the booking-detail string, prepareMenuData fills a bottom menu that can
 * edit the booking, complete the transaction or cancel the order through the API. A successful
 * cancel emits "refresh" and finishes, and a "financeCrmOrderInfo" bus event also closes the
 * screen.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.net.exception.ApiException
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarMenuAdapter
import com.melberix.ewalker.bean.Menu
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.bean.crmN.OrderInfo
import com.melberix.ewalker.enum_.crmN.CustomerManagerType
import com.melberix.ewalker.enum_.crmN.MyCustomerType
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.dialog.AlertDialog
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.android.material.tabs.TabLayout
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive

import kotlinx.android.synthetic.main.activity_crm_detail_info.*

// 客户信息详情
@Route(path = "/app/crm/detail/info")
class CrmDetailInfoActivity : BaseActivity() {

    // Values for type that select the page set; TYPE_4 and TYPE_5 are handled identically both in
    // initView and in pageTitles.
    companion object {
        const val TYPE_1 = 1 // 跟进信息
        const val TYPE_2 = 2 // 预约详情
        const val TYPE_3 = 3 // 意向车型
        const val TYPE_4 = 4 // 成交信息
        const val TYPE_5 = 5 // 成交信息
        const val TYPE_6 = 6 // 议价

    }

    override fun getLayoutRes(): Int = R.layout.activity_crm_detail_info

    // When ARouter injects this activity, each @Autowired field is filled from the launch extra
    // with the field's name or the given name, and a missing extra leaves the default shown here.
    @Autowired
    @JvmField
    var customerManagerType = 0
    @Autowired
    @JvmField
    var myCustomerType = 0
    // Any value outside 1 to 6 adds no pages in initView and gives an empty title array, so the
    // pager stays empty.
    @Autowired
    @JvmField
    var type = 0

    // Passed to the customer info, intention car and buy info pages, and its ids and names feed
    // the menu actions.
    @Autowired(name = "data")
    @JvmField
    var customer: Customer = Customer()

    @Autowired
    @JvmField
    var orderInfo: OrderInfo = OrderInfo()

    // Means different things per type: followerId for TYPE_1, orderId for TYPE_2 and TYPE_6, and
    // the order cancelled by doCancelOrder.
    @Autowired(name = "Id")
    @JvmField
    var dataId: String = ""

    // Shown in the navigation bar and also compared with the booking-detail string to decide
    // whether the menu has entries.
    @Autowired(name = "title")
    @JvmField
    var title: String = ""

    // Only forwarded to the sale info page, for TYPE_2 and TYPE_6.
    @Autowired
    @JvmField
    var orderHistoryId: String = ""

    // The menu list is built from title here, before the menu adapter can be created lazily from
    // it.
    override fun initArguments() {
        super.initArguments()
        prepareMenuData()
    }

    override fun initTitle() {
        val builder = DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
        // The right menu icon appears only for TYPE_2, when myCustomerType is not STATE_2 and
        // customerManagerType is STATE_1; every other combination has no menu button.
        if (type == TYPE_2 && myCustomerType != MyCustomerType.STATE_2.code) {
            if (customerManagerType == CustomerManagerType.STATE_1.code) {
                // 右侧菜单按钮
                builder.setRightIcon(R.drawable.ic_menu)
                builder.setRightClick {
                    // setNewData hands the adapter the current mMenuList, which matters because
                    // prepareMenuData replaces the list object. The let skips showing if the
                    // dialog has not been built yet.
                    mMenuAdapter.setNewData(mMenuList)
                    mMenuDialog?.let {
                        it.show()
                    }
                }
            }
        }
        builder.setMiddleText(title).create()
    }

    // Pages are added in tab order, and getPageTitle reads pageTitles at the same index. Each
    // title array must therefore list its titles in this order, for example TYPE_6 gives sale info
    // at 0, cost info at 1 and customer info at 2.
    override fun initView() {
        initMenuView()
        // The tabs are linked here, while the pager adapter is only set later in initData.
        tabLayout.setupWithViewPager(viewPager)
        when (type) {
            TYPE_1 -> {
                // 跟进信息
                mFragments.add(
                    ARouter.getInstance().build("/app/customer/follow/info/list")
                        .withString("followerId", dataId)
                        .navigation() as Fragment
                )
                mFragments.add(
                    ARouter.getInstance().build("/app/customer/info")
                        .withObject("customer", customer)
                        .navigation() as Fragment
                )
                mFragments.add(
                    ARouter.getInstance().build("/app/customer/intention/car")
                        .withObject("data", customer.intentionList)
                        .navigation() as Fragment
                )
                mFragments.add(
                    ARouter.getInstance().build("/app/CRM/buy/info")
                        .withObject("customer", customer)
                        .navigation() as Fragment
                )
            }
            TYPE_2 -> {
                // 预约详情
                mFragments.add(
                    ARouter.getInstance().build("/app/customer/sale/info")
                        .withString("orderId", dataId)
                        .withString("orderHistoryId", orderHistoryId)
                        .withInt("type", type)
                        .navigation() as Fragment
                )
                // The insurance page is opened without any arguments.
                mFragments.add(ARouter.getInstance().build("/app/customer/insurance/info").navigation() as Fragment)
                mFragments.add(
                    ARouter.getInstance().build("/app/customer/info")
                        .withObject("customer", customer)
                        .navigation() as Fragment
                )
            }
            TYPE_3 -> {
                // 意向车型
                mFragments.add(
                    ARouter.getInstance().build("/app/customer/intention/car")
                        .withObject("data", customer.intentionList)
                        .navigation() as Fragment
                )
                // The match list receives only the customer id, under the key "customer_id".
                mFragments.add(
                    ARouter.getInstance().build("/app/CRM/market/match/car/list")
                        .withObject("customer_id", customer.customerId)
                        .navigation() as Fragment
                )
            }
            TYPE_4, TYPE_5 -> {
                // 成交信息
                mFragments.add(
                    ARouter.getInstance().build("/app/customer/info")
                        .withObject("customer", customer)
                        .navigation() as Fragment
                )
                mFragments.add(
                    ARouter.getInstance().build("/app/customer/intention/car")
                        .withObject("data", customer.intentionList)
                        .navigation() as Fragment
                )
                mFragments.add(
                    ARouter.getInstance().build("/app/CRM/buy/info")
                        .withObject("customer", customer)
                        .navigation() as Fragment
                )
            }
            TYPE_6 -> {
                // 议价
                mFragments.add(
                    ARouter.getInstance().build("/app/customer/sale/info")
                        .withString("orderId", dataId)
                        .withString("orderHistoryId", orderHistoryId)
                        .withInt("type", type)
                        .navigation() as Fragment
                )
                mFragments.add(
                    ARouter.getInstance().build("/app/customer/cost/info")
                        .withObject("orderInfo", orderInfo)
                        .navigation() as Fragment
                )
                mFragments.add(
                    ARouter.getInstance().build("/app/customer/info")
                        .withObject("customer", customer)
                        .navigation() as Fragment
                )
            }

        }
    }


    override fun initData() {
        // Pages come straight from mFragments. getPageTitle indexes pageTitles, so the title array
        // needs at least as many entries as there are pages.
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = mFragments[position]
            override fun getCount(): Int = mFragments.size
            override fun getPageTitle(position: Int): CharSequence? = pageTitles[position]
        }
        // Mirrors swipes into the tab strip: the indicator follows the scroll offset, and a
        // settled page selects its tab. The !! assumes a tab exists for every page.
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                tabLayout.setScrollPosition(position, positionOffset, true)
            }

            override fun onPageSelected(position: Int) {
                tabLayout.getTabAt(position)!!.select()
            }
        })
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            // Tapping a tab moves the pager, which completes the two-way link with the pager
            // listener above.
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

        })
    }

    // ================= 弹出菜单相关业务 ===================
    internal var mMenuDialog: AlertDialog? = null//底部菜单选择框
    // Reassigned by prepareMenuData. The lazy adapter below captures whichever list object exists
    // when it is first touched.
    internal var mMenuList = ArrayList<Menu>()//底部菜单列表
    private val mMenuAdapter by lazy { CarMenuAdapter(mMenuList) } //底部菜单对应的适配器

    // Builds the bottom dialog once: full width, sliding from the bottom, with its cancel button
    // dismissing it, and a three-column grid of menu items.
    private fun initMenuView() {
        val rootView = layoutInflater.inflate(
            R.layout.menu_car_detail,
            container, false
        )//底部菜单栏根布局
        val menuRecyclerView = rootView.findViewById<RecyclerView>(R.id.menuRecyclerView)//菜单栏
        mMenuDialog = AlertDialog.Builder(this)
            .setContentView(rootView)
            .fromBottom(true)
            .setOnClickListener(R.id.dialog_car_cancel, onClickListener = object :
                View.OnClickListener {
                override fun onClick(view: View?) {
                    mMenuDialog!!.dismiss()
                }
            }).fullWidth()
            .create()
        menuRecyclerView.layoutManager = GridLayoutManager(this, 3)
        menuRecyclerView.adapter = mMenuAdapter
        addMenuListener()
    }

    //添加底部菜单选择相关的监听
    private fun addMenuListener() {
        // Dispatches on the clicked item's title resource id. Whatever the item, the dialog is
        // dismissed afterwards at the end of this listener.
        mMenuAdapter.setOnItemClickListener { adapter, view, position ->
            when (mMenuList[position].title) {
                R.string.text_crm_edit_info -> {
                    // 编辑预约
                    // 进入编辑预约界面
                    ARouter.getInstance()
                        .build("/app/customer/add/reservation")
                        .withString("customer_id", customer.customerId)
                        .withString("customerName", customer.followerName)
                        .withString("customerUserId", customer.followerId)
                        .withBoolean("isUpdate", true)
                        .withString("orderId", dataId)
                        .navigation()
                }

                // Opens the transaction screen in update mode for this order, with the fixed type
                // 2.
                R.string.text_crm_complete_info -> {
                    // 完善信息
                    ARouter.getInstance()
                        .build("/app/customer/add/transaction")
                        .withObject("customer", customer)
                        .withBoolean("isUpdate", true)
                        .withString("orderId", dataId)
                        .withInt("type", 2)
                        .navigation()
                }

                // Cancelling asks for confirmation first; only the positive button calls
                // doCancelOrder.
                R.string.text_crm_cancel_booking -> {
                    // 取消预约
                    androidx.appcompat.app.AlertDialog.Builder(this, R.style.dialogTheme)
                        .setMessage(R.string.tip_cancel_order)
                        .setPositiveButton("确定") { dialog, _ ->
                            doCancelOrder()
                            dialog.dismiss()
                        }
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .show()

                }

            }
            mMenuDialog!!.dismiss()
        }
    }

    // 取消订单
    internal fun doCancelOrder() {
        LoadUtils.show(this)
        // Sends the customer id, the fixed value 3 and dataId as orderId. bindToLifecycle ties the
        // subscription to this activity's lifecycle, and the loader shown above is hidden in both
        // callbacks.
        ApiFactory.crmApi.insertCustomerOrder(customer.customerId, 3, orderId = dataId)
            .compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe({ response ->
                LoadUtils.hidden()
                toast(response.msg)
                // Only code 1 emits "refresh" and closes the screen; any other code just shows the
                // server message.
                if (response.code == 1) {
                    Apollo.emit("refresh")
                    finish()
                }
            }, {
                // On error the loader is hidden and the error message is shown.
                LoadUtils.hidden()
                // Shows the ApiException message when there is one, otherwise the generic network
                // error text.
                toast((it as? ApiException)?.errorMsg ?: Composers.NETWORK_ERROR)
            })
    }

    // 准备菜单的数据
    private fun prepareMenuData() {
        // Compares the title by string value. Any other title yields an empty menu, so the menu
        // button would open a dialog with no items.
        mMenuList = when (title) {
            getString(R.string.title_booking_detail) -> {
                // 预约详情
                arrayListOf(
                    Menu(
                        R.string.text_crm_edit_info,
                        R.drawable.ic_crm_edit_info
                    ), // 编辑信息
                    Menu(
                        R.string.text_crm_complete_info,
                        R.drawable.ic_crm_complete_info
                    ),//完善 信息
                    Menu(        // 取消预约
                        R.string.text_crm_cancel_booking,
                        R.drawable.ic_crm_cancel_booking
                    )
                )
            }
            else -> {
                arrayListOf()
            }
        }
    }

    // Computed on first access, which happens when the adapter first asks for a page title, so
    // type must already be set by then.
    private val pageTitles: Array<String> by lazy {
        when (type) {
            TYPE_1 -> {
                // 跟进信息
                resources.getStringArray(R.array.customer_follow_info_array)
            }
            TYPE_2 -> {
                // 预约详情
                resources.getStringArray(R.array.customer_booking_detail_array)
            }
            TYPE_3 -> {
                // 意向车型
                resources.getStringArray(R.array.customer_intention_car_array)
            }
            TYPE_4, TYPE_5 -> {
                // 成交信息
                resources.getStringArray(R.array.customer_transaction_info_array)
            }
            TYPE_6 -> {
                // 议价
                resources.getStringArray(R.array.customer_bargain_info_array)
            }
            else -> {
                emptyArray()
            }

        }

    }
    // Filled once in initView and read by the pager adapter; adding to it later would not refresh
    // the adapter.
    var mFragments = ArrayList<Fragment>()

    override fun useBus(): Boolean = true
    // Receiving the "financeCrmOrderInfo" event simply closes this screen.
    @Receive("financeCrmOrderInfo")
    fun financeCrmOrderInfo() {
        finish()
    }
}
