/*
 * Takes the model list and may prepend a title row and an any-model row. It marks the selected
 * model and fills the model header from the series at mPosition2. It then shows the list and opens
 * the model drawer. It relies on SeriesDataConsumer having already filled mSeriesAdapter and set
 * mPosition2.
 */
package com.melberix.ewalker.activity

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Model
import com.gg.image.config.GlideApp
import com.gg.utils.isNullOrZero
import com.gg.widget.LoadUtils

import io.reactivex.functions.Consumer

internal class ModelDataConsumer(private val mActivity: BrandActivity, private val isNeedJump: Boolean) :
    Consumer<ArrayList<Model>> {

    override fun accept(it: ArrayList<Model>) {
        if (mActivity.isModelAllType()) {
            // Both inserts go to index 0, so the title added second ends at 0 and the any-model
            // row at 1. That is why index 1 is chosen below.
            it.add(0, Model(modelName = "不限车型"))
            it.add(0, Model(modelName = "不限车型", itemType = Model.TITLE))
        }
        // Reset before matching, so an index from an earlier series is not kept when no model id
        // matches.
        mActivity.mPosition3 = 0
        if (mActivity.mModelId.isNullOrZero() && mActivity.isModelAllType()) {
            it[1].choose = true
            mActivity.mPosition3 = 1
        } else {
            for ((index, item) in it.withIndex()) {
                if (item.modelId == mActivity.mModelId) {
                    item.choose = true
                    mActivity.mPosition3 = index
                }
            }
        }
        // Throws if mPosition2 is outside mSeriesAdapter.data, so the series list must already be
        // set.
        mActivity.findViewById<View>(R.id.modelHeader).findViewById<TextView>(R.id.name).text =
            mActivity.mSeriesAdapter.data[mActivity.mPosition2].seriesName
        GlideApp.with(mActivity).load(mActivity.mSeriesAdapter.data[mActivity.mPosition2].seriesLogo).centerInside()
            .into(mActivity.findViewById<View>(R.id.modelHeader).findViewById<ImageView>(R.id.logo))

        with(mActivity) { it.updateModelHeader(0) }
        mActivity.mModelAdapter.setNewData(it)
        LoadUtils.hidden()
        // With isNeedJump, the drawer opens inside post, after the list scrolls so the chosen row
        // sits half the list height from the top. Otherwise the drawer opens at once.
        if (isNeedJump) {
            mActivity.findViewById<RecyclerView>(R.id.rvModel).post {
                mActivity.managerModel.scrollToPositionWithOffset(
                    mActivity.mPosition3,
                    mActivity.findViewById<RecyclerView>(R.id.rvModel).height / 2
                )
                mActivity.findViewById<DrawerLayout>(R.id.drawerLayout)
                    .openDrawer(mActivity.findViewById<LinearLayout>(R.id.llModel))
            }
        } else {
            mActivity.findViewById<DrawerLayout>(R.id.drawerLayout)
                .openDrawer(mActivity.findViewById<LinearLayout>(R.id.llModel))
        }
    }
}
