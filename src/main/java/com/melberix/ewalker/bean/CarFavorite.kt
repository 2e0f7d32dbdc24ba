/*
 * Holds a user's favourite record for a car; favoriteState takes the companion constants, 0 for
 * not favourited and 1 for favourited.
 */
package com.melberix.ewalker.bean

data class CarFavorite(
    var carFavoriteId: String? = null,
    var favoriteState: Int? = 0, //状态:0未收藏;1已收藏
    var carId: String? = null,
    var favoriteCreateTime: Long? = null,
    var userId: String? = null,
) {
    companion object {
        // 未收藏
        const val State_Not_Favorite = 0

        //  已收藏
        const val State_Already_Favorite = 1
    }
}
