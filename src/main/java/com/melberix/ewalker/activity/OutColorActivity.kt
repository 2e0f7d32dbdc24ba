/*
 * Lists the exterior color options carried in the injected CarBaseParam and marks the one whose
 * name equals the injected "color" extra. A tap sends the tapped option on the Apollo "outColor"
 * event and closes the screen.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.ColorAdapter
import com.melberix.ewalker.bean.CarBaseParam
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_recyclerview.*

//外部颜色
@Route(path = "/app/out/color")
class OutColorActivity : BaseActivity() {

    //设置导航条
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(resources.getString(R.string.appearance_color))
            .create()
    }

    // Both fields are filled by the ARouter injector, from the "carBaseParam" and "color" extras.
    @Autowired
    lateinit var carBaseParam : CarBaseParam
    @Autowired
    lateinit var chooseColor : String

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun initData() {
    }

    override fun initView() {
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@OutColorActivity, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { adapter, view, position ->
            if (adapter.data.isNotEmpty()){
                Apollo.emit("outColor",this.adapter.data[position] )
                finish()
            }
        }
        adapter.setNewData(carBaseParam.baseCarOutColorOptions)
        // Every option whose colorName equals chooseColor is marked, so duplicate names are all
        // marked.
        adapter.data.forEach {
            if (it.colorName == (chooseColor)){
                it.state = true
            }
        }
        // The state flags change after setNewData, so a full redraw is needed for the marks to
        // show.
        adapter.notifyDataSetChanged()
    }

    private val adapter: ColorAdapter by lazy {
        ColorAdapter()
    }

}
