/*
 * Holds nullable subscription filter ids, all null by default; brand and series are Ints, the rest
 * Strings.
 */
package com.melberix.ewalker.bean.broadcast

data class SubscribeModel(


        var carAgeId: String? = null,
        var carMileageId: String? = null,
        var cityId: String? = null,
        var localCityId: String? = null,
        var modelId: String? = null,

        var brandId: Int? = null,
        var seriesId: Int? = null,

        )
