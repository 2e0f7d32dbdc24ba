/*
 * Acts as a zero-argument factory that returns a new, empty CustomerManagerAdapter on each
 * invocation.
 */
package com.melberix.ewalker.activity.crmNew

import com.melberix.ewalker.adapter.crm.CustomerManagerAdapter

internal class CustomerManagerActivityAdapter2 : Function0<CustomerManagerAdapter> {
  override operator fun invoke(): CustomerManagerAdapter = CustomerManagerAdapter()
}
