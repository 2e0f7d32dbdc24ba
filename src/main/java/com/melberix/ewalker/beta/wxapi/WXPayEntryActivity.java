/*
 * Receives WeChat SDK callbacks. The launching or re-delivered intent is handed to an IWXAPI built
 * with the app's WeChat id, and the SDK then calls back onReq or onResp on this activity. A pay
 * response with ERR_OK shows a toast and emits wxPaySuccessEvent through Apollo. Every request and
 * every response then finishes the activity.
 */
package com.melberix.ewalker.beta.wxapi;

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

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		api = WXAPIFactory.createWXAPI(this,App.instance.getWxAppId());
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		KLog.w("req", "----------");
		req.getType();
		finish();
	}

	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			if (resp.errCode == BaseResp.ErrCode.ERR_OK){//支付成功
				ToastUtil.showToast(this,"支付成功");
				Apollo.emit("wxPaySuccessEvent");
			}
		}
		finish();

	}

}
