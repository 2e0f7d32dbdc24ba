/*
 * Fills MultiChooseCarTypeActivity.types from the "data" intent extra. It asks ARouter for a
 * SerializationService and has it parse that string into an ArrayList of CarType.
 */
package com.melberix.ewalker.activity;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melberix.ewalker.bean.CarType;

import java.util.ArrayList;

/**
 * ARouter 生成的自动注入类
 */
public class MultiChooseCarTypeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MultiChooseCarTypeActivity substitute = (MultiChooseCarTypeActivity)target;
    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the full ArrayList<CarType> type at runtime, so
      // the parser is given the element type and not just ArrayList.
      substitute.types = serializationService.parseObject(substitute.getIntent().getStringExtra("data"), (new TypeWrapper<ArrayList<CarType>>() {}).getType());
    }
    else {
      // Without a service, types keeps its default empty list and only this log line records it.
      Log.e("ARouter::", "You want automatic inject the field 'types' in class 'MultiChooseCarTypeActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
