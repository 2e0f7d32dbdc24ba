/*
 * Lets the user pick a vehicle brand, then a series, then a model, from three lists: a
 * letter-grouped brand list on the page, a series list in an inner drawer and a model list in an
 * outer drawer. initData loads the brands. In TYPE_OTHER mode a brand click loads series into the
 * inner drawer, and a series click loads models into the outer drawer. The selected row of each
 * adapter is tracked in mPosition, mPosition2 and mPosition3; the click handlers, the loaders and
 * the final emit all read these. When preset ids arrive with the intent, the loaders chain through
 * isNeedJump to reopen the same brand, series and model. A model click posts the result through
 * Apollo and closes the screen.
 */
package com.melberix.ewalker.activity

import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.BrandAdapter2
import com.melberix.ewalker.adapter.BrandAdapter3
import com.melberix.ewalker.bean.Brand
import com.melberix.ewalker.bean.BrandItem
import com.melberix.ewalker.bean.Model
import com.melberix.ewalker.bean.event.CarStateBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.utils.isNullOrZero
import com.gg.widget.LetterSideBar
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.collections.ArrayList

@Route(path = "/app/consumerLoans/brand")
class ConsumeLoanBrandActivity : BaseActivity(), LetterSideBar.OnTouchLetterListener {
    companion object {
        /**
         * Route type value that makes brand and series clicks load the next level and makes a
         * model click emit "consumeBrandInfo" rather than "model".
         */
        const val TYPE_OTHER = "Type_Other"
    }

    /**
     * Index of the chosen row in mBrandAdapter. It starts at 0, which can be a TITLE row, and
     * getSeriesData and the model emit read the brand name from it.
     */
    var mPosition = 0
    /**
     * Index of the chosen row in mSeriesAdapter. getModelData reads it for the model drawer header
     * and the TYPE_OTHER emit reads it for seriesName.
     */
    var mPosition2 = 0
    /**
     * Index of the chosen row in mModelAdapter. The next model click uses it to clear the old
     * choose flag.
     */
    var mPosition3 = 0

    /**
     * Sticky group header text, assigned in initBrand. updateHeader writes the title of the first
     * visible row into it.
     */
    private lateinit var title: TextView
    val mSeriesAdapter = BrandAdapter3()
    /**
     * Backing list of the brand adapter. getBrandData appends the flattened rows to it, and
     * onTouchLetterChange searches it for letter title rows.
     */
    val data = ArrayList<BrandItem>()
    val mBrandAdapter = BrandAdapter2(data)
    /**
     * Layout managers for the brand, series and model lists. They are lazy so they are built only
     * once the activity is in use as a context.
     */
    val manager by lazy { LinearLayoutManager(this) }
    val managerSeries by lazy { LinearLayoutManager(this) }
    val managerModel by lazy { LinearLayoutManager(this) }
    /**
     * Route type; initArguments also reads it and turns a missing extra into "".
     */
    @JvmField
    @Autowired(name = "type")
    var mType: String? = ""
    /**
     * Preselected brand id, which a brand click overwrites. getSeriesData queries with it, and 0
     * or null means no preset.
     */
    @JvmField
    @Autowired(name = "brandId")
    var mBrandId: Int? = 0
    /**
     * Preselected series id, which a series click overwrites. getModelData queries with it.
     */
    @JvmField
    @Autowired(name = "seriesId")
    var mSeriesId: Int? = 0
    /**
     * Preselected model id, used only to mark and locate the matching row in getModelData.
     */
    @JvmField
    @Autowired(name = "modelId")
    var mModelId: Int? = 0
    @JvmField
    @Autowired(name = "seriesName")
    var seriesName:String?=null

    /**
     * 车型
     */
    val mModelAdapter = BrandAdapter3()
    override fun getLayoutRes(): Int = R.layout.fragment_brand2

    /**
     * Reads type and brandId straight from the intent. They fall back to "" and 0 when absent.
     */
    override fun initArguments() {
        mType = intent.getStringExtra("type") ?: ""
        mBrandId = intent.getIntExtra("brandId", 0)
    }

