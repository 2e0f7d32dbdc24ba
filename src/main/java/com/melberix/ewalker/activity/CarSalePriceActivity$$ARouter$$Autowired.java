/*
 * Copies the launching Intent's parcelable extra named car into a CarSalePriceActivity's car
 * field, and looks up ARouter's SerializationService on each call. It must run before the activity
 * reads car, because that lateinit field stays unset until then.
 */
package com.melberix.ewalker.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarSalePriceActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CarSalePriceActivity substitute = (CarSalePriceActivity)target;
    substitute.car = substitute.getIntent().getParcelableExtra("car");
  }
}
