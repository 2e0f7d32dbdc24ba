/*
 * Builds and submits a form that creates, edits or converts a CRM customer, with the mode taken
 * from the "type" argument. onViewCreated decodes the arguments into mData, intentionListBean and
 * the phone fields, then initView either draws the form straight away or first asks the server
 * about the first phone number through checkUserExist, whose reply can replace mData before
 * initAllInfo draws every row. Picker screens opened through ARouter send their results back over
 * the Apollo bus to the @Receive methods, which write into mData and redraw only the affected row.
 * addOrUpdateCustomer is public and is not called inside this class; it runs setParamData, then
 * checkData, then a confirm dialog, then insertOrUpdateCustomer. That last step emits refresh
 * events and finishes the activity on success. mData, channelID/channelName and the two phone
 * strings are the state that all of these steps share.
 */
package com.melberix.ewalker.fragment.crm

import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.IntentCarAdapter
import com.melberix.ewalker.bean.CarType
import com.melberix.ewalker.bean.Channel
import com.melberix.ewalker.bean.City
import com.melberix.ewalker.bean.CustomerLevel
import com.melberix.ewalker.bean.IntentListBean
import com.melberix.ewalker.bean.Province
import com.melberix.ewalker.bean.Staff
import com.melberix.ewalker.bean.crmN.AddCustomerBean
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.bean.crmN.CustomerMobile
import com.melberix.ewalker.bean.crmN.IntentionModel
import com.melberix.ewalker.enum_.crmN.CustomerManagerType
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper2
import com.melberix.net.exception.ApiException
import com.gg.baselibrary.BaseFragment
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.getCompatColor
import com.gg.utils.isNullOrZero
import com.gg.utils.isPhoneNum
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.picker.DatePicker
import com.gg.widget.picker.SinglePicker
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import kotlinx.android.synthetic.main.view_crm_add_customer_new.*
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

/**
 * The fragment is created through this ARouter path, and it reads "type", "mobiles",
 * "customerName", "isAddType", "intentionListBean" and "customer" from the arguments it is given.
 */
@Route(path = "/app/crm/add/customer/fragment")
class CrmAddCustomerFragment : BaseFragment() {

    //入口类型：2为编辑，3为新增，其余为转化
    var type: Int? = 1

    /**
     * Comma-separated phone numbers decoded from the "mobiles" argument. initView takes the first
     * as the main phone and the second, if present, as the backup, so "a,b" gives customerPhone a
     * and customerBackUpPhone b. On a resCode 1 reply, setCustomerInfos stores the whole string as
     * a single mobile entry.
     */
    private var mobiles = ""


    /**
     * Options for the purchase-purpose picker. The id of the picked Staff is parsed to Int and
     * stored in mData.purpose.
     */
    private val mUseList: ArrayList<Staff> by lazy {
        UseListInitializer()
    }


    /**
     * Options for the purchase-nature picker. The picked id goes to mData.purchaseNature.
     */
    private val mNatureList: ArrayList<Staff> by lazy {
        NatureListInitializer()
    }


    /**
     * Options for the payment-mode picker. The picked id goes to mData.purchaseMode.
     */
    private val mModeList: ArrayList<Staff> by lazy {
        ModeListInitializer()
    }

    /**
     * Shows mData.intentionList in the recycler view. gotoChooseCar reads the adapter's data to
     * build the list of already selected car ids.
     */
    private val mAdapter: IntentCarAdapter by lazy {
        IntentCarAdapterInitializer()
    }

    /**
     * Gives both the upper bound and the first selected date of the birthday picker.
     */
    private val mCalendar: Calendar by lazy {
        CalendarInitializer()
    }

    /**
     * When true, no phone lookup runs on open, every later lookup goes to setOtherDataState, and
     * setParamData rebuilds baseMobileInfos from scratch.
     */
    internal var isAddType: Boolean = false
    /**
     * Every form row reads this customer and setParamData writes back into it. It is replaced by
     * the "customer" argument for type 4, or by the server reply when the opening lookup returns
     * resCode 2.
     */
    var mData = Customer()

    /**
     * Holds the province from the "province" event until the "city" event arrives. getCity then
     * copies it into mData and clears it, so the province event must come before the city event.
     */
    private var mCurrentProvinceId: String? = null

    /**
     * Kept in step with the main phone input by phoneTextWatch. checkData and setParamData read it
     * rather than the view.
     */
    var customerPhone: String? = null
    /**
     * Used as the customer name only while mData has no name of its own.
     */
    private var transCustomerName = ""

    /**
     * Kept in step with the backup phone input by backUpPhoneTextWatch. Null or empty means no
     * backup number.
     */
    var customerBackUpPhone: String? = null

    /**
     * Kept apart from mData so that setCustomerFrom fills it only while it is empty. After that,
     * only the "channeladdCustomer" event changes it. This value, not mData.channelId, is what
     * gets submitted.
     */
    private var channelID: String? = null
    private var channelName: String? = null
    /**
     * Decoded only for type 1. It supplies the channel, the intentionId sent on submit and the car
     * that copyIntentCarAndNotify puts first in the list.
     */
    private var intentionListBean: IntentListBean? = null


    /**
     * A new picker is built on every tap, so this field only holds the one shown most recently.
     */
    private lateinit var textPicker: SinglePicker<Staff>
    /**
     * Built once by showDatePicker and reused for every later tap.
     */
    internal lateinit var mDayPicker: DatePicker

