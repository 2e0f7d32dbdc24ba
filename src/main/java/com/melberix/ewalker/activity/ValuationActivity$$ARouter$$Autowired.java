/*
 * Fills a ValuationActivity's detectionId and carId from the launching Intent's string extras when
 * ARouter's injector calls inject; a target of any other type fails the cast.
 */
package com.melberix.ewalker.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ValuationActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // Looked up on every injection, though neither assignment below uses it.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ValuationActivity substitute = (ValuationActivity) target;
        // Writes the fields directly, so missing extras leave them unset instead of failing here
        substitute.detectionId = substitute.getIntent().getStringExtra("detectionId");
        substitute.carId = substitute.getIntent().getStringExtra("carId");
    }
}
