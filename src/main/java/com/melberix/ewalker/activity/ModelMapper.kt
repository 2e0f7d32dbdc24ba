/*
 * Flattens year groups into one list. Each group gives a TITLE row with its year, then its models,
 * each stamped with that year in place. A group with a null list gives only the title.
 */
package com.melberix.ewalker.activity

import com.melberix.ewalker.bean.Model
import com.melberix.ewalker.bean.NewModel

import io.reactivex.functions.Function

object ModelMapper : Function<ArrayList<NewModel>, ArrayList<Model>> {

    override fun apply(it: ArrayList<NewModel>): ArrayList<Model> {
        val list = ArrayList<Model>()
        it.forEach {
            list.add(Model(year = it.year, itemType = Model.TITLE))
            it.list?.forEach { item ->
                item.year = it.year
                list.add(item)
            }
        }
        return list
    }
}
