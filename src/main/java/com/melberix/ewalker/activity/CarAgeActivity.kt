/*
 * Lets the user pick car age intervals. The ages passed in arrive as a JSON string, are parsed in
 * initArguments, and are matched by carAgeId against the list fetched from getErpApi so matching
 * rows start checked. Tapping a row flips its status and redraws it. The confirm button emits the
 * whole adapter list on the Apollo "carAge" tag and closes the screen.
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
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/car/age")
class CarAgeActivity : BaseActivity() {
    private val mAdapter by lazy {
        CarAgeAdapter()
    }

    // Filled in by CarAgeActivity$$ARouter$$Autowired from the "data" extra
    @JvmField
    var carAgeData = ""

    // initData's callback reads this, so initArguments must have assigned it first or the lateinit
    // access throws.
    private lateinit var carAgeList: List<CarSubscribe.CarAge>

    override fun initArguments() {
        carAgeList = GsonUtil.jsonToList(carAgeData, CarSubscribe.CarAge::class.java)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(getString(R.string.car_age_interval))
                .setRightText(getString(R.string.confirm))
                .setRightClick {
                    val carAgeList = mAdapter.getData()
                    val tag = "carAge"
                    // The emitted list holds unchecked rows too; each row's status tells whether
                    // it was chosen.
                    Apollo.emit(tag, carAgeList)
                    finish()
                }
                .create()
    }

    override fun initView() {
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@CarAgeActivity, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = mAdapter
        // Flips the model flag and rebinds only that row, so convert recolors the name and toggles
        // the check mark.
        mAdapter.setOnItemClickListener { _, _, position ->
            mAdapter.data[position].status = !mAdapter.data[position].status
            mAdapter.notifyItemChanged(position)
        }
    }

    override fun initData() {
        ApiFactory.getErpApi()
                .getCarAge()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe(Consumer { list ->
                    // Mark the ages that were already chosen
                    list.forEach { carAge ->
                        if (!carAgeList.isEmpty()) {
                            // Nested scan compares each fetched age with every passed-in one;
                            // fetched ids 1,2,3 against passed id 2 set status true only on id 2,
                            // and no status is ever reset to false here.
                            carAgeList.forEach { subscribeCarAge ->
                                if (carAge.carAgeId == subscribeCarAge.carAgeId) carAge.status = true
                            }
                        }
                    }
                    mAdapter.setNewData(list)
                }, Consumer {

                })
    }

    private class CarAgeAdapter : BaseQuickAdapter<CarSubscribe.CarAge, BaseViewHolder>(R.layout.item_brand, emptyList()) {
        override fun convert(helper: BaseViewHolder, item: CarSubscribe.CarAge) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item.carAgeRemark)
            // Both branches set the color and check mark, because a recycled holder keeps the
            // previous row's state.
            if (item.status) {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }
}
