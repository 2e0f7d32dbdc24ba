/*
 * Holds one clickable span's label, link base, query parameters and character range.
 */
package com.melberix.ewalker.utils.text

import com.melberix.ewalker.bean.KeyValueBean

open class SpanBean(var name: String? = null, var params: MutableList<KeyValueBean>? = null, var baseUrl: String = "",
                    var startIndex: Int = 0, var endIndex: Int = 0) {
}
