/*
 * Lets the user pick a city inside one province, fetched from the ERP API by mProvinceId, and then
 * either returns that city or moves on to district selection. The four annotated fields are filled
 * from intent extras by the matching injector class. initData sets up the RecyclerView, installs
 * the click handler and then starts the request. When selectZone is false, a tap publishes the
 * city on the "city" tag and closes this screen and the province screen. When it is true, a tap
 * opens the district route with the city id, the province id and the earlier district name.
 */
package com.melberix.ewalker.activity.consumeLoans

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.CityListActivity
import com.melberix.ewalker.bean.Province
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.AppManager
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo

@Route(path = "/app/city/czd")
class CZDSelectCityActivity : BaseActivity() {

    /**
     * Province whose cities are requested. It keeps the empty default when the extra is missing.
     */
    @JvmField
    @Autowired(name = "provinceId")
    var mProvinceId: String = ""

    /**
     * City chosen earlier. Any returned city whose cityName equals it gets status set to true.
     */
    @JvmField
    @Autowired(name = "cityName")
    var mCityName: String = ""

    /**
     * Used here only to pass on to the district screen, which compares it against district names.
     */
    @JvmField
    @Autowired(name = "zoneName")
    var mZoneName: String = ""


    /**
     * Selects the tap behaviour: false returns a city, and true continues to district selection.
     */
    @JvmField
    @Autowired(name = "selectZone")
    var selectZone=false

    /**
     * Adapter reused from CityListActivity. The click handler indexes its data by the tapped
     * position.
     */
    private var adapter = CityListActivity.CityAdapter()

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText("城市列表")
            .create()
    }

    override fun initArguments() {}

    override fun initData() {
        findViewById<RecyclerView>(R.id.recyclerView).addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                // The !! throws if the divider drawable cannot be loaded.
                setDrawable(ContextCompat.getDrawable(this@CZDSelectCityActivity, R.drawable.divider_ll_grey_h)!!)
            }
        )
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.data[position]
            if (!selectZone) {
                // The province is attached before emitting, so a listener on "city" receives the
                // province as well as the flat city fields.
                data.province = Province(
                    provinceId = data.provinceId,
                    provinceName = data.provinceName
                )

                Apollo.emit("city", data)
                // The province screen navigates here without finishing itself, so it is closed
                // first and then the current activity is closed.
                AppManager.getInstance().finishActivity(CZDSelectProvinceActivity::class.java)
                AppManager.getInstance().finishActivity()
            } else {
                // The province id comes from this screen's field, not from the tapped item.
                ARouter.getInstance().build("/app/zone/czd")
                    .withString("cityId", data.cityId)
                    .withString("provinceId", mProvinceId)
                    .withString("zoneName",mZoneName)
                    .navigation()
            }
        }

        // The loader is hidden again in both the success callback and the error callback.
        LoadUtils.show(this)
        ApiFactory.getErpApi().cityListForCZD(mProvinceId)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({ list ->
            list.forEach {
                if (it.cityName == mCityName) {
                    it.status = true
                }
            }
            adapter.setNewData(list)
            LoadUtils.hidden()
        }, {
            LoadUtils.hidden()
            // On failure the adapter keeps its earlier data, which is empty at first, and the
            // error is only printed.
            it.printStackTrace()
        })
    }

    override fun initView() {}

    override fun getLayoutRes(): Int = R.layout.activity_recyclerview
}
