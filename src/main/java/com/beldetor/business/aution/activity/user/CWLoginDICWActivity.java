/*
 * Logs a user in with a mobile number and an SMS code, then returns the outcome to the calling
 * screen. initViews picks the institution id from the build flag, reads the userId extra and binds
 * the views, so it must run before any click arrives. A tap on the code link sends an SMS and
 * starts a countdown once the send succeeds. A tap on login checks both inputs, sends one request
 * through CommonApi.dealerLogin, saves the returned account and finishes with RESULT_OK only when
 * the response carries a positive user id.
 */
package com.beldetor.business.aution.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.beldetor.business.aution.R;
import com.beldetor.business.aution.activity.common.CWCommonBaseActivity;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.api.common.CommonApi;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.dto.user.CWDYCWDealerLogionRequest;
import com.beldetor.business.aution.entity.common.CWAccount;
import com.beldetor.business.aution.utils.AccountUtils;
import com.beldetor.business.aution.utils.PublicInitDataUtils;
import com.beldetor.business.aution.utils.SmsCodeSender;
import com.beldetor.business.aution.utils.TitleBarHelper;
import com.beldetor.business.aution.utils.VerifyCodeTimer;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;

public class CWLoginDICWActivity extends CWCommonBaseActivity implements View.OnClickListener  {
    private EditText mobileInput, codeInput;
    private Button loginButton;
    private TextView sendCodeView;

    /**
     * Taken from the launching Intent's "userId" extra; getStringExtra gives null when the caller
     * omits it, and that null is sent as the outsource identifier unchanged.
     */
    private String userId;
    /**
     * The initializer is replaced in initViews, so 69 only holds before that call.
     */
    private int institutionId = 69;

    @Override
    protected int getLayoutId() {
        return R.layout.cw_activity_update_mobile;
    }

    @Override
    protected void initViews() {
        // Production builds use 69 and every other build uses 31; the id goes into each login
        // request.
        if (PublicInitDataUtils.isProductions) {
            institutionId = 69;
        } else {
            institutionId = 31;
        }

        userId = getIntent().getStringExtra("userId");

        bindViews();
    }

    /**
     * The fields set here are read in onClick and sendSmsCode without null checks, so this must
     * run before the first tap.
     */
    private void bindViews() {
       // 获取登录页面元素
        codeInput = (EditText) findViewById(R.id.etCodeNumber);
        mobileInput = (EditText) findViewById(R.id.etMobileNumber);
        loginButton = (Button) findViewById(R.id.btnLogin);
        sendCodeView = (TextView) findViewById(R.id.tvCode);
        sendCodeView.setOnClickListener(this);

        loginButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        TitleBarHelper titleBarHelper = new TitleBarHelper(this);
        titleBarHelper.showTitleBar("开通服务", true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() ==  R.id.btnLogin) {
            // The mobile number is checked first, so when both fields are empty only the
            // phone-number toast appears.
            if (AppUtils.isEmpty(mobileInput.getText().toString())) {
                AppUtils.showToast(activity,"请输入手机号！");
                return;
            }

            if (AppUtils.isEmpty(codeInput.getText().toString())) {
               AppUtils.showToast(activity,"请输入验证码！");
                return;
            }

            CWParamsRequest<CWDYCWDealerLogionRequest> request = new CWParamsRequest<>();
            CWDYCWDealerLogionRequest param = new CWDYCWDealerLogionRequest();
            // The text is read again from the fields here, so edits made after validation are what
            // gets sent.
            param.setCode(codeInput.getText().toString());
            param.setMobile(mobileInput.getText().toString());
            param.setInstitutionID(institutionId);
            param.setOutSourceIdentifying(userId);
            request.setParam(param);

            // The dialog is shown before the call, and each callback below dismisses it.
            loadingDialog.show();
            new CommonApi(activity).dealerLogin(request, new ResponseCallback() {
                @Override
                public void onSuccess(ResponseData data) {
                    loadingDialog.dismiss();

                    // A negative result code is a failure; zero or more still needs an account
                    // with userID above 0. For example, result code 0 with userID 0 shows the
                    // failure toast and leaves the screen open.
                    if (data.getResultCode() >= 0) {

                        CWAccount account = data.getObject(CWAccount.class);
                        if (account != null && account.getUserID() > 0) {
                            // The account is saved before finishing, so a caller that reads it on
                            // RESULT_OK finds it stored.
                            AccountUtils.saveAccount(activity, account);

                            Intent intent = new Intent();
                            intent.putExtra("isLogin", true);
                            // Only this path sets a result; every failure path keeps the activity
                            // open and sets none.
                            CWLoginDICWActivity.this.setResult(Activity.RESULT_OK, intent);
                            CWLoginDICWActivity.this.finish();
                        } else {
                            AppUtils.showToast(activity,"登录失败");
                        }
                    } else {
                        AppUtils.showToast(activity,"登录失败");
                    }
                }

                @Override
                public void onFailure(int errCode, String message) {
                    // The base handling runs first, then the server message is shown as a toast.
                    super.onFailure(errCode, message);
                    AppUtils.showToast(activity,message);
                    loadingDialog.dismiss();
                }
            });
        } else if (v.getId() == R.id.tvCode) {
            sendSmsCode();
        }
    }

    private void sendSmsCode() {
        // Only the mobile field is required here; the code field is not looked at when sending.
        if (AppUtils.isEmpty(mobileInput.getText().toString())) {
            AppUtils.showToast(activity,"请输入手机号！");
            return;
        }

        SmsCodeSender sender = new SmsCodeSender(activity,new SmsCodeSender.SendCallback() {
            @Override
            public void onSendSuccess() {
                // The countdown is created only in the success callback: 60*1000 = 60000 ms in
                // total, ticking every 1000 ms, so 60 ticks.
                VerifyCodeTimer timer = new VerifyCodeTimer(sendCodeView,60*1000,1000);
                timer.start();
            }
        });
        // The first argument 2 is passed to SmsCodeSender as it stands, with the number currently
        // typed.
        sender.sendSmsCode(2,mobileInput.getText().toString());
    }

}
