/*
 * Binds warranty cars to rows showing image, sale name, VIN, status and retail price. A null or
 * zero price is shown as "面议" with the unit label removed. A foreground layer appears only when
 * okCar equals 2, and the change-car control follows the adapter-wide showChangeCar flag.
 */
package com.melberix.ewalker.adapter.warranty

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.WarrantyCar
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.gg.utils.isNullOrZero

/**
 * title：延保车辆adapter
 */
class WarrantyExtensionCarAdapter(data: ArrayList<WarrantyCar> = ArrayList(),
                                  var showChangeCar: Boolean = false) : BaseQuickAdapter<WarrantyCar, BaseViewHolder>(
        R.layout.item_car_info2, data) {

    override fun convert(helper: BaseViewHolder, item: WarrantyCar) {
        val view = helper.getView<ImageView>(R.id.imageView)
        GlideApp.with(mContext)
                .load(App.getInstance().getImageUrl(item.carImageUrl))
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .centerCrop()
                .into(view)
        helper.setText(R.id.carName, item.carSaleName)
        helper.setText(R.id.carVin, "VIN：${item.carVin}")
        helper.setText(R.id.carState, item.carStatus)

        // For example, a price of 0 or null shows "面议" and drops the unit, while 125000 shows as
        // its toString text with the unit.
        if (item.carRetailPrice.isNullOrZero()) {
            helper.setText(R.id.money, "面议")
            helper.setGone(R.id.unit, false)
        } else {
            helper.setText(R.id.money, item.carRetailPrice.toString())
            helper.setGone(R.id.unit, true)
        }
        // A null okCar counts as false, so the foreground stays gone.
        helper.setGone(R.id.forground, item.okCar?.let { it == 2 } ?: false)
        // Every row shares this one flag, so changing it needs a rebind to take effect.
        helper.setGone(R.id.changeCar, showChangeCar)
    }
}
