/*
 * Copies the "orderId" string extra from the launching Intent into a BackMoneyInfoActivity. The
 * target must be that activity, or the cast throws ClassCastException.
 */
package com.melberix.ewalker.activity.finance.singleCar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BackMoneyInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BackMoneyInfoActivity substitute = (BackMoneyInfoActivity) target;
    // getStringExtra returns null when the extra is absent, so orderId then stays null.
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
  }
}
