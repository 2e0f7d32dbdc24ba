/*
 * Entry point the application uses to set up and drive the auction module. init wires image
 * loading, the HTTP client and a background listener, and switches endpoint fields to test values
 * when not in production. The login overloads register or check a user with the server and persist
 * the returned account. The remaining helpers build embedded web page links or open native
 * screens. State passes through static fields and preferences: init sets isProductions, which
 * later chooses page hosts and institution IDs, and the entrance request saved by a successful
 * contact-detail login is read back to fill page query parameters.
 */
package com.beldetor.business.aution.utils;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.beldetor.business.aution.activity.auction.CWAuctionVehicleActivity;
import com.beldetor.business.aution.activity.auction.CWAuctionVehicleDetailActivity;
import com.beldetor.business.aution.activity.auction.CWFocusCarActivity;
import com.beldetor.business.aution.activity.user.CWLoginDICWActivity;
import com.beldetor.business.aution.api.common.CommonApi;
import com.beldetor.business.aution.dto.common.CWParamsRequest;
import com.beldetor.business.aution.dto.user.CWDYCWCheckUserRequest;
import com.beldetor.business.aution.dto.user.CWTemporaryDealerEntranceRequest;
import com.beldetor.business.aution.entity.common.CWAccount;
import com.beldetor.business.aution.entity.user.LoginCallback;
import com.beldetor.business.aution.http.HttpClientBuilder;
import com.beldetor.business.aution.http.HttpConstants;
import com.beldetor.business.aution.http.ResponseCallback;
import com.beldetor.business.aution.http.ResponseData;
import com.beldetor.business.aution.http.codec.ProtocolCodec;
import com.beldetor.business.aution.http.codec.decoder.ResponseDecoder;
import com.beldetor.business.aution.http.codec.encoder.RequestEncoder;
import com.beldetor.business.aution.view.xrefreshview.helper.AppUtils;
import com.beldetor.business.aution.view.xrefreshview.helper.Logger;
import com.beldetor.business.aution.websocket.AuctionMessageSource;
import com.beldetor.business.aution.websocket.client.AuctionWebSocketClient;
import com.beldetor.business.aution.socket.websocket.WebSocketHelper;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;

/**
 * 页面初始化工具类
 */

public class PublicInitDataUtils {
    /**
     * Written by init and read by the page builders and the contact-detail login to choose between
     * two fixed sets of hosts and IDs.
     */
    public static boolean isProductions = false;
    /**
     * Each page builder overwrites this with the host matching isProductions right before building
     * a link.
     */
    public static String url = "http://192.168.10.50:8061/";
    // 正式
    public static String HOST = "http://api.auction.example/";
    public static String SAAS_V5_HOST = "http://webservice.dealer.example/saaswebapi/";
    public static String WS = "203.0.113.10:8899";
    public static String WEB_HTML_URL = "http://webservice.dealer.example/saaswebapi/";

    /**
     * READ_PHONE_CODE tags the phone-state permission request, and LOGIN_REQUEST_CODE tags the
     * login screen that toUserCarList starts for a result.
     */
    public static final int READ_PHONE_CODE = 10002;
    public static final int LOGIN_REQUEST_CODE = 10003;

    /**
     * 获取车辆详情页面
     */
    public static String getCarDetail(Activity activity, int institutionId, int auctionItemId, int sessionId) {
        if (isProductions) {
            url = "https://m2.auction.example/";
        } else {
            url = "https://m2.auction-test.example/";
        }

        String paramStr;

        // Only a stored entrance request produces a link. When parsing yields no object, the
        // method returns an empty string.
        String jsonStr = PreferenceUtils.getString(activity, "temporaryDealerEntranceRequest");
        CWTemporaryDealerEntranceRequest entrance = JSON.parseObject(jsonStr, CWTemporaryDealerEntranceRequest.class);
        if (entrance != null) {
            paramStr = "&isCanAuction=" + 1
                    + "&mobile=" + entrance.getMobile()
                    + "&operateCityName=" + entrance.getOperateCityName()
                    + "&DetailedAddress=" + entrance.getDetailedAddress()
                    + "&realityName=" + entrance.getRealityName();

            // Example: institution 5, item 9 and session 2 give
            // index.html?institutionID=5&auctionItemID=9&auctionSessionID=2&page=cardetails&isCanAuction=1&mobile=...
            // Entrance values are appended as stored.
            return url + "index.html?institutionID=" + institutionId +
                    "&auctionItemID=" + auctionItemId +
                    "&auctionSessionID=" + sessionId +
                    "&page=cardetails" + paramStr;
        }

        return "";
    }

