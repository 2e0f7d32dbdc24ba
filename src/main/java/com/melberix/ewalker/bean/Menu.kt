/*
 * Pairs title and img Ints; equals and hashCode use only title, so two menus differing just in img
 * count as equal.
 */
package com.melberix.ewalker.bean

class Menu(var title: Int, var img: Int) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as Menu
        if (title != other.title) return false
        return true
    }

    override fun hashCode(): Int {
        return title
    }
}
