/*
 * Shows an expandable two-level list of cities and their markets with checkboxes, keeping each
 * market, its city and a select-all first row in step. Both item types share one row layout, and
 * markets are only indented and set to the default typeface. The host must call setAllMarketCount
 * with the total and already-selected market counts before any tap, because every click handler
 * adjusts allSelectedMarketCount and compares it with allMarketCount to set the first row. The
 * first item in data is cast to CityOfMarketGroup and treated as the select-all row, so the list
 * must start with one.
 */
package com.melberix.ewalker.adapter

import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CityOfMarketGroup
import com.melberix.ewalker.bean.Market
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import org.jetbrains.anko.dip

class MarketGroupByCityAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {

    companion object {
        const val TYPE_CITY = 0
        const val TYPE_MARKET = 1
    }

    init {
        addItemType(TYPE_CITY, R.layout.item_string_select)
        addItemType(TYPE_MARKET, R.layout.item_string_select)
    }

    /**
     * This is the total number of markets in all cities. The select-all row is ticked only when
     * the running selected count equals it.
     */
    private var allMarketCount: Int = 0
    private var allSelectedMarketCount = 0


    /**
     * The values are stored as given and are not checked against data.
     */
    fun setAllMarketCount(allItemCount: Int, allSelectedMarketCount: Int) {
        this.allMarketCount = allItemCount
        this.allSelectedMarketCount = allSelectedMarketCount
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        when (helper.itemViewType) {
            TYPE_CITY -> {
                val city = item as CityOfMarketGroup
                helper.setText(R.id.name, city.name)
                if (city.isSelect) {
                    helper.setImageResource(R.id.select, R.drawable.crm_select)
                } else {
                    helper.setImageResource(R.id.select, R.drawable.crm_disselect)
                }
                val imageView = helper.getView<ImageView>(R.id.check_mark)
                // Position 0 is the select-all row, so it gets no expand arrow.
                imageView.visibility = if (helper.adapterPosition == 0) View.GONE else View.VISIBLE
                imageView.setImageResource(R.drawable.arrow_down_new)
                // The arrow is at 0° when expanded and -90° when collapsed. The click below flips
                // both the group and the rotation together.
                imageView.rotation = if (city.isExpanded) 0f else -90f

                imageView.setOnClickListener {
                    imageView.rotation = if (city.isExpanded) {
                        collapse(helper.adapterPosition)
                        -90f
                    } else {
                        expand(helper.adapterPosition)
                        0f
                    }
                }
                helper.itemView.setOnClickListener {
                    /* 全选 */
                    if (helper.adapterPosition == 0) {
                        // Select-all sets every city and market to the opposite of the first row's
                        // old state, and the count jumps to match. For example, with 5 markets,
                        // ticking sets the count to 5 and unticking sets it to 0.
                        val oldSelect = city.isSelect
                        allSelectedMarketCount = if (!oldSelect) {
                            allMarketCount
                        } else {
                            0
                        }
                        // Markets are set through each city's subItems, so collapsed markets that
                        // are not in data change too. Expanded markets are also in data and get
                        // the same value again.
                        data.forEach {
                            when (it) {
                                is CityOfMarketGroup -> {
                                    it.isSelect = !oldSelect
                                    it.subItems?.forEach { market -> market.isSelect = !oldSelect }
                                }
                                is Market -> {
                                    it.isSelect = !oldSelect
                                }
                            }
                        }
                        // A full refresh is used because any row may have changed.
                        notifyDataSetChanged()
                    } else {
                        val oldSelect = city.isSelect
                        if (city.isSelect) {
                            helper.setImageResource(R.id.select, R.drawable.crm_disselect)
                        } else {
                            helper.setImageResource(R.id.select, R.drawable.crm_select)
                        }
                        // Each market whose state differs from the new city state is flipped and
                        // moves the count by one. For example, ticking a city with 3 markets, 1 of
                        // them already ticked, adds 2.
                        city.isSelect = !city.isSelect
                        for (market in city.subItems) {
                            if (market.isSelect == city.isSelect) {
                                continue
                            }
                            if (!market.isSelect) {
                                allSelectedMarketCount++
                            } else if (market.isSelect) {
                                allSelectedMarketCount--
                            }
                            market.isSelect = !oldSelect
                        }
                        // This refreshes the rows just below the city, which are its markets when
                        // it is expanded. The first row is then recomputed from the updated count.
                        notifyItemRangeChanged(helper.adapterPosition + 1, city.subItems.size)
                        (data[0] as CityOfMarketGroup).isSelect = allSelectedMarketCount == allMarketCount
                        notifyItemChanged(0)
                    }
                }
            }
            TYPE_MARKET -> {
                // Market rows are indented by 16dp on the left under their city.
                val layoutParams = helper.itemView.layoutParams as RecyclerView.LayoutParams
                layoutParams.setMargins(mContext.dip(16), 0, 0, 0)
                val market = item as Market
                helper.setText(R.id.name, market.marketName)
                helper.getView<TextView>(R.id.name).typeface = Typeface.DEFAULT
                if (market.isSelect) {
                    helper.setImageResource(R.id.select, R.drawable.crm_select)
                } else {
                    helper.setImageResource(R.id.select, R.drawable.crm_disselect)
                }
                helper.itemView.setOnClickListener {
                    // Toggling a market moves the running count by one, then re-derives the
                    // select-all row and the parent city.
                    market.isSelect = !market.isSelect
                    notifyItemChanged(helper.adapterPosition)
                    if (market.isSelect) {
                        allSelectedMarketCount++
                    } else {
                        allSelectedMarketCount--
                    }
                    (data[0] as CityOfMarketGroup).isSelect = allSelectedMarketCount == allMarketCount
                    notifyItemChanged(0)

                    // getParentPosition locates the market's city in data. The city stays ticked
                    // while at least one of its markets is ticked and is cleared when none is.
                    val parentPosition = getParentPosition(market)
                    val city = data[parentPosition] as CityOfMarketGroup
                    var isDeSelect = true
                    city.subItems.forEach {
                        if (it.isSelect) {
                            isDeSelect = false
                        }
                    }
                    if (isDeSelect) {
                        city.isSelect = false
                        notifyItemChanged(parentPosition)
                    } else {
                        // The city row is refreshed only when its state actually changes here.
                        if (!city.isSelect) {
                            city.isSelect = true
                            notifyItemChanged(parentPosition)
                        }
                    }
                }
            }
        }
    }

}
