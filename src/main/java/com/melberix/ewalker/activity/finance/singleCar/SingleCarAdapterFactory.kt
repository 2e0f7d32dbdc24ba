/*
 * Builds a new FinanceSingleCarAdapter on each invoke, so callers never share one.
 */
package com.melberix.ewalker.activity.finance.singleCar

import com.melberix.ewalker.adapter.finance.FinanceSingleCarAdapter

import kotlin.jvm.functions.Function0

internal object SingleCarAdapterFactory : Function0<FinanceSingleCarAdapter> {

    override fun invoke(): FinanceSingleCarAdapter {
        return FinanceSingleCarAdapter()
    }

}
