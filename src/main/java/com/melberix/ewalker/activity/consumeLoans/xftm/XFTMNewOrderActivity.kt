/*
 * Builds a new consumer-loan order from an applicant ID number, name, bank-linked phone and bank
 * card, plus a chosen car, and posts it to the ERP API. The fields channel, consumerId and shopId
 * are filled from the launching intent by the injector class, and channel is shown read-only. Two
 * bus handlers feed state into the form: "ocrIdcardInfo" fills the ID and name inputs, and "car"
 * sets mCar and shows the car card. doSubmit reads all of this back, stops at the first missing
 * value, and on code 1 emits "refreshLoanList" and closes.
 */
package com.melberix.ewalker.activity.consumeLoans.xftm

import android.graphics.Typeface
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.OCRActivity
import com.melberix.ewalker.bean.OCRIDCardInfo
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.consumerLoans.xftm.LoanCarInfoOfXFTM
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.getCompatColor
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.clicks
import com.lorsalix.apollo.core.Apollo
import com.trello.rxlifecycle3.android.ActivityEvent

import java.util.concurrent.TimeUnit

@Route(path = "/app/consumerLoans/order/edit/newCreditPreOrder/xftm")
class XFTMNewOrderActivity : BaseActivity() {
    @JvmField
    var channel: String? = null
    @JvmField
    var consumerId: String? = null
    @JvmField
    var shopId: String? = null
    /**
     * The stub is inflated only on first access, which is the first car event, and later events
     * reuse the same group, so inflate is never called twice on a stub that has already left the
     * layout.
     */
    private val carInfoRootView by lazy {
        (findViewById<ViewStub>(R.id.carInfoLayout)).inflate() as ViewGroup
    }
    /**
     * Stays null until a "car" event arrives, and doSubmit refuses to submit while it is null; it
     * is sent as Gson JSON.
     */
    var mCar: LoanCarInfoOfXFTM? = null
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setMiddleText("新建订单")
            .setBotomLineShow(true)
            .setBotomLineColor(getCompatColor(R.color.bg_e0e0e0))
            .setLeftClick {
                onBackPressed()
            }
            .create()
    }

    override fun useBus() = true
    override fun getLayoutRes() = R.layout.activity_new_order_xftm
    override fun initView() {
        with(UIHelper) {
            setSubTitle(findViewById(R.id.checkChannel), getString(R.string.text_check_channel), Typeface.DEFAULT_BOLD)
            //申请人信息
            setSubTitle(findViewById(R.id.identifyInfo), getString(R.string.text_card_info), Typeface.DEFAULT_BOLD)
            //车辆信息
            setSubTitle(
                    findViewById(R.id.carInfo), getString(R.string.text_car_info), Typeface.DEFAULT_BOLD,
                    click = {
                        ARouter.getInstance().build("/app/loan/car/list").navigation()
                    },
                    showRightImg = true
                )
            setRowText(
                findViewById(R.id.channelName), R.drawable.ic_required, getString(R.string.text_channel), channel
            )
            // Input is capped at 18 characters drawn from digit_id_card. The icon opens the OCR
            // route with OCR_ID_CARD, and getOcrIDCardInfo fills this field and the name field
            // from an "ocrIdcardInfo" event.
            setEditableImg(findViewById(R.id.idCard), R.drawable.ic_required,
                    getString(R.string.text_id_card2),
                    getString(R.string.tip_id_card),
                    click = {
                        // opens the ID card scanner
                        ARouter.getInstance().build("/app/ocr").withInt("ocrType", OCRActivity.OCR_ID_CARD).navigation()
                    },
                    inputLength = 18,
                    imgIcon = R.drawable.ic_id_card,
                    digits = getString(R.string.digit_id_card)
                )
            setEditableAccessibleWithText(
                    findViewById(R.id.name),
                    R.drawable.ic_required,
                    getString(R.string.name),
                    getString(R.string.hint_name),
                    inputLength = 10
                )
            setEditableAccessibleWithText(
                    findViewById(R.id.telForBank),
                    R.drawable.ic_required,
                    getString(R.string.text_tel_for_bank_save),
                    getString(R.string.hint_borrow_tel),
                    inputType = InputType.TYPE_CLASS_NUMBER,
                    inputLength = 11
                )
            setEditableImg(
                    findViewById(R.id.bandCardNum),
                    R.drawable.ic_required,
                    getString(R.string.text_borrow_bank_card),
                    getString(R.string.hint_borrow_bank_card),
                    inputLength = 20,
                    inputType = InputType.TYPE_CLASS_NUMBER
                )
        }
        // throttleFirst keeps the first tap and drops any more within 200 ms, so a double tap
        // calls doSubmit once; the subscription is disposed on DESTROY.
        findViewById<TextView>(R.id.tvConfirm)
            .clicks()
            .throttleFirst(200, TimeUnit.MILLISECONDS)
            .compose(this.bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe {
                doSubmit()
            }
    }

    /**
     * Each row keeps its text box under the inner id input, and both boxes are overwritten,
     * replacing anything the user typed.
     */
    @com.lorsalix.apollo.core.annotations.Receive("ocrIdcardInfo")
    fun getOcrIDCardInfo(ocrIDCardInfo: OCRIDCardInfo) {
        (findViewById<View>(R.id.idCard).findViewById<View>(R.id.input) as EditText).setText(ocrIDCardInfo.idNum)
        (findViewById<View>(R.id.name).findViewById<View>(R.id.input) as EditText).setText(ocrIDCardInfo.name)
    }

    /**
     * Every event builds a fresh LoanCarInfoOfXFTM, so only the most recent car is submitted. The
     * suffix is appended to carImageUrl before getImageUrl resolves it, and the placeholder shows
     * both while loading and on failure.
     */
    @com.lorsalix.apollo.core.annotations.Receive("car")
    fun setCarInfo(car: Car) {
        mCar = LoanCarInfoOfXFTM()
        mCar?.setData(car)
        val ivCarImg = carInfoRootView.findViewById<ImageView>(R.id.ivCarImg)
        GlideApp.with(this).load(
            App.instance.getImageUrl(car.carImageUrl + ".r_400xh_300")
        ).error(R.drawable.item_car_placeholder)
            .placeholder(R.drawable.item_car_placeholder)
            .centerCrop()
            .into(ivCarImg)
        carInfoRootView.findViewById<TextView>(R.id.carTitle).text = car.carSaleName
        carInfoRootView.findViewById<TextView>(R.id.vin).text =
            getString(R.string.text_vin, car.carVin)
    }

    /**
     * Fields are checked in screen order and the first blank one toasts and returns. For example,
     * a filled ID with a name of only spaces shows hint_name and checks nothing further, because
     * isBlank treats whitespace as empty. Values are sent untrimmed.
     */
    private fun doSubmit() {
        val idCard =
            findViewById<View>(R.id.idCard).findViewById<EditText>(R.id.input).text
                .toString()
        if (idCard.isBlank()) {
            toast(R.string.tip_id_card)
            return
        }
        val name =
            findViewById<View>(R.id.name).findViewById<EditText>(R.id.input).text.toString()
        if (name.isBlank()) {
            toast(R.string.hint_name)
            return
        }
        val telForBank =
            findViewById<View>(R.id.telForBank).findViewById<EditText>(R.id.input).text
                .toString()
        if (telForBank.isBlank()) {
            toast(R.string.text_tel_for_bank_save)
            return
        }
        val bandCardNum =
            findViewById<View>(R.id.bandCardNum).findViewById<EditText>(R.id.input).text
                .toString()
        if (bandCardNum.isBlank()) {
            toast(R.string.hint_borrow_bank_card)
            return
        }
        // The car is checked last, so a missing car is reported only once all four text fields
        // have content.
        if (mCar == null) {
            toast(R.string.hint_select_car)
            return
        }
        // The loading view is hidden in both the success and the error callback.
        LoadUtils.show(this)
        // consumerId and shopId go through as null when the intent lacked them.
        ApiFactory.getErpApi()
            .insertXftmConsumerOrder(
                "2",
                name,
                Gson().toJson(mCar),
                idCard,
                telForBank,
                bandCardNum,
                consumerId, shopId
            )
            .compose(Composers.composeAnyWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                // The server message is toasted whatever the code, and the form stays filled for a
                // retry unless the code is 1.
                toast(it.msg)
                if (it.code == 1) {
                    // Only the confirm button emits the refresh event and finishes the screen, so
                    // the list reloads after the user acknowledges.
                    AlertDialog.Builder(this, R.style.dialogTheme)
                        .setTitle("提交成功，系统审核中!")
                        .setMessage("稍后进入订单详情页查看审核结果。")
                        .setPositiveButton(R.string.confirm) { dialog, _ ->
                            //触发刷新
                            Apollo.emit("refreshLoanList")
                            dialog.dismiss()
                            finish()
                        }.show()
                }
            }, {
                // A failure only clears the loading view here, and the inputs remain for another
                // attempt.
                LoadUtils.hidden()
            })

    }


}
