/*
 * Shows a list of staff users and lets the user pick one; the picked User is emitted through
 * Apollo and the screen closes. StaffActivity$$ARouter$$Autowired fills the @JvmField fields from
 * intent extras. initData picks the rows. With onlyShowSelf it shows just the logged-in user,
 * already selected. Otherwise it fetches the shop's staff from erpApi, can put an "all" entry
 * first, and marks the user whose id matches mStaffId. StaffAdapter then highlights the marked
 * rows.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.fragment_recyclerview.*

@Route(path = "/app/staff/list")
class StaffActivity : BaseActivity() {

    override fun getLayoutRes(): Int = R.layout.fragment_recyclerview

    @JvmField
    var mTitle: String? = null
    @JvmField
    var mStaffId: String? = null
    // This defaults to the logged-in user's shop, and the injector keeps it when there is no
    // "shopId" extra.
    @JvmField
    var mShopId: String? = App.instance.user?.shopIdOfShopRole
    @JvmField
    var onlyShowSelf: Boolean? = false
    @JvmField
    var addAll: Boolean? = false
    @JvmField
    var tag: String? = null
    private var adapter = StaffAdapter()

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(mTitle ?: "")
                .create()
    }

    override fun initArguments() {

    }

    override fun initView() {
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@StaffActivity, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // position indexes adapter.data, so when the "all" entry is added, position 0 emits that
        // synthetic User.
        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit(tag ?: "user", adapter.data[position])
            finish()
        }
    }

    override fun initData() {
        if (onlyShowSelf == true) {
            // No request is made on this branch; the current user is flagged selected so it shows
            // highlighted.
            adapter.setNewData(listOf(App.instance.user.apply {

                this?.isSelect = true
            }))
        } else {
            // Both the success and error consumers hide the loader, so it never stays up after the
            // request ends.
            LoadUtils.show(this@StaffActivity)
            ApiFactory.erpApi.staffList(shopId = mShopId)
                    .compose(Composers.handleError())
                    .compose(bindToLifecycle())
                    .subscribe(Consumer {
                        if (addAll == true) {
                            // This changes the fetched list itself, putting the entry at index 0
                            // before selection marking runs.
                            it.add(0, User(userId = "", userName = "全部"))
                        }
                        it.forEach { user: User ->
                            if (user.userId == mStaffId)
                                user.isSelect = true
                        }
                        adapter.setNewData(it)
                        LoadUtils.hidden()
                    }, Consumer {
                        LoadUtils.hidden()
                    })
        }
    }

    private class StaffAdapter(data: List<User> = emptyList()) : BaseQuickAdapter<User, BaseViewHolder>(R.layout.item_brand, data) {
        override fun convert(helper: BaseViewHolder, item: User) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.brand_name, item.userName)
            // Both branches set color and check mark because rows are recycled; otherwise a reused
            // row would keep orange styling.
            if (item.isSelect) {
                helper.setTextColor(R.id.brand_name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.brand_name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }
}
