/*
 * Fills the carId, productNo and productId fields of a CarListActivity from the string extras of
 * its starting intent, using the same key names.
 */
package com.melberix.ewalker.activity.finance.singleCar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Copies the intent extras into the activity's fields
public class CarListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CarListActivity substitute = (CarListActivity)target;
    // getStringExtra gives null for a missing extra, so an absent carId replaces the field's
    // initial empty string with null.
    substitute.productNo = substitute.getIntent().getStringExtra("productNo");
    substitute.productId = substitute.getIntent().getStringExtra("productId");
    substitute.carId = substitute.getIntent().getStringExtra("carId");
  }
}
