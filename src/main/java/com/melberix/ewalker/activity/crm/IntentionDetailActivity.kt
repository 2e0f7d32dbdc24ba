/*
 * Declares an activity on the MVVM base whose persistable-state onCreate only delegates to the
 * base class.
 */
package com.melberix.ewalker.activity.crm

import android.os.Bundle
import android.os.PersistableBundle

import com.melberix.baselibrary.BaseMVVMActivity

class IntentionDetailActivity : BaseMVVMActivity() {

    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)

    }
}
