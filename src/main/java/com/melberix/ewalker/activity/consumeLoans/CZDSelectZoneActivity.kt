/*
 * Lists the districts of one city, fetched by province id and city id, and ends the whole
 * selection flow on a tap. The tapped district gets a City object that itself holds a Province,
 * and it is then published on the "zone" tag. After that, the province screen, the city screen and
 * this screen are closed through AppManager. Before the list is shown, any district whose name
 * equals the injected zone name is marked with status true.
 */
package com.melberix.ewalker.activity.consumeLoans

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.ZoneListActivity
import com.melberix.ewalker.bean.City
import com.melberix.ewalker.bean.Province
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.AppManager
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo

@Route(path = "/app/zone/czd")
class CZDSelectZoneActivity : BaseActivity() {

    /**
     * Sent together with mCityId to districtListForCZD. It keeps the empty default when the extra
     * is absent.
     */
    @JvmField
    @Autowired(name = "provinceId")
    var mProvinceId: String = ""

    @JvmField
    @Autowired(name = "cityId")
    var mCityId: String = ""

    /**
     * District chosen earlier, compared against the districtName of each result.
     */
    @JvmField
    @Autowired(name = "zoneName")
    var mZoneName: String = ""

    @JvmField
    @Autowired(name = "selectZone")
    var selectZone = false


    /**
     * Adapter reused from ZoneListActivity. The click handler reads its data by the tapped
     * position.
     */
    private var adapter = ZoneListActivity.ZoneAdapter()

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText("城市区县列表")
            .create()
    }

    override fun initArguments() {}

    override fun initData() {
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
                .apply {
                    // The !! throws if the divider drawable cannot be resolved.
                    setDrawable(
                        ContextCompat.getDrawable(
                            this@CZDSelectZoneActivity,
                            R.drawable.divider_ll_grey_h
                        )!!
                    )
                }
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data[position]
            // Builds the nested chain district, city, province from flat fields on the item, so a
            // "zone" listener gets the full location in one object.
            val province = Province(
                provinceId = data.provinceId,
                provinceName = data.provinceName
            )
            data.city = City(
                cityId = data.cityId,
                cityName = data.cityName,
                province = province
            )

            Apollo.emit("zone", data)
            // The province and city screens were opened without being finished, so both are closed
            // here before the current one.
            AppManager.getInstance().finishActivity(CZDSelectProvinceActivity::class.java)
            AppManager.getInstance().finishActivity(CZDSelectCityActivity::class.java)
            AppManager.getInstance().finishActivity()
        }
        LoadUtils.show(this)
        ApiFactory.getErpApi().districtListForCZD(mProvinceId, mCityId)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({ list ->
            list.forEach {
                if (it.districtName == mZoneName) {
                    it.status = true
                }
            }
            adapter.setNewData(list)
            LoadUtils.hidden()
        }, {
            // A failure only hides the loader. The list keeps its earlier contents and nothing is
            // logged.
            LoadUtils.hidden()
        })
    }

    override fun getLayoutRes(): Int = R.layout.activity_recyclerview
}
