/*
 * Click listener that navigates to the "/app/ocr" route, passing an int extra ocrType of 3.
 */
package com.melberix.ewalker.activity.finance

import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object FinanceApplySecondInfoActivitySetIdCard1 : View.OnClickListener {
  override fun onClick(v: View) {
    ARouter.getInstance().build("/app/ocr").withInt("ocrType", 3).navigation()
  }
}
