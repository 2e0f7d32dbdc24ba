package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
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
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.SearchNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import io.reactivex.Observable
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/shopList")
class ShopListActivity : BaseActivity() {
    override fun getLayoutRes() = R.layout.activity_recyclerview

    // Filled in by router injection and compared with each fetched shop's shopId in initData to
    // decide which row starts out selected.
    @Autowired(name = "shopId")
    lateinit var mShopId: String
    // When true, initArguments puts an extra entry, "不限车商", into mData, so it shows in the full
    // list and can be picked like a real shop.
    @JvmField
    @Autowired(name = "isAll")
    var mIsAll = false
    // Picks the endpoint in getShop: shopList() when true, selectShopListBase() otherwise.
    @JvmField
    @Autowired
    var isNeedAllShopInfo = false

    private lateinit var searchString: String
    private var adapter: ShopAdapter = ShopAdapter()
    // Holds the unfiltered list: the optional placeholder plus every fetched shop; searches always
    // read from it.
    private var mData: ArrayList<Shop> = arrayListOf()
    // Rebuilt from mData on every non-blank text change and cleared when the text is blank.
    private val mSearchData: ArrayList<Shop> by lazy {
        ArrayList<Shop>()
    }

    override fun initArguments() {
        // The shop id has to be passed in the intent
        if (!::mShopId.isInitialized) {
            toast("数据传输失败请重新进入")
            AppManager.getInstance().finishActivity()
            // Returning here also skips adding the placeholder.
            return
        }

        if (mIsAll)
            mData.add(Shop(shopName = "不限车商", shopMobile = null))
    }

    override fun initTitle() {
        SearchNavigationBar
            .Builder(this@ShopListActivity)
            .setHint("请输入关键字搜索")
            .setUpper(true)
            .setSearchIconId(R.drawable.ic_search_icon)
            .setTextChange(object : SearchNavigationBar.OnTextChangeListener {
                override fun textChange(text: String?) {
                    KLog.w("search", "$text")
                    // Blank or null input puts the full mData list back in the adapter.
                    if (text.isNullOrBlank()) {
                        mSearchData.clear()
                        adapter.setNewData(mData)
                    } else {
                        mSearchData.clear()
                        searchString = text.toString()
                        // Matching is a case-sensitive substring test on shopName, so "Auto"
                        // matches "City Auto" but not "city auto"; shops with a null name are
                        // skipped.
                        mData.forEach { it ->
                            it.shopName?.apply {
                                // The contains check stops a shop that equals one already
                                // collected from being listed twice.
                                if (contains(searchString) && !mSearchData.contains(it)) {
                                    mSearchData.add(it)
                                }
                            }
                        }
                        // From here on adapter.data is mSearchData, so click positions refer to
                        // the filtered rows.
                        adapter.setNewData(mSearchData)
                    }
                }
            })
            .setLeftClickListener {
                onBackPressed()
            }
            .create()
    }

    override fun initView() {
        recyclerView.addItemDecoration(
            DividerItemDecoration(
                this@ShopListActivity,
                DividerItemDecoration.VERTICAL
            ).apply { setDrawable(ContextCompat.getDrawable(this@ShopListActivity, R.drawable.divider_ll_grey_h)!!) })
        recyclerView.layoutManager = LinearLayoutManager(this@ShopListActivity)
        recyclerView.adapter = adapter
        // The position indexes whichever list was last passed to setNewData, so the emitted shop
        // is the row the user tapped.
        adapter.setOnItemClickListener { adapter, view, position ->
            run {
                val item = this@ShopListActivity.adapter.data[position]
                // The chosen shop is sent under the "shop" key, and then this screen closes.
                Apollo.emit("shop", item)
                AppManager.getInstance().finishActivity()
            }
        }
    }

    fun getShop(): Observable<Response<ArrayList<Shop>>> {
        return if(isNeedAllShopInfo) ApiFactory.erpApi.shopList() else ApiFactory.erpApi.selectShopListBase()
    }


    override fun initData() {
        // The loading indicator is hidden on both the success path and the error path below.
        LoadUtils.show(this@ShopListActivity)
        getShop()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({ t ->
                run {
                    // Every shop whose shopId equals mShopId gets status = true before it is
                    // added, so the adapter draws it as selected; if none match, no row is marked.
                    t
                        .filter { item ->
                            item.shopId == mShopId
                        }
                        .forEach { it -> it.status = true }
                    // Fetched shops are appended, so they follow the placeholder if it was added
                    // first.
                    mData.addAll(t)
                    adapter.setNewData(mData)
                    LoadUtils.hidden()
                }
            }, {
                LoadUtils.hidden()
            })
    }

    private class ShopAdapter(data: ArrayList<Shop> = ArrayList()) :
        BaseQuickAdapter<Shop, BaseViewHolder>(R.layout.item_brand, data) {
        /**
         * Rows are recycled, so both branches set the text colour and the check-mark visibility;
         * otherwise a reused row could keep the last row's look. The logo is always hidden.
         */
        override fun convert(helper: BaseViewHolder, item: Shop) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.brand_name, item.shopName)
            if (item.status) {
                helper.setTextColor(R.id.brand_name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.brand_name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setGone(R.id.check_mark, false)
            }
        }
    }
}
