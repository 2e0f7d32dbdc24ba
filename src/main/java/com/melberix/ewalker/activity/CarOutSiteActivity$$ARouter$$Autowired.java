/*
 * Fills CarOutSiteActivity's route fields from its launching Intent: carId and title come from
 * string extras, and type comes from an int extra. When the type extra is absent, type keeps the
 * field's current value.
 */
package com.melberix.ewalker.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarOutSiteActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CarOutSiteActivity substitute = (CarOutSiteActivity)target;
    substitute.carId = substitute.getIntent().getStringExtra("carId");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
