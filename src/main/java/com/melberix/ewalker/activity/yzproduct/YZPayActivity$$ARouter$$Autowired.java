/*
 * Copies launch extras into a YZPayActivity's fields when ARouter injects it, so the activity can
 * read them after injection.
 */
package com.melberix.ewalker.activity.yzproduct;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class YZPayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    YZPayActivity substitute = (YZPayActivity)target;
    substitute.orderId = substitute.getIntent().getStringExtra("orderId");
    // The "isNeedStartDetail" extra fills isNeedRefreshDetail, and the field's current value
    // (false) is kept when the extra is absent.
    substitute.isNeedRefreshDetail = substitute.getIntent().getBooleanExtra("isNeedStartDetail", substitute.isNeedRefreshDetail);
  }
}
