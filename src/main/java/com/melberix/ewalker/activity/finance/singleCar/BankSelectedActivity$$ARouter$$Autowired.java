/*
 * Fills a BankSelectedActivity from the launching Intent extras. It reads the strings backFlag,
 * selectedData and title, and the ints position and type.
 */
package com.melberix.ewalker.activity.finance.singleCar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BankSelectedActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BankSelectedActivity substitute = (BankSelectedActivity) target;
    // getStringExtra replaces the empty-string defaults with null whenever an extra is absent.
    substitute.backFlag = substitute.getIntent().getStringExtra("backFlag");
    substitute.mSelectedData = substitute.getIntent().getStringExtra("selectedData");
    // The int extras fall back to the field's current value. When they are absent, fromIndex stays
    // -1 and type stays 0.
    substitute.fromIndex = substitute.getIntent().getIntExtra("position", substitute.fromIndex);
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
