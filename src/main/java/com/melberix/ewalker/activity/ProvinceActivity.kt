/*
 * Shows a list of provinces fetched from the ERP API and lets the user pick one. The three
 * @JvmField fields come from the launch intent and are plain fields so the generated injector can
 * assign them directly. initData sets up the RecyclerView, requests the list, and flags the
 * province whose id matches mProvinceId before handing the list to the adapter. The adapter draws
 * that flagged row in orange with a check mark. Tapping a row emits the chosen Province under the
 * "province" key and opens /app/city. That navigation passes the tapped province id, the unchanged
 * mCityId and selectZone.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Province
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo

import kotlinx.android.synthetic.main.fragment_recyclerview.*

@Route(path = "/app/province")
class ProvinceActivity:BaseActivity(){
    override fun getLayoutRes() = R.layout.fragment_recyclerview

    // This screen does not read selectZone itself and only forwards it to the city screen.
    @JvmField
    var selectZone = false

    // If this is null or matches no province, every row is shown unchecked.
    @JvmField
    var mProvinceId: String? = ""

    @JvmField
    var mCityId: String? = ""

    // The adapter starts with an empty list, and setNewData replaces the whole list once the
    // response arrives.
    private var adapter = ProvinceAdapter()

    override fun initArguments() {
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText("省份列表")
            .create()
    }

    override fun initView() {
    }

    override fun initData() {
        with(recyclerView) {
            addItemDecoration(DividerItemDecoration(this@ProvinceActivity, DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(this@ProvinceActivity, R.drawable.divider_ll_grey_h)!!)
            })
            layoutManager = LinearLayoutManager(this@ProvinceActivity)

            // The qualified this is needed because a bare adapter inside with(recyclerView) would
            // refer to the RecyclerView's own property.
            adapter = this@ProvinceActivity.adapter

            // The position indexes adapter.data, so a click refers to the list most recently
            // passed to setNewData.
            this@ProvinceActivity.adapter.setOnItemClickListener { _, _, position ->
                Apollo.emit("province",this@ProvinceActivity.adapter.data[position])

                ARouter.getInstance().build("/app/city")
                    .withString("provinceId",this@ProvinceActivity.adapter.data[position].provinceId)
                    .withString("cityId",mCityId)
                    .withBoolean("selectZone",selectZone)
                    .navigation()
            }
        }
        // The loading indicator is hidden in both the success and the error callback, so it comes
        // down whichever way the request ends.
        LoadUtils.show(this)
        ApiFactory.getErpApi()
            .provinceList()
            .compose(Composers.handleError())
            .compose(bindToLifecycle<List<Province>>())
            .subscribe({
                // mark the province that is currently selected
                for (province in it){
                    // For example, with mProvinceId "11" only the province whose provinceId is
                    // "11" gets status true; Kotlin's == compares the string contents.
                    if(province.provinceId == mProvinceId)
                        province.status = true
                }
                // The marking runs before setNewData so that the first render already shows the
                // check.
                adapter.setNewData(it)
                LoadUtils.hidden()
            },{
                LoadUtils.hidden()
            })

    }


    private class ProvinceAdapter(data: List<Province> = emptyList())
        : BaseQuickAdapter<Province, BaseViewHolder>(R.layout.item_brand, data) {
        override fun convert(helper: BaseViewHolder, item: Province) {
            with(helper) {
                // Passing false hides the logo view with GONE, so the name takes its space.
                setGone(R.id.logo,false)
                setText(R.id.name, item.provinceName)
                // Both branches set the color and the check mark because rows are recycled, and a
                // reused row would otherwise keep the previous item's selected styling.
                if(item.status){
                    setTextColor(R.id.name,ContextCompat.getColor(mContext,R.color.text_orange))
                    setVisible(R.id.check_mark,true)
                }
                else {
                    setTextColor(R.id.name,ContextCompat.getColor(mContext,R.color.text_black))
                    setVisible(R.id.check_mark,false)
                }
            }
        }
    }
}
