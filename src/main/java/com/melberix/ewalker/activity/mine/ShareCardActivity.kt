/*
 * Shows a swipeable carousel of business-card templates fetched from the server, with one
 * ShareCardFragment per distinct template number. initView connects the ViewPager to an adapter
 * that reads the same fragmentList the fetch fills later, so the list has to be refilled in place
 * and followed by notifyDataSetChanged. While the user swipes, the page listener rescales and
 * fades the cards around the current position, using 0.8 as the resting size for side cards.
 */
package com.melberix.ewalker.activity.mine

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.mine.ShareCardAdapter
import com.melberix.ewalker.fragment.mine.ShareCardFragment
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.dip2px
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import kotlinx.android.synthetic.main.activity_share_my_card.*

@Route(path = "/app/my/card")
class ShareCardActivity : BaseActivity() {
    private val fragmentList: ArrayList<Fragment> = ArrayList()
    // Resting scale and alpha for the cards beside the centered one; the centered card sits at 1.
    private val mScale = 0.8f
    // Lazy, so the adapter is built on first use in initView and holds the same fragmentList
    // reference that getShareCardImg later clears and refills.
    private val mAdapter by lazy { ShareCardAdapter(supportFragmentManager, fragmentList) }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick{onBackPressed()}
            .setMiddleText(getString(R.string.share_my_card))
            .create()
    }

    override fun initView() {

        cardSelector.pageMargin = dip2px(this, 12)
        // Keeps up to three pages on each side alive, so the neighbouring and next-but-one
        // fragments read in onPageScrolled still exist.
        cardSelector.offscreenPageLimit = 3
        cardSelector.adapter = mAdapter

        cardSelector.addOnPageChangeListener(object : ViewPager.OnPageChangeListener{
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                //当滑动ViewPager的时候，像ViewPager中添加CardView一样，改变两边的缩放
                val leftCardView = if (position > 0) fragmentList[position - 1] as ShareCardFragment else null
                // These casts hold because getShareCardImg only adds ShareCardFragment instances
                // to this list.
                val currentCardView = fragmentList[position] as ShareCardFragment
                val rightCardView = if (position + 1 >= fragmentList.size) null else fragmentList[position + 1] as ShareCardFragment
                val futureCardView = if (position + 2 >= fragmentList.size) null else fragmentList[position + 2] as ShareCardFragment

                if (positionOffset >= 0) {
                    // Dividing the offset by 5 moves the scale through a 0.2 range. At offset 0.5
                    // the side cards get 0.8 + 0.1 = 0.9 and the current card gets 1 - 0.1 = 0.9.
                    // Near offset 1 the current card approaches 0.8 while the next one approaches
                    // 1.
                    val rightScale = mScale + positionOffset / 5f
                    val leftScale = 1 - positionOffset / 5f
                    currentCardView.imageAlpha = leftScale
                    currentCardView.imageScale = leftScale

                    leftCardView?.imageAlpha = rightScale
                    leftCardView?.imageScale = rightScale
                    rightCardView?.imageAlpha = rightScale
                    rightCardView?.imageScale = rightScale
                    futureCardView?.imageAlpha = leftScale
                    futureCardView?.imageScale = leftScale

                } else {

                    if (null != leftCardView && currentCardView.imageAlpha == 1.0f) {
                        leftCardView?.imageAlpha = mScale
                        leftCardView?.imageScale = mScale
                    }

                    if (null != rightCardView && currentCardView.imageAlpha == 1.0f) {
                        rightCardView?.imageAlpha = mScale
                        rightCardView?.imageScale = mScale
                    }
                }
            }

            override fun onPageSelected(position: Int) {
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })

    }

    override fun initData() {
        getShareCardImg()
    }

    private fun getShareCardImg(){
        LoadUtils.show(this)
        ApiFactory.erpApi.selectSaleBusinessCardTemplateList()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                val set = HashSet<String>()
                // Clearing first stops repeated fetches from appending duplicate pages.
                fragmentList.clear()
                it.forEach { personalCard ->
                    if (!set.contains(personalCard.templateNo ?: "")) {
                        set.add(personalCard.templateNo ?: "")
                        val bundle = Bundle()
                        bundle.putSerializable("data", personalCard)
                        bundle.putBoolean("canClick", true)
                        fragmentList.add(ShareCardFragment.getInstance(bundle))
                    }
                }
                // Needed because the adapter reads fragmentList directly and is not otherwise told
                // about the in-place change.
                mAdapter.notifyDataSetChanged()

            },{
                // On failure only the loader is hidden, and the previous pages stay.
                LoadUtils.hidden()
            })
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_share_my_card
    }


}
