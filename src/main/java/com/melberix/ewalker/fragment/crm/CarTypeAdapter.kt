package com.melberix.ewalker.fragment.crm

import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarType
import com.gg.widget.flowLayout.FlowLayout
import com.gg.widget.flowLayout.TagAdapter

/**
 * Renders each CarType as a rounded TextView tag in a FlowLayout, starting from an empty backing
 * list.
 */
class CarTypeAdapter(var layoutInflater: LayoutInflater) : TagAdapter<CarType>(ArrayList()) {
    override fun getView(parent: FlowLayout?, position: Int, t: CarType): View {
        // The view is not attached to the root, so FlowLayout adds it itself, and the cast needs
        // the layout's root to be a TextView.
        val view = layoutInflater.inflate(R.layout.item_search_history_text, parent, false) as TextView
        view.setBackgroundResource(R.drawable.shape_rectangle_r20_fwhite_cf5a623)
        view.text = t.carTypeName
        return view
    }

}
