/*
 * Collects a reason for a car leaving the site and sends it in one of two modes, chosen by the
 * type extra: applying for a temporary exit, or allowing a car out. initData sets up how reason is
 * gathered. In apply mode it comes from the text field. In allow mode a gate setting is fetched
 * first, and reason then comes either from a tapped list item or from the text field. The title
 * bar's confirm button calls doApplyOutSite or doAllowOutCar for the same type. Each of these
 * refuses an empty reason, sends carId to the server and, on code 1, emits "carDetailRefresh" and
 * closes.
 */
package com.melberix.ewalker.activity

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.SingleStringSelectAdapter
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper2
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_car_out_site.*
import java.util.concurrent.TimeUnit

/**
 * 车辆临时出场 包括了：申请临时出场、允许出场
 */
@Route(path = "/app/car/carOutSite")
class CarOutSiteActivity : BaseActivity() {
    companion object {
        /**
         * The only handled type values: with any other type, initData sets nothing up and the
         * confirm button does nothing.
         */
        const val TYPE_APPLY_OUT_SITE = 1
        const val TYPE_ALLOW_OUT_SITE = 2
    }

    /**
     * Plain fields let the generated injector assign them directly; type stays at the apply mode
     * when the Intent has no type extra.
     */
    @JvmField
    var carId = ""
    @JvmField
    var type: Int = TYPE_APPLY_OUT_SITE
    @JvmField
    var title = ""
    private lateinit var bar: DefaultNavigationBar

    //通过入场设定，判断是否选择模式
    var isSelectMode = false
    /**
     * Null until the first text change or list tap; both submit methods reject null and empty
     * alike.
     */
    var reason: String? = null

    override fun initTitle() {
        // The middle text uses the injected title.
        bar = DefaultNavigationBar.Builder(this).setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(title)
            .setRightText("确定")
            .setRightClick {
                when (type) {
                    TYPE_APPLY_OUT_SITE -> doApplyOutSite()
                    TYPE_ALLOW_OUT_SITE -> doAllowOutCar()
                }
            }.create()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_car_out_site
    }

    override fun initView() {
        //设置红色*
        UIHelper2.setAccessibleWithSubColor(
            outReason, R.drawable.ic_required, "出场原因", null, null, null, false
        )
    }

    override fun initData() {
        super.initData()
        when (type) {
            TYPE_APPLY_OUT_SITE -> {
                // Every text change overwrites reason, so clearing the field leaves it empty and
                // confirming is refused.
                RxTextView.textChanges(edit)
                    .debounce(500, TimeUnit.MICROSECONDS)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { s ->
                        reason = s.toString()
                    }
            }
            //判断是否出场的地方
            TYPE_ALLOW_OUT_SITE -> {
                //加上loading
                LoadUtils.show(this)
                //入场设定
                ApiFactory.erpApi.selectMarketGateConf()
                    .compose(this.bindToLifecycle())
                    .compose(Composers.handleError())
                    .doFinally { LoadUtils.hidden() }
                    .subscribe({
                        // Only an shlx of 1 selects list mode; any other value uses the text
                        // field.
                        isSelectMode = it.shlx == 1
                        if (isSelectMode) {
                            edit.visibility = View.GONE
                            recyclerView.visibility = View.VISIBLE
                            // With an empty shxx the list stays empty, reason stays null, and
                            // confirming prompts the user to choose.
                            if (it.shxx.isNotEmpty()) {
                                initRecyclerView(it.shxx)
                            }
                        } else {
                            recyclerView.visibility = View.GONE
                            edit.visibility = View.VISIBLE
                            // Listens to the text field only in text mode, so list mode takes
                            // reason from taps alone.
                            RxTextView.textChanges(edit)
                                .debounce(500, TimeUnit.MICROSECONDS)
                                .compose(bindToLifecycle())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe { s ->
                                    reason = s.toString()
                                }
                        }
                    }, {
                    })
            }
        }
    }


    private fun doApplyOutSite() {
        if (reason.isNullOrEmpty()) {
            toast("请填写出场原因")
            return
        }
        LoadUtils.show(this)
        // Sends the car id and reason together with the fixed type "carSiteState" and reasonType
        // 420.
        ApiFactory.erpApi.updateCarState(
            id = carId,
            type = "carSiteState",
            reasonType = 420,
            reason = reason
        ).compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .doFinally { LoadUtils.hidden() }
            .subscribe({
                // Any code other than 1 shows the server message and keeps the screen open.
                if (it.code == 1) {
                    toast("申请临时出场成功")
                    Apollo.emit("carDetailRefresh")
                    finish()
                } else toast(it.msg)
            }, {
            })
    }

    fun initRecyclerView(reasons: String) {
        //以&qydiv;分隔出各个选择项目
        val list = reasons.split("&qydiv;")
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this,
                DividerItemDecoration.VERTICAL
            ).apply {
                setDrawable(ContextCompat.getDrawable(this@CarOutSiteActivity, R.drawable.divider_ll_grey_h)!!)
            })
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = SingleStringSelectAdapter()
        recyclerView.adapter = adapter
        adapter.setNewData(list)
        // A tap stores that item's text as reason and marks it selected, then redraws every row so
        // the adapter can show the new selection.
        adapter.setOnItemClickListener { _, _, position ->
            reason = adapter.data[position]
            adapter.selectedItem = reason
            adapter.notifyDataSetChanged()
        }
    }

    private fun doAllowOutCar() {
        if (reason.isNullOrEmpty()) {
            // The prompt asks the user to choose in list mode and to type in text mode.
            toast(
                if (isSelectMode) {
                    "请选择出场原因"
                } else {
                    "请填写出场原因"
                }
            )
            return
        }
        LoadUtils.show(this)
        ApiFactory.erpApi.authorizeCarOut(carId, reason).compose(bindToLifecycle())
            .compose(Composers.composeWithoutResponse())
            .doFinally { LoadUtils.hidden() }
            .subscribe({
                // Unlike the apply flow, the server message is shown on success as well as on
                // failure.
                toast(it.msg)
                if (it.code == 1) {
                    Apollo.emit("carDetailRefresh")
                    finish()
                }
            }, {
            })
    }
}
