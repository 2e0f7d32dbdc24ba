/*
 * Handles the delete-favourite response. Code 1 shows a cancel toast, resets the state to 0 and
 * broadcasts the car under "deleteFavorite"; any other code toasts the server message instead.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.net.Response
import com.melberix.ewalker.utils.ToastManager
import com.gg.utils.toast
import com.lorsalix.apollo.core.Apollo

import io.reactivex.functions.Consumer

class CarDetailSaleActivityFavoriteDeleteConsumer(val clickConsumer:CarDetailSaleActivityFavoriteClickConsumer): Consumer<Response<Int>> {
    override fun accept(t: Response<Int>) {
        if (t.code == 1) {
            ToastManager.getInstance().setView(clickConsumer.activity.view).setText(R.id.toast_text, clickConsumer.activity.getString(R.string.already_cancel_favorite)).show()
            clickConsumer.activity.carFavorite.favoriteState =0
            Apollo.emit("deleteFavorite",clickConsumer.activity.car!!)
        }else{
            clickConsumer.activity.toast(t.msg)
        }
        // Runs for both outcomes, so the favourite view matches the state that was just kept or
        // changed.
        clickConsumer.activity.showFavorite()
    }


}
