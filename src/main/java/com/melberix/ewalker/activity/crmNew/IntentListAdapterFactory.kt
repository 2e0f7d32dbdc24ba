/*
 * A no-argument function that builds a new IntentListAdapter each time it is invoked.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.adapter.IntentListAdapter

internal object IntentListAdapterFactory : Function0<IntentListAdapter> {
    override fun invoke() =  IntentListAdapter()
}
