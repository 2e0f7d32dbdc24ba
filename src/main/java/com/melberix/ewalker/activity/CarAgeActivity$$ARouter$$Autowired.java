/*
 * Copies the "data" string extra into CarAgeActivity.carAgeData when ARouter injects the activity.
 */
package com.melberix.ewalker.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarAgeActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        CarAgeActivity substitute = (CarAgeActivity)target;
        // getStringExtra returns null for a missing extra, which overrides the empty-string
        // default.
        substitute.carAgeData = substitute.getIntent().getStringExtra("data");

    }
}
