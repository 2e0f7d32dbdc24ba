/*
 * Shows a customer's detail screen: a header with phone, budget, channel, city, level and remark,
 * above a list of intended car models fetched from the CRM API by the shop id passed in the route.
 * A bottom dialog holds a three-column grid menu whose entries depend on followState. Tapping an
 * entry routes to another screen with the shop id and related ids, then closes the dialog. The
 * loaded result is kept in model, and later taps (call, follow) read it. An "editorDone" event
 * reruns the load so the header and list refresh.
 */
package com.melberix.ewalker.activity.crm

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarMenuAdapter
import com.melberix.ewalker.adapter.IntentionCarAdapter
import com.melberix.ewalker.bean.IntentionCarModel
import com.melberix.ewalker.bean.Menu
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.widget.LoadUtils
import com.gg.widget.dialog.AlertDialog
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog

import com.tbruyelle.rxpermissions2.RxPermissions

import kotlin.jvm.JvmField

@Route(path = "/app/intention/detail")
class CustomerDetailActivity : BaseActivity(), View.OnClickListener {


    /**
     * Filled from the intent extra of the same name by the Autowired injector; used as the
     * navigation bar's middle text.
     */
    @Autowired(name = "customerName")
    @JvmField
    var customerNameStr = ""

    /**
     * Shop id used both as the key for the CRM fetch and as an extra passed to every menu
     * destination.
     */
    @Autowired(name = "customerShopId")
    @JvmField
    var customerShopIdStr = ""

    /**
     * Selects the menu entries in prepareMenuData: 0 gives two entries, 30/40/50 give three, any
     * other value gives all four.
     */
    @Autowired(name = "followState")
    @JvmField
    var followState = 0

    @Autowired(name = "customer_id")
    @JvmField
    var customerId = ""

    @Autowired(name = "isShow")
    @JvmField
    var isShow = true

    private val adapter: IntentionCarAdapter by lazy { IntentionCarAdapter() }

    private lateinit var mMenuDialog: AlertDialog

    /**
     * Holds the last successful load and starts empty until then; the remark formatter, the phone
     * button and the follow menu entry read it.
     */
    var model = IntentionCarModel()

    /**
     * Replaced wholesale by prepareMenuData; addListener indexes it by the clicked position, so it
     * must match what the menu adapter shows.
     */
    private var mMenuList: ArrayList<Menu> = arrayListOf()

    /**
     * The adapter captures whatever list mMenuList refers to on first access, which may be an
     * earlier list than the one prepareMenuData later assigns.
     */
    private val mCarMenuAdapter: CarMenuAdapter by lazy {
        CarMenuAdapter(mMenuList)
    }

    override fun initArguments() {
        prepareMenuData()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun initData() {
        loadData()
    }

    override fun initView() {
        initAdapter()
        initMenuView()
    }

    override fun initTitle() {
        val bar = DefaultNavigationBar.Builder(this).setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener {
                    onBackPressed()
                }
                .setMiddleText(customerNameStr)
                .setRightIcon(R.drawable.ic_menu).setRightClickListener {
                    // Pushes the current mMenuList into the adapter before showing, so the menu
                    // reflects the list built from followState even if the adapter was created
                    // earlier.
                    mCarMenuAdapter.setNewData(mMenuList)
                    mMenuDialog.show()
                }
                .create()
        bar.setGone(R.id.right_view, isShow)
    }


    /**
     * Fills the header views from the loaded data. The phone icon asks for CALL_PHONE at tap time
     * and dials model.customerPhone only if permission is granted; a denial does nothing.
     */
    @SuppressLint("MissingPermission")
    private fun setHeaderData(data: IntentionCarModel) {
        findViewById<TextView>(R.id.phone_number).text = data.customerPhone
        // Budget reads as "min - max万", e.g. min 10 and max 20 give "10 - 20万".
        findViewById<TextView>(R.id.budgetTextView).text = data.customerBudgetMin + " - " + data.customerBudgetMax + "万"
        findViewById<TextView>(R.id.channelTextView).text = data.channelName
        findViewById<TextView>(R.id.cityTextView).text = data.provinceName + " " + data.cityName
        findViewById<TextView>(R.id.levelTextView).text = data.levelTxt
        findViewById<TextView>(R.id.remarkTextView).text = formatRemarkString()
        findViewById<ImageView>(R.id.phone_img).setOnClickListener {
            val rxPermissions = RxPermissions(this)
            rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe { it ->
                if (it) {
                    startActivity(Intent(Intent.ACTION_CALL, Uri.parse("tel:" + model.customerPhone)))
                }
            }
        }
    }

    /**
     * The prefix "备注: " is four characters, so grey covers indices 0..3 ("备注:"), the space at 3
     * stays unstyled, and black covers the remark from 4 on. For remark "OK" the string has length
     * 6 and black spans 4..6. With an empty remark the length is exactly 4 and the black span is
     * skipped.
     */
    private fun formatRemarkString() : SpannableString {
        val remarkStr = "备注: " + model.remark
        val spanStr = SpannableString(remarkStr)
        val spanStyleGrey = ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_grey))
        val spanStyleBlack = ForegroundColorSpan(ContextCompat.getColor(this, R.color.text_black))

