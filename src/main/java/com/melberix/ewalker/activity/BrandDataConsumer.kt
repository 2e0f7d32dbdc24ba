/*
 * Takes the loaded brand list and may prepend an all-brands title row and item. It then marks the
 * selected brand and hands the list to the brand adapter. The chosen index goes into
 * mActivity.mPosition, which SeriesDataConsumer later reads to find the brand. With isNeedJump,
 * the list scrolls to that row, and series loading starts if a brand id is set.
 */
package com.melberix.ewalker.activity

import androidx.recyclerview.widget.RecyclerView

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Brand
import com.melberix.ewalker.bean.BrandItem
import com.gg.utils.isNullOrZero
import com.gg.widget.LoadUtils

import io.reactivex.functions.Consumer

internal class BrandDataConsumer(
    private val mActivity: BrandActivity,
    private val isNeedJump: Boolean
) : Consumer<ArrayList<BrandItem>> {

    override fun accept(it: ArrayList<BrandItem>) {
        if (mActivity.isNeedAllType()) {
            it.add(0, BrandItem(BrandItem.TITLE, title = "所有品牌", brand = null))
            it.add(
                1, BrandItem(
                    BrandItem.ITEM,
                    title = "所有品牌",
                    brand = Brand(brandName = "所有品牌", brandLogoResId = R.drawable.ic_brand_all_new)
                )
            )
        }
        // With no brand id and the all-brands rows present, index 1 is chosen: that is the
        // inserted item, after its title at 0. Otherwise every brand with a matching id is marked,
        // and mPosition ends on the last match.
        if (mActivity.mBrandId.isNullOrZero() && mActivity.isNeedAllType()) {
            it[1].choose = true
            mActivity.mPosition = 1
        } else {
            for ((index, item) in it.withIndex()) {
                if (item.brand?.brandId == mActivity.mBrandId) {
                    item.choose = true
                    mActivity.mPosition = index
                }
            }
        }
        with(mActivity) { it.updateHeader(title, 0) }
        LoadUtils.hidden()
        mActivity.mBrandAdapter.setNewData(it)
        if (isNeedJump) {
            // post defers the scroll until the RecyclerView has been laid out, so its height is
            // known. An offset of half that height places the chosen row near the middle.
            mActivity.findViewById<RecyclerView>(R.id.recyclerView).post {
                mActivity.manager.scrollToPositionWithOffset(
                    mActivity.mPosition,
                    mActivity.findViewById<RecyclerView>(R.id.recyclerView).height / 2
                )
            }
            if (!mActivity.mBrandId.isNullOrZero()) {
                mActivity.getSeriesData(true)
            }
        }
    }
}
