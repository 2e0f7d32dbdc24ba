/*
 * Throwable consumer that does nothing. Errors delivered to it are swallowed.
 */
package com.melberix.ewalker.activity.crmNew

import io.reactivex.functions.Consumer

internal class CustomerManagerActivityInitArguments2 : Consumer<Throwable> {
  override fun accept(t: Throwable) {
  }
}
