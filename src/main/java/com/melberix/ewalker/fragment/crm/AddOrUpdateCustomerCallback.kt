/*
 * Private callback object of function type () -> Unit; invoking it runs an empty body.
 */
package com.melberix.ewalker.fragment.crm

private object AddOrUpdateCustomerCallback : () -> Unit {

    override fun invoke() {
    }

}
