/*
 * Shows markets grouped by city as an expandable, selectable list and sends the chosen markets
 * back to the caller. Market ids passed in the launching intent decide which markets start
 * selected, and when none are passed every market starts selected. getMarketList fetches the
 * groups from the server, filtered by searchString, then builds a leading all-select header row
 * plus one group row per city, and gives the adapter the total and selected counts. The confirm
 * button collects the selected Market rows into an id-to-name map, emits it under "market" through
 * Apollo and closes the screen.
 */
package com.melberix.ewalker.activity

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.MarketGroupByCityAdapter
import com.melberix.ewalker.bean.CityOfMarketGroup
import com.melberix.ewalker.bean.Market
import com.melberix.ewalker.bean.MarketGroupByCity
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/market/list")
class MarketListActivity : BaseActivity() {
    // Ids of markets to preselect on load; it stays empty when the intent has no non-empty
    // "market_id" list, and then every market starts selected.
    var mMarketIds = arrayListOf<String>()
    private lateinit var mNoDataView: View
    // Keyword sent with the market request, where null means no filter; typing only stores it, and
    // it takes effect on the next reload.
    private var searchString: String? = null
    private val adapter: MarketGroupByCityAdapter by lazy {
        MarketGroupByCityAdapter()
    }

    override fun initArguments() {
        super.initArguments()
        intent.extras?.getStringArrayList("market_id")?.let {
            if (it.isNotEmpty()) {
                mMarketIds.addAll(it)
            }
        }
    }

    override fun initView() {
        recyclerView.apply {
            layoutManager = LinearLayoutManager(this@MarketListActivity)
            addItemDecoration(DividerItemDecoration(this@MarketListActivity, DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(this@MarketListActivity, R.drawable.divider_ll_grey_h)!!)
            })
        }

        // Tapping the empty view repeats the request.
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false).also {
            it.setOnClickListener { initData() }
        }
        adapter.setEmptyView(mNoDataView)
        recyclerView.adapter = adapter
        // The whole list comes in one response, so paging is turned off.
        adapter.setEnableLoadMore(false)

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun initTitle() {
        SearchNavigationBar.Builder(this)

            .setHint("请输入关键字搜索")
            .setSearchIconId(R.drawable.ic_search_icon)
            .setTextChange(object : SearchNavigationBar.OnTextChangeListener {
                override fun textChange(string: String?) {
                    // Clearing the box reloads the full list at once, while non-blank text is only
                    // stored until a search action is submitted.
                    if (string.isNullOrBlank()) {
                        searchString = null
                        initData()
                    } else {
                        searchString = string
                    }
                }

            })
            .setEditActionListener(TextView.OnEditorActionListener { v, actionId, event ->
                when {
                    actionId == EditorInfo.IME_ACTION_SEARCH -> {
                        initData()
                        true
                    }
                    // A hardware Enter key produces both down and up events; both are consumed,
                    // but only the up event reloads, so one press sends one request.
                    event?.keyCode == KeyEvent.KEYCODE_ENTER -> {
                        if (event?.action == KeyEvent.ACTION_UP) {
                            initData()
                        }
                        true
                    }
                    else -> false
                }
            })
            .setRightText(getString(R.string.confirm))
            .setRightClick{
                val map = hashMapOf<String,String>()
                // Only Market rows are collected and header and city rows are skipped; the id and
                // name are asserted non-null, so a selected market missing either throws.
                adapter.data.forEach {
                    if(it is Market){
                        if(it.isSelect){
                            map[it.marketId!!] = it.marketName!!
                        }
                    }
                }
                Apollo.emit("market",map)
                finish()

            }
            .setLeftClickListener(View.OnClickListener {
                onBackPressed()
            }).create()

    }


    override fun initData() {
        getMarketList()
    }

    private fun getMarketList() {
        LoadUtils.show(this)
        ApiFactory.erpApi.getMarketListByCity(searchString)
            .compose(Composers.handleError())
            .compose(bindToLifecycle<List<MarketGroupByCity>>())
            .subscribe({

                val data = arrayListOf<CityOfMarketGroup>()
                var marketCount = 0
                var selectCount = 0
                // With no preselected ids, every row starts selected; for example, two cities with
                // 2 and 3 markets give marketCount and selectCount both equal to 5.
                if(mMarketIds.isNullOrEmpty()){
                    data.add(CityOfMarketGroup(true,"全选"))
                    it.forEach {
                        val group = CityOfMarketGroup(true, it.name)
                        it.marketList?.forEach {
                            it.isSelect = true
                            group.addSubItem(it)
                            marketCount ++
                            selectCount ++
                        }
                        data.add(group)
                    }
                } else {
                    // The header row starts unselected and is set only after all markets are
                    // counted: 3 of 5 markets preselected leaves it false, and 5 of 5 sets it
                    // true.
                    val allSelect = CityOfMarketGroup(false,"全选")
                    data.add(allSelect)
                    it.forEach {
                        val group = CityOfMarketGroup(false, it.name)
                        var levelSelectCount = 0
                        it.marketList?.forEach {
                            marketCount++
                            if(mMarketIds.contains(it.marketId)){
                                it.isSelect = true
                                selectCount++
                                levelSelectCount++
                            } else {
                                it.isSelect = false
                            }
                            group.addSubItem(it)
                        }
                        // A city row is marked selected when at least one of its markets is
                        // selected, not only when all of them are.
                        group.isSelect  = levelSelectCount != 0
                        data.add(group)
                    }
                    allSelect.isSelect = selectCount == marketCount
                }
                // The totals are handed to the adapter before the new rows are set.
                adapter.setAllMarketCount(marketCount,selectCount)

                adapter.setNewData(data as List<MultiItemEntity>)
                // expandAll runs after setNewData so that each city's markets are shown under
                // their group row.
                adapter.expandAll()
                adapter.loadMoreComplete()

                LoadUtils.hidden()
            }, {
                // On failure the existing rows are left in place, and the empty view is set again
                // so that tapping it can retry.
                adapter.setEmptyView(mNoDataView)
                LoadUtils.hidden()
            })

    }


}
