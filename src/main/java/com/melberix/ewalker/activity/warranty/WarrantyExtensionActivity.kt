/*
 * A routed screen for ordering with an extension voucher, shown either as an editable form or as a
 * read-only view. The generated injector sets mCoupon and mEditable before initView runs. Editable
 * mode renders the passed voucher at once, while read-only mode first reloads it by voucherId. All
 * edits gather in the shared mCoupon: pickers write dates and service scope, and the @Receive
 * handlers take in OCR results, the chosen car and uploaded images. userVoucher then copies the
 * text inputs into it and submits.
 */
package com.melberix.ewalker.activity.warranty

import android.graphics.Typeface
import android.view.View
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.OCRActivity
import com.melberix.ewalker.adapter.UploadFileAdapter
import com.melberix.ewalker.adapter.warranty.WarrantyExtensionCarAdapter
import com.melberix.ewalker.bean.ImageModel
import com.melberix.ewalker.bean.InsuranceCar
import com.melberix.ewalker.bean.InsuranceVoucher
import com.melberix.ewalker.bean.LoanImageModel
import com.melberix.ewalker.bean.OCRIDCardInfo
import com.melberix.ewalker.bean.WarrantyCar
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.ToastManager
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.context
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.gg.widget.picker.DatePicker
import com.gg.widget.picker.OptionPicker
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent
import kotlinx.android.synthetic.main.activity_warranty_extension.*
import java.math.BigDecimal
import java.util.Calendar

@Route(path = "/warranty/extension/detail")
class WarrantyExtensionActivity: BaseActivity() {
    override fun useBus(): Boolean {
        return true
    }
    companion object {
        /**
         * mTimeType holds one of these values so that the single shared datePicker knows which
         * date field a pick should write.
         */
        const val TYPE_REGISTER_TIME = 1
        const val TYPE_BUY_CAR_TIME = 2
    }

    var mTimeType: Int? = null
    /**
     * Value text is black when editable and gray when read-only. The color is resolved lazily, on
     * first use after the activity has a context.
     */
    private val grayColor: Int by lazy {
        ContextCompat.getColor(this, R.color.text_gray)
    }
    private val blackColor: Int by lazy {
        ContextCompat.getColor(this, R.color.text_black1)
    }

