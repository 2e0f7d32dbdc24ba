package com.melberix.ewalker.activity.finance.singleCar

import android.view.View
import androidx.appcompat.app.AlertDialog
import com.melberix.ewalker.R
import com.gg.widget.LoadUtils

/**
 * 取消订单: asks for confirmation, then moves the order to the cancelled state through
 * doCancelOrder, which hides the loader and closes the screen on success.
 */
internal class OrderCancelListener(private val activity: BorrowMoneyActivity) : View.OnClickListener {

    override fun onClick(v: View) {
        AlertDialog.Builder(activity, R.style.dialogTheme)
                .setMessage(R.string.tip_cancel_order)
                .setPositiveButton(R.string.confirm) { dialog, _ ->
                    dialog.dismiss()
                    LoadUtils.show(activity)
                    activity.doCancelOrder()
                }
                .setNegativeButton(R.string.cancel, OrderApplyDismissListener1)
                .show()
    }
}
