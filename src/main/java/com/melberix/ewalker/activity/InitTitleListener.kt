package com.melberix.ewalker.activity

/**
 * The car-detail menu handler as its dialog listeners and Rx consumers see it (ApplyInStockConsumer,
 * RevokeClickListener, UpdateFinanceMarkListener...): they only reach the detail screen through it.
 * CarDetailMenuItemClickListener is the one implementation.
 */
interface InitTitleListener {
    val activity: CarDetailActivity
}
