/*
 * Keeps the drawer locked closed except while it is open. Opening it unlocks it so it can be
 * swiped shut. Closing it locks it again and scrolls the list in manager back to its top.
 */
package com.melberix.ewalker.activity

import android.view.View

import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager

class BrandDrawerListener(val manager: LinearLayoutManager, private val drawerLayout: DrawerLayout) :
    DrawerLayout.SimpleDrawerListener() {

    override fun onDrawerClosed(drawerView: View) {
        manager.scrollToPositionWithOffset(0, 0)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
    }

    override fun onDrawerOpened(drawerView: View) = drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
}
