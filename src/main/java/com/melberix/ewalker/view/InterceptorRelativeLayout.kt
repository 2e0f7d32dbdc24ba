/*
 * Consumes every touch gesture and turns its vertical movement into InterceptorEventListener
 * callbacks: press, long press, early-move cancel, repeated reports of whether upward travel has
 * passed 100dp, and a release outcome. ACTION_DOWN posts a delayed Handler message that becomes
 * the long press. A move past deltaY within timeDelta removes that message, and so does a release.
 * The long press and the early cancel also toggle the parent's touch interception. Up and cancel
 * clear the travel counters for the next gesture.
 */
package com.melberix.ewalker.view

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout

import com.gg.utils.Utils
import kotlin.math.abs

class InterceptorRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : RelativeLayout(context, attrs) {

    /**
     * Holds the upward travel accumulated since the last reset, counted positive when the finger
     * moves up. It is compared with deltaY for the early cancel.
     */
    var delta = 0f

    val deltaY by lazy { Utils.dip2px(context, 5) }

    var startTime = 0L

    var timeDelta = 300L

    var listener: InterceptorEventListener? = null

    /**
     * This is true only between ACTION_DOWN and either the long press firing or the early cancel,
     * so onMoveCancel fires at most once per press.
     */
    var isClickDown = false

    var yStart = 0f

    /**
     * Holds the total upward travel since ACTION_DOWN. Unlike delta, it survives an early cancel
     * and is cleared only on up or cancel.
     */
    var yOffset = 0f

    val distanceDelta by lazy { Utils.dip2px(context, 100) }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {

            MotionEvent.ACTION_DOWN -> {
                yStart = event.y
                startTime = System.currentTimeMillis()
                isClickDown = true
                listener?.onActionDown()
                // longPressHandler fires onLongDown after timeDelta ms unless a large move or the release
                // removes the message first.
                longPressHandler.sendEmptyMessageDelayed(0, timeDelta)
            }

            MotionEvent.ACTION_MOVE -> {
                // For example, a press at y=500 followed by moves to 480 and then 470 gives delta
                // 20 and then 30. yStart is updated only after both counters are adjusted.
                delta -= (event.y - yStart)
                // moved too far before the long press fired: cancel it
                if (isClickDown && System.currentTimeMillis() - startTime < timeDelta && abs(delta) > deltaY) {
                    parent?.requestDisallowInterceptTouchEvent(false)
                    listener?.onMoveCancel()
                    delta = 0f
                    isClickDown = false
                    longPressHandler.removeCallbacksAndMessages(null)
                }

                yOffset -= (event.y - yStart)
                yStart = event.y
                // This runs on every move event, so the listener gets repeated calls rather than a
                // single call when the threshold is crossed.
                if (yOffset < distanceDelta) {
                    listener?.onMoveLessThanTheDelta()
                } else {
                    listener?.onMoveMoreThanTheDelta()
                }
            }

            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {

                longPressHandler.removeCallbacksAndMessages(null)
                // Release picks the outcome from the final upward travel: under distanceDelta
                // gives onUp, and distanceDelta or more gives onCancel.
                if (yOffset < distanceDelta) {
                    listener?.onUp()
                } else {
                    listener?.onCancel()
                }
                delta = 0f
                yStart = 0f
                yOffset = 0f

            }
        }
        // Returning true, including for ACTION_DOWN, keeps the rest of the gesture routed to this
        // view.
        return true
    }

    fun setInterceptorEventListener(listener: InterceptorEventListener?) {
        this.listener = listener
    }

    // reports a long press once timeDelta has passed after ACTION_DOWN
    var longPressHandler: Handler = @SuppressLint("HandlerLeak")
    /**
     * The no-argument Handler uses the Looper of the thread that constructs this view, so
     * handleMessage runs on that thread.
     */
    object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            isClickDown = false
            // After the long press, the parent is asked to stop intercepting, so the later moves
            // keep coming here.
            parent?.requestDisallowInterceptTouchEvent(true)
            listener?.onLongDown()
        }
    }

    /**
     * These callbacks are invoked only from onTouchEvent and the long-press handler above, and
     * only when a listener is set.
     */
    interface InterceptorEventListener {
        fun onLongDown()
        fun onMoveCancel()
        fun onActionDown()
        fun onMoveMoreThanTheDelta()
        fun onMoveLessThanTheDelta()
        fun onUp()
        fun onCancel()
    }
}
