/*
 * Lists the logged-in user's marketing tools in a vertical RecyclerView and routes to a tool's
 * screen when its row is tapped. The title comes from the "title" extra that ARouter injects into
 * mTitle. The list is picked out of the user's role resource tree by three nested names. Each
 * item's resourceRemark holds JSON that gives the route path, type and role for navigation.
 */
package com.melberix.ewalker.activity

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.WorkbenchLinearAdapter
import com.melberix.ewalker.bean.PathResource
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.getCompatDrawable
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog
import com.umeng.analytics.MobclickAgent

@Route(path = "/app/marketing/tools")
class MarketingToolsActivity : BaseActivity() {

    /**
     * Filled by the ARouter injector from the intent extra; reading it before injection throws
     * because it is lateinit.
     */
    @Autowired(name = "title")
    lateinit var mTitle: String

    private val adapter by lazy { WorkbenchLinearAdapter() }
    /**
     * Lazy, so the user is read on first use in initData; the !! throws if no user is logged in at
     * that point.
     */
    private val user by lazy { App.instance.user!! }

    override fun getLayoutRes(): Int = R.layout.activity_recyclerview

    override fun initTitle() {
        super.initTitle()

        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick {
                onBackPressed()
            }
            .setMiddleText(mTitle)
            .create()
    }

    override fun initView() {
        super.initView()

        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, LinearLayoutManager.VERTICAL)
        dividerItemDecoration.setDrawable(getCompatDrawable(R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(dividerItemDecoration)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                val item = adapter.data[position]
                item?.let {
                    try {
                        // A null remark is passed as an empty string. Any exception from parsing
                        // or navigation is caught and logged, so a bad entry only fails that one
                        // tap.
                        val pathResource = GsonUtil.jsonToBean(it.resourceRemark ?: "", PathResource::class.java)
                        ARouter.getInstance()
                            .build(pathResource?.path)
                            .withString("type", pathResource?.type)
                            .withString("role", pathResource?.role)
                            .withString("title", it.resourceName)
                            .navigation()
                        // The analytics event is named after the tapped resource and is recorded
                        // only if navigation did not throw.
                        MobclickAgent.onEvent(App.instance.applicationContext, it.resourceName, javaClass.name)
                    } catch (e: Exception) {
                        KLog.e("Arouter", e.message)
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    override fun initData() {
        super.initData()

        // singleOrNull returns null on zero or on more than one match at each level. Two "常用工具"
        // entries, for example, give setNewData(null) and an empty list. The workbench level also
        // needs a non-empty resourceList.
        adapter.setNewData(user.resourceByRole?.singleOrNull {
            it?.resourceName == getString(R.string.workbench) && it?.resourceList?.isNotEmpty() == true
        }?.resourceList?.singleOrNull {
            it.resourceName == "常用工具"
        }?.resourceList?.singleOrNull {
            it.resourceName == "营销工具"
        }?.resourceList)
    }
}
