package com.melberix.ewalker.activity

import android.os.Parcelable
import android.widget.EditText
import android.widget.TextView
import com.gg.widget.picker.DatePicker
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Marketing
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import io.reactivex.Observable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import java.util.Calendar

/**
 * 发布活动 of multi-level marketing: a car (picked on /app/choose/marketing/car, answered on
 * "marketingCar"), the bounty, the gift and the end date. Opened from MultiLevelMarketingActivity,
 * empty or with the "marketing" to publish again, whose values are filled in.
 */
@Route(path = "/app/publish/marketing")
class PublishMarketingActivity : BaseActivity() {
    private var car: Car? = null
    private var endTime: Long? = null
    private val marketingApi by lazy { ApiFactory.mRetrofitBuilder.baseUrl(App.instance.erpUrl).build().create(MarketingApi::class.java) }

    override fun getLayoutRes() = R.layout.activity_publish_marketing

    override fun useBus() = true

    override fun initTitle() {
        DefaultNavigationBar.Builder(this).setLeftIcon(R.drawable.ic_back).setLeftClick { finish() }
                .setMiddleText("发布活动").create()
    }

    override fun initView() {
        (intent.getParcelableExtra<Parcelable>("marketing") as? Marketing)?.let { old ->
            old.car?.let { getMarketingCar(it) }
            findViewById<EditText>(R.id.bounty).setText(old.activityBounty?.toString())
            findViewById<EditText>(R.id.gift).setText(old.activityGift?.toString())
        }
        findViewById<TextView>(R.id.chooseCar).setOnClickListener { ARouter.getInstance().build("/app/choose/marketing/car").navigation() }
        findViewById<TextView>(R.id.endTime).setOnClickListener {
            val now = Calendar.getInstance()
            DatePicker(this).apply {
                setRangeStart(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH))
                setRangeEnd(now.get(Calendar.YEAR) + 5, 12, 31)
                setOnDatePickListener(DatePicker.OnYearMonthDayPickListener { y, m, d ->
                    endTime = Calendar.getInstance().apply { set(y.toInt(), m.toInt() - 1, d.toInt(), 23, 59, 59) }.timeInMillis
                    findViewById<TextView>(R.id.endTime).text = DateUtils.date2Str(java.util.Date(endTime!!))
                })
            }.show()
        }
        findViewById<TextView>(R.id.publish).setOnClickListener { publish() }
    }

    @Receive("marketingCar")
    fun getMarketingCar(car: Car) {
        this.car = car
        findViewById<TextView>(R.id.chooseCar).text = car.carTitle
    }

    private fun publish() {
        val bounty = findViewById<EditText>(R.id.bounty).text.toString().toDoubleOrNull()
        when {
            car == null -> return toast("请选择活动车辆")
            bounty == null -> return toast("请填写赏金")
            endTime == null -> return toast("请选择活动结束时间")
        }
        LoadUtils.show(this)
        marketingApi.insertMultilevelActivity(car?.carId, bounty, findViewById<EditText>(R.id.gift).text.toString(), endTime)
                .compose(Composers.composeWithoutResponse()).compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    toast(it.msg)
                    if (it.code == 1) {
                        Apollo.emit("marketingRefresh")
                        finish()
                    }
                }, { LoadUtils.hidden() })
    }

    /** Publishing a multi-level activity; ErpApi has no such call, so the screen declares it here. */
    private interface MarketingApi {
        @FormUrlEncoded
        @POST("controller/marketing/insertMultilevelActivity")
        fun insertMultilevelActivity(@Field("carId") carId: String?, @Field("activityBounty") activityBounty: Double?,
                                     @Field("activityGift") activityGift: String?, @Field("activityEndTime") activityEndTime: Long?): Observable<Response<Any>>
    }
}
