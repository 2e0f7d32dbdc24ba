/*
 * Shows one consumer-loan order fetched by its id and, unless its makeStatus is 2, lets the user
 * change the channel and book a reservation date with a remark. initData calls doGetOrderDetail,
 * and a successful response goes to initUI, which caches orderResult and reservationOrderId.
 * setLoanResult, the channel-change navigation, the reservation submit and the setChannel bus
 * handler all later read or update that cache. Booking runs from showReservationDialog through
 * showDateDialog, which sets reservationDate, to the submit click and doReservationOrder, which on
 * success emits a list-refresh event and finishes the activity. Click and network streams are
 * bound to the activity lifecycle.
 */
package com.melberix.ewalker.activity.consumeLoans

import android.app.DatePickerDialog
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.net.exception.ApiException
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.consumerLoans.ReservationOrder
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderResult
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderResultAlternative
import com.melberix.ewalker.enum_.consumeLoans.LoanCarType
import com.melberix.ewalker.enum_.consumeLoans.LoanCarUserLicence
import com.melberix.ewalker.enum_.consumeLoans.LoanMarriageStatus
import com.melberix.ewalker.enum_.consumeLoans.LoanMonthlyIncome
import com.melberix.ewalker.enum_.consumeLoans.LoanSocialStatus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.DateUtils
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_consume_loans_view_order.*
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

@Route(path = "/app/consumerLoans/view/order/detail")
class ViewOrderActivity : BaseActivity() {

    @Autowired(name = "orderId")
    @JvmField
    var consumerOrderId: String? = null


    /**
     * Built on the first showDateDialog call and reused after that, so the picker opens at the
     * date it was created with and keeps the user's last selection.
     */
    private lateinit var datePickerDialog: DatePickerDialog
    private val grayColor by lazy {
        ContextCompat.getColor(this, R.color.text_gray)
    }
    /**
     * Inflated once and shared by every reservation dialog, so the date text and remark survive
     * between openings; a view can have only one parent, hence the detach in the dismiss listener.
     */
    private val reservationDialogView: View by lazy {
        layoutInflater.inflate(R.layout.dialog_reseration, null)
    }

    /**
     * Taken from orderResult's id in initUI; null when the response has no parsed result, and sent
     * as-is with the reservation.
     */
    private var reservationOrderId: String? = null
    private var orderResult: ReservationOrderResult? = null
    /**
     * Stays null until a date on or after today is accepted; the submit handler refuses to send
     * while it is blank.
     */
    private var reservationDate: String? = null
    /**
     * Starts at the current moment and supplies the picker's initial day; the date listener writes
     * the picked day at midnight into it before validating.
     */
    private val calendar = Calendar.getInstance()

    override fun initArguments() {
        super.initArguments()
        // Only warns; setup continues and the detail request is still sent with this value.
        if(consumerOrderId.isNullOrBlank()) {
            toast("预审单号不能为空")
        }
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setMiddleText(getString(R.string.title_view_reservation_order))
                .setLeftClick { onBackPressed() }
                .create()
    }

    override fun initData() {
        super.initData()
        // False so the first load only renders and does not also open the info screen.
        doGetOrderDetail(false)
    }

    override fun getLayoutRes(): Int =
        R.layout.activity_consume_loans_view_order

    override fun useBus(): Boolean {
        return true
    }

