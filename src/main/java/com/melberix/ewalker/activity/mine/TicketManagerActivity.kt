/*
 * Shows three ticket lists as pages of a ViewPager, with a row of tab titles above them and a
 * strip that slides behind the titles. Each page is a TicketFragment built through ARouter with a
 * different "type" argument. Tab clicks and page changes both go through the setSelected* methods,
 * which colour the titles and move the pager, while onPageScrolled blends title colours during a
 * swipe. The current page index is saved and read back in initData.
 */
package com.melberix.ewalker.activity.mine

import android.animation.ArgbEvaluator
import android.os.Bundle
import android.os.PersistableBundle
import android.view.View
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.fragment.mine.TicketFragment
import com.gg.baselibrary.BaseActivity
import com.gg.baselibrary.BaseFragment
import com.gg.utils.getCompatColor
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_ticket_manager.*

import java.util.ArrayList
import kotlin.math.abs

@Route(path = "/app/my/ticket")
class TicketManagerActivity : BaseActivity() {

    private val colorWhite by lazy { getCompatColor(R.color.white) }
    private val colorOrange by lazy { getCompatColor(R.color.text_orange) }

    /**
     * List order is page order: index 0 holds type 3, index 1 type 1, index 2 type 2, and
     * setSelected assumes the same order.
     */
    private val fragments by lazy { ArrayList<BaseFragment>() }


    override fun getLayoutRes(): Int = R.layout.activity_ticket_manager

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }

                .setMiddleText(getString(R.string.ticket_manager))
                .create()
    }

    override fun initView() {
        fragments.add(ARouter.getInstance().build("/app/fragment/ticket")
                .withInt("type", 3).navigation() as TicketFragment)

        fragments.add(ARouter.getInstance().build("/app/fragment/ticket")
                .withInt("type", 1).navigation() as TicketFragment)
        fragments.add(ARouter.getInstance().build("/app/fragment/ticket")
                .withInt("type", 2).navigation() as TicketFragment)

        // With three pages, a limit of 2 keeps every page alive whichever one is shown.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun getCount(): Int = fragments.size
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                setSelected(position)
            }

            override fun onPageScrolled(
                    position: Int,
                    positionOffset: Float,
                    positionOffsetPixels: Int
            ) {
                // The strip moves one own width per page, so at position 0 with offset 0.25 it
                // sits a quarter width past the first title.
                titleBg.translationX = (position + positionOffset) * titleBg.width
                KLog.d("++", "position = $position positionOffset = $positionOffset")
                // Fade the tab title colours between the current and the next page
                if (positionOffset > 0 && positionOffset < 1) {
                    (titleLayout.getChildAt(position) as TextView)
                            .setTextColor(tabTitleColorChange(1 - positionOffset))
                    if (positionOffset > 0) {
                        (titleLayout.getChildAt(position + 1) as TextView)
                                .setTextColor(tabTitleColorChange(positionOffset))
                    }
                }
            }
        })
        // A page in full view (position 0) is opaque, one a whole page away is transparent, and
        // halfway through a swipe both pages are at 0.5.
        viewPager.setPageTransformer(false) { page: View, position: Float ->
            page.alpha = 1 - abs(position)
        }
    }

    /**
     * Fraction 0 gives white and 1 gives orange; swiping from page 0 at offset 0.25, the first
     * title gets 0.75 (mostly orange) and the second 0.25 (mostly white).
     */
    private fun tabTitleColorChange(positionOffset: Float): Int {
        return ArgbEvaluator()
                .evaluate(positionOffset, colorWhite, colorOrange) as Int
    }


    override fun initData(savedInstanceState: Bundle?) {
        if (savedInstanceState != null) {
            // -1 means no index was saved.
            val savedPosition = savedInstanceState.getInt("viewPagerPosition", -1)
            if (savedPosition != -1) {
                viewPager.setCurrentItem(savedPosition, true)
            }
        }
        warrantyTicket.setOnClickListener { setSelectedWarrantyTicket() }
        checkTicket.setOnClickListener { setSelectedCheckTicket() }
        saleAfterTicket.setOnClickListener { setSelectedSaleAfterTicket() }
    }

    /**
     * Indices outside 0 to 2 change nothing.
     */
    private fun setSelected(position: Int) {
        when (position) {
            0 -> setSelectedWarrantyTicket()
            1 -> setSelectedCheckTicket()
            2 -> setSelectedSaleAfterTicket()
        }
    }

    /**
     * Each of the three setters sets all three title colours, so only the chosen title stays
     * orange, then moves the pager to the matching page.
     */
    private fun setSelectedWarrantyTicket() {
        warrantyTicket.setTextColor(colorOrange)
        checkTicket.setTextColor(colorWhite)
        saleAfterTicket.setTextColor(colorWhite)
        viewPager.setCurrentItem(0, true)
    }

    private fun setSelectedCheckTicket() {
        checkTicket.setTextColor(colorOrange)
        warrantyTicket.setTextColor(colorWhite)
        saleAfterTicket.setTextColor(colorWhite)
        viewPager.setCurrentItem(1, true)
    }

    private fun setSelectedSaleAfterTicket() {
        saleAfterTicket.setTextColor(colorOrange)
        warrantyTicket.setTextColor(colorWhite)
        checkTicket.setTextColor(colorWhite)
        viewPager.setCurrentItem(2, true)
    }

    /**
     * Both overloads store the key that initData reads; this one skips a null bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("viewPagerPosition", viewPager.currentItem)
    }

    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {
        super.onSaveInstanceState(outState, outPersistentState)
        if (outState != null) {
            outState.putInt("viewPagerPosition", viewPager.currentItem)
        }
    }
}
