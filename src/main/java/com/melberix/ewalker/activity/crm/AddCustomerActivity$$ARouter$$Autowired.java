/*
 * Copies this activity's launch extras into its fields when the router injects it. The boolean
 * extra falls back to the field's current value when absent.
 */
package com.melberix.ewalker.activity.crm;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AddCustomerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AddCustomerActivity substitute = (AddCustomerActivity)target;
    substitute.isEditorCustomer = substitute.getIntent().getBooleanExtra("isEditorCustomer", substitute.isEditorCustomer);
    // No default is passed here, so a missing extra leaves the field null in place of its
    // empty-string initializer.
    substitute.customerShopIdStr = substitute.getIntent().getStringExtra("customerShopId");
    substitute.customerIdStr = substitute.getIntent().getStringExtra("customer_id");
  }
}
