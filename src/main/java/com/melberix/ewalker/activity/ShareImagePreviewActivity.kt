/*
 * Binds the "/app/share/image/preview" route to an activity that shows the recyclerview layout and
 * leaves its view, data and title setup empty.
 */
package com.melberix.ewalker.activity

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.gg.baselibrary.BaseActivity

@Route(path = "/app/share/image/preview")
class ShareImagePreviewActivity : BaseActivity() {

    override fun getLayoutRes()= R.layout.activity_recyclerview

    override fun initView() {
    }

    override fun initData() {
    }

    override fun initTitle() {
    }


}
