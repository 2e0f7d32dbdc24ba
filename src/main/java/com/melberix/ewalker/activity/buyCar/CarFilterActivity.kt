/*
 * Screen where the user edits a car search filter held in a single CarStateBus, mBus, which
 * arrives through the launch intent and leaves on the Apollo bus. initView restores the range bars
 * and text labels from mBus. initRecyclerView wires option grids whose click handlers write
 * straight into mBus. initData fetches the color, body-type and environ option lists and marks the
 * entries mBus already names, so they render highlighted. The confirm action emits mBus under
 * "filter" and the reset action clears most of its fields and emits it under "car_filter_reset";
 * both then close the screen. The four mIsShow flags decide which optional sections are shown and
 * wired.
 */
package com.melberix.ewalker.activity.buyCar

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.GridColorAdapter
import com.melberix.ewalker.bean.BaseCarTypeOptions
import com.melberix.ewalker.bean.Shop
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.isNullOrZero
import com.gg.widget.FullyGridLayoutManager
import com.gg.widget.LoadUtils
import com.gg.widget.RangeBar
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog

/**
 * 车辆购买页面筛选
 */
class CarFilterActivity : BaseActivity(), View.OnClickListener {

    override fun getLayoutRes(): Int = R.layout.fragment_filter

    override fun useBus(): Boolean = true

    /**
     * Set by the generated injector from intent extras before the init methods read them; at
     * false, the matching section stays hidden.
     */
    @JvmField
    var mIsShowWarehouseAge: Boolean = false

    @JvmField
    var mIsShowCarBillState: Boolean = false

    @JvmField
    var mIsShowCarIsDetect: Boolean = false

    @JvmField
    var mIsShowCarGearbox: Boolean = false

    /**
     * Lazy because ContextCompat.getColor needs the activity as a context; the value is resolved
     * on first use by setShop.
     */
    private val greyColor by lazy {
        ContextCompat.getColor(this, R.color.text_gray)
    }

    private val blackColor by lazy {
        ContextCompat.getColor(this, R.color.text_black)
    }

    /**
     * Every control edits this one object in place. The injector may replace it with the parsed
     * "carState" extra, and the same instance is what gets emitted on confirm or reset.
     */
    @JvmField
    var mBus: CarStateBus = CarStateBus()

    /**
     * Label arrays for the three range bars. Index 0 acts as the open lower end and the last index
     * as the open upper end, and any entry used as a bound must parse with toInt, or a
     * NumberFormatException is thrown.
     */
    private val mileageArray: Array<String> by lazy {
        resources.getStringArray(R.array.mileage_array)
    }

    private val carAge: Array<String> by lazy {
        resources.getStringArray(R.array.car_age_array)
    }

    private val warehouseAge: Array<String> by lazy {
        resources.getStringArray(R.array.warehouse_age_array)
    }

