/*
 * Applies a level picked in the level popup. The tapped KeyValueBean's value becomes the level
 * label's text and its key becomes mParamLevelId. The popup is then closed and getList(true)
 * reloads the list with the new filter.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View
import android.widget.TextView
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.KeyValueBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class CustomerManagerActivityInitView2Listener(
  private val parent: CustomerManagerActivityInitView2
) : Any(), BaseQuickAdapter.OnItemClickListener {
  override fun onItemClick(
    adapter: BaseQuickAdapter<Any, BaseViewHolder>,
    view: View,
    position: Int
  ) {
    parent.activity.apply {
      // position indexes selectLevelArray directly, so every entry there must be a KeyValueBean or
      // this cast throws.
      findViewById<TextView>(R.id.level).text = (selectLevelArray.get(position) as KeyValueBean).value
      mParamLevelId = (selectLevelArray.get(position) as KeyValueBean).key
      selectLevelPopup?.dismiss()
      getList(true)
    }
  }
}
