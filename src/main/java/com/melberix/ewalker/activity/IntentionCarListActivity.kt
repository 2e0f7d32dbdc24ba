/*
 * Shows the vehicles linked to one intention id. The injector fills intentionId from the launch
 * intent. initView sets up a vertical list with dividers and a custom empty view. initData then
 * fetches the list once from the CRM API and gives it to the adapter. A loading overlay opens
 * before the request and closes on both success and error, and the request is bound to the
 * activity's lifecycle.
 */
package com.melberix.ewalker.activity

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.IntentionCarAdapter
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatDrawable
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/intention/car")
class IntentionCarListActivity : BaseActivity() {

    // initData passes this straight to the request, so it must be injected first. Reading a
    // lateinit property before it is assigned throws.
    @Autowired
    lateinit var intentionId: String
    private val adapter by lazy { IntentionCarAdapter() }
    // This is built once in initView and handed to the adapter. The adapter shows it whenever the
    // list holds no rows, including after an empty response.
    private lateinit var mNoDataView: View

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
                .setMiddleText("意向车辆列表")
                .create()
    }

    override fun getLayoutRes(): Int = R.layout.activity_recyclerview

    override fun initView() {
        super.initView()

        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).also {
            // The `!!` throws if the divider drawable cannot be resolved, so the list never falls
            // back to a default divider.
            it.setDrawable(getCompatDrawable(R.drawable.divider_ll_grey_h)!!)
        })
        // The list is passed as the parent with attachToRoot set to false. The view gets layout
        // params that suit the list, but it is not added to it, because the adapter decides when
        // to show it.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        mNoDataView.findViewById<TextView>(R.id.text).text = "暂无意向车辆"
        recyclerView.adapter = adapter
        adapter.setEmptyView(mNoDataView)
        adapter.setOnItemClickListener { _, _, _ ->
        }
    }

    override fun initData() {
        super.initData()
        LoadUtils.show(this)
        ApiFactory.crmApi.getIntentionModelList(intentionId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe(Consumer {
                    // setNewData replaces any rows already present rather than appending to them.
                    adapter.setNewData(it)
                    LoadUtils.hidden()
                }, Consumer {
                    // On error the adapter's data is left unchanged, so an empty list keeps
                    // showing the empty view.
                    LoadUtils.hidden()
                })
    }
}
