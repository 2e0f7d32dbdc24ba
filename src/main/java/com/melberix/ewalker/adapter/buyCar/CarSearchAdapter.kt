/*
 * Supplies a FlowLayout with one inflated TextView per search-history string.
 */
package com.melberix.ewalker.adapter.buyCar

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melberix.ewalker.R
import com.gg.widget.flowLayout.FlowLayout
import com.gg.widget.flowLayout.TagAdapter

class CarSearchAdapter(var layoutInflater: LayoutInflater) : TagAdapter<String>(arrayListOf()) {

    override fun getView(parent: FlowLayout, position: Int, t: String?): View {
        // The layout's root must be a TextView for this cast. The text comes from tagDatas, not
        // from the t argument.
        return (layoutInflater.inflate(
            R.layout.item_search_history_text,
            parent,
            false
        ) as TextView).apply {
            text = tagDatas[position]
        }
    }

}
