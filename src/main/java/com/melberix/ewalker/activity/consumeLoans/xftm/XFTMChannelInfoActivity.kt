/*
 * Shows a shop owner's details and, when present, their channel registration details, for the org
 * code and channel state passed in through the route. Each time the screen resumes,
 * getShopOwnerInfo shows a loading dialog and requests the owner record. On success, setUI fills
 * the owner rows, then either hides the channel section or fills it from the JSON string carried
 * in the record. Last, it sets the state subtitle from the same status. Both fields are set by the
 * injector before the request uses them.
 */
package com.melberix.ewalker.activity.consumeLoans.xftm

import android.graphics.Typeface
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.consumerLoans.ShopOwnerInfo
import com.melberix.ewalker.bean.consumerLoans.xftm.ChannelResultBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseActivity
import com.gg.utils.getCompatColor
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.gson.Gson
import kotlinx.android.synthetic.main.activity_loans_channel_xftm_detail.*

@Route(path = "/app/consumerLoans/xftm/channel/info")
class XFTMChannelInfoActivity : BaseActivity() {


    // Sent to the request as is, so a route without an "orgCode" extra sends null.
    @Autowired(name = "orgCode")
    @JvmField
    var orgCode: String? = null

    // The injector passes this value as the default to getIntExtra, so a route without
    // "channelState" keeps -100 and sends it.
    @Autowired(name = "channelState")
    @JvmField
    var state: Int? = -100


    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setMiddleText(getString(R.string.text_review_data))
            .setBotomLineColor(getCompatColor(R.color.c_BFBFBF))
            .setBotomLineShow(true)
            .setLeftClick { onBackPressed() }
            .create()
    }

    override fun getLayoutRes(): Int = R.layout.activity_loans_channel_xftm_detail

    // Reloads on every resume, not only on create, so the data is fetched again when the user
    // comes back to this screen.
    override fun onResume() {
        super.onResume()
        getShopOwnerInfo()
    }

    private fun setUI(it: ShopOwnerInfo) {
            UIHelper.setSubTitle(shopInfo, getString(R.string.text_shop_owner_info), Typeface.DEFAULT_BOLD)
            UIHelper.setRowText(marketName, -1, getString(R.string.text_market), it.marketName)//所属市场
            UIHelper.setRowText(shopName, -1, getString(R.string.text_shop_name2), it.orgName)
            UIHelper.setRowText(linkName, -1, getString(R.string.contact), it.linkMan)
            UIHelper.setRowText(linkTel, -1, getString(R.string.text_link_tel), it.linkPhone)

        // A status of -1 hides the subtitle and all ten channel rows, leaving only the owner rows
        // and the state subtitle.
        if ( it.status == (-1)){
            otherInfo.visibility = View.GONE
            channelNo.visibility = View.GONE
            channelAttr.visibility = View.GONE
            saleBrand.visibility = View.GONE
            channelName.visibility = View.GONE
            channelAtProvince.visibility = View.GONE
            channelAtCity.visibility = View.GONE
            channelAtCounty.visibility = View.GONE
            channelAtStreet.visibility = View.GONE
            channelAddress.visibility = View.GONE
            managerDuring.visibility = View.GONE
        }else {
            otherInfo.visibility = View.VISIBLE
            channelNo.visibility = View.VISIBLE
            channelAttr.visibility = View.VISIBLE
            saleBrand.visibility = View.VISIBLE
            channelName.visibility = View.VISIBLE
            channelAtProvince.visibility = View.VISIBLE
            channelAtCity.visibility = View.VISIBLE
            channelAtCounty.visibility = View.VISIBLE
            channelAtStreet.visibility = View.VISIBLE
            channelAddress.visibility = View.VISIBLE
            managerDuring.visibility = View.VISIBLE
            UIHelper.setSubTitle(otherInfo, getString(R.string.text_other_info), Typeface.DEFAULT_BOLD)
            val gson = Gson()
            //店铺所有者的注册信息
            val resultBean = gson.fromJson<ChannelResultBean>(it.consumerResult, ChannelResultBean::class.java)
            val channelResult = resultBean?.data

            // If there is no data, the rows stay visible but keep whatever text they already had,
            // from the layout or an earlier load.
            if (channelResult != null) {
                UIHelper.setRowText(channelNo, -1, getString(R.string.text_channel_no), channelResult.channelNo)//渠道门店编号
                UIHelper.setRowText(channelAttr, -1, getString(R.string.text_channel_attr), channelResult.cAttribute)//渠道门店属性
                // Only the brand gets a "--" fallback; the other fields go to setRowText as they
                // are, null included.
                UIHelper.setRowText(saleBrand, -1, getString(R.string.text_sale_brand), channelResult.sellBrank?:"--")//销售品牌
                UIHelper.setRowText(channelName, -1, getString(R.string.text_channel_all_name), channelResult.channelName)//渠道全称
                UIHelper.setRowText(channelAtProvince, -1, getString(R.string.text_channel_at_province), channelResult.cProvince)
                UIHelper.setRowText(channelAtCity, -1, getString(R.string.text_city), channelResult.cCity)
                UIHelper.setRowText(channelAtCounty, -1, getString(R.string.text_county), channelResult.cCounty)
                UIHelper.setRowText(channelAtStreet, -1, getString(R.string.text_street), channelResult.cStreet)
                UIHelper.setRowText(channelAddress, -1, getString(R.string.text_channel_address), channelResult.cAddress)
                UIHelper.setRowText(managerDuring, -1, getString(R.string.text_manage_during), channelResult.manageDate)//经营年限
            }
        }

        // Statuses -1 through 4 each map to their own label; any other value, for example 0 or
        // null, shows "--".
        UIHelper.setSubTitleContainText(stateInfo, getString(R.string.text_state_info), Typeface.DEFAULT_BOLD, description = when (it.status) {
            -1 -> "已提交"
            1 -> "退回"
            2 -> "审核中"
            3 -> "审核通过"
            4 -> "拒绝"
            else -> "--"
        })


    }


    // The loading dialog is shown before the request and hidden on both success and error, so it
    // never stays up after a reply. bindToLifecycle ties the subscription to this activity's
    // lifecycle, and the error branch only hides the dialog, leaving the screen as it was.
    private fun getShopOwnerInfo() {
        LoadUtils.show(this)
        ApiFactory.getErpApi()
            .selectCzdConsumer(
                    null,"2"
                    ,orgCode,state)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                //请求成功后
                LoadUtils.hidden()

                // Runs only on the success path, after the dialog is hidden.
                setUI(it)

            }, {
                //发生异常，取消加载框
                LoadUtils.hidden()
            })
    }



}
