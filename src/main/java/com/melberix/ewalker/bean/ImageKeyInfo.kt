/*
 * Pairs an image key with a used flag; equality ignores isUsed.
 */
package com.melberix.ewalker.bean

data class ImageKeyInfo(
    var imageKey: String? = null,
    var isUsed: Boolean
) {

    /**
     * True only for a non-null key equal to the other's; null keys never match.
     */
    override fun equals(other: Any?): Boolean {
        val cur = this.imageKey
        val other = (other as ImageKeyInfo?)?.imageKey
        return cur != null && cur == other
    }

    override fun hashCode(): Int {
        return imageKey?.hashCode() ?: 0
    }
}
