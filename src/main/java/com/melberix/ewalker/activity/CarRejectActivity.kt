/*
 * Shows the reject reason for a car and lets the user re-apply for stock entry with that car.
 * initData first fetches the car's log list for the injected state, then loads the car detail. The
 * loader is hidden when either request ends, whether it succeeds or fails. car and carLog stay
 * uninitialized unless their requests succeed, so the right bar action checks both before routing.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarLog
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import android.widget.TextView

@Route(path = "/app/car/reject")
class CarRejectActivity : BaseActivity() {
    /**
     * Filled by ARouter injection. If no value is injected it stays uninitialized, and initData
     * then sends no request.
     */
    @Autowired
    lateinit var carId: String
    /**
     * Injected from the "carState" extra, defaulting to 1, and passed as the state value of the
     * log query.
     */
    @Autowired(name = "carState")
    @JvmField
    var stockState: Int? = 1 //carStockState
    /**
     * Assigned only when the detail request succeeds.
     */
    lateinit var car: Car
    /**
     * Assigned only when the log list is non-empty.
     */
    private lateinit var carLog: CarLog

    override fun initView() {
    }

    override fun getLayoutRes() = R.layout.activity_text

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText(getString(R.string.reject_reason))
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setRightText(getString(R.string.to_apply_in_stock))
                .setRightClick {
                    // The car detail must be loaded before re-applying; an empty log list sends no log
                    if (this::car.isInitialized) {
                        ARouter.getInstance().build("/app/car/entry/first")
                                .withString("title", getString(R.string.apply_in_stock))
                                .withString("type", "审核驳回")
                                .withParcelable("car", car)
                                .withParcelable("carLog", if (this::carLog.isInitialized) carLog else null)
                                .navigation()
                    }
                }
                .create()
    }

    override fun initData() {
        // Without a carId no loader is shown and no request is made.
        if (this::carId.isInitialized) {
            LoadUtils.show(this)
            ApiFactory.getErpApi()
                    .getCarLogList(carId, "carStockState", stockState)
                    .compose(Composers.handleError())
                    .compose(bindToLifecycle())
                    .subscribe({
                        // Shows the last entry of the returned list. An empty list leaves the
                        // text blank and carLog unset.
                        it.lastOrNull()?.let { log ->
                            carLog = log
                            findViewById<TextView>(R.id.text).text = log.carLogInfo
                        }
                        // The detail request is chained after the log list, so a failed log
                        // request also leaves car unset and the re-apply action does nothing.
                        ApiFactory.getErpApi().carDetail(carId, 2)
                                .compose(Composers.handleError())
                                .compose(bindToLifecycle())
                                .subscribe({
                                    LoadUtils.hidden()
                                    car = it
                                }, {
                                    // Both outcomes of the detail request hide the loader, because
                                    // it was shown once before the log request began.
                                    LoadUtils.hidden()
                                })

                    }, {
                        // A failed log request never starts the detail request, so the loader must
                        // be hidden here as well.
                        LoadUtils.hidden()
                    })
        }
    }
}
