/*
 * Copies intent extras into a ShopShortNameListActivity target: the shop id as a string, and two
 * booleans that keep their current field values when their extras are missing.
 */
package com.melberix.ewalker.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ShopShortNameListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopShortNameListActivity substitute = (ShopShortNameListActivity)target;
    substitute.mShopId = substitute.getIntent().getStringExtra("shopId");
    // Passing the field itself as the default means an absent extra leaves the Kotlin initializer
    // value, false, in place.
    substitute.mIsAll = substitute.getIntent().getBooleanExtra("isAll", substitute.mIsAll);
    substitute.isNeedAllShopInfo = substitute.getIntent().getBooleanExtra("isNeedAllShopInfo", substitute.isNeedAllShopInfo);
  }
}
