/*
 * Gathers a consumer-loan pre-check order on one form, keeps every choice in mData, then checks
 * and submits it. Each row setter, such as setHome or setLicence, redraws its row from mData.
 * Pickers write mData and call that setter again. Screens opened through ARouter send their
 * answers over the Apollo bus to the @Receive methods, which do the same. Province and city come
 * as two events, so setProvince must run before setCity, and type, set when a row is tapped,
 * decides which address pair setCity fills. saveData checks fields in screen order, then chains
 * selectCzdConsumer, insertCzdConsumerOrder and doGetOrderDetail.
 */
package com.melberix.ewalker.activity.consumeLoans

import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.OCRActivity
import com.melberix.ewalker.bean.City
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.OCRIDCardInfo
import com.melberix.ewalker.bean.Province
import com.melberix.ewalker.bean.Staff
import com.melberix.ewalker.bean.consumerLoans.ReservationOrder
import com.melberix.ewalker.bean.consumerLoans.ShopOwnerInfo
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.SinglePicker
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.ActivityEvent

/**
 * Other screens open this form by this path, and the generated Autowired class then fills channel
 * from the "data" extra.
 */
@Route(path = "/app/consumerLoans/order/edit/newCreditPreOrder/czd")
class NewCreditPreOrderActivity : BaseActivity() {

    @JvmField
    var channel: ShopOwnerInfo? = null
    /**
     * Holds the province from the last "province" event until a "city" event pairs it with a city.
     * It is never cleared, so a later city result reuses whatever province came last.
     */
    var currentProvince: Province? = null
    /**
     * Says which address row the next city result belongs to: TYPE_HOME, TYPE_DWELL or TYPE_HOUSE.
     * Each row's click handler sets it before navigating. Any other value, null included, makes
     * setCity drop the result.
     */
    var type: Int? = null
    /**
     * Every show...Picker call replaces this with a new picker, so it only ever holds the last one
     * opened.
     */
    private lateinit var textPicker: SinglePicker<Staff>

    /**
     * These options go to the generic select screen. getCarType parses the chosen key with toInt
     * into mData.carType, so the keys must stay numeric.
     */
    private val carTypeList: ArrayList<KeyValueBean> by lazy {
        arrayListOf(
            KeyValueBean("1", "新车乘用"),
            KeyValueBean("2", "二手车乘用"),
            KeyValueBean("3", "新车商用"),
            KeyValueBean("4", "二手车商用")
        )
    }
    /**
     * Label for the car type row. mData keeps only the numeric carType, so the text is held here
     * for redrawing.
     */
    var carTypeName: String? = null
    /**
     * Single draft of the order. Every row reads from it, pickers and bus handlers write to it,
     * and saveData builds the request from it.
     */
    var mData: ReservationOrder = ReservationOrder()

    /**
     * Last brand, series and model pick. setModelName passes it back to the brand screen as
     * starting ids, sending 0 where a value is null.
     */
    var bus = CarStateBus()

    // 婚姻状况
    private val mMarriageStatusList: ArrayList<Staff> by lazy {
        // Ids are parsed with toInt when picked. saveData treats 0 or null as unset, so ids must
        // stay numeric and start at 1.
        arrayListOf(
            Staff("1", "单身"),
            Staff("2", "已婚"),
            Staff("3", "离异"),
            Staff("4", "丧偶")
        )
    }

    // 有无驾照
    private val mLicenceList: ArrayList<Staff> by lazy {
        arrayListOf(
            Staff("1", "有"),
            Staff("2", "没有"),
            Staff("3", "直系亲属有"),
            Staff("4", "在考")
        )
    }

    // 月收入
    private val mMonthlyIncomeList: ArrayList<Staff> by lazy {
        arrayListOf(
            Staff("1", "0-5K"),
            Staff("2", "5K-10K"),
            Staff("3", "10K-20K"),
            Staff("4", "20K以上")
        )
    }

    // 社保状态
    private val mSocialStatusList: ArrayList<Staff> by lazy {
        arrayListOf(
            Staff("1", "没有"),
            Staff("2", "低于半年"),
            Staff("3", "半年以上")
        )
    }

