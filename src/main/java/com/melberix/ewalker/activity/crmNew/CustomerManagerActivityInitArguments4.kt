/*
 * Consumer of Throwable with an empty body. Errors routed here produce no action.
 */
package com.melberix.ewalker.activity.crmNew

import io.reactivex.functions.Consumer

internal class CustomerManagerActivityInitArguments4 : Consumer<Throwable> {
  override fun accept(t: Throwable) {
  }
}
