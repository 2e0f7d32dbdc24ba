/*
 * Adds or edits a saved buyer or seller contact for invoicing. The fields data, type and
 * operateType come from the launching intent through the ARouter injector, and are read first by
 * initArguments for the title and then by initView. initView lays out the buyer or seller form and
 * binds each input row to data through text-change subscriptions. The scan icon opens a document
 * chooser that routes to the OCR screen, and the @Receive methods fill data and the inputs from
 * bus events. Confirm runs doInsertOrUpdate, which checks buyers, sends the contact to the server
 * and, on code 1, broadcasts a refresh and closes.
 */
package com.melberix.ewalker.activity.appointedTicket

import android.content.DialogInterface
import android.graphics.Typeface
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.EditText
import android.widget.RadioButton

import androidx.appcompat.app.AlertDialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.OCRActivity
import com.melberix.ewalker.bean.BusinessLicense
import com.melberix.ewalker.bean.OCRIDCardInfo
import com.melberix.ewalker.bean.VehicleLicense
import com.melberix.ewalker.bean.appointedTicket.TicketContact
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.net.log.LogUtil
import com.gg.utils.UpperCaseTransform
import com.gg.utils.isNullOrZero
import com.gg.utils.isPhoneNum
import com.gg.utils.toast
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.widget.textChanges
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent

import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 新增或者编辑常用联系人（买东西的人或者卖东西的人）
 */
@Route(path = "/app/reserve/invoicing/add/contact")
class AddTicketContactActivity : BaseActivity() {
    /**
     * Operation and contact-kind codes; type is also sent to the server as the request's type and
     * emitted with the refresh event.
     */
    companion object {

        const val TYPE_ADD = 200
        const val TYPE_EDIT = 100

        //买东西，卖东西
        const val TYPE_BUYER = 1
        const val TYPE_SELLER = 2
    }

    /**
     * The contact being added or edited; every input binding, scan result and the save request
     * read or write this one object, and the injector replaces it when the intent carries a parsed
     * contact.
     */
    @JvmField
    var data = TicketContact()

    /**
     * TYPE_BUYER or TYPE_SELLER; initView and doInsertOrUpdate treat any value other than
     * TYPE_BUYER as a seller.
     */
    @JvmField
    var type: Int = TYPE_BUYER

    /**
     * TYPE_ADD or TYPE_EDIT; decides the title, whether stored values are passed to the input
     * rows, and whether contactId is sent.
     */
    @JvmField
    var operateType: Int = TYPE_ADD//操作类型

    private lateinit var title: String

    override fun initArguments() {
        super.initArguments()
        if (data == null) {
            data = TicketContact()
        }
        // Picks one of four title strings: seller titles only when type is TYPE_SELLER, otherwise
        // buyer titles; e.g. type 2 with operateType 100 gives the edit-seller title, and type 1
        // with 200 gives the add-buyer title.
        title = if (type == TYPE_SELLER) if (operateType == TYPE_ADD) resources.getString(R.string.text_add_common_used_seller) else resources.getString(R.string.text_edit_common_used_seller) else
            if (operateType == TYPE_ADD) resources.getString(R.string.text_add_common_used_buyer) else resources.getString(R.string.text_edit_common_used_buyer)
    }

    override fun getLayoutRes(): Int = R.layout.activity_add_ticke_contact
    override fun useBus(): Boolean = true

