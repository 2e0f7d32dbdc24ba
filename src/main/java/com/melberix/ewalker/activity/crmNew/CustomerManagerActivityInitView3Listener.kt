/*
 * Applies a state picked in the status popup. The status label shows the tapped KeyValueBean's
 * value, and mParamState becomes the code of the CustomerState whose description equals that
 * value. The popup then closes and getList(true) reloads the list.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View
import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.enum_.crmN.CustomerState
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class CustomerManagerActivityInitView3Listener(
  private val parent: CustomerManagerActivityInitView3
) : Any(), BaseQuickAdapter.OnItemClickListener {
  override fun onItemClick(
    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
    view: View,
    position: Int
  ) {
    parent.activity.apply {
      findViewById<TextView>(R.id.status).text = (selectStateArray.get(position) as KeyValueBean).value
      // Unlike the level listener, this derives the filter from the bean's value text, not its
      // key. A value that matches no CustomerState leaves mParamState null.
      mParamState = CustomerState.getByDesc((selectStateArray.get(position) as KeyValueBean).value)?.code
      selectStatePopup?.dismiss()
      getList(true)
    }
  }
}
