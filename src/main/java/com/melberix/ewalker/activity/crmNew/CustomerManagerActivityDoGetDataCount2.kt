/*
 * Error consumer with an empty accept body. Any Throwable passed to it is dropped without effect.
 */
package com.melberix.ewalker.activity.crmNew

import io.reactivex.functions.Consumer

internal class CustomerManagerActivityDoGetDataCount2 : Consumer<Throwable> {
  override fun accept(t: Throwable) {
  }
}
