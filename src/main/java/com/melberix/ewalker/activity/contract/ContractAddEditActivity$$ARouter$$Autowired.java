/*
 * Copies launch extras into a ContractAddEditActivity when inject is called with it: the "data"
 * string extra is parsed into mData as a ContractDetailBean through the SerializationService that
 * ARouter returns, and the integer "type" extra overwrites type.
 */
package com.melberix.ewalker.activity.contract;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.melberix.ewalker.bean.ContractDetailBean;

public class ContractAddEditActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        ContractAddEditActivity substitute = (ContractAddEditActivity) target;
        // With no SerializationService, mData keeps its current value and only an error is logged.
        if (serializationService != null) {
            substitute.mData = serializationService.parseObject(substitute.getIntent().getStringExtra("data"),
                    new TypeWrapper<ContractDetailBean>() {}.getType());
        } else {
            Log.e("ARouter::", "You want automatic inject the field 'mData' in class 'ContractAddEditActivity' , then you should implement 'SerializationService' to support object auto inject!");
        }
        // The field's current value is passed as the default, so a missing "type" extra leaves
        // type unchanged.
        substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    }
}
