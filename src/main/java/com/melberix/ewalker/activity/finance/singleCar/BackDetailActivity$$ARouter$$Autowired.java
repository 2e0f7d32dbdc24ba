/*
 * Fills BackDetailActivity's data field from the launching intent by parsing its "data" string
 * extra into an ArrayList of ApplyBackResultBean with ARouter's SerializationService. Without that
 * service, the field keeps its empty default list and an error is logged.
 */
package com.melberix.ewalker.activity.finance.singleCar;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melberix.ewalker.bean.finance.ApplyBackResultBean;

import java.util.ArrayList;

public class BackDetailActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        BackDetailActivity substitute = (BackDetailActivity) target;
        if (null != serializationService) {
            // The TypeWrapper subclass keeps the full generic list type, so each element is parsed
            // as ApplyBackResultBean and not as a raw map.
            substitute.data = serializationService.parseObject(substitute.getIntent().getStringExtra("data"), new TypeWrapper<ArrayList<ApplyBackResultBean>>() {

            }.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'data' in class 'BackDetailActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
        // A null result is only logged and nothing is thrown.
        if (null == substitute.data) {
            Log.e("ARouter::", "The field 'data' is null, in class '" + BackDetailActivity.class.getName() + "!");
        }
    }
}
