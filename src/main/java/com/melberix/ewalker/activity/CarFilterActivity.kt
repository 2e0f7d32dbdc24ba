/*
 * Lets the user edit a car search filter held in one CarStateBus, which ARouter injects. The
 * body-type grid, the three range bars, the colour and emission buttons and the shop chooser each
 * write their choice into that shared object and refresh a summary label. Body types load
 * asynchronously, and the type matching the incoming carTypeId is pre-selected. Confirm emits the
 * bus on the Apollo "filter" topic. Cancel clears most of its fields and emits it on
 * "car_filter_reset". A shop picked on the shop list screen comes back through the "shop"
 * receiver.
 */
package com.melberix.ewalker.activity

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarType
import com.melberix.ewalker.bean.Shop
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.widget.FullyGridLayoutManager
import com.gg.widget.LoadUtils
import com.gg.widget.RangeBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_filter.*
import kotlin.jvm.JvmField

@Route(path = "/app/car/filter")
class CarFilterActivity : BaseActivity(), View.OnClickListener {

    private val greyColor: Int by lazy { ContextCompat.getColor(this, R.color.text_grey) }
    private val blackColor: Int by lazy { ContextCompat.getColor(this, R.color.text_black) }
    @JvmField
    @Autowired(name = "carState")
    var mBus: CarStateBus = CarStateBus()
    /**
     * Gates both the warehouse-age section and the shop chooser in initTitle.
     */
    @JvmField
    @Autowired(name = "isShow")
    var mIsShowWarehouseAge = false
    private val mileageArray: Array<String> by lazy { resources.getStringArray(R.array.mileage_array) }
    private val carAge: Array<String> by lazy { resources.getStringArray(R.array.car_age_array) }
    private val warehouseAge: Array<String> by lazy { resources.getStringArray(R.array.warehouse_age_array) }
    /**
     * Adapter index of the highlighted body type, or -1 when none is selected; it must stay in
     * step with the CarType status flags so the click handler can clear the old highlight.
     */
    private var mBodyPosition = -1

