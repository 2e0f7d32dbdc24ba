/*
 * Supplies one process-wide ViewModelProvider factory bound to an Application, created on first
 * request and discarded by destroyInstance.
 */
package com.melberix.ewalker.utils

import android.app.Application
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory private constructor(private val application: Application) : ViewModelProvider.NewInstanceFactory() {

    companion object {
        @Volatile
        private var INSTANCE: ViewModelFactory? = null
        fun getInstance(application: Application) =
                INSTANCE ?: synchronized(ViewModelFactory::class.java) {
                    INSTANCE ?: ViewModelFactory(application)
                            .also { INSTANCE = it }
                }

        fun destroyInstance() {
            INSTANCE = null
        }
    }
}
