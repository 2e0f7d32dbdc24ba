/*
 * Shows a letter-grouped brand list where the user can pick several brands and send the chosen set
 * back. initData loads the brands off the main thread and flattens each initial group into a TITLE
 * row followed by its ITEM rows. Rows whose brandId already appears in mBrandList start out
 * marked, and the list is handed to BrandAdapter. Tapping an ITEM row flips its choose flag and
 * adds or removes its Brand in mBrandList; confirm emits that list on the "brandList" Apollo
 * channel and finishes. Typing filters ITEM rows by name, and the shared searchString turns off
 * sticky-header and side-bar syncing while a query is active.
 */
package com.melberix.ewalker.activity

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.BrandAdapter
import com.melberix.ewalker.bean.Brand
import com.melberix.ewalker.bean.BrandItem
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.Utils
import com.gg.widget.LetterSideBar
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_brand.*

@Route(path = "/app/multiChoosebrand")
class MultiChooseBrandActivity : BaseActivity(), LetterSideBar.OnTouchLetterListener {

    override fun getLayoutRes(): Int = R.layout.fragment_brand

    // Full flattened list of titles and items; it stays the source for filtering, header text and
    // letter jumps even while the adapter shows mSearchData.
    val data = ArrayList<BrandItem>()
    val mSearchData = ArrayList<BrandItem>()
    private val mBrandAdapter = BrandAdapter(data)
    private lateinit var title: TextView
    private val manager by lazy { LinearLayoutManager(this) }

    override fun initTitle() {
        SearchNavigationBar.Builder(this)
                .setHint("请输入关键字搜索")
                .setUpper(true)
                .setSearchIconId(R.drawable.ic_search_icon)
                .setTextChange { text ->
                    KLog.w("search", text.toString())
                    // Set before branching so the scroll listener sees an empty string again once
                    // the field is cleared and resumes header tracking.
                    searchString = text.toString()
                    when {
                        text.isNullOrBlank() -> {
                            mSearchData.clear()
                            // Choose flags toggled while filtering survive here, because
                            // mSearchData holds the same BrandItem objects taken from data.
                            mBrandAdapter.setNewData(data)
                            letterSideBar.visibility = View.VISIBLE
                            header.visibility = View.VISIBLE
                        }
                        else -> {
                            mSearchData.clear()
                            searchString = text.toString()
                            for (item in data) {
                                // Case-insensitive substring match on brandName; TITLE rows carry
                                // a null brand and never match.
                                if (item.brand?.brandName?.contains(searchString, ignoreCase = true) == true) {
                                    // Only ITEM rows are added, and each one at most once.
                                    if (item.itemType == BrandItem.ITEM && mSearchData.contains(item).not()) {
                                        mSearchData.add(item)
                                    }
                                }
                            }
                            mBrandAdapter.setNewData(mSearchData)
                            letterSideBar.visibility = View.GONE
                            header.visibility = View.GONE
                        }
                    }

                }
                .setRightText(getString(R.string.confirm))
                .setRightClick {
                    // The result is mBrandList, which holds the brands passed in plus every toggle
                    // since.
                    Apollo.emit("brandList", mBrandList)
                    finish()
                }
                .setLeftClickListener(View.OnClickListener {
                    onBackPressed()
                })
                .create()
    }

    override fun initView() {
        initBrand()
    }