    /**
     * 获取场次列表页面
     */
    public static String getSeessionListPage(Activity activity, int institutionId) {
        if (isProductions) {
            url = "https://m2.auction.example/";
        } else {
            url = "https://m2.auction-test.example/";
        }

        String paramStr;

        String jsonStr = PreferenceUtils.getString(activity, "temporaryDealerEntranceRequest");
        CWTemporaryDealerEntranceRequest entrance = JSON.parseObject(jsonStr, CWTemporaryDealerEntranceRequest.class);
        if (entrance != null) {
            paramStr = "&isCanAuction=" + 1
                    + "&mobile=" + entrance.getMobile()
                    + "&operateCityName=" + entrance.getOperateCityName()
                    + "&DetailedAddress=" + entrance.getDetailedAddress()
                    + "&realityName=" + entrance.getRealityName();

            // Same pattern as getCarDetail, but the query carries only the institution ID and the
            // entrance fields, with no page value.
            return url + "index.html?institutionID=" + institutionId + paramStr;
        }

        return "";
    }

    /**
     * 获取车辆列表页面
     */
    public static String getCarListPage(Activity activity, int institutionId, int sessionId) {
        if (isProductions) {
            url = "https://m2.auction.example/";
        } else {
            url = "https://m2.auction-test.example/";
        }

        String paramStr;

        String jsonStr = PreferenceUtils.getString(activity, "temporaryDealerEntranceRequest");
        CWTemporaryDealerEntranceRequest entrance = JSON.parseObject(jsonStr, CWTemporaryDealerEntranceRequest.class);
        if (entrance != null) {
            paramStr = "&isCanAuction=" + 1
                    + "&mobile=" + entrance.getMobile()
                    + "&operateCityName=" + entrance.getOperateCityName()
                    + "&DetailedAddress=" + entrance.getDetailedAddress()
                    + "&realityName=" + entrance.getRealityName();

            // Same pattern as getCarDetail, with page=carlist and the session ID in place of an
            // item ID.
            return url + "index.html?institutionID=" + institutionId + "&auctionSessionID=" + sessionId + "&page=carlist" + paramStr;
        }

        return "";
    }

    /**
     * 获取内部消息通道
     */
    public static AuctionMessageSource getWatched() {
        // Hands out the WebSocket client singleton as the module's message source.
        return AuctionWebSocketClient.getInstance();
    }

    /**
     * Stores isProductions before building the HTTP client, and swaps the endpoint fields
     * afterwards, at the end. Fresco is initialized first so image views can load.
     */
    public static void init(Application application, boolean isProductions) {
        Fresco.initialize(application);

        PublicInitDataUtils.isProductions = isProductions;

        initHttpClient(application);

        registerAppStateListener(application);

        if (!isProductions) {
            // 开发
            HOST = "http://api.auction-test.example/";
            WS = "203.0.113.20:8899";
            SAAS_V5_HOST = "http://saas.v5.webservice.dealer-test.example/saaswebapi/";
        }
    }

    /**
     * 初始化网络请求
     */
    private static void initHttpClient(Context mContext) {
        // Download folder on shared storage from the package name with dots as slashes; for
        // example, a.b.c becomes <external storage>/a/b/c/.
        String packName = DeviceUtils.getAppPackageName(mContext);

        String packPath = packName.replace(".", "/");

        String downLoadFilePath = Environment.getExternalStorageDirectory().getPath() + "/" + packPath + "/";

        String storagePath = Environment.getExternalStorageDirectory().getPath();

        // The HTTP cache prefers the app's external cache dir. getExternalCacheDir can return null
        // when external storage is unavailable, and then the storage root is used.
        File file = mContext.getExternalCacheDir();
        if (file != null) {
            storagePath = file.getPath();
        }
        // One pooled connection, 15-second timeouts, a 10 MB cache, no retry on failure and no MD5
        // check on downloads, with the common params, server and codec set before build().
        HttpClientBuilder.with(mContext)
                //写入超时时间
                .writeTimeout(15)
                //连接超时时间
                .connectTimeout(15)
                //读取超时时间
                .readTimeout(15)
                //设置缓存大小
                .cacheSize(10 * 1024 * 1024)
                //设置网络连接池 的连接数
                .maxConnections(1)
                //设置log打印的 tag标签
                .logTag("HttpLog")
                //开启log日志
                .logEnabled(false)
                //下载文件断点续传支持
                .resumableDownload(true)
                //文件下载需要md5校验
                .md5Check(false)
                .retryOnFailure(false)
                //设置缓存路径
                .cacheDir(new File(storagePath, "okHttp_cache"))
                //设置文件下载路径
                .downloadDir(downLoadFilePath)
                //设置文本编码
                .charset("UTF-8")
                //添加请求参数
                .addCommonParams(HttpConstants.COMMON_PARAMS)
                //添加请求服务器
                .addServer(HttpConstants.API_SERVER)
                //添加请求协议编解码器
                .protocolCodec(new ProtocolCodec(new RequestEncoder(), new ResponseDecoder(mContext)))
                .build();
    }

