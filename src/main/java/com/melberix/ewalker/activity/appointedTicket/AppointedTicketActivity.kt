/*
 * Shows a used-car invoice booking form with buyer, seller, vehicle and shop sections, either as
 * an editable entry screen or as a read-only view of a stored bill. In entry mode, text watchers
 * copy each input into the shared TicketModel param. OCR, contact, car type and shop results
 * arrive through the @Receive handlers, which write both param and the matching input. Submitting
 * runs getMarketConfig, then checkNullData, then insertBillInfo, and a success code resets param
 * and the form. In read-only mode initData fetches the bill by orderCode, and setData writes it
 * into the rows in gray.
 */
package com.melberix.ewalker.activity.appointedTicket

import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.text.InputType
import android.text.method.DigitsKeyListener
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.OCRActivity
import com.melberix.ewalker.bean.BusinessLicense
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.OCRIDCardInfo
import com.melberix.ewalker.bean.Shop
import com.melberix.ewalker.bean.VehicleLicense
import com.melberix.ewalker.bean.appointedTicket.AppointedTicketBean
import com.melberix.ewalker.bean.appointedTicket.TicketContact
import com.melberix.ewalker.bean.appointedTicket.TicketModel
import com.melberix.ewalker.bean.event.CarSaleBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.net.log.LogUtil
import com.gg.utils.UpperCaseTransform
import com.gg.utils.getCompatColor
import com.gg.utils.isPhoneNum
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.clicks
import com.jakewharton.rxbinding2.widget.textChanges
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import splitties.resources.color

@Route(path = "/app/reserve/invoicing")
class AppointedTicketActivity : BaseActivity() {
    /**
     * Source of starting values for the buyer name, buyer card, buyer mobile and VIN inputs. When
     * it is null, those rows get a null editText.
     */
    @JvmField
    @Autowired(name = "data")
    var bus: CarSaleBus? = null

    /**
     * Picks entry mode (true, the default) or read-only display. initView, initData, setCarTypeRow
     * and setUserRows all branch on it, so it must hold its final value before they run.
     */
    @JvmField
    @Autowired
    var editable: Boolean = true

    /**
     * Key of the stored bill fetched in read-only mode. A blank value stops the fetch and shows a
     * toast instead.
     */
    @JvmField
    @Autowired(name = "Id")
    var orderCode: String = ""

    //主提交数据
    private val param: TicketModel by lazy { TicketModel() }

    /**
     * Gray used for values that cannot be changed here: loaded bill values, and the operator name
     * and phone taken from the user.
     */
    private val colorGray: Int by lazy { color(R.color.text_gray) }

