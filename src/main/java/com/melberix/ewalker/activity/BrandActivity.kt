/*
 * Lets the user pick a car brand, then a series, then a model from three lists, and reports the
 * choice through Apollo events before finishing. The brand list fills the screen. Choosing a brand
 * loads series into one drawer, and choosing a series may load models into another. The "type"
 * intent extra (mType) decides at each level whether to emit and finish or go one level deeper,
 * and which event name and payload to send. The levels share the selection indexes, the three ids
 * and seriesName, which later levels read when they emit.
 */
package com.melberix.ewalker.activity

import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.BrandAdapter
import com.melberix.ewalker.adapter.ModelAdapter
import com.melberix.ewalker.adapter.SeriesAdapter
import com.melberix.ewalker.bean.Brand
import com.melberix.ewalker.bean.BrandInfo
import com.melberix.ewalker.bean.BrandItem
import com.melberix.ewalker.bean.Model
import com.melberix.ewalker.bean.Series
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.widget.LetterSideBar
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_brand.*

/**
 *  品牌 车系 车型选择
 */
@Route(path = "/app/brand")
class BrandActivity : BaseActivity(), LetterSideBar.OnTouchLetterListener {
    // Index of the chosen row in data. It is cleared on the next brand click and is read when a
    // level emits the full Brand object.
    var mPosition = 0
    // Index of the chosen series row. getSeriesData resets it to 0 whenever it replaces the series
    // list.
    var mPosition2 = 0
    // Index of the chosen model row. getModelData resets it to 0 whenever it replaces the model
    // list.
    var mPosition3 = 0
    // Holds the name from the last level clicked whose id was non-zero: the brand name, then the
    // series name, then the model sale name. A row with id 0 leaves the previous name in place.
    var seriesName: String? = null
    // Set in initBrand from R.id.title_text. updateHeader writes the current group title into it.
    internal lateinit var title: TextView
    val mSeriesAdapter = SeriesAdapter()

    // The same list object backs mBrandAdapter. getBrandData appends to it and onTouchLetterChange
    // searches it, so both see what the adapter shows.
    val data = ArrayList<BrandItem>()
    val mBrandAdapter = BrandAdapter(data)
    // These are lazy so they are created only once the Activity can act as a context. Each one is
    // shared by its RecyclerView, its scroller and, for the drawer lists, setDrawerLayout.
    internal val manager by lazy { LinearLayoutManager(this) }
    internal val managerSeries by lazy { LinearLayoutManager(this) }
    internal val managerModel by lazy { LinearLayoutManager(this) }

    val mModelAdapter = ModelAdapter()

    // Every click listener branches on this value. An empty string matches no constant, so brand
    // and series clicks only move the highlight, and a model click falls into the generic "model"
    // branch.
    var mType = ""
    // Zero means nothing chosen. All assignments use ?: 0, so these never actually become null.
    var mBrandId: Int? = 0
    var mSeriesId: Int? = 0
    var mModelId: Int? = 0

    override fun initArguments() {
        mType = intent.getStringExtra("type") ?: ""
        // A missing extra gives 0, which getBrandData treats as no preselected brand.
        mBrandId = intent.getIntExtra("brandId", 0)
    }

    override fun getLayoutRes() = R.layout.fragment_brand

