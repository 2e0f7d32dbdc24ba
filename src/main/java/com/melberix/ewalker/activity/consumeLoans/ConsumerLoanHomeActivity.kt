/*
 * Shows the consumer loan home screen. On data initialisation it requests the partner list from
 * the ERP API, filters that list, and swaps a fragment into the container based on the result. If
 * the list is empty after filtering, or its first entry has a null or zero status, the no-record
 * fragment is shown; otherwise the home fragment receives the filtered list. The "requestMaterial"
 * signal repeats the request, and "showEmpty" forces the no-record fragment. Start and destroy are
 * reported to the app's user event utility under the "xfd" key.
 */
package com.melberix.ewalker.activity.consumeLoans

import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.consumerLoans.ShopOwnerInfo
import com.melberix.ewalker.fragment.consumeLoans.LoanHomeFragment
import com.melberix.ewalker.fragment.consumeLoans.LoanNoRecordInfoFragment
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.utils.replaceFragmentInActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog

/**
 * 消费贷首页
 */
@Route(path = "/app/consumerLoans")
class ConsumerLoanHomeActivity : BaseActivity(){
    override fun initTitle() {
        // 标题
        val title = getString(R.string.title_consumer_loans)

        // 初始化标题栏
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)           // 左侧按钮图片 ,不设置则没有图标
                .setMiddleText(title)                      // 中间的文本,不设置没有文本
                .setBotomLineColor(getCompatColor(R.color.c_BFBFBF))          // 分割线颜色
                .setBotomLineShow(true)                    // 是否显示分割线
                .setLeftClick { onBackPressed() }          // 左侧的点击事件
                .create()
    }

    override fun initData() {
        super.initData()
        // Runs the first fetch; later fetches come only from the requestMaterial signal.
        getShopOwnerInfo()
    }

    /**
     * 获取合作商数据
     */
    private fun getShopOwnerInfo(refreshState:Boolean =false) {
        // The subscription is bound to the activity lifecycle. On success the response list goes
        // to setSomeUI; on failure only a debug log is written and the container is left
        // unchanged, so a failed first load places no fragment.
        ApiFactory.erpApi.selectCzdConsumerList()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    setSomeUI(it.list,refreshState)
                },
                {
                    KLog.d("++","获取资料异常")
                })
    }


    /**
     * 根据数据显示对应的页面
     */
    private fun setSomeUI(data:ArrayList<ShopOwnerInfo>,refreshState:Boolean) {

        val shopDataList = ArrayList<ShopOwnerInfo>()

        // 滤除单子
        for (edit in data){

            // Drops entries whose channelId is "2" and whose status is 4; e.g. [A(channel "2",
            // status 4), B(channel "1", status 3)] leaves [B].
            if(!(edit.channelId == "2" && edit.status == 4)){
                // 添加到新表
                shopDataList.add(edit)
            }
        }




        val fragment : Fragment

        // 有无数据
        when{
            // Only the first filtered entry's status decides the page: for [B(status 0), C(status
            // 3)] the no-record fragment is shown even though C has a nonzero status.
            shopDataList.isEmpty() -> { setEmptyFragment()}
            else ->{
                // 判断是否为0
                if(shopDataList[0].status==null || shopDataList[0].status==0){
                    setEmptyFragment()
                }else{
                    // The home fragment is looked up by route and receives the filtered list, not
                    // the raw response, under the "data" key.
                    fragment = ARouter.getInstance().build("/app/consumerLoans/home/fragment")
                            .withObject("data", shopDataList)
                            .navigation() as LoanHomeFragment
                    replaceFragmentInActivity(fragment, com.gg.utils.R.id.container)
                }

            }
        }


    }

    private fun setEmptyFragment(){
        val fragment = ARouter.getInstance().build("/app/consumerLoans/no/record/info/fragment")
                .navigation() as LoanNoRecordInfoFragment
        replaceFragmentInActivity(fragment, com.gg.utils.R.id.container)
    }

    /**
     * 接收刷新资料的信号
     */
    @Receive("requestMaterial")
    fun requestMaterial(){
        getShopOwnerInfo()
    }

    /**
     * 接收显示空的信号
     */
    @Receive("showEmpty")
    fun showEmpty(){
        setEmptyFragment()
    }

    override fun onStart() {
        super.onStart()
        App.instance.userEventUtil.onStart("xfd")
    }
    override fun onDestroy() {
        super.onDestroy()
        App.instance.userEventUtil.onDestory("xfd")
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_consume_loans
    }
}
