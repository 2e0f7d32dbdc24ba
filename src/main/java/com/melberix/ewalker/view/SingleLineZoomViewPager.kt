/*
 * Extends ViewPager so that a release just outside the page card turns the page. On each ACTION_UP
 * it compares the raw screen coordinates with a box that starts at the view's top-left corner and
 * is scaled to five quarters of its size. A release right of that box moves forward one page and a
 * release left of the view moves back one, both only within the box's vertical band. Each case
 * also sets the adapter's mCanClick flag, and the event is then always passed to the superclass.
 */
package com.melberix.ewalker.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

import com.melberix.ewalker.adapter.mine.ShareCardAdapter
import com.gg.utils.dip2px
import com.socks.library.KLog

class SingleLineZoomViewPager : ViewPager {

    private val VIEW_MOVE_TAG = 1

    private val FragmentHeight = context.dip2px(560)

    /**
     * For example, a width of 800 gives 800 * 5 / 4 = 1000; integer division drops any remainder.
     */
    private val zoomWidth: Int get() = width * 5 / 4

    private val zommHeight: Int get() = height * 5 / 4


    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        if (ev.action == MotionEvent.ACTION_UP) {

            val location: IntArray = IntArray(2)

            getLocationOnScreen(location) // 获取与屏幕左上角的相对距离

            val locationXLeft = location[0]

            val locationYUp = location[1]

            // For example, with the view at x = 40 and width 800, the right edge is 1040, so a
            // release at rawX 1100 turns to the next page.
            val locationXRight = location[0] + zoomWidth

            val locationYdwon = location[1] + zommHeight


            val eventX = ev.rawX
            val eventY = ev.rawY

            val currentItem = currentItem

            if (eventX > locationXRight && eventY > locationYUp && eventY < locationYdwon) {

                KLog.d("++","click right --->  + $currentItem")

                (adapter as ShareCardAdapter).mCanClick = false

                setCurrentItem(currentItem + 1)

            } else if (eventX < locationXLeft && eventY > locationYUp && eventY < locationYdwon) {

                KLog.d("abc","click left ---> $currentItem")

                (adapter as ShareCardAdapter).mCanClick = false

                setCurrentItem(currentItem - 1)

            } else {

                (adapter as ShareCardAdapter).mCanClick = true

            }
        }
        return super.dispatchTouchEvent(ev)
    }

}
