/*
 * Activity on the MVVM base whose persistent-state onCreate override only forwards to the
 * superclass.
 */
package com.melberix.ewalker.activity.intentiondeatails

import android.os.Bundle
import android.os.PersistableBundle

import com.melberix.baselibrary.BaseMVVMActivity

class IntentionDetailActivity : BaseMVVMActivity() {

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

}