    /**
     * These adapters serve plain string grids. The bill, check and gearbox adapters are bound to a
     * RecyclerView only when their section flag is true.
     */
    private val billStateAdapter by lazy { EnvironAdapter() }
    private val checkStateAdapter by lazy { EnvironAdapter() }
    private val speedChangeBoxAdapter by lazy { EnvironAdapter() }
    val colorAdapter by lazy { GridColorAdapter() }
    val environAdapter by lazy { EnvironAdapter() }
    /**
     * lastColorPos and mBodyPosition use -1 for no selection. Both are set by the click handlers
     * and also by initData when it finds a preselected item, so that a later click clears the
     * right row.
     */
    var lastColorPos = -1
    private var mBodyPosition = -1
    private val mBodyAdapter by lazy { BodyAdapter(emptyList()) }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText("筛选")
                .setRightText("确定")
                .setToRightText("重置")
                .setRightClick {
                    // Confirm emits the live mBus, with all edits made on this screen, before
                    // finishing.
                    Apollo.emit("filter", mBus)
                    finish()
                }
                .setToRightClick {
                    // Reset clears range bounds and their indices, color, environ, body type and
                    // the three string states in place. Shop fields are cleared only for users
                    // without a shopIdOfShopRole, and shopIsAlliance is not part of this reset.
                    mBus.apply {
                        if (App.instance.user?.shopIdOfShopRole.isNullOrBlank()) {
                            shopId = null
                            shopName = null
                        }
                        fromMileage = null
                        toMileage = null
                        fromCarAge = null
                        toCarAge = null
                        carOutColor = null
                        environ = null
                        fromCreateTime = null
                        toCreateTime = null
                        fromCreateTimeIndex = null
                        toCreateTimeIndex = null
                        fromCarAgeIndex = null
                        toCarAgeIndex = null
                        fromMileageIndex = null
                        toMileageIndex = null
                        carTypeId = null
                        carTypeName = null
                        checkState = null
                        speedChangeBox = null
                        carBillState = null
                    }
                    Apollo.emit("car_filter_reset", mBus)
                    KLog.d("++","发送重置请求 $mBus")
                    finish()
                }
                .create()
        // The shop picker and the alliance switch appear only when the user has no shop-role shop
        // id and the warehouse-age flag is on; in every other case both are hidden.
        if (App.instance.user?.shopIdOfShopRole.isNullOrBlank() && mIsShowWarehouseAge) {
            findViewById<View>(R.id.choose_shop).visibility = View.VISIBLE
            findViewById<View>(R.id.only_sale_unit_car).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.choose_shop).visibility = View.GONE
            findViewById<View>(R.id.only_sale_unit_car).visibility = View.GONE
        }
        findViewById<LinearLayout>(R.id.warehouse_age_view).run {
            visibility = when (mIsShowWarehouseAge) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
    }

    override fun initView() {
        initRecyclerView()
        // A range bar is restored only when both stored indices are non-null, and setMileage is
        // then called directly so the label and the from/to values match the restored positions.
        if (mBus.fromMileageIndex != null && mBus.toMileageIndex != null) {
            findViewById<RangeBar>(R.id.mileage_choose).setRange(mBus.fromMileageIndex
                    ?: 0, mBus.toMileageIndex ?: 5)
            setMileage(mBus.fromMileageIndex ?: 0, mBus.toMileageIndex ?: 5)
        }
        // Each later drag re-derives the bounds through setMileage; the same pattern follows for
        // car age and warehouse age.
        findViewById<RangeBar>(R.id.mileage_choose).setOnRangeSelectedListener { left, right ->
            setMileage(left, right)
        }
        if (mBus.fromCarAgeIndex != null && mBus.toCarAgeIndex != null) {
            findViewById<RangeBar>(R.id.car_age_choose).setRange(mBus.fromCarAgeIndex
                    ?: 0, mBus.toCarAgeIndex ?: 7)
            setCarAge(mBus.fromCarAgeIndex ?: 0, mBus.toCarAgeIndex ?: 7)
        }

        findViewById<RangeBar>(R.id.car_age_choose).setOnRangeSelectedListener { left, right ->
            setCarAge(left, right)
        }
        if (mBus.fromCreateTimeIndex != null && mBus.toCreateTimeIndex != null) {
            findViewById<RangeBar>(R.id.warehouse_age_choose).setRange(mBus.fromCreateTimeIndex
                    ?: 0, mBus.toCreateTimeIndex ?: 6)
            setWareHouseAge(mBus.fromCreateTimeIndex ?: 0, mBus.toCreateTimeIndex ?: 6)
        }

        findViewById<RangeBar>(R.id.warehouse_age_choose).setOnRangeSelectedListener { left, right ->
            setWareHouseAge(left, right)
        }
        // The environ, check, bill and gearbox labels fall back to placeholder text when mBus
        // holds null.
        setShop()
        //环保
        findViewById<TextView>(R.id.environ_text).text = mBus.environ ?: "不限"
        //检测状态
        findViewById<TextView>(R.id.checkState).text = mBus.checkState ?: "全部"
        // Selecting "全部" when nothing is stored makes that item highlight. Tapping "全部" stores the
        // literal string, not null.
        checkStateAdapter.setSelectedString(mBus.checkState ?: "全部")
        //开票状态
        findViewById<TextView>(R.id.billState).text = mBus.carBillState ?: "全部"
        billStateAdapter.setSelectedString(mBus.carBillState ?: "全部")
        //变速箱
        findViewById<TextView>(R.id.speedChangeBox).text = mBus.speedChangeBox ?: "全部"
        speedChangeBoxAdapter.setSelectedString(mBus.speedChangeBox ?: "全部")
        //仅显示可售为联盟车商
        setOnlySaleUnitCar()
    }

    private fun setOnlySaleUnitCar() {
        // The switch shows on only when shopIsAlliance equals 2. Each tap toggles between 2 and
        // null.
        UIHelper.setSwitch(findViewById(R.id.only_sale_unit_car), getString(R.string.text_only_sale_unit_car), (mBus.shopIsAlliance != null && mBus.shopIsAlliance == 2), View.OnClickListener {
            if (mBus.shopIsAlliance == null || mBus.shopIsAlliance != 2) {
                mBus.shopIsAlliance = 2
            } else {
                mBus.shopIsAlliance = null
            }
            // Calling itself again redraws the switch with the new state and binds a fresh
            // listener.
            setOnlySaleUnitCar()
        })

    }

    private fun initRecyclerView() {
        initEnviron()
        initColor()
        initBody()
        /**
         * 开票状态
         */
        if (mIsShowCarBillState) {
            // Each optional section is both made visible and wired only under its flag, so an
            // unflagged adapter is never bound to a view.
            findViewById<ConstraintLayout>(R.id.billStateContainer).visibility = View.VISIBLE
            initBillState()
        } else {
            findViewById<ConstraintLayout>(R.id.billStateContainer).visibility = View.GONE
        }
        /**
         * 车辆检测查询
         */
        if (mIsShowCarIsDetect) {
            findViewById<ConstraintLayout>(R.id.checkStateContainer).visibility = View.VISIBLE
            initCheckState()
        } else {
            findViewById<ConstraintLayout>(R.id.checkStateContainer).visibility = View.GONE
        }
        /**
         * 变速箱
         */
        if (mIsShowCarGearbox) {
            findViewById<ConstraintLayout>(R.id.speedChangeBoxContainer).visibility = View.VISIBLE
            initSpeedChangeBox()
        } else {
            findViewById<ConstraintLayout>(R.id.speedChangeBoxContainer).visibility = View.GONE
        }
    }

    private fun initBillState() {
        billStateAdapter.apply {

            // bindToRecyclerView comes before setNewData, so the adapter is attached when the
            // three fixed options arrive.
            bindToRecyclerView(findViewById(R.id.billStateRecyclerView))
            findViewById<RecyclerView>(R.id.billStateRecyclerView).layoutManager = GridLayoutManager(this@CarFilterActivity, 3)
            setNewData(arrayListOf("全部", "已开票", "未开票"))
            setOnItemClickListener { adapter, _, position ->
                var data = adapter.data[position]
                // The tapped option string is stored as-is, then the label, highlight and grid are
                // refreshed; tapping the selected item again keeps it selected.
                mBus.carBillState = data as String
                findViewById<TextView>(R.id.billState).text = mBus.carBillState
                billStateAdapter.setSelectedString(mBus.carBillState)
                billStateAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initCheckState() {
        checkStateAdapter.apply {
            bindToRecyclerView(findViewById(R.id.checkStateRecyclerView))
            findViewById<RecyclerView>(R.id.checkStateRecyclerView).layoutManager = GridLayoutManager(this@CarFilterActivity, 3)
            setNewData(arrayListOf("全部", "已检测", "未检测"))
            setOnItemClickListener { adapter, _, position ->
                val get = adapter.data[position]
                mBus.checkState = get as String
                findViewById<TextView>(R.id.checkState).text = mBus.checkState
                checkStateAdapter.setSelectedString(mBus.checkState)
                checkStateAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initSpeedChangeBox() {
        speedChangeBoxAdapter.apply {
            bindToRecyclerView(findViewById(R.id.speedChangeBoxRecyclerView))
            findViewById<RecyclerView>(R.id.speedChangeBoxRecyclerView).layoutManager = GridLayoutManager(this@CarFilterActivity, 3)
            setNewData(arrayListOf("全部", "手动", "自动"))
            setOnItemClickListener { adapter, _, position ->
                val get = adapter.data[position]
                mBus.speedChangeBox = get as String
                findViewById<TextView>(R.id.speedChangeBox).text = mBus.speedChangeBox
                speedChangeBoxAdapter.setSelectedString(mBus.speedChangeBox)
                speedChangeBoxAdapter.notifyDataSetChanged()
            }
        }
    }

    private fun initBody() {
        findViewById<RecyclerView>(R.id.body_recyclerView).layoutManager = FullyGridLayoutManager(this@CarFilterActivity, 3)
        findViewById<RecyclerView>(R.id.body_recyclerView).adapter = mBodyAdapter
        findViewById<RecyclerView>(R.id.body_recyclerView).isNestedScrollingEnabled = false
        // Single selection with toggle-off. For example, tapping 1 and then 3 clears row 1 and
        // marks row 3; tapping 3 again clears it and resets the filter to "不限".
        mBodyAdapter.setOnItemClickListener { _, _, position ->
            if (mBodyPosition != -1) {
                //清除上一次的选中状态
                mBodyAdapter.data[mBodyPosition].status = false
            }
            //取消选择
            if (mBodyPosition == position) {
                // Tapping the current row deselects it, so carTypeId and carTypeName are cleared
                // and mBodyPosition returns to -1.
                mBodyAdapter.data[position].status = false
                mBus.carTypeId = null
                mBus.carTypeName = null
                findViewById<TextView>(R.id.body_text).text = "不限"
                mBodyPosition = -1
            } else {
                // A new row copies its id and name into mBus; the previous row was already cleared
                // above.
                mBodyAdapter.data[position].status = true
                mBus.carTypeId = mBodyAdapter.data[position].carTypeId
                mBus.carTypeName = mBodyAdapter.data[position].carTypeName
                findViewById<TextView>(R.id.body_text).text = mBus.carTypeName
                mBodyPosition = position
            }
            mBodyAdapter.notifyDataSetChanged()
        }
    }

    private fun initColor() {
        findViewById<RecyclerView>(R.id.recyclerViewColor).adapter = colorAdapter
        findViewById<RecyclerView>(R.id.recyclerViewColor).layoutManager = GridLayoutManager(this@CarFilterActivity, 5)
        findViewById<RecyclerView>(R.id.recyclerViewColor).isNestedScrollingEnabled = false
        // Deselection is detected by comparing colorName with mBus.carOutColor, not by position,
        // so a color preselected by initData can be toggled off as well.
        colorAdapter.setOnItemClickListener { _, _, position ->
            if (mBus.carOutColor == colorAdapter.data[position].colorName) {
                //取消选择
                colorAdapter.data[position].state = false
                mBus.carOutColor = null
                findViewById<TextView>(R.id.color_text).text = "不限"
            } else {
                // Only the previously selected row is cleared before marking the new one, which
                // keeps at most one state flag true.
                if (lastColorPos != -1) {
                    colorAdapter.data[lastColorPos].state = false
                }
                mBus.carOutColor = colorAdapter.data[position].colorName
                findViewById<TextView>(R.id.color_text).text = mBus.carOutColor
                colorAdapter.data[position].state = true
                lastColorPos = position
            }
            colorAdapter.notifyDataSetChanged()
        }
    }

    private fun initEnviron() {
        findViewById<RecyclerView>(R.id.recyclerViewEnviron).adapter = environAdapter
        findViewById<RecyclerView>(R.id.recyclerViewEnviron).layoutManager = GridLayoutManager(this@CarFilterActivity, 3)
        findViewById<RecyclerView>(R.id.recyclerViewEnviron).isNestedScrollingEnabled = false
        // Toggles by string equality: tapping the stored value clears it to null, and any other
        // value replaces it. The grid highlight follows through setSelectedString.
        environAdapter.setOnItemClickListener { _, _, position ->
            if (mBus.environ == environAdapter.data[position]) {
                mBus.environ = null
            } else {
                mBus.environ = environAdapter.data[position]
            }
            findViewById<TextView>(R.id.environ_text).text = mBus.environ ?: "不限"
            environAdapter.setSelectedString(mBus.environ)
            environAdapter.notifyDataSetChanged()
        }
    }

    /**
     * 库龄天数对应库龄天数数组
     */
    private fun setWareHouseAge(left: Int, right: Int) {
        // The four branches cover each combination of left at 0 and right at the last index, so
        // exactly one runs. With seven entries, left 0 and right 6 means no bounds; left 2 and
        // right 6 sets only from from entry 2; left 2 and right 4 sets both; left 0 and right 4
        // sets only to.
        if (right == warehouseAge.size - 1 && left == 0) {
            findViewById<TextView>(R.id.warehouse_age).text = warehouseAge[right]
            mBus.fromCreateTime = null
            mBus.toCreateTime = null
        } else if (right == warehouseAge.size - 1 && left != 0) {
            findViewById<TextView>(R.id.warehouse_age).text = "${warehouseAge[left]}天以上"
            mBus.fromCreateTime = warehouseAge[left].toInt()
            mBus.toCreateTime = null
        } else if (right != warehouseAge.size - 1 && left != 0) {
            findViewById<TextView>(R.id.warehouse_age).text = "${warehouseAge[left]}~${warehouseAge[right]}天"
            mBus.fromCreateTime = warehouseAge[left].toInt()
            mBus.toCreateTime = warehouseAge[right].toInt()
        } else if (right != warehouseAge.size - 1 && left == 0) {
            findViewById<TextView>(R.id.warehouse_age).text = "${warehouseAge[right]}天以内"
            mBus.fromCreateTime = null
            mBus.toCreateTime = warehouseAge[right].toInt()
        }
        // The raw indices are kept next to the values so initView can put the range bar back where
        // it was on the next visit.
        mBus.fromCreateTimeIndex = left
        mBus.toCreateTimeIndex = right
    }

    private fun setCarAge(left: Int, right: Int) {
        // Same four-way split as setWareHouseAge, using the carAge array for fromCarAge and
        // toCarAge.
        if (right == carAge.size - 1 && left == 0) {
            findViewById<TextView>(R.id.car_age).text = carAge[right]
            mBus.fromCarAge = null
            mBus.toCarAge = null
        } else if (right == carAge.size - 1 && left != 0) {
            findViewById<TextView>(R.id.car_age).text = "${carAge[left]}年以上"
            mBus.fromCarAge = carAge[left].toInt()
            mBus.toCarAge = null
        } else if (right != carAge.size - 1 && left != 0) {
            findViewById<TextView>(R.id.car_age).text = "${carAge[left]}~${carAge[right]}年"
            mBus.fromCarAge = carAge[left].toInt()
            mBus.toCarAge = carAge[right].toInt()
        } else if (right != carAge.size - 1 && left == 0) {
            findViewById<TextView>(R.id.car_age).text = "${carAge[right]}年以内"
            mBus.fromCarAge = null
            mBus.toCarAge = carAge[right].toInt()
        }
        mBus.fromCarAgeIndex = left
        mBus.toCarAgeIndex = right
    }


    private fun setMileage(left: Int, right: Int) {

        // Same four-way split again, using mileageArray for fromMileage and toMileage.
        if (right == mileageArray.size - 1 && left == 0) {
            findViewById<TextView>(R.id.mileage).text = mileageArray[right]
            mBus.fromMileage = null
            mBus.toMileage = null
        } else if (right == mileageArray.size - 1 && left != 0) {
            findViewById<TextView>(R.id.mileage).text = "${mileageArray[left]}万公里以上"
            mBus.fromMileage = mileageArray[left].toInt()
            mBus.toMileage = null
        } else if (right != mileageArray.size - 1 && left != 0) {
            findViewById<TextView>(R.id.mileage).text = "${mileageArray[left]}~${mileageArray[right]}万公里"
            mBus.fromMileage = mileageArray[left].toInt()
            mBus.toMileage = mileageArray[right].toInt()
        } else if (right != mileageArray.size - 1 && left == 0) {
            findViewById<TextView>(R.id.mileage).text = "${mileageArray[right]}万公里以内"
            mBus.fromMileage = null
            mBus.toMileage = mileageArray[right].toInt()
        }
        mBus.fromMileageIndex = left
        mBus.toMileageIndex = right
    }

    private fun setShop() {
        // With no shop chosen, the row shows the placeholder "选择车商" in grey; otherwise it shows
        // the shop name in black.
        UIHelper.setSubTextWithSubColor(findViewById(R.id.choose_shop), 0, "选择车商",
                if (mBus.shopName == null) "选择车商" else mBus.shopName, if (mBus.shopName == null) greyColor else blackColor, this)

    }


    override fun initData() {
        LoadUtils.show(this)
        // Loads the option lists behind a loading indicator, which is hidden on both success and
        // error.
        ApiFactory.getErpApi().carBaseParam
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .map {
                    // Marks the stored color inside the fetched list before the adapter receives
                    // it, and records its index in lastColorPos so the next click clears the right
                    // row.
                    val carOutColor = mBus.carOutColor
                    val baseCarOutColorOptions = it.baseCarOutColorOptions
                    if (!carOutColor.isNullOrEmpty() && baseCarOutColorOptions != null) {
                        for (i in baseCarOutColorOptions.indices) {
                            if (baseCarOutColorOptions[i].colorName == mBus.carOutColor) {
                                baseCarOutColorOptions[i].state = true
                                findViewById<TextView>(R.id.color_text).text = mBus.carOutColor
                                lastColorPos = i
                                break//break跳出一层for循环，return跳出整个方法
                            }
                        }
                    }
                    // The body type is matched by carTypeId, and only when the id is not null or
                    // zero and a name is stored; the matched index goes to mBodyPosition.
                    if (!isNullOrZero(mBus.carTypeId)) {
                        val carType = mBus.carTypeName
                        val baseCarTypeOptions = it.baseCarTypeOptions
                        if (!carType.isNullOrEmpty() && baseCarTypeOptions != null) {
                            for (i in baseCarTypeOptions.indices) {
                                if (baseCarTypeOptions[i].carTypeId == mBus.carTypeId) {
                                    baseCarTypeOptions[i].status = true
                                    mBodyPosition = i
                                    break
                                }
                            }
                        }
                    }
                    val environ = mBus.environ
                    val baseCarEnvironOptions = it.baseCarEnvironOptions
                    if (!environ.isNullOrEmpty() && baseCarEnvironOptions != null) {
                        for (i in baseCarEnvironOptions.indices) {
                            if (baseCarEnvironOptions[i] == mBus.environ) {
                                break
                            }
                        }
                    }
                    it
                }.subscribe({
                    // Labels are reset from mBus with "不限" as the fallback, so they match the
                    // stored filter whether or not a match was found.
                    LoadUtils.hidden()
                    findViewById<TextView>(R.id.color_text).text = mBus.carOutColor
                            ?: "不限"
                    findViewById<TextView>(R.id.body_text).text = mBus.carTypeName
                            ?: "不限"
                    findViewById<TextView>(R.id.environ_text).text = mBus.environ ?: "不限"
                    // The environ selection is set before setNewData, so the first binding of the
                    // list already highlights the stored value.
                    environAdapter.setSelectedString(mBus.environ)
                    colorAdapter.setNewData(it.baseCarOutColorOptions)
                    mBodyAdapter.setNewData(it.baseCarTypeOptions)
                    environAdapter.setNewData(it.baseCarEnvironOptions)
                }, {
                    LoadUtils.hidden()
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.choose_shop -> {
                // Opens the shop list for every shop and passes the current shopId. The chosen
                // shop comes back through getShop.
                ARouter.getInstance().build("/app/shopList")
                        .withBoolean("isAll", true)
                        .withString("shopId", mBus.shopId
                                ?: "")
                        .navigation()
            }
        }
    }

    /**
     * Handles Apollo events tagged "shop" by copying the shop's id and name into mBus, then
     * redrawing the shop row.
     */
    @Receive("shop")
    fun getShop(shop: Shop) {
        mBus.shopId = shop.shopId
        mBus.shopName = shop.shopName
        setShop()
    }

    /**
     * Renders body-type options, drawing the text orange when the item's status flag is true and
     * black otherwise. The click handler in initBody keeps that flag in step with mBus.
     */
    private class BodyAdapter(data: List<BaseCarTypeOptions>) : BaseQuickAdapter<BaseCarTypeOptions, BaseViewHolder>(R.layout.item_string, data) {

        override fun convert(helper: BaseViewHolder, item: BaseCarTypeOptions) {
            helper.setText(R.id.text, item.carTypeName)
            if (item.status) {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.text_orange))
            } else {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.text_black))
            }
        }
    }

    /**
     * Shared by the environ, bill, check and gearbox grids. An item is drawn orange when it equals
     * chooseString.
     */
    class EnvironAdapter(var chooseString: String? = null) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_string, ArrayList()) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setText(R.id.text, item)
            if (item == chooseString) {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.text_orange))
            } else {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.text_black))
            }
        }

        /**
         * Only stores the value; callers follow with notifyDataSetChanged or setNewData so the
         * rows redraw.
         */
        fun setSelectedString(environ: String?) {
            chooseString = environ
        }
    }
}