    // The back arrow simply finishes, so no event is emitted.
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setMiddleText("品牌")
                .create()
    }

    // The drawers are configured before the lists that live in them are wired up.
    override fun initView() {
        // 消费头部点击
        modelHeader.setOnClickListener { }
        // Like modelHeader, this empty listener keeps taps on the series header from falling
        // through.
        seriesHeader.setOnClickListener { }

        //车型
        setDrawerLayout(drawerLayout, managerModel)

        //车系
        setDrawerLayout(innerDrawerLayout, managerSeries)

        //品牌
        initBrand()

        //车系
        initSeries()

        //车型
        initModel()
    }

    // The drawers start locked closed, so the user cannot swipe them open. They only open from
    // getSeriesData and getModelData.
    private fun setDrawerLayout(drawerLayout: DrawerLayout, manager: LinearLayoutManager) {
        // A transparent scrim keeps the list behind an open drawer undimmed.
        drawerLayout.setScrimColor(Color.TRANSPARENT)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        // 抽屉打开后允许滑动关闭，关闭后重新锁定并回到列表顶部
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
            }

            override fun onDrawerClosed(drawerView: View) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
                manager.scrollToPositionWithOffset(0, 0)
            }
        })
    }

    private fun initModel() {
        rvModel.layoutManager = managerModel
        rvModel.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@BrandActivity, R.drawable.divider_ll_grey_h)!!)
        })
        rvModel.adapter = mModelAdapter
        // Title rows fall into the empty branch and do nothing. Other rows move the highlight from
        // mPosition3 to the clicked row. The clicked row is redrawn inside each branch below, just
        // before finish.
        mModelAdapter.setOnItemClickListener { adapter, view, position ->


            if (mModelAdapter.data[position].itemType!=null&&mModelAdapter.data[position].itemType!!
                            .equals(Model.TITLE)) {
            }else{
                mModelAdapter.data[mPosition3].choose = false
                mModelAdapter.data[position].choose = true
                mModelAdapter.notifyItemChanged(mPosition3)
                mPosition3 = position

                // A model with id 0 keeps seriesName as whatever the series or brand click stored.
                mModelId = mModelAdapter.data[position].modelId ?: 0
                if (mModelId != 0){
                    seriesName = mModelAdapter.data[position].modelSaleName ?: ""
                }

                when (mType) {
                TYPE_OTHER -> {

                    // Sends whole objects. The brand row may hold no Brand, so an empty Brand() is
                    // sent instead. mPosition3 already equals position here.
                    Apollo.emit("brandSeriesModel", CarStateBus(brand = mBrandAdapter.data[mPosition].brand
                            ?: Brand(), series = mSeriesAdapter.data[mPosition2], model = mModelAdapter.data[mPosition3]))
                    mModelAdapter.data[position].choose = true
                    mModelAdapter.notifyItemChanged(position)
                    finish()
                }
                TYPE_BUY_CAR -> {

                    // The buy-car and car-list flows receive only ids. Only buy-car also gets
                    // seriesName.
                    Apollo.emit("brandIdSeriesIdModelId", CarStateBus(brandId = mBrandId, seriesId = mSeriesId,
                            modelId = mModelId, seriesName = seriesName))
                    mModelAdapter.data[position].choose = true
                    mModelAdapter.notifyItemChanged(position)
                    finish()
                }
                TYPE_CAR_LIST -> {

                    Apollo.emit("carListbrandIdSeriesIdModelId", CarStateBus(brandId = mBrandId, seriesId = mSeriesId,
                            modelId = mModelId))
                    mModelAdapter.data[position].choose = true
                    mModelAdapter.notifyItemChanged(position)
                    finish()
                }
                else->{
                    // Any other type receives the Model row itself under "model".
                    Apollo.emit("model",mModelAdapter.data[position])
                    mModelAdapter.data[position].choose = true
                    mModelAdapter.notifyItemChanged(position)
                    finish()
                }
            }
            }



        }
        // The model header shows the yearString of the first visible row, with no dpDelta offset.
        rvModel.setRecyclerViewScroller(mModelAdapter, Model.TITLE, managerModel, isBrandAdapter = false, headerView = tvModelTitle) {
            mModelAdapter.data.updateModelHeader(mCurrentPosition = it)
        }
    }


    private fun initBrand() {
        letterSideBar.setOnTouchLetterListener(this)
        // The non-null assertion makes a layout without title_text fail here instead of later in
        // updateHeader.
        title = findViewById<TextView>(R.id.title_text)!!
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@BrandActivity, R.drawable.divider_ll_grey_h)!!)
        })

        header.visibility = View.VISIBLE
        recyclerView.layoutManager = manager
        recyclerView.adapter = mBrandAdapter

        // isBrandAdapter is true only for this list, so only it drives letterSideBar while
        // scrolling.
        recyclerView.setRecyclerViewScroller(mBrandAdapter, BrandItem.TITLE, manager, isBrandAdapter = true, headerView = header) {
            data.updateHeader(title, mCurrentPosition = it)
        }

        // Title rows return early, so the previous highlight and the ids stay unchanged.
        mBrandAdapter.setOnItemClickListener { adapter, view, position ->
            if (mBrandAdapter.data[position].itemType == BrandItem.TITLE) return@setOnItemClickListener
            mBrandAdapter.data[mPosition].choose = false
            mBrandAdapter.notifyItemChanged(mPosition)
            mBrandAdapter.data[position].choose = true
            mBrandAdapter.notifyItemChanged(position)
            mPosition = position

            // A brand row with no Brand gives id 0, so seriesName keeps its earlier value.
            mBrandId = mBrandAdapter.data[position].brand?.brandId ?: 0
            if (mBrandId != 0) {
                seriesName = mBrandAdapter.data[position].brand?.brandName ?: ""
            }

            // Subscribe and other always go on to the series list. The remaining types finish
            // early at index 1.
            when (mType) {
                TYPE_SUBSCRIBE -> {
                    getSeriesData()
                }
                TYPE_OTHER -> {
                    getSeriesData()
                }
                TYPE_CAR_SERVICING -> {
                    // Index 1 is the first row after the leading title. Clicking it emits only
                    // mBrandId and finishes without loading series.
                    if (position == 1) {
                        Apollo.emit("carServicingBrandIdSeriesId", CarStateBus(brandId = mBrandId))
                        finish()
                    } else {
                        getSeriesData()
                    }
                }
                TYPE_BUY_CAR -> {
                    if (position == 1) {
                        Apollo.emit("brandIdSeriesIdModelId", CarStateBus(brandId = mBrandId, seriesName = seriesName))
                        finish()
                    } else {
                        getSeriesData()
                    }
                }
                TYPE_CAR_LIST -> {
                    if (position == 1) {
                        Apollo.emit("carListbrandIdSeriesIdModelId", CarStateBus(brandId = mBrandId))
                        finish()
                    } else {
                        getSeriesData()
                    }
                }
                // At index 1 the CRM flow sends an empty Brand() instead of the row's brand.
                TYPE_CRM_INTENTION_CAR -> {//CRM客户-跟进记录中 意向车选择
                    if (position == 1) {
                        Apollo.emit("crmBrandSeries", CarStateBus(brand = Brand()))
                        finish()
                    } else {
                        getSeriesData()
                    }
                }
            }
        }
    }

    private fun initSeries() {

        // The series header stays hidden until the first scroll calls updateSeriesHeader with a
        // valid position.
        tvSeriesTitle.visibility = View.GONE

        rvSeries.layoutManager = managerSeries
        rvSeries.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@BrandActivity, R.drawable.divider_ll_grey_h)!!)
        })
        rvSeries.adapter = mSeriesAdapter
        // Title rows hit the empty branch. Other rows swap the highlight and record seriesId and
        // seriesName before the type decides the next step.
        mSeriesAdapter.setOnItemClickListener { adapter, view, position ->


            if (mSeriesAdapter.data[position].itemTypeValue!=null&&mSeriesAdapter.data[position].itemTypeValue!!
                            .equals(Series.TITLE)){}else{
                mSeriesAdapter.data[mPosition2].choose = false
                mSeriesAdapter.notifyItemChanged(mPosition2)
                mSeriesAdapter.data[position].choose = true
                mPosition2 = position
                mSeriesAdapter.notifyItemChanged(position)

                mSeriesId = mSeriesAdapter.data[position].seriesId ?: 0

                if (mSeriesId != 0) {
                    seriesName = mSeriesAdapter.data[position].seriesName ?: ""
                }
                when (mType) {
                    TYPE_CAR_SERVICING -> {
                        Apollo.emit("carServicingBrandIdSeriesId", CarStateBus(brandId = mBrandId, seriesId = mSeriesId))
                        finish()

                    }
                    TYPE_SUBSCRIBE -> {
                        // Subscribe returns the Series object itself and never reaches the model
                        // level.
                        Apollo.emit("series", mSeriesAdapter.data[position])
                        finish()
                    }
                    TYPE_BUY_CAR -> {
                        Apollo.emit("brandIdSeriesIdModelId", CarStateBus(brandId = mBrandId, seriesId = mSeriesId,
                                seriesName = seriesName))
                        finish()

                    }
                    TYPE_OTHER -> {
                        // Only this flow and car-list continue to models. getModelData reads the
                        // mSeriesId set just above.
                        getModelData()

                    }

                    TYPE_CAR_LIST -> {
                        // As at the brand level, index 1 ends the car-list flow early, here with
                        // brand and series ids only.
                        if (position == 1) {
                            //品牌
                            Apollo.emit("carListbrandIdSeriesIdModelId", CarStateBus(brandId = mBrandId, seriesId = mSeriesId))
                            finish()
                        } else {
                            getModelData()

                        }
                    }
                    // Two emissions go out under the same name before finishing: first the brand
                    // and series state, then Unit.
                    TYPE_CRM_INTENTION_CAR -> {//CRM客户-跟进记录中 意向车选择
                        Apollo.emit("crmBrandSeries", CarStateBus(brand = mBrandAdapter.data[mPosition].brand
                                ?: Brand(), series = mSeriesAdapter.data[mPosition2]))
                        Apollo.emit("crmBrandSeries", Unit)
                        finish()
                    }

                }
            }


        }
        // dpDelta 50 is converted with dip2px and added to every y the scroller gives
        // tvSeriesTitle, so this header rests 50dp lower.
        rvSeries.setRecyclerViewScroller(mSeriesAdapter, Series.TITLE, managerSeries, dpDelta = 50, isBrandAdapter = false, headerView = tvSeriesTitle) {
            mSeriesAdapter.data.updateSeriesHeader(mCurrentPosition = it)
        }
    }

    /**
     * 同步更新当前车系的header
     */
    fun List<Series>.updateSeriesHeader(mCurrentPosition: Int) {
        // Hides the header for an empty list or an out-of-range index. An example is -1, which
        // findFirstVisibleItemPosition returns when no row is visible.
        if (size == 0 || mCurrentPosition < 0 || size <= mCurrentPosition) {
            tvSeriesTitle.visibility = View.GONE;
            return
        }
        tvSeriesTitle.visibility = View.VISIBLE;
        tvSeriesTitle.text = this[mCurrentPosition].manufacturerName
    }

    /**
     * 同步更新当前车型的header
     */
    fun List<Model>.updateModelHeader(mCurrentPosition: Int) {
        // Same bounds rule as updateSeriesHeader, but the header shows the model's yearString.
        if (size == 0 || mCurrentPosition < 0 || size <= mCurrentPosition) {
            tvModelTitle.visibility = View.GONE;
            return
        }
        tvModelTitle.visibility = View.VISIBLE;
        tvModelTitle.text = this[mCurrentPosition].yearString
    }

    /**
     * 传入RecyclerView对象通过addOnScrollListener和findViewByPosition实现头部
     * @param mAdapter          BaseQuickAdapter
     * @param titleType         标题条目类型
     * @param mLayoutManager    布局管理器
     * @param dpDelta   当Header顶部与到达屏幕顶部时的的距离调整为dpDelta
     * @param isBrandAdapter    是否为品牌列表(同步字母侧边栏)
     * @param headerView        头部View
     * @param method            方法Fun
     */
    private fun RecyclerView.setRecyclerViewScroller(mAdapter: BaseQuickAdapter<out Any, out BaseViewHolder>, titleType: Int, mLayoutManager: LinearLayoutManager, dpDelta: Int = 0, isBrandAdapter: Boolean = false, headerView: View, method: (Int) -> Unit) {
        // Each call keeps its own copies of these in the listener's closure. The height is read on
        // scroll-state changes and stays 0 until the first one.
        var mHeaderHeight: Int = 0                         //头部布局高度
        var mCurrentPosition = 0                           //当前头部View所表示的ItemView的position

        this.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                mHeaderHeight = headerView.height
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                /*重点在这里*/
                if (mAdapter.getItemViewType(mCurrentPosition + 1) == titleType) {
                    //如果两个头部ItemView相遇,第一个头部View开始向上滑动,实现推出效果

                    //通过LinearLayoutManager的findViewByPosition判断当前屏幕的顶部位置是否有第二个头部ItemView
                    val mView = mLayoutManager.findViewByPosition(mCurrentPosition + 1)
                    // The push effect applies only when the row after the current one is a title
                    // and is laid out on screen.
                    if (mView != null) {
                        //如果有第二个头部ItemView则通过调整第一个头部的Y实现推出效果
                        if (mView.top <= mHeaderHeight) {
                            // With a 40px header and the next title's top at 25px, y becomes 25 -
                            // 40 = -15 plus the dpDelta in px. The header slides up 15px as the
                            // next title reaches it.
                            headerView.y = (mView.top - mHeaderHeight).toFloat() + Utils.dip2px(this@BrandActivity, dpDelta)
                        } else {
                            //第二个头部ItemView未接近第一个头部时,复位第一个头部位置
                            headerView.y = 0.toFloat() + Utils.dip2px(this@BrandActivity, dpDelta)
                        }
                    }
                }

                //第一个头部ItemView已经被推出屏幕,修改第一个头部View的内容和位置
                if (mCurrentPosition != mLayoutManager.findFirstVisibleItemPosition()) {
                    // The header content changes only when the first visible row changes, not on
                    // every scroll pixel.
                    mCurrentPosition = mLayoutManager.findFirstVisibleItemPosition()

                    //修改第一个头部ItemView的内容
                    method(mCurrentPosition)

                    if (isBrandAdapter) {
                        // The cast holds because only initBrand passes isBrandAdapter = true. The
                        // side bar highlights the group of the first visible row.
                        letterSideBar.setLetter((mAdapter as BrandAdapter).data[mCurrentPosition].group)
                    }

                    //判断第一个头部是否需要Y偏移调回原位或者对第二个头部View进行偏移
                    val change = dy > 0

                    // Scrolling down onto a row whose next row is not a title resets the header to
                    // rest. Scrolling up onto a row whose next row is a title parks it one full
                    // height above rest, so the push effect can bring it back down.
                    if (change && mAdapter.getItemViewType(mCurrentPosition + 1) != titleType) {
                        headerView.y = 0.toFloat() + Utils.dip2px(this@BrandActivity, dpDelta)
                    } else if (dy < 0 && mAdapter.getItemViewType(mCurrentPosition + 1) == titleType) {
                        headerView.y = (-mHeaderHeight).toFloat() + Utils.dip2px(this@BrandActivity, dpDelta)
                    }
                }
            }
        })


    }

    override fun initData() {
        // Passing true lets a brandId from the intent jump straight to its series once brands
        // load.
        getBrandData(true)
    }

    /**
     * 获取品牌列表
     */
    fun getBrandData(isNeedJump: Boolean = false) {
        // Both the success and error paths hide this loader.
        LoadUtils.show(this)

        // The request runs on io and grouping runs on computation. Adapter updates happen on the
        // main thread, bound to the Activity lifecycle.
        ApiFactory.erpApi
                .brand()
                .compose<ArrayList<BrandInfo>>(Composers.handleError())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { it ->
                    val items = ArrayList<BrandItem>()
                    // Each group adds one TITLE row and then its brands. A group with two brands
                    // gives three rows, and a null brandInfo gives only the title row.
                    it.forEach { info ->
                        items.add(BrandItem(BrandItem.TITLE, info.initial, null, info.initial))
                        // Rows are collected here and appended to the list the adapter already holds
                        // on the main thread, so notifyDataSetChanged is enough to show them.
                        info.brandInfo?.forEach { items.add(BrandItem(BrandItem.ITEM, it.brandInitial, it, info.initial)) }
                    }
                    return@map items
                }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hide()
                    data.addAll(it)
                    mBrandAdapter.notifyDataSetChanged()
                    // The preselected brand becomes mPosition when it is found. If no row matches,
                    // mPosition stays unchanged, but series are still requested for mBrandId.
                    if (isNeedJump && mBrandId != 0) {
                        val index = data.indexOfFirst { it.brand?.brandId == mBrandId }
                        if (index >= 0) mPosition = index
                        getSeriesData(true)
                    }
                }, {
                    LoadUtils.hide()
                })
    }

    /**
     * 是否需要列表显示 全部
     */
    internal fun isNeedAllType(): Boolean = mType == TYPE_BUY_CAR || mType == TYPE_CAR_LIST || mType == TYPE_CRM_INTENTION_CAR || mType == TYPE_CAR_SERVICING

    /**
     * 获取车型列表
     */
    fun getModelData(isNeedJump: Boolean = false) {
        // Replacing the model list resets mPosition3 to 0 so it points into the new data. The
        // model drawer then opens.
        LoadUtils.show(this)

        // A null series id is sent as 0.
        ApiFactory.erpApi
                .getNewModelList(mSeriesId ?: 0)
                .compose<ArrayList<Model>>(Composers.handleError())
                .compose(bindToLifecycle())
                .map { it.toMutableList() }
                .subscribe({
                    LoadUtils.hide()
                    mPosition3 = 0
                    mModelAdapter.setNewData(it)
                    drawerLayout.openDrawer(GravityCompat.END)
                }, {
                    LoadUtils.hide()
                })
    }


    /**
     * 获取车系列表
     */
    fun getSeriesData(isNeedJump: Boolean = false) {
        // The series list is replaced and its drawer opened. This is why every brand branch that
        // does not finish calls this method.
        LoadUtils.show(this)

        ApiFactory.erpApi
                .getNewSeriesList(mBrandId ?: 0)
                .compose<ArrayList<Series>>(Composers.handleError())
                .compose(bindToLifecycle())
                .map { it.toMutableList() }
                .subscribe({
                    LoadUtils.hide()
                    mPosition2 = 0
                    mSeriesAdapter.setNewData(it)
                    innerDrawerLayout.openDrawer(GravityCompat.END)
                }, {
                    LoadUtils.hide()
                })
    }

    // True only for the car-list and other types.
    internal fun isJumpType(): Boolean = mType == TYPE_CAR_LIST || mType == TYPE_OTHER

    // True only for the buy-car and car-list types.
    internal fun isModelAllType(): Boolean = mType == TYPE_BUY_CAR || mType == TYPE_CAR_LIST

    // Follows the same bounds rule as the other header updaters, but takes the title view as an
    // argument. A null title skips the text update while the header still becomes visible.
    internal fun ArrayList<BrandItem>.updateHeader(title: TextView?, mCurrentPosition: Int) {
        if (size == 0 || mCurrentPosition < 0 || size <= mCurrentPosition) {
            this@BrandActivity.header.visibility = View.GONE;
            return
        }
        this@BrandActivity.header.visibility = View.VISIBLE;
        title?.text = this[mCurrentPosition].title
    }


    // The letter bubble is visible only while the bar is touched. The list scrolls so that the
    // title row matching the letter sits at the top. If no title matches, nothing scrolls. If
    // several match, each scrolls in turn and the last one wins.
    override fun onTouchLetterChange(letter: String, isTouch: Boolean) {
        KLog.w("letter", letter + isTouch)
        if (isTouch) {
            this.mLetterText.visibility = View.VISIBLE
            this.mLetterText.text = letter
        } else {
            this.mLetterText.visibility = View.GONE
        }
        data.forEachIndexed { position, brandItem ->
            if (brandItem.itemType == BrandItem.TITLE && brandItem.title == letter)
                manager.scrollToPositionWithOffset(position, 0)
        }
    }


    // These strings are compared with the "type" intent extra that initArguments reads.
    companion object {
        /**
         * 意向车选择
         */
        const val TYPE_BUY_CAR = "Type_Buy_Car"

        /**
         * 列表搜索
         */
        const val TYPE_CAR_LIST = "Type_Car_List"

        /**
         * 车辆保养
         */
        const val TYPE_CAR_SERVICING = "Type_Car_Servicing"
        /**
         * 我的订阅
         */
        const val TYPE_SUBSCRIBE = "Type_Subscribe"
        /**
         * This type walks all three levels and emits the full brand, series and model objects.
         */
        const val TYPE_OTHER = "Type_Other"

        /*CRM客户-跟进记录中 意向车选择*/
        const val TYPE_CRM_INTENTION_CAR = "type_crm_intention_car"

    }


}
