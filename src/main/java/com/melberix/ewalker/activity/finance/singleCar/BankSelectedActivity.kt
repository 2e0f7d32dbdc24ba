/*
 * Lists banks for the user to choose from. A tap publishes the chosen bank's code and name on the
 * Apollo bus under the caller's backFlag tag, then closes the screen. getNetData hands this
 * activity to CommonSelectedNetActivity as its NetData source, and getData performs a fetch only
 * when type equals TYPE_BANK.
 */
package com.melberix.ewalker.activity.finance.singleCar

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.CommonSelectedNetActivity
import com.melberix.ewalker.adapter.CommonSelectedAdapter
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.finance.BankInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.scwang.smartrefresh.layout.SmartRefreshLayout

/**
 * explain : 银行卡信息
 */
@Route(path = "/app/finance/bankSelect")
class BankSelectedActivity : CommonSelectedNetActivity(), CommonSelectedNetActivity.NetData {

    @JvmField
    var backFlag: String = ""
    @JvmField
    var mSelectedData : String? = null
    @JvmField
    var fromIndex = -1
    @JvmField
    var type = 0
    @JvmField
    var title = ""

    companion object {
        const val TYPE_BANK = 1 //获取银行卡列表
    }

    private val selectedAdapter by lazy {
        CommonSelectedAdapter()
    }

    override fun initTitle() {
        super.initTitle()

        val titleBar = DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back).setLeftClick {
                    onBackPressed()
                }.setMiddleText(title)
                .create()
        setBar(titleBar)
    }

    override fun initView() {
        // The previous choice is wrapped as a KeyValueBean with a null key and the passed value,
        // and handed to the adapter as the selected item.
        selectedAdapter.setSelectedItem(KeyValueBean(null, mSelectedData))

        super.initView()
        selectedAdapter.setOnItemClickListener { adapter, view, position ->
            val data = selectedAdapter.data[position]
            // For any type other than TYPE_BANK, a tap only closes the screen without emitting
            // anything.
            if (type == TYPE_BANK) {
                Apollo.emit(backFlag, BankInfo(data.key, data.value))
            }
            finish()
        }
    }

    override fun getAdapter(): BaseQuickAdapter<KeyValueBean, BaseViewHolder> = selectedAdapter

    override fun getData(isRefresh: Boolean) {
        LoadUtils.show(this)
        if (type == TYPE_BANK) {
            //银行卡列表
            doGetCarBankInfo()
        }
    }

    private fun doGetCarBankInfo() {
        ApiFactory.financeApi.selectBankInfoForUnionPay().compose(Composers.handleError())
                .compose(bindToLifecycle()).subscribe({
                    LoadUtils.hidden()
                    val list = ArrayList<KeyValueBean>()
                    // A null bankList leaves the list empty. Each bank becomes key bankCode and
                    // value bankName, and bankName must be non-null or the !! throws.
                    it.bankList?.forEach {
                        list.add(KeyValueBean(it.bankCode, it.bankName!!))
                    }
                    // finishRefresh(100) ends the pull-to-refresh after a 100 ms delay.
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
                    selectedAdapter.setNewData(list)
                    // The whole list arrives in one response. loadMoreEnd(true) ends paging and
                    // hides the load-more footer.
                    selectedAdapter.loadMoreEnd(true)
                    }) {
                    // On failure the list is left as it was, the load-more state shows failure,
                    // and both indicators stop. No message is shown.
                    selectedAdapter.loadMoreFail()
                    LoadUtils.hidden()
                    findViewById<SmartRefreshLayout>(R.id.smartRefreshLayout).finishRefresh(100)
        }
    }

    override fun getNetData(): NetData = this

    override fun useBus(): Boolean = true
}
