/*
 * Shows short toasts with custom layouts, each built lazily on the application instance from App.
 * The show methods inflate a layout, fill its text views and show the toast at once. The builder
 * path needs setView, then any setText calls, then show, all on the same object. This matters
 * because instance and getInstance() return a new ToastManager on each call, so no toast is shared
 * between calls.
 */
package com.melberix.ewalker.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.melberix.ewalker.App
import com.melberix.ewalker.R

class ToastManager private constructor() {

    /**
     * Created on first use by a show method or by setView; setText throws RuntimeException while
     * it is still unset.
     */
    private lateinit var toast: Toast

    fun showFavorite(string: String) {

        if (!::toast.isInitialized)
            toast = Toast(App.instance)
        val inflater = App.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.toast_car_details, null)
        val text_view = view.findViewById<TextView>(R.id.toast_text)
        text_view.text = string
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        // Every path in the class sets gravity 0 with zero offsets and a short duration.
        toast.setGravity(0, 0, 0)
        toast.show()
    }

    fun setView(view: View): ToastManager {
        if (!::toast.isInitialized)
            toast = Toast(App.instance)
        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(0, 0, 0)
        return this
    }

    fun setText(id: Int, str: String): ToastManager {
        if (!::toast.isInitialized) {
            throw RuntimeException("toast must initialized , and then it can use")
        }
        // Looks up the id inside the view given to setView, so the id must belong to that view.
        val view = toast.view.findViewById<TextView>(id)
        view.text = str
        return this
    }

    fun show() {
        // Does nothing when neither setView nor a show method was called on this object.
        if (::toast.isInitialized)
            toast.show()
    }

    private class Holder {
        companion object {
            /**
             * Builds a new ToastManager on every call; nothing is cached.
             */
            fun holder(): ToastManager {
                return ToastManager()
            }
        }
    }

    companion object {
        val instance: ToastManager
            get() = Holder.holder()

        /** Same as instance, in the call form most callers use. */
        @JvmName("newInstance") fun getInstance(): ToastManager = Holder.holder()
    }

    fun showText(str: String) {

        if (!::toast.isInitialized)
            toast = Toast(App.instance)
        val inflater = App.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        val view = inflater.inflate(R.layout.toast_default, null)

        val text = view.findViewById<TextView>(R.id.toast_text)
        text.text = str

        toast.view = view
        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(0, 0, 0)
        toast.show()
    }

    fun showOrderSuccess(string: String, string2: String) {

        if (!::toast.isInitialized)
            toast = Toast(App.instance)
        val inflater = App.instance.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

        // This layout has two text views, filled from string and string2.
        val view = inflater.inflate(R.layout.toast_buy_now_order_commit_success, null)

        toast.view = view
        val txt1 = view.findViewById<TextView>(R.id.toast_text)
        txt1.text = string

        val txt2 = view.findViewById<TextView>(R.id.toast_text2)
        txt2.text = string2

        toast.duration = Toast.LENGTH_SHORT
        toast.setGravity(0, 0, 0)
        toast.show()
    }
}
