/*
 * Shows a list of KeyValueBean choices and reports the tapped one. Fields marked @JvmField are
 * written directly by the ARouter injector. initView loads listData into the adapter. A tap emits
 * the item through Apollo, but only when backFlag is one of the keys in backArray, and then
 * finishes. The lazy adapter reads mSelectedData on first access, so that field must be set before
 * initView uses the adapter.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CommonSelectedAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/common/select")
class CommonSelectedActivity : BaseActivity() {

    // @JvmField exposes a plain field for the injector to assign. The empty default stays when no
    // title extra is given.
    @JvmField
    var title: String = ""

    // Only these backFlag values cause a selection to be emitted.
    private val backArray: ArrayList<String> by lazy {
        arrayListOf("probability","followType","saleType", "insuranceCompany", "pay_type","orgType")
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun useBus(): Boolean {
        return true
    }

    @JvmField
    var backFlag : String? = null

    @JvmField
    var clickListener : BaseQuickAdapter.OnItemClickListener? = null

    @JvmField
    var listData : ArrayList<KeyValueBean> = ArrayList()

    @JvmField
    var mSelectedData: String? = null

    val adapter: CommonSelectedAdapter by lazy {
        CommonSelectedAdapter(mSelectedData)
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .setMiddleText(title)
            .create()

    }

    override fun initView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(this, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@CommonSelectedActivity, R.drawable.divider_ll_grey_h)!!)
        })
        // Every tap finishes the screen, whether or not anything was emitted.
        adapter.setOnItemClickListener { adapter, view, position ->

            if(backArray.contains(backFlag)){
                // contains only matches the non-null strings in backArray, so backFlag is non-null
                // here.
                Apollo.emit(backFlag!!, this.adapter.data[position])
            }

            finish()
        }
        adapter.setNewData(listData)
    }

}