    override fun getLayoutRes(): Int = R.layout.activity_warranty_extension

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    finish()
                }
                .setMiddleText("延保下单")
                .create()
    }

    @JvmField
    var mCoupon: InsuranceVoucher? = null

    @JvmField
    var mEditable: Boolean = true

    override fun initView() {
        super.initView()
        // Ensures mCoupon and its insuranceCar exist, so that the safe calls below write into real
        // objects instead of silently doing nothing.
        if(mCoupon == null) {
            this.mCoupon = InsuranceVoucher()
        }
        if(mCoupon?.insuranceCar == null) {
            mCoupon?.let {
                it.insuranceCar = InsuranceCar()
            }
        }
        // Editable mode trusts the voucher passed in. Read-only mode fetches a fresh copy first
        // and renders only after it arrives.
        if(mEditable) {
            initUI()
        } else {
            getData()
        }
    }

    private fun getData() {
        LoadUtils.show(this)
        ApiFactory.getErpApi().selectInsuranceVoucher(mCoupon?.voucherId)
                .compose(Composers.handleError())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    LoadUtils.hidden()
                    // Replaces the local voucher with the server copy before initUI reads any
                    // field from it.
                    this.mCoupon = it
                    emptyView.visibility = View.GONE
                    initUI()
                }, {
                    // On failure the empty view is shown, and tapping it repeats the whole
                    // request.
                    emptyView.visibility = View.VISIBLE
                    emptyView.setOnClickListener {
                        getData()
                    }
                    LoadUtils.hidden()
                })
    }
    fun setRegisterTime() {
        // Also called again after each date pick to redraw the row with the new value. A click
        // records TYPE_REGISTER_TIME before opening the shared picker.
        UIHelper2.setAccessibleWithSubColor(registerDate, 0, getString(R.string.text_register_date), mCoupon?.insuranceCar?.registerTimeStr, null, null, showRight = false, leftImg = null, subTextColor = if(mEditable) blackColor else grayColor, click = {
            mTimeType = TYPE_REGISTER_TIME
            datePicker.show()
        }, descriptionTextColor = blackColor, subHinttext = if(mEditable) getString(R.string.hint_register_date) else "", rightIconId = R.drawable.ic_calender_icon, clickable = mEditable)
    }
    /**
     * Same pattern as setRegisterTime, tagging the picker with TYPE_BUY_CAR_TIME.
     */
    fun setBuyerTime() {
        UIHelper2.setAccessibleWithSubColor(buyCarDate, 0, getString(R.string.text_buy_car_date), mCoupon?.insuranceCar?.purchaseDateStr, null, null, false, null, if(mEditable) blackColor else grayColor, click = { mTimeType = TYPE_BUY_CAR_TIME
            datePicker.show()}, descriptionTextColor = blackColor, subHinttext = if(mEditable) getString(R.string.hint_buy_car_date) else "", rightIconId = R.drawable.ic_calender_icon, clickable = mEditable)
    }

    private fun initUI() {
        submitOrder.setOnClickListener {
            userVoucher()
        }
        // Hiding the button in read-only mode means userVoucher can only be reached from the
        // editable form.
        submitOrder.visibility = if(mEditable) View.VISIBLE else View.GONE
        setRegisterTime()
        setBuyerTime()
        setServerRange()
        warrantyExtensionTicket.text = "延保券：${mCoupon?.voucherNo}${mCoupon?.voucherName}"
        UIHelper.setSubTitle(carInfoTitle, getString(R.string.text_car_info), Typeface.DEFAULT_BOLD)
        // Mileage is shown without trailing zeros: 1200.50 becomes "1200.5", and 1200 becomes
        // "1200" rather than "1.2E+3", because of toPlainString. Input is limited to 6 characters.
        UIHelper.setEditableAccessibleWithText(kilometre, 0, getString(R.string.text_mileage2), if(mEditable) "请输入公里数" else "", mCoupon?.insuranceCar?.carMileage?.stripTrailingZeros()?.toPlainString(), "公里", null, null,2, enable = mEditable, inputLength = 6, editTextColor = if(mEditable) blackColor else grayColor)
        UIHelper.setSubTitle(carOwnerInfoTitle, getString(R.string.text_car_owner_info_title), Typeface.DEFAULT_BOLD)

        UIHelper.setEditableAccessibleWithText(carOwnerName, 0, getString(R.string.text_user_name), if(mEditable) "请输入用户名称" else "", mCoupon?.insuranceCar?.buyerName, enable = mEditable, inputLength = 10, editTextColor = if(mEditable) blackColor else grayColor)

        UIHelper.setEditableAccessibleWithText(carOwnerMobile, 0, getString(R.string.text_mobile), if(mEditable) getString(R.string.hint_mobile) else "", mCoupon?.insuranceCar?.buyerMobile, enable = mEditable, inputLength = 11, editTextColor = if(mEditable) blackColor else grayColor)

        // The icon opens the OCR screen, whose result comes back through the "ocrIdcardInfo" event
        // to getOcrIDCardInfo.
        UIHelper.setEditableImg(carOwnerCard, 0, getString(R.string.text_id_card), if(mEditable) getString(R.string.hint_id_card) else "", mCoupon?.insuranceCar?.buyerIdcard, click = {
            ARouter.getInstance().build("/app/ocr").withInt("ocrType", OCRActivity.OCR_ID_CARD).navigation()
        }, inputLength = 18, editable = if(mEditable) true else false, imgIcon = R.drawable.ic_id_card, editTextColor = if(mEditable) blackColor else grayColor)

        UIHelper.setEditableAccessibleWithText(carOwnerMile, 0, getString(R.string.text_mail), if(mEditable) getString(R.string.hint_mail) else "", mCoupon?.insuranceCar?.buyerMail, enable = mEditable, inputLength = 30, editTextColor = if(mEditable) blackColor else grayColor)

        UIHelper.setEditableAccessibleWithText(carOwnerAddress, 0, "联系地址", if(mEditable) "请输入联系地址" else "", mCoupon?.insuranceCar?.buyerAddress, enable = mEditable, inputLength = 40, editTextColor = if(mEditable) blackColor else grayColor)
        UIHelper.setAccessibleWithSubColor(contractUrl, 0, "合同生效时间", mCoupon?.effectTime, "查看合同", descriptionTextColor = ContextCompat.getColor(this, R.color.c_FF008AFF), click =  {
            ARouter.getInstance().build("/app/finance/pdfView").withString("title", "查看合同").withString("pdfPath", mCoupon?.voucherContractUrl).withBoolean("isShare", true).withString("shareTitle", "延保合同").withString("shareDescription", mCoupon?.insuranceCar?.carSaleName).navigation()
        })

        UIHelper.setSubTitle(resourceTitle, getString(R.string.text_resource), Typeface.DEFAULT_BOLD)

        // A null voucher or URL makes the safe call yield null, and null != false is true, so the
        // row is hidden. Only a non-empty URL shows it.
        contractUrl.visibility = if(mCoupon?.voucherContractUrl?.isNullOrEmpty() != false) View.GONE else View.VISIBLE

        // buyerSex 1 or 2 maps to check index 0 or 1, and null maps to -1, meaning nothing is
        // checked. The listener stores index + 1 back.
        UIHelper2.setCheckButton(carOwnerGender, getString(R.string.text_sex), getString(R.string.text_male), getString(R.string.text_female), mEditable, mCoupon?.insuranceCar?.buyerSex?.minus(1) ?: -1, object : UIHelper2.CheckedChangeListener {
            override fun checkedIndex(checkedIndex: Int) {
                mCoupon?.insuranceCar?.buyerSex = checkedIndex + 1
            }
        })

        initRecyclerView()

        initCarRecyclerView()
    }
    private fun initCarRecyclerView() {
        // A new adapter is built on every call, so getCar can simply call this method again to
        // show a newly chosen car.
        val adapter = WarrantyExtensionCarAdapter(arrayListOf(), mEditable)
        // Editable mode lists the picked car (mCoupon.car), and read-only mode lists insuranceCar,
        // an InsuranceCar, which is a WarrantyCar. The shown item is marked okCar = 1.
        adapter.setNewData(arrayListOf(if(mEditable) mCoupon?.car.apply { this?.okCar = 1 } else mCoupon?.insuranceCar.apply{this?.okCar = 1}))
        recyclerViewCar.layoutManager = LinearLayoutManager(this)
        recyclerViewCar.adapter = adapter
        recyclerViewCar.isNestedScrollingEnabled = false
        // Taps work only in editable mode. They open the car list with the whole voucher, and the
        // chosen car comes back through the "warrantyCar" event.
        adapter.setOnItemClickListener { adapter, view, position ->
            if(!mEditable) {
                return@setOnItemClickListener
            }
            ARouter.getInstance().build("/warranty/extension/car/list").withObject("data", mCoupon).withBoolean("isNeedStart", false).navigation()
        }
    }
    /**
     * The range runs from 20 years before the current year to 100 years after it, with today
     * preselected. Calendar.MONTH is zero-based, hence the + 1. mCalendar and mDayListener are
     * declared later, but they are lazy, so they are ready on first access.
     */
    private val datePicker: DatePicker by lazy {
        val picker = DatePicker(this, 0)
        picker.setRangeStart(mCalendar[Calendar.YEAR] - 20, 1, 1)
        picker.setRangeEnd(mCalendar[Calendar.YEAR] + 100, 12, 31)
        picker.setSelectedItem(mCalendar[Calendar.YEAR], mCalendar[Calendar.MONTH] + 1, mCalendar[Calendar.DAY_OF_MONTH])
        picker.setOnDatePickListener(mDayListener)
        picker.setUseWeight(true)
        picker.setDividerRatio(0.1f)
        picker
    }
    private fun setServerRange() {
        // Clickable only when editable. A click opens the option picker, whose pick redraws this
        // same row.
        UIHelper2.setAccessibleWithSubColor(serviceRange, 0, getString(R.string.text_service_range), mCoupon?.insuranceCar?.serviceScope, null, null, false, null, if(mEditable) blackColor else grayColor, click = {mServiceScopePicker.show()}, clickable =  mEditable, subHinttext = if(mEditable) getString(R.string.hint_service_range) else "")
    }
    private val mServiceScopePicker: OptionPicker by lazy {
        // Index 1 is preselected. A pick stores the chosen label string itself as serviceScope,
        // not its index.
        val picker = OptionPicker(this, arrayOf("十大系统", "六大系统", "两大系统"))
        picker.setCanceledOnTouchOutside(true)
        picker.setSelectedIndex(1)
        picker.setTextSize(18)
        picker.setCycleDisable(true)
        picker.setOnOptionPickListener(object : OptionPicker.OnOptionPickListener {
            override fun onOptionPicked(index: Int, item: String) {
                mCoupon?.insuranceCar?.serviceScope = item
                setServerRange()
            }
        })
        picker
    }
    private val mCalendar: Calendar by lazy {
        Calendar.getInstance()
    }
    private val mDayListener: DatePicker.OnYearMonthDayPickListener by lazy {
        object : DatePicker.OnYearMonthDayPickListener{
            override fun onDatePicked(year: String?, month: String?, day: String?) {
                // The parts are joined as "year-month-day" for DateUtils.str2Long. If mTimeType is
                // still null, neither branch runs and the pick is dropped.
                val date = "$year-$month-$day"
                if(mTimeType == TYPE_REGISTER_TIME) {
                    mCoupon?.insuranceCar?.registerTime = DateUtils.str2Long(date)
                    setRegisterTime()
                } else if(mTimeType == TYPE_BUY_CAR_TIME) {
                    mCoupon?.insuranceCar?.purchaseDate = DateUtils.str2Long(date)
                    setBuyerTime()
                }
            }
        }
    }
    fun userVoucher() {
        // The text inputs are not bound to the model, so their contents are copied in here first.
        // Image URLs, sex, dates and service scope were already stored by their callbacks.
        mCoupon?.insuranceCar?.buyerAddress = UIHelper2.getEditTextInputContent(carOwnerAddress)
        mCoupon?.insuranceCar?.buyerIdcard = UIHelper2.getEditTextInputContent(carOwnerCard)
        mCoupon?.insuranceCar?.buyerMail = UIHelper2.getEditTextInputContent(carOwnerMile)
        mCoupon?.insuranceCar?.buyerMobile = UIHelper2.getEditTextInputContent(carOwnerMobile)
        mCoupon?.insuranceCar?.buyerName = UIHelper2.getEditTextInputContent(carOwnerName)
        val s = UIHelper2.getEditTextInputContent(kilometre)
        // Empty input sends null, and "150" becomes BigDecimal 150.
        mCoupon?.insuranceCar?.carMileage = if(s.isNullOrEmpty() ) null else BigDecimal(s)
        LoadUtils.show(this)
        val erpApi = ApiFactory.getErpApi()
        // The car id comes from mCoupon.car, the car picked in the list, while every buyer field
        // comes from insuranceCar. Dates are sent in their string forms.
        val carOwnerInfoControllerCarInfo = erpApi.useVoucher(mCoupon?.insuranceCar?.buyerAddress, mCoupon?.insuranceCar?.buyerIdcard, mCoupon?.insuranceCar?.buyerIdcardBack, mCoupon?.insuranceCar?.buyerIdcardFront, mCoupon?.insuranceCar?.buyerMail, mCoupon?.insuranceCar?.buyerMobile, mCoupon?.insuranceCar?.buyerName, mCoupon?.insuranceCar?.buyerSex, mCoupon?.car?.carId, mCoupon?.insuranceCar?.carMileage, mCoupon?.insuranceCar?.carMileageImg, mCoupon?.insuranceCar?.purchaseDateStr, mCoupon?.insuranceCar?.registerTimeStr , null,mCoupon?.insuranceCar?.vehicleTravelLicense, mCoupon?.voucherId)
        carOwnerInfoControllerCarInfo.compose(Composers.composeWithoutResponse())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    LoadUtils.hidden()
                    // Code 1 means success: it emits "refreshTicketList" so listeners can reload,
                    // shows the success toast and closes. Any other code shows the server message.
                    // A stream error only hides the loader.
                    if(it.code == 1) {
                        Apollo.emit("refreshTicketList")
                        ToastManager.instance.showOrderSuccess(context().getString(R.string.text_toast_order_success), "业务员正在赶来~")
                        finish()
                    } else {
                        toast(it.msg)
                    }
                }, {
                    LoadUtils.hidden()
                })
    }
    @Receive("ocrIdcardInfo")
    fun getOcrIDCardInfo(ocrIDCardInfo: OCRIDCardInfo) {
        // Writes the number into the row's inner EditText only. It reaches mCoupon when
        // userVoucher reads that field.
        carOwnerCard.findViewById<EditText>(R.id.input).setText(ocrIDCardInfo.idNum)
    }

    @Receive("warrantyCar")
    fun getCar(car: WarrantyCar) {
        // Storing the car here is what userVoucher later sends as carId.
        mCoupon?.car = car
        initCarRecyclerView()
    }

    @Receive("warrantyExtensionImg")
    fun getImg(imgs: List<ImageModel>) {
        // mTypePosition was set by the tile click that opened the upload screen, so the result
        // goes back to that same tile.
        val loadImage = mAdapter.data[mTypePosition!!]
        KLog.d("++", "接收到数据" + imgs)
        // An empty result clears the tile's URL. Otherwise only the first image is used, since the
        // upload screen is opened with imageCount 1.
        if(imgs.isNullOrEmpty()) {
            loadImage.imageUrls = ""
        } else {
            // Positions follow the order built in getRequiredData: 0 is ID front, 1 is ID back, 2
            // is the driving license and 3 is the mileage photo.
            when (mTypePosition) {
                0 -> mCoupon?.insuranceCar?.buyerIdcardFront = imgs[0].pathUrl
                1 -> mCoupon?.insuranceCar?.buyerIdcardBack = imgs[0].pathUrl
                2 -> mCoupon?.insuranceCar?.vehicleTravelLicense = imgs[0].pathUrl
                3 -> mCoupon?.insuranceCar?.carMileageImg = imgs[0].pathUrl
            }
            loadImage.imageUrls = imgs[0].pathUrl
            mAdapter.data[mTypePosition!!] = loadImage
        }

        mAdapter.notifyItemChanged(mTypePosition!!)
    }
    private val mAdapter: UploadFileAdapter by lazy { UploadFileAdapter() }
    /**
     * Remembers which upload tile launched the image screen, so that getImg knows where the result
     * belongs.
     */
    private var mTypePosition: Int? = null
    private fun initRecyclerView() {
        mAdapter.isEditable = mEditable
        recyclerView.isNestedScrollingEnabled = false
        // Binding comes before setNewData so the adapter is attached to the list when its data is
        // set.
        mAdapter.bindToRecyclerView(recyclerView)
        mAdapter.setNewData(getRequiredData())
        mAdapter.setOnItemClickListener { adapter, view, position ->
            mTypePosition = position

            // An existing URL is passed as a one-item list, and a blank one as an empty list. The
            // tag "warrantyExtensionImg" matches getImg's @Receive key, which routes the result
            // back here.
            ARouter.getInstance().build("/app/uploadMultiImage")
                    .withObject("selectedImages", if(mAdapter.data[position].imageUrls.isNullOrBlank()) arrayListOf<ImageModel>() else mutableListOf(ImageModel(mAdapter.data[position].imageUrls!!)))
                    .withString("tag", "warrantyExtensionImg")
                    .withBoolean("editable", mEditable)
                    .withInt("imageCount", 1)
                    .withString("title", mAdapter.data[position].name)
                    .navigation()
        }
        mAdapter.setOnItemChildClickListener { adapter, view, position ->
            when(view.id) {
                R.id.delete -> {
                    // Clears the tile's URL and redraws only that row.
                    mAdapter.data[position].imageUrls = ""
                    mAdapter.notifyItemChanged(position)
                }
            }
        }

    }

    /**
     * 返回必须的资料
     */
    private fun getRequiredData(): List<LoanImageModel> {
        // The insertion order fixes each tile's position, which getImg's when branches depend on.
        val loanImageModels = ArrayList<LoanImageModel>()
        loanImageModels.add(LoanImageModel("身份证（正）", false, imageUrls = mCoupon?.insuranceCar?.buyerIdcardFront, defaultImgRedId = R.drawable.id_card_front))
        loanImageModels.add(LoanImageModel("身份证（反）", false, imageUrls = mCoupon?.insuranceCar?.buyerIdcardBack, defaultImgRedId = R.drawable.id_card_back))

            loanImageModels.add(LoanImageModel("行驶证", false, imageUrls = mCoupon?.insuranceCar?.vehicleTravelLicense))
            loanImageModels.add(LoanImageModel("公里数照片", false, imageUrls = mCoupon?.insuranceCar?.carMileageImg))

        return loanImageModels
    }
}
