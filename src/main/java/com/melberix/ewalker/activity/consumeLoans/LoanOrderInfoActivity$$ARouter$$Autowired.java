/*
 * Fills LoanOrderInfoActivity's data field from the "data" string extra of its launching intent,
 * after casting the target to that activity.
 */
package com.melberix.ewalker.activity.consumeLoans;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoanOrderInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    com.melberix.ewalker.activity.consumeLoans.LoanOrderInfoActivity substitute = (com.melberix.ewalker.activity.consumeLoans.LoanOrderInfoActivity)target;
    // If the intent has no such extra, data becomes null, which the activity treats as the empty
    // order case.
    substitute.data = substitute.getIntent().getStringExtra("data");
  }
}
