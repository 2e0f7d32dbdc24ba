/*
 * Shows the cities of one province, fetched from the ERP API, and reports the one the user taps.
 * initData sets up the RecyclerView and its click listener, then loads the list for mProvinceId,
 * marks the entry whose cityId equals mCityId and hands the list to CityAdapter, which draws
 * marked entries orange with a check mark. A tap sends the City on the Apollo "city" tag. When
 * selectZone is false it then closes ProvinceActivity and this screen; otherwise it opens the zone
 * screen for that city. The three @JvmField values are copied from intent extras by the matching
 * Autowired injector.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.City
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

/**
 * 城市列表
 */
@Route(path = "/app/city")
class CityListActivity : BaseActivity() {
    
    override fun getLayoutRes(): Int = R.layout.fragment_recyclerview
    
    override fun initArguments() {
    
    }
    
    override fun initView() {
    
    }
    
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText("城市列表")
                .create()
    }
    
    // Province whose cities are requested; it stays empty unless the "provinceId" extra is
    // present.
    @JvmField var mProvinceId = ""
    // Id of the already chosen city, used only to highlight it: with mCityId "12", only the City
    // whose cityId is "12" gets status true.
    @JvmField var mCityId = ""
    // When true, a tap moves on to zone selection instead of closing the screens.
    @JvmField var selectZone = false
    private var adapter = CityAdapter()
    override fun initData() {
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@CityListActivity, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        
        adapter.setOnItemClickListener { _, _, position ->
            val city = adapter.data[position]
            // Emitted before either branch, so listeners get the city whether or not a zone is
            // picked next.
            Apollo.emit("city", city)
            if (!selectZone){
                AppManager.instance.finishActivity(ProvinceActivity::class.java)
                AppManager.instance.finishActivity()
            }else {
                ARouter.getInstance()
                        .build("/app/zone")
                        .withString("cityId", adapter.data[position].cityId)
                        .withString("provinceId", mProvinceId)
                        .navigation()
            }
        }
        
        // The indicator is hidden in both the success and the error callbacks, so a failed request
        // does not leave it on screen.
        LoadUtils.show(this)
        ApiFactory.getErpApi()
                .cityList(mProvinceId)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({list ->
                    for (city in list) {
                        if (city.cityId == mCityId){
                            city.status = true
                        }
                    }
                    adapter.setNewData(list)
                    LoadUtils.hidden()
                }, {
                    LoadUtils.hidden()
                })
    }
    
    class CityAdapter(data: List<City> = emptyList())
        : BaseQuickAdapter<City, BaseViewHolder>(R.layout.item_brand, data) {
        override fun convert(helper: BaseViewHolder, item: City) {
            // The shared item_brand layout has a logo view that city rows hide.
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item.cityName)
            if (item.status){
                helper.setTextColor(R.id.name,ContextCompat.getColor(mContext,R.color.text_orange))
                helper.setVisible(R.id.check_mark,true)
            }else{
                helper.setTextColor(R.id.name,ContextCompat.getColor(mContext,R.color.text_black))
                helper.setVisible(R.id.check_mark,false)
            }
        }
    }
}
