/*
 * Shows a consumer-loan pre-check result that ARouter injects: level, minimum amount, financing
 * limit and channel. From here the user can change the channel or book a reservation. Tapping
 * channel opens a channel-change screen and passes it the order id and the result. The chosen
 * channel comes back over the Apollo bus to setChannel. Tapping match opens a reservation dialog
 * built on one shared view, where a date picker rejects past days and submit calls
 * doReservationOrder. On success, doReservationOrder emits refreshLoanList, dismisses the dialog
 * and finishes the screen.
 */
package com.melberix.ewalker.activity.consumeLoans

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderResult
import com.melberix.ewalker.bean.consumerLoans.ReservationOrderResultAlternative
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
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
import java.math.BigDecimal
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

@Route(path = "/app/consumerLoans/preCheck/result")
class CheckResultActivity : BaseActivity() {

    /**
     * Holds the last picked date and seeds the picker's initial year, month and day when the
     * picker is first created.
     */
    private val calendar = Calendar.getInstance()
    private lateinit var datePickerDialog: DatePickerDialog
    /**
     * Inflated once and reused by every reservation dialog, so the remark and date typed earlier
     * stay between openings. It must be detached from its parent on dismiss before another dialog
     * can attach it.
     */
    private val reservationDialogView: View by lazy{
        layoutInflater.inflate(R.layout.dialog_reseration, null)
    }
    /**
     * Kept so doReservationOrder can close the dialog after a successful booking.
     */
    private var shownReservationDialog: AlertDialog? = null

    /**
     * Injected from the "data" extra; when it is null, the text fields get null and both amounts
     * fall back to 0.
     */
    @Autowired(name = "data")
    @JvmField
    var reservationOrderResult: ReservationOrderResult? = null

    @Autowired(name = "consumerOrderId")
    @JvmField
    var consumerOrderId: String? = null


    override fun getLayoutRes(): Int = R.layout.activity_pre_check

