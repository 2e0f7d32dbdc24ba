/*
 * Lets the user pick several body types from a three-column grid and hands the picks to listeners
 * of the "multiCarType" Apollo event. Types chosen earlier arrive in types. initData loads the
 * full list and marks matches through each item's status flag, which the tap handler flips and the
 * confirm button reads.
 */
package com.melberix.ewalker.activity

import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.MultiCarTypeAdapter
import com.melberix.ewalker.bean.CarType
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/multiChooseCarType")
class MultiChooseCarTypeActivity : BaseActivity() {
    override fun getLayoutRes(): Int=R.layout.activity_recyclerview

    /*
    * 传入的已选中车身类型
    * */
    @Autowired(name = "data")
    @JvmField
    var types = ArrayList<CarType>()

    private val adapter by lazy {
        MultiCarTypeAdapter()
    }
    override fun initArguments() {

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText("车身类型")
                .setLeftIcon(R.drawable.ic_back)
                .setRightText(getString(R.string.confirm))
                .setRightClick {
                    // This collects only items whose status is true, in adapter order. An empty
                    // list is still emitted when nothing is ticked, and the screen closes either
                    // way. Going back emits nothing.
                    var list = arrayListOf<CarType>()
                    adapter.data.forEach {
                        if (it.status) {
                            list.add(it)
                        }
                    }
                    Apollo.emit("multiCarType", list)
                    finish()
                }
                .setLeftClick { onBackPressed() }
                .create()
    }

    override fun initView() {
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        recyclerView.adapter = adapter
        // The selection lives in each CarType's status, so the confirm handler sees exactly what
        // was toggled here.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].status = !adapter.data[position].status
            adapter.notifyItemChanged(position)
        }
    }

    override fun initData() {
        LoadUtils.show(this)
        ApiFactory.erpApi.bodyType()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .map {
                    // Matching uses contains, so it depends on how CarType defines equality. For
                    // example, if two passed types are found among five returned ones, two cells
                    // start ticked.
                    it.forEach {
                        if (types.contains(it)) it.status = true
                    }
                    it
                }
                .subscribe(Consumer {
                    LoadUtils.hidden()
                    adapter.setNewData(it)
                }, Consumer {
                    // On failure the loader is hidden and an empty view is shown. Tapping that
                    // view runs initData again, which shows the loader and repeats the request.
                    val emptyView = LayoutInflater.from(this).inflate(R.layout.empty_view, recyclerView, false)
                    emptyView.setOnClickListener { initData() }
                    adapter.setEmptyView(emptyView)
                    LoadUtils.hidden()
                })
    }
}
