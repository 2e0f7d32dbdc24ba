/*
 * Lists two gearbox choices and highlights the one whose name equals the string passed to
 * newInstance. Data moves from the arguments to mChooseGearBox, then into each GearBoxBus status
 * flag, which GearBoxAdapter.convert turns into colour and a check mark. A tap emits the chosen
 * name under the "gearBox" tag through Apollo and then closes MenuActivity through AppManager, so
 * the fragment does not update its own selection.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.AppManager
import com.lorsalix.apollo.core.Apollo

class GearBoxFragment : BaseFragment() {

    companion object {
        private val KEY_GEARBOX = "gearBox"

        fun newInstance(data: String): GearBoxFragment {
            val fragment = GearBoxFragment()
            val bundle = Bundle()
            bundle.putString(KEY_GEARBOX, data)
            fragment.arguments = bundle
            return fragment
        }
    }

    /**
     * The list is built lazily and compares names exactly. An absent or unmatched argument leaves
     * every item unselected, because "" equals neither name.
     */
    private val mData: List<GearBoxBus> by lazy {
        arrayOf<GearBoxBus>(
            GearBoxBus().apply {
                name = "自动"
            }, GearBoxBus().apply {
                name = "手动"
            }
        ).toList().apply {
            forEach { gearBox ->
                if (gearBox.name == mChooseGearBox) {
                    gearBox.status = true
                }
            }
        }
    }

    /**
     * Defaults to "" when the fragment has no arguments or no value under the key.
     */
    private val mChooseGearBox: String by lazy { arguments?.getString(KEY_GEARBOX) ?: "" }

    /**
     * Created on first use in onViewCreated, which forces mData and in turn mChooseGearBox.
     */
    private val adapter: GearBoxAdapter by lazy { GearBoxAdapter(mData) }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_license
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing context or a null divider drawable throws here, before the list is set up.
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView)
            .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(context ?: throw NullPointerException(),
                    R.drawable.divider_ll_grey_h
                ) ?: throw NullPointerException())
            })
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(baseQuickAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // Subscribers to "gearBox" receive the tapped item's name, the same string shown
                // in the row.
                Apollo.emit(
                    "gearBox",
                    adapter.data[position].name
                )
                AppManager.getInstance()
                    .finishActivity(MenuActivity::class.java)
            }
        })
    }

    /**
     * Reuses the item_brand row layout for plain text entries.
     */
    private class GearBoxAdapter(data: List<GearBoxBus>) : BaseQuickAdapter<GearBoxBus, BaseViewHolder>(
        R.layout.item_brand,
        data
    ) {
        override fun convert(helper: BaseViewHolder, item: GearBoxBus) {
            // With false as the visibility flag, the logo view is hidden.
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.brand, item.name)
            // Both branches set the text colour and the check mark, so a recycled row never keeps
            // the previous item's look.
            if (item.status) {
                helper.setTextColor(
                    R.id.brand,
                    ContextCompat.getColor(
                        mContext,
                        R.color.text_orange
                    )
                )
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(
                    R.id.brand,
                    ContextCompat.getColor(
                        mContext,
                        R.color.text_black
                    )
                )
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }

    /**
     * status is set only when the list is built, and name is both the displayed and the emitted
     * value.
     */
    private class GearBoxBus(var status: Boolean = false, var name: String = "")
}