    /**
     * Confirm calls doInsertOrUpdate, so saving starts only from this title bar.
     */
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText(title)
                .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
                .setRightText(resources.getString(R.string.confirm))
                .setRightClick { doInsertOrUpdate() }
                .create()
    }

    override fun initView() {
        // The bindings exist before any row is configured, so text set into a row later, for
        // example by the @Receive methods, also passes through to data.
        setEditViewData(findViewById<View>(R.id.contactName))
        setEditViewData(findViewById<View>(R.id.contactCard))
        setEditViewData(findViewById<View>(R.id.contactAddress))
        setEditViewData(findViewById<View>(R.id.contactMobile))
        // Buyer layout shows buyerInfo and hides salesmanInfo; the else branch does the reverse
        // and also hides the buyer-type radio row.
        if (type == TYPE_BUYER) {
            KLog.d("++", "初始化买车信息")
            findViewById<View>(R.id.buyerInfo).visibility = View.VISIBLE
            findViewById<View>(R.id.salesmanInfo).visibility = View.GONE
            UIHelper.apply {
                //买车人基本信息
                setSubTitleEditable(findViewById(R.id.buyerInfo), resources.getString(R.string.text_buyer_info), Typeface.DEFAULT_BOLD,
                        -1f, {
                    // The chooser opens with nothing selected (-1) and closes as soon as one
                    // document kind is tapped.
                    AlertDialog.Builder(this@AddTicketContactActivity, R.style.dialogTheme).setTitle("请选择识别证件类型").setSingleChoiceItems(arrayOf("身份证", "营业执照"), -1
                    ) { dialogInterface: DialogInterface, i: Int ->
                        val ocrType: Int
                        // Choosing a document also fixes the buyer kind: ID card (index 0) sets
                        // contactGflx to 1 and checks rb0, business licence (index 1) sets 2 and
                        // checks rb1, so the radio row and data agree before scanning.
                        if (i == 0) {
                            data.contactGflx = 1
                            findViewById<View>(R.id.buyerType).getView<RadioButton>(R.id.rb0).isChecked = true
                            ocrType = OCRActivity.OCR_ID_CARD
                        } else {
                            data.contactGflx = 2
                            findViewById<View>(R.id.buyerType).getView<RadioButton>(R.id.rb1).isChecked = true
                            ocrType = OCRActivity.OCR_BUSINESS_LICENSE
                        }
                        // Opens the OCR route with the chosen document code and the tag "buyer";
                        // the form is filled afterwards through the @Receive methods below.
                        ARouter.getInstance().build("/app/ocr")
                                .withInt("ocrType", ocrType)
                                .withString("extraData", "buyer")
                                .navigation()
                        dialogInterface.dismiss()
                    }.show()
                }, true, R.drawable.ic_scan, false, input = resources.getString(R.string.text_buyer_card))

                // Hides the vehicle row that the shared subtitle layout contains, as this form has
                // no vehicle.
                findViewById<View>(R.id.buyerInfo).getView<View>(R.id.vehicle).visibility = View.GONE

                // Each row gets a label, hint and maximum length: 72 for the name, 18 for the
                // card, 80 for the address and 20 for the phone; editText carries the stored value
                // only when editing and null when adding.
                setEditableAccessible(findViewById(R.id.contactName), R.drawable.ic_required,
                        resources.getString(R.string.text_buyer_name),
                        resources.getString(R.string.hint_buyerName),
                        inputLength = 72,
                        editText = if (operateType == TYPE_EDIT) data.contactName else null)

                setEditableAccessible(findViewById(R.id.contactCard), R.drawable.ic_required,
                        resources.getString(R.string.text_buyer_card), resources.getString(R.string.hint_buyer_card),
                        inputLength = 18,
                        editText = if (operateType == TYPE_EDIT) data.contactIdcard else null)

                setEditableAccessible(findViewById(R.id.contactAddress), R.drawable.ic_required,
                        resources.getString(R.string.text_buyer_address), resources.getString(R.string.hint_buyer_card),
                        inputLength = 80,
                        editText = if (operateType == TYPE_EDIT) data.contactAddress else null)

                // TYPE_CLASS_PHONE only picks the keypad; the phone format itself is checked on
                // save with isPhoneNum.
                setEditableAccessible(findViewById(R.id.contactMobile), R.drawable.ic_required,
                        resources.getString(R.string.text_buyer_mobile), resources.getString(R.string.hint_phone),
                        inputLength = 20,
                        inputType = InputType.TYPE_CLASS_PHONE,
                        editText = if (operateType == TYPE_EDIT) data.contactMobile else null)
            }

            UIHelper2.apply {
                //买车人类型（单选按钮）
                setCheckButton(findViewById<View>(R.id.buyerType), resources.getString(R.string.text_buyer_type),
                        firstRbText = resources.getString(R.string.text_person), secondRbText = resources.getString(R.string.text_company),
                        checkIndex = when (data.contactGflx) {
                            1 -> 0
                            2 -> 1
                            else -> -1
                        }, listener = object : UIHelper2.CheckedChangeListener {
                    override fun checkedIndex(position: Int) {
                        // Converts the button index back to contactGflx: position 0 gives 0 % 2 +
                        // 1 = 1 and position 1 gives 2, the inverse of the checkIndex mapping
                        // above.
                        data.contactGflx = position % 2 + 1
                    }
                }, icon = R.drawable.ic_required)
            }
            UIHelper.apply {
                // Limits the buyer card input to the characters in
                // digit_id_card_or_business_licence, since either an ID number or a licence number
                // may go here; sellers get digit_id_card instead.
                findViewById<View>(R.id.contactCard).getView<EditText>(R.id.input).keyListener = DigitsKeyListener.getInstance(resources.getString(R.string.digit_id_card_or_business_licence))
            }
        } else {
            KLog.d("++", "初始化卖车信息")
            findViewById<View>(R.id.buyerInfo).visibility = View.GONE
            findViewById<View>(R.id.buyerType).visibility = View.GONE
            findViewById<View>(R.id.salesmanInfo).visibility = View.VISIBLE
            UIHelper.apply {
                //卖车车人基本信息
                setSubTitleEditable(findViewById(R.id.salesmanInfo), resources.getString(R.string.text_salesman_info), Typeface.DEFAULT_BOLD,
                        -1f, {
                    // The seller chooser offers ID card or vehicle licence and, unlike the buyer
                    // one, sets no contact kind; index 0 maps to OCR_ID_CARD and anything else to
                    // OCR_VEHICLE_LICENSE, sent with the tag "salesman".
                    AlertDialog.Builder(this@AddTicketContactActivity, R.style.dialogTheme).setTitle("请选择识别证件类型").setSingleChoiceItems(arrayOf("身份证", "行驶证"), -1
                    ) { dialogInterface: DialogInterface, i: Int ->
                        val ocrType: Int = if (i == 0) OCRActivity.OCR_ID_CARD else OCRActivity.OCR_VEHICLE_LICENSE
                        ARouter.getInstance().build("/app/ocr")
                                .withInt("ocrType", ocrType)
                                .withString("extraData", "salesman")
                                .navigation()
                        dialogInterface.dismiss()
                    }.show()
                }, true, R.drawable.ic_scan, false, input = resources.getString(R.string.text_buyer_card2))

                findViewById<View>(R.id.salesmanInfo).getView<View>(R.id.vehicle).visibility = View.GONE

                // The seller rows reuse the buyer lengths and the same edit-only prefill, with
                // seller labels.
                setEditableAccessible(findViewById(R.id.contactName), R.drawable.ic_required,
                        resources.getString(R.string.text_salesman_name),
                        resources.getString(R.string.hint_buyer_card),
                        inputLength = 72,
                        editText = if (operateType == TYPE_EDIT) data.contactName else null)

                setEditableAccessible(findViewById(R.id.contactCard), R.drawable.ic_required,
                        resources.getString(R.string.text_salesman_card), resources.getString(R.string.hint_buyer_card),
                        inputLength = 18,
                        editText = if (operateType == TYPE_EDIT) data.contactIdcard else null)

                setEditableAccessible(findViewById(R.id.contactAddress), R.drawable.ic_required,
                        resources.getString(R.string.text_salesman_address), resources.getString(R.string.hint_buyer_card),
                        inputLength = 80,
                        editText = if (operateType == TYPE_EDIT) data.contactAddress else null)

                setEditableAccessible(findViewById(R.id.contactMobile), R.drawable.ic_required,
                        resources.getString(R.string.text_salesman_mobile), resources.getString(R.string.hint_phone),
                        inputLength = 20,
                        inputType = InputType.TYPE_CLASS_PHONE,
                        editText = if (operateType == TYPE_EDIT) data.contactMobile else null)

                findViewById<View>(R.id.contactCard).getView<EditText>(R.id.input).keyListener = DigitsKeyListener.getInstance(resources.getString(R.string.digit_id_card))
            }
        }
        UIHelper.apply {
            // Shows the card number in upper case for both kinds; a transformation method changes
            // only the display, so data keeps the text as typed.
            findViewById<View>(R.id.contactCard).getView<EditText>(R.id.input).transformationMethod = UpperCaseTransform()
        }
    }

    /**
     * 设置输入框数据绑定到data上面的属性
     */
    private fun setEditViewData(view: View) {
        UIHelper.apply {
            // Writes every change of the row's inner EditText into the data field picked by the
            // row's view id, and ignores other ids; RxBinding's textChanges also emits the current
            // text on subscribe, so each field is set once right away.
            view.getView<EditText>(R.id.input).textChanges().subscribeOn(AndroidSchedulers.mainThread()).subscribe { text ->
                when (view.id) {
                    R.id.contactName -> data.contactName = text.toString()
                    R.id.contactCard -> data.contactIdcard = text.toString()
                    R.id.contactAddress -> data.contactAddress = text.toString()
                    R.id.contactMobile -> data.contactMobile = text.toString()
                }
            }
        }
    }

    /**
     * 新增或者修改
     */
    private fun doInsertOrUpdate() {
        // Only buyers are checked, in this order: kind, name, card, address, phone present, phone
        // format; the first failure shows a toast and returns without a request, while sellers go
        // straight to the request.
        if (type == TYPE_BUYER) {
            if (data.contactGflx.isNullOrZero()) {
                toast("请选择买车人类型")
                return
            }
            if (data.contactName.isNullOrBlank()) {
                toast("请输入买车人姓名/公司名称")
                return
            }
            if (data.contactIdcard.isNullOrBlank()) {
                toast("请输入买车人身份证/营业执照")
                return
            }
            if (data.contactAddress.isNullOrBlank()) {
                toast("请输入买车人地址")
                return
            }
            if (data.contactMobile.isNullOrBlank()) {
                toast("请输入买车人电话")
                return
            }
            // contactMobile is known non-blank from the check above, so the safe call yields a
            // Boolean and !! does not throw here.
            if (!data.contactMobile?.isPhoneNum()!!) {
                toast("买车人电话格式不正确")
                return
            }
        }
        // contactGflx is sent only for buyers and contactId only when editing, so an add request
        // carries a null id.
        ApiFactory.erpApi.insertOrUpdateBillContact(
                contactAddress = data.contactAddress!!,
                contactGflx = if (type == TYPE_BUYER) data.contactGflx!! else null,
                contactId = if (operateType == TYPE_ADD) null else data.contactId,
                contactIdcard = data.contactIdcard!!,
                contactMobile = data.contactMobile!!,
                contactName = data.contactName!!,
                type = type
        ).compose(Composers.composeWithoutResponse())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({
                    // The server message is shown whatever the outcome; only code 1 counts as
                    // success, and any other code leaves the form open for changes.
                    toast(it.msg)
                    if (it.code == 1) {
                        // Listeners on "refreshTicketContact" receive the saved contact kind, 1 or
                        // 2.
                        Apollo.emit("refreshTicketContact", type)
                        finish()
                    }
                }, {
                    // Network or parse failures are logged and reported with a toast, and the
                    // form stays as it was.
                    KLog.d(it.message)
                    toast("保存失败")
                })

    }

    /**
     * Vehicle-licence results tagged "driver" set the contact name to the owner and the address to
     * the licence address, leaving the card row as it is; none of the receivers check type, so
     * they fill whichever form is showing.
     */
    @Receive("driver")
    fun setCarInfo(data: VehicleLicense) {
        LogUtil.d(data)
        // The parameter named data shadows the activity field, so this.data is needed to reach the
        // contact.
        this.data.contactName = data.owner
        this.data.contactAddress = data.address
        UIHelper.apply {
            findViewById<View>(R.id.contactName).getView<EditText>(R.id.input).setText(data.owner)
        }
        UIHelper.apply {
            findViewById<View>(R.id.contactAddress).getView<EditText>(R.id.input).setText(data.address)
        }
    }

    /**
     * ID-card results fill name, card number and address, writing data first and then the rows.
     */
    @Receive("ocrIdcardInfo")
    fun setIdCardInfo(data: OCRIDCardInfo) {
        LogUtil.d(data)
        this.data.contactName = data.name
        this.data.contactIdcard = data.idNum
        this.data.contactAddress = data.address
        UIHelper.apply {
            findViewById<View>(R.id.contactName).getView<EditText>(R.id.input).setText(data.name)
        }
        UIHelper.apply {
            findViewById<View>(R.id.contactCard).getView<EditText>(R.id.input).setText(data.idNum)
        }
        UIHelper.apply {
            findViewById<View>(R.id.contactAddress).getView<EditText>(R.id.input).setText(data.address)
        }
    }

    /**
     * Business-licence results put the registration number into contactIdcard, the same field an
     * ID number uses; contactGflx is not changed here, as the buyer chooser sets it before
     * scanning.
     */
    @Receive("ocrBusinessLicense")
    fun setBusinessLicenceInfo(data: BusinessLicense) {
        LogUtil.d(data)
        UIHelper.apply {
            // Inside UIHelper.apply the receiver is UIHelper and the parameter data shadows the
            // field, so the activity label is needed to write the contact.
            this@AddTicketContactActivity.data.contactName = data.name
            this@AddTicketContactActivity.data.contactIdcard = data.regNum
            this@AddTicketContactActivity.data.contactAddress = data.address
            findViewById<View>(R.id.contactName).getView<EditText>(R.id.input).setText(data.name)
            findViewById<View>(R.id.contactCard).getView<EditText>(R.id.input).setText(data.regNum)
            findViewById<View>(R.id.contactAddress).getView<EditText>(R.id.input).setText(data.address)
        }
    }
}
