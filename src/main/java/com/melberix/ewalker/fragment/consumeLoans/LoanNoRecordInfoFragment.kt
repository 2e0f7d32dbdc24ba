/*
 * Reuses the shared empty-view layout as a prompt for dealers who have not filed yet. It loads an
 * illustration into the image, shows a centred message and makes the whole root view open the
 * material form in add mode.
 */
package com.melberix.ewalker.fragment.consumeLoans

import android.os.Bundle
import android.view.Gravity
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.gg.baselibrary.BaseFragment
import com.gg.image.config.GlideApp
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.activity.consumeLoans.ShopOwnerMaterialActivity
import kotlinx.android.synthetic.main.empty_view.*

/**
 *  消费贷 未备案  提示界面
 */
@Route(path = "/app/consumerLoans/no/record/info/fragment")
class LoanNoRecordInfoFragment : BaseFragment() {

    override fun getLayoutResId() = R.layout.empty_view

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // activity!! throws if the fragment is detached. The same fallback background is shown
        // while loading and if the image fails to load.
        GlideApp.with(activity!!).load(R.drawable.ic_loan_no_record_info).placeholder(R.drawable.ic_upload_credit_bg).error(R.drawable.ic_upload_credit_bg).into(emptyIng)
        text.text = getString(R.string.text_empty_record_info)
        text.gravity = Gravity.CENTER
        // Tapping anywhere opens the filing form, whose save emits "requestMaterial" to reload the home; if mRootView is null, no listener is set.
        mRootView?.setOnClickListener {
            // The route string must match the material screen's registered path, and type TYPE_ADD
            // opens it for a new filing.
            ARouter.getInstance().build("/app/consumerLoans/material").withInt("type", ShopOwnerMaterialActivity.TYPE_ADD).navigation()
        }
    }
}
