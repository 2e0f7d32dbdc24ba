/*
 * Fills CommonSelectedActivity's fields from intent extras for ARouter. Plain string extras are
 * read directly. The listener and the KeyValueBean list arrive as strings and are parsed by
 * ARouter's SerializationService, which is looked up again on each inject. If no such service
 * exists, those two fields keep their current values and an error is logged.
 */
package com.melberix.ewalker.activity

import android.util.Log
import com.alibaba.android.arouter.facade.model.TypeWrapper
import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.bean.KeyValueBean
import com.chad.library.adapter.base.BaseQuickAdapter

// ARouter looks this class up by the name "<target class>$$ARouter$$Autowired"
class `CommonSelectedActivity$$ARouter$$Autowired` : ISyringe {
  /**
   * Reassigned at the start of every inject, so a service registered later is still picked up.
   */
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a CommonSelectedActivity, otherwise the cast throws ClassCastException.
    val substitute = target as CommonSelectedActivity
    substitute.backFlag = substitute.intent.getStringExtra("backFlag")
    val listenerService = serializationService
    if (listenerService != null) {
      // The anonymous TypeWrapper subclass keeps the generic type at runtime, so the parser knows
      // the exact type to build.
      substitute.clickListener = listenerService.parseObject<BaseQuickAdapter.OnItemClickListener>(substitute.intent.getStringExtra("listener"), object : TypeWrapper<BaseQuickAdapter.OnItemClickListener>(){}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'clickListener' in class 'CommonSelectedActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
    // Unlike title, this becomes null when the extra is absent.
    substitute.mSelectedData = substitute.intent.getStringExtra("selectedData")
    // A missing "title" extra leaves the non-null title field at its current value.
    substitute.title = substitute.intent.getStringExtra("title") ?: substitute.title
    val dataService = serializationService
    if (dataService != null) {
      // The generic ArrayList<KeyValueBean> type survives erasure through the TypeWrapper
      // subclass, so the elements are parsed as KeyValueBean.
      substitute.listData = dataService.parseObject<ArrayList<KeyValueBean>>(substitute.intent.getStringExtra("data"), object : TypeWrapper<ArrayList<KeyValueBean>>(){}.type)
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'listData' in class 'CommonSelectedActivity' , then you should implement 'SerializationService' to support object auto inject!")
    }
  }
}
