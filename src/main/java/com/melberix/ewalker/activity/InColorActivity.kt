/*
 * Lists the interior colour options held in carBaseParam, flags the entry whose name equals
 * chooseColor, and on a tap emits that entry through Apollo under "innerColor" and closes. Both
 * lateinit properties must be set by the injector before initView runs, or reading them throws
 * UninitializedPropertyAccessException.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.ColorAdapter
import com.melberix.ewalker.bean.CarBaseParam
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo

@Route(path = "/app/inner/color")
class InColorActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.activity_recyclerview

    override fun initTitle() {
        DefaultNavigationBar
            .Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .setMiddleText(getString(R.string.interior_color))
            .create()
    }

    lateinit var carBaseParam: CarBaseParam

    lateinit var chooseColor: String

    private val adapter by lazy { ColorAdapter() }

    override fun initView() {
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            // The !! turns a missing divider drawable into a NullPointerException here.
            setDrawable(ContextCompat.getDrawable(this@InColorActivity, R.drawable.divider_ll_grey_h)!!)
        })
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setNewData(carBaseParam.baseCarInColorOptions)
        val data = adapter.data
        // mark the colour that was chosen before
        data.forEach{
            // Every option whose colorName matches is flagged, so duplicate names are all marked
            // and no match marks none.
            if (it.colorName == chooseColor){
                it.state = true
            }
        }

        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            Apollo.emit("innerColor", item)
            // Closing right after emitting returns the choice to whatever listens for
            // "innerColor".
            finish()
        }
    }

    override fun initData() {
    }
}
