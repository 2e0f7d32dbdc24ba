/*
 * Zero-argument function that builds a new yyyy-MM-dd SimpleDateFormat in the default locale on
 * every call.
 */
package com.melberix.ewalker.activity.finance

import java.text.SimpleDateFormat
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object FinanceApplySecondInfoActivitySimpleDateFormat2 : Lambda<SimpleDateFormat>(0), Function0<SimpleDateFormat> {
  override fun invoke() = SimpleDateFormat("yyyy-MM-dd")
}
