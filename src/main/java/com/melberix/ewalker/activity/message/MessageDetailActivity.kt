/*
 * Shows one received message and can route a rejected car to the stock-entry page. initView fills
 * the title, receive time and body from the message field, which the routing layer sets from the
 * intent extra named "message". jumpTarget runs two lifecycle-bound requests together, joins their
 * results into one Car and navigates, with a loading overlay covering the wait.
 */
package com.melberix.ewalker.activity.message

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.widget.Toast
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarLog
import com.melberix.ewalker.bean.Message
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.MessageUtil
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_message_detail.*
import java.lang.ref.SoftReference
import java.util.Date

@Route(path = "/mime/message/detail")
class MessageDetailActivity : BaseActivity() {

    @JvmField
    var message: Message = Message()

    override fun getLayoutRes() = R.layout.activity_message_detail

    override fun initTitle() {
        val builder = DefaultNavigationBar
            .Builder(this)
        builder.setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText("消息详情")
            .create()
    }

    override fun initView() {
        msgTitle.paint.isFakeBoldText = true
        // messageInfo and receiverCreateTime are read with !!, so both must be set on the injected
        // message before initView runs.
        msgTitle.text = message.messageInfo!!.msgTitle
        dateTime.text = DateUtils.date2YNDHM(Date(message.receiverCreateTime!!))
        // A blank msgContentExtra means plain text; otherwise MessageUtil builds the text from
        // content and extra, and LinkMovementMethod is set so any clickable spans in the result
        // respond to taps.
        if (message.messageInfo!!.msgContentExtra.isBlank()) {
            content.text = message.messageInfo!!.msgContent
        } else {
            content.text = MessageUtil.convertMsgContent(SoftReference(this), message.messageInfo!!.msgContent, message.messageInfo!!.msgContentExtra)
            content.movementMethod = LinkMovementMethod.getInstance()
        }
    }

    // 获取库存状态变更记录
    private fun getReason(carId: String) = ApiFactory.erpApi
        .getCarLogList(
            carId,
            "carStockState",
            1
        )
        .compose(Composers.handleError())
        .compose(bindToLifecycle())

    // 获取拒绝原因
    private fun getRejectReason(carId: String) = ApiFactory.erpApi
        .carDetail(
            carId,
            2
        )
        .compose(Composers.handleError())
        .compose(bindToLifecycle())

    @SuppressLint("CheckResult")
    fun jumpTarget(carId: String) {
        LoadUtils.show(this@MessageDetailActivity)
        // zip emits once, only after both requests succeed; if either fails, the error handler
        // runs and neither result is used. doFinally then removes the overlay on success, error or
        // lifecycle disposal.
        Observable
            .zip(getReason(carId), getRejectReason(carId), BiFunction<List<CarLog>, Car, Car> { t1, t2 ->
                t2.carLog = t1.last()
                // The last log in the list is attached to the car. An empty list makes last()
                // throw, which reaches the error handler, so nothing opens and a toast is shown.
                t2
            })
            .doFinally { LoadUtils.hidden() }
            .subscribe({ car ->
                ARouter.getInstance().build("/app/car/entry/first")
                    .withString("title", getString(R.string.apply_in_stock))
                    .withString("type", "审核驳回")
                    .withParcelable("car", car)
                    .withParcelable("carLog", car.carLog)
                    .navigation()
            }, {
                Toast.makeText(this@MessageDetailActivity, "获取车辆信息失败", Toast.LENGTH_SHORT).show()
            })

    }
}
