/*
 * Copies the "customerBaseId" string extra from the launching intent into an
 * IntentionAllocateActivity's public field when ARouter injects it, after looking up ARouter's
 * SerializationService.
 */
package com.melberix.ewalker.activity.crmNew;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IntentionAllocateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IntentionAllocateActivity substitute = (IntentionAllocateActivity)target;
    // The cast assumes target is that activity; the extra replaces the field's empty-string
    // default.
    substitute.customerBaseId = substitute.getIntent().getStringExtra("customerBaseId");
  }
}
