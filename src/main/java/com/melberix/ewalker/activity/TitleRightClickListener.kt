package com.melberix.ewalker.activity

import android.content.Intent
import android.view.View
import com.gg.utils.GsonUtil
import com.gg.utils.toast

/**
 * "下一步" of the old car entry form: checks the rows marked required, then opens the image step
 * (UpdateImageActivity) with the car as JSON.
 */
class TitleRightClickListener(private val activity: CarEntryFirstActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val car = activity.car
        val missing = when {
            car.shopId.isNullOrBlank() -> "请选择商铺信息"
            car.modelId == null || car.modelId == 0 -> "请选择品牌车系"
            car.carTitle.isNullOrBlank() -> "请填写宣传标题"
            car.carOutColor.isNullOrBlank() -> "请选择外观颜色"
            car.carLicenceState == 1 && car.carLicenceDateStr.isNullOrBlank() -> "请选择上牌日期"
            else -> null
        }
        if (missing != null) return activity.toast(missing)
        activity.startActivity(Intent(activity, UpdateImageActivity::class.java).putExtra(UpdateImageActivity.KEY_CAR, GsonUtil.toJson(car)))
    }
}
