/*
 * Binds each SynDetailBean to a synced-car row that shows the car image, title and VIN, plus a
 * cancel button. The button's visibility follows the shared isSync flag. setSyncState swaps that
 * flag and the whole list together, so every rebound row reads the same state.
 */
package com.melberix.ewalker.adapter.synchronizationCar

import android.widget.ImageView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.synchronizationCar.SynDetailBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp

/**
 * title：同步车源的列表
 */
class SynchronizationCarAdapter(data: ArrayList<SynDetailBean> = ArrayList(),
                                var isSync:Boolean = true) : BaseQuickAdapter<SynDetailBean, BaseViewHolder>(
        R.layout.item_synchronization_car, data) {
    var type = 1
    override fun convert(helper: BaseViewHolder, item: SynDetailBean) {
        // Taps on cancelSync reach the adapter's item-child click listener rather than the row
        // click.
        helper.addOnClickListener(R.id.cancelSync)
        val imgV = helper.getView<ImageView>(R.id.car_img)
        // A null car or image URL falls back to item_car_placeholder through the error drawable.
        GlideApp.with(mContext)
                .load(App.getInstance().getImageUrl(item.car?.carImageUrl))
                .error(R.drawable.item_car_placeholder)
                .placeholder(R.drawable.item_car_placeholder)
                .centerCrop()
                .into(imgV)
        helper.setText(R.id.title, item.car?.carTitle)
        helper.setText(R.id.tvCarVin, "车架号: ${item.car?.carVin}")
        // setGone keeps the button visible only while isSync is true; otherwise it is removed from
        // layout.
        helper.setGone(R.id.cancelSync, isSync)
    }

    /**
     * The flag is set before setNewData so the rebinding triggered there already sees the new
     * state.
     */
    fun setSyncState(isSync: Boolean, syncList: ArrayList<SynDetailBean>) {
        this.isSync = isSync
        setNewData(syncList)
    }
}
