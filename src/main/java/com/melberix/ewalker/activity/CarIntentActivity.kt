/*
 * Shows a tabbed screen of car lists: browsing history and favorites every time, plus a
 * subscription list only when the logged-in user has a non-empty shopIdOfShopRole. initView first
 * fills mFragments in createTab, then initFragment builds a pager adapter over that same list and
 * links the tab layout to the pager. The list order sets the tab order.
 */
package com.melberix.ewalker.activity

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.CarFavoriteListFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.SubscribeCarFragment
import com.melberix.ewalker.fragment.BrowserHistoryFragment
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import kotlinx.android.synthetic.main.activity_car_intent.*

@Route(path = "/app/myCarIntent")
class CarIntentActivity: BaseActivity() {

    private val mFragments by lazy { ArrayList<Fragment>() }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { finish() }
            .setMiddleText(getString(R.string.text_intent))
            .create()

    }

    override fun initView() {
        createTab()
        initFragment()
    }

    // Adds each page in tab order; the adapter later reads items, count and titles from this list.
    private fun createTab() {
        mFragments.add(BrowserHistoryFragment.newInstance())
        mFragments.add(CarFavoriteListFragment.newInstance())
        // A null user or null shopIdOfShopRole gives null, which the comparison with true treats
        // as false, so no subscription tab is added.
        if (App.instance.user?.shopIdOfShopRole?.isNotEmpty() == true)  mFragments.add(SubscribeCarFragment.newInstance())
    }

    private fun initFragment() {
        // Setting the limit to the page count, two or three, keeps all pages alive while swiping
        // between them.
        viewPager.offscreenPageLimit = mFragments.size
        viewPager.adapter = object:FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }

            override fun getPageTitle(position: Int): CharSequence? {
                val fragment = mFragments[position]
                // Picks the tab title by fragment type, with an empty title for any other type.
                return when(fragment) {
                    is BrowserHistoryFragment -> "浏览历史"
                    is CarFavoriteListFragment -> "我的收藏"
                    is SubscribeCarFragment -> "我的订阅"
                    else -> ""
                }
            }
        }
        // Runs after the adapter is set, so the tabs are built from getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
    }

    override fun getLayoutRes(): Int =  R.layout.activity_car_intent
}
