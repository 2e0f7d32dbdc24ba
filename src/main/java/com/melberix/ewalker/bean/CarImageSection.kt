/*
 * Wraps either a header string or a CarImage as a section entry for a sectioned list adapter.
 */
package com.melberix.ewalker.bean

import com.chad.library.adapter.base.entity.SectionEntity

class CarImageSection : SectionEntity<CarImage> {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CarImageSection

        // Only header is compared, so entries with equal headers are equal whatever CarImage they
        // wrap.
        if (header != other.header) return false

        return true
    }

    override fun hashCode(): Int {
        return header?.hashCode() ?: 0
    }

    constructor(isHeader: Boolean, header: String?) : super(isHeader, header)

    constructor(t: CarImage) : super(t)
}