        spanStr.setSpan(spanStyleGrey, 0, 3, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        if (remarkStr.length > 4) {
            spanStr.setSpan(spanStyleBlack, 4, remarkStr.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
        }
        KLog.w("remark", spanStr.toString())

        return spanStr
    }

    /**
     * Gives the list a vertical layout with a grey divider. It then inflates the header against
     * the list's parent for layout params without attaching it, and registers it as the adapter
     * header above the car models.
     */
    private fun initAdapter() {
        /*
        * recyclerView 设置
        * */
        findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@CustomerDetailActivity)
            addItemDecoration(DividerItemDecoration(this@CustomerDetailActivity, LinearLayoutManager.VERTICAL).apply {
                // The !! throws if the divider drawable cannot be resolved.
                setDrawable(ContextCompat.getDrawable(this@CustomerDetailActivity, R.drawable.divider_ll_grey_h)!!)
            })
        }

        val inflater: LayoutInflater = LayoutInflater.from(this)
        val headerView: View = inflater.inflate(R.layout.item_customer_detail_header, findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup, false)

        adapter.addHeaderView(headerView)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
    }

    /**
     * Shows the loader and fetches by customerShopIdStr. On success it stores the result in model
     * before setHeaderData, because the remark and phone handlers read model rather than the
     * argument. Both paths hide the loader.
     */
    private fun loadData() {
        LoadUtils.show(this)
        ApiFactory.crmApi.getCustomerModelList(customerShopIdStr)
                .compose(Composers.handleError())
                .subscribe({ it ->
                    model = it
                    setHeaderData(it)
                    adapter.setNewData(it.modelList)
                    LoadUtils.hidden()
                }, {
                    adapter.loadMoreFail()
                    LoadUtils.hidden()
                })
    }


    /**
     * The menu layout is inflated with the list as parent only for layout params. The dialog
     * slides from the bottom at full width, and its cancel button is routed to onClick.
     */
    private fun initMenuView() {
        // 弹出窗的菜单
        val mMenuView =
                layoutInflater.inflate(
                        R.layout.menu_car_detail,
                        findViewById<RecyclerView>(R.id.recyclerView),
                        false
                )
        val mMenuRecyclerView = mMenuView.findViewById<RecyclerView>(R.id.menuRecyclerView)
        mMenuDialog =
                AlertDialog.Builder(this)
                        .setContentView(mMenuView)
                        .fromBottom(true)
                        .setOnClickListener(R.id.dialog_car_cancel, this)
                        .fullWidth()
                        .create()
        mMenuRecyclerView.layoutManager = GridLayoutManager(this, 3)
        mMenuRecyclerView.adapter = mCarMenuAdapter
        addListener()
    }

    /**
     * Dispatches on the entry's title resource rather than its position, so the differing list
     * orders per followState still reach the right route. Follow sends model.intentionId from the
     * last load; editing also sends customer_id with isEditorCustomer true. The dialog closes
     * after any tap.
     */
    private fun addListener() {
        mCarMenuAdapter.setOnItemClickListener { _, _, position ->
            when (mMenuList[position].title) {
                R.string.add_intention -> {
                    ARouter.getInstance().build("/app/intention/addIntention")
                            .withString("customerShopId", customerShopIdStr)
                            .navigation()
                }
                R.string.editor_customer -> {
                    ARouter.getInstance()
                            .build("/app/intention/editorCustomer")
                            .withBoolean("isEditorCustomer", true)
                            .withString("customerShopId", customerShopIdStr)
                            .withString("customer_id", customerId)
                            .navigation()
                }
                R.string.follow -> {
                    ARouter.getInstance().build("/app/intention/followChoose")
                            .withString("intentionId", model.intentionId)
                            .withString("customerShopId", customerShopIdStr)
                            .navigation()
                }
                R.string.follow_history -> {
                    ARouter.getInstance().build("/app/intention/followHistory")
                            .withString("customerShopId", customerShopIdStr)
                            .navigation()
                }
            }
            mMenuDialog.dismiss()
        }
    }

    private fun prepareMenuData() {
        val editor = Menu(R.string.editor_customer, R.drawable.crm_editor_customer)
        val addIntention = Menu(R.string.add_intention, R.drawable.crm_add_intention)
        val follow = Menu(R.string.follow, R.drawable.crm_follow)
        val followHistory = Menu(R.string.follow_history, R.drawable.crm_follow_history)
        when (followState) {
            0 -> {
                mMenuList = arrayListOf(editor, addIntention)
            }
            // These states drop the follow entry but keep follow history.
            30, 40, 50 -> {
                // 没有跟进菜单
                mMenuList = arrayListOf(editor, addIntention, followHistory)
            }
            else -> { // 有跟进菜单
                mMenuList = arrayListOf(editor, addIntention, follow, followHistory)
            }
        }
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * On the "editorDone" event, reruns initData, which refetches the customer and replaces the
     * header and list contents.
     */
    @Receive("editorDone")
    fun reloadData() {
        println("......................")
        initData()
    }

    /**
     * Only the dialog's cancel button is handled; other ids fall through.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialog_car_cancel -> {
                mMenuDialog.dismiss()
            }
        }
    }

}
