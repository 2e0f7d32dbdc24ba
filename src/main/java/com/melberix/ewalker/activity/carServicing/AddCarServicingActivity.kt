/*
 * Screen for adding or editing a car repair plan, laid out as one RecyclerView. A header holds the
 * settlement factory, the start and end dates, the photo vouchers and the plus/minus controls, and
 * each plan item is a row below it. initArguments copies the routed bean into param, photoList and
 * carServicingItemList, which initView and initRecyclerView then give to the adapters. Date picks,
 * and results sent back over the Apollo bus from the selection screens, write into param or the
 * adapter rows. doUpdate checks param, turns the rows into a JSON string, calls insertRepairPlan,
 * emits a refresh signal and finishes.
 */
package com.melberix.ewalker.activity.carServicing

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.PhotoAddDeleteAdapter
import com.melberix.ewalker.adapter.carServicing.CarServicingItemAdapter
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.carServicing.CarServicingFormItemBean
import com.melberix.ewalker.bean.carServicing.CarServicingRepairPlanBean
import com.melberix.ewalker.bean.carServicing.model.PlanItemModel
import com.melberix.ewalker.bean.carServicing.model.SimpleItemModel
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.DatePicker
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_recyclerview.*

import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.concurrent.TimeUnit

/**
 * 新增维修计划
 */

@Route(path = "/app/car/servicing/add")
class AddCarServicingActivity : BaseActivity() {

    /**
     * Injected by ARouter from the "carId" extra and copied into param by initArguments; checkData
     * rejects a blank value.
     */
    @JvmField
    @Autowired(name = "carId")
    var carId: String? = null

    /**
     * Only read in edit mode, where its repairPlan fields seed param and its repairInfoList seeds
     * the item rows.
     */
    @JvmField
    @Autowired(name = "data")
    var bean = CarServicingRepairPlanBean()

    /**
     * Any value other than MODE_ADD gives the edit title and toast and sends planId, but
     * initArguments copies the bean only when this equals MODE_UPDATE.
     */
    @JvmField
    @Autowired(name = "type")
    var mMode: Int? = MODE_ADD

    /**
     * Tells the shared mDayListener which date to write; showDatePicker sets it just before it
     * shows a picker.
     */
    private var mTimeType: Int? = 0

    /**
     * Gray marks a placeholder or blank value, and black marks a chosen one.
     */
    private val garyColor : Int by lazy { ContextCompat.getColor(this,R.color.text_gray) }
    private val blackColor : Int by lazy { ContextCompat.getColor(this,R.color.text_black) }
    private val orangeColor : Int by lazy { ContextCompat.getColor(this,R.color.main_orange) }
    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun useBus(): Boolean {
        return true
    }

    private val photoVoucherAdapter: PhotoAddDeleteAdapter by lazy { PhotoAddDeleteAdapter(PhotoAddDeleteAdapter.TYPE_OTHER, "carServicingPhotoVoucher", 5) }
    private val carServicingItemAdapter: CarServicingItemAdapter by lazy { CarServicingItemAdapter(this, false) }
    private lateinit var factoryView: View
    private lateinit var startTimeView: View
    private lateinit var endTimeView: View
    /**
     * Photo URLs, seeded from the comma-separated planPic in edit mode and replaced as a whole by
     * getPhotoVoucherList.
     */
    private val photoList = arrayListOf<String>()
    private val carServicingItemList = arrayListOf<PlanItemModel>()
    private lateinit var minus: TextView
    private lateinit var plus: TextView
    /**
     * Read the first time the start picker is built, so that picker's range ends on that day.
     */
    private val mCalendar: Calendar by lazy { Calendar.getInstance() }
    /**
     * Form state sent on save; setTime, checkData and doUpdate read its startDate/endDate strings,
     * while the pickers write the planStarttime/planFinishtime millis.
     */
    val param = CarServicingFormItemBean()

