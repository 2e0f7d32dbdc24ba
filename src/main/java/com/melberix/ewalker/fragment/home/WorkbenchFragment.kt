/*
 * Builds a workbench screen from the logged-in user's role resources. setWorkBench walks the
 * children of the workbench entry and appends one section view per recognised child name into the
 * workbench LinearLayout. getData then loads a car list and a function permission list; the
 * permission list decides which business center entries stay visible. The fields businessResource,
 * businessGrantList, currentBusinessResource, toolsResource, hasCar and hasGetPermission carry
 * state between the section builders and the network callbacks. Becoming visible refetches data,
 * and the "refreshResourceList" bus event resets that state and rebuilds every section.
 */
package com.melberix.ewalker.fragment.home

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.BusinessCenterAdapter
import com.melberix.ewalker.adapter.WorkbenchAuctionAdapter
import com.melberix.ewalker.adapter.WorkbenchGirdAdapter
import com.melberix.ewalker.adapter.WorkbenchTopAdapter
import com.melberix.ewalker.adapter.buyCar.BuyCarItemAdapter
import com.melberix.ewalker.bean.FunctionBean
import com.melberix.ewalker.bean.Resource
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.RouterJumpUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseMobAgentFragment
import com.gg.baselibrary.StatusBarUtil
import com.gg.utils.Utils
import com.gg.utils.dip2px
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import org.jetbrains.anko.dip

/**
 * @description: 工作台
 */
class WorkbenchFragment : BaseMobAgentFragment() {

    var hasCar = false
    var hasGetPermission = false
    private var mDisPosable: Disposable? = null

    /**
     * Holds the current car list subscription, so each new fetch can dispose the previous one
     * before starting.
     */
    var mDisposable: Disposable? = null


    private val topAdapter by lazy {
        WorkbenchTopAdapter()
    }

    private val businessCenterAdapter by lazy {
        BusinessCenterAdapter()
    }

    private val toolsAdapter by lazy {
        WorkbenchGirdAdapter()
    }

    private val carAdapter by lazy {
        BuyCarItemAdapter()
    }

    private val businessGrantList by lazy {
        ArrayList<String>()
    }

    /**
     * Inflated once and reused: every call to setBusiness returns this same view instance, so it
     * is re-added to the workbench on each rebuild.
     */
    private val businessView by lazy {
        layoutInflater.inflate(
            R.layout.item_workbench_business,
            requireView().findViewById(R.id.workbench),
            false
        )
    }

    /**
     * Keeps the full business center list from the first build. Later permission results re-filter
     * it, and initTopList fills it only while it is empty, so a refresh must clear it.
     */
    private val businessResource by lazy {
        ArrayList<Resource>()
    }

    /**
     * This same list instance is handed to businessCenterAdapter, so clearing and refilling it
     * changes what the adapter holds.
     */
    var currentBusinessResource = ArrayList<Resource>()

