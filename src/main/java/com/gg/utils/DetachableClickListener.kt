package com.gg.utils

import android.app.Dialog
import android.content.DialogInterface
import android.view.ViewTreeObserver

/**
 * Wraps a dialog click listener so the dialog can drop it once its window is detached; this keeps
 * a reused dialog from holding its activity through the listener.
 */
class DetachableClickListener private constructor(private var delegate: DialogInterface.OnClickListener?) :
    DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        delegate?.onClick(dialog, which)
    }

    /** Forgets the wrapped listener when [dialog]'s window is detached. */
    fun clearOnDetach(dialog: Dialog) {
        dialog.window?.decorView?.viewTreeObserver?.addOnWindowAttachListener(object : ViewTreeObserver.OnWindowAttachListener {
            override fun onWindowAttached() {}

            override fun onWindowDetached() {
                delegate = null
            }
        })
    }

    companion object {
        @JvmStatic
        fun wrap(delegate: DialogInterface.OnClickListener): DetachableClickListener = DetachableClickListener(delegate)
    }
}
