/*
 * Injects routed intent extras into a BulletinDetailsActivity: inject casts the target and copies
 * the Parcelable "bulletin" extra into the activity's mBulletinItem field.
 */
package com.melberix.ewalker.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BulletinDetailsActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        BulletinDetailsActivity substitute = (BulletinDetailsActivity)target;
        // A missing extra writes null into the lateinit field, which the activity's isInitialized
        // check then reports as unset.
        substitute.mBulletinItem = substitute.getIntent().getParcelableExtra("bulletin");

    }
}
