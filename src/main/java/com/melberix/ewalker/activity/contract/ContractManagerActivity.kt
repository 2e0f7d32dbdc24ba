/*
 * Hosts three contract list pages in a swipeable pager, with a row of three tab labels and a
 * search bar whose text is sent to the page currently shown. Tapping a label and finishing a swipe
 * both end in the same selection methods, which color the chosen label orange and the others
 * white, then move the pager. During a swipe, the two labels on either side are blended between
 * white and orange, and a background strip slides under them. Text set from a bus message reaches
 * the page with its flag set to false for that one change.
 */
package com.melberix.ewalker.activity.contract

import android.animation.ArgbEvaluator
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_contract_manager.*

@Route(path = "/app/contract")
class ContractManagerActivity : BaseActivity() {

    var bar: SearchNavigationBar? = null
    // Holds the latest search text, which is passed to the page that is showing.
    private var partnerName: String? = null

    private val colorWhite: Int by lazy { getCompatColor(R.color.white) }

    private val colorOrange: Int by lazy { getCompatColor(R.color.text_orange) }

    override fun getLayoutRes(): Int = R.layout.activity_contract_manager

    override fun useBus(): Boolean = true

    // Indexed by page position 0 to 2; the adapter swaps in the instances the fragment manager
    // really attaches, so searches reach live fragments.
    private val fragments: ArrayList<ContractListFragment> by lazy { arrayListOf<ContractListFragment>() }

    // Stays true except between setBarText and the text change it causes; the listener sets it
    // back to true after one use.
    private var searchData = true

    override fun initTitle() {
        super.initTitle()
        bar = SearchNavigationBar.Builder(this)
                .setHint("请输入购方/承租方姓名")
                .setSearchIconId(R.drawable.ic_search_icon)
                .setRightIcon(R.drawable.ic_add_black)
                .setTextChange(object : SearchNavigationBar.OnTextChangeListener {
                    override fun textChange(t: String?) {
                        partnerName = t
                        // Only the visible page gets the search, so the other pages keep their
                        // earlier filter.
                        fragments[viewPager.currentItem].searchData(partnerName, searchData)
                        searchData = true
                    }
                })
                .setLeftClickListener(View.OnClickListener { onBackPressed() })
                .setRightClick { ARouter.getInstance().build("/app/contract/info").navigation() }
                .create()
    }


    @Receive("searchBarText")
    fun setBarText(text: String) {
        // Cleared before setText, so the text-change callback that setText fires passes false to
        // the fragment.
        searchData = false
        bar?.findViewById<EditText>(R.id.edit)?.setText(text)
        bar?.findViewById<EditText>(R.id.edit)?.setSelection(text.length)
    }


    override fun initView() {
        super.initView()
        warrantyTicket.setOnClickListener { setSelectedWarrantyTicket() }
        checkTicket.setOnClickListener { setSelectedCheckTicket() }
        saleAfterTicket.setOnClickListener { setSelectedSaleAfterTicket() }

        // viewpager
        fragments.add(ARouter.getInstance().build("/app/fragment/contractList").navigation() as ContractListFragment)
        // Page 0 gets no type argument, while pages 1 and 2 get type 1 and type 2.
        fragments.add(ARouter.getInstance().build("/app/fragment/contractList")
                .withInt("type", 1).navigation() as ContractListFragment)
        fragments.add(ARouter.getInstance().build("/app/fragment/contractList")
                .withInt("type", 2).navigation() as ContractListFragment)
        // A limit of 2 keeps all three pages alive while they are out of view.
        viewPager.offscreenPageLimit = 2
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = fragments[position]
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val fragment = super.instantiateItem(container, position) as ContractListFragment
                // After a restore, super.instantiateItem can return an existing fragment instead
                // of the one getItem built, so storing it keeps the list pointing at the attached
                // instance.
                fragments[position] = fragment
                return fragment
            }
            override fun getCount(): Int = fragments.size
        }
        viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // The strip moves one tab width per page; at position 0 with offset 0.5 it sits
                // half a tab to the right.
                titleBg.translationX = (position + positionOffset) * titleBg.width
                KLog.d("++", "position = $position positionOffset = $positionOffset")
                // An offset of 0 means the pager has settled, and skipping that case avoids
                // reading child position + 1 past the last tab.
                if (positionOffset > 0f && positionOffset < 1f) {
                    //设置之前的tab的颜色
                    (titleLayout.getChildAt(position) as TextView).setTextColor(tabTitleColorChange(1 - positionOffset))
                    if (positionOffset > 0) {
                        //设置之后的tab的颜色
                        (titleLayout.getChildAt(position + 1) as TextView).setTextColor(tabTitleColorChange(positionOffset))
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                setSelected(position)
            }
        })

        viewPager.setPageTransformer(false
        ) { page, position ->
            val transformer = 1 - Math.abs(position)
            // Alpha is 1 - |position|, so the centered page is opaque and a page half off screen
            // is at 0.5.
            page.alpha = transformer
        }
    }

    private fun tabTitleColorChange(positionOffset: Float): Int {
        // Blends linearly, where 0 gives white and 1 gives orange.
        return ArgbEvaluator().evaluate(positionOffset, colorWhite, colorOrange) as Int
    }

    // Positions outside 0 to 2 change nothing.
    private fun setSelected(position: Int) {
        when (position) {
            0 -> setSelectedWarrantyTicket()
            1 -> setSelectedCheckTicket()
            2 -> setSelectedSaleAfterTicket()
        }
    }

    // Colors are set first and the pager then scrolls smoothly, and a later call from
    // onPageSelected reapplies the same colors.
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


}
