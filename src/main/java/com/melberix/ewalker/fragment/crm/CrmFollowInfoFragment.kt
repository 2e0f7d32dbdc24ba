/*
 * Shows one follow-up record fetched from the server. The id comes in the "followerId" argument
 * and is read as a JSON string, and only a non-blank id starts the request. A loading dialog
 * covers the request and is hidden on both success and failure. Only success passes the returned
 * FollowInfoBean to initView, which fills the rows.
 */
package com.melberix.ewalker.fragment.crm

import android.os.Bundle
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.crm.CRMFollowInfoAdapter
import com.melberix.ewalker.bean.crmN.FollowInfoBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.UIHelper
import com.gg.baselibrary.BaseFragment
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.widget.LoadUtils
import kotlinx.android.synthetic.main.fragment_crm_follow_info.view.*

import java.util.Date

@Route(path = "/app/customer/follow/info/list")
class CrmFollowInfoFragment : BaseFragment() {
    private var followId: String? = null
    override fun getLayoutResId(): Int {
        return R.layout.fragment_crm_follow_info
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Any exception from parsing the id or starting the request is swallowed, so the rows stay
        // empty.
        try {
            followId = GsonUtil.jsonToBean(arguments?.getString("followerId") ?: "", String::class.java) ?: ""
            if (!followId.isNullOrBlank()) {
                doGetFollowInfo()
            }
        } catch (e: Exception) {
        }
    }

    val adapter: CRMFollowInfoAdapter by lazy {
        CRMFollowInfoAdapter()
    }

    private fun doGetFollowInfo() {
        LoadUtils.show(context!!)
        // followId is non-blank here because onViewCreated calls this only after that check.
        ApiFactory.crmApi.getFollowUpInfo(followId!!)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    initView(it)
                }, {
                    LoadUtils.hidden()
                })
    }

    private fun initView(it: FollowInfoBean) {
        // The chance is shown as a percentage, so a fixtureChance of 60 reads "60%".
        UIHelper.setRowText(view!!.probability, text = getString(R.string.text_turnover_probability2), description = "${it.fixtureChance}%")
        UIHelper.setRowText(view!!.level, text = getString(R.string.text_customer_level), description = it.levelTxt.toString())
        UIHelper.setRowText(view!!.followType, text = getString(R.string.body_follow_type), description = it.getFollowType())
        // nextFollowTime must be non-null; it is passed to Date as a timestamp and formatted by
        // DateUtils.
        UIHelper.setRowText(view!!.nextFollowTime, text = getString(R.string.body_next_follow_time), description = DateUtils.date2YNDHM(Date(it.nextFollowTime!!)))
        view!!.remark.text = it.followRemark
    }
}
