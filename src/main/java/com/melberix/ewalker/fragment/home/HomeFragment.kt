/*
 * Builds a home screen with an image banner on top and a stack of sections below it, one per
 * module in the current user's home resource. initView rebuilds those sections into llHome and
 * sets flags recording which modules are present. Each pull or auto refresh runs onRefresh, which
 * loads the banner and then asks getCarNum and getWaitCount for badge counts; each count request
 * runs only when its flag is set. The counts are written into the shared adapters' items in place.
 * The @Receive handlers re-run the count requests, or rebuild the sections and refresh again.
 */
package com.melberix.ewalker.fragment.home

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarManagerAdapter
import com.melberix.ewalker.adapter.DetectionSynchronizedAdapter
import com.melberix.ewalker.adapter.NewWorkbenchLinearAdapter
import com.melberix.ewalker.bean.PathResource
import com.melberix.ewalker.bean.Resource
import com.melberix.ewalker.bean.Rotation
import com.melberix.ewalker.bean.RotationUrl
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.RotationImageLoader
import com.melberix.ewalker.utils.RouterJumpUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseMobAgentFragment
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.lorsalix.apollo.core.annotations.Receive
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshListener
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.FragmentEvent
import com.youth.banner.Transformer
import com.youth.banner.listener.OnBannerListener
import kotlinx.android.synthetic.main.fragment_home.*

class HomeFragment : BaseMobAgentFragment(), OnBannerListener, OnRefreshListener {

    // Overwritten with the NestedScrollView's current scrollY on every scroll change.
    var currentDy = 0
    // Reset in initView and set while sections are built; hasCarControl gates getCarNum, and
    // hasAllIntent or hasMyIntent gates getWaitCount.
    var hasAllIntent = false
    var hasCarControl = false
    var hasMyIntent = false

    // Each rebuild creates a new RecyclerView but attaches this same adapter, so the count
    // callbacks update whichever grid is currently shown.
    private val carManagerAdapter: CarManagerAdapter by lazy {
        CarManagerAdapter(
            isShowLine = true
        )
    }

    private val detectionSynchronizedAdapter by lazy {
        DetectionSynchronizedAdapter()
    }

    private val intentAdapter by lazy {
        NewWorkbenchLinearAdapter()
    }

    // A separate instance from intentAdapter, so the pending-work section and the intent section
    // keep separate data lists.
    private val waitProcessAdapter by lazy {
        NewWorkbenchLinearAdapter()
    }

    override fun getLayoutResId() = R.layout.fragment_home

    override fun useBus() = true

    //轮播列表
    private var mRotationList = ArrayList<Rotation>()
    var totalDy = Utils.dip2px(App.instance, 200).toFloat()

