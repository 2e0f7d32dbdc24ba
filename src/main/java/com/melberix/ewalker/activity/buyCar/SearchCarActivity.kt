/*
 * Car-model search screen: while the user types, the saved-history tag panel gives way to a paged
 * list of server suggestions, and choosing a history tag or a suggestion, or submitting from the
 * keyboard, ends the screen. Every route runs through search. It moves the term to the front of
 * the history and stores at most three entries as a JSON string preference. It then emits the term
 * through Apollo under "search" and finishes. The text-change listener and the load-more callback
 * share pageNo and keyWord, so load-more always continues the latest non-blank keyword.
 */
package com.melberix.ewalker.activity.buyCar

import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.buyCar.CarSearchAdapter
import com.melberix.ewalker.adapter.buyCar.KeyWordSearchAdapter
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DelegatesExt
import com.gg.utils.GsonUtil
import com.gg.widget.LoadUtils
import com.gg.widget.flowLayout.FlowLayout
import com.gg.widget.flowLayout.TagFlowLayout
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_search_car.*
import kotlin.math.min

// 搜索车款
@Route(path = "/app/buyCar/searchCar")
class SearchCarActivity : BaseActivity() {
    /**
     * Built in initTitle; the list's touch listener reaches the input field through its parent
     * view.
     */
    private var searchBar: SearchNavigationBar? = null
    /**
     * Last suggestion page requested: reset to 1 on refresh, raised by one for load-more and
     * lowered again if that load fails.
     */
    private var pageNo = 1
    private val historyAdapter by lazy { CarSearchAdapter(layoutInflater) }
    private val searchAdapter by lazy { KeyWordSearchAdapter() }
    /**
     * Preference "car_search_history" holds a JSON array of strings, with an empty string meaning
     * no history.
     */
    private var searchHistory  by DelegatesExt.preference(this, "car_search_history", "")
    /**
     * Last non-blank text typed; blank text does not reset it, so load-more keeps using the
     * previous term.
     */
    private var keyWord = "";

    override fun initTitle() {
        val hint = getString(R.string.hint_search_car)
        searchBar = SearchNavigationBar.Builder(this)
                .setHint(hint)
                .setSearchIconId(R.drawable.ic_search_icon)
                .setEditActionListener(TextView.OnEditorActionListener { v: TextView, actionId: Int, event: KeyEvent? ->
                    var returnVal = true
                    when {
                        actionId == EditorInfo.IME_ACTION_SEARCH -> {
                            search(v.text.toString())
                        }
                        // Hardware Enter searches only on ACTION_UP, so one key press does not
                        // search twice.
                        event != null && event.keyCode == KeyEvent.KEYCODE_ENTER -> {
                            if (event.action == KeyEvent.ACTION_UP)
                                search(v.text.toString())
                        }
                        else -> returnVal = false
                    }
                    // True consumes the search action and both Enter events; any other action
                    // returns false and keeps its default handling.
                    returnVal
                })
                .setTextChange(SearchNavigationBar.OnTextChangeListener() {
                    updateUI(it)
                    // Blank text only shows the history panel again and leaves the old suggestions
                    // in the adapter; non-blank text requests page 1 afresh.
                    if (!it.isNullOrBlank()) {
                        keyWord = it
                        doGetSuggest(keyWord, true)
                    }
                })
                .setLeftClickListener(View.OnClickListener {
                    this.onBackPressed()
                })
                .create()
    }

    override fun initView() {
        super.initView()
        updateUI(null)
        // An empty preference skips JSON parsing and starts with an empty list.
        val list: MutableList<String> = if (!TextUtils.isEmpty(searchHistory))
            GsonUtil.jsonToList(searchHistory, String::class.java) else ArrayList<String>()
        history_layout.adapter = historyAdapter
        historyAdapter.setNewData(list)
        history_layout.setOnTagClickListener(TagFlowLayout.OnTagClickListener(fun(_: View, position: Int, _: FlowLayout): Boolean {
            KLog.d("++", "点击了${historyAdapter.tagDatas[position]}")
            val text = (historyAdapter.tagDatas as MutableList<String>)[position]
            search(text)
            return true
        }))
        findViewById<TextView>(R.id.clearHistory).setOnClickListener {
            // Clears both the shown tags and the stored JSON, so the next launch also starts
            // empty.
            historyAdapter.clearData()
            searchHistory = ""
        }
        initSearchRecyclerView()
    }

