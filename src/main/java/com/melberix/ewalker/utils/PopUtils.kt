/*
 * Shows a bottom popup where the user picks a unit, dims the activity while it is open, and
 * broadcasts the choice through Apollo under the "unit" key before closing.
 */
package com.melberix.ewalker.utils

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.PopupWindow
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.gg.utils.Utils
import com.lorsalix.apollo.core.Apollo

/**
 * 设置PopupWindow
 */
object PopUtils {
    fun showPopwindow(activity: Activity){
        val inflater: LayoutInflater =
                activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val view: View = inflater.inflate(R.layout.list_choose_unit, null)
        // Full width and 160 dp tall, converted to pixels; the final true makes the popup
        // focusable.
        val window = PopupWindow(view,
                ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.dip2px(App.getInstance(), 160),
                true)
        window.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        window.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
        val dw = ColorDrawable(0xb0000000.toInt())
        //设置弹出窗体的背景
        window.setBackgroundDrawable(dw)
        window.animationStyle = R.style.popwindow_anim_style
        val window1: Window = activity.window
        val decorView = window1.decorView
        // Anchored to the decor's root view at the bottom edge, with no offset.
        window.showAtLocation(decorView.rootView, Gravity.BOTTOM, 0, 0)
        // Dims the activity behind the popup; the dismiss listener restores full opacity, so every
        // way of closing undoes it.
        Utils.backgroundAlpha(activity,0.5f)

        val tv_unit_km: View = view.findViewById(R.id.unit_L)
        val tv_unit_mile: View = view.findViewById(R.id.unit_T)
        // Each choice emits its code, "L" or "T", then dismisses, which triggers the alpha reset.
        tv_unit_km.setOnClickListener({
            Apollo.emit("unit", "L")
            window.dismiss()
        })
        tv_unit_mile.setOnClickListener({
            Apollo.emit("unit", "T")
            window.dismiss()
        })
        window.setOnDismissListener { Utils.backgroundAlpha(activity,1.0f) }

    }
}
