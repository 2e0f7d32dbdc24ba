/*
 * Validates the sale form held on a CarSaleActivity when triggered and, if every check passes,
 * submits it and offers invoicing. Checks run in order, and the first failure shows a toast and
 * stops. The saleType, salePrice, saleDealUserId and saleDealDate presence checks apply only when
 * isNeed is true. The buyer phone and name are read from the form before the request, so the
 * confirm button can later copy them into bus. Submission uses the activity's getObservable: the
 * loading indicator is shown first, then hidden on a response or by HideLoadingOnErrorConsumer on
 * error.
 */
package com.melberix.ewalker.activity

import android.content.DialogInterface
import android.view.View

import androidx.appcompat.app.AlertDialog

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.NullBean
import com.melberix.ewalker.net.Response
import com.melberix.ewalker.utils.UIHelper2
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo

import io.reactivex.functions.Consumer

import java.math.BigDecimal

internal class CarSaleSubmitConsumer(private val activity: CarSaleActivity) : Consumer<Any> {
    @Throws(Exception::class)
    override fun accept(o: Any) {
        with(activity) {
            // 验证
            if (bus.saleType == null && isNeed) {
                toast("销售类型不能是空")
                return
            }
            if (bus.salePrice == null && isNeed) {
                toast("成交价格不能为空")
                return
            }
            // With a guide price, the price must be above 0 and at most four times the guide, so a
            // guide of 100000 allows up to 400000; -1.0 means no guide, and then only a cap of
            // 100000000 applies.
            if (bus.salePrice != null) {
                if (carGuidePrice != -1.0) {
                    if (bus.salePrice!! > carGuidePrice * 4) {
                        toast("请填写真实交易价格,方便帮您获取准确台账信息")
                        return
                    }
                    if (bus.salePrice!! <= 0) {
                        toast("请填写真实交易价格,方便帮您获取准确台账信息")
                        return
                    }
                } else {
                    if (bus.salePrice!! > BigDecimal(100000000).toDouble()) {
                        toast("请填写真实交易价格,方便帮您获取准确台账信息")
                        return
                    }
                }
            }
            // Copies the phone as text into saleBuyerMobile, or null when no phone is set.
            bus.saleBuyerMobile = bus.saleBuyerPhone?.toString()

            if (bus.saleDealUserId.isNullOrBlank() && isNeed) {
                toast("成交员工不能为空")
                return
            }
            if (bus.saleDealDate == null && isNeed) {
                toast("成交日期不能为空")
                return
            }
            // Sale type 4 needs a transShop chosen, whether or not isNeed is set.
            if (bus.saleType != null && bus.saleType == 4 && transShop == null) {
                toast("请选择串车商户")
                return
            }
            // Captured now because the dialog's confirm button writes them into bus later.
            mTransPhone = UIHelper2.getEditTextInputContent(findViewById<View>(R.id.customer_phone))
            mTransName = UIHelper2.getEditTextInputContent(findViewById<View>(R.id.customer_name))

            LoadUtils.show(this)
            getObservable().subscribe(
                    { response: Response<NullBean> ->
                        LoadUtils.hidden()
                        if (response.code == 1) {
                            toast("销售成功")
                            // Broadcasts three events so detail, list and home counts can refresh.
                            Apollo.emit("carDetailRefresh")
                            Apollo.emit("carListApplySuccess")
                            Apollo.emit("homeCarNumRefresh")
                            // Either dialog button finishes the activity; confirm first opens the
                            // invoicing route with bus attached and editable set to true.
                            AlertDialog.Builder(this, R.style.dialogTheme)
                                    .setTitle("出库成功")
                                    .setMessage("是否预约开票")
                                    .setPositiveButton(R.string.confirm) { dialog: DialogInterface, _: Int ->
                                        bus.saleBuyerMobile = mTransPhone
                                        bus.saleBuyerName = mTransName
                                        ARouter.getInstance()
                                                .build("/app/reserve/invoicing")
                                                .withObject("data", bus)
                                                .withBoolean("editable", true)
                                                .navigation()
                                        dialog.dismiss()
                                        finish()
                                    }
                                    .setNegativeButton(R.string.cancel) { dialog: DialogInterface, _: Int ->
                                        dialog.dismiss()
                                        finish()
                                    }
                                    .show()
                        } else {
                            toast(response.msg)
                        }
                    }, HideLoadingOnErrorConsumer)

        }
    }
}
