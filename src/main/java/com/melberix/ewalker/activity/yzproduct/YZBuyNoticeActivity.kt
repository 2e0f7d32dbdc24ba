/*
 * Shows the purchase-notice screen reached through the /app/productBuyNotice route: it builds a
 * navigation bar whose back icon calls onBackPressed and whose middle text is the notice title,
 * and inflates activity_buy_notice.
 */
package com.melberix.ewalker.activity.yzproduct

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.yzproduct.YZProductOrderBean
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar

@Route(path = "/app/productBuyNotice")
class YZBuyNoticeActivity:BaseActivity() {
    /**
     * Filled by the injector class from the "data" intent extra through SerializationService;
     * stays null when that service cannot be found.
     */
    @JvmField var data: YZProductOrderBean? = null

    override fun initTitle() {
        super.initTitle()

        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setLayoutId(R.layout.title_bar2)
                .setMiddleText("购买须知")
                .setRightClick {

                }
                .create()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_buy_notice
    }
}