    /**
     * 跳转用户车辆列表
     */
    public static void toUserCarList(Activity activity, int Index) {
        // A stored dicwUserId means the user arrived through the uId login. If no account is
        // saved, the login screen is started for a result with that ID, and the list screen is not
        // opened. With no stored ID, the list opens without any login check.
        String userId = PreferenceUtils.getString(activity, "dicwUserId");

        // 判断是否会员没有登录则先登录
        if (!TextUtils.isEmpty(userId)) {
            if (!isExistUserInfo(activity)) {
                activity.startActivityForResult(new Intent(activity, CWLoginDICWActivity.class).putExtra("userId", userId), LOGIN_REQUEST_CODE);
                return;
            }
        }

        Intent intent = new Intent(activity, CWFocusCarActivity.class);
        // type picks what CWFocusCarActivity shows; the value is passed through unchanged.
        intent.putExtra("type", Index);
        activity.startActivity(intent);
    }

    /**
     * 检查电话权限
     */
    private static boolean checkPhonePermission(Activity activity) {
        // Returns false right after asking, because the grant arrives later through the activity's
        // permission result with READ_PHONE_CODE. The pending login reports failure, so the user
        // must try again.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 申请一个（或多个）权限，并提供用于回调返回的获取码（用户定义）
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE}, READ_PHONE_CODE);

            return false;
        }

        return true;
    }

    /**
     * 监控应用是否在后台
     */
    private static void registerAppStateListener(Application application) {
        // Only the background event acts, by closing the WebSocket; the foreground event only
        // logs.
        ForegroundMonitor.getInstance(application).addListener(new ForegroundMonitor.ForegroundListener() {
            @Override
            public void onForeground() {
                Logger.debug("onMessage 应用回到前台调用重连方法");
            }

            @Override
            public void onBackground() {
                Logger.debug("onMessage 应用回到后台调用断开连接方法");
                WebSocketHelper.getInstance().disconnect();
            }
        });
    }

    /************************************* 登录方法 **********************************************/

    /**
     * 登陆
     *
     * @param mobile            手机号
     * @param operateCityName   经营城市名称
     * @param isCanAuction      是否能竞拍
     * @param institutionID     机构ID正式=71 测试=37
     * @param detailedAddress   用户详细地址
     * @param realityName       用户真实姓名
     * @param loginCallback     登录结果回调
     */
    public static void login(final Context mContext, String mobile, String operateCityName, int isCanAuction, int institutionID, String detailedAddress, String realityName, LoginCallback loginCallback) {
        // The institution ID given here is replaced by a fixed value in the overload below.
        CWTemporaryDealerEntranceRequest request = new CWTemporaryDealerEntranceRequest(mobile, operateCityName, isCanAuction, institutionID, detailedAddress, realityName);

        login(mContext, request, loginCallback);
    }

    /**
     * @param request       临时会员入驻信息实体变量请求参数
     * @param loginCallback 登陆回调
     */
    public static void login(final Context mContext, final CWTemporaryDealerEntranceRequest request, LoginCallback loginCallback) {
        // Checks run in order, and the first failure reports its message and stops. Only Activity
        // contexts go through the permission check.
        if (mContext instanceof Activity && !checkPhonePermission((Activity) mContext)) {
            loginCallback.callback(false, "请允许数据访问权限！");
            return;
        }

        CWParamsRequest<CWTemporaryDealerEntranceRequest> temporaryArgs = new CWParamsRequest<>();
        temporaryArgs.setParam(request);

        if (mContext == null) {
            loginCallback.callback(false, "Context不能为空！");
            return;
        }

        if (request == null) {
            loginCallback.callback(false, "请输入用户信息！");
            return;
        }

        if (loginCallback == null) {
            return;
        }

        if (TextUtils.isEmpty(request.getMobile())) {
            loginCallback.callback(false, "手机号不能为空！");
            return;
        }

        if (TextUtils.isEmpty(request.getOperateCityName())) {
            loginCallback.callback(false, "经营城市名称不能为空！");
            return;
        }

        if (TextUtils.isEmpty(request.getRealityName())) {
            loginCallback.callback(false, "用户真实姓名不能为空！");
            return;
        }

        // The caller's institution ID is always overridden by one of two fixed IDs chosen by
        // isProductions.
        if (isProductions) {
            // 正式
            request.setInstitutionID(71);
        } else {
            // 测试
            request.setInstitutionID(37);
        }

        if (request.getIsCanAuction() == null) {
            loginCallback.callback(false, "是否能竞拍参数不能为空！");
            return;
        }

        // 加载框
        final ProgressDialog progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("加载中...");
        // The dialog is shown only for an Activity context, since a plain Context has no window to
        // attach it to; both callbacks still dismiss it.
        if (mContext instanceof Activity) progressDialog.show();

        // 临时会员入驻
        new CommonApi(mContext).createTemporaryDealerEntrance(temporaryArgs, new ResponseCallback() {
            @Override
            public void onSuccess(ResponseData responseData) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // A non-negative result code counts as success. Only an account with a positive
                // user ID causes the request to be saved under the key the page builders read, the
                // account to be stored, and the callback to be told true.
                if (responseData.getResultCode() >= 0) {
                    // 登录成功，保存用户信息。
                    CWAccount account = responseData.getData(CWAccount.class);
                    if (account != null && account.getUserID() > 0) {
                        // 保存临时登录信息
                        PreferenceUtils.saveString(mContext, "temporaryDealerEntranceRequest", JSON.toJSONString(request));
                        AccountUtils.saveAccount(mContext, account);

                        loginCallback.callback(true, "");
                    }
                } else {
                    loginCallback.callback(false, responseData.getMessage());
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                super.onFailure(resultCode, message);

                // Passes the transport or server message straight through to the caller.
                loginCallback.callback(false, message);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * 页面跳转
     *
     * @param type     跳转页面类型 4=会场 1=即时场次 2=专场 3=联合专场
     * @param itemId   类型为4时为场次ID，否则为拍品ID
     */
    public static void pushToPage(Context mContext, int type, int itemId) {
        // Does nothing when no account is saved.
        if (!isExistUserInfo(mContext)) {
            return;
        }

        // Type 4 opens the session screen with sessionId, and types 1 to 3 open the vehicle detail
        // screen with auctionItemID. Other types do nothing. Android requires NEW_TASK to start an
        // activity from a non-Activity context.
        switch (type) {
            case 4:
                // 跳转会场
                Intent intent = new Intent(mContext, CWAuctionVehicleActivity.class);
                intent.putExtra("sessionId", itemId);
                if (!(mContext instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
                break;
            case 1:
            case 2:
            case 3:
                Intent intent1 = new Intent(mContext, CWAuctionVehicleDetailActivity.class);
                intent1.putExtra("auctionItemID", itemId);
                if (!(mContext instanceof Activity)) intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent1);
                break;
        }
    }

    /**
     * 判断用户是否登录
     */
    public static boolean isExistUserInfo(Context mContext) {
        return AccountUtils.isLoggedIn(mContext);
    }

    /**
     * 外部平台用户进行自动登录
     *
     * @param context       上下文
     * @param uId           用户Id
     * @param loginCallback 登录结果回调
     */
    public static void login(Activity context, String uId, LoginCallback loginCallback) {
        // Delegates with the fixed institution value 31.
        PublicInitDataUtils.login(context, uId, 31, loginCallback);
    }

    /**
     * 外部平台用户进行自动登录
     *
     * @param context       上下文
     * @param uId           用户Id
     * @param institution   机构id
     * @param loginCallback 登录结果回调
     */
    public static void login(final Activity context, final String uId, Integer institution, final LoginCallback loginCallback) {
        // Unlike the contact-detail login, this overload always requires the permission and always
        // shows its dialog, because it only accepts an Activity.
        if (!checkPhonePermission(context)) {
            loginCallback.callback(false, "请允许数据访问权限！");
            return;
        }

        if (context == null) {
            loginCallback.callback(false, "Context不能为空！");
            return;
        }

        if (TextUtils.isEmpty(uId)) {
            loginCallback.callback(false, "请传入用户唯一标识！");
            return;
        }

        // Saved before the server call, so toUserCarList treats this user as a platform user even
        // when the check fails.
        PreferenceUtils.saveString(context, "dicwUserId", uId);

        if (loginCallback == null) {
            return;
        }

        // 加载框
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中...");
        progressDialog.show();

        CommonApi api = new CommonApi(context);
        api.checkUser(new CWDYCWCheckUserRequest(uId), new ResponseCallback() {
            @Override
            public void onSuccess(ResponseData responseData) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                // A non-negative code with a valid account logs the user in. A negative code
                // clears any saved account and reports failure with an empty message.
                if (responseData.getResultCode() >= 0) {
                    // 登录成功，保存用户信息。
                    CWAccount account = responseData.getData(CWAccount.class);
                    if (account != null && account.getUserID() > 0) {
                        // 保存登录信息
                        AccountUtils.saveAccount(context, account);

                        loginCallback.callback(true, "");
                    }
                } else {
                    // 登出
                    AccountUtils.logout(context);

                    loginCallback.callback(false, "");
                }
            }

            @Override
            public void onFailure(int resultCode, String message) {
                super.onFailure(resultCode, message);

                // Every failure message is toasted except an exact match of this one string.
                if (!"此用户不存在!".equals(message)) {
                    AppUtils.showToast(context, message);
                }

                // 登出
                AccountUtils.logout(context);

                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                loginCallback.callback(false, message);
            }
        });
    }
}