    private fun initSearchRecyclerView() {
        search_recycle_view.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@SearchCarActivity, R.drawable.divider_ll_grey_h)!!)
        })
        search_recycle_view.adapter = searchAdapter
        searchAdapter.setEnableLoadMore(true)
        searchAdapter.setOnLoadMoreListener({
            // Each load-more asks for the next page of the current keyWord.
            doGetSuggest(keyWord, false);
        }, search_recycle_view)
        // 选择搜索结果中列表项
        searchAdapter.setOnItemClickListener { _, _, position ->
            val data: String = searchAdapter.data[position]
            search(data);
        }
        // 当滑动时，取消软键盘焦点
        search_recycle_view.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_MOVE) {
                val editText = searchBar?.mParentView?.findViewById<EditText>(R.id.et_search)
                val view = editText as View

                val inputmanger = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                // Only while the keyboard serves the search input is it hidden and focus moved to
                // the list, taking focus out of the input.
                if (inputmanger.isActive(view)) {
                    inputmanger.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                    v.isFocusable = true
                    v.isFocusableInTouchMode = true
                    v.requestFocus()
                }
            }
            // Returning false passes the touch on to the RecyclerView, so scrolling still works.
            false
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_search_car;
    }

    private fun updateUI(search: String?) {
        if (search.isNullOrBlank()) {
            findViewById<ConstraintLayout>(R.id.search_history_layout).visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.search_recycle_view).visibility = View.GONE
        } else {
            findViewById<ConstraintLayout>(R.id.search_history_layout).visibility = View.GONE
            findViewById<RecyclerView>(R.id.search_recycle_view).visibility = View.VISIBLE
        }
    }

    private fun doGetSuggest(search: String, isRefresh: Boolean) {
        // Example: after pages 1 and 2, load-more asks for 3; if that fails, pageNo drops back to
        // 2, so a retry asks for 3 again.
        if (!isRefresh) pageNo++
        else pageNo = 1
        ApiFactory.clientApi.getSearchSuggest(search, pageNo)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    updateUI(search)
                    LoadUtils.hidden()
                    if (isRefresh) {
                        searchAdapter.setNewData(it)
                    } else {
                        searchAdapter.addData(it)
                    }
                    // Fewer than 15 items marks the list's end: a page of 15 keeps load-more
                    // enabled, while a page of 9 stops it.
                    if (it.size < 15) {
                        searchAdapter.loadMoreEnd(true)
                    } else {
                        searchAdapter.loadMoreComplete()
                    }
                }, {
                    // A failed refresh keeps pageNo at 1; only a failed load-more is rolled back
                    // and flagged on the adapter.
                    if (!isRefresh) {
                        pageNo--
                        searchAdapter.loadMoreFail()
                    }
                    updateUI(null)
                    LoadUtils.hidden()
                })
    }

    private fun search(key: String) {
        // Removing before inserting at 0 moves a repeated term to the front: history [A, B, C]
        // plus a search for B gives [B, A, C].
        if (historyAdapter.tagDatas.contains(key)) {
            (historyAdapter.tagDatas as MutableList<String>).remove(key)
        }
        historyAdapter.addData(0, key)
        // Only the first three entries are saved: [D, A, B, C] stores [D, A, B].
        searchHistory = GsonUtil.toJson(historyAdapter.tagDatas.subList(0, min(3, historyAdapter.tagDatas.size)))
        // The term is emitted before finish closes this screen.
        Apollo.emit("search", key)
        finish()
    }
}
