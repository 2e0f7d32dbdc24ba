/*
 * Shows a two-page screen, a stock page and a subscribe page, in a ViewPager under two tab labels.
 * initView fills the fragment list before the adapter reads it, and swipes or label taps both
 * reach setSelected through onPageSelected. setSelected resets both labels to the orange outline,
 * then fills the chosen one. The navigation bar's right icon opens the subscribe route.
 */
package com.melberix.ewalker.activity.broadcase

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.fragment.priceBroadcast.StockFragment
import com.melberix.ewalker.fragment.priceBroadcast.SubscribeFragment
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import kotlinx.android.synthetic.main.activity_price_broadcast.*

@Route(path = "/app/price/broadcast")
class PriceBroadcastActivity : BaseActivity() {
    // Filled once by initFragments; position 0 is the stock page and 1 the subscribe page,
    // matching the label indices used by setSelected.
    val mFragments: ArrayList<Fragment> by lazy { arrayListOf<Fragment>() }

    // Lazy so the color is read from resources only on first use, after the activity has its
    // context.
    private val whiteColor: Int by lazy { ContextCompat.getColor(this, R.color.white) }
    private val orangeColor: Int by lazy { ContextCompat.getColor(this, R.color.main_orange) }

    override fun getLayoutRes() = R.layout.activity_price_broadcast
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setRightIcon(R.drawable.ic_add_black)
            .setRightClick { addPriceSubscribe() }
            .setMiddleText(getString(R.string.text_price_broadcast))
            .create()
    }

    private fun addPriceSubscribe() {
        ARouter.getInstance().build("/app/price/broadcast/subscribe")
            .navigation()
    }

    override fun initView() {
        initFragments()
        // With two fragments this gives 1, so the other page is kept alive rather than rebuilt on
        // each swipe.
        viewPager.offscreenPageLimit = mFragments.size - 1
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(p: Int) = mFragments[p]
            override fun getCount() = mFragments.size
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
            }

            override fun onPageSelected(position: Int) {
                setSelected(position)
            }
        })
        viewPager.currentItem = 0
        // Called directly because setting page 0 on a freshly set adapter does not raise
        // onPageSelected.
        setSelected(0)

        tvStock.setOnClickListener { viewPager.currentItem = 0 }
        tvSubscribe.setOnClickListener { viewPager.currentItem = 1 }
    }

    private fun initFragments() {
        mFragments.add(StockFragment.newInstance())
        mFragments.add(SubscribeFragment.newInstance())
    }

    // Any index other than 0 or 1 leaves both labels in the unselected style.
    fun setSelected(index: Int) {
        // Resetting first keeps exactly one label highlighted when moving from one page to the
        // other.
        resetStatus()
        when (index) {
            0 -> {
                tvStock.setTextColor(whiteColor)
                tvStock.setBackgroundResource(R.drawable.shape_orange_solid_corner_left)
            }
            1 -> {
                tvSubscribe.setTextColor(whiteColor)
                tvSubscribe.setBackgroundResource(R.drawable.shape_orange_solid_corner_right)
            }
        }
    }

    private fun resetStatus() {
        tvStock.setTextColor(orangeColor)
        tvSubscribe.setTextColor(orangeColor)
        tvStock.setBackgroundResource(R.drawable.shape_orange_empty_corner_left)
        tvSubscribe.setBackgroundResource(R.drawable.shape_orange_empty_corner_right)
    }
}