    // Order matters here: initView must build the sections and set the flags before autoRefresh
    // triggers onRefresh, or getCount would see every flag false and skip both count requests.
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        smartRefreshLayout.setOnRefreshListener(this)
        scrollView.setOnScrollChangeListener { _: NestedScrollView, _: Int, scrollY: Int, _: Int, oldScrollY: Int ->
            KLog.d("wangchen", "scrollY = $scrollY,oldScrollY = $oldScrollY")
            currentDy = scrollY
        }
        addBanner()
        initView()
        smartRefreshLayout.autoRefresh()
    }

    private fun initView() {
        // Keeps only the first child of llHome, so a rebuild from refreshWorkbenchResourceList
        // does not duplicate sections; the flags are cleared so a module no longer granted stops
        // its count request.
        llHome.removeViews(1, llHome.childCount - 1)
        hasCarControl = false
        hasAllIntent = false
        hasMyIntent = false
        // Only role entries named with the localized home string and having a child list are used.
        // Their modules are matched by name in server order, and unmatched names are skipped. The
        // three list sections are skipped when empty, but car control is added even with a null
        // list.
        App.instance.user?.resourceByRole?.filter {
            it != null && it.resourceName == getString(R.string.home) && it.resourceList != null
        }?.forEach { role ->
            role?.resourceList?.forEach { moduler ->
                when (moduler.resourceName) {
                    getString(R.string.car_control) -> {
                        hasCarControl = true
                        llHome.addView(setCarControl(moduler.resourceList))
                    }

                    getString(R.string.text_home_detection_synchronized) -> {
                        if (moduler.resourceList == null || moduler.resourceList!!.size == 0) {
                        } else {
                            llHome.addView(setDetectionSynchronized(moduler.resourceList!!))
                        }
                    }

                    getString(R.string.text_home_intent_manage) -> {
                        if (moduler.resourceList == null || moduler.resourceList!!.size == 0) {
                        } else {
                            llHome.addView(setBusinessManager(moduler.resourceList!!))
                        }

                    }

                    getString(R.string.text_home_wait_process_manage) -> {
                        if (moduler.resourceList == null || moduler.resourceList!!.size == 0) {
                        } else {
                            llHome.addView(setWaitProcess(moduler.resourceList!!))
                        }
                    }
                }
            }
        }
    }

    // Setting the intent flags here is what later enables getWaitCount. The layout is inflated
    // against llHome for its layout params but not attached, since initView adds it.
    private fun setBusinessManager(intentList: ArrayList<Resource>): View {
        for (m in intentList) {
            if (m.resourceName == getString(R.string.text_home_all_intent)) {
                hasAllIntent = true
            } else if (m.resourceName == getString(R.string.text_home_my_intent)) {
                hasMyIntent = true
            }
        }
        val view = layoutInflater.inflate(R.layout.item_workbench_list, llHome, false)
        val title = view.findViewById<TextView>(R.id.title)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        title.text = getString(R.string.text_home_intent_manage)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = intentAdapter
        recyclerView.isNestedScrollingEnabled = false
        // Draws the grey horizontal divider between rows of this list.
        val decoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        val drawable = ContextCompat.getDrawable(recyclerView.context, R.drawable.divider_ll_grey_h)!!
        decoration.setDrawable(drawable)
        recyclerView.addItemDecoration(decoration)
        intentAdapter.setNewData(intentList)
        setGridItemClickListener(intentAdapter)
        return view
    }

    private fun setWaitProcess(waitProcessList: ArrayList<Resource>): View {
        val view = layoutInflater.inflate(R.layout.item_workbench_list, llHome, false)
        val title = view.findViewById<TextView>(R.id.title)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        title.text = getString(R.string.text_home_wait_process_manage)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        recyclerView.adapter = waitProcessAdapter
        recyclerView.isNestedScrollingEnabled = false
        val decoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        val drawable =
            ContextCompat.getDrawable(recyclerView.context, R.drawable.divider_ll_grey_h)!!
        decoration.setDrawable(drawable)
        recyclerView.addItemDecoration(decoration)
        waitProcessAdapter.setNewData(waitProcessList)
        setGridItemClickListener(waitProcessAdapter)
        return view
    }

    // Built in code as a two-column grid with 10dp side padding and 16dp bottom padding.
    private fun setDetectionSynchronized(listObject: ArrayList<Resource>): View {
        val view = RecyclerView(requireContext())
        view.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        view.layoutManager = GridLayoutManager(context, 2)
        view.adapter = detectionSynchronizedAdapter
        view.isNestedScrollingEnabled = false
        view.setPadding(Utils.dip2px(context, 10), 0, Utils.dip2px(context, 10), Utils.dip2px(context, 16))
        detectionSynchronizedAdapter.setNewData(listObject)
        setGridItemClickListener(detectionSynchronizedAdapter)
        return view
    }

    // Built as a five-column grid; the list may be null and is passed as is to setNewData.
    private fun setCarControl(listObject: ArrayList<Resource>?): View {
        val view = RecyclerView(requireContext())
        view.layoutParams =
            LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        view.layoutManager = GridLayoutManager(context, 5)
        view.adapter = carManagerAdapter
        view.isNestedScrollingEnabled = false
        view.setPadding(0, 0, 0, Utils.dip2px(context, 16))
        carManagerAdapter.setNewData(listObject)
        setGridItemClickListener(carManagerAdapter)
        return view
    }

    // Shared by all four sections. The tapped Resource is routed through
    // RouterJumpUtil.onClickResource only when Utils.isFastClick returns true.
    private fun setGridItemClickListener(adapter: BaseQuickAdapter<Resource, BaseViewHolder>) {
        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                adapter.data[position]?.apply {
                    RouterJumpUtil.onClickResource(this)
                }
            }
        }
    }

    // The height is set inside post so it runs once the banner is attached. Integer division gives
    // a roughly 16:9 box; for example, a 1080 px width gives 1080/16 = 67, and 67*9 = 603 px.
    private fun addBanner() {
        banner.post {
            banner.layoutParams.height = Utils.getScreenWidth(context) / 16 * 9
            banner.requestLayout()
        }
        // Auto-plays with a 1500 ms delay, and this fragment receives banner clicks through
        // OnBannerClick.
        banner.setBannerStyle(1)
        banner.setImageLoader(RotationImageLoader())
        banner.setBannerAnimation(Transformer.Default)
        banner.isAutoPlay(true)
        banner.setDelayTime(1500)
        banner.setIndicatorGravity(6)
        banner.setOnBannerListener(this)
    }

    // marketId must be present, because the !! throws before any request is made. Both the success
    // and the error paths end the refresh animation, and the subscription is dropped when the
    // fragment is destroyed.
    private fun getBanner() {
        ApiFactory.erpApi
            .rotationList(App.instance.user?.marketId!!)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({

                // Kept so OnBannerClick can look up the clicked entry by position.
                mRotationList = it
                banner.update(mRotationList)
                banner.startAutoPlay()

                smartRefreshLayout.finishRefresh()
            }, {
                smartRefreshLayout.finishRefresh()
            })
    }

    private fun getCarNum() {
        if (!hasCarControl){
            return
        }
        val user = App.instance.user
        // Every branch yields user?.marketId, whatever the role count or roleId.
        val marketId = if ((user?.roleList?.size ?: 0) >= 1) {
            when (user?.currentRole?.roleId ?: 0) {
                in intArrayOf(30) -> user?.marketId
                in intArrayOf(31, 40, 41) -> user?.marketId
                else -> user?.marketId
            }
        } else {
            user?.marketId
        }
        // Errors are swallowed, so existing counts stay as they are.
        ApiFactory.erpApi.getCarNumInfo_a(marketId)
            .compose(Composers.handleError())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({ info ->
                carManagerAdapter.data.forEach {
                    val num: Int
                    // Each car item's resourceRemark is parsed as PathResource JSON, and its type
                    // picks one field of info; a null field or an unknown type gives 0. For
                    // example, type "out_warehouse" with outStorageNum 7 shows 7.
                    val pathResource = GsonUtil.jsonToBean(it.resourceRemark ?: "", PathResource::class.java)
                    num = when (pathResource?.type) {
                        "already_warehouse" -> info.carOrderNum ?: 0
                        "out_warehouse" -> info.outStorageNum ?: 0
                        "in_warehouse" -> info.storageNum ?: 0
                        "apply_in_garage" -> info.toStorageApplyNum ?: 0
                        "fail_warehouse" -> info.initialNum ?: 0
                        else -> 0
                    }
                    it.count = num
                }
                // Counts were changed on the items directly, so the whole grid is redrawn.
                carManagerAdapter.notifyDataSetChanged()
            }, {

            })
    }


    // Sends the request only when the intent section held an all-intents or my-intents entry; a
    // failure is ignored.
    private fun getWaitCount() {
        if (hasMyIntent || hasAllIntent) {
            ApiFactory.crmApi.dashboardNew()
                .compose(Composers.handleError())
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe({ dashboard ->
                    val list = intentAdapter.data
                    // Matches rows by localized name: qbsj goes to the all-intents row and wdsj to
                    // the my-intents row, and a row is redrawn only when its count changed.
                    list.forEachIndexed { index, resource ->
                        when (resource.resourceName) {
                            getString(R.string.text_home_all_intent) -> {
                                if (resource.count != dashboard.qbsj) {
                                    resource.count = dashboard.qbsj
                                    intentAdapter.notifyItemChanged(index)
                                }
                            }
                            getString(R.string.text_home_my_intent) -> {
                                if (resource.count != dashboard.wdsj) {
                                    resource.count = dashboard.wdsj
                                    intentAdapter.notifyItemChanged(index)
                                }
                            }
                        }

                    }
                    // Redraws every row after the per-row updates as well.
                    intentAdapter.notifyDataSetChanged()
                }, {

                })
        }
    }

    // Each call checks its own flag, so calling this when neither module is shown sends no
    // request.
    fun getCount() {
        getCarNum()
        getWaitCount()
    }

    // The banner and the count requests run at the same time, and only the banner callbacks end
    // the refresh indicator.
    override fun onRefresh(refreshLayout: RefreshLayout) {
        getBanner()
        getCount()
    }

    // True only until the first onStart; after that it stays false.
    var isFirst = true

    override fun onStart() {
        super.onStart()
        isFirst = false
    }

    // A null or empty url is ignored. A url starting with "http" opens the "/app/browser" route
    // with that url and the rotation name. Any other url is parsed as RotationUrl JSON, and its
    // android path, title and url drive navigation. Any exception, such as a bad position or
    // failed parsing, is swallowed.
    override fun OnBannerClick(position: Int) {
        try {
            if (mRotationList[position].rotationUrl.isNullOrEmpty()) {
                return
            }
            if (mRotationList[position].rotationUrl != null && mRotationList[position].rotationUrl!!.startsWith("http")) {
                ARouter.getInstance().build("/app/browser")
                    .withString("url", mRotationList[position].rotationUrl)
                    .withString("title", mRotationList[position].rotationName).navigation()
            } else {
                val data = GsonUtil.jsonToBean(mRotationList[position].rotationUrl!!,
                    RotationUrl::class.java
                )
                ARouter.getInstance().build(data?.android?.path)
                    .withString("title", data?.android?.title).withString("url", data?.android?.url)
                    .navigation()
            }
        } catch (e: Exception) {

        }

    }

    // Bus handler that re-queries only the intent counts; the sections are not rebuilt.
    @Receive("home_intent_refreshCount")
    fun refreshIntentCount() {
        getWaitCount()
    }

    // Bus handler that re-queries only the car counts, and only if car control is shown.
    @Receive("homeCarNumRefresh")
    fun reFreshCarNum() {
        getCarNum()
    }

    // Bus handler that rebuilds the sections first, so the flags are fresh before autoRefresh runs
    // onRefresh.
    @Receive("refreshResourceList")
    fun refreshWorkbenchResourceList() {
        initView()
        smartRefreshLayout.autoRefresh()
    }

    companion object {
        fun newInstance() = HomeFragment()
    }

}