    override fun useBus(): Boolean = true

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back).setMiddleText(getString(R.string.text_pre_check_result))
            .setLeftClick { onBackPressed() }
            .create()
    }

    override fun initView() {
        findViewById<TextView>(R.id.level).text = reservationOrderResult?.level
        // Amounts are shown with two decimals, rounded half up: 1500.0 becomes "1500.00", and a
        // null amount becomes "0.00".
        UIHelper.setRowText(findViewById(R.id.loanMinNum)
            , text = getString(R.string.text_loan_min_num)
            , description = getString(R.string.text_credit_actual_amount1, BigDecimal(reservationOrderResult?.minimumAmount
                ?: 0.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString()))
        UIHelper.setRowText(findViewById(R.id.loanLimit)
            , text = getString(R.string.text_loan_max_num)
            , description = getString(R.string.text_credit_actual_amount1, BigDecimal(reservationOrderResult?.financingLimit
                ?: 0.0).setScale(2, BigDecimal.ROUND_HALF_UP).toString()))

        findViewById<TextView>(R.id.bestChannel).text = reservationOrderResult?.loansCanalName
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        super.initData()
        RxView.clicks(findViewById<TextView>(R.id.channel)).throttleFirst(1000, TimeUnit.MICROSECONDS)
            .compose(bindToLifecycle()).subscribe{
                // The current result travels with the route so the target screen has it; the
                // user's pick returns through setChannel.
                ARouter.getInstance().build("/app/consumerLoans/change/channel")
                    .withString("consumerOrderId", consumerOrderId)
                    .withObject("data", reservationOrderResult)
                .navigation()
        }

        RxView.clicks(findViewById<TextView>(R.id.match)).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .compose(bindToLifecycle()).subscribe{
                showReservationDialog()
            }

    }

    private fun showDateDialog(){
        // The picker is built only once and reused afterwards, so its initial date comes from
        // calendar as it was at the first show.
        if(!this::datePickerDialog.isInitialized){
            datePickerDialog = DatePickerDialog(this, R.style.dialogTheme
                , DatePickerDialog.OnDateSetListener { _, year, month, day ->
                    calendar.set(year,month,day,0,0,0)
                    val dateFormat = SimpleDateFormat("yyyy-MM-dd")
                    // Both dates are parsed from the same day-only format, so the comparison
                    // ignores time of day. Picking today passes, while picking yesterday shows the
                    // alert and leaves the date text unchanged.
                    val selectTime = dateFormat.parse("$year-${month+1}-$day")
                    val nowTime = dateFormat.parse(dateFormat.format(Date()))
                    if((nowTime.time) > (selectTime.time)){
                        AlertDialog.Builder(this, R.style.dialogTheme)
                            .setMessage("预约时间只能选择当天或之后的时间")
                            .setPositiveButton(getString(R.string.confirm))
                            { dialog, _ -> dialog.dismiss() }
                            .show()
                        return@OnDateSetListener
                    }
                    // The date text is set only after the check passes; the submit handler treats
                    // blank text here as no date chosen.
                    reservationDialogView.findViewById<TextView>(R.id.date).text = DateUtils.date2Str(calendar.time)
                }
                                    , calendar.get(Calendar.YEAR)
                                    , calendar.get(Calendar.MONTH)
                                    , calendar.get(Calendar.DATE))
        }
        datePickerDialog.show()
    }

    @SuppressLint("CheckResult")
    private fun showReservationDialog(){
        val reservationDialog = AlertDialog.Builder(this)
            .setView(reservationDialogView)
            .create()
        reservationDialog.window?.setBackgroundDrawable(ColorDrawable(getCompatColor(R.color.transparent)))
        // Detaches the shared view when the dialog closes, so the next dialog's setView can attach
        // it again.
        reservationDialog.setOnDismissListener {
            (reservationDialogView.parent as ViewGroup).removeView(reservationDialogView)
        }
        shownReservationDialog = reservationDialog
        // With cancel disabled, the dialog closes only through the close button or a successful
        // submit.
        reservationDialog.setCancelable(false)
        reservationDialog.show()

        RxView.clicks(reservationDialogView.findViewById(R.id.date)).throttleFirst(1000, TimeUnit.MICROSECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe{
                showDateDialog()
            }

//        预约内容
        val remarkCount = reservationDialogView.findViewById<TextView>(R.id.remarkCount)
        // Shows the remark length over 50, for example "12/50". The stream ends when the remark
        // field is detached from the window.
        RxTextView.textChanges(reservationDialogView.findViewById(R.id.remark)).debounce(500, TimeUnit.MICROSECONDS)
            .takeUntil(RxView.detaches(reservationDialogView.findViewById(R.id.remark)))
            .compose(bindToLifecycle())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe{
                remarkCount.text = "${it.length}/50"
            }

//        关闭
        RxView.clicks(reservationDialogView.findViewById(R.id.close)).throttleFirst(1000, TimeUnit.MICROSECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe{
                reservationDialog.dismiss()
            }

//        立即预约
        RxView.clicks(reservationDialogView.findViewById(R.id.submit)).throttleFirst(1000, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(ActivityEvent.DESTROY)).subscribe{
//                预约
                val remark = reservationDialogView.findViewById<EditText>(R.id.remark).text.toString()
                val date = reservationDialogView.findViewById<TextView>(R.id.date).text.toString()
                // Only the date is required; an empty remark is sent unchanged.
                if(date.isBlank()){
                    toast("请选择预约时间")
                    return@subscribe
                }

                doReservationOrder(remark, date)
            }
    }

    @SuppressLint("CheckResult")
    private fun doReservationOrder(remark:String, date:String){
        LoadUtils.show(this)
        // Sends the remark, the date text, the order id and the result's id as a string. If the
        // result or its id is null, toString yields "null".
        ApiFactory.erpApi.insertCzdConsumerOrderMake(remark, date, consumerOrderId, reservationOrderResult?.id.toString())
            .compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                // Success needs both the outer code and the nested result code to equal 1.
                // Otherwise the nested message, or a default failure text, is toasted and the
                // dialog stays open.
                if(it.code != 1 || it.result?.code != 1){
                    toast(it.result?.msg ?: "预约失败")
                    return@subscribe
                }

                // Signals listeners to reload the loan list before this screen closes.
                Apollo.emit("refreshLoanList")
                shownReservationDialog?.dismiss()
                finish()
            }, {
                // On a network or stream error, only the loading indicator is hidden; the dialog
                // stays open and no message is shown.
                LoadUtils.hidden()
            })
    }

    /**
     * Writing the new channel's name and code into reservationOrderResult means a later visit to
     * the channel screen receives the updated choice.
     */
    @Receive("channel")
    fun setChannel(channel: ReservationOrderResultAlternative){
        findViewById<TextView>(R.id.bestChannel).text = channel.loansCanalName
        reservationOrderResult?.loansCanalName = channel.loansCanalName
        reservationOrderResult?.loansCanalCode = channel.loansCanalCode
    }
}
