/*
 * Fills the activity's selected-order list from the JSON string in the launching intent's "data"
 * extra. `inject` looks up ARouter's SerializationService and parses that string into a list of
 * WarrantyOrderInfo. If no service is registered, it only logs an error and leaves the field
 * unchanged.
 */
package com.melberix.ewalker.activity.warranty;

import android.util.Log;
import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melberix.ewalker.bean.WarrantyOrderInfo;
import java.util.ArrayList;

public class WarrantyBillingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    WarrantyBillingActivity substitute = (WarrantyBillingActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the full generic type, so the parser builds
      // WarrantyOrderInfo items rather than an untyped list.
      substitute.mSelectedOrder = serializationService.parseObject(substitute.getIntent().getStringExtra("data"), new TypeWrapper<ArrayList<WarrantyOrderInfo>>() {}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'mSelectedOrder' in class 'WarrantyBillingActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