    private val activityReference by lazy { WeakReference<Activity>(this) }

    //日期选择器
    private val mStartDatePicker: DatePicker by lazy {
        // Range runs from 1990-01-01 to today, with today preselected; MONTH is zero-based, so +1
        // turns Calendar's 2 into picker month 3.
        DatePicker(activityReference.get(), 0).apply {
            setRangeStart(1990, 1, 1)
            setRangeEnd(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH))
            setSelectedItem(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH))
            setOnDatePickListener(mDayListener)
            setUseWeight(true)
            setDividerRatio(0.1f)
        }
    }

    private val mEndDatePicker: DatePicker by lazy {
        // Built lazily, once, on the first show of the end picker. Its range comes from the start
        // time at that moment, and a later start time does not move it. It reads the start time
        // from its own calendar, so the shared mCalendar is left alone. showDatePicker only shows this picker once planStarttime is
        // non-null and non-zero, so the !! holds there.
        val mCalendar = Calendar.getInstance().apply { timeInMillis = param.planStarttime!! }
        DatePicker(activityReference.get(), 0).apply {
            setRangeStart(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH))
            // A start of day D, month M, year Y gives a range from Y-M-D to (Y+100)-M-D, with the
            // start day preselected.
            setRangeEnd(mCalendar.get(Calendar.YEAR) + 100, (mCalendar.get(Calendar.MONTH) + 1), mCalendar.get(Calendar.DAY_OF_MONTH))
            setSelectedItem(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH))
            setOnDatePickListener(mDayListener)
            setUseWeight(true)
            setDividerRatio(0.1f)
        }
    }

    /**
     * Both pickers share this listener. It joins the parts as "year-month-day", parses them to
     * millis with DateUtils.str2Long and then redraws the date fields; any other mTimeType writes
     * nothing.
     */
    private val mDayListener by lazy {
        object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String?, month: String?, day: String?) {

                when (mTimeType) {
                    TYPE_START -> param.planStarttime = DateUtils.str2Long("$year-$month-$day")
                    TYPE_END -> param.planFinishtime = DateUtils.str2Long("$year-$month-$day")
                }
                setTime()
            }
        }
    }

    /**
     * In edit mode a blank planPic adds no photos, and "a,b" splits into two entries.
     */
    override fun initArguments() {
        super.initArguments()
        param.carId = carId
        if (mMode == MODE_UPDATE) {
            param.planStarttime = bean.repairPlan?.planStarttime
            param.planFinishtime = bean.repairPlan?.planFinishtime
            param.planFactoryName = bean.repairPlan?.planFactoryName
            param.planFactoryId = bean.repairPlan?.planFactoryId
            param.planId = bean.repairPlan?.planId
            param.planPic = bean.repairPlan?.planPic
            param.planPic?.let {
                if (it.isNotBlank()) {
                    val photoPic = it.split(",")
                    photoList.addAll(photoPic)
                }
            }

            // Throws if repairInfoList is null, so edit mode needs a list, even an empty one.
            carServicingItemList.addAll(bean.repairInfoList!!)
        }
    }

    /**
     * The right-hand Save text is the only path to doUpdate.
     */
    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setMiddleText(if (mMode != MODE_ADD) getString(R.string.title_edit_car_servicing) else getString(R.string.title_add_car_servicing))
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .setRightText(getString(R.string.save))
            .setRightTextColor(orangeColor)
            .setRightClick {
                doUpdate()
            }.create()
    }

    override fun initView() {
        super.initView()
        initRecyclerView()

        //添加更多
        val headerView = layoutInflater.inflate(R.layout.item_car_servicing_add_header, null)
        // The header counts as adapter position 0, so item row n sits at adapter position n+1;
        // notifyItemRemoved and notifyItemChanged below add 1 for this.
        carServicingItemAdapter.addHeaderView(headerView)


        /** 通过这个View来找到头部里面的其他UI **/

        /** 凭条 **/
        val photoRecyclerView = headerView.findViewById<RecyclerView>(R.id.photoRecycleView)
        photoRecyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        photoRecyclerView.adapter = photoVoucherAdapter
        // Shows the URLs seeded by initArguments; in edit mode these are the saved voucher photos.
        photoVoucherAdapter.setNewData(photoList)

        /** 结算单位 **/
        factoryView = headerView.findViewById(R.id.factory)
        /** 开始时间 **/
        startTimeView = headerView.findViewById(R.id.start_time)
        /** 结束时间 **/
        endTimeView = headerView.findViewById(R.id.end_time)
        /** 凭条标题 **/
        val photoTitle = headerView.findViewById<View>(R.id.title)
        /** 维修项目标题 **/
        val servicingTitle = headerView.findViewById<View>(R.id.title2)

        //设置结算单位UI并点击
        UIHelper.setAccessibleWithSubColor(factoryView,
                R.drawable.ic_required, getString(R.string.text_factory),
                null, param.planFactoryName ?: getString(R.string.hint_factory),
                descriptionTextColor = if (param.planFactoryName.isNullOrBlank()) garyColor else blackColor,
                click = {
                    ARouter.getInstance().build("/app/car/servicing/selected")
                            .withString("selectedData", param.planFactoryName)
                            .withString("backFlag", "carServicingFactory")
                            .withInt("type", CarServicingSelectedActivity.TYPE_FACTORY)
                            .withString("title", getString(R.string.text_factory))
                            .navigation()
                })

        //设置开始时间和结束时间UI并点击
        UIHelper.setEditableImg(startTimeView, R.drawable.ic_required, getString(R.string.text_start_time),
                click = { showDatePicker(TYPE_START) },
                imgIcon = R.drawable.ic_calender_icon,
                editable = false)
        // Both date rows are not editable, so the only way to set a date is the picker opened by
        // the click.
        UIHelper.setEditableImg(endTimeView, R.drawable.ic_required, getString(R.string.text_end_time),
                click = { showDatePicker(TYPE_END) },
                imgIcon = R.drawable.ic_calender_icon,
                editable = false)

        //设置标题
        UIHelper.setSubTitle(photoTitle, getString(R.string.text_photo_voucher))
        UIHelper.setSubTitle(servicingTitle, getString(R.string.text_servicing_item))

        // Fills the date fields from param, which shows the saved dates in edit mode and leaves
        // them empty in add mode.
        setTime()

        //设置减号和加号
        plus = headerView.findViewById<TextView>(R.id.plus)
        minus = headerView.findViewById<TextView>(R.id.minus)

        //点击减号
        RxView.clicks(minus).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            carServicingItemAdapter.showOrHideDelete()
        }
        //点击加号
        RxView.clicks(plus).throttleFirst(1L, TimeUnit.SECONDS).subscribe {
            // Leaves delete mode before inserting, so the new row is not shown with its delete
            // control.
            if (carServicingItemAdapter.showDelete) {
                carServicingItemAdapter.showOrHideDelete()
            }
            // The new empty item goes at data index 0, which is adapter position
            // headerLayoutCount, so the scroll brings it into view.
            carServicingItemAdapter.addData(0,PlanItemModel())
            recyclerView.smoothScrollToPosition(carServicingItemAdapter.headerLayoutCount)
            if (carServicingItemAdapter.data.size > 0) {
                minus.visibility = View.VISIBLE
                plus.setBackgroundResource(R.drawable.plus)
            }
        }
        if (mMode == MODE_ADD){
            // Gives a new plan one blank item row to start with.
            plus.performClick()
        }

    }

    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply { setDrawable(ContextCompat.getDrawable(this@AddCarServicingActivity, R.drawable.divider_ll_f9f9f9_dp_5)!!) })
        carServicingItemAdapter.setNewData(carServicingItemList)
        recyclerView.adapter = carServicingItemAdapter

        carServicingItemAdapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.imageView -> {
                    // Removing the last row hides the minus button and restores the plus2
                    // background, undoing what the plus handler set.
                    if (adapter.data.size == 1){
                        // If plus or minus is not yet assigned, this returns early and the row is
                        // not removed.
                        if (!::minus.isInitialized || !::plus.isInitialized) return@setOnItemChildClickListener
                        minus.visibility = View.GONE
                        plus.setBackgroundResource(R.drawable.plus2)
                    }
                    carServicingItemAdapter.data.removeAt(position)
                    carServicingItemAdapter.notifyItemRemoved(position +1)
                }
                R.id.servicing_class -> {
                    // The row position goes out as "position", and getCarServicingClassName reads
                    // "fromIndex" to find the row to update; the backFlag matches that receiver's
                    // key.
                    ARouter.getInstance().build("/app/car/servicing/selected")
                            .withString("selectedData", (carServicingItemAdapter.data[position] as PlanItemModel).planInfoName)
                            .withInt("position", position)
                            .withString("backFlag", "carServicingClassName")
                            .withInt("type", CarServicingSelectedActivity.TYPE_CAR_CLASS)
                            .withString("title", getString(R.string.text_servicing_class))
                            .navigation()
                }
            }

        }
    }

    /**
     * 展示datepicker
     * @param type 1开始时间，2结束时间
     */
    private fun showDatePicker(type: Int) {
        mTimeType = type
        when (type) {
            TYPE_START -> mStartDatePicker.show()
            // The end picker is built from planStarttime, so it cannot open until a start date
            // exists; a null or zero start only shows a toast.
            TYPE_END -> if (isNullOrZero(param.planStarttime)) toast(getString(R.string.tip_select_start_time)) else mEndDatePicker.show()
        }
    }

    /**
     * Each date row holds an EditText with id input, and this writes param's formatted date
     * strings into it, aligned to the end.
     */
    fun setTime() {
        //设置开始时间UI的内容
        startTimeView.findViewById<EditText>(R.id.input)?.also {
            it.setText(param.startDate)
            it.gravity = Gravity.END
        }

        //设置结束时间UI的内容
        endTimeView.findViewById<EditText>(R.id.input)?.also {
            it.setText(param.endDate)
            it.gravity = Gravity.END
        }
    }

    /**
     * 获取凭条信息
     */
    @Receive("carServicingPhotoVoucher")
    fun getPhotoVoucherList(list: ArrayList<ImageModel>) {
        KLog.d("++", list)
        photoList.clear()
        list.forEach {
            photoList.add(it.pathUrl)
        }
        photoVoucherAdapter.setNewData(photoList)

    }

    /**
     * 获取结算单位信息
     */
    @Receive("carServicingFactory")
    fun getCarServicingFactory(fac: KeyValueBean) {
        // fac.value!! throws on null, so the gray branch is reached only for a blank, non-null
        // value.
        factoryView.findViewById<TextView>(R.id.subTitle).apply {
            this.setTextColor(if (fac.value.isNullOrBlank()) garyColor else blackColor)
            this.text = fac.value!!
        }
        param.planFactoryId = fac.key
        param.planFactoryName = fac.value!!
    }

    /**
     * 获取维修项类别信息
     */
    @Receive("carServicingClassName")
    fun getCarServicingClassName(map: Map<String, Any>) {
        KLog.d("++", "收到了")
        // getValue throws if a key is missing, and a negative fromIndex is ignored; the index is a
        // data index, hence the +1 on notifyItemChanged.
        val adapterPosition = map.getValue("fromIndex") as Int
        if (adapterPosition < 0) return
        val selectedData = map.getValue("selectedData") as String
        val Id = map.getValue("Id") as String
        (carServicingItemAdapter.data[adapterPosition] as PlanItemModel).planType.planTypeName = selectedData
        (carServicingItemAdapter.data[adapterPosition] as PlanItemModel).planInfoType = Id
        carServicingItemAdapter.notifyItemChanged(adapterPosition +1)

    }

    /**
     * 更新维修计划
     */
    private fun doUpdate() {
        // checkData runs first, so the millis and the ids used below with !! are known to be set.
        if (!checkData()) return

        //使用json字符串拼接接口传值
        val json = StringBuilder()
        // A row with no amount or no type shows a toast, and the return leaves doUpdate itself,
        // since forEachIndexed is inline. Rows are joined by commas with no brackets, so two rows
        // give "{...},{...}" with index 0 and 1.
        carServicingItemAdapter.data.forEachIndexed { index, planItemModel ->
            if (planItemModel.planInfoAmount == null || planItemModel.planInfoType.isNullOrBlank()) {
                toast(getString(R.string.tip_car_servicing_item_content_null))
                return
            }
            if (index > 0) json.append(",")
            json.append(Gson().toJson(SimpleItemModel(planItemModel.planInfoAmount ?: 0.0, planItemModel.planInfoContent, planItemModel.planInfoType ?: "", index)))
        }


        // Read at save time, so it holds every photo added or deleted since the screen opened.
        param.planPic = photoVoucherAdapter.getPhotoUrls()

        // An empty string means there were no rows at all.
        if (json.isEmpty()) {
            toast(getString(R.string.tip_car_servicing_item_null))
            return
        }
        LoadUtils.show(this)
        // planId is sent only when not in add mode. The response code 1 counts as success, and any
        // other code shows the server message. The error callback only hides the loader, and
        // bindToLifecycle ties the call to this activity's lifecycle.
        ApiFactory.erpApi
                .insertRepairPlan(param.carId!!, json.toString(),
                        param.planFactoryId!!, param.endDate!!,
                        if (mMode != MODE_ADD) bean.repairPlan?.planId else null, param.planPic, param.startDate!!)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    if (it.code == 1) {
                        if (mMode != MODE_ADD) {
                            toast("更新成功")
                        } else {
                            toast("添加成功")
                        }
                        //发送刷新的信号
                        Apollo.emit("refreshServicingBaseInfo")
                        finish()
                    } else {
                        toast(it.msg)
                    }
                }) {
                    LoadUtils.hidden()
                }
    }

    /**
     * 交付前检查数据
     * @return true 通过，false不通过
     */
    private fun checkData(): Boolean {
        // Fields are checked in screen order, and only the first failure is shown.
        if (param.planFactoryId.isNullOrBlank()) {
            toast(getString(R.string.tip_factory_null))
            return false
        }
        if (param.carId.isNullOrBlank()) {
            KLog.e(localClassName, "carId不能为空")
            toast(getString(R.string.tip_param_error))
            return false
        }
        if (mMode == MODE_UPDATE && bean.repairPlan?.planId.isNullOrBlank()) {
            KLog.e(localClassName, "planId不能为空")
            toast(getString(R.string.tip_param_error))
            return false
        }
        if (param.startDate.isNullOrBlank()) {
            toast(getString(R.string.tip_start_time_null))
            return false
        }
        if (param.endDate.isNullOrBlank()) {
            toast(getString(R.string.tip_end_time_null))
            return false
        }

        // Compares the millis, not the strings: a start after the end is rejected, and equal times
        // pass.
        if (param.planStarttime!! > param.planFinishtime!!) {
            toast(getString(R.string.tip_start_time_after_end_time))
            return false
        }
        return true
    }

    companion object {
        /**
         * MODE_ADD and MODE_UPDATE arrive through the "type" extra, and TYPE_START and TYPE_END
         * are the values of mTimeType.
         */
        const val MODE_ADD = 1
        const val MODE_UPDATE = 2
        const val TYPE_START = 1
        const val TYPE_END = 2
    }
}
