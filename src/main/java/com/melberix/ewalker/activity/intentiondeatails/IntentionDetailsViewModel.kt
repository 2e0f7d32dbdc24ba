/*
 * View model for the intention detail page, with an empty loadData body and an observable
 * dataLoading flag that starts false.
 */
package com.melberix.ewalker.activity.intentiondeatails

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.databinding.ObservableBoolean

import com.melberix.ewalker.utils.LoadData

/**
 * @description 意向单详情页
 */
class IntentionDetailsViewModel(context: Application) : AndroidViewModel(context), LoadData {
    override fun loadData(refresh: Boolean) {

    }

    val dataLoading = ObservableBoolean(false)
}
