/*
 * Takes the series list for the brand at mPosition and may prepend a title and an any-series row
 * that uses that brand's logo. It marks the selected series in mPosition2, fills the series header
 * and opens the series pane of the inner drawer. When jumping to a preset series, it also centers
 * that row and then requests the models, so the brand, series and model steps run in turn.
 */
package com.melberix.ewalker.activity

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Series
import com.gg.image.config.GlideApp
import com.gg.utils.isNullOrZero
import com.gg.widget.LoadUtils

import io.reactivex.functions.Consumer

internal class SeriesDataConsumer(private val mActivity: BrandActivity, private val isNeedJump: Boolean) :
    Consumer<ArrayList<Series>> {

    override fun accept(it: ArrayList<Series>) {
        if (mActivity.isNeedAllType()) {
            // Reads the brand chosen by BrandDataConsumer. Title rows have a null brand, which
            // gives a null logo here.
            val item = mActivity.mBrandAdapter.data[mActivity.mPosition].brand
            it.add(
                0, Series(
                    seriesLogo = item?.brandLogo,
                    seriesName = "不限车系",
                    manufacturerName = "不限车系"
                )
            )
            // Inserted at 0 after the item, so the title ends at index 0 and the any-series row at
            // 1.
            it.add(0, Series(seriesName = "不限车系", manufacturerName = "不限车系", itemTypeValue = Series.TITLE))
        }

        // Reset so a previous brand's selection does not carry over when no series id matches.
        mActivity.mPosition2 = 0
        if (mActivity.mSeriesId.isNullOrZero() && mActivity.isNeedAllType()) {
            it[1].choose = true
            mActivity.mPosition2 = 1
        } else {
            for ((index, item) in it.withIndex()) {
                if (item.seriesId == mActivity.mSeriesId) {
                    item.choose = true
                    mActivity.mPosition2 = index
                }
            }
        }
        // Throws if mPosition is outside mBrandAdapter.data, so the brand list must already be
        // set.
        mActivity.findViewById<View>(R.id.seriesHeader).findViewById<TextView>(R.id.name).text =
            mActivity.mBrandAdapter.data[mActivity.mPosition].brand?.brandName
        GlideApp.with(mActivity).load(mActivity.mBrandAdapter.data[mActivity.mPosition].brand?.brandLogo).centerInside()
            .into(mActivity.findViewById<View>(R.id.seriesHeader).findViewById<ImageView>(R.id.logo))

        with(mActivity) { it.updateSeriesHeader(0) }
        mActivity.mSeriesAdapter.setNewData(it)
        LoadUtils.hidden()
        // Only a nonzero series id with isJumpType goes on to the model step. getModelData runs
        // inside post after the scroll, so mPosition2 is already set when ModelDataConsumer reads
        // it.
        if (isNeedJump && !mActivity.mSeriesId.isNullOrZero() && mActivity.isJumpType()) {
            mActivity.findViewById<RecyclerView>(R.id.rvSeries).post {
                mActivity.managerSeries.scrollToPositionWithOffset(
                    mActivity.mPosition2,
                    mActivity.findViewById<RecyclerView>(R.id.rvSeries).height / 2
                )
                mActivity.findViewById<DrawerLayout>(R.id.innerDrawerLayout)
                    .openDrawer(mActivity.findViewById<RelativeLayout>(R.id.flSeries))
                mActivity.getModelData(true)
            }
        } else {
            mActivity.findViewById<DrawerLayout>(R.id.innerDrawerLayout)
                .openDrawer(mActivity.findViewById<RelativeLayout>(R.id.flSeries))
        }
    }
}
