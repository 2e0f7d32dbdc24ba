/*
 * Static screen at route /app/finance/require that shows the survey material requirements text. It
 * sits under a navigation bar whose back icon closes the activity.
 */
package com.melberix.ewalker.activity.finance

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar

@Route(path = "/app/finance/require")
class FinanceRequireActivity : BaseActivity() {
  override fun getLayoutRes(): Int {
    return R.layout.activity_finance_require
  }

  override fun initTitle() {
    DefaultNavigationBar.Builder(this)
        .setLeftIcon(R.drawable.ic_back)
        .setLeftClick { finish() }
        .setMiddleText(getString(R.string.survey_material_require))
        .create()
  }

  /**
   * The content comes only from a string resource; nothing is read from the intent.
   */
  override fun initView() {
    findViewById<TextView>(R.id.tvRequireContent).text = getString(R.string.survey_material_require_info)
  }
}
