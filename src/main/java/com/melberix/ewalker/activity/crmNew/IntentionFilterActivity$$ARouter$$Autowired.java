/*
 * Copies the "intentionId" string extra from the launching intent into an
 * IntentionFilterActivity's public field when ARouter injects it, after looking up ARouter's
 * SerializationService.
 */
package com.melberix.ewalker.activity.crmNew;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class IntentionFilterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    IntentionFilterActivity substitute = (IntentionFilterActivity)target;
    // The cast assumes target is that activity; the extra replaces the field's empty-string
    // default.
    substitute.intentionId = substitute.getIntent().getStringExtra("intentionId");
  }
}