    /**
     * Renders the whole screen from one detail response and runs again on every refetch from the
     * header icon.
     */
    private fun initUI(result: ReservationOrder?) {
        // Null at any step of the chain leaves orderResult null, so setLoanResult then shows both
        // amounts as 0.00 and the channel screen gets no "data" extra.
        orderResult = result?.parsedOrderResult?.data
        reservationOrderId = orderResult?.id?.toString()
        // The right icon refetches with isGetIOrder = true, so after a successful reload the info
        // screen opens as well.
        UIHelper.setSubTitle(viewOrder, getString(R.string.text_view_order),
                titleStyle = Typeface.DEFAULT_BOLD,
                showRightImg = true, click = { doGetOrderDetail(true) })
        UIHelper.setSubTitle(reservationOrder, getString(R.string.text_reservation_order),
                titleStyle = Typeface.DEFAULT_BOLD, showRightImg = false)
        UIHelper.setSubTitle(channelTitle, "预审渠道", titleStyle = Typeface.DEFAULT_BOLD,
                showRightImg = false)
        UIHelper.setRowText(channelName, R.drawable.ic_required, getString(R.string.text_channel), result?.channelName)
        // makeStatus 2 hides the channel and reservation actions and shows either a placeholder or
        // the stored result; any other value, null included, enables both actions.
        when (result?.makeStatus) {
            2 -> {
                channel.visibility = View.GONE
                reservation.visibility = View.GONE
                // A null or blank raw result hides the result and reservation-info blocks and puts
                // a placeholder into the level label instead.
                if (result?.orderResult.isNullOrBlank()) {
                    reservationInfoLayout.visibility = View.GONE
                    level.visibility = View.GONE
                    levelLabel.text = "暂无预审结果"
                    loanResultLayout.visibility = View.GONE
                } else {
                    setLoanResult()
                    reservationInfoLayout.visibility = View.VISIBLE
                    UIHelper.setSubTitle(reservationInfo, getString(R.string.text_reservation_info),
                            titleStyle = Typeface.DEFAULT_BOLD, showRightImg = false)

                    // The default head image is shown while loading and also on error, which
                    // covers a null avatar URL.
                    GlideApp.with(this)
                            .load(result?.erpCzdLoanConsumerOrderMake?.orderResult?.avatarUrl)
                            .error(R.drawable.ic_loan_default_head_img)
                            .placeholder(R.drawable.ic_loan_default_head_img)
                            .centerCrop()
                            .into(headImg)

                    userInfo.text = "${result?.erpCzdLoanConsumerOrderMake?.orderResult?.realName}    ${result?.erpCzdLoanConsumerOrderMake?.orderResult?.userTel}"
                }
            }
            else -> {
                channel.visibility = View.VISIBLE
                    setLoanResult()
                // throttleFirst drops repeat taps within one second; the stream is disposed when
                // the activity is destroyed.
                RxView.clicks(channel)
                        .throttleFirst(1000, TimeUnit.MILLISECONDS)
                        .compose(bindUntilEvent<Any>(ActivityEvent.DESTROY))
                        .subscribe {
                            ARouter.getInstance().build("/app/consumerLoans/change/channel")
                                    .withString("consumerOrderId", consumerOrderId)
                                    .apply { if (orderResult != null) withObject("data", orderResult) }
                                    .navigation()
                        }
                reservationInfoLayout.visibility = View.GONE
                reservation.visibility = View.VISIBLE
                // A 200 ms throttle keeps a quick double tap from opening two dialogs.
                RxView.clicks(reservation)
                        .throttleFirst(200, TimeUnit.MILLISECONDS)
                        .compose(bindUntilEvent<Any>(ActivityEvent.DESTROY))
                        .subscribe { showReservationDialog() }
            }
        }

        UIHelper.setSubTitle(buyCarInfo, getString(R.string.text_buy_car_info),
                titleColor = grayColor)

        // Read-only sections use the gray text color for both label and value.
        UIHelper.setRowText(carShopName, 0, getString(R.string.text_car_shop), result?.erpCzdLoanConsumer?.orgName,
                textColor = grayColor, descriptionColor = grayColor)
        UIHelper.setRowText(carType, 0, getString(R.string.text_car_type3), LoanCarType.getDescByCode(result?.carType),
                textColor = grayColor, descriptionColor = grayColor)
        UIHelper.setRowText(carModel, 0, getString(R.string.text_car_type2), result?.modelName,
                textColor = grayColor, descriptionColor = grayColor)
        UIHelper.setRowText(intenCarPrice, 0, getString(R.string.text_car_intent_price),
                result?.intentionCarPrice?.let { BigDecimal(it).toString() } ?: "--",
                textColor = grayColor, descriptionColor = grayColor)


        UIHelper.setSubTitle(cardInfo, getString(R.string.text_card_info),
                titleColor = grayColor)


        UIHelper.setRowText(idCard, 0, getString(R.string.text_id_card2), result?.idCard,
                textColor = grayColor, descriptionColor = grayColor)
        UIHelper.setRowText(name, 0, getString(R.string.name), result?.name,
                textColor = grayColor, descriptionColor = grayColor)
        // A null age shows "--" instead of an empty value.
        UIHelper.setRowText(age, 0, getString(R.string.text_age), result?.age?.toString() ?: "--",
                textColor = grayColor, descriptionColor = grayColor)
        // Each null part counts as empty, and the value shows "--" only when both are missing;
        // province "A" with a null city gives "A".
        UIHelper.setRowText(location, 0, getString(R.string.text_family_location),
                "${result?.familyProvince ?: ""}${result?.familyCity ?: ""}".ifBlank { "--" },
                textColor = grayColor, descriptionColor = grayColor)

        UIHelper.setSubTitle(baseInfo, getString(R.string.basic_info),
                titleColor = grayColor)
        UIHelper.setRowText(marriageStatus, 0, getString(R.string.text_marriage_status),
                LoanMarriageStatus.getDescByCode(result?.marriageStatus),
                textColor = grayColor, descriptionColor = grayColor)

        UIHelper.setRowText(dwellCity, 0, getString(R.string.text_dwell_location),
                "${result?.dwellProvince}${result?.dwellCity}",
                textColor = grayColor, descriptionColor = grayColor)
        UIHelper.setRowText(socialStatus, 0, getString(R.string.text_social_status),
                LoanSocialStatus.getDescByCode(result?.socialStatus),
                textColor = grayColor, descriptionColor = grayColor)

        // Only codes 1 and 2 have labels; any other value, including null, shows "--".
        UIHelper.setRowText(houseStatus, 0, getString(R.string.text_house_status),
                when {
                    result?.houseStatus == 1 -> "有"
                    result?.houseStatus == 2 -> "没有"
                    else -> "--"
                },
                textColor = grayColor, descriptionColor = grayColor)
        UIHelper.setRowText(houseLocation, 0, getString(R.string.text_house_local),
                "${result?.houseProvince}${result?.houseCity}",
                textColor = grayColor, descriptionColor = grayColor)
        UIHelper.setRowText(monthlyIncome, 0, getString(R.string.text_monthly_income),
                LoanMonthlyIncome.getDescByCode(result?.monthlyIncome),
                textColor = grayColor, descriptionColor = grayColor)
        UIHelper.setRowText(licence, 0, getString(R.string.text_car_user_licence),
                LoanCarUserLicence.getDescByCode(result?.licence),
                textColor = grayColor, descriptionColor = grayColor)

    }

