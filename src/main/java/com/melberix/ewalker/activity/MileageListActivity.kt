/*
 * Lets the user toggle mileage intervals and returns the whole list together with each interval's
 * toggled state. The launcher passes the previously chosen intervals as a JSON string in
 * mileageData, which initArguments parses into mileageList. initData fetches every interval and
 * marks as selected the ones whose carMileageId matches an entry in mileageList. Tapping a row
 * flips its status, and confirm emits all adapter items, selected or not, under "mileage" through
 * Apollo before closing.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CarSubscribe
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.GsonUtil
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/mileage")
class MileageListActivity : BaseActivity() {

    // Filled from the intent's "data" extra by the router injector before initArguments runs; it
    // stays empty when no such extra is present.
    @JvmField
    var mileageData: String = ""
    private lateinit var mileageList: List<CarSubscribe.CarMileage>
    override fun initArguments() {
        mileageList = GsonUtil.jsonToList(mileageData, CarSubscribe.CarMileage::class.java)
        KLog.w("id", mileageList)
    }

    override fun initView() {
        recyclerView.apply {
            addItemDecoration(DividerItemDecoration(this@MileageListActivity, DividerItemDecoration.VERTICAL).apply {
                setDrawable(ContextCompat.getDrawable(this@MileageListActivity, R.drawable.divider_ll_grey_h)!!)
            })
            layoutManager = LinearLayoutManager(this@MileageListActivity)
            adapter = mAdapter
        }

        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.data[position].status = !mAdapter.data[position].status
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(getString(R.string.mileage_interval))
            .setRightText(getString(R.string.confirm))
            .setRightClick {
                Apollo.emit("mileage", mAdapter.data)
                finish()
            }
            .create()
    }

    override fun initData() {
        ApiFactory.erpApi.getMileage()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                // Every fetched item is compared with every passed-in item; a match sets status to
                // true, and items without a match keep the status the response gave them.
                it.forEach { d ->
                    if (!mileageList.isNullOrEmpty()) mileageList.forEach { sub ->
                        if (d.carMileageId == sub.carMileageId) d.status = true
                    }
                }
                // The error handler does nothing, so a failed request leaves the list empty.
                mAdapter.setNewData(it)
            }, {

            })
    }


    class MileageAdapter :
        BaseQuickAdapter<CarSubscribe.CarMileage, BaseViewHolder>(R.layout.item_brand, emptyList()) {
        override fun convert(helper: BaseViewHolder, item: CarSubscribe.CarMileage) {
            // The logo view is always hidden, and selection is shown only by text color and the
            // check mark.
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item.carMileageRemark)
            if (item.status) {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)

            } else {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }

    // Created on first access, which happens in initView when the adapter is attached to the
    // RecyclerView.
    private val mAdapter: MileageAdapter by lazy {
        MileageAdapter()
    }
}
