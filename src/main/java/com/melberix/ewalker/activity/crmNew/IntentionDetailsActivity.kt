/*
 * Shows one sales lead, loaded by intentionId and intentionHistoryId, and offers a bottom-sheet
 * menu of actions that depends on the entry type and the lead's transformMark. initView starts
 * getData, which calls the CRM API behind a loading indicator and stores the result in mData.
 * refreshUI then fills the info rows, the car card, the price and the remark, and calls initMenu.
 * initMenu rebuilds the dialog and the menu list, then syncs the navigation bar's menu icon. The
 * navigation bar is built separately in initTitle. Its right button opens the dialog only once
 * initMenu has built it and the menu list has entries. A "refreshNewIntentionList" bus event
 * closes the screen.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarMenuAdapter
import com.melberix.ewalker.bean.IntentListBean
import com.melberix.ewalker.bean.Menu
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.StringUtil
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils
import com.gg.utils.Utils
import com.gg.utils.getCompatColor
import com.gg.utils.isNullOrZero
import com.gg.widget.LoadUtils
import com.gg.widget.dialog.AlertDialog
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import kotlinx.android.synthetic.main.activity_intention_details.*
import java.util.ArrayList
import java.util.Date

@Route(path = "/app/intention/intentDetails")
class IntentionDetailsActivity : BaseActivity() {
    /**
     * Entry types come in through the "type" route extra. The two intent types (1, 2) get a menu
     * icon in the title bar; the two customer types (3, 4) do not.
     */
    companion object {
        const val TYPE_MY_INTENT = 1
        const val TYPE_ALL_INTENT = 2
        const val TYPE_OPEN_CUSTOMER = 3
        const val TYPE_ALL_CUSTOMER = 4
    }
    /**
     * Stays TYPE_MY_INTENT unless the route supplies "type".
     */
    @Autowired(name = "type")
    @JvmField
    var chooseType = TYPE_MY_INTENT
    @Autowired
    @JvmField
    var intentionId: String?=null

    @Autowired
    @JvmField
    var intentionHistoryId: String?=null

    /**
     * Assigned only after a successful fetch. refreshUI and the menu click handler check
     * isInitialized before reading it.
     */
    lateinit var mData: IntentListBean
    /**
     * The adapter wraps the same list instance that initMenu clears and refills.
     */
    private val mCarMenuAdapter: CarMenuAdapter by lazy {
        CarMenuAdapter(mMenuList)
    }
    private val mMenuList: ArrayList<Menu> by lazy {
        ArrayList<Menu>()
    }

    /**
     * Replaced by a new dialog on every initMenu call, so a refresh rebuilds it.
     */
    private lateinit var mMenuDialog: AlertDialog
    lateinit var bar: DefaultNavigationBar

    override fun initView() {
        getData()
    }

    internal fun getData() {

        LoadUtils.show(this)
        // Either id may be null when the route does not pass it.
        ApiFactory.getCrmApi().getIntentionById(intentionId, intentionHistoryId)
            .compose(bindToLifecycle())
            .compose(Composers.handleError())
            .subscribe({ bean ->
                LoadUtils.hidden()
                mData = bean
                empty.visibility = View.GONE
                refreshUI()

            }, { throwable ->
                LoadUtils.hidden()
                // On failure the empty view is shown, and tapping it retries the whole fetch. A
                // later success hides it again at the success branch.
                empty.visibility = View.VISIBLE
                empty.setOnClickListener { getData() }
            })
    }


    private fun refreshUI() {
        // refreshUI is only called after mData is assigned, so this guard always passes there.
        if (::mData.isInitialized) {
            UIHelper2.apply {
                // A null or empty name is shown as "无姓名".
                customerName.setAccessibleWithSubColor(title = "客户名称", subTitle = if (mData?.customerName.isNullOrEmpty()) "无姓名" else mData?.customerName, ic_arrow_enable = false)
                customerPhone.setAccessibleWithSubColor(title = "客户电话", subTitle = mData?.customerMobile,
                    ic_drawableRight = R.drawable.ic_intent_phone,onLeftSubClick = {
                        if (!mData.customerMobile.isNullOrBlank()) {
                            Utils.callPhone(this@IntentionDetailsActivity, mData.customerMobile)
                        }
                    })
                customerCity.setAccessibleWithSubColor(title = "归属地区", subTitle = mData?.cityName ?: "--", ic_arrow_enable = false)
                customerFrom.setAccessibleWithSubColor(title = "商机来源", subTitle = mData?.channelName, ic_arrow_enable = false)
                // A missing allocateTime falls back to 0L, so the row shows the epoch date.
                customerGetTime.setAccessibleWithSubColor(title = "获取时间", subTitle = DateUtils.date2AllStr(Date(mData?.allocateTime ?: 0L)), ic_arrow_enable = false)
                customerState.setAccessibleWithSubColor(title = "商机状态", subTitle = mData?.getStateStr(), ic_arrow_enable = false)
                allocateUser.setAccessibleWithSubColor(title = "负责人", subTitle = if (mData?.userName.isNullOrEmpty()) "--" else mData?.userName, ic_arrow_enable = false)
                allocateCustomer.setAccessibleWithSubColor(title = "关联客户", subTitle = if (mData?.customerNameReal.isNullOrEmpty()) "--" else mData?.customerNameReal, ic_arrow_enable = false)
            }
            // A transformMark of -1 reveals the filter-reason block and its text. Any other value
            // hides it.
            if (mData?.transformMark == -1) {
                filterReason.visibility = View.VISIBLE
                filterRemark.text = mData?.filterReason
            } else  filterReason.visibility = View.GONE

            // The car card is hidden when carSaleName is null or empty, but the text is still
            // assigned.
            if (mData?.carSaleName.isNullOrEmpty()) {
                llIntentCarInfo.visibility = View.GONE
            } else llIntentCarInfo.visibility = View.VISIBLE
            tvCarSaleName.text = mData?.carSaleName



            GlideApp.with(this)
                .load(App.instance.getImageUrl(mData?.carImageUrl))
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .centerCrop().into(ivCarImage)

            // A null or zero price shows "面议". Otherwise, for example, 12.5 becomes "¥12.5万", with
            // the "万" part styled at 12dp in main_orange.
            if (isNullOrZero(mData?.carRetailPrice)) {
                tvCarPrice.text = "面议"
            } else {
                tvCarPrice.text = "¥${mData?.carRetailPrice}万"
                StringUtil.instance?.setTextSizeSpan(tvCarPrice, "万", Utils.dip2px(applicationContext, 12), getCompatColor(R.color.main_orange))
            }
            remark_edit.setText(mData?.intentionRemark)

            // Opens the car sale detail page for the lead's carId.
            carInfoLayout.setOnClickListener {
                ARouter.getInstance().build("/app/car/sale/detail")
                    .withString("carId", mData?.carId)
                    .navigation()
            }
        }

        // Runs after binding so that the menu reflects the transformMark just loaded.
        initMenu()

    }


    override fun initTitle() {
        val l = DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setMiddleText("商机详情")
            .setLeftClick { onBackPressed() }
        // The menu icon is added only for the two intent types.
        if (chooseType != TYPE_OPEN_CUSTOMER && chooseType != TYPE_ALL_CUSTOMER)
            l.setRightIcon(R.drawable.ic_menu)

        bar = l
            .setRightClick {
                // Taps do nothing while the list is empty or before initMenu has created the
                // dialog.
                if (mMenuList.isEmpty()) return@setRightClick
                if (::mMenuDialog.isInitialized) mMenuDialog.show()
            }
            .create()
    }

    private fun initMenu() {

        // The parent is passed only for layout params. The view is not attached, because the
        // dialog owns it.
        val mMenuView = layoutInflater.inflate(R.layout.menu_car_detail, nsv.parent as ViewGroup, false)
        val mMenuRecyclerView = mMenuView.findViewById<RecyclerView>(R.id.menuRecyclerView)
        mMenuDialog = AlertDialog.Builder(this@IntentionDetailsActivity)
            .setContentView(mMenuView)
            .fromBottom(true)
            .setOnClickListener(R.id.dialog_car_cancel, View.OnClickListener {
                mMenuDialog.dismiss()
            })
            .fullWidth()
            .create()
        // Three menu items per row.
        mMenuRecyclerView.layoutManager = GridLayoutManager(this@IntentionDetailsActivity, 3)
        mMenuRecyclerView.adapter = mCarMenuAdapter
        mCarMenuAdapter.setOnItemClickListener { _, _, position ->

            if (::mData.isInitialized.not()) return@setOnItemClickListener run { mMenuDialog.dismiss() }
            // Items are told apart by their title string resource id.
            when (mMenuList[position].title) {

                R.string.text_intent_filter //过滤
                -> {
                    ARouter.getInstance().build("/app/intention/intentFilter")
                        .withString("intentionId", mData?.intentionId ?: "")
                        .navigation()
                }
                R.string.text_intent_transform//转为客户
                -> {
                    if (::mData.isInitialized) {
                        // Transform opens the add-customer screen in TYPE_TRANSFORM mode. It
                        // passes the mobile, the name and the whole bean, with null strings sent
                        // as "".
                        ARouter.getInstance().build("/app/intention/crmAddCustomer")
                            .withInt("type", CRMAddCustomerActivity.TYPE_TRANSFORM)
                            .withString("mobiles", mData?.customerMobile ?: "")
                            .withString("customerName", mData?.customerName ?: "")
                            .withObject("intentionListBean", mData)
                            .navigation()
                    }
                }
                // Allocate and re-allocate both open the same route with customerBaseId. Only the
                // menu label differs.
                R.string.text_intent_allocate//分配
                -> {
                    ARouter.getInstance().build("/app/intention/intentAllocate")
                        .withString("customerBaseId", mData?.customerBaseId ?: "")
                        .navigation()
                }
                R.string.text_intent_re_allocate//重新分配
                -> {
                    ARouter.getInstance().build("/app/intention/intentAllocate")
                        .withString("customerBaseId", mData?.customerBaseId ?: "")
                        .navigation()
                }

            }
            // Every handled or unhandled item closes the dialog afterwards.
            mMenuDialog.dismiss()
        }
        // Cleared first so that repeated refreshes do not duplicate items.
        mMenuList.clear()
        // TYPE_ALL_INTENT with mark 0 gives allocate and filter, and mark 1 gives re-allocate.
        // TYPE_MY_INTENT with mark 1 gives transform and filter. Every other combination leaves
        // the list empty.
        if (chooseType == TYPE_ALL_INTENT) {
            if (mData?.transformMark == 0) {
                mMenuList.add(Menu(R.string.text_intent_allocate, R.drawable.ic_allocation_intent))
                mMenuList.add(Menu(R.string.text_intent_filter, R.drawable.ic_filter_intent))

            } else if (mData?.transformMark == 1) {
                mMenuList.add(Menu(R.string.text_intent_re_allocate, R.drawable.ic_re_allocate_intent))

            }
        } else if (chooseType == TYPE_MY_INTENT) {
            //允许转化为客户
            if (mData?.transformMark != null && mData?.transformMark == 1) {
                mMenuList.add(Menu(R.string.text_intent_transform, R.drawable.ic_transform_intent))
                mMenuList.add(Menu(R.string.text_intent_filter, R.drawable.ic_filter_intent))
            }
        }

        // Skipped if the title bar has not been created yet. Otherwise the icon gets false for an
        // empty list and true for a non-empty one.
        if (::bar.isInitialized)
            if (mMenuList.isEmpty())
                bar.setGone(R.id.right_img, false)
            else bar.setGone(R.id.right_img, true)

        // Hands the adapter the same list it already holds, so it refreshes its rows.
        mCarMenuAdapter.setNewData(mMenuList)
    }

    /**
     * The screen closes instead of reloading when this bus event arrives.
     */
    @Receive("refreshNewIntentionList")
    fun onReceiveRefreshBus() {
        finish()
    }

    override fun getLayoutRes(): Int = R.layout.activity_intention_details
    /**
     * Returns true so that the activity can take part in bus events such as the refresh event
     * above.
     */
    override fun useBus(): Boolean = true
}
