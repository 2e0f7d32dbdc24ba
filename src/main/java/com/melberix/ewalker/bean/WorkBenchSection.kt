/*
 * Wraps a Resource, or a header string, as one section row for a sectioned list.
 */
package com.melberix.ewalker.bean

import com.chad.library.adapter.base.entity.SectionEntity

class WorkBenchSection : SectionEntity<Resource> {

    constructor(isHeader: Boolean, header: String?): super(isHeader, header)

    constructor(t: Resource):super(t)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        // Equality compares only header, so the wrapped item and the header flag are ignored. Two
        // null headers are equal.
        return this.header == (other as WorkBenchSection).header
    }

    override fun hashCode(): Int {
        return header?.hashCode() ?: 0
    }
}
