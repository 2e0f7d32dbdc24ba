/*
 * Lets the user pick a car body type from a list fetched from the server, with the earlier choice
 * highlighted. The earlier choice arrives as JSON in the arguments and is parsed lazily. It is
 * matched by name against each fetched item to set that item's status flag, which BodyAdapter
 * shows as orange text and a check mark. A tap emits the item on the "bodyType" event and finishes
 * MenuActivity.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.bean.CarType
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseFragment
import com.gg.utils.AppManager
import com.gg.utils.GsonUtil
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import io.reactivex.functions.Consumer

class BodyTypeFragment : BaseFragment() {

    companion object {
        private const val KEY_BODY = "body"

        /**
         * data must be CarType JSON; it is parsed only when mChooseBody is first read, inside the
         * response handler.
         */
        fun newInstance(data: String): BodyTypeFragment {
            val fragment = BodyTypeFragment()
            val bundle = Bundle()
            bundle.putString(KEY_BODY, data)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var adapter = BodyAdapter()
    private var mPosition = -1

    // Looked up in the fragment's root view on every access
    private val recyclerView: RecyclerView
        get() = view!!.findViewById(R.id.recyclerView)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        recyclerView.addItemDecoration(
            DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                .apply { setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!) }
        )

        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = adapter

        // Emits the tapped CarType before closing MenuActivity, so listeners receive it first.
        adapter.setOnItemClickListener { adapter, _, position ->
            Apollo.emit("bodyType", adapter.data[position])
            AppManager.getInstance().finishActivity(MenuActivity::class.java)
        }

        // The loading overlay is hidden on both paths: in the success handler and in
        // LoadErrorConsumer.
        LoadUtils.show(context!!)
        ApiFactory.getErpApi()
            .bodyType()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe(Consumer {
                // Matching is by name only, so every item sharing the chosen name is marked; with
                // a chosen "SUV", each fetched "SUV" gets status true.
                it.forEach { carType ->
                    if (carType.carTypeName == mChooseBody.carTypeName) {
                        carType.status = true
                    }
                }
                LoadUtils.hidden()
                adapter.setNewData(it)
            }, LoadErrorConsumer)
    }

    /**
     * The reused layout must contain a view with id recyclerView, because the getter looks it up
     * there.
     */
    override fun getLayoutResId() = R.layout.fragment_license

    private class BodyAdapter : BaseQuickAdapter<CarType, BaseViewHolder>(R.layout.item_brand, emptyList()) {

        override fun convert(helper: BaseViewHolder, item: CarType) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item.carTypeName)
            if (item.status) {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }

        }
    }

    /**
     * A missing argument becomes an empty string; if GsonUtil returns null, the !! throws when the
     * first response arrives.
     */
    private val mChooseBody: CarType by lazy {
        GsonUtil.jsonToBean(arguments?.getString(KEY_BODY) ?: "", CarType::class.java)!!
    }

    /**
     * Only hides the overlay; the list stays empty and the error is not shown.
     */
    private object LoadErrorConsumer : Consumer<Throwable> {
        override fun accept(e: Throwable) {
            LoadUtils.hidden()
        }
    }

}
