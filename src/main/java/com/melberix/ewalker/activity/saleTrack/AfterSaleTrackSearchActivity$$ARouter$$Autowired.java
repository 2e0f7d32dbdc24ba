/*
 * Copies the string extra keyed "type" from the target activity's launching intent into its type
 * field when ARouter injects it.
 */
package com.melberix.ewalker.activity.saleTrack;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AfterSaleTrackSearchActivity$$ARouter$$Autowired implements ISyringe{
	private SerializationService serializationService;

	@Override
	public void inject(Object target) {
		// This is fetched again on every inject call, though the type field needs no
		// deserialization.
		serializationService = ARouter.getInstance().navigation(SerializationService.class);
				((AfterSaleTrackSearchActivity)target).type = ((AfterSaleTrackSearchActivity)target).getIntent().getStringExtra("type");
	}
}