    /**
     * Joins the three picked values with hyphens into birthdayStr, the field that is submitted;
     * the long mData.birthday is left unchanged. The birthday row is then redrawn.
     */
    private val mDayListener = DatePicker.OnYearMonthDayPickListener { year, month, day ->
        mData.birthdayStr = "$year-$month-$day"
        initBirthDay()
    }

    /**
     * The range runs from 1 January of the current year minus 18 up to the mCalendar date; in year
     * Y it starts at Y-18, 1, 1. One is added to Calendar.MONTH because that field counts months
     * from zero.
     */
    private fun showDatePicker() {
        if (!::mDayPicker.isInitialized) {
            val thisYear = Calendar.getInstance().get(Calendar.YEAR)
            mDayPicker = DatePicker(requireActivity(), 0).apply {
                setHeight(700)
                setRangeStart(thisYear - 18, 1, 1)
                setRangeEnd(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH))
                setSelectedItem(mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH) + 1, mCalendar.get(Calendar.DAY_OF_MONTH))
                setOnDatePickListener(mDayListener)
            }
        }
        mDayPicker.show()
    }


    override fun getLayoutResId(): Int {
        return R.layout.view_crm_add_customer_new
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * Reads the arguments before initView because the form's drawing path depends on them. type
     * becomes 1 when the argument is missing, and null only when there are no arguments at all; a
     * null type falls into every "else" branch below.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        type = arguments?.getInt("type", 1)
        val mobilesStr = arguments?.getString("mobiles", "") ?: ""
        // The "mobiles" argument is decoded as a JSON string, so the caller passes a quoted JSON
        // value rather than raw text.
        mobiles = GsonUtil.fromJson(mobilesStr, String::class.java)


        transCustomerName = GsonUtil.fromJson(arguments?.getString("customerName", "") ?: "", String::class.java)


        isAddType = arguments?.getBoolean("isAddType") ?: false


        // A missing "intentionListBean" argument fails on the !! and bad JSON fails in the decode.
        // Either way the error is only logged and intentionListBean stays null.
        try {
            if (type != null && type == 1) {
                val intentionListStr = arguments?.getString("intentionListBean")
                intentionListBean = GsonUtil.fromJson(intentionListStr!!, IntentListBean::class.java)


            }
        } catch (e: Exception) {
            KLog.d("++", "参数intentionListBean为空")
        }


        // On the same kind of failure, mData stays the empty Customer created at construction.
        try {
            if (type != null && type == 4) {
                val customStr = arguments?.getString("customer")
                mData = GsonUtil.fromJson(customStr!!, Customer::class.java)
            }
        } catch (e: Exception) {
            KLog.d("++", "参数customer为空")
        }

        initView()
    }


    /**
     * Chooses one of three paths: add mode draws the form at once; type 4 takes its phones and
     * birthday from the decoded customer and then draws; every other case splits mobiles and looks
     * up the first number, and the form is drawn from that lookup's callbacks.
     */
    private fun initView() {
        initRecyclerView()
        // Folds or unfolds the detail section, and the arrow turns to 90 degrees while the section
        // is open.
        detailFoldArrow.setOnClickListener {
            if (detailLayout.visibility == View.GONE) {
                detailLayout.visibility = View.VISIBLE
                detailFoldArrow.rotation = 90f
            } else {
                detailLayout.visibility = View.GONE
                detailFoldArrow.rotation = 0f
            }
        }



        if (isAddType) { //新建客户
            initAllInfo()
        } else {
            if (type != null && type == 4) {
                nestedScrollView.isNestedScrollingEnabled = false
                setMobile(mData)
                setBirthday()
                initAllInfo()
            } else {
                // "a,b" gives the main phone a and backup b, and any third number is ignored.
                val numbers = mobiles.split(",")

                if (numbers.isNotEmpty()) {
                    customerPhone = numbers[0]
                    if (numbers.size > 1) {
                        customerBackUpPhone = numbers[1]
                    }
                    // With isInit true, the success path ends in setTransAndEditDataState, which
                    // calls initAllInfo, and the error path calls initAllInfo directly. The form
                    // is therefore drawn once the request finishes, whatever its outcome.
                    checkUserExist(numbers[0], true)
                } else {
                    initAllInfo()
                }
            }
        }


    }

    /**
     * Can run more than once, for example after a lookup reply. The phone setters are written to
     * be run again, and they draw the two phones before the other rows.
     */
    private fun initAllInfo() {
        setCustomerPhone()
        setCustomerBackPhone()
        setCustomerInfo()
    }

    /**
     * Redraws every row from the current mData, so after mData is replaced it shows the new
     * values. The remark section is hidden for type 4.
     */
    private fun setCustomerInfo() {
        setCustomerName()
        setCustomerFrom()
        setCustomerLevel()
        setCustomerArea()
        setIntentionCar()
        initSex()
        initIDCard()
        initBirthDay()
        initAge()
        initAddress()
        initMoney()
        initPurpose()
        initPurchaseNature()
        initPurchaseMode()
        initCarTypes()

        if (type != null && type == 4) {
            remarkLayout.visibility = View.GONE
        }
        remark_edit.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {


            }

            override fun afterTextChanged(editable: Editable) {

                // Shows the current length out of 200; a 37-character remark shows "37/200".
                remake_prompt.text = editable.length.toString() + "/200"

            }
        })
    }

    /**
     * 车身类型多选
     */
    private fun initCarTypes() {

        // Shows the car-type names taken from mData, limited to two lines and ending in an
        // ellipsis when longer.
        UIHelper2.setAccessibleWithSubColor(typeIds, text = "车身类型", subtext = mData.getCarTypeNames(), subHinttext = "请选择车身类型")
        typeIds.findViewById<TextView>(R.id.subtext).maxLines = 2
        typeIds.findViewById<TextView>(R.id.subtext).ellipsize = TextUtils.TruncateAt.END
        typeIds.setOnClickListener {
            // Passes the current list to the multi-choice screen, and the new list comes back
            // through the "multiCarType" event.
            ARouter.getInstance().build("/app/multiChooseCarType").withObject("data", mData.carTypeList).navigation()
        }

    }

    private fun initPurchaseMode() {
        // The row text comes from mData.payType, while the picker stores its choice in
        // mData.purchaseMode, which is the value submitted.
        UIHelper2.setAccessibleWithSubColor(purchaseMode, text = "支付方式", subtext = mData.payType, subHinttext = "请选择支付方式")
        purchaseMode.setOnClickListener {
            showModePicker()
        }
    }

    private fun initPurchaseNature() {

        // The row text comes from mData.buyNature, while the picker stores into
        // mData.purchaseNature, which is submitted.
        UIHelper2.setAccessibleWithSubColor(purchaseNature, text = "购买性质", subtext = mData.buyNature, subHinttext = "请选择购买性质")
        purchaseNature.setOnClickListener {
            showNaturePicker()
        }
    }

    private fun initPurpose() {
        // The row text comes from mData.purposeStr, while the picker stores into mData.purpose,
        // which is submitted.
        UIHelper2.setAccessibleWithSubColor(purpose, text = "购买用途", subtext = mData.purposeStr, subHinttext = "请选择购买用途")
        purpose.setOnClickListener {
            showBuyUsePicker()
        }
    }

    private fun showBuyUsePicker() {
        textPicker = SinglePicker<Staff>(activity, mUseList).apply {
            setOnItemPickListener(object : SinglePicker.OnItemPickListener<Staff> {
                override fun onItemPicked(index: Int, item: Staff) {
                    // A Staff with a null id stores null; a non-numeric id makes toInt throw.
                    mData.purpose = item.id?.toInt()
                    initPurpose()

                }
            })
        }
        textPicker.show()
    }

    private fun showNaturePicker() {
        textPicker = SinglePicker<Staff>(activity, mNatureList).apply {
            setOnItemPickListener(object : SinglePicker.OnItemPickListener<Staff> {
                override fun onItemPicked(index: Int, item: Staff) {
                    mData.purchaseNature = item.id?.toInt()
                    initPurchaseNature()

                }
            })
        }
        textPicker.show()
    }

    private fun showModePicker() {
        textPicker = SinglePicker<Staff>(activity, mModeList).apply {
            setOnItemPickListener(object : SinglePicker.OnItemPickListener<Staff> {
                override fun onItemPicked(index: Int, item: Staff) {
                    mData.purchaseMode = item.id?.toInt()
                    initPurchaseMode()
                }
            })
        }
        textPicker.show()
    }

    /**
     * Budgets are shown with Double.toString, so a stored 5000.0 appears as "5000.0", and a null
     * budget leaves the field empty.
     */
    private fun initMoney() {
        Utils.setEditFilter(min_budget, 2) //设置输入
        Utils.setEditFilter(max_budget, 2) //设置输入
        min_budget.setText(mData.budgetMin?.toString())
        max_budget.setText(mData.budgetMax?.toString())
    }

    private fun initAddress() {
        UIHelper2.setEditableAccessibleWithText(
                customerAddress,
                text = "通讯地址",
                hint = "请输入客户通讯地址",
                editText = mData.customerAddress,
                inputLength = 30
        )
    }

    /**
     * setParamData reads the age back as a long, and both 0 and an empty field are stored as null.
     */
    private fun initAge() {
        // Input type TYPE_CLASS_PHONE with at most two characters, so ages run from 0 to 99.
        UIHelper2.setEditableAccessibleWithText(
                customerAge,
                text = "年龄",
                hint = "请输入客户年龄",
                editText = mData.age?.toString() ?: "",
                inputType = InputType.TYPE_CLASS_PHONE,
                inputLength = 2
        )
    }

    private fun initBirthDay() {
        UIHelper2.setAccessibleWithSubColor(birthday, text = "出生年月", subtext = mData.birthdayStr, subHinttext = "请选择出生日期", rightIconId = R.drawable.ic_calendar_orange)
        birthday.setOnClickListener {
            showDatePicker()
        }
    }

    /**
     * setParamData stores an empty ID number as null.
     */
    private fun initIDCard() {
        UIHelper2.setEditableAccessibleWithText(
                customerCard,
                text = "身份证号",
                hint = "请输入身份证号",
                editText = mData.customerCard,
                inputLength = 18
        )
    }

    /**
     * Maps the stored gender to a button index: 1 selects index 0 (男), 2 selects index 1, and
     * anything else selects nothing (-1). The listener maps back: index 0 stores 1, and any other
     * index stores 2.
     */
    private fun initSex() {
        var checkedIndex = -1
        if (mData.customerGender != null && mData.customerGender == 1) {
            checkedIndex = 0
        } else {
            if (mData.customerGender != null && mData.customerGender == 2) {
                checkedIndex = 1
            }
        }
        UIHelper2.setCheckButton(cbSex, "客户性别", "男", "女", checkIndex = checkedIndex, listener = object : UIHelper2.CheckedChangeListener {
            override fun checkedIndex(checkedIndex: Int) {
                if (checkedIndex == 0) {
                    mData.customerGender = 1
                } else {
                    mData.customerGender = 2
                }
            }
        })
    }

    /**
     * Runs before the rows are drawn so the list shows whatever intentionList mData holds after
     * the arguments are read.
     */
    private fun initRecyclerView() {
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.isNestedScrollingEnabled = false
        // A delete click removes that position from the adapter's data. The list container is
        // hidden once no cars remain.
        mAdapter.setOnItemChildClickListener { adapter, view, position -> // 删除
            when (view.id) {
                R.id.delete -> {
                    mAdapter.data.remove(mAdapter.data[position])
                    mAdapter.notifyDataSetChanged()
                    if (adapter!!.data.size == 0) {
                        rlRecyclerViewParent.visibility = View.GONE
                    } else {
                        rlRecyclerViewParent.visibility = View.VISIBLE
                    }
                }
            }


        }
        if (mData.intentionList.size == 0) {
            rlRecyclerViewParent.visibility = View.GONE
        } else {
            rlRecyclerViewParent.visibility = View.VISIBLE
        }
        recyclerView.adapter = mAdapter
        mAdapter.setNewData(mData.intentionList)
    }

    private fun setIntentionCar() {
        // No subtext is set on this row; the chosen cars appear in the list below it.
        UIHelper2.setAccessibleWithSubColor(customer_buy_intent_car, icon = R.drawable.ic_required, text = "意向车辆", showRight = true, click = {
            gotoChooseCar()
        }, subHinttext = "请选择意向车辆")

    }

    /**
     * Sends the ids of the cars already chosen, with a null carId sent as "", together with the
     * current models. The selection comes back on the "crm_selectedCarModelArraddCustomer" tag,
     * which is the key with this screen's fromClassName added to the end.
     */
    private fun gotoChooseCar() {

        val modelList = ArrayList<String>()
        val models = mAdapter.data
        models.forEach {
            modelList.add(it.carId ?: "")
        }
        ARouter.getInstance()
                .build("/app/choose/intentionCar")
                .withString("fromClassName", "addCustomer")
                .withObject("crm_selectedCarIdArr", modelList)
                .withBoolean("isShowOrHideSelector", false)
                .withObject("crm_selectedCarModelArr", mData.intentionList)
                .navigation()

    }

    /**
     * Replaces the whole intention list with the returned selection, and shows or hides the list
     * container according to its size.
     */
    @Receive("crm_selectedCarModelArraddCustomer")
    fun setSelectedCarModelArr(selectedCarModelArr: MutableList<IntentionModel>) {
        mData.intentionList = selectedCarModelArr
        if (mData.intentionList.size != 0) {
            rlRecyclerViewParent.visibility = View.VISIBLE
        } else {
            rlRecyclerViewParent.visibility = View.GONE
        }
        mAdapter.setNewData(mData.intentionList)

    }

    /**
     * Replaces the car-type list and redraws its row.
     */
    @Receive("multiCarType")
    fun getCarTypes(carTypes: ArrayList<CarType>) {
        mData.carTypeList = carTypes
        initCarTypes()
    }

    private fun setCustomerArea() {
        // Passes the current province and city ids, or "" when null, so the area picker can show
        // the present choice. The picked result comes back as "province" and then "city" events.
        UIHelper2.setAccessibleWithSubColor(customerArea, icon = R.drawable.ic_required, text = "归属地区", subtext = mData.cityName, showRight = true, click = {
            ARouter.getInstance().build("/app/province").withString("provinceId", mData.provinceId
                    ?: "").withString("cityId", mData.cityId ?: "").navigation()
        }, subHinttext = "请选择归属地区")
    }

    /**
     * Only stores the province; getCity commits it together with the city.
     */
    @Receive("province")
    fun getProvince(province: Province) {
        mCurrentProvinceId = province.provinceId
    }

    /**
     * Completes the area choice by copying in the province saved earlier, which is null if no
     * province event came first, and then redraws the row.
     */
    @Receive("city")
    fun getCity(city: City) {
        mData.cityId = city.cityId
        mData.cityName = city.cityName
        mData.provinceId = mCurrentProvinceId
        mCurrentProvinceId = null
        setCustomerArea()
    }


    private fun setCustomerLevel() {
        // The picked level comes back on the "LeveladdCustomer" tag, which carries the same
        // fromClassName suffix.
        UIHelper2.setAccessibleWithSubColor(customerLevel, icon = R.drawable.ic_required, text = "客户等级", subtext = mData.levelTxt, showRight = true, click = {
            ARouter.getInstance().build("/app/customer/level").withString("fromClassName", "addCustomer").withString("customer_level", mData.levelId).navigation()
        }, subHinttext = "请选择客户等级")
    }

    /**
     * The channel is filled only while channelID and channelName are empty, so a picked channel is
     * never overwritten here. Type 1 takes it from intentionListBean, types 2 and 4 from mData,
     * and all other types use "".
     */
    private fun setCustomerFrom() {
        if (channelID.isNullOrEmpty()) {
            channelID = when {
                (type != null && type == 1) -> {
                    intentionListBean?.channelId
                }
                (type != null && type == 4) || (type != null && type == 2) -> {
                    mData.channelId
                }
                else -> {
                    ""
                }
            }
        }

        if (channelName.isNullOrEmpty()) {
            channelName = when {
                (type != null && type == 1) -> {
                    // For type 1 with an intention channel name, that name is added to
                    // mData.channels when it is not already there. For example, "A,B" with "C"
                    // gives "A,B,C", while "A,B" with "A" gives just "A". When mData.channels is
                    // null, only the intention name is used.
                    if (!intentionListBean?.channelName.isNullOrBlank()) {
                        val channelList = mData.channels?.split(",")
                        if (channelList != null && !channelList.contains(intentionListBean?.channelName)) {
                            mData.channels + "," + (intentionListBean?.channelName ?: null)
                        } else {
                            intentionListBean?.channelName
                        }
                    } else {
                        intentionListBean?.channelName
                    }
                }
                (type != null && type == 4) || (type != null && type == 2) -> {
                    mData.channels
                }
                else -> {
                    ""
                }
            }
        }
        // Types 1, 2 and 4 show the source in gray and cannot change it. Only the remaining types,
        // including add (3), open the channel picker.
        val unedit = (type != null && type == 1) || (type != null && type == 2) || (type != null && type == 4)

        UIHelper2.setAccessibleWithSubColor(customerFrom, icon = R.drawable.ic_required, text = "客户来源", subtext = channelName, showRight = !unedit,
                textColor = requireContext().getCompatColor(if (unedit) R.color.text_gray1 else R.color.text_black1), click = {
            ARouter.getInstance().build("/app/customer/channel").withString("fromClassName", "addCustomer").withString("channel", channelID).withString("add_title", "客户来源").navigation()
        }, subHinttext = "请选择客户来源", clickable = !unedit)
    }

    /**
     * Overwrites both values and redraws the row. Because the values are now non-empty,
     * setCustomerFrom keeps them.
     */
    @Receive("channeladdCustomer")
    fun getChannel(channel: Channel) {
        channelID = channel.channelId
        channelName = channel.channelName
        setCustomerFrom()
    }

    @Receive("LeveladdCustomer")
    fun getLevel(customerLevel: CustomerLevel) {
        mData.levelId = customerLevel.levelId
        mData.levelTxt = customerLevel.levelTxt
        setCustomerLevel()
    }

    /**
     * A name already in mData, for example from a server reply, takes priority over the name
     * passed in the arguments.
     */
    private fun setCustomerName() {
        if (mData.customerName.isNullOrEmpty() && transCustomerName.isNotEmpty()) {
            mData.customerName = transCustomerName
        }
        UIHelper2.setEditableAccessibleWithText(
                customerName,
                R.drawable.ic_required,
                "客户名称",
                "请输入客户名称",
                mData.customerName
        )
    }

    /**
     * The watcher is detached while the row is rebuilt with customerPhone and attached again
     * afterwards, so only later user edits reach it. The field is read-only for type 1 and accepts
     * at most 11 characters.
     */
    private fun setCustomerPhone() {
        (customer_phone.findViewById<EditText>(R.id.input)).removeTextChangedListener(phoneTextWatch)
        UIHelper2.setEditableAccessibleWithText(
                customer_phone,
                R.drawable.ic_required,
                "客户电话",
                "请输入客户电话",
                customerPhone,
                "",
                null,
                null,
                2,
                enabled = type != 1,
                inputLength = 11
        )
        (customer_phone.findViewById<EditText>(R.id.input)).addTextChangedListener(phoneTextWatch)
    }

    /**
     * Copies each change into customerPhone. A value that passes isPhoneNum is checked on the
     * server with type 1, so a duplicate clears the main field. An invalid value shows a toast
     * only when it reaches 11 characters; shorter text is accepted silently.
     */
    private val phoneTextWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            customerPhone = s?.toString()
            s?.apply {
                if (isNotBlank()) {
                    if (s.toString().isPhoneNum()) {
                        checkUserExist(customerPhone, false, 1)
                    } else {
                        if (s.length == 11) {
                            toast("请输入正确的手机号")
                        }
                    }
                }
            }
        }
    }


    /**
     * Same pattern as setCustomerPhone, for the backup number; -1 is passed as the icon, so this
     * row has no required marker.
     */
    private fun setCustomerBackPhone() {
        (customerBackPhone.findViewById<EditText>(R.id.input)).removeTextChangedListener(backUpPhoneTextWatch)
        UIHelper2.setEditableAccessibleWithText(
                customerBackPhone,
                -1,
                "备用电话",
                "请输入备用电话",
                customerBackUpPhone,
                "",
                null,
                null,
                2,
                inputLength = 11
        )
        (customerBackPhone.findViewById<EditText>(R.id.input)).addTextChangedListener(backUpPhoneTextWatch)
    }

    /**
     * Same pattern as phoneTextWatch, but the lookup passes type 2 so that a duplicate clears only
     * the backup field.
     */
    private val backUpPhoneTextWatch = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(s: Editable?) {
            customerBackUpPhone = s?.toString()

            s?.apply {
                if (isNotBlank()) {
                    if (s.toString().isPhoneNum()) {
                        checkUserExist(customerBackUpPhone, false, type = 2)
                    } else {
                        if (s.length == 11) {
                            toast("请输入正确的手机号")
                        }
                    }
                }

            }

        }
    }

    internal fun checkUserExist(mobile: String?, isInit: Boolean = false, type: Int? = null) {
        LoadUtils.show(requireContext())
        ApiFactory.getCrmApi()
                .checkCustomerMobile(mobile, customerId = if (mData.customerId.isNullOrEmpty()) null else mData.customerId)
                .compose(bindToLifecycle())
                .compose(Composers.handleError())
                .subscribe({
                    // On the opening lookup, a resCode of 2 means the number belongs to an
                    // existing customer, whose followerId is kept.
                    if (isInit && it.resCode != null && it.resCode == 2) {
                        mData.followerId = it.resInf.followerId
                    }
                    // emptyView is hidden only here, on success, and addOrUpdateCustomer refuses
                    // to submit while it is visible.
                    emptyView.visibility = View.GONE
                    // The opening lookup outside add mode fills the form from the reply. Lookups
                    // started by typing only check for duplicates.
                    if (isInit && !isAddType) { //证明是转化和编辑状态
                        setTransAndEditDataState(it, mobile, type)
                    } else {
                        setOtherDataState(it, mobile, type)
                    }
                    LoadUtils.hidden()
                }
                        , {
                    LoadUtils.hidden()
                    // After a failed opening lookup the form is still drawn from whatever data
                    // mData already holds.
                    if (isInit) {
                        initAllInfo()
                    }
                })
    }

    /**
     * resCode 2 and 4 show a toast and clear the field named by type. resCode 3 offers to open the
     * public pool. Any other code, such as 1, keeps the number entered.
     */
    private fun setOtherDataState(it: AddCustomerBean, mobile: String?, type: Int?) {
        val resultCode = it.resCode
        when {
            resultCode != null && resultCode == 2 -> {
                toast("客户电话" + mobile + "已存在，请重新输入")
                clearPhone(type)
            }
            resultCode != null && resultCode == 4 -> {
                toast("客户电话" + mobile + "已存在，请重新输入")
                clearPhone(type)
            }
            resultCode != null && resultCode == 3 -> {
                AlertDialog.Builder(requireContext(), R.style.dialogTheme)
                        .setMessage("客户电话" + mobile + "已存在，请到客户公海中领取")
                        .setPositiveButton("去领取") { dialog, which ->
                            gotoGetUser()
                            dialog.dismiss()
                        }
                        .setNegativeButton("取消") { dialog, which ->
                            if (this@CrmAddCustomerFragment.type != null && this@CrmAddCustomerFragment.type == 1) {
                                dialog.dismiss()
                                Apollo.emit("refreshNewIntentionList")
                                activity?.finish()
                            } else {
                                clearPhone(type)
                                dialog.dismiss()
                            }
                        }
                        .show()
            }
        }
    }

    /**
     * Opens the customer screen in the STATE_2 view with the public-pool title.
     */
    private fun gotoGetUser() {
        ARouter.getInstance().build("/app/customer/control").withInt("type", CustomerManagerType.STATE_2.code).withString("title", getString(R.string.text_customer_sea)).navigation()
    }

    /**
     * type 1 clears and redraws the main phone and type 2 the backup phone; null or any other
     * value does nothing.
     */
    private fun clearPhone(type: Int? = null) {
        if (type != null && type == 1) {
            customerPhone = null
            setCustomerPhone()
        } else {
            if (type != null && type == 2) {
                customerBackUpPhone = null
                setCustomerBackPhone()
            }
        }

    }

    /**
     * The branch depends on the fragment's own type. A conversion merges the reply, puts the
     * intention car first and draws the form. An edit merges the reply, refreshes the list and
     * draws. Any other mode only draws.
     */
    private fun setTransAndEditDataState(it: AddCustomerBean, mobile: String?, type: Int?) {
        if (this@CrmAddCustomerFragment.type != null && this@CrmAddCustomerFragment.type == 1) {

            setCustomerInfos(it, mobile, type)

            copyIntentCarAndNotify()
            initAllInfo()

        } else {
            if (this@CrmAddCustomerFragment.type != null && this@CrmAddCustomerFragment.type == 2) {
                setCustomerInfos(it, mobile, type)
                if (mData.intentionList.size == 0) {
                    rlRecyclerViewParent.visibility = View.GONE
                } else {
                    rlRecyclerViewParent.visibility = View.VISIBLE
                }
                mAdapter.setNewData(mData.intentionList)
                initAllInfo()
            } else {
                initAllInfo()
            }
        }
    }

    /**
     * resCode 2 replaces mData with the server customer and derives its birthday string and
     * phones. resCode 3 offers the public pool, and cancelling closes the screen; the caller still
     * draws the form after the dialog opens. resCode 1 fills mData from the arguments instead.
     */
    private fun setCustomerInfos(it: AddCustomerBean, mobile: String?, type: Int?) {
        if (it.resCode != null && it.resCode == 2) {

            mData = it.resInf
            setBirthday()
            setMobile(it.resInf)


        } else if (it.resCode != null && it.resCode == 3) {
            UIHelper2.showConfirmCancelDialog(requireActivity(), {
                gotoGetUser()
            }, "客户电话" + mobile + "已存在，请到客户公海中领取", "取消", "去领取", {
                activity?.finish()
            })


        } else if (it.resCode != null && it.resCode == 1) {
            mData.mobiles = mobiles
            // The whole mobiles string becomes one entry of mobile type 1, even when it holds two
            // numbers.
            mData.baseMobileInfos.add(CustomerMobile("", mobiles, 1))
            mData.customerName = transCustomerName
            mData.channelId = intentionListBean?.channelId
            mData.channelName = intentionListBean?.channelName

        }
    }

    /**
     * A null or zero timestamp gives no birthday text. Any other value is read as epoch
     * milliseconds and formatted by DateUtils.date2Str.
     */
    private fun setBirthday() {
        mData.birthdayStr = if (mData.birthday.isNullOrZero()) null else DateUtils.date2Str(Date(mData.birthday ?: 0L))
    }

    /**
     * Splits mData.mobiles, not it.mobiles, and copies each entry's customerBaseId from it. Both
     * objects must already hold an entry for each number, so two numbers need entries 0 and 1 in
     * each list.
     */
    private fun setMobile(it: Customer) {
        val numbers = mData.mobiles?.split(",")


        if (numbers != null && numbers.isNotEmpty()) {
            customerPhone = numbers[0]
            mData.baseMobileInfos[0].customerBaseId = it.baseMobileInfos[0].customerBaseId
            mData.baseMobileInfos[0].mobile = numbers[0]
            if (numbers.size > 1) {
                customerBackUpPhone = numbers[1]
                mData.baseMobileInfos[1].customerBaseId = it.baseMobileInfos[1].customerBaseId
                mData.baseMobileInfos[1].mobile = numbers[1]
            }
        }
    }

    /**
     * Converts the intention into a car and adds it at the front, unless the list already has an
     * equal entry or the conversion gives null. The list is then shown again.
     */
    private fun copyIntentCarAndNotify() {
        if (intentionListBean != null) {
            val intentionCar = intentionListBean!!.copyToIntentCar()
            intentionCar?.apply {
                if (!mData.intentionList.contains(intentionCar)) {
                    mData.intentionList.add(0, intentionCar)
                }
            }
            if (mData.intentionList.size == 0) {
                rlRecyclerViewParent.visibility = View.GONE
            } else {
                rlRecyclerViewParent.visibility = View.VISIBLE
            }
            mAdapter.setNewData(mData.intentionList)
        }
    }

    /**
     * This copies the form into mData and must run before checkData, which reads the budget values
     * set here. In edit mode entry 0 of baseMobileInfos must already exist. In add mode each call
     * replaces the entries.
     */
    fun setParamData() {
        //客户名称
        mData.customerName = UIHelper2.getEditTextInputContent(customerName)

        // Without a backup number only the main phone is sent, and mobiles is just customerPhone.
        if (customerBackUpPhone.isNullOrEmpty()) {

            mData.mobiles = customerPhone

            if (!isAddType) { //编辑状态
                // In edit mode an existing second entry keeps its place but has its number
                // blanked, so that entry is still sent in jsonMobiles.
                if (mData.baseMobileInfos.size > 1) {
                    if (!mData.baseMobileInfos[1].mobile.isNullOrBlank()) {
                        mData.baseMobileInfos[1].mobile = ""
                    }
                }

                mData.baseMobileInfos[0].mobile = customerPhone
            } else { //新建状态
                mData.baseMobileInfos.clear()
                mData.baseMobileInfos.add(CustomerMobile(mobile = customerPhone, customerMobileType = 1))
            }
        } else {
            // With a backup, "a" and "b" give mobiles "a,b".
            mData.mobiles = customerPhone + "," + customerBackUpPhone
            if (!isAddType) { //编辑状态
                mData.baseMobileInfos[0].mobile = customerPhone
                if (mData.baseMobileInfos.size > 1) {
                    mData.baseMobileInfos[1].mobile = customerBackUpPhone
                } else {
                    // If the customer being edited had only one stored number, the backup is added
                    // as a new entry of mobile type 2.
                    mData.baseMobileInfos.add(CustomerMobile(mobile = customerBackUpPhone, customerMobileType = 2))
                }
            } else { //新建状态
                mData.baseMobileInfos.clear()
                mData.baseMobileInfos.add(CustomerMobile(mobile = customerPhone, customerMobileType = 1))
                mData.baseMobileInfos.add(CustomerMobile(mobile = customerBackUpPhone, customerMobileType = 2))
            }
        }

        // An empty field becomes 0.0, and other text is parsed as a double, so "12.5" gives 12.5.
        // checkData then rejects empty fields by their text, not by this 0.0.
        mData.budgetMin = if (min_budget.text.isNullOrEmpty()) 0.0 else BigDecimal(min_budget.text.toString().toDouble()).toDouble()

        mData.budgetMax = if (max_budget.text.isNullOrEmpty()) 0.0 else BigDecimal(max_budget.text.toString().toDouble()).toDouble()
        //身份证号
        mData.customerCard = if (UIHelper2.getEditTextInputContent(customerCard).isNullOrEmpty()) null
        else UIHelper2.getEditTextInputContent(customerCard)
        //年龄
        mData.age = if (UIHelper2.getEditTextLongValue(customerAge).isNullOrZero()) null
        else UIHelper2.getEditTextLongValue(customerAge).toInt()
        //通讯地址
        mData.customerAddress = if (UIHelper2.getEditTextInputContent(customerAddress).isNullOrEmpty()) null
        else UIHelper2.getEditTextInputContent(customerAddress)
    }

    /**
     * Each check shows its own toast and stops at the first failure, in this order: main phone,
     * backup phone (only when present), name, source, level, area, cars, budget. The source is not
     * required for types 2 and 4.
     */
    fun checkData(): Boolean {
        val phone = customerPhone
        if (phone == null || !phone.isPhoneNum()) {
            toast("请填写正确的客户电话")
            return false
        }
        val backUpPhone = customerBackUpPhone
        if (!backUpPhone.isNullOrEmpty() && !backUpPhone.isPhoneNum()) {
            toast("请填写正确的备用电话")
            return false
        }
        if (mData.customerName.isNullOrEmpty()) {
            toast("请输入客户名称")
            return false
        }
        if (!(type != null && type == 2) && !(type != null && type == 4)) {
            if (channelID.isNullOrEmpty()) {
                toast("请选择客户来源")
                return false
            }
        }
        if (mData.levelId.isNullOrEmpty()) {
            toast("请选择客户等级")
            return false
        }
        if (mData.cityId.isNullOrEmpty()) {
            toast("请选择归属地区")
            return false
        }
        if (mData.intentionList.isEmpty()) {
            toast("请选择意向车辆")
            return false
        }
        if (max_budget.text.toString().isNullOrBlank() || min_budget.text.toString().isNullOrBlank()) {
            toast("预算区间不能为空")
            return false
        }
        // The minimum must be strictly below the maximum: 100 and 50 are rejected, and so are 100
        // and 100.
        if ((mData.budgetMin ?: 0.0) >= (mData.budgetMax ?: 0.0)) {
            toast("预算区间填写错误")
            return false
        }
        return true
    }


    /**
     * setParamData must run before checkData because the budget check reads values it stores. The
     * dialog's verb is 新增 for type 3, 编辑 for type 2 and 转化 for every other value, including 4 and
     * null.
     */
    fun addOrUpdateCustomer() {
        if (emptyView.visibility == View.VISIBLE) {
            return
        }
        setParamData()

        if (!checkData()) {
            return
        }
        UIHelper2.showConfirmCancelDialog(requireActivity(), {
            insertOrUpdateCustomer()
        }, "是否确认" + when {
            (type != null && type == 3) -> "新增"
            (type != null && type == 2) -> "编辑"
            else -> "转化"
        }, "取消", "确认", {
        })
    }

    private fun insertOrUpdateCustomer() {
        // The remark is taken straight from its field, since setParamData does not copy it into
        // mData.
        val remark = remark_edit.text.toString()
        LoadUtils.show(requireContext())
        // intentionId is sent only for a conversion (type 1), and operateMark is 2 for a
        // conversion and 1 otherwise. New customers (type 3) send no customerId and always use the
        // current user as follower. Other types keep the stored follower unless it is blank.
        ApiFactory.getCrmApi().insertOrUpdateCustomer(
                age = mData.age,
                birthday = mData.birthdayStr,
                budgetMax = mData.budgetMax,
                budgetMin = mData.budgetMin,
                cityId = mData.cityId,
                intentionId = if (type != null && type == 1) intentionListBean?.intentionId else null,
                channelId = channelID,
                customerAddress = mData.customerAddress,
                customerCard = mData.customerCard,
                customerGender = mData.customerGender,
                mobiles = mData.mobiles,
                customerName = mData.customerName?.trim()?.toString(),
                followerId = if (type != null && type == 3) App.instance.user?.userId else if (mData.followerId.isNullOrBlank()) App.instance.user?.userId else mData.followerId,
                intentionInfos = GsonUtil.toJson(mData.intentionList),
                customerId = if (type != null && type == 3) null else mData.customerId,
                operateMark = if (type != null && type == 1) 2 else 1,
                levelId = mData.levelId,
                provinceId = mData.provinceId,
                purchaseMode = mData.purchaseMode,
                purchaseNature = mData.purchaseNature,
                purpose = mData.purpose,
                typeIds = GsonUtil.toJson(mData.carTypeList),
                jsonMobiles = GsonUtil.toJson(mData.baseMobileInfos),
                remark = remark
        )
                .compose(bindToLifecycle())
                .compose(Composers.composeWithoutResponse())
                .subscribe({
                    LoadUtils.hidden()
                    toast(it.msg)
                    if (it.code == 1) { //如果新建或者编辑成功则刷新意向列表数据
                        Apollo.emit("refreshNewIntentionList")
                        if (type != null && type == 3) { //如果新建客户成功则刷新我的客户列表
                            Apollo.emit("refreshMyCustomerList")
                        }

                        if (type != null && type == 2) { //如果编辑客户成功则刷新客户详情以及我的客户列表
                            Apollo.emit("refresh")
                            Apollo.emit("refreshMyCustomerList")
                        }
                        // The screen closes only when the result code is 1. With any other code
                        // the message is shown and the form stays open.
                        requireActivity().finish()
                    }
                }
                        , { e ->
                    if (e is ApiException) {
                        toast(e.errorMsg ?: "")
                    }
                    LoadUtils.hidden()
                })
    }

}
