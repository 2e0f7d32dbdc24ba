/*
 * Edits which child configuration options are selected for a vehicle. It works on a ConfBus
 * decoded from the JSON string that newInstance stores in the arguments. onViewCreated loads the
 * configuration groups for confBus.confModeId and confBus.confCarId from the ERP API. It flattens
 * each group and its children into mData and pre-checks the children whose id is already a key in
 * confBus.conf. Tapping a child toggles it and updates that map. When a "close" event arrives on
 * Apollo, the edited ConfBus is emitted under "conf" and MenuActivity is finished.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MenuActivity
import com.melberix.ewalker.adapter.ConfAdapter
import com.melberix.ewalker.bean.ChildCarConf
import com.melberix.ewalker.bean.event.ConfBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gg.baselibrary.BaseFragment
import com.gg.utils.AppManager
import com.gg.utils.GsonUtil
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import kotlinx.android.synthetic.main.fragment_license.*

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class VehicleConfFragment : BaseFragment() {

    /**
     * The adapter is built on this same list instance. The network map fills it, and the
     * subscriber then passes it to setNewData.
     */
    private var mData = ArrayList<MultiItemEntity>()
    private var adapter = ConfAdapter(mData, ConfAdapter.TYPE_STATUS)
    private val confBus by lazy {
        // The `!!` throws if the fragment was not created through newInstance. JSON that fails to
        // parse falls back to an empty ConfBus.
        val string = this.arguments?.getString(KEY_CONF)!!
        GsonUtil.jsonToBean(string, ConfBus::class.java) ?: ConfBus()
    }

    companion object {
        private const val KEY_CONF = "conf"

        fun newInstance(data: String): VehicleConfFragment {
            val fragment = VehicleConfFragment()
            val bundle = Bundle()
            bundle.putString(KEY_CONF, data)
            fragment.arguments = bundle

            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_license
    }

    override fun useBus(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!)
        })

        recyclerView.layoutManager = LinearLayoutManager(context)

        recyclerView.adapter = adapter.apply {
            setOnItemClickListener { adapter, _, position ->
                val any = adapter.data[position]

                if (any is ChildCarConf) {
                    val conf = any
                    // The `!!` makes this throw for a child whose selectedState is null.
                    conf.selectedState = !conf.selectedState!!

                    if (conf.selectedState!!) {
                        // The selection map is keyed by the id as a string, so confId 12 stores
                        // "12" mapped to its name. This key format matches the containsKey check
                        // made while loading.
                        confBus.conf.put("${conf.confId!!}", conf.confName!!)
                    } else {
                        confBus.conf.remove("${conf.confId!!}")
                    }

                    // Only the tapped row is rebound, to redraw its new check state.
                    adapter.notifyItemChanged(position)
                }
            }
        }

        // The loading view is hidden in both the success and the error callback, so it is cleared
        // whichever way the request ends.
        LoadUtils.show(context!!)
        ApiFactory.getErpApi().carConf(confBus.confModeId, confBus.confCarId)
                .compose(Composers.handleError())
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .map {
                    // Each parent group is added to mData directly. Its children are attached only
                    // as sub-items, and they appear in the list when expandAll runs.
                    for (conf in it) {
                        mData.add(conf)
                        // Children already in the selection are pre-checked
                        conf.childCarConf?.forEach {
                            // For a null child the key becomes "null", so the null check is what
                            // keeps this from dereferencing a null child.
                            if (confBus.conf.containsKey("${it?.confId}") && it != null) it.selectedState = true
                            conf.addSubItem(it)
                        }
                    }
                    mData
                }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    adapter.setNewData(mData)
                    adapter.expandAll()
                }, {
                    LoadUtils.hidden()
                })
    }

    @Receive("close")
    fun getClose() {
        KLog.w("confbus", GsonUtil.toJson(confBus))
        // The ConfBus is emitted before the activity finishes, so the "conf" receiver gets the
        // edited selection map.
        Apollo.emit("conf", confBus)
        AppManager.instance.finishActivity(MenuActivity::class.java)
    }
}
