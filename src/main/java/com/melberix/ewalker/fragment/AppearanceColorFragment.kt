/*
 * Shows a selectable list of appearance colors fetched from the ERP API and marks the one passed
 * in as JSON. newInstance stores that JSON in the arguments. onViewCreated sets up the list and
 * subscribes to the request. The success callback flags the item whose colorName matches the
 * chosen color and hands the list to the adapter. Tapping a row emits it on the "outColor" Apollo
 * channel and finishes MenuActivity. The subscription is kept in mDisposable so onDestroyView can
 * dispose it and hide the loading dialog.
 */
package com.melberix.ewalker.fragment

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.View
import android.widget.ImageView

import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.AppearanceColor
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.AppManager
import com.gg.utils.GsonUtil
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import io.reactivex.disposables.Disposable

import kotlinx.android.synthetic.main.fragment_recyclerview.view.*

class AppearanceColorFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_recyclerview

    // This is parsed lazily, on first use in the success callback. The arguments must contain
    // KEY_COLOR or the !! throws, and a null parse result falls back to a default AppearanceColor.
    private val mChooseColor: AppearanceColor by lazy {
        GsonUtil.jsonToBean(arguments?.getString(KEY_COLOR)!!, AppearanceColor::class.java) ?: AppearanceColor()
    }

    private val adapter: AppearanceAdapter by lazy { AppearanceAdapter() }

    private var mDisposable: Disposable? = null

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        this.view!!.recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                .also {
                    it.setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
                })
        this.view!!.recyclerView.layoutManager = LinearLayoutManager(context)
        this.view!!.recyclerView.adapter = adapter
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (adapter.data.isNotEmpty()) {
                Apollo.emit("outColor", adapter.data[position])
                AppManager.getInstance().finishActivity(MenuActivity::class.java)
            }
        }

        // The loading dialog shown here is hidden by either callback, or by onDestroyView if the
        // request is still pending.
        LoadUtils.show(context!!)
        mDisposable = ApiFactory
                .getErpApi()
                .getAppearanceColor()
                .compose(Composers.handleError())
                .subscribe({
                    LoadUtils.hidden()
                    // Matching is by colorName only, so every bean with the chosen name is marked;
                    // no bean is unmarked here.
                    it.forEach { bean ->
                        if (bean.colorName == mChooseColor.colorName) {
                            bean.status = true
                        }
                    }
                    adapter.setNewData(it)
                }, {
                    LoadUtils.hidden()
                })

    }

    override fun onDestroyView() {
        mDisposable?.let {
            // The loader is hidden only if the request was still running, because both callbacks
            // already hide it.
            if (!it.isDisposed) {
                it.dispose()
                LoadUtils.hidden()
            }
        }
        mDisposable = null
        super.onDestroyView()
    }

    private class AppearanceAdapter(data: List<AppearanceColor> = emptyList())
        : BaseQuickAdapter<AppearanceColor, BaseViewHolder>(R.layout.item_color, data) {
        override fun convert(helper: BaseViewHolder, item: AppearanceColor) {
            val imgColor = helper.getView<ImageView>(R.id.color_code)
            // Rows without a colorCode keep their space but show no swatch. Color.parseColor
            // throws on a malformed code.
            if (item.colorCode != null && item.colorCode!!.isNotEmpty()) {
                KLog.w("color", Color.parseColor(item.colorCode!!))
                imgColor.setBackgroundColor(Color.parseColor(item.colorCode!!))
                imgColor.visibility = View.VISIBLE
            } else {
                imgColor.visibility = View.INVISIBLE
            }
            helper.setText(R.id.color_name, item.colorName)
            // Both branches set the text color and the check mark. Recycled row views would
            // otherwise keep the highlight of an earlier item.
            if (item.status) {
                helper.setTextColor(R.id.color_name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.color_name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }

        }
    }

    companion object {

        private const val KEY_COLOR = "color"

        /**
         * data is the JSON of the currently chosen AppearanceColor, which mChooseColor reads back.
         */
        fun newInstance(data: String) =
                AppearanceColorFragment().apply {
                    arguments = Bundle().apply {
                        putString(KEY_COLOR, data)
                    }
                }
    }
}