    // 名下房产
    private val mHouseStatusList: ArrayList<Staff> by lazy {
        // Only id "1" gives houseStatus 1. That value shows the house city row, makes it required
        // in saveData and sends it in the order.
        arrayListOf(
            Staff("1", "有"),
            Staff("2", "没有")
        )
    }


    /**
     * The back arrow calls onBackPressed, so it behaves like the system back key.
     */
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setMiddleText("新建订单")
            .setLeftClick { onBackPressed() }
            .create()
    }

    override fun initView() {
        // The four section headers have no state and are set once.
        UIHelper.setSubTitle(
            findViewById(R.id.channelTitle),
            "预审渠道",
            Typeface.DEFAULT_BOLD
        )
        UIHelper.setSubTitle(
            findViewById(R.id.buyCarInfo),
            "购车信息",
            Typeface.DEFAULT_BOLD
        )
        UIHelper.setSubTitle(
            findViewById(R.id.personInfo),
            "身份信息",
            Typeface.DEFAULT_BOLD
        )
        UIHelper.setSubTitle(
            findViewById(R.id.baseInfo),
            "基础信息",
            Typeface.DEFAULT_BOLD
        )

        // The channel row is filled once from the injected channel and offers no way to change it.
        UIHelper.setRowText(
            findViewById(R.id.channelName),
            R.drawable.ic_required,
            getString(R.string.text_channel),
            channel?.channelName
        )
        // The shop name comes from the logged-in user and is only shown. It is not part of the
        // submitted order, which uses orgCode from selectCzdConsumer instead.
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.shopName),
            R.drawable.ic_required,
            "车    行",
            subHinttext = App.instance.user?.shopName,
            showRight = false
        )

        // carTypeName is still null here, so the row starts on its hint until "orgType" answers.
        setCarType()

        // 车型
        setModelName()


        // 意向车价
        UIHelper2.setEditableAccessibleWithText(
            findViewById(R.id.intentionCarPrice),
            R.drawable.ic_required,
            "*意向车价（￥）",
            "请输入意向车价",
            digits = 2
        )
        // 姓名
        UIHelper2.setEditableAccessibleWithText(
            findViewById(R.id.name),
            R.drawable.ic_required,
            "姓    名",
            "请输入姓名",
            inputLength = 10
        )
        // 年龄
        UIHelper2.setEditableAccessibleWithText(
            findViewById(R.id.age),
            R.drawable.ic_required,
            "年    龄",
            "请输入年龄",
            inputType = InputType.TYPE_CLASS_NUMBER,
            inputLength = 2
        )

        // 身份证号
        setIdCard()

        // 户籍
        setHome()

        // 婚姻状况
        setMarriageStatus()

        // 居住城市
        setDwellCity()

        // 社保状态
        setSocialStatus()

        // 名下房产
        setHouseStatus()

        // 房产所在地
        setHouseCity()

        // 月收入
        setMonthlyIncome()

        // 驾照
        setLicence()


        // 确定按钮
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            // All checking and submission happen in saveData. The button itself holds no state.
            saveData()
        }

    }

    /**
     * Tapping opens the brand screen seeded from bus, so a second pick starts at the previous
     * brand, series and model. The answer comes back through consumeBrandInfo.
     */
    private fun setModelName() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.modelName),
            R.drawable.ic_required,
            "车    型",
            if (mData.modelName.isNullOrEmpty()) "" else mData.modelName,
            click = {
                ARouter.getInstance().build("/app/consumerLoans/brand")
                    .withString("type", "Type_Other")
                    .withInt("brandId", bus.brandId ?: 0)
                    .withInt("seriesId", bus.seriesId ?: 0)
                    .withInt("modelId", bus.brand?.sid ?: 0)
                    .navigation()
            },
            subHinttext = "请选择车型"
        )
    }

    /**
     * Shows "province city " only once a dwell city is set. For example, province A and city B
     * show "A B ". The click sets TYPE_DWELL before opening the province screen, so setCity writes
     * the dwell fields.
     */
    private fun setDwellCity() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.dwell),
            R.drawable.ic_required,
            "居住城市",
            if (mData.dwellCity.isNullOrEmpty()) "" else mData.dwellProvince + " " + mData.dwellCity + " ",
            click = {
                type = TYPE_DWELL
                ARouter.getInstance().build("/app/province/czd")
                    .withString("provinceName", mData.dwellProvince ?: "")
                    .withString("cityName", mData.dwellCity ?: "")
                    .navigation()
            },
            subHinttext = "请选择居住城市"
        )
    }

    /**
     * Same flow as setDwellCity, but for the house fields and TYPE_HOUSE. Only
     * showHouseStatusPicker switches this row's visibility.
     */
    private fun setHouseCity() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.houseCity),
            R.drawable.ic_required,
            "房产所在地",
            if (mData.houseCity.isNullOrEmpty()) "" else mData.houseProvince + " " + mData.houseCity + " ",
            click = {
                type = TYPE_HOUSE
                ARouter.getInstance().build("/app/province/czd")
                    .withString("provinceName", mData.houseProvince ?: "")
                    .withString("cityName", mData.houseCity ?: "")
                    .navigation()
            },
            subHinttext = "请选择房产所在地"
        )
    }

    // 显示婚姻状况选择器
    private fun showMarriageStatusPicker() {
        // A fresh picker is built each time it opens. A pick stores both the numeric id and the
        // label in mData, then redraws the row through setMarriageStatus.
        textPicker = SinglePicker(this, mMarriageStatusList)
        textPicker.setOnItemPickListener { _, item ->
            mData.marriageStatus = item.id?.toInt()
            mData.marriageStr = item.name
            setMarriageStatus()
        }
        textPicker.show()
    }

    // 显示驾照选择器
    private fun showLicencePicker() {
        // Same flow for the driving licence: mData.licence gets the id and licenceStr the label,
        // then setLicence redraws.
        textPicker = SinglePicker(this, mLicenceList)
        textPicker.setOnItemPickListener { _, item ->
            mData.licence = item.id?.toInt()
            mData.licenceStr = item.name
            setLicence()
        }
        textPicker.show()
    }

    // 显示社保状态选择器
    private fun showSocialStatusPicker() {
        // Same flow for social insurance; saveData later requires socialStatus to be non-zero.
        textPicker = SinglePicker(this, mSocialStatusList)
        textPicker.setOnItemPickListener { _, item ->
            mData.socialStatus = item.id?.toInt()
            mData.socialStatusStr = item.name
            setSocialStatus()
        }
        textPicker.show()
    }

    // 显示月收入选择器
    private fun showMonthlyIncomePicker() {
        // Same flow for monthly income; the id is sent as monthlyIncome in the order.
        textPicker = SinglePicker(this, mMonthlyIncomeList)
        textPicker.setOnItemPickListener { _, item ->
            mData.monthlyIncome = item.id?.toInt()
            mData.monthlyIncomeStr = item.name
            setMonthlyIncome()
        }
        textPicker.show()
    }

    // 显示名下房产选择器，有房产时才显示房产所在地
    private fun showHouseStatusPicker() {
        // A house pick also decides whether the house city row is shown.
        textPicker = SinglePicker(this, mHouseStatusList)
        textPicker.setOnItemPickListener { _, item ->
            mData.houseStatus = item.id?.toInt()
            mData.houseStatusStr = item.name

            // Example: picking id "2" sets houseStatus to 2 and hides the house city row. saveData
            // then skips the house city check and sends null house city and province. Any city
            // chosen earlier stays in mData but is not sent.
            if (mData.houseStatus == 1) {
                findViewById<View>(R.id.houseCity).visibility = View.VISIBLE
            } else {
                findViewById<View>(R.id.houseCity).visibility = View.GONE
            }
            setHouseStatus()

        }
        textPicker.show()
    }


    /**
     * 婚姻状况
     */
    private fun setMarriageStatus() {
        // Same pattern as the other picker rows: the label comes from mData, the click opens the
        // matching picker, and the picker calls this setter again to redraw.
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.marriageStatus),
            R.drawable.ic_required,
            "婚姻状况",
            if (mData.marriageStr.isNullOrEmpty()) "" else mData.marriageStr,
            click = {
                showMarriageStatusPicker()
            },
            subHinttext = "请选择婚姻状况"
        )
    }

    /**
     * 驾照情况
     */
    private fun setLicence() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.licence),
            R.drawable.ic_required,
            "驾    照",
            if (mData.licenceStr.isNullOrEmpty()) "" else mData.licenceStr,
            click = {
                showLicencePicker()
            },
            subHinttext = "请选择驾照信息"
        )
    }

    /**
     * 月收入
     */
    private fun setMonthlyIncome() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.monthlyIncome),
            R.drawable.ic_required,
            "月收入",
            if (mData.monthlyIncomeStr.isNullOrEmpty()) "" else mData.monthlyIncomeStr,
            click = {
                showMonthlyIncomePicker()
            },
            subHinttext = "请选择月收入"
        )
    }

    /**
     * 社保情况
     */
    private fun setSocialStatus() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.socialStatus),
            R.drawable.ic_required,
            "社保状态",
            if (mData.socialStatusStr.isNullOrEmpty()) "" else mData.socialStatusStr,
            click = {
                showSocialStatusPicker()
            },
            subHinttext = "请选择社保状态"
        )
    }

    /**
     * 房产情况
     */
    private fun setHouseStatus() {
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.houseStatus),
            R.drawable.ic_required,
            "名下房产",
            if (mData.houseStatusStr.isNullOrEmpty()) "" else mData.houseStatusStr,
            click = {
                showHouseStatusPicker()
            },
            subHinttext = "请选择名下房产"
        )
    }

    /**
     * 户籍
     */
    private fun setHome() {
        // Home address uses the family* fields in mData. The click sets TYPE_HOME so setCity knows
        // where to write.
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.home),
            R.drawable.ic_required,
            "户    籍",
            if (mData.familyCity.isNullOrEmpty()) "" else mData.familyProvince + " " + mData.familyCity + " ",
            click = {
                type = TYPE_HOME
                ARouter.getInstance().build("/app/province/czd")
                    .withString("provinceName", mData.familyProvince ?: "")
                    .withString("cityName", mData.familyCity ?: "")
                    .navigation()
            },
            subHinttext = "请选择户籍"
        )
    }

    /**
     * 身份证号
     */
    private fun setIdCard() {
        // Called again after OCR so the field shows mData.idCard. The id-card icon opens the OCR
        // screen, whose result arrives on "ocrIdcardInfo".
        UIHelper.setEditableImg(
            findViewById(R.id.idCard),
            R.drawable.ic_required,
            "身份证号",
            "请输入身份证号",
            editText = if (mData.idCard.isNullOrEmpty()) "" else mData.idCard,
            click = {
                ARouter.getInstance().build("/app/ocr")
                    .withInt("ocrType", OCRActivity.OCR_ID_CARD)
                    .navigation()
            },
            inputLength = 18,
            imgIcon = R.drawable.ic_id_card
        )
        // 身份证号只允许输入数字和 X
        Utils.setEditTextInputContext(
            findViewById<View>(R.id.idCard).findViewById<EditText>(R.id.input),
            "0123456789X"
        )
    }

    /**
     * Checks run in screen order, and the first failure shows a toast and returns, so one tap
     * shows at most one message. Typed fields (price, id card, name, age) are read here and copied
     * into mData. Picked fields are already in mData. Requests start only after every check
     * passes.
     */
    fun saveData() {

        val channelId = channel?.channelId
        // isNullOrBlank turns away a null, empty or whitespace-only channel id.
        if (channelId.isNullOrBlank()) {
            toast("预审渠道不能为空")
            return
        }

        // 获取新车还是二手车
        if (mData.carType.isNullOrZero()) {
            toast("请选择车辆类型")
            return
        }

        // 意向车价
        val intentionCarPrice = UIHelper2.getEditTextDoubleValue(findViewById(R.id.intentionCarPrice))
        // A price of 0 is refused the same way as no price.
        if (intentionCarPrice.isNullOrZero()) {
            toast("请输入意向车价")
            return
        }
        // The !! holds because the null case already returned above. Example: 99999999.99 passes;
        // 100000000.0 is refused.
        if (intentionCarPrice!! > 99999999.99) {
            toast("意向价格不能超过1亿")
            return
        } else {
            mData.intentionCarPrice = intentionCarPrice
        }
        // 车型
        if (mData.carModelId.isNullOrZero()) {
            toast("请选择车型")
            return
        }

        // 身份证号
        val idCard = UIHelper2.getEditTextInputContent(findViewById(R.id.idCard))
        // Only the length is checked here. The input filter in setIdCard limits characters to
        // digits and X. Example: a 17-character entry is refused.
        if ((idCard.isNullOrEmpty() || idCard.length != 18)) {
            toast("请输入正确的身份证号")
            return
        } else {
            mData.idCard = idCard
        }

        // 姓名
        val name = UIHelper2.getEditTextInputContent(findViewById(R.id.name))
        if ((name.isNullOrEmpty() || idCard.length != 18)) {
            toast("请输入姓名")
            return
        } else {
            mData.name = name
        }

        // 年龄
        val age = UIHelper2.getEditTextLongValue(findViewById(R.id.age)).toInt()
        // An age of 0 is refused as unset. The age field is limited to two characters, so accepted
        // values run from 1 to 99.
        if (age.isNullOrZero()) {
            toast("请输入年龄")
            return
        } else {
            mData.age = age
        }


        // Address checks only test the city, which setCity writes together with the province.
        if (mData.familyCity.isNullOrEmpty()) {
            toast("请选择户籍")
            return
        }
        if (mData.marriageStatus.isNullOrZero()) {
            toast("请选择婚姻状况")
            return
        }


        // The dwell city must be set through the province screen with TYPE_DWELL. There is no
        // typed fallback.
        if (mData.dwellCity.isNullOrEmpty()) {
            toast("请选择居住城市")
            return
        }
        if (mData.socialStatus.isNullOrZero()) {
            toast("请选择社保状态")
            return
        }
        // 房产信息
        if (mData.houseStatus.isNullOrZero()) {
            toast("请选择名下房产")
            return
        }
        // 房产所在地
        if (mData.houseStatus == 1 && mData.houseCity.isNullOrEmpty()) {
            toast("请选择房产所在地")
            return
        }


        if (mData.monthlyIncome.isNullOrZero()) {
            toast("请选择月收入")
            return
        }
        if (mData.licence.isNullOrZero()) {
            toast("请选择驾照信息")
            return
        }

        // The loader goes up before the first request. Every branch below hides it again,
        // including both error callbacks and the null-consumer case.
        LoadUtils.show(this)
        // selectCzdConsumer supplies the consumerId and orgCode that the order needs. A null
        // result ends with a toast and no order request.
        ApiFactory.erpApi.selectCzdConsumer()
            .compose(Composers.handleError())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                if (it != null) {
                    // Arguments are positional and must match the API's parameter order. House
                    // city and province are sent only when houseStatus is 1. Price and marriage
                    // status are sent as strings.
                    ApiFactory.erpApi.insertCzdConsumerOrder(
                        mData.age,
                        mData.carType,
                        channel?.channelId,
                        it.consumerId,
                        mData.dwellCity,
                        mData.dwellProvince,
                        mData.familyCity,
                        mData.familyProvince,
                        if (mData.houseStatus == 1) mData.houseCity else null,
                        if (mData.houseStatus == 1) mData.houseProvince else null,
                        mData.houseStatus,
                        mData.idCard,
                        mData.intentionCarPrice?.toString(),
                        mData.licence,
                        mData.marriageStatus?.toString(),
                        mData.modelName,
                        mData.monthlyIncome,
                        mData.name,
                        it.orgCode,
                        mData.socialStatus,
                        mData.carModelId
                    )
                        .compose(Composers.composeWithoutResponse())
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe({
                            // Hidden first, so the loader doGetOrderDetail shows for its own
                            // request stays up until that request ends.
                            LoadUtils.hidden()
                            // Success needs both the outer code and result.code to be 1.
                            // result.msg then carries the new order's id, which is used to fetch
                            // its detail.
                            if (it.code == 1 && it.result?.code == 1) {
                                // Sent before fetching the detail so list screens refresh, even
                                // though this form then finishes.
                                Apollo.emit("refreshLoanList")
                                doGetOrderDetail(it.result?.msg!!)
                            } else {
                                toast(it.result?.msg ?: "新增失败")
                            }
                        }, {
                            // On a request error only the loader is hidden. The form keeps its
                            // data for another try.
                            LoadUtils.hidden()
                        })
                } else {
                    toast("请补充商户资料")
                    LoadUtils.hidden()
                }
            }, {
                LoadUtils.hidden()
            })


    }

    /**
     * Fetches the order just created and opens the result screen with its parsed data. On a non-1
     * code it shows the message and stays on the form.
     */
    fun doGetOrderDetail(consumerOrderId: String) {
        LoadUtils.show(this)
        ApiFactory.erpApi.selectCzdLoanConsumerOrder(consumerOrderId)
            .compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                if (it.code == 1) {
                    ARouter.getInstance().build("/app/consumerLoans/preCheck/result")
                        .withString("consumerOrderId", consumerOrderId)
                        .withObject("data", it.result?.parsedOrderResult?.data)
                        .navigation()
                    // The form finishes only after navigation starts, so back from the result
                    // screen does not return to it.
                    finish()
                } else {
                    toast(it.msg)
                }
            }, {
                LoadUtils.hidden()
            })
    }

    /**
     * The current carType goes to the select screen as selectedData; before any pick this string
     * is "null". The answer comes back on "orgType", which matches backFlag.
     */
    fun setCarType(){
        UIHelper2.setAccessibleWithSubColor(
            findViewById(R.id.carType),
            R.drawable.ic_required,
            "车辆类型",
            if (carTypeName.isNullOrEmpty()) "" else carTypeName,
            click = {
                ARouter.getInstance().build("/app/common/select")
                    .withString("title", getString(R.string.sale_type))
                    .withObject("data", carTypeList)
                    .withString("selectedData", "${mData.carType}")
                    .withString("backFlag", "orgType")
                    .navigation()
            },
            subHinttext = getString(R.string.hint_car_shop_type)
        )
    }

    /**
     * 车辆类型选择器结果返回
     */
    @Receive("orgType")
    fun getCarType(item: KeyValueBean) {
        // carTypeList keys are "1" to "4", so carType becomes 1 to 4. It is redrawn together with
        // its label.
        mData.carType = item.key?.toInt()
        carTypeName = item.value
        setCarType()

    }




    @Receive("consumeBrandInfo")
    fun consumeBrandInfo(carStateBus: CarStateBus) {
        // The model name joins brand, series and model with spaces. For example, brand A, series B
        // and model C give "A B C".
        mData.modelName = "${carStateBus.brandName} ${carStateBus.seriesName} " + carStateBus.brand?.brandName

        // saveData checks carModelId. bus is kept so the next brand screen opens at this pick.
        mData.carModelId = carStateBus.brand?.sid
        bus = carStateBus
        setModelName()
    }


    /**
     * 获取省
     */
    @Receive("province")
    fun setProvince(province: Province?) {
        // Only stored here. setCity copies the province into mData when the matching city arrives.
        currentProvince = province
    }

    /**
     * 获取市
     */
    @Receive("city")
    fun setCity(city: City?) {
        // type picks which pair to fill. A null city or province clears that pair's fields, and
        // saveData then treats them as not chosen.
        when (type) {
            TYPE_HOME -> {
                mData.familyCity = city?.cityName
                mData.familyCityId = city?.cityId
                mData.familyProvince = currentProvince?.provinceName
                mData.familyProvinceId = currentProvince?.provinceId
                setHome()
            }
            TYPE_DWELL -> {
                mData.dwellCity = city?.cityName
                mData.dwellCityId = city?.cityId
                mData.dwellProvince = currentProvince?.provinceName
                mData.dwellProvinceId = currentProvince?.provinceId
                setDwellCity()
            }
            TYPE_HOUSE -> {
                mData.houseCity = city?.cityName
                mData.houseCityId = city?.cityId
                mData.houseProvince = currentProvince?.provinceName
                mData.houseProvinceId = currentProvince?.provinceId
                setHouseCity()
            }
        }
    }

    /**
     * 获取 OCR 识别结果 => 身份证信息
     */
    @Receive("ocrIdcardInfo")
    fun getOcrIDCardInfo(ocrIDCardInfo: OCRIDCardInfo) {
        // Only the id number is taken from the OCR result. setIdCard then redraws the field with
        // it.
        mData.idCard = ocrIDCardInfo.idNum
        setIdCard()
    }


    override fun getLayoutRes(): Int {
        return R.layout.activity_new_credit_pre_order
    }

    override fun useBus(): Boolean {
        return true
    }

    /**
     * Values for type. Each names one address pair in mData that setCity fills.
     */
    companion object {
        const val TYPE_HOME = 1
        const val TYPE_DWELL = 2
        const val TYPE_HOUSE = 3
    }

}
