/*
 * Fills a CarRosterActivity's mSelectedData and creditId fields from the intent string extras
 * "selectedData" and "creditId".
 */
package com.melberix.ewalker.activity.finance.singleCar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

// Copies the intent extras into the activity's fields
public class CarRosterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException when inject receives any other object type.
    CarRosterActivity substitute = (CarRosterActivity)target;
    substitute.mSelectedData = substitute.getIntent().getStringExtra("selectedData");
    substitute.creditId = substitute.getIntent().getStringExtra("creditId");
  }
}