    /**
     * Title bar whose back icon finishes the activity.
     */
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { finish() }
            .setMiddleText("品牌").create()

    }

    /**
     * The empty click listeners make both drawer headers consume taps. The outer drawer is paired
     * with the model list's manager and the inner one with the series list's manager, so closing a
     * drawer resets its own list.
     */
    override fun initView() {
        findViewById<View>(R.id.modelHeader).setOnClickListener { }
        findViewById<View>(R.id.seriesHeader).setOnClickListener { }
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        setDrawerLayout(drawerLayout, managerModel)
        val innerDrawerLayout = findViewById<DrawerLayout>(R.id.innerDrawerLayout)
        setDrawerLayout(innerDrawerLayout, managerSeries)
        initBrand()
        initSeries()
        initModel()

    }

    /**
     * Drawers start locked closed, so they cannot be swiped open and only open through openDrawer
     * in the loaders. Opening unlocks them so the user can swipe them shut. Closing scrolls the
     * list back to the top and locks the drawer again. The transparent scrim keeps the brand list
     * fully visible underneath.
     */
    private fun setDrawerLayout(drawerLayout: DrawerLayout, manager: LinearLayoutManager) {
        drawerLayout.setScrimColor(Color.TRANSPARENT)
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        drawerLayout.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerOpened(drawerView: View) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)

            }

            override fun onDrawerClosed(drawerView: View) {
                manager.scrollToPositionWithOffset(0, 0)
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

            }
        })
    }

    private fun initModel() {
        findViewById<RecyclerView>(R.id.rvModel).layoutManager = managerModel
        findViewById<RecyclerView>(R.id.rvModel)
            .addItemDecoration(
                DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                    setDrawable(ContextCompat.getDrawable(this@ConsumeLoanBrandActivity, R.drawable.divider_ll_grey_h)!!)
                }
            )
        findViewById<RecyclerView>(R.id.rvModel).adapter = mModelAdapter
        // Moves the choose flag from the previous model row to the tapped one, emits the result
        // and finishes the screen.
        mModelAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
            mModelAdapter.data[mPosition3].choose = false
            mModelAdapter.data[position].choose = true
            mModelAdapter.notifyItemChanged(mPosition3)
            mPosition3 = position
            mModelAdapter.data[position].choose = true
            mModelAdapter.notifyItemChanged(position)

            // The TYPE_OTHER payload takes names from the brand and series adapters at mPosition
            // and mPosition2, so those indexes must still point at the rows chosen earlier. Any
            // other type emits only the model row.
            when (mType) {
                TYPE_OTHER -> {

                    Apollo.emit(
                        "consumeBrandInfo", CarStateBus(
                            mBrandId, mSeriesId,
                            brandName = mBrandAdapter.data[mPosition].brand?.brandName,
                            seriesName = mSeriesAdapter.data[mPosition2].brandName,
                            brand = mModelAdapter.data[position]
                        )
                    )
                }
                else -> Apollo.emit("model", mModelAdapter.data[position])
            }
            finish()

        }

    }

    private fun initBrand() {
        findViewById<LetterSideBar>(R.id.letterSideBar).setOnTouchLetterListener(this)
        // The sticky header view that this text lives in is moved by setRecyclerViewScroller.
        title = findViewById<TextView>(R.id.title_text)!!
        findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(
                    DividerItemDecoration(
                        this,
                        DividerItemDecoration.VERTICAL
                    ).apply {
                        setDrawable(
                            ContextCompat.getDrawable(
                                this@ConsumeLoanBrandActivity,
                                R.drawable.divider_ll_grey_h
                            )!!
                        )
                    })

        findViewById<View>(R.id.header).visibility = View.VISIBLE
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = manager
        findViewById<RecyclerView>(R.id.recyclerView).adapter = mBrandAdapter
        // Tracks TITLE rows and updates the letter side bar. On each change of the first visible
        // row, the header text becomes that row's group title.
        setRecyclerViewScroller(
            findViewById(R.id.recyclerView),
            mBrandAdapter,
            BrandItem.TITLE,
            true,
            manager,
            0,
            findViewById(R.id.header)
        ) {
            updateHeader(data, title, it)
        }
        // Group title rows are not selectable. For a brand row, the choose flag moves to it and
        // mBrandId takes the brand's sid, which is null if the row has no brand.
        mBrandAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            if (mBrandAdapter.data[position].itemType == BrandItem.TITLE) {
                return@OnItemClickListener
            }
            mBrandAdapter.data[mPosition].choose = false
            mBrandAdapter.notifyItemChanged(mPosition)
            mBrandAdapter.data[position].choose = true
            mBrandAdapter.notifyItemChanged(position)
            mPosition = position
            mBrandId = mBrandAdapter.data[position].brand?.sid
            // Only TYPE_OTHER goes on to the series level. Other types just mark the row.
            if (mType == TYPE_OTHER) {
                getSeriesData()
            }
        }
    }

    private fun initSeries() {
        // The series list has no sticky header.
        findViewById<TextView>(R.id.tvSeriesTitle).visibility = View.GONE
        findViewById<RecyclerView>(R.id.rvSeries).layoutManager = managerSeries
        findViewById<RecyclerView>(R.id.rvSeries)
                .addItemDecoration(
                    DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                        setDrawable(
                            ContextCompat.getDrawable(
                                this@ConsumeLoanBrandActivity,
                                R.drawable.divider_ll_grey_h
                            )!!
                        )
                    }
                )
        findViewById<RecyclerView>(R.id.rvSeries).adapter = mSeriesAdapter
        // Same selection pattern as the brand list. mSeriesId takes the tapped row's sid, and in
        // TYPE_OTHER the models for it are loaded and the outer drawer is opened.
        mSeriesAdapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { _, _, position ->
            mSeriesAdapter.data[mPosition2].choose = false
            mSeriesAdapter.notifyItemChanged(mPosition2)
            mSeriesAdapter.data[position].choose = true
            mPosition2 = position
            mSeriesAdapter.notifyItemChanged(position)
            mSeriesId = mSeriesAdapter.data[position].sid
            when (mType) {
                TYPE_OTHER -> {
                    getModelData()
                }
                else -> {
                }
            }
        }
    }

    /**
     * Shows the year string of the model at the given position. The title is hidden when the list
     * is empty or the position falls outside it.
     */
    private fun updateModelHeader(data: MutableList<Model>, mCurrentPosition: Int) {

        if (data.size == 0 || mCurrentPosition < 0 || data.size <= mCurrentPosition) {
            findViewById<TextView>(R.id.tvModelTitle).visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.tvModelTitle).visibility = View.VISIBLE
            findViewById<TextView>(R.id.tvModelTitle).text = data[mCurrentPosition].yearString
        }
    }

    /**
     * Gives a list a sticky group header that the next title row pushes up. height and
     * mCurrentPosition are locals captured by this one listener, so each list it is attached to
     * keeps its own state.
     */
    private fun setRecyclerViewScroller(
            recyclerView: RecyclerView,
            adapter: BaseQuickAdapter<*, *>,
            titleType: Int,
            isBrandAdapter: Boolean = false,
            manager: LinearLayoutManager,
            dpDelta: Int = 0,
            headerView: View,
            method: (Int) -> Unit
    ) {
        var height = 0
        var mCurrentPosition = 0
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // The header height is sampled whenever the scroll state changes, and onScrolled
                // uses the last sampled value.
                height = headerView.height
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // If the row after the first visible one is a title, the header is shifted up by
                // how far that title has entered it. For example, with height 40 and the title's
                // top at 25, y becomes -15 plus dpDelta in px. Once the title is below the
                // header's height, the header rests at dpDelta.
                if (adapter.getItemViewType(mCurrentPosition + 1) == titleType) {
                    val view = manager.findViewByPosition(mCurrentPosition + 1)
                    view?.let {
                        if (view.top <= height) {
                            headerView.y = (view.top - height).toFloat() + Utils.dip2px(
                                this@ConsumeLoanBrandActivity, dpDelta
                            )
                        } else {
                            headerView.y =
                                    Utils.dip2px(this@ConsumeLoanBrandActivity, dpDelta) + 0f
                        }

                    }
                }
                // The rest of this block runs only when the first visible row changes: the letter
                // side bar and header offset are updated, then the callback gets the new position.
                if (mCurrentPosition != manager.findFirstVisibleItemPosition()) {
                    mCurrentPosition = manager.findFirstVisibleItemPosition()
                    when {
                        isBrandAdapter -> {
                            val letterSideBar = findViewById<LetterSideBar>(R.id.letterSideBar)
                            // The cast holds only because isBrandAdapter is passed as true solely
                            // with mBrandAdapter.
                            val brandAdapter = adapter as BrandAdapter2
                            letterSideBar.setLetter(brandAdapter.data[mCurrentPosition].group)
                        }
                    }
                    // Scrolling down past a group resets the header to its rest offset. Scrolling
                    // up while a title is next moves the header a full height up, so the push-out
                    // effect continues from there.
                    if (dy > 0 && adapter.getItemViewType(mCurrentPosition + 1) != titleType) {
                        headerView.y = Utils.dip2px(this@ConsumeLoanBrandActivity, dpDelta) + 0f
                    } else if (dy < 0 && adapter.getItemViewType(mCurrentPosition + 1) == titleType) {
                        headerView.y =
                                (-height).toFloat() + Utils.dip2px(this@ConsumeLoanBrandActivity, dpDelta)
                    }
                    method(mCurrentPosition)
                }
            }
        })
    }

    /**
     * Loads brands with isNeedJump, so preset ids are restored on open.
     */
    override fun initData() {
        getBrandData(true)
    }

    /**
     * Shows the loader and fetches the brand groups, flattening them off the main thread into one
     * TITLE row per group followed by one ITEM row per brand. For example, groups A[x, y] and B[z]
     * become A, x, y, B, z, which is five rows.
     */
    fun getBrandData(isNeedJump: Boolean = false) {
        LoadUtils.show(this)
        ApiFactory.erpApi.selectModel(0, "BRAND")
            .compose(Composers.handleError())
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.computation())
            .map {
                val brandInfos = it.result
                val items = ArrayList<BrandItem>()
                brandInfos?.forEach { brandInfo ->
                    items.add(BrandItem(BrandItem.TITLE, brandInfo.initial, null, brandInfo.initial))
                    brandInfo.brandInfo?.forEach { brand ->
                        items.add(BrandItem(BrandItem.ITEM, brandInfo.initial, brand, brandInfo.initial))
                    }
                }
                items
            }
            .observeOn(AndroidSchedulers.mainThread())
            .map {
                // Appending to data and passing the same list to setNewData keeps
                // onTouchLetterChange searching the rows the adapter shows.
                data.addAll(it)
                data
            }
            .compose(bindToLifecycle())
            .subscribe({
                // Marks the row whose brand sid equals the preset id and stores its index. If
                // several rows match, the last one wins; if none match, mPosition keeps its old
                // value.
                if (!mBrandId.isNullOrZero()) {
                    it.forEachIndexed { index, item ->
                        if (item.brand?.sid == mBrandId) {
                            item.choose = true
                            mPosition = index
                        }
                    }

                }
                updateHeader(it, title, 0)
                LoadUtils.hidden()
                mBrandAdapter.setNewData(it)
                // post delays the scroll until after layout, so the list height is known. The
                // offset of half the height puts the chosen brand near the middle. A preset brand
                // then loads its series with the jump flag to continue restoring.
                if (isNeedJump) {
                    findViewById<RecyclerView>(R.id.recyclerView).post {
                        manager.scrollToPositionWithOffset(mPosition, findViewById<RecyclerView>(R.id.recyclerView).height / 2)
                    }
                    if (!mBrandId.isNullOrZero()) {
                        getSeriesData(true)

                    }
                }
            }, {
                // On failure the list shows an empty view whose click retries the load without
                // jumping.
                mBrandAdapter.setEmptyView(layoutInflater.inflate(R.layout.empty_view, findViewById<RecyclerView>(R.id.recyclerView), false).apply { setOnClickListener{getBrandData(false)} })
                LoadUtils.hidden()

            })
    }

    /**
     * Fetches the models of mSeriesId, marks the preset model row, labels the outer drawer header
     * with the chosen series name and opens the drawer. With isNeedJump, the scroll to the chosen
     * model and the drawer opening wait until after layout.
     */
    fun getModelData(isNeedJump: Boolean = false) {
        LoadUtils.show(this)

        ApiFactory.erpApi.selectModel2(mSeriesId, "MODEL")
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .map { it.result }
            .subscribe({ data ->

                mPosition3 = 0
                when {
                    mModelId.isNullOrZero() -> {
                        mPosition3 = 0
                    }
                    data != null -> {

                        data.forEachIndexed { index, brand ->
                            if (brand.sid == mModelId) {
                                brand.choose = true
                                mPosition3 = index
                            }
                        }
                    }
                }
                mModelAdapter.setNewData(data)
                findViewById<View>(R.id.modelHeader).findViewById<TextView>(R.id.name).text =
                        mSeriesAdapter.data[mPosition2].brandName

                LoadUtils.hidden()
                if (isNeedJump) {

                    findViewById<RecyclerView>(R.id.rvModel).post {
                        managerModel.scrollToPositionWithOffset(mPosition3, findViewById<RecyclerView>(R.id.rvModel).height / 2)

                        findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(findViewById<LinearLayout>(R.id.llModel))
                    }
                } else {
                    findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(findViewById<LinearLayout>(R.id.llModel))
                }
            }, {
                LoadUtils.hidden()
            })
    }

    /**
     * Fetches the series of mBrandId, marks the preset series row, labels the inner drawer header
     * with the chosen brand name and opens the inner drawer.
     */
    fun getSeriesData(isNeedJump: Boolean = false) {
        LoadUtils.show(this)

        ApiFactory.erpApi.selectModel2(mBrandId, "SERIES")
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .map { it.result }
            .subscribe({ data ->
                mPosition2 = 0
                mSeriesAdapter.setNewData(data)
                LoadUtils.hidden()
                when {
                    mSeriesId.isNullOrZero() -> {
                        mPosition2 = 0
                    }
                    data != null -> {

                        data.forEachIndexed { index, brand ->
                            if (brand.sid == mSeriesId) {
                                brand.choose = true
                                mPosition2 = index
                            }
                        }
                    }
                }
                findViewById<View>(R.id.seriesHeader).findViewById<TextView>(R.id.name).text =
                        mBrandAdapter.data[mPosition].brand?.brandName
                // The chain continues only when a series id was preset. After layout it scrolls to
                // that series, opens the inner drawer and loads its models with the jump flag,
                // which opens the outer drawer as well.
                if (isNeedJump && !mSeriesId.isNullOrZero()) {

                    findViewById<RecyclerView>(R.id.rvSeries).post {
                        managerSeries.scrollToPositionWithOffset(mPosition2, findViewById<RecyclerView>(R.id.rvSeries).height / 2)
                        findViewById<DrawerLayout>(R.id.innerDrawerLayout).openDrawer(findViewById<RelativeLayout>(R.id.flSeries))
                        getModelData(true)
                    }
                } else {
                    findViewById<DrawerLayout>(R.id.innerDrawerLayout).openDrawer(findViewById<RelativeLayout>(R.id.flSeries))
                }
            }, {
                LoadUtils.hidden()
            })
    }

    /**
     * Hides the sticky header when the list is empty or the position is out of range, so with 5
     * rows, position 5 hides it. Otherwise it shows that row's group title.
     */
    fun updateHeader(data: ArrayList<BrandItem>, title: TextView?, mCurrentPosition: Int) {
        if (data.size == 0 || mCurrentPosition < 0 || data.size <= mCurrentPosition) {
            findViewById<View>(R.id.header).visibility = View.GONE

        } else {
            findViewById<View>(R.id.header).visibility = View.VISIBLE
            if (title != null) title.text = data[mCurrentPosition].title
        }
    }

    /**
     * Shows the large letter overlay only while the side bar is touched. The brand list is
     * scrolled so the title row for that letter sits at the top, and nothing scrolls if no group
     * has that letter.
     */
    override fun onTouchLetterChange(letter: String, isTouch: Boolean) {
        KLog.w("letter", "$letter$isTouch")
        if (isTouch) {
            findViewById<TextView>(R.id.mLetterText).visibility = View.VISIBLE
            findViewById<TextView>(R.id.mLetterText).text = letter
        } else {
            findViewById<TextView>(R.id.mLetterText).visibility = View.GONE
        }
        data.forEachIndexed { index, item ->
            if (item.itemType == BrandItem.TITLE && item.title == letter) {
                manager.scrollToPositionWithOffset(index, 0)
            }
        }
    }

}
