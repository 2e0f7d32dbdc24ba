/*
 * Fills ShopOwnerMaterialActivity's fields from its launching Intent when ARouter injects it: type
 * comes from an int extra, and shopOwnerInfo is parsed from the string extra "data" through the
 * router's SerializationService.
 */
package com.melberix.ewalker.activity.consumeLoans;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melberix.ewalker.bean.consumerLoans.ShopOwnerInfo;

public class ShopOwnerMaterialActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ShopOwnerMaterialActivity substitute = (ShopOwnerMaterialActivity)target;
    // A missing "type" extra keeps the field's current value, TYPE_REVIEW.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    if (null != serializationService) {
      substitute.shopOwnerInfo = serializationService.parseObject(substitute.getIntent().getStringExtra("data"), new TypeWrapper<ShopOwnerInfo>(){}.getType());
    } else {
      // Without a serialization service shopOwnerInfo stays null, and the activity's initArguments
      // then replaces it with an empty ShopOwnerInfo.
      Log.e("ARouter::", "You want automatic inject the field 'shopOwnerInfo' in class 'ShopOwnerMaterialActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
