/*
 * Data class, so equals, hashCode and copy cover position, status and shop.
 */
package com.melberix.ewalker.bean.event

import com.melberix.ewalker.bean.Shop

data class ShopBus(var position: Int = -1, var status: Boolean = false, var shop: Shop = Shop())
