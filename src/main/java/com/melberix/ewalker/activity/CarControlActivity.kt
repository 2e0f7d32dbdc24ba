/*
 * Shows the vehicle-management entries from the current user's workbench menu as a list, and
 * refreshes a count on each row every time the screen resumes. initData pulls the rows out of the
 * user's nested resource tree. getCarNum chooses market, shop and user filters from the current
 * role, requests the counts, and writes each one into the row whose remark JSON has a matching
 * type. Row clicks and the count refresh both parse the same resourceRemark JSON into a
 * PathResource, so its path and type fields drive both navigation and counting.
 */
package com.melberix.ewalker.activity

import android.util.Log
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.WorkbenchLinearAdapter
import com.melberix.ewalker.bean.CarNumInfo
import com.melberix.ewalker.bean.PathResource
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.getCompatDrawable
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog
import com.umeng.analytics.MobclickAgent

@Route(path = "/app/car/control")
class CarControlActivity : BaseActivity() {

    private val adapter: WorkbenchLinearAdapter by lazy { WorkbenchLinearAdapter(res = R.layout.row_list_text_rot_point2) }
    /**
     * Read once and asserted non-null, so opening this screen with no user on App.instance throws.
     */
    private val user: User by lazy { App.instance.user!! }

    /**
     * These three filters are set by getCarNum before each request. Branches that don't assign
     * userId keep its earlier value, which starts as an empty string.
     */
    private var shopId: String? = ""
    private var marketId: String? = ""
    private var userId: String? = ""



    override fun getLayoutRes(): Int =
        R.layout.activity_recyclerview

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick({ onBackPressed() })
            .setMiddleText("车辆管理")
            .setRightIcon(R.drawable.ic_statistics)
            .setRightClick { ARouter.getInstance().build("/app/statistics").navigation() }
            .create()
    }

    override fun initView() {
        super.initView()
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        dividerItemDecoration.setDrawable(getCompatDrawable(R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter
        // A click acts only when Utils.isFastClick() returns true.
        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                val resource = adapter.data[position]
                if (resource != null) {
                    // A remark that fails to parse, or a navigation error, is logged rather than
                    // rethrown.
                    try {
                        val resourceRemark = resource.resourceRemark
                        // A null remark is parsed as an empty string.
                        val pathResource = GsonUtil.jsonToBean(resourceRemark ?: "", PathResource::class.java)
                        ARouter.getInstance().build(pathResource?.path)
                            .withString("type", pathResource?.type)
                            .withString("role", pathResource?.role)
                            .withString("title", resource.resourceName)
                            .navigation()

                        // The analytics event is keyed by the row's name.
                        MobclickAgent.onEvent(App.instance.applicationContext, resource.resourceName, this.javaClass.name);
                    } catch (e: Exception) {
                        Log.e("CarControlActivity", "Failed to open resource", e)
                    }

                }
            }
        }
    }

    override fun initData() {
        super.initData()

        // The chain walks workbench (with a non-empty child list), then "top", then "车辆管理", and
        // takes that node's children. singleOrNull gives null on zero or several matches, and the
        // following !! then throws.
        val list = user.resourceList!!
            .singleOrNull { it.resourceName == getString(R.string.workbench) && it.resourceList!!.isNotEmpty() }
            ?.resourceList!!.singleOrNull { it.resourceName == "top" }
            ?.resourceList!!.singleOrNull { it.resourceName == "车辆管理" }
            ?.resourceList
        KLog.w("list",GsonUtil.toJson(list!!))
        adapter.setNewData(list)
    }

    override fun onResume() {
        super.onResume()
        // Counts are fetched again on each resume, so returning from a detail screen shows fresh
        // numbers.
        getCarNum()

    }




    private fun getCarNum() {
        // The current role decides which of market, shop and user the count is filtered by
        when {
            // For example, a ShopStaff role sends its shop and market with userId null. A user
            // with no roles sends only market and shop, and userId stays unchanged.
            user.roleList?.size ?: 0 >= 1 -> {
                when(user.currentRole?.roleId ?: 0){
                    User.ShopManager, User.ShopStaff ->{
                        userId =null
                        shopId = user.shopId
                        marketId = user.marketId
                    }
                    User.MarketManager ->{
                        shopId = null
                        userId = null
                        marketId = user.marketId
                    }
                    User.MarketStaff -> {
                        shopId = null
                        marketId = user.marketId
                        userId = user.userId
                    }
                    else -> {
                        shopId = user.shopId
                        marketId = user.marketId
                    }
                }
            }
            else -> {
                marketId = user.marketId
                shopId = user.shopId
            }
        }
        // The loader is hidden in both the success and the error callbacks.
        LoadUtils.show(this)
        ApiFactory.getErpApi().getCarNumInfo(marketId,shopId,userId)
            .compose(Composers.handleError<CarNumInfo>())
            .compose(bindToLifecycle())
            .subscribe({
               for(resource in adapter.data){
                   val pathResource = GsonUtil.jsonToBean(resource.resourceRemark ?: "", PathResource::class.java)
                   // The row's type picks the response field. For example, an "in_warehouse" row
                   // gets storageNum, or 0 if that is null. An unknown type or an unparsable
                   // remark gives 0.
                   resource.count = when(pathResource?.type){
                       "out_warehouse" ->it.outStorageNum?:0
                       "in_warehouse" ->  it.storageNum?:0
                       "already_warehouse" ->  it.carOrderNum?:0
                       "fail_warehouse" ->  it.initialNum?:0
                       "apply_in_garage" ->  it.toStorageApplyNum?:0
                       else -> 0
                   }
               }
                // The whole list is redrawn because any row's count may have changed.
                adapter.notifyDataSetChanged()
                LoadUtils.hidden()
            },{ LoadUtils.hidden()
            })


    }

}