    /**
     * Reads the cached orderResult, so initUI must assign it before calling this. Each amount
     * defaults to 0.00 when null and is rounded half-up to two decimals before formatting: 1234.5
     * becomes "1234.50" and null becomes "0.00".
     */
    private fun setLoanResult() {
        loanResultLayout.visibility = View.VISIBLE
        level.visibility = View.VISIBLE
        level.text = orderResult?.level
        UIHelper.setRowText(loanMinNum, 0, getString(R.string.text_loan_min_num),
                getString(R.string.text_credit_actual_amount1,
                        BigDecimal(orderResult?.minimumAmount ?: 0.00)
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toString()))
        UIHelper.setRowText(loanLimit, 0, getString(R.string.text_loan_max_num),
                getString(R.string.text_credit_actual_amount1,
                        BigDecimal(orderResult?.financingLimit ?: 0.00)
                                .setScale(2, BigDecimal.ROUND_HALF_UP).toString()))
        // setChannel overwrites this label when another channel is chosen.
        bestChannel.text = orderResult?.loansCanalName
    }

    private fun showDateDialog() {
        // The listener writes into reservationDialogView, so one picker serves every opening of
        // the reservation dialog.
        if (!this::datePickerDialog.isInitialized) {
            datePickerDialog = DatePickerDialog(this,
                    R.style.dialogTheme,
                    DatePickerDialog.OnDateSetListener { _, year, month, day ->
                        calendar.set(year, month, day, 0, 0, 0)
                        // Both the picked day and today go through the same yyyy-MM-dd pattern,
                        // which drops the time of day and compares whole days. The picker's month
                        // is zero-based, hence month + 1. Today compares equal and is accepted.
                        // Yesterday is earlier, so an alert is shown and the listener returns with
                        // reservationDate unchanged.
                        val sdf = SimpleDateFormat("yyyy-MM-dd")
                        val dateSelected = sdf.parse("${year}-${month + 1}-${day}")
                        val dateNow = sdf.parse(sdf.format(Date()))
                        if (dateNow.time > dateSelected.time) {
                            AlertDialog.Builder(this, R.style.dialogTheme)
                                    .setMessage("预约时间只能选择当天或之后的时间")
                                    .setPositiveButton(getString(R.string.confirm)) { di, _ ->
                                        di.dismiss()
                                    }.show()
                            return@OnDateSetListener
                        }
                        // This string is both shown in the dialog and sent as the reservation
                        // date.
                        reservationDate = DateUtils.date2Str(calendar.time)
                        reservationDialogView.findViewById<TextView>(R.id.date).text = reservationDate
                    },
                    calendar.get(Calendar.YEAR),
                    calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH))
        }
        datePickerDialog.show()
    }

    /**
     * Keeps the dialog most recently built so doReservationOrder can close it after a successful
     * booking.
     */
    private var shownReservationDialog: AlertDialog? = null

    private fun showReservationDialog() {
        // Each call builds a new AlertDialog around the same shared view.
        val alertDialog = AlertDialog.Builder(this).setView(reservationDialogView).create()
        shownReservationDialog = alertDialog
        // A transparent window background lets the inflated layout's own background show.
        alertDialog.window?.setBackgroundDrawable(ColorDrawable(getCompatColor(R.color.transparent)))
        // Detaching on dismiss is what lets the next dialog attach the shared view; adding a view
        // that still has a parent throws.
        alertDialog.setOnDismissListener {
            (reservationDialogView.parent as ViewGroup).removeView(reservationDialogView)
        }
        // Back and outside taps are ignored, so the dialog closes only through the close button or
        // a successful booking.
        alertDialog.setCancelable(false)
        alertDialog.show()
        RxView.clicks(reservationDialogView.findViewById<View>(R.id.date))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    showDateDialog()
                }
        val remarkCount = reservationDialogView.findViewById<TextView>(R.id.remarkCount)
        val remark = reservationDialogView.findViewById<EditText>(R.id.remark)
        // The counter updates 500 ms after typing stops; observeOn is needed because debounce
        // emits off the main thread. A 12-character remark shows "12/50". The stream ends when the
        // remark view detaches.
        RxTextView.textChanges(remark).debounce(500, TimeUnit.MILLISECONDS)
                .takeUntil(RxView.detaches(remark))
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    remarkCount.text = "${it.length}/50"
                }
        RxView.clicks(reservationDialogView.findViewById<View>(R.id.close))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    alertDialog.dismiss()
                }
        RxView.clicks(reservationDialogView.findViewById<View>(R.id.submit))
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe {
                    // The remark is read at submit time, not from the debounced stream, so the
                    // last keystrokes are included.
                    val remarkValue = reservationDialogView.findViewById<EditText>(R.id.remark).text.toString()
                    if (reservationDate.isNullOrBlank()) {
                        toast("请选择预约时间")
                        return@subscribe
                    }
                    // The blank check above ensures reservationDate is non-null here.
                    doReservationOrder(remarkValue, reservationDate!!)
                }
    }

    /**
     * The loading overlay is hidden in both callbacks. A booking counts as successful only when
     * both the outer code and the nested result code equal 1; otherwise the nested message, or a
     * fallback, is toasted. The error callback only hides the overlay.
     */
    private fun doReservationOrder(remark: String, date: String) {
        LoadUtils.show(this)
        ApiFactory.erpApi.insertCzdConsumerOrderMake(remark, date, consumerOrderId, reservationOrderId)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    if (it.code == 1 && it.result?.code == 1) {
                        // Emits the refresh event for the loan list before this screen closes.
                        Apollo.emit("refreshLoanList")
                        shownReservationDialog?.dismiss()
                        finish()
                    } else {
                        toast(it.result?.msg ?: "预约失败")
                    }
                }, {
                    LoadUtils.hidden()

                })

    }

    /**
     * isGetIOrder chooses whether a successful load also opens the info screen and passes it the
     * order's consumerOrder string as "data". A non-1 code toasts the server message. A failure
     * toasts the ApiException message, or a fallback for any other error.
     */
    private fun doGetOrderDetail(isGetIOrder:Boolean = false) {
        LoadUtils.show(this)
        ApiFactory.erpApi.selectCzdLoanConsumerOrder(consumerOrderId)
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    if (it.code == 1) {
                        initUI(it.result)
                        if(isGetIOrder) {
                            ARouter.getInstance().build("/app/consumerLoans/view/order/detail/info")
                                    .withString("data", it.result?.consumerOrder)
                                    .navigation()
                        }
                    } else {
                        toast(it.msg)
                    }
                }, {
                    LoadUtils.hidden()
                    toast((it as? ApiException)?.errorMsg ?: "加载失败")
                })
    }

    /**
     * Receives the channel chosen on the channel-change screen. It updates the label and copies
     * name and code into the cached orderResult, so the next navigation there carries the new
     * choice. When orderResult is null, only the label changes.
     */
    @Receive("channel")
    fun setChannel(channel: ReservationOrderResultAlternative) {
        bestChannel.text = channel.loansCanalName
        orderResult?.loansCanalName = channel.loansCanalName
        orderResult?.loansCanalCode = channel.loansCanalCode
    }
}
