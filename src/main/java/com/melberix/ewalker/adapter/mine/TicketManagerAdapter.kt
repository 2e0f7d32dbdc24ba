package com.melberix.ewalker.adapter.mine

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * Serves a caller-held list of fragments to a pager by position, with the page count tied to the
 * list's current size; mCanClick is only stored here.
 */
class TicketManagerAdapter(fm: FragmentManager,
                           var fragments: ArrayList<Fragment>,
                           var mCanClick: Boolean = false,
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        // The position must be within the list; changing the list afterwards needs
        // notifyDataSetChanged for the pager to see it.
        return fragments[position]
    }


    override fun getCount(): Int {
        return fragments.size
    }
}
