/*
 * Shows a searchable list of shops and hands the tapped one back through Apollo. The route extras
 * fill mShopId, mIsAll and isNeedAllShopInfo. initArguments may put an extra entry with only a
 * short name into mData. initData loads shops from one of two endpoints, drops those without a
 * short name, marks the one matching mShopId, and appends the rest to mData. Search text switches
 * the adapter between mData and the filtered mSearchData.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Shop
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.AppManager
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import android.view.View
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/shopShortList")
class ShopShortNameListActivity: BaseActivity() {
    /**
     * Filled from the intent extra "shopId"; set to "" in initArguments when absent.
     */
    lateinit var mShopId: String

    // @JvmField makes this a plain field, so the injector can read its default and write the extra
    // directly.
    @JvmField
    var mIsAll = false

    // Read by getShop to choose between the two shop endpoints.
    @JvmField
    var isNeedAllShopInfo = false

    private lateinit var searchString: String

    private var adapter = ShopAdapter()
    // Holds every loaded shop plus the optional extra entry, and is never filtered in place.
    private var mData = arrayListOf<Shop>()
    private val mSearchData: ArrayList<Shop> by lazy { arrayListOf<Shop>() }

    override fun initArguments() {
        // A missing "shopId" extra leaves the field null, which isInitialized reports as
        // uninitialized.
        if (!::mShopId.isInitialized) {
            mShopId = ""
        }
        if (mIsAll)
            // A search keeps this entry only if its short name contains the query.
            mData.add(Shop(shopShortName = "不限车商"))
    }

    override fun initTitle() {
        SearchNavigationBar.Builder(this)
                .setHint("请输入关键字搜索")
                .setUpper(true)
                .setSearchIconId(R.drawable.ic_search_icon)
                .setTextChange(object : SearchNavigationBar.OnTextChangeListener {
                    override fun textChange(text: String?) {
                        KLog.w("search", text.toString())
                        // Blank input, for example spaces only, restores the full list instead of
                        // filtering.
                        if (text == null || text.isBlank()) {
                            mSearchData.clear()
                            adapter.setNewData(mData)
                        } else {
                            mSearchData.clear()
                            searchString = text
                            mData.forEach {
                                // The match is a case-sensitive substring test, so a null short
                                // name never matches. The contains check uses equals to skip a
                                // shop that is already collected.
                                if ((it.shopShortName?.contains(searchString) == true) && !mSearchData.contains(it)) {
                                    mSearchData.add(it)
                                }
                            }
                            adapter.setNewData(mSearchData)
                        }
                    }
                })
                .setLeftClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        onBackPressed()
                    }
                })
                .create()
    }

    override fun initView() {
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
                .apply { setDrawable(ContextCompat.getDrawable(this@ShopShortNameListActivity, R.drawable.divider_ll_grey_h)!!) })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // adapter.data is whichever list was last set, so during a search the position indexes the
        // filtered list.
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("shop", adapter.data[position])
            AppManager.getInstance().finishActivity()
        }
    }

    // Both endpoints return the same response type, so initData treats them alike.
    fun getShop(): Observable<Response<ArrayList<Shop>>> {
        return if (isNeedAllShopInfo) {
            ApiFactory.getErpApi().shopList()
        } else {
            ApiFactory.getErpApi().selectShopListBase()
        }
    }

    // After handleError the stream carries the shop list itself. The map filters it on a
    // computation thread, and the chain is disposed when the activity is destroyed.
    override fun initData() {
        LoadUtils.show(this)
        getShop()
                .compose(Composers.handleError())
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map { list ->
                    list.filter { it.shopShortName.isNullOrEmpty().not() }
                }
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe({ list ->
                    list.forEach { if (it.shopId == mShopId) it.status = true }
                    // keep the "all" entry added in initArguments
                    mData.addAll(list)
                    // The matched shop has status set, so the adapter draws it checked.
                    adapter.setNewData(mData)
                    LoadUtils.hidden()
                }, {
                    // On error the loader is still hidden, and mData keeps whatever it already
                    // held.
                    LoadUtils.hidden()
                })

    }

    override fun getLayoutRes() = R.layout.activity_recyclerview

    // Both branches set the colour and the check mark, so a recycled row never keeps the checked
    // look of a previous shop. The logo is always hidden.
    private class ShopAdapter(data:ArrayList<Shop> = arrayListOf()):BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.item_brand,data){
        override fun convert(helper: BaseViewHolder, item: Shop) {
            helper.setGone(R.id.logo,false)
            helper.setText(R.id.content,item.shopShortName)
            if (item.status) {
                helper.setTextColor(R.id.content,ContextCompat.getColor(mContext,R.color.text_orange))
                helper.setVisible(R.id.check_mark,true)
            } else{
                helper.setTextColor(R.id.content,ContextCompat.getColor(mContext,R.color.text_black))
                helper.setGone(R.id.check_mark,false)
            }

        }

    }
}
