/*
 * Lists the shops returned by the ERP API, highlights the one whose id was passed in, and sends
 * the tapped shop to the rest of the app. newInstance stores the id in the arguments.
 * onViewCreated sets up the list, shows a loading dialog, fetches the shops, marks the matching
 * one and hands the list to ShopAdapter. A tap emits that Shop on the Apollo "shop" event and then
 * finishes an activity through AppManager.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Shop
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.AppManager
import com.jiajie.load.LoadingDialog
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_license.view.*

class ShopFragment : BaseFragment() {
    companion object {
        private const val KEY_DATA = "data"

        fun newInstance(data: String): ShopFragment {
            return ShopFragment().apply {
                arguments = Bundle().apply {
                    putString(KEY_DATA, data)
                }
            }
        }
    }

    // Built lazily so the builder gets the context on first use in onViewCreated, when the
    // fragment is attached; touches outside the dialog do not cancel it.
    private val loadDialog: LoadingDialog by lazy {
        LoadingDialog.Builder(context)
                .canceledOnTouchOutside(false)
                .build()
    }

    override fun getLayoutResId() = R.layout.fragment_license

    private var adapter = ShopAdapter()

    // Reads the id given to newInstance once, and falls back to an empty string when the arguments
    // or the key are missing.
    private val mShopId: String by lazy {
        arguments?.getString(KEY_DATA) ?: ""
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val decoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // The divider drawable is forced non-null, so a missing resource throws here.
        decoration.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        this.view!!.recyclerView.addItemDecoration(decoration)

        this.view!!.recyclerView.layoutManager = LinearLayoutManager(context)

        KLog.w("shop id", mShopId)

        this.view!!.recyclerView.adapter = adapter
        // position indexes adapter.data, which holds the list from the last setNewData call.
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("shop", adapter.data[position])
            AppManager.getInstance().finishActivity()
        }

        loadDialog.show()
        ApiFactory.erpApi.shopList()
                .compose(Composers.handleError())
                .subscribe({
                    // 标记当前选中的门店
                    it.forEach { shop ->
                        if (shop.shopId.equals(mShopId))
                            // Example: with mShopId "12" and shops with ids "7" and "12", only the
                            // second shop gets status true, which ShopAdapter draws in orange with
                            // a check mark.
                            shop.status = true
                    }
                    adapter.setNewData(it)
                    // The dialog is dismissed on both the success path and the error path, so it
                    // closes whichever way the request ends.
                    loadDialog.dismiss()
                }, {
                    KLog.w("shop list", it.message)
                    loadDialog.dismiss()
                })
    }


    private class ShopAdapter(data: ArrayList<Shop> = arrayListOf())
        : BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.item_brand, data) {
        override fun convert(helper: BaseViewHolder, item: Shop) {
            // The logo view is hidden on every row.
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.text, item.shopName)
            // Both branches set the text color and the check mark, because the RecyclerView reuses
            // rows and a row would otherwise keep the look of a previous shop.
            if (item.status) {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setGone(R.id.check_mark, false)
            }
        }

    }
}
