package com.melberix.ewalker.fragment.crm

import com.melberix.ewalker.adapter.IntentCarAdapter

/**
 * Factory function object that builds a new IntentCarAdapter each time it is invoked.
 */
internal object IntentCarAdapterInitializer : () -> IntentCarAdapter {

    override fun invoke(): IntentCarAdapter {
        return IntentCarAdapter()
    }
}
