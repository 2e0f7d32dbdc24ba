/*
 * Shows a two-tab car picker, with pledged cars on tab 0 and unpledged cars on tab 1, backed by a
 * ViewPager2 that is kept in step with the tab bar. The search bar does not filter anything here.
 * It sends the current searchKey as an Apollo event whose name is chosen by the selected tab.
 * initData forwards productNo, productId and carId to the fragments, so those fields must already
 * be set when it runs.
 */
package com.melberix.ewalker.activity.finance.singleCar

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.fragment.finance.FinanceSelectPledgeCarListFragment
import com.melberix.ewalker.fragment.finance.FinanceSelectUnPledgeCarListFragment
import com.flyco.tablayout.listener.CustomTabEntity
import com.flyco.tablayout.listener.OnTabSelectListener
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_finance_car_list.*

@Route(path = "/app/finance/select/car")
class CarListActivity : BaseActivity() {

    @JvmField
    var productNo: String? = null
    @JvmField
    var productId: String? = null

    // Holds a value only while the field has exactly six characters and is empty at any shorter
    // length. For example, typing "ABC" and pressing search emits an empty key, not "ABC".
    private var searchKey: String? = ""

    // Filled once in initData. Index 0 is the pledge list and index 1 the unpledge list, which
    // must match titles and the tab indexes that getCarList checks.
    private val fragments by lazy { arrayListOf<androidx.fragment.app.Fragment>() }

    // The order must match fragments, because tab i is labelled titles[i] and shows fragments[i].
    private val titles by lazy { arrayOf(getString(R.string.text_pledge), getString(R.string.tip_unPledge)) }

    private val mTabEntities = ArrayList<CustomTabEntity>()

    override fun getLayoutRes(): Int = R.layout.activity_finance_car_list

    // Only the pledge fragment receives this value.
    @JvmField
    var carId: String? = ""

    override fun initTitle() {
        super.initTitle()
        SearchNavigationBar.Builder(this)
                .setHint(getString(R.string.hint_vin_search))
                .setDigits(getString(R.string.digit_vin))
                .setUpper(true)
                .setSearchIconId(R.drawable.ic_search_icon)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setEditSearchListener(TextView.OnEditorActionListener { view, actionId, event ->
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        getCarList()
                        true
                    } else if (event?.keyCode == KeyEvent.KEYCODE_ENTER) {
                        if (event.action == KeyEvent.ACTION_UP) {
                            getCarList()
                        }
                        true
                    } else {
                        // Returning false leaves other editor actions to their default handling.
                        false
                    }
                })
                .setTextChange(object : SearchNavigationBar.OnTextChangeListener {
                    override fun textChange(t: String?) {
                        // Search on a cleared field or a full six-character key; partial input only resets the key
                        when (t?.length) {
                            0 -> {
                                searchKey = ""
                                getCarList()
                            }
                            in 1..5 -> searchKey = ""
                            6 -> {
                                searchKey = t
                                getCarList()
                            }
                        }
                    }
                })
                .create()
    }

    private fun getCarList() {
        // The event name follows the fragments order, so a search only reaches the list on the
        // visible tab.
        if (tabLayout.currentTab == 0) {
            Apollo.emit("selectPledgeCarList", searchKey)
        } else {
            Apollo.emit("selectUnPledgeCarList", searchKey)
        }
    }

    override fun initData() {
        // The cast throws if this route yields anything other than the expected fragment type.
        fragments.add(ARouter.getInstance().build("/app/finance/select/pledge/car/list")
                .withString("productNo", productNo)
                .withString("productId", productId)
                .withString("carId", carId)
                .navigation() as FinanceSelectPledgeCarListFragment)
        // Unlike the pledge list, this fragment is given no carId.
        fragments.add(ARouter.getInstance().build("/app/finance/select/unpledge/car/list")
                .withString("productNo", productNo)
                .withString("productId", productId)
                .navigation() as FinanceSelectUnPledgeCarListFragment)

        // Adds one tab entity per title, in title order, so tab i is labelled for fragments[i].
        // Both icons are 0.
        titles.forEach {
            mTabEntities.add(object : CustomTabEntity {
                override fun getTabTitle(): String = it
                override fun getTabSelectedIcon(): Int = 0
                override fun getTabUnselectedIcon(): Int = 0
            })

        }

        viewpager.adapter = object : androidx.viewpager2.adapter.FragmentStateAdapter(this) {
            override fun getItemCount(): Int = fragments.size

            // Returns the instances built in initData instead of creating new ones, so each page
            // keeps the arguments set there.
            override fun createFragment(position: Int): androidx.fragment.app.Fragment = fragments[position]
        }
        viewpager.registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            // A swipe moves the tab indicator. Together with onTabSelect below, this keeps the tab
            // bar and the pager pointing at the same index in both directions.
            override fun onPageSelected(position: Int) {
                tabLayout.currentTab = position
            }

        })

        tabLayout.setTabData(mTabEntities)
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun onTabSelect(position: Int) {
                viewpager.currentItem = position
            }

            override fun onTabReselect(position: Int) {
            }
        })
    }
}
