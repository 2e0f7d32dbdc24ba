/*
 * Receives WeChat Open SDK callbacks. onCreate and onNewIntent pass the launching intent to an
 * IWXAPI created with the app's WeChat app id, which dispatches to onReq or onResp. A successful
 * payment response shows a toast and emits "wxPaySuccessEvent" through Apollo. Every request or
 * response ends by finishing the activity.
 */
package com.melberix.ewalker.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melberix.ewalker.App;
import com.gg.utils.ToastUtil;
import com.lorsalix.apollo.core.Apollo;
import com.socks.library.KLog;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;
    private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, App.instance.getWxAppId());
        // Opened without a WeChat payload, there is nothing to hand on: it closes.
        if (!api.handleIntent(getIntent(), this)) finish();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent keeps getIntent in step with the payload being handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Incoming requests are only logged, and the activity closes without acting on them.
        KLog.w("req", "----------");
        req.getType();
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only pay-type responses with ERR_OK count. Cancelled or failed payments close silently,
        // with no toast and no event.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX && resp.errCode == BaseResp.ErrCode.ERR_OK) {
            ToastUtil.showToast(this, "支付成功");
            Apollo.emit("wxPaySuccessEvent");
        }
        finish();

    }

}
