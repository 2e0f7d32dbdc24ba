/*
 * Read-only staff detail screen. It binds the User passed by the injector into the data-binding
 * layout, then puts the fixed title on the new content view.
 */
package com.melberix.ewalker.activity

import android.os.Bundle

import androidx.databinding.DataBindingUtil

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.databinding.ActivityStaffLookBinding
import com.gg.baselibrary.BaseMVVMActivity
import com.gg.utils.GsonUtil
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog

@Route(path = "/app/staff/management/look")
class StaffLookActivity : BaseMVVMActivity() {

    @JvmField
    var mUser: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataBinding = DataBindingUtil.setContentView<ActivityStaffLookBinding>(this, R.layout.activity_staff_look)
        // the layout replaces what the base's onCreate put in the content view: the title goes on it again
        initTitle()
        // The "----" fallback means a null user is logged as that string, not as null.
        KLog.w("user",GsonUtil.toJson(mUser?:"----"))
        // mUser may be null; the layout then receives a null user.
        dataBinding.user = mUser
        // Applies the binding now instead of on the next frame, so the views are filled before the
        // first draw.
        dataBinding.executePendingBindings()
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick({ -> onBackPressed() })
                .setMiddleText("查看员工")
                .create()
    }

}
