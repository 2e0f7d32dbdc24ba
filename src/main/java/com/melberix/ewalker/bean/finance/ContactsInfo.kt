package com.melberix.ewalker.bean.finance

import java.io.Serializable

/**
 * 联系人信息
 */
data class ContactsInfo(var familyName: String? = null,
                        var familyPhone: String? = null,
                        var familyState: Int? = null) : Serializable
