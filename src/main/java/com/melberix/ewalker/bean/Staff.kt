/*
 * A staff entry whose toString shows only the name, or empty when null.
 */
package com.melberix.ewalker.bean

data class Staff(var id: String? = null, var name: String? = null) {
    override fun toString(): String {
        return name ?: ""
    }
}