    /**
     * Title bar whose back icon calls onBackPressed.
     */
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText(getString(R.string.text_appointed_ticket))
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .create()
    }

    /**
     * Entry mode sets up section headers with scan icons and "common used" links. Read-only mode
     * hides those links, the header inputs, the history link and the bottom layout. Both modes
     * then build the same field rows with enable = editable, passing -1 instead of the required
     * marker when the form is read-only.
     */
    override fun initView() {
        UIHelper.apply {
            if (editable) {
                // In entry mode the market name comes from the logged-in user; getTicketInfo sets
                // it from the bill instead.
                findViewById<TextView>(R.id.marketName).text = App.instance.user?.marketName
                findViewById<View>(R.id.skipHistory).visibility = View.VISIBLE
                // The history header opens the list of earlier invoice bookings.
                setSubTitle(findViewById(R.id.skipHistory),
                        resources.getString(R.string.text_used_car_info), Typeface.DEFAULT_BOLD,
                        showRightImg = true, desc = resources.getString(R.string.text_skip_history),
                        click = { ARouter.getInstance().build("/app/reserve/invoicing/history").navigation() })
                // The buyer scan icon opens a chooser between ID card OCR and business licence
                // OCR. Both are tagged with TYPE_BUYER, so setIdCardInfo and
                // setBusinessLicenceInfo fill the buyer rows.
                setSubTitleEditable(findViewById(R.id.buyerInfo),
                        resources.getString(R.string.text_buyer_info), Typeface.DEFAULT_BOLD,
                        click = {
                    showSelectDialog(
                            buyerSelectDialogView,
                            option1Click = { ARouter.getInstance().build("/app/ocr").withInt("ocrType", OCRActivity.OCR_ID_CARD).withString("extraData", TYPE_BUYER).navigation() },
                            option2Click = { ARouter.getInstance().build("/app/ocr").withInt("ocrType", OCRActivity.OCR_BUSINESS_LICENSE).withString("extraData", TYPE_BUYER).navigation() },
                            option2 = "营业执照")
                },
                        showRightImg = true, rightIconRedId = R.drawable.ic_scan, input = resources.getString(R.string.text_buyer_card))
                (getView(findViewById(R.id.buyerInfo), R.id.tvMore) as TextView).apply {
                    visibility = View.VISIBLE
                    text = resources.getString(R.string.text_common_used)
                    // Opens the saved contact list for buyers. The chosen contact comes back
                    // through setContact.
                    setOnClickListener { ARouter.getInstance().build("/app/reserve/invoicing/ContactList").withInt("type", AppointedTicketContactActivity.TYPE_BUYER).navigation() }
                }
                // The seller chooser offers ID card OCR or vehicle licence OCR, both tagged with
                // TYPE_SALESMAN. The licence result fills only the seller name and address in
                // setCarInfo, not the card number.
                setSubTitleEditable(
                        findViewById(R.id.salesmanInfo),
                        resources.getString(R.string.text_salesman_info), Typeface.DEFAULT_BOLD,
                        click = {
                    showSelectDialog(
                            salesmanSelectDialogView,
                            option1Click = { ARouter.getInstance().build("/app/ocr").withInt("ocrType", OCRActivity.OCR_ID_CARD).withString("extraData", TYPE_SALESMAN).navigation() },
                            option2Click = { ARouter.getInstance().build("/app/ocr").withInt("ocrType", OCRActivity.OCR_VEHICLE_LICENSE).withString("extraData", TYPE_SALESMAN).navigation() },
                            option2 = "行驶证")
                },
                        showRightImg = true, rightIconRedId = R.drawable.ic_scan, input = resources.getString(R.string.text_buyer_card2))
                (getView(findViewById(R.id.salesmanInfo), R.id.tvMore) as TextView).apply {
                    visibility = View.VISIBLE
                    text = resources.getString(R.string.text_common_used)
                    setOnClickListener { ARouter.getInstance().build("/app/reserve/invoicing/ContactList").withInt("type", AppointedTicketContactActivity.TYPE_SELLER).navigation() }
                }
                // The car scan icon goes straight to vehicle licence OCR tagged with TYPE_CAR.
                // setCarInfo maps that result onto the plate, VIN and model rows.
                setSubTitleEditable(
                        findViewById(R.id.carInfo),
                        resources.getString(R.string.text_car_info), Typeface.DEFAULT_BOLD,
                        click = { ARouter.getInstance().build("/app/ocr").withInt("ocrType", OCRActivity.OCR_VEHICLE_LICENSE).withString("extraData", TYPE_CAR).navigation() },
                        showRightImg = true, rightIconRedId = R.drawable.ic_scan, input = resources.getString(R.string.text_buyer_card3))
            } else {
                // Read-only mode drops every way back into OCR, contact lists or history, leaving
                // only the loaded values.
                findViewById<View>(R.id.skipHistory).visibility = View.GONE
                setSubTitleEditable(findViewById(R.id.buyerInfo),
                        resources.getString(R.string.text_buyer_info), Typeface.DEFAULT_BOLD, showRightImg = false)
                getView(findViewById(R.id.buyerInfo), R.id.tvMore).visibility = View.GONE
                getView(findViewById(R.id.buyerInfo), R.id.input).visibility = View.GONE
                setSubTitleEditable(findViewById(R.id.salesmanInfo),
                        resources.getString(R.string.text_salesman_info), Typeface.DEFAULT_BOLD, showRightImg = false)
                getView(findViewById(R.id.salesmanInfo), R.id.tvMore).visibility = View.GONE
                getView(findViewById(R.id.salesmanInfo), R.id.input).visibility = View.GONE
                setSubTitleEditable(findViewById(R.id.carInfo),
                        resources.getString(R.string.text_car_info), Typeface.DEFAULT_BOLD, showRightImg = false)
                getView(findViewById(R.id.carInfo), R.id.input).visibility = View.GONE
                // The bottom layout is hidden in read-only mode, and initData also wires the
                // submit click only in entry mode.
                findViewById<LinearLayout>(R.id.bottomLayout).visibility = View.GONE
            }
            // Buyer name row, capped at 72 characters and prefilled from bus when one was passed
            // in.
            setEditableAccessible(findViewById(R.id.buyerName), enable = editable, icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.text_buyer_name), hint = resources.getString(R.string.hint_buyerName), inputLength = 72,
                    editText = bus?.saleBuyerName)

            // The buyer card row takes either an ID number or a business licence code, capped at
            // 18 characters.
            setEditableAccessible(findViewById(R.id.buyerCard), enable = editable, icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.text_buyer_card), hint = resources.getString(R.string.hint_buyer_card),
                    inputLength = 18,
                    editText = bus?.saleBuyerCardNo)
            (getView(findViewById(R.id.buyerCard), R.id.input) as EditText).apply {
                // UpperCaseTransform is a TransformationMethod, so it only changes how the text is
                // drawn. The EditText content, and so param.gfdm, keeps the case the user typed.
                transformationMethod = UpperCaseTransform()
                val digits = resources.getString(R.string.digit_id_card_or_business_licence)
                // DigitsKeyListener accepts only characters found in the
                // digit_id_card_or_business_licence resource string. Other keys and pasted
                // characters are dropped.
                keyListener = DigitsKeyListener.getInstance(digits)
            }

            setEditableAccessible(findViewById(R.id.buyerAddress), enable = editable, icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.text_buyer_address), hint = resources.getString(R.string.hint_buyer_card),
                    inputLength = 80)

            // A phone input type brings up the dial pad. The number format itself is checked only
            // at submit, through isPhoneNum.
            setEditableAccessible(findViewById(R.id.buyerMobile), enable = editable, icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.text_buyer_mobile), hint = resources.getString(R.string.hint_phone),
                    inputLength = 20, inputType = InputType.TYPE_CLASS_PHONE, editText = bus?.saleBuyerMobile)


            setEditableAccessible(findViewById(R.id.salesmanName), enable = editable, icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.text_salesman_name), hint = resources.getString(R.string.hint_buyer_card),
                    inputLength = 72)


            setEditableAccessible(findViewById(R.id.salesmanCard), enable = editable, icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.text_salesman_card), hint = resources.getString(R.string.hint_buyer_card),
                    inputLength = 18)
            (getView(findViewById(R.id.salesmanCard), R.id.input) as EditText).apply {
                // The seller card gets the same display-only upper-casing and character filter as
                // the buyer card.
                transformationMethod = UpperCaseTransform()
                val digits = resources.getString(R.string.digit_id_card_or_business_licence)
                keyListener = DigitsKeyListener.getInstance(digits)
            }

            setEditableAccessible(findViewById(R.id.salesmanAddress), enable = editable, icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.text_salesman_address), hint = resources.getString(R.string.hint_buyer_card),
                    inputLength = 80)

            setEditableAccessible(findViewById(R.id.salesmanMobile), enable = editable, icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.text_salesman_mobile), hint = resources.getString(R.string.hint_phone),
                    inputLength = 20, inputType = InputType.TYPE_CLASS_PHONE)

            setEditableAccessible(findViewById(R.id.carPlateNum), enable = editable, icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.text_car_plate_num), hint = resources.getString(R.string.hint_buyer_card),
                    inputLength = 20)
            (getView(findViewById(R.id.carPlateNum), R.id.input) as EditText).apply {
                // The plate number is drawn in upper case but stored as typed.
                transformationMethod = UpperCaseTransform()
            }
            setEditableAccessible(findViewById(R.id.licence), enable = editable, icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.text_car_licence_code), hint = resources.getString(R.string.text_input),
                    inputLength = 20)

            // Kept in its own method so clearData can rebuild the car type row after a reset.
            setCarTypeRow()

            setEditableAccessible(findViewById(R.id.carVin), enable = editable, icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.vin), hint = resources.getString(R.string.hint_buyer_card),
                    inputLength = 17, editText = bus?.carVin)
            (getView(findViewById(R.id.carVin), R.id.input) as EditText).apply {
                // The VIN accepts only the characters of digit_vin, is capped at 17 characters and
                // is drawn in upper case.
                val digits = resources.getString(R.string.digit_vin)
                keyListener = DigitsKeyListener.getInstance(digits)
                transformationMethod = UpperCaseTransform()
            }

            // Factory model row, capped at 60 characters. setCarInfo can also fill it from a
            // scanned vehicle licence.
            setEditableAccessible(findViewById(R.id.carFactoryType), enable = editable,
                    icon = if (editable) R.drawable.ic_required else -1,
                    inputLength = 60,
                    text = resources.getString(R.string.text_car_factory_code),
                    hint = resources.getString(R.string.hint_buyer_card))

            // The price row is never passed to setEditViewData. Its own text watcher in initData
            // keeps param.cjhj in step, and its digits allow only 0-9 and the point.
            setEditableAccessibleWithText(
                    findViewById(R.id.carPrice),
                    icon = if (editable) R.drawable.ic_required else -1,
                    text = resources.getString(R.string.text_car_price),
                    hint = resources.getString(R.string.text_input),
                    description = resources.getString(R.string.text_yuan),
                    inputLength = 20,
                    digits = "1234567890.",
                    enable = editable)

            /**门店信息*/
            setSubTitle(findViewById(R.id.shopInfo), resources.getString(R.string.text_shop_info), Typeface.DEFAULT_BOLD,
                    showRightImg = false)
            // The operator, phone and shop rows come from the logged-in user. clearData runs this
            // again after a reset.
            setUserRows()
        }

        //buyer_type 1 个人 2 企业
        UIHelper2.apply {
            // Starts at index 0. When the form is editable the listener turns the chosen index
            // into param.gflx.
            setCheckButton(findViewById(R.id.buyerType),
                    resources.getString(R.string.text_buyer_type),
                    resources.getString(R.string.text_person),
                    resources.getString(R.string.text_company),
                    editable,
                    0,
                    object : UIHelper2.CheckedChangeListener {
                        override fun checkedIndex(checkedIndex: Int) {
                            // Index 0 gives 0 % 2 + 1 = 1 and index 1 gives 1 % 2 + 1 = 2,
                            // matching the two codes noted above.
                            param.gflx = checkedIndex % 2 + 1
                        }
                    }, if (editable) R.drawable.ic_required else -1)
        }
    }

    /**
     * Entry mode binds every text row to param and arms the submit button. Read-only mode only
     * loads the stored bill.
     */
    override fun initData() {
        if (editable) {
            // Each call subscribes a watcher that writes the row's text to the param property
            // picked by its view id. A new row must be added both here and to the when in
            // setEditViewData.
            setEditViewData(findViewById(R.id.buyerName))
            setEditViewData(findViewById(R.id.buyerCard))
            setEditViewData(findViewById(R.id.buyerAddress))
            setEditViewData(findViewById(R.id.buyerMobile))
            setEditViewData(findViewById(R.id.salesmanName))
            setEditViewData(findViewById(R.id.salesmanCard))
            setEditViewData(findViewById(R.id.salesmanAddress))
            setEditViewData(findViewById(R.id.salesmanMobile))
            setEditViewData(findViewById(R.id.carPlateNum))
            setEditViewData(findViewById(R.id.licence))
            setEditViewData(findViewById(R.id.carVin))
            setEditViewData(findViewById(R.id.carFactoryType))

            //车价最多保留两位小数，并去掉多余的前导0
            UIHelper.apply {
                (getView(findViewById(R.id.carPrice), R.id.input) as EditText).apply {
                    // Three corrections run on each change. More than two decimals are cut:
                    // "12.345" has 6 - 1 - 2 = 3 digits after the point, so substring(0, 5) gives
                    // "12.34". A lone "." becomes "0.". A leading zero followed by anything but a
                    // point collapses to "0", so "05" becomes "0".
                    this.textChanges().subscribeOn(AndroidSchedulers.mainThread()).subscribe {
                        if (it.toString().contains(".")) {
                            if (it.length - 1 - it.toString().indexOf(".") > 2) {
                                val s = it.toString().substring(0, it.indexOf(".") + 3)
                                // setText fires this watcher again with the shortened text, which
                                // then passes the checks. setSelection puts the cursor back at the
                                // end.
                                setText(s)
                                setSelection(text.length)
                            }
                        }
                        if (it.trim().toString() == ".") {
                            setText("0.")
                            setSelection(2)
                        }
                        if (it.startsWith("0") && it.trim().length > 1) {
                            if (it.subSequence(1, 2).toString() != ".") {
                                setText(it.subSequence(0, 1))
                                setSelection(1)
                            }
                        }
                        // Reads the EditText's current text rather than it. After a correction,
                        // param.cjhj therefore holds the corrected value and not the raw input.
                        param.cjhj = text.toString()
                    }
                }
            }

            // throttleFirst ignores taps within one second of an accepted one, so a quick double
            // tap starts a single submit chain.
            findViewById<TextView>(R.id.submit)
                    .clicks()
                    .throttleFirst(1, TimeUnit.SECONDS)
                    .subscribe { getMarketConfig() }
        } else {
            // Without an order code there is nothing to fetch, so the rows stay empty and only a
            // toast is shown.
            if (orderCode.isBlank().not()) {
                getTicketInfo()
            } else {
                toast("参数错误，车架号获取失败")
            }
        }
    }

    override fun getLayoutRes(): Int = R.layout.activity_appointed_ticket

    /**
     * Each chooser inflates its own copy of dialog_select once, and that view is reused every time
     * the chooser opens.
     */
    private val buyerSelectDialogView: View by lazy { layoutInflater.inflate(R.layout.dialog_select, null) }
    private val salesmanSelectDialogView: View by lazy { layoutInflater.inflate(R.layout.dialog_select, null) }
    /**
     * Shows a two-option chooser on a reused view. The tapped option is marked selected, its
     * action runs and the dialog closes. option1 defaults to the ID card label.
     */
    private fun showSelectDialog(
        view: View
        , option1: String = "身份证"
        , option2: String
        , option1Click: () -> Unit
        , option2Click: () -> Unit
    ) {
        // A new AlertDialog is built on each call but wraps the same lazily inflated view.
        val dialog = AlertDialog.Builder(this)
            .setView(view)
            .create()
        val option1View = view.findViewById<TextView>(R.id.option1)
        val option2View = view.findViewById<TextView>(R.id.option2)

        option1View.text = option1
        option1View.setOnClickListener {
            // The view is reused, so the selected state set here is still shown the next time this
            // chooser opens.
            option1View.isSelected = true
            option2View.isSelected = false
            option1Click()
            dialog.dismiss()
        }

        option2View.text = option2
        option2View.setOnClickListener {
            option2View.isSelected = true
            option1View.isSelected = false
            option2Click()
            dialog.dismiss()
        }

        // A transparent window background leaves only the dialog_select layout visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(getCompatColor(R.color.transparent)))
        // A View can have only one parent. Detaching it on dismiss lets the next AlertDialog add
        // the same view again instead of failing with an IllegalStateException.
        dialog.setOnDismissListener {
            val tmpParent = view.parent as ViewGroup
            tmpParent.removeView(view)
        }
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
    }


    override fun useBus(): Boolean = true

    /**
     * 根据orderCode查询开票信息并展示
     */
    private fun getTicketInfo() {
        // Passes through Composers.handleError and is disposed at DESTROY. On failure a toast is
        // shown and the rows stay empty.
        ApiFactory.erpApi.selectBillInfo(orderCode)
                .compose(Composers.handleError())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ data ->
                    findViewById<TextView>(R.id.marketName).text = data.marketName
                    setData(data)
                }, {
                    toast("获取数据失败")
                })
    }

    /**
     * Writes a bill into every row and turns the text gray. An empty AppointedTicketBean, as
     * passed by clearData, blanks the rows.
     */
    private fun setData(appointedTicketBean: AppointedTicketBean) {
        initUI(findViewById(R.id.buyerName), appointedTicketBean)
        initUI(findViewById(R.id.buyerCard), appointedTicketBean)
        initUI(findViewById(R.id.buyerAddress), appointedTicketBean)
        initUI(findViewById(R.id.buyerMobile), appointedTicketBean)
        initUI(findViewById(R.id.salesmanName), appointedTicketBean)
        initUI(findViewById(R.id.salesmanCard), appointedTicketBean)
        initUI(findViewById(R.id.salesmanAddress), appointedTicketBean)
        initUI(findViewById(R.id.salesmanMobile), appointedTicketBean)
        initUI(findViewById(R.id.carPlateNum), appointedTicketBean)
        initUI(findViewById(R.id.licence), appointedTicketBean)
        initUI(findViewById(R.id.carVin), appointedTicketBean)
        initUI(findViewById(R.id.carFactoryType), appointedTicketBean)
        UIHelper.apply {
            (getView(findViewById(R.id.buyerType), R.id.rb0) as RadioButton).apply {
                // Kotlin binds ?: tighter than ==, so this reads (gflx ?: 0) == 1. A null gflx
                // sets both buttons unchecked.
                isChecked = appointedTicketBean.gflx ?: 0 == 1
            }
            (getView(findViewById(R.id.buyerType), R.id.rb1) as RadioButton).apply {
                isChecked = appointedTicketBean.gflx ?: 0 == 2
            }
            (getView(findViewById(R.id.carType), R.id.tvMore) as TextView).apply {
                // The car type row shows the bill's value in gray, while setCarType shows a picked
                // value without changing the color.
                text = appointedTicketBean.cllx
                setTextColor(colorGray)
            }
            (getView(findViewById(R.id.carPrice), R.id.input) as EditText).apply {
                setText(appointedTicketBean.cjhj)
                setTextColor(colorGray)
            }
            (getView(findViewById(R.id.operatorName), R.id.tvMore) as TextView).apply {
                text = appointedTicketBean.operatorName
                setTextColor(colorGray)
            }
            (getView(findViewById(R.id.mobile), R.id.tvMore) as TextView).apply {
                text = appointedTicketBean.operatorMobile
                setTextColor(colorGray)
            }
            (getView(findViewById(R.id.shopName), R.id.tvMore) as TextView).apply {
                // The shop row shows the bill's operator shop name; only its color depends on the
                // current user.
                text = appointedTicketBean.operatorShopName
                val user = App.instance.user
                // Gray marks a shop fixed by the user's own shopIdOfShopRole. Black marks one picked on this
                // screen, the same as setOperatorShopName uses.
                if (!user?.shopIdOfShopRole.isNullOrBlank()) this.setTextColor(colorGray) else this.setTextColor(color(R.color.text_black1))
            }
        }
    }

    /**
     * Chooses the bill value for a row by its view id. Ids not listed get "".
     */
    private fun initUI(view: View, appointedTicketBean: AppointedTicketBean) {
        (UIHelper.getView(view, R.id.input) as EditText).apply {
            setText(
                when (view.id) {
                    R.id.buyerName -> appointedTicketBean.gfmc
                    R.id.buyerCard -> appointedTicketBean.gfdm
                    R.id.buyerAddress -> appointedTicketBean.gfdz
                    R.id.buyerMobile -> appointedTicketBean.gfdh
                    R.id.salesmanName -> appointedTicketBean.xfmc
                    R.id.salesmanCard -> appointedTicketBean.xfdm
                    R.id.salesmanAddress -> appointedTicketBean.xfdz
                    R.id.salesmanMobile -> appointedTicketBean.xfdh
                    R.id.carPlateNum -> appointedTicketBean.cpzh
                    R.id.licence -> appointedTicketBean.djzh
                    R.id.carVin -> appointedTicketBean.clsbdh
                    R.id.carFactoryType -> appointedTicketBean.cpxh
                    R.id.carPrice -> appointedTicketBean.cjhj
                    else -> ""
                }
            )
            setTextColor(colorGray)
        }
    }

    /**
     * Fetches the market list and takes the first entry's billIsopen as the bill source. A null or
     * empty list, or a value of 3, ends the chain with no message. Otherwise validation and saving
     * follow.
     */
    private fun getMarketConfig() {
        ApiFactory.erpApi.getMarketListByConf()
            .compose(Composers.handleError())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({ data ->
                if (!data.isNullOrEmpty()) {
                    if (data[0].marketDetectionConf?.billIsopen != 3) {
                        // For example, billIsopen 2 gives billSourceInfo 2, and a missing
                        // marketDetectionConf gives 1.
                        param.billSourceInfo = data[0].marketDetectionConf?.billIsopen ?: 1
                        if (param.billSourceInfo == null) {
                            KLog.d("++", "获取开票配置异常,billIsOpen = ${data[0].marketDetectionConf?.billIsopen}")
                            toast("获取开票配置异常")
                        }
                        checkNullData()
                    }
                }
            }, { })
    }

    /**
     * Links one text row to its param property for as long as the activity lives.
     */
    private fun setEditViewData(view: View) {
        val editTextView = UIHelper.getView(view, R.id.input) as EditText
        // textChanges from rxbinding also emits the current text on subscribe. Values already
        // prefilled from bus therefore reach param before the user types anything.
        editTextView.textChanges().subscribeOn(AndroidSchedulers.mainThread()).subscribe {
            when (view.id) {
                R.id.buyerName -> param.gfmc = it.toString()
                R.id.buyerCard -> param.gfdm = it.toString()
                R.id.buyerAddress -> param.gfdz = it.toString()
                R.id.buyerMobile -> param.gfdh = it.toString()
                R.id.salesmanName -> param.xfmc = it.toString()
                R.id.salesmanCard -> param.xfdm = it.toString()
                R.id.salesmanAddress -> param.xfdz = it.toString()
                R.id.salesmanMobile -> param.xfdh = it.toString()
                R.id.carPlateNum -> param.cpzh = it.toString()
                R.id.licence -> param.djzh = it.toString()
                R.id.carVin -> param.clsbdh = it.toString()
                R.id.carFactoryType -> param.cpxh = it.toString()
                R.id.carPrice -> {
                    if (it.toString().contains(".")) {
                        if (it.length - 1 - it.toString().indexOf(".") > 2) {
                            val s = it.toString().substring(0, it.indexOf(".") + 3)
                            editTextView.setText(s)
                            editTextView.setSelection(editTextView.text.length)
                        }
                    }
                    if (it.trim().toString() == ".") {
                        editTextView.setText("0.")
                        editTextView.setSelection(2)
                    }
                    if (it.startsWith("0") && it.trim().length > 1) {
                        if (it.subSequence(1, 2).toString() != ".") {
                            editTextView.setText(it.subSequence(0, 1))
                            editTextView.setSelection(1)
                        }
                    }
                    param.cjhj = it.toString()
                }
            }
        }
    }

    /**
     * Checks fields in screen order and stops at the first failure with a toast. insertBillInfo
     * runs only when every check passes.
     */
    private fun checkNullData() {
        if (param.gfmc.isNullOrBlank()) {
            toast("请输入买车人姓名/公司名称")
            return
        }
        if (param.gfdm.isNullOrBlank()) {
            toast("请输入买车人身份证/营业执照")
            return
        }
        if (param.gfdz.isNullOrBlank()) {
            toast("请输入买车人地址")
            return
        }
        if (param.gfdh.isNullOrBlank()) {
            toast("请输入买车人电话")
            return
        }
        // Runs only on non-blank numbers, since a blank one returned above.
        if (param.gfdh?.isPhoneNum() == false) {
            toast("买车人电话格式不正确")
            return
        }
        if (param.xfmc.isNullOrBlank()) {
            toast("请输入卖车人姓名")
            return
        }
        if (param.xfdm.isNullOrBlank()) {
            toast("请输入卖车人身份证号")
            return
        }
        if (param.xfdz.isNullOrBlank()) {
            toast("请输入卖车人地址")
            return
        }
        if (param.xfdh.isNullOrBlank()) {
            toast("请输入卖车人电话")
            return
        }
        if (param.xfdh?.isPhoneNum() == false) {
            toast("卖车人电话格式不正确")
            return
        }
        if (param.cpzh.isNullOrBlank()) {
            toast("请输入车辆车牌照号")
            return
        }
        if (param.djzh.isNullOrBlank()) {
            toast("请输入车辆登记证号")
            return
        }
        // param.cllx is not typed in; it is set only by setCarType after the car type picker.
        if (param.cllx.isNullOrBlank()) {
            toast("请输入车辆类型")
            return
        }
        if (param.clsbdh.isNullOrBlank()) {
            toast("请输入车辆车架号")
            return
        }
        if (param.cpxh.isNullOrBlank()) {
            toast("请输入车辆车牌型号")
            return
        }
        if (param.cjhj.isNullOrBlank()) {
            toast("请输入车辆车价合计")
            return
        }
        if (param.cjhj.isNullOrBlank()) {
            toast("请输入车辆车价合计")
            return
        }
        if (param.cjhj.isNullOrBlank()) {
            toast("请输入车辆车价合计")
            return
        }
        // Reached only when all required fields are present and both phone numbers pass
        // isPhoneNum.
        insertBillInfo()
    }

    /**
     * Sends the whole param, including billSourceInfo from getMarketConfig and operatorShopName
     * from setOperatorShopName. param.clsbdh goes out under the clsbdm argument.
     */
    private fun insertBillInfo() {
        ApiFactory.erpApi.insertOrUpdateBillInfo(
            billSourceInfo = param.billSourceInfo,
            cjhj = param.cjhj,
            cllx = param.cllx,
            clsbdm = param.clsbdh,
            cpxh = param.cpxh,
            cpzh = param.cpzh,
            djzh = param.djzh,
            gfdh = param.gfdh,
            gfdm = param.gfdm,
            gfdz = param.gfdz,
            gflx = param.gflx,
            gfmc = param.gfmc,
            xfdh = param.xfdh,
            xfdm = param.xfdm,
            xfdz = param.xfdz,
            xfmc = param.xfmc,
            operatorShopName = param.operatorShopName
        )
            .compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                // Code 1 means saved: the history screen opens and the form resets so the next
                // booking starts empty. Any other code shows the server message and keeps the
                // input.
                if (it.code == 1) {
                    ARouter.getInstance().build("/app/reserve/invoicing/history").navigation()
                    clearData()
                } else {
                    toast(it.msg)
                }
            }, { LoadUtils.hidden() })
    }

    /**
     * param is reset first. Then setData with an empty bean blanks every field on screen and turns
     * its text gray. The car type, operator, phone and shop rows are then set up again.
     */
    private fun clearData() {
        param.clearData()
        setData(AppointedTicketBean())
        setCarTypeRow()
        setUserRows()
    }

    /** The car type row: required and tappable (the car type picker) when the form is editable. */
    private fun setCarTypeRow() {
        UIHelper.apply {
            // Read-only mode makes the row not clickable and hides its arrow. The picker gets
            // param.cllx as selectedData, and its backFlag is "carType", the same tag setCarType
            // receives on.
            setAccessibleWithSubColor(findViewById(R.id.carType), clickable = editable,
                    icon = if (editable) R.drawable.ic_required else -1,
                    showRight = editable, text = resources.getString(R.string.text_car_type3),
                    subtext = resources.getString(R.string.hint_car_type3), descriptionGravity = Gravity.END, click = {
                ARouter.getInstance().build("/app/reserve/invoicing/carTypeSelect")
                        .withString("title", getString(R.string.text_car_type3))
                        .withString("selectedData", param.cllx)
                        .withString("backFlag", "carType")
                        .navigation()
            })
        }
    }

    /** The operator, phone and shop rows from the logged-in user; left unset when user is null. */
    private fun setUserRows() {
        UIHelper.apply {
            App.instance.user?.let { user ->
                val isShopEmpty = App.instance.user?.shopIdOfShopRole.isNullOrBlank()
                setRowText(findViewById(R.id.operatorName), text = resources.getString(R.string.text_operator_name),
                        description = user.userName, descriptionColor = colorGray)
                setRowText(findViewById(R.id.mobile), text = resources.getString(R.string.phone_num),
                        description = user.userMobile, descriptionColor = colorGray)
                setAccessibleWithSubColor(findViewById(R.id.shopName), clickable = editable && isShopEmpty,
                        showRight = editable && isShopEmpty, text = resources.getString(R.string.text_shop_name2),
                        description = if (!isShopEmpty) user.shopShortName else null, subTextColor = colorGray,
                        subtext = resources.getString(R.string.hint_shop_name2), descriptionGravity = Gravity.END,
                        click = {})
            }
        }
    }

    /**
     * Vehicle licence OCR result, routed by the extraData tag set when the scan started. Tags
     * other than TYPE_CAR and TYPE_SALESMAN are ignored.
     */
    @Receive("driver")
    fun setCarInfo(data: VehicleLicense) {
        LogUtil.d(data)
        UIHelper.apply {
            when (data.extraData) {
                TYPE_CAR -> {
                    // param and the inputs are written together. In entry mode the text watchers
                    // then store the same values again.
                    param.clsbdh = data.vin
                    param.cpzh = data.plateNo
                    param.cpxh = data.model
                    (getView(findViewById(R.id.carPlateNum), R.id.input) as EditText).apply {
                        setText(data.plateNo)
                    }
                    (getView(findViewById(R.id.carVin), R.id.input) as EditText).apply {
                        setText(data.vin)
                    }
                    (getView(findViewById(R.id.carFactoryType), R.id.input) as EditText).apply {
                        setText(data.model)
                    }
                }
                TYPE_SALESMAN -> {
                    param.xfmc = data.owner
                    param.xfdz = data.address
                    (getView(findViewById(R.id.salesmanName), R.id.input) as EditText).apply {
                        setText(data.owner)
                    }
                    (getView(findViewById(R.id.salesmanAddress), R.id.input) as EditText).apply {
                        setText(data.address)
                    }
                }
            }
        }
    }

    /**
     * ID card OCR result for the buyer or the seller, chosen by extraData. The name, ID number and
     * address fill that party's rows.
     */
    @Receive("ocrIdcardInfo")
    fun setIdCardInfo(data: OCRIDCardInfo) {
        LogUtil.d(data)
        UIHelper.apply {
            when (data.extraData) {
                TYPE_BUYER -> {
                    param.gfmc = data.name
                    param.gfdm = data.idNum
                    param.gfdz = data.address
                    (getView(findViewById(R.id.buyerName), R.id.input) as EditText).apply {
                        setText(data.name)
                    }
                    (getView(findViewById(R.id.buyerCard), R.id.input) as EditText).apply {
                        setText(data.idNum)
                    }
                    (getView(findViewById(R.id.buyerAddress), R.id.input) as EditText).apply {
                        setText(data.address)
                    }
                }
                TYPE_SALESMAN -> {
                    param.xfmc = data.name
                    param.xfdm = data.idNum
                    param.xfdz = data.address
                    (getView(findViewById(R.id.salesmanName), R.id.input) as EditText).apply {
                        setText(data.name)
                    }
                    (getView(findViewById(R.id.salesmanCard), R.id.input) as EditText).apply {
                        setText(data.idNum)
                    }
                    (getView(findViewById(R.id.salesmanAddress), R.id.input) as EditText).apply {
                        setText(data.address)
                    }
                }
            }
        }
    }

    /**
     * There is no extraData check here. Business licence scanning is offered only in the buyer
     * chooser, so the result fills the buyer name, card (registration number) and address.
     */
    @Receive("ocrBusinessLicense")
    fun setBusinessLicenceInfo(data: BusinessLicense) {
        LogUtil.d(data)
        UIHelper.apply {
            param.gfmc = data.name
            param.gfdm = data.regNum
            param.gfdz = data.address
            (getView(findViewById(R.id.buyerName), R.id.input) as EditText).apply {
                setText(data.name)
            }
            (getView(findViewById(R.id.buyerCard), R.id.input) as EditText).apply {
                setText(data.regNum)
            }
            (getView(findViewById(R.id.buyerAddress), R.id.input) as EditText).apply {
                setText(data.address)
            }
        }
    }

    /**
     * Stores the picked value and shows it trimmed and right-aligned in the car type row.
     * param.cllx keeps the untrimmed value.
     */
    @Receive("carType")
    fun setCarType(data: KeyValueBean) {
        param.cllx = data.value
        UIHelper.apply {
            (getView(findViewById(R.id.carType), R.id.tvMore) as TextView).apply {
                text=param.cllx?.trim()?.toString()
                setGravity(Gravity.END)
            }
        }
    }

    /**
     * Uses only the first map entry. Key 1 fills the buyer rows, including buyer type; any other
     * key fills the seller rows. An empty map makes first() throw NoSuchElementException.
     */
    @Receive("contact")
    fun setContact(data: HashMap<Int, TicketContact>) {
        data.entries.first().apply {
            when (key) {
                1 -> {
                    param.gfmc = value.contactName
                    param.gfdm = value.contactIdcard
                    param.gfdz = value.contactAddress
                    param.gfdh = value.contactMobile
                    param.gflx = value.contactGflx
                    UIHelper.apply {
                        (getView(findViewById(R.id.buyerName), R.id.input) as EditText).apply {
                            setText(value.contactName)
                        }
                        (getView(findViewById(R.id.buyerCard), R.id.input) as EditText).apply {
                            setText(value.contactIdcard)
                        }
                        (getView(findViewById(R.id.buyerAddress), R.id.input) as EditText).apply {
                            setText(value.contactAddress)
                        }
                        (getView(findViewById(R.id.buyerMobile), R.id.input) as EditText).apply {
                            setText(param.gfdh)
                        }
                        // contactGflx 1 checks the person button. 2, null or any other value
                        // checks the company button.
                        when (param.gflx) {
                            1 -> {
                                (getView(findViewById(R.id.buyerType), R.id.rb0) as RadioButton).apply {
                                    isChecked = true
                                }
                            }
                            else -> {
                                (getView(findViewById(R.id.buyerType), R.id.rb1) as RadioButton).apply {
                                    isChecked = true
                                }
                            }
                        }
                    }
                }
                else -> {
                    param.xfmc = value.contactName
                    param.xfdm = value.contactIdcard
                    param.xfdz = value.contactAddress
                    param.xfdh = value.contactMobile
                    UIHelper.apply {
                        (getView(findViewById(R.id.salesmanName), R.id.input) as EditText).apply {
                            setText(value.contactName)
                        }
                        (getView(findViewById(R.id.salesmanCard), R.id.input) as EditText).apply {
                            setText(value.contactIdcard)
                        }
                        (getView(findViewById(R.id.salesmanAddress), R.id.input) as EditText).apply {
                            setText(value.contactAddress)
                        }
                        (getView(findViewById(R.id.salesmanMobile), R.id.input) as EditText).apply {
                            setText(param.xfdh)
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the shop short name that insertBillInfo sends as operatorShopName.
     */
    @Receive("shop")
    fun setOperatorShopName(shop: Shop) {
        param.operatorShopName = shop.shopShortName
        UIHelper.apply {
            (getView(findViewById(R.id.shopName), R.id.tvMore) as TextView).apply {
                text = shop.shopShortName
                // A shop picked here is shown in black, as setData does when the user has no
                // shopIdOfShopRole.
                setTextColor(color(R.color.text_black1))
                setGravity(Gravity.END)
            }
        }
    }

    /**
     * Tags passed as extraData to the OCR screen and matched when results come back, which keeps
     * buyer, seller and car results apart.
     */
    companion object {
        const val TYPE_BUYER = "buyer"
        const val TYPE_SALESMAN = "salesman"
        const val TYPE_CAR = "car"
    }

}