    /**
     * Full list of common tools; getAppointedTicketConfig shows either this list or a copy without
     * one entry.
     */
    var toolsResource = ArrayList<Resource>()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        //标题栏状态栏适配
        requireView().findViewById<TextView>(R.id.tvTitle)
            .setPadding(0, StatusBarUtil.getStatusBarHeight(), 0, 0)
        // Grows the title height by the status bar height, so the top padding set above does not
        // eat into the text area.
        requireView().findViewById<TextView>(R.id.tvTitle).layoutParams.height =
            requireView().findViewById<TextView>(R.id.tvTitle).layoutParams.height + StatusBarUtil.getStatusBarHeight()
        requireView().findViewById<TextView>(R.id.tvTitle).requestLayout()
        KLog.d("++", "---onViewCreated---call initView")
        initView()
    }

    private fun initView() {
        // setWorkBench must run first, because it sets hasCar and fills businessResource, and
        // getData reads both.
        setWorkBench()
        getData()
    }

    private fun getCarData(): Observable<List<Car>> {
        // Requests page 1 with 10 cars ordered by carSaleTime; the subscription is disposed when
        // the fragment is destroyed.
        return ApiFactory.getClientApi().searchCarInfo(1, 10, orderColumn = "carSaleTime")
            .compose(Composers.handleError())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
    }

    private fun getData() {
        getCarList()
        // Permissions are fetched until one request succeeds, and refreshWorkbenchResourceList
        // clears this flag to force a new request.
        if (hasGetPermission) return
        ApiFactory.getErpApi().getFunctionList()
            .compose(Composers.handleError())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({ it ->
                if (it.contains(FunctionBean(functionNum = 2002))) {
                    businessGrantList.add("单车融资")
                }
                if (it.contains(FunctionBean(functionNum = 2003))) {
                    businessGrantList.add("消费贷")
                }
                if (it.contains(FunctionBean(functionNum = 2004))) {
                    businessGrantList.add("延保管理")
                }

                // These two entries are granted whatever the function list contains.
                businessGrantList.add("车辆整备")
                businessGrantList.add("辅助产品")
                if (businessGrantList.isNotEmpty()) {
                    // Example: the business list is [单车融资, 消费贷, 车辆整备] and the functions contain
                    // only 2002. The grant list becomes [单车融资, 车辆整备, 辅助产品], so the adapter shows
                    // [单车融资, 车辆整备].
                    setBusinessData()
                }
                hasGetPermission = true
            }) {
            }
    }

    private fun getCarList() {
        // Only true when setWorkBench found a "全国收车" section; otherwise no car request is made.
        if (hasCar) {
            mDisposable?.dispose()
            mDisposable = getCarData()
                .subscribe({
                    carAdapter.setNewData(it)
                }) {
                }
        }
    }

    private fun setWorkBench() {
        KLog.d("++", "---setWorkBench---设置数据")
        // Clearing first detaches the reused businessView, since a view that still has a parent
        // cannot be added again.
        requireView().findViewById<LinearLayout>(R.id.workbench).removeAllViews()
        // Does nothing when the user is null. Only entries named like the workbench string and
        // having a non-null child list are walked.
        App.getInstance().user?.resourceByRole?.filter {
            it?.resourceName == getString(R.string.workbench) && it?.resourceList != null
        }?.forEach { result ->
            result?.resourceList?.forEach { item ->
                when {
                    item.resourceName == "top" -> {
                        // return@forEach leaves the innermost forEach lambda, so only this child
                        // is skipped and the loop continues.
                        if (item.resourceList.isNullOrEmpty()) return@forEach
                        requireView().findViewById<LinearLayout>(R.id.workbench)
                            .addView(setTop(item.resourceList!!))
                    }

                    item.resourceName == "业务中心" -> {
                        if (item.resourceList.isNullOrEmpty()) return@forEach
                        requireView().findViewById<LinearLayout>(R.id.workbench)
                            .addView(setBusiness(item.resourceList!!))
                    }

                    item.resourceName == "常用工具" -> {
                        if (item.resourceList.isNullOrEmpty()) return@forEach
                        requireView().findViewById<LinearLayout>(R.id.workbench)
                            .addView(setTools(item.resourceList!!))
                    }

                    item.resourceName == getString(R.string.text_taobao_auction) -> {
                        if (item.resourceList.isNullOrEmpty()) return@forEach
                        // A grey divider view is placed above the auction section.
                        requireView().findViewById<LinearLayout>(R.id.workbench).addView(View(requireContext()).apply {
                            setBackgroundResource(R.drawable.divider_ll_grey_h)
                        })
                        requireView().findViewById<LinearLayout>(R.id.workbench)
                            .addView(setTaoBaoAuction(item.resourceList!!))
                    }

                    item.resourceName == "全国收车" -> {
                        // Unlike the other sections, this one is added without checking its child
                        // list. It sets hasCar so that getCarList will fetch cars.
                        hasCar = true
                        requireView().findViewById<LinearLayout>(R.id.workbench).addView(setCar())
                    }
                }
            }
        }
    }

    private fun setTop(resourceList: List<Resource>): View {
        return RecyclerView(requireContext()).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = topAdapter
            isNestedScrollingEnabled = false
            topAdapter.setNewData(resourceList)
            setGridItemClickListener(topAdapter)
        }
    }


    private fun setGridItemClickListener(adapter: BaseQuickAdapter<Resource, BaseViewHolder>) {
        // Navigation only happens when Utils.isFastClick() returns true, and a null item at that
        // position is ignored.
        adapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                val data = adapter.data[position]
                data?.let {
                    RouterJumpUtil.onClickResource(data)
                }
            }
        }
    }

    private fun setBusiness(resourceList: ArrayList<Resource>): View {
        // Fills currentBusinessResource before the adapter gets it. On the first build, before
        // permissions arrive, the grant list is usually empty, so the section starts with no
        // items.
        initTopList(resourceList)
        businessView.findViewById<TextView>(R.id.title).text = "业务中心"
        businessView.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutManager = GridLayoutManager(context, 2)
            adapter = businessCenterAdapter
            isNestedScrollingEnabled = false
            businessCenterAdapter.setNewData(currentBusinessResource)
        }
        // The item is cast to Resource and passed to RouterJumpUtil only when Utils.isFastClick()
        // returns true.
        businessCenterAdapter.setOnItemClickListener { _, _, position ->
            val data = businessCenterAdapter.data[position] as Resource
            if (Utils.isFastClick()) {
                RouterJumpUtil.onClickResource(data)
            }
        }
        return businessView
    }

    private fun initTopList(resourceList: ArrayList<Resource>) {
        // Example: on the first call, businessResource is empty and takes all of resourceList. On
        // a later call from setBusinessData it is passed itself, so the addAll is skipped and only
        // the filter below runs again.
        businessResource.takeIf { it.isEmpty() }?.let { businessResource.addAll(resourceList) }
        val list = businessResource.filter { businessGrantList.contains(it.resourceName) }
        currentBusinessResource.clear()
        currentBusinessResource.addAll(list)
    }

    private fun setBusinessData() {
        // Does nothing until a business section has been built, because the permission response
        // can arrive before or after that build.
        businessResource.takeIf { it.isNotEmpty() }?.let {
            initTopList(businessResource)
            businessCenterAdapter.setNewData(currentBusinessResource)
        }
    }

    /**
     * Each time the fragment becomes visible, the cars and the ticket config are refetched;
     * permissions are refetched only if they have not been obtained yet.
     */
    override fun onVisibilityChangedToUser(isVisibleToUser: Boolean) {
        super.onVisibilityChangedToUser(isVisibleToUser)
        if (isVisibleToUser) {
            getData()
            getAppointedTicketConfig()
        }
    }

    private fun getAppointedTicketConfig() {
        ApiFactory.getErpApi().getMarketListByConf()
            .compose(Composers.handleError())
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe({
                if (!it.isNullOrEmpty()) {
                    // "预约开票" is hidden when the first config has billIsopen equal to 3 (billing off,
                    // as AppointedTicketActivity reads it) or when the result is empty.
                    if (it[0].marketDetectionConf?.billIsopen != 3) {
                        toolsAdapter.setNewData(toolsResource)
                        return@subscribe
                    }
                }
                // Reached for a null or empty result, or when the first config's billIsopen is 3.
                val list = toolsResource.filter { r -> r.resourceName != "预约开票" }
                toolsAdapter.setNewData(list)
            }) {
                // On error the adapter keeps whatever list it last had, so the full tool list set
                // in setTools stays visible.
                KLog.d("++", it.message.toString())
                it.printStackTrace()
            }
    }

    private fun setTools(list: ArrayList<Resource>): View {
        // The list is reused across rebuilds, so it is cleared before the new children are copied
        // in.
        toolsResource.clear()
        toolsResource.addAll(list)
        val view = layoutInflater.inflate(
            R.layout.item_workbench_business, requireView().findViewById(R.id.workbench), false
        ).apply {
            setPadding(0, requireContext().dip2px(16), 0, requireContext().dip2px(16))
        }

        view.findViewById<TextView>(R.id.title).apply {
            text = "常用工具"
            setPadding(requireContext().dip2px(16), 0, 0, 0)
        }
        // The full list is shown at once; a later config response may replace it with a filtered
        // copy.
        toolsAdapter.setNewData(toolsResource)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = toolsAdapter
            isNestedScrollingEnabled = false
            layoutParams
            setPadding(context.dip(10), 0, 0, 0)
        }
        setGridItemClickListener(toolsAdapter)
        return view
    }

    private fun setTaoBaoAuction(list: ArrayList<Resource>): View {
        val view = layoutInflater.inflate(
            R.layout.item_workbench_business, requireView().findViewById(R.id.workbench), false
        ).apply {
            setPadding(0, requireContext().dip2px(16), 0, requireContext().dip2px(16))
        }
        view.findViewById<TextView>(R.id.title).apply {
            text = getString(R.string.text_taobao_auction)
            setPadding(requireContext().dip2px(16), 0, 0, 0)
        }
        // A new adapter is created on every rebuild, unlike the tools and business adapters, which
        // are shared fields.
        val adapter = WorkbenchAuctionAdapter(list)
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = GridLayoutManager(context, 3)
            this.adapter = adapter
            isNestedScrollingEnabled = false
            adapter.setNewData(list)
            layoutParams
            setPadding(context.dip(12), 0, 0, 0)
        }
        setGridItemClickListener(adapter)
        // The adapter keeps a single item click listener, so this one takes the place of the
        // listener set on the line above. Clicks read the item from list and pass it to
        // RouterJumpUtil.
        adapter.setOnItemClickListener { _, _, position ->
            list[position].let {
                RouterJumpUtil.onClickResource(it)
            }
        }
        return view
    }

    private fun setCar(): View {
        val view = layoutInflater.inflate(
            R.layout.item_workbench_car, requireView().findViewById(R.id.workbench), false
        )
        view.findViewById<TextView>(R.id.tvItemTitle).text = "全国收车"
        view.findViewById<TextView>(R.id.tvMore).setOnClickListener {
            // "More" opens the buyCar route without any arguments.
            ARouter.getInstance().build("/app/buyCar").navigation()
        }
        // Cars are filled in later by getCarList, through the shared carAdapter.
        view.findViewById<RecyclerView>(R.id.recyclerViewCar).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = carAdapter
            val mDividerItemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
            mDividerItemDecoration.setDrawable(
                ContextCompat.getDrawable(context, R.drawable.divider_ll_grey_h)!!
            )
            addItemDecoration(mDividerItemDecoration)
            isNestedScrollingEnabled = false
        }
        carAdapter.setOnItemClickListener { _, _, position ->
            if (Utils.isFastClick()) {
                carAdapter.data[position].let {
                    val instance = App.getInstance()
                    // The clicked car is recorded with App.setHistory before the detail screen
                    // opens with its carId.
                    instance.setHistory(it)
                    ARouter.getInstance().build("/app/car/sale/detail").withString(
                        "carId", it.carId
                    ).navigation()
                }
            }
        }
        return view
    }


    override fun onStart() {
        super.onStart()
        mDisPosable = null
    }

    override fun getLayoutResId() = R.layout.fragment_workbench

    /**
     * Returning true opts the fragment into the bus, which lets refreshWorkbenchResourceList
     * receive "refreshResourceList".
     */
    override fun useBus() = true

    @Receive("refreshResourceList")
    fun refreshWorkbenchResourceList() {
        // Resets every cached flag and list, so that initView rebuilds the sections from the
        // current user, refetches permissions and re-filters the business center from scratch.
        hasCar = false
        hasGetPermission = false
        businessGrantList.clear()
        businessResource.clear()
        initView()
    }

    companion object {
        fun newInstance(): WorkbenchFragment {
            return WorkbenchFragment()
        }
    }
}
