/*
 * Lists the districts of the city given by mCityId, marks the one whose id equals mZoneId, and
 * lets the user pick one. A pick sends the chosen District on the "zone" Apollo channel, then
 * closes ProvinceActivity, CityListActivity and the current screen through AppManager. The three
 * id fields are filled from the route extras, and initData reads them to build the request.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.District
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.AppManager
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo

import kotlinx.android.synthetic.main.fragment_recyclerview.*

@Route(path = "/app/zone")
class ZoneListActivity : BaseActivity() {


    override fun getLayoutRes(): Int = R.layout.fragment_recyclerview


    private var adapter = ZoneAdapter()

    // Draws each District with the item_brand layout and hides its logo view; a status of true
    // marks the selected row.
    class ZoneAdapter(data: List<District> = emptyList()) : BaseQuickAdapter<District, BaseViewHolder>(R.layout.item_brand, data) {
        override fun convert(helper: BaseViewHolder, item: District) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.text, item.districtName)
            // Both branches set the color and the check mark because recycled holders keep the
            // state of the row they showed before.
            if (item.status) {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.text, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }


    @JvmField
    var mProvinceId: String = ""

    @JvmField
    var mCityId: String = ""

    @JvmField
    var mZoneId: String = ""

    override fun initArguments() {
    }

    override fun initTitle() {


        DefaultNavigationBar.Builder(this).setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }.setMiddleText("城市区县列表").create()

    }

    override fun initData() {
        recyclerView.addItemDecoration(androidx.recyclerview.widget.DividerItemDecoration(this@ZoneListActivity, androidx.recyclerview.widget.DividerItemDecoration.VERTICAL).apply {
            var drawable = ContextCompat.getDrawable(this@ZoneListActivity, R.drawable.divider_ll_grey_h)!!
            setDrawable(drawable)
        })

        recyclerView.layoutManager = LinearLayoutManager(this@ZoneListActivity)
        recyclerView.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            var zone = adapter.data[position]
            // The district is emitted before any screen closes, so receivers get it while the
            // earlier screens still exist.
            Apollo.emit("zone", zone)
            AppManager.getInstance().finishActivity(ProvinceActivity::class.java)
            AppManager.getInstance().finishActivity(CityListActivity::class.java)
            AppManager.getInstance().finishActivity()
        }
        LoadUtils.show(this@ZoneListActivity)
        // The request is bound to this activity's lifecycle, so a response that arrives after the
        // screen is gone is not delivered.
        ApiFactory.getErpApi().districtList(mCityId)
                .compose(Composers.handleError())
                .compose(this.bindToLifecycle())
                .subscribe({
                    it.forEach {
                        // Marks the current selection: with mZoneId "12", only the district whose
                        // districtId is "12" gets status true and shows the orange text and check
                        // mark.
                        if (it.districtId == mZoneId) {
                            it.status = true
                        }
                    }
                    adapter.setNewData(it)
                    // The loading indicator is hidden only after a successful response.
                    LoadUtils.hidden()
                }, {

                })
    }


}
