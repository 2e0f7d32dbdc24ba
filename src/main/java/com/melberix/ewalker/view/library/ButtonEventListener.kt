package com.melberix.ewalker.view.library

/** Events of a [SectorMenuButton]. */
interface ButtonEventListener {
    /** A fanned-out button was tapped: 1 for the first, 2 for the second, … (the centre button only toggles). */
    fun onButtonClicked(index: Int)

    /** The buttons have finished fanning out. */
    fun onExpand()

    /** The buttons have finished folding back behind the centre button. */
    fun onCollapse()
}
