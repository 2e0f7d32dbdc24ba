/*
 * When the brand load fails, sets an empty view on the brand list whose click retries
 * getBrandData(false), then hides the loading indicator.
 */
package com.melberix.ewalker.activity

import androidx.recyclerview.widget.RecyclerView

import com.melberix.ewalker.R
import com.gg.widget.LoadUtils

import io.reactivex.functions.Consumer

internal class BrandDataErrorConsumer(private val mActivity: BrandActivity) : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // attachToRoot is false, so the inflated view is not attached to recyclerView; the adapter
        // places it.
        mActivity.mBrandAdapter.setEmptyView(
            mActivity.layoutInflater.inflate(
                R.layout.empty_view,
                mActivity.findViewById<RecyclerView>(R.id.recyclerView), false
            ).apply { setOnClickListener { mActivity.getBrandData(false) } })
        LoadUtils.hidden()
    }
}
