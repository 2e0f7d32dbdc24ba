/*
 * Shows the active filter conditions as deletable tags. dataMapEntry maps each filter key to the
 * tag text shown, and the adapter's list holds those texts, so adding or removing a filter updates
 * both together. A tag's position is found by matching its text.
 */
package com.melberix.ewalker.adapter.buyCar

import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CarFilterAdapter : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_buy_car_filter_text, arrayListOf()) {

    val dataMapEntry = hashMapOf<String, String>()

    override fun convert(helper: BaseViewHolder, item: String) {
        helper.setText(R.id.tag, item)
        helper.addOnClickListener(R.id.delete)
    }

    fun clearAllMarketData() {
        try {
            // Entries to keep go into a copy, and the map is rebuilt after the loop, because the
            // key set cannot be changed while it is being iterated.
            val tempHashMap = hashMapOf<String, String>()
            val iterator = dataMapEntry.keys
            iterator.forEach {
                if (it.contains("market")) {
                    data.remove(dataMapEntry[it] ?: return@forEach)
                } else {
                    tempHashMap[it] = dataMapEntry[it]!!
                }
            }
            dataMapEntry.clear()
            dataMapEntry.putAll(tempHashMap)
            tempHashMap.clear()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setDataMapEntry(key: String, value: String?, isFirst: Boolean = false) {    // 每次有筛选条件就会清除前一个筛选条件
        if (isFirst) {
            dataMapEntry.clear()
            data.clear()
            setNewData(data)
        } else {
            try {
                if (dataMapEntry.containsKey(key)) {
                    remove(data.indexOf(dataMapEntry[key]!!))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        // A null or blank value adds no tag.
        if (!value.isNullOrBlank()) {
            dataMapEntry[key] = value!!
            addData(value)
        }
    }

    fun removeDataMapEntry(key: String) {
        if (dataMapEntry.containsKey(key)) {
            val value = dataMapEntry[key]!!
            // indexOf finds the first equal text, so two keys with the same tag text both remove
            // that first tag.
            val index = data.indexOf(value)
            if (index != -1) remove(index)
            dataMapEntry.remove(key)
        }
    }
}
