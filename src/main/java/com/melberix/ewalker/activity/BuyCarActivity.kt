/*
 * Hosts BuyCarFragment in flContainer and gives two buttons that open the subscribe and car-intent
 * routes through ARouter. The subscribe button is visible only to users with a non-empty
 * shopIdOfShopRole. onStart and onDestroy report the "qgsc_more" key to userEventUtil.
 */
package com.melberix.ewalker.activity

import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.fragment.home.BuyCarFragment
import com.gg.baselibrary.BaseActivity
import kotlinx.android.synthetic.main.activity_buy_car.*

@Route(path = "/app/buyCar")
class BuyCarActivity : BaseActivity() {
  override fun getLayoutRes(): Int {
    return R.layout.activity_buy_car
  }

  override fun initView() {
    // commitAllowingStateLoss lets the replace go ahead even after state is saved, at the risk of
    // losing it on restore.
    supportFragmentManager.beginTransaction().replace(
        R.id.flContainer,
        BuyCarFragment.newInstance()
      )
      .commitAllowingStateLoss()
    tvSubscribe.setOnClickListener {
      ARouter.getInstance()
        .build("/app/car/subscribe")
        .navigation()
    }
    tvIntent.setOnClickListener {
      ARouter.getInstance()
        .build("/app/myCarIntent")
        .navigation()
    }
    // INVISIBLE keeps the button's layout space when the user has no shopIdOfShopRole.
    tvSubscribe.visibility = if (App.instance.user?.shopIdOfShopRole?.isNotEmpty() == true
    ) View.VISIBLE else View.INVISIBLE
  }

  override fun isFitStatusBar(): Boolean {
    return false
  }

  override fun onStart() {
    super.onStart()
    // Paired with onDestory under the same key in onDestroy.
    App.instance.userEventUtil.onStart("qgsc_more")
  }

  override fun onDestroy() {
    super.onDestroy()
    App.instance.userEventUtil.onDestory("qgsc_more")
  }
}
