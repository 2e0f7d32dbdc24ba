/*
 * Flattens manufacturer groups into one list for the series adapter. Each group adds a TITLE row
 * with the manufacturer name, then its series, each given that name in place. A group with a null
 * list adds only a title, and an empty input gives an empty list.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.NewSeriesListModel
import com.melberix.ewalker.bean.Series

import io.reactivex.functions.Function

object SeriesMapper : Function<ArrayList<NewSeriesListModel>, ArrayList<Series>> {

    override fun apply(it: ArrayList<NewSeriesListModel>): ArrayList<Series> {
        val list = ArrayList<Series>()
        it.forEach {
            list.add(Series(manufacturerName = it.manufacturerName, itemTypeValue = Series.TITLE))
            it.list?.forEach { item ->
                item.manufacturerName = it.manufacturerName
                list.add(item)
            }
        }
        return list
    }
}
