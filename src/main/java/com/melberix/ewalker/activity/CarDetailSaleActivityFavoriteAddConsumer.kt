/*
 * Handles a successful add-favourite response. It sets the favourite state to 1, keeps the
 * returned id for a later delete, shows a toast, broadcasts the car under "addFavoriteCar" and
 * refreshes the favourite view.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarFavorite
import com.melberix.ewalker.utils.ToastManager
import com.lorsalix.apollo.core.Apollo

import io.reactivex.functions.Consumer

class CarDetailSaleActivityFavoriteAddConsumer(val clickConsumer:CarDetailSaleActivityFavoriteClickConsumer): Consumer<CarFavorite> {
    override fun accept(t: CarFavorite) {
        clickConsumer.activity.carFavorite.favoriteState = 1
        clickConsumer.activity.carFavorite.carFavoriteId = t.carFavoriteId
        ToastManager.getInstance().setView(clickConsumer.activity.view).setText(R.id.toast_text, clickConsumer.activity.getString(R.string.already_add_favorite)).show()
        // car!! throws if the car was cleared meanwhile.
        Apollo.emit("addFavoriteCar",clickConsumer.activity.car!!)
        clickConsumer.activity.showFavorite()
    }

}
