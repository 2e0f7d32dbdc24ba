/*
 * Holds a customer-existence check: both flags default to false, and the customer info defaults to
 * null.
 */
package com.melberix.ewalker.bean

data class CustomerExistBean(
	var canShow: Boolean? = false,                       //是否可以点销售跟进
	var customerInfo: CRMAddCustomerBean? = null,   //客户信息
	var isPresent: Boolean? = false                      //是否存在客户
)