    /**
     * Renders each body type as text, orange when its status flag marks it selected and black
     * otherwise.
     */
    private class BodyAdapter(data: List<CarType>) : BaseQuickAdapter<CarType, BaseViewHolder>(R.layout.item_string, data) {
        override fun convert(helper: BaseViewHolder, item: CarType) {
            helper.setText(R.id.text, item.carTypeName)
            if (item.status) {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.text_orange))
            } else {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.text_black))
            }
        }
    }

    override fun useBus(): Boolean {
        return true
    }

    override fun getLayoutRes(): Int {
        return R.layout.fragment_filter
    }

    override fun initArguments() {

    }

    override fun initTitle() {
        KLog.w("shop", App.instance.user?.shopId == null)
        // The shop chooser needs both conditions: the logged-in user has no shopId and the
        // warehouse-age flag is set.
        findViewById<View>(R.id.choose_shop).visibility = if (App.instance.user?.shopId == null && mIsShowWarehouseAge) View.VISIBLE else View.GONE
        findViewById<LinearLayout>(R.id.warehouse_age_view).visibility = if (!mIsShowWarehouseAge) View.GONE else View.VISIBLE
    }

    private val mBodyAdapter: BodyAdapter by lazy { BodyAdapter(arrayListOf()) }

    override fun initView() {
        // Three-column grid; nested scrolling is turned off so the grid scrolls with the rest of
        // the page instead of on its own.
        body_recyclerView.layoutManager = FullyGridLayoutManager(this, 3)
        body_recyclerView.adapter = mBodyAdapter
        body_recyclerView.isNestedScrollingEnabled = false
        LoadUtils.show(this)
        // On failure only the loader is hidden, so the grid stays empty and body_text keeps its
        // layout text.
        ApiFactory.erpApi.bodyType()
                .compose(Composers.handleError())
                .subscribe({
                    LoadUtils.hidden()
                    // CarType ids are strings, so the stored Int id is compared as a string; if
                    // several entries matched, the last one would win mBodyPosition.
                    it.forEachIndexed { index, type ->
                        if (type.carTypeId == mBus.carTypeId?.toString()) {
                            type.status = true
                            body_text.text = type.carTypeName
                            mBodyPosition = index
                        }
                    }
                    mBodyAdapter.setNewData(it)
                }, { LoadUtils.hidden() })
        // A range is restored only when both stored indexes exist; the elvis fallbacks are needed
        // only because mutable properties cannot be smart-cast after the null check.
        if (mBus.fromMileageIndex != null && mBus.toMileageIndex != null) {
            mileage_choose.setRange(mBus.fromMileageIndex ?: 0, mBus.toMileageIndex
                    ?: 5)
            setMileage(mBus.fromMileageIndex ?: 0, mBus.toMileageIndex ?: 5)
        }
        // The listeners are attached after the restore, so later drags overwrite both the values
        // and the indexes in mBus.
        mileage_choose.setOnRangeSelectedListener { start, end -> setMileage(start, end) }
        if (mBus.fromCarAgeIndex != null && mBus.toCarAgeIndex != null) {
            car_age_choose.setRange(mBus.fromCarAgeIndex ?: 0, mBus.toCarAgeIndex
                    ?: 7)
            setCarAge(mBus.fromCarAgeIndex ?: 0, mBus.toCarAgeIndex ?: 7)
        }
        car_age_choose.setOnRangeSelectedListener { start, end -> setCarAge(start, end) }
        if (mBus.fromCreateTimeIndex != null && mBus.toCreateTimeIndex != null) {
            warehouse_age_choose.setRange(mBus.fromCreateTimeIndex ?: 0, mBus.toCreateTimeIndex
                    ?: 6)
            setWareHouseAge(mBus.fromCreateTimeIndex ?: 0, mBus.toCreateTimeIndex ?: 6)
        }
        warehouse_age_choose.setOnRangeSelectedListener { start, end -> setWareHouseAge(start, end) }
        // Toggle logic: tapping the selected item clears it, and tapping another moves the
        // highlight. E.g. with item 2 selected, tapping 2 gives none and "不限", while tapping 4
        // selects 4 and sets carTypeId from its id, or null if that id is not numeric.
        mBodyAdapter.setOnItemClickListener { _, _, position ->
            if (mBodyPosition != -1) mBodyAdapter.data[mBodyPosition].status = false
            if (mBodyPosition == position) {
                mBodyAdapter.data[position].status = false
                mBus.carTypeId = null
                body_text.text = "不限"
                mBodyPosition = -1
            } else {
                mBodyAdapter.data[position].status = true
                mBus.carTypeId = mBodyAdapter.data[position].carTypeId?.toIntOrNull()
                body_text.text = mBodyAdapter.data[position].carTypeName
                mBodyPosition = position
            }
            mBodyAdapter.notifyDataSetChanged()
        }
        setColorClick()
        left_view.setOnClickListener(this)
        cancel.setOnClickListener(this)
        confirm.setOnClickListener(this)
        setEnvironClick()
        setShop()
        if (mBus.environ == null) {
            environ_text.text = "不限"
        } else {
            environ_text.text = mBus.environ
        }
    }

    /**
     * The range ends are open at the edges: index 0 means no lower bound and the last index means
     * no upper bound. E.g. with seven entries, (0,6) shows the last entry and clears both bounds,
     * (2,6) sets only the lower bound and (0,3) only the upper. Any entry that gets parsed must be
     * numeric, or toInt throws.
     */
    private fun setWareHouseAge(start: Int, end: Int) {
        if (end == warehouseAge.size - 1 && start == 0) {
            warehouse_age.text = warehouseAge[end]
            mBus.fromCreateTime = null
            mBus.toCreateTime = null
        } else if (end == warehouseAge.size - 1 && start != 0) {
            warehouse_age.text = "${warehouseAge[start]}天以上"
            mBus.fromCreateTime = warehouseAge[start].toInt()
            mBus.toCreateTime = null
        } else if (end != warehouseAge.size - 1 && start != 0) {
            warehouse_age.text = "${warehouseAge[start]}~${warehouseAge[end]}天"
            mBus.fromCreateTime = warehouseAge[start].toInt()
            mBus.toCreateTime = warehouseAge[end].toInt()
        } else if (end != warehouseAge.size - 1 && start == 0) {
            warehouse_age.text = "${warehouseAge[end]}天以内"
            mBus.fromCreateTime = null
            mBus.toCreateTime = warehouseAge[end].toInt()
        }
        // The raw indexes are stored as well, so reopening the screen can restore the bar position
        // in initView.
        mBus.fromCreateTimeIndex = start
        mBus.toCreateTimeIndex = end
    }

    /**
     * Same open-ended mapping as setWareHouseAge, applied to car age in years.
     */
    private fun setCarAge(start: Int, end: Int) {
        if (end == carAge.size - 1 && start == 0) {
            car_age.text = carAge[end]
            mBus.fromCarAge = null
            mBus.toCarAge = null
        } else if (end == carAge.size - 1 && start != 0) {
            car_age.text = "${carAge[start]}年以上"
            mBus.fromCarAge = carAge[start].toInt()
            mBus.toCarAge = null
        } else if (end != carAge.size - 1 && start != 0) {
            car_age.text = "${carAge[start]}~${carAge[end]}年"
            mBus.fromCarAge = carAge[start].toInt()
            mBus.toCarAge = carAge[end].toInt()
        } else if (end != carAge.size - 1 && start == 0) {
            car_age.text = "${carAge[end]}年以内"
            mBus.fromCarAge = null
            mBus.toCarAge = carAge[end].toInt()
        }
        mBus.fromCarAgeIndex = start
        mBus.toCarAgeIndex = end
    }

    /**
     * Same open-ended mapping, applied to mileage in units of ten thousand kilometres.
     */
    private fun setMileage(start: Int, end: Int) {
        if (end == mileageArray.size - 1 && start == 0) {
            mileage.text = mileageArray[end]
            mBus.fromMileage = null
            mBus.toMileage = null
        } else if (end == mileageArray.size - 1 && start != 0) {
            mileage.text = "${mileageArray[start]}万公里以上"
            mBus.fromMileage = mileageArray[start].toInt()
            mBus.toMileage = null
        } else if (end != mileageArray.size - 1 && start != 0) {
            mileage.text = "${mileageArray[start]}~${mileageArray[end]}万公里"
            mBus.fromMileage = mileageArray[start].toInt()
            mBus.toMileage = mileageArray[end].toInt()
        } else if (end != mileageArray.size - 1 && start == 0) {
            mileage.text = "${mileageArray[end]}万公里以内"
            mBus.fromMileage = null
            mBus.toMileage = mileageArray[end].toInt()
        }
        mBus.fromMileageIndex = start
        mBus.toMileageIndex = end
    }

    /**
     * The subtext shows the chosen shop name in black, or the placeholder in grey when none is
     * set; this activity is the click listener, so taps reach onClick under choose_shop.
     */
    private fun setShop() {
        UIHelper.setSubTextWithSubColor(choose_shop, text = "选择车商", subtext = mBus.shopName
                ?: "选择车商", subtextColor = if (mBus.shopName == null) greyColor else blackColor, onClickListener = this)
    }

    override fun initData() {

    }

    /**
     * Binds the ten emission-standard buttons, each to the label string it writes into
     * mBus.environ.
     */
    private fun setEnvironClick() {
        setEnvironClick(environ_type1, "国I")
        setEnvironClick(environ_type2, "国II")
        setEnvironClick(environ_type3, "国III")
        setEnvironClick(environ_type4, "国IV")
        setEnvironClick(environ_type5, "国V")
        setEnvironClick(environ_type6, "欧I")
        setEnvironClick(environ_type7, "欧II")
        setEnvironClick(environ_type8, "欧III")
        setEnvironClick(environ_type9, "欧IV")
        setEnvironClick(environ_type10, "欧V")
    }

    /**
     * Unlike colours, a second tap does not deselect. Every button is reset to black first, so
     * only the tapped one is orange.
     */
    private fun setEnvironClick(view: TextView, environ: String) {
        view.setOnClickListener {
            hideEnviron()
            setEnvironColor(view, R.color.text_orange)
            environ_text.text = environ
            mBus.environ = environ
        }
    }

    private fun hideEnviron() {
        setEnvironColor(environ_type1, R.color.text_black)
        setEnvironColor(environ_type2, R.color.text_black)
        setEnvironColor(environ_type3, R.color.text_black)
        setEnvironColor(environ_type4, R.color.text_black)
        setEnvironColor(environ_type5, R.color.text_black)
        setEnvironColor(environ_type6, R.color.text_black)
        setEnvironColor(environ_type7, R.color.text_black)
        setEnvironColor(environ_type8, R.color.text_black)
        setEnvironColor(environ_type9, R.color.text_black)
        setEnvironColor(environ_type10, R.color.text_black)
    }

    /**
     * Resolves a colour resource id to a colour int before applying it.
     */
    private fun setEnvironColor(view: TextView, color: Int) {
        view.setTextColor(ContextCompat.getColor(this, color))
    }

    /**
     * The label shows any restored colour, but the colour views themselves are not restyled here.
     */
    private fun setColorClick() {
        color_text.text = mBus.carOutColor ?: "不限"
        setColor(color_black, resources.getString(R.string.black))
        setColor(color_white, resources.getString(R.string.white))
        setColor(color_sliver_gray, resources.getString(R.string.sliver_gray))
        setColor(color_grey, resources.getString(R.string.grey))
        setColor(color_red, resources.getString(R.string.red))
        setColor(color_blue, resources.getString(R.string.blue))
        setColor(color_green, resources.getString(R.string.green))
        setColor(color_yellow, resources.getString(R.string.yellow))
        setColor(color_champagne, resources.getString(R.string.champagne))
        setColor(color_orange, resources.getString(R.string.orange))
        setColor(color_brown, resources.getString(R.string.brown))
        setColor(color_purple, resources.getString(R.string.purple))
        setColor(color_other, resources.getString(R.string.other))
    }

    /**
     * Tapping the current colour clears it back to "不限"; any other tap replaces the selection.
     */
    private fun setColor(view: View, color: String) {
        view.setOnClickListener {
            if (mBus.carOutColor == color) {
                mBus.carOutColor = null
            } else {
                mBus.carOutColor = color
            }
            color_text.text = mBus.carOutColor ?: "不限"
        }
    }

    /**
     * Handles the back arrow, confirm, cancel and the shop chooser, which setShop registered with
     * this listener.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.left_view -> onBackPressed()
            R.id.confirm -> {
                // The emitted object is this same mutable mBus, not a copy.
                Apollo.emit("filter", mBus)
                finish()
            }
            R.id.cancel -> {
                // carOrderState is only logged; the reset below leaves it as it is.
                KLog.w("order filter", mBus.carOrderState)
                // Both the values and the saved bar indexes are cleared, so a later reopen shows
                // every range unrestricted.
                mBus.apply {
                    // The shop filter is only cleared for users not bound to a shop
                    if (App.instance.user?.shopId == null) {
                        shopId = null
                        shopName = null
                    }
                    fromMileage = null
                    toMileage = null
                    fromCarAge = null
                    toCarAge = null
                    carOutColor = null
                    carTypeId = null
                    environ = null
                    fromCreateTime = null
                    toCreateTime = null
                    fromCreateTimeIndex = null
                    toCreateTimeIndex = null
                    fromCarAgeIndex = null
                    toCarAgeIndex = null
                    fromMileageIndex = null
                    toMileageIndex = null
                }
                // Reset goes out on its own topic, separate from "filter", before the screen
                // closes.
                Apollo.emit("car_filter_reset", mBus)
                finish()
            }
            R.id.choose_shop -> {
                // Opens the full shop list with the current shopId so it can mark the selection;
                // the chosen shop comes back through getShop.
                ARouter
                        .getInstance()
                        .build("/app/shopList")
                        .withBoolean("isAll", true)
                        .withString("shopId", mBus.shopId)
                        .navigation()
            }
        }
    }

    /**
     * Stores the picked shop's id and name in mBus, then redraws the chooser so the name appears
     * in black.
     */
    @Receive("shop")
    fun getShop(shop: Shop) {
        mBus.shopId = shop.shopId
        mBus.shopName = shop.shopName
        setShop()
    }
}
