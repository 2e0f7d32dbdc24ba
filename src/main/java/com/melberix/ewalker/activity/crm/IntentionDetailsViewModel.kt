/*
 * A view model for intention details. It exposes an observable dataLoading flag for data binding,
 * starting false, and implements the LoadData contract.
 */
package com.melberix.ewalker.activity.crm

import android.app.Application
import android.arch.lifecycle.AndroidViewModel
import android.databinding.ObservableBoolean

import com.melberix.ewalker.utils.LoadData

class IntentionDetailsViewModel(context: Application) : AndroidViewModel(context), LoadData {

    val dataLoading = ObservableBoolean(false)

    override fun loadData(isLoad: Boolean) {
    }

}
