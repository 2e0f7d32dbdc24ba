/*
 * Shows three full-screen guide images in a horizontal list that snaps one page per swipe, with a
 * row of dot indicators. A scroll listener tracks the first visible page and redraws the dots
 * through changeIndicator. On the last page the dots are hidden and the next button appears, which
 * marks the app as opened and moves on to LoginActivity. Back presses need a second press within
 * 2000 ms to close every activity.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.image.config.GlideApp
import com.gg.utils.AppManager
import com.gg.utils.toast
import kotlinx.android.synthetic.main.activity_guide.*

/**
 * 引导页
 */
class GuideActivity : BaseActivity() {

    private var mCurrentPage = 0
    // Starts at 0, so the first back press always shows the toast instead of exiting.
    private var mExitTime: Long = 0
    private val VALUE_EXIT_TIME : Long = 2000

    override fun getLayoutRes() = R.layout.activity_guide

    override fun isFitStatusBar() = false
    override fun isNeedTitleShadow() = false

    override fun initArguments() {
    }

    override fun initTitle() {
    }

    override fun initView() {
        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.layoutManager = layoutManager
        val adapter = GuideAdapter()
        recyclerView.adapter = adapter
        PagerSnapHelper().attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                // Scroll state changes fire several times per swipe, so the dots are only redrawn
                // when the first visible position actually differs from the stored page.
                if (mCurrentPage != layoutManager.findFirstVisibleItemPosition()) {
                    mCurrentPage = layoutManager.findFirstVisibleItemPosition()
                    changeIndicator()
                }
            }
        })
        next.setOnClickListener {
            App.instance.firstOpenNew = true
            startActivity(Intent(this, LoginActivity::class.java))
            finish()
        }
    }

    override fun initData() {

    }

    fun changeIndicator() {
        // All dots are reset to the default image first, so only the current page's dot ends up
        // highlighted.
        img_page1.setImageResource(R.drawable.img_oval_default)
        img_page2.setImageResource(R.drawable.img_oval_default)
        img_page3.setImageResource(R.drawable.img_oval_default)
        when (mCurrentPage) {
            0 -> {
                img_page1.visibility = View.VISIBLE
                img_page2.visibility = View.VISIBLE
                img_page3.visibility = View.VISIBLE
                img_page1.setImageResource(R.drawable.img_oval_choose)
                next.visibility = View.GONE
            }
            1 -> {
                img_page1.visibility = View.VISIBLE
                img_page2.visibility = View.VISIBLE
                img_page3.visibility = View.VISIBLE
                img_page2.setImageResource(R.drawable.img_oval_choose)
                next.visibility = View.GONE
            }
            // On the last page the indicators disappear and only the next button is shown.
            // Positions 0 and 1 hide the button again if the user swipes back.
            2 -> {
                img_page1.visibility = View.GONE
                img_page2.visibility = View.GONE
                img_page3.visibility = View.GONE
                img_page3.setImageResource(R.drawable.img_oval_choose)
                next.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        // For example, a press at t shows the toast. A second press at t+1500 gives 1500, which is
        // not above 2000, so all activities finish. A press at t+2500 instead shows the toast
        // again and restarts the window.
        if (System.currentTimeMillis() - mExitTime > VALUE_EXIT_TIME) {
            toast(R.string.exit_toast)
            mExitTime = System.currentTimeMillis()
        } else {
            AppManager.instance.finishAllActivity()
        }
    }

    // The order of these three images matches page indexes 0, 1 and 2 in changeIndicator.
    private class GuideAdapter(data: List<Int> = listOf(R.drawable.guide_new1, R.drawable.guide_new2, R.drawable.guide_new3))
        : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.image, data) {
        override fun convert(helper: BaseViewHolder, item: Int) {
            // The image is not kept in Glide's memory cache. The item layout's root view must be
            // an ImageView, or the cast below throws.
            GlideApp.with(mContext)
                    .load(item)
                    .skipMemoryCache(true)
                    .into(helper.itemView as ImageView)
        }
    }


    fun hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        window.decorView.run {
            // SDK levels below HONEYCOMB_MR1 match neither range, so their system UI flags are
            // left unchanged. From KITKAT on, sticky immersive mode lets the hidden bars return
            // briefly on a swipe and then hide again.
            when(Build.VERSION.SDK_INT){
                in Build.VERSION_CODES.HONEYCOMB_MR1..Build.VERSION_CODES.JELLY_BEAN_MR2 ->{
                    systemUiVisibility = View.GONE
                }
                in Build.VERSION_CODES.KITKAT.. Int.MAX_VALUE ->{
                    //for new api versions.
                    systemUiVisibility = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            or View.SYSTEM_UI_FLAG_FULLSCREEN )
                }
            }

        }
    }

}