    private fun initBrand() {
        letterSideBar.setOnTouchLetterListener(this)
        // title_text sits inside header and shows the group title of the first visible row.
        title = findViewById<TextView>(R.id.title_text)!!

        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            val drawable = ContextCompat.getDrawable(this@MultiChooseBrandActivity, R.drawable.divider_ll_grey_h)
            setDrawable(drawable!!)
        })
        header.visibility = View.VISIBLE
        recyclerView.layoutManager = manager
        recyclerView.adapter = mBrandAdapter
        // updateHeader indexes data rather than the adapter list; the scroll listener returns
        // early during a search, so the two lists match whenever it runs.
        recyclerView.setRecyclerViewScroller(mBrandAdapter, BrandItem.TITLE, true, manager, headerView = header) { currentPosition ->
            updateHeader(data, title, currentPosition)
        }
        mBrandAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // position indexes the adapter's current list, which is mSearchData during a
                // search, so every lookup goes through mBrandAdapter.data.
                val transBrand = mBrandAdapter.data[position]
                if (transBrand.itemType == BrandItem.TITLE) return
                mBrandAdapter.data[position].choose = mBrandAdapter.data[position].choose.not()


                // List membership decides the toggle: a present brand is removed, and an absent
                // non-null one is appended.
                if (mBrandList.contains(mBrandAdapter.data[position].brand)) {
                    mBrandList.remove(mBrandAdapter.data[position].brand)
                } else {
                    if (mBrandAdapter.data[position].brand != null) {
                        mBrandList.add(mBrandAdapter.data[position].brand!!)
                    }

                }
                // Redraws only the tapped row so its new choose state shows.
                mBrandAdapter.notifyItemChanged(position)
            }

        }
    }

    // Makes headerView behave as a sticky section header and calls method whenever the first
    // visible position changes. dpDelta shifts every header offset by that many dp.
    private fun RecyclerView.setRecyclerViewScroller(adapter: BaseQuickAdapter<*, *>, titleType: Int, isBrandAdapter: Boolean = false, manager: LinearLayoutManager, dpDelta: Int = 0, headerView: View, method: (currentPosition: Int) -> Unit) {
        var currentPosition = 0
        var height: Int = 0
        addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                if (searchString.isNotEmpty()) return
                // The header height is read here rather than once, because it is only known after
                // layout.
                height = headerView.height
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (searchString.isNotEmpty()) return
                if (adapter.getItemViewType(currentPosition + 1) == titleType) {
                    val view = manager.findViewByPosition(currentPosition + 1)
                    if (view != null) {
                        // Example with height 40 px and dpDelta 0: if the next title's top is at
                        // 25, the header's y becomes -15, so the incoming title appears to push it
                        // up; a top above 40 puts it back at 0.
                        if (view.top <= height) {
                            headerView.y = (view.top - height).toFloat() + Utils.dip2px(this@MultiChooseBrandActivity, dpDelta.toFloat())
                        } else {
                            headerView.y = Utils.dip2px(this@MultiChooseBrandActivity, dpDelta.toFloat()).toFloat()
                        }
                    }
                }

                if (currentPosition != manager.findFirstVisibleItemPosition()) {
                    currentPosition = manager.findFirstVisibleItemPosition()
                    if (isBrandAdapter) {
                        // The cast holds only when isBrandAdapter is true; the side bar highlights
                        // the group of the new first row.
                        letterSideBar.setLetter((adapter as BrandAdapter).data[currentPosition].group)
                    }
                    // After the first row changes, the header snaps into place. Scrolling up with
                    // no title next resets it to rest. Scrolling down with a title next parks it
                    // fully above at -height, so the push effect continues from there.
                    if (dy > 0) {
                        //向上滑动
                        if (adapter.getItemViewType(currentPosition + 1) != titleType) {
                            headerView.y = Utils.dip2px(this@MultiChooseBrandActivity, dpDelta.toFloat()).toFloat()
                        }
                    } else if (dy < 0) {
                        //向下滑动
                        if (adapter.getItemViewType(currentPosition + 1) == titleType) {
                            headerView.y = -height.toFloat() + Utils.dip2px(this@MultiChooseBrandActivity, dpDelta.toFloat())
                        }
                    }

                    // Here the caller sets the header title from the new first row.
                    method.invoke(currentPosition)
                }
            }
        })
    }

    // @JvmField exposes a plain field for the ARouter injector. It serves both as the preselection
    // source and as the result emitted on confirm.
    @JvmField
    @Autowired(name = "brandList")
    var mBrandList: ArrayList<Brand> = arrayListOf()

    override fun initData() {
        getBrandData(true)
    }

    private fun getBrandData(isNeedJump: Boolean = false) {
        LoadUtils.show(this)
        // The request runs on io, the rows are built on computation, and results are delivered on
        // the main thread bound to the activity lifecycle.
        ApiFactory.getErpApi().brand()
                .compose(Composers.handleError())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map {
                    // Example: groups A [Audi, Acura] and B with null brandInfo become TITLE A,
                    // ITEM Audi, ITEM Acura, TITLE B.
                    val list = ArrayList<BrandItem>()
                    it.forEach { group ->
                        list.add(BrandItem(BrandItem.TITLE, group.initial, null, group.initial))
                        group.brandInfo?.forEach { brand ->
                            list.add(BrandItem(BrandItem.ITEM, brand.brandInitial, brand, group.initial))
                        }
                    }
                    list
                }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindToLifecycle())
                .subscribe({ it ->
                    mBrandList.forEach { brand ->
                        it.forEach { item ->
                            if (item.brand?.brandId == brand.brandId) {
                                // Matching is by brandId, so passed-in brands are marked even when
                                // they are distinct Brand objects.
                                item.choose = true
                            }
                        }
                    }
                    // Right after loading, the header shows the first row's title; an empty result
                    // hides it.
                    updateHeader(it, title, 0)
                    LoadUtils.hidden()
                    // Contents are replaced in place so the adapter, search and letter jumps keep
                    // sharing the same data list.
                    data.clear()
                    data.addAll(it)
                    mBrandAdapter.setNewData(data)
                }, {
                    // On failure an empty view is shown, and tapping it retries the load.
                    mBrandAdapter.setEmptyView(layoutInflater.inflate(R.layout.empty_view, recyclerView, false).apply {
                        setOnClickListener {
                            getBrandData(false)
                        }
                    })
                    LoadUtils.hidden()
                })
    }

    private fun updateHeader(data: ArrayList<BrandItem>, title: TextView?, mCurrentPosition: Int) {
        // The header is hidden for an empty list or any position outside it, such as -1 or
        // data.size.
        if (data.size == 0 || mCurrentPosition < 0 || data.size <= mCurrentPosition) {
            header.visibility = View.GONE
        } else {
            header.visibility = View.VISIBLE
            title?.text = data[mCurrentPosition].title
        }
    }

    // Shared by the search watcher and the scroll listener; a non-empty value means a filter is
    // active.
    private var searchString: String = ""

    override fun onTouchLetterChange(letter: String, isTouch: Boolean) {
        KLog.w("letter", letter + isTouch)
        if (isTouch) {
            // The touched letter appears as an overlay only while the finger is down.
            mLetterText.visibility = View.VISIBLE
            mLetterText.text = letter
        } else {
            mLetterText.visibility = View.GONE
        }
        // Positions come from data, so the TITLE row for the letter is scrolled to the top; a
        // letter with no group leaves the list where it is.
        data.forEachIndexed { index, item ->
            if (item.itemType == BrandItem.TITLE && item.title == letter) {
                manager.scrollToPositionWithOffset(index, 0)
            }
        }

    }
}
