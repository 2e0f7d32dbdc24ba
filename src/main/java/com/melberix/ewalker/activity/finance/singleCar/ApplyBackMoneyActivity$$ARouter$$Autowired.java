/*
 * Fills ApplyBackMoneyActivity's data field from the launching intent by parsing its "data" string
 * extra into a BackMoneyModel with ARouter's SerializationService. If no such service is
 * registered, the field keeps its default value and an error is logged. A null field after either
 * path is only logged and nothing is thrown.
 */
package com.melberix.ewalker.activity.finance.singleCar;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melberix.ewalker.bean.finance.BackMoneyModel;

public class ApplyBackMoneyActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ApplyBackMoneyActivity substitute = (ApplyBackMoneyActivity) target;
        if (null != serializationService) {
            // The anonymous TypeWrapper subclass keeps the BackMoneyModel type at runtime, so the
            // parser knows what type to build from the extra string.
            substitute.data = serializationService.parseObject(substitute.getIntent().getStringExtra("data"), new TypeWrapper<BackMoneyModel>() {

            }.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'data' in class 'ApplyBackMoneyActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
        if (null == substitute.data) {
            Log.e("ARouter::", "The field 'data' is null, in class '" + ApplyBackMoneyActivity.class.getName() + "!");
        }
    }
}
