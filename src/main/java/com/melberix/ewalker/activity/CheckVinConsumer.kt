/*
 * Handles a Response by calling LoadUtils.hidden() first. Code 2 then shows a tips dialog that
 * cannot be cancelled, showing response.msg, and its button calls getModelInfoByVin. Code 1 calls
 * that method at once.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.net.Response
import com.melberix.ewalker.utils.UIHelper
import com.gg.widget.LoadUtils
import io.reactivex.functions.Consumer

internal class CheckVinConsumer(internal val activity: CarEntryFirstEditActivity) : Consumer<Response<Any>> {
    override fun accept(response: Response<Any>) {
        LoadUtils.hidden()
        // Any code other than 1 or 2 ends with only LoadUtils hidden.
        if (response.code == 2) {
            // The dialog title keeps its default value
            UIHelper.showTipsDialog(activity, content = response.msg, buttonText = "我知道了",
                    click = CheckVinDialogAction(this), cancelAble = false)
        } else if (response.code == 1)
            activity.getModelInfoByVin()
    }
}
