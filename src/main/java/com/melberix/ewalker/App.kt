/*
 * Sets up the application process and keeps app-wide state in preference-backed properties.
 * onCreate runs leak detection and the WebView directory setup in every process. Only the main
 * process builds the HTTP clients and sets up push, crash reporting, routing, analytics, the
 * refresh header and the video player, then registers the lifecycle callbacks. Every request from
 * both HTTP clients passes through setRetrofitInterceptor, which adds headers, saves a returned
 * token and rewrites bodies, and on a 401 clears the session and opens LoginActivity. User, user
 * detail, car history and the finance draft are stored as JSON strings, and clearUserInfo wipes
 * them together.
 */
package com.melberix.ewalker

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.webkit.WebView
import androidx.multidex.MultiDexApplication
import cn.jpush.android.api.JPushInterface
import cn.jzvd.Jzvd
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.activity.LoginActivity
import com.melberix.ewalker.activity.MainActivity
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.utils.ActivityLifecycleCallbacksAdapter
import com.melberix.ewalker.utils.CrashUtils
import com.melberix.ewalker.utils.JPushUtils
import com.melberix.ewalker.utils.UserEventCountUtil
import com.melberix.ewalker.utils.VersionUtils
import com.melberix.ewalker.view.CustomterRefreshHeader
import com.melberix.ewalker.view.JZExoPlayer
import com.beldetor.business.aution.utils.PublicInitDataUtils
import com.google.gson.reflect.TypeToken
import com.gg.net.widget.OkHttpFactory
import com.gg.utils.AppManager
import com.gg.utils.CacheUtil
import com.gg.utils.DelegatesExt
import com.gg.utils.GsonUtil
import com.gg.utils.curProcessName
import com.gg.utils.isApkInDebug
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.socks.library.KLog
import com.squareup.leakcanary.LeakCanary
import com.squareup.leakcanary.RefWatcher
import com.tencent.bugly.Bugly
import com.tencent.bugly.beta.Beta
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody

class App : MultiDexApplication() {

    /**
     * Assigning here, before onCreate, makes App.instance usable as soon as the object is
     * constructed, including by code that runs during onCreate's own setup.
     */
    init {
        instance = this
    }

    /**
     * Each delegate reads and writes a preference under the quoted key and returns the given
     * default when the key is unset; for the string entries an empty value means nothing is
     * stored.
     */
    private var userInfo: String by DelegatesExt.preference(this, "USER", "")
    private var userDetail: String by DelegatesExt.preference(this, "userDetail", "")
    private var token: String by DelegatesExt.preference(this, "token", "")
    var firstOpenNew: Boolean by DelegatesExt.preference(this, "guide_new2", false)
    var isFirst: Boolean by DelegatesExt.preference(this, "first_start", true)
    var isFirstInstall: Boolean by DelegatesExt.preference(this, "first_install", true)
    var isChecked: Boolean by DelegatesExt.preference(this, "is_checked", true)
    var firstOpenCarList: Boolean by DelegatesExt.preference(this, "carList", false)
    private var carHistory: String by DelegatesExt.preference(this, "carHistory", "")
    private var hasUploadContacts: Boolean by DelegatesExt.preference(this, "has_upload_contacts", false)

    /**
     * Built from carHistory on first access and then changed in place; setHistory and
     * deleteHistory rewrite carHistory after each change so the stored JSON follows the list.
     */
    private val carList: ArrayList<Car> by lazy { GsonUtil.jsonToList(carHistory, Car::class.java) }
    private var financeLocalHistoryStr: String by DelegatesExt.preference(this, "financeLocalHistory", "")

    /**
     * True when the package name contains beta; it is passed as the OkHttp factory flag and as
     * Bugly's third argument, and its inverse goes to PublicInitDataUtils.
     */
    val beta by lazy {
        packageName.contains("beta")
    }

    companion object {
        lateinit var instance: App
        /** Kotlin callers also write App.getInstance(). */
        @JvmName("app") fun getInstance() = instance
        /**
         * Casts the application context to App, so a context from another application class throws
         * ClassCastException, and returns the watcher that onCreate assigns; before onCreate runs,
         * refWatcher is still uninitialized.
         */
        fun getRefWaktcher(context: Context): RefWatcher {
            val application = context.applicationContext as App
            return application.refWatcher
        }

    }

    private val lifeCycleAdapter by lazy {
        object : ActivityLifecycleCallbacksAdapter() {

            /**
             * Each stop asks userEventUtil whether the whole app has left the foreground, and only
             * then pauses events, so switching between activities does not pause them.
             */
            override fun onActivityStopped(activity: Activity) {
                appIsInBackground = userEventUtil.isAppIsInBackground()
                if (appIsInBackground) {
                    userEventUtil.pauseAllEvent()
                }
            }

            /**
             * Acts only after a stop saw the app in the background: it clears the flag first so
             * later starts skip this block, then resumes events and emits refreshtoken on the
             * Apollo bus.
             */
            override fun onActivityStarted(activity: Activity) {
                super.onActivityStarted(activity)
                if (appIsInBackground) {
                    appIsInBackground = false
                    userEventUtil.startAllEvent()
                    Apollo.emit("refreshtoken")
                }
            }
        }
    }

    var appIsInBackground = false

    private lateinit var refWatcher: RefWatcher

    override fun onCreate() {
        super.onCreate()
        // LeakCanary and the WebView directory setup run in every process; the block below is
        // limited to the main process, whose name equals the package name.
        refWatcher = LeakCanary.install(this)
        initWebView()
        if (applicationInfo.packageName == curProcessName(this)) {
            initNet()
            // Apollo is initialized with the main-thread scheduler before the lifecycle callbacks
            // that emit on it are registered.
            Apollo.init(AndroidSchedulers.mainThread(), this, true)
            val debug = isApkInDebug(this)
            KLog.init(debug)
            if (debug) {
                /* 极光LOG */
                JPushInterface.setDebugMode(true)
                /* ARouter */
                ARouter.openLog()
                ARouter.openDebug()// 开启调试模式
                ARouter.printStackTrace()
            }
            JPushInterface.init(this)
            JPushUtils.setTags(this)
            KLog.w("registration", JPushInterface.getRegistrationID(this))
            initBugly()
            ARouter.init(this)
            PublicInitDataUtils.init(this, !beta)
            VersionUtils.checkVersion()
            setUmeng()
            initSmartRefreshLayout()
            videoPlayer()
            // Registered last, after userEventUtil's dependencies and Apollo are set up, because
            // its callbacks use both.
            registerActivityLifecycleCallbacks(lifeCycleAdapter)
        }

    }

    private fun initWebView() {
        // From Android P, a WebView data directory cannot be shared between processes, so each
        // non-main process gets its own suffix named after that process.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val processName = Application.getProcessName()
            if (packageName != processName) {
                WebView.setDataDirectorySuffix(processName)
            }
        }
    }

    private fun videoPlayer() {
        // 不保存播放进度
        Jzvd.SAVE_PROGRESS = false
        Jzvd.releaseAllVideos()
        // Handler() binds to the main looper because onCreate runs there; the ExoPlayer-backed
        // media interface is installed one second later rather than at once.
        Handler().postDelayed({ Jzvd.setMediaInterface(JZExoPlayer()) }, 1000)
    }

    private fun initSmartRefreshLayout(){
        SmartRefreshLayout.setDefaultRefreshHeaderCreator { context, layout ->
            CustomterRefreshHeader(context);
        }
    }

    private fun setUmeng() {
        UMConfigure.init(this, umeng, "QiYuanQiChe",
                UMConfigure.DEVICE_TYPE_PHONE, null)
        UMConfigure.setLogEnabled(true)
        MobclickAgent.openActivityDurationTrack(false)
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL)

    }

    private fun initBugly() {
        // The Beta fields are set before Bugly.init reads them; automatic upgrade checks are off,
        // and the upgrade dialog may appear only over MainActivity.
        Beta.storageDir = File(CacheUtil.getCacheDir(this))
        Beta.upgradeCheckPeriod = 1000L
        Beta.autoInit = true
        Beta.initDelay = 1000L
        Beta.showInterruptedStrategy = true
        Beta.enableNotification = false
        Beta.autoDownloadOnWifi = false
        Beta.autoCheckUpgrade = false
        Beta.canShowUpgradeActs.add(MainActivity::class.java)
        Bugly.init(applicationContext, getString(R.string.bugly_id), beta)
    }

    private fun initNet() {
        // Standard calls get timeout 20 and uploads get 60; both clients are built the same way
        // and so share the interceptor.
        ApiFactory.okHttpClient = createOkHttpClient(20)
        ApiFactory.okHttpClientUpload = createOkHttpClient(60)

    }

    private fun createOkHttpClient(timeout: Long): OkHttpClient {
        return OkHttpFactory.create(Interceptor { setRetrofitInterceptor(it) }, beta, "qiyuanqiche", timeout
        )
    }

    /**
     * Adds Authorization (the saved token), source and version headers to each request, then
     * reshapes the response so that callers always parse a Response JSON.
     */
    private fun setRetrofitInterceptor(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val request = original.newBuilder()
                .addHeader("Authorization", token)
                .addHeader("source", "android_qyqc")
                .addHeader("version", VersionUtils.getVersionName(this))
                .url(original.url().newBuilder()
                        .build())
                .build()
        val response = chain.proceed(request)
        val responseBuilder = response.newBuilder()
        // 只记录是否返回了 token，不输出其内容
        KLog.w("token", !response.headers()["Authorization"].isNullOrBlank())
        KLog.w("code", response.code())
        // This runs on OkHttp's thread. The body is replaced by a JSON Response with code 401 and
        // a re-login message, and the UI work is posted to the main looper so that activities are
        // finished and started from there.
        if (response.code() == 401) {
            val body = response.body()
            val responseError = com.melberix.ewalker.net.Response<Any>()
            responseError.code = response.code()
            responseError.msg = "登录信息失效,请重新登录"
            responseError.message = "登录信息失效,请重新登录"
            responseBuilder.body(ResponseBody.create(body?.contentType(), GsonUtil.toJson(responseError)))
            body?.close()
            val mainHandler = Handler(Looper.getMainLooper())
            mainHandler.post {
                LoadUtils.hidden()
                // Session data is cleared before all activities are finished; LoginActivity is
                // then started with NEW_TASK, which starting from the application context needs.
                clearUserInfo()
                AppManager.getInstance().finishAllActivity()
                val intent = Intent(this, LoginActivity::class.java).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                startActivity(intent)

            }

        } else {
            // A non-blank Authorization response header replaces the saved token, and later
            // requests send the new value.
            val token = response.headers()["Authorization"]
            if (!token.isNullOrBlank()) {
                this.token = token
            }
            val body = response.body()
            // string() consumes the original body, so a new body has to be set on responseBuilder
            // below.
            val bString = body?.string()
            var data: com.melberix.ewalker.net.Response<Any>? = null
            try {
                data = GsonUtil.fromJson(bString.toString(), object : TypeToken<com.melberix.ewalker.net.Response<Any>>() {}.type)
            } catch (e: Exception) {
                Log.e("initNet", "interceptor response" + e)
            }
            try {
                // The second parse, for a list result, replaces the first when it succeeds; if it
                // throws, data keeps the first parse's result.
                data = GsonUtil.fromJson(bString.toString(), object : TypeToken<com.melberix.ewalker.net.Response<List<Any>>>() {}.type)
            } catch (e: java.lang.Exception) {
                Log.e("initNet", "interceptor response" + e)
            }
            // Any code other than 1 drops result, so callers see only the code and messages; a
            // code 0 reply that carries a payload, for example, is forwarded with result null.
            if (data != null && 1 != data.code) {
                data.result = null
            }
            // When neither parse produced data, an empty string is serialized in its place.
            val s2 = GsonUtil.toJson(data ?: "")
            responseBuilder.body(ResponseBody.create(body?.contentType(), s2))


        }
        KLog.w("code----", response.code())
        // Codes from 400 to 500 inclusive become 200 so the body reaches the caller's parser; for
        // example, 401 and 404 become 200, while 200 and 503 keep their value.
        responseBuilder.code(
                if (HttpURLConnection.HTTP_BAD_REQUEST > response.code() || HttpURLConnection.HTTP_INTERNAL_ERROR < response.code()) response.code() else 200
        )
        return responseBuilder.build()
    }

    /**
     * The signed-in user (a property: Context already has a hidden getUser(), so the JVM names
     * differ). Assigning null clears it.
     */
    var user: User?
        @JvmName("getAppUser") get() = if (TextUtils.isEmpty(userInfo)) {
            null
        } else {
            // A stored string that jsonToBean turns into null yields a blank User, so a non-empty
            // entry never reads as signed out.
            GsonUtil.jsonToBean(userInfo, User::class.java) ?: User()
        }
        /**
         * Null stores the empty string, which the getter reads back as null.
         */
        @JvmName("setAppUser") set(value) { userInfo = if (value == null) "" else GsonUtil.toJson(value) }

    fun getUserDetails(): User? {
        return if (TextUtils.isEmpty(userDetail)) {
            null
        } else {
            GsonUtil.jsonToBean(userDetail, User::class.java) ?: User()
        }
    }

    /* Property forms of the accessors here, as Kotlin callers read and assign them. */
    var userDetails: User?
        @JvmName("userDetailsProp") get() = getUserDetails()
        @JvmName("userDetailsPropSet") set(value) { userDetail = if (value == null) "" else GsonUtil.toJson(value) }
    var financeHistory: ApplyFinanceInfoBean
        @JvmName("financeHistoryProp") get() = getFinanceHistory()
        @JvmName("financeHistoryPropSet") set(value) = setFinanceHistory(value)
    val imageUrl: String @JvmName("imageUrlProp") get() = getImageUrl()

    fun setUser(user: User) {
        userInfo = GsonUtil.toJson(user)
    }

    /**
     * This overload stores its argument unchanged, so the getter can only parse it if it is
     * already User JSON.
     */
    fun setUser(userInfo: String) {
        this.userInfo = userInfo
    }

    fun setUserDetails(user: User) {
        userDetail = GsonUtil.toJson(user)
    }

    fun setUserDetails(userInfo: String) {
        this.userDetail = userInfo
    }

    /**
     * An equal car already in the list is moved to the front instead of duplicated; for [A, B],
     * adding B gives [B, A].
     */
    fun setHistory(car: Car) {
        if (carList.contains(car)) {
            carList.remove(car)
        }
        carList.add(0, car)
        carHistory = GsonUtil.toJson(carList)
    }

    /**
     * A null or absent car leaves the list as it is, but carHistory is still rewritten.
     */
    fun deleteHistory(car: Car?) {
        carList.remove(car)
        carHistory = GsonUtil.toJson(carList)
    }

    /**
     * Both the stored string and the in-memory list are reset, because carList is loaded only once
     * and would otherwise keep the old entries.
     */
    fun setHistoryEmpty() {
        carHistory = ""
        carList.clear()
        KLog.w("carHistory", carHistory)
    }

    fun setFinanceHistory(financeBean: ApplyFinanceInfoBean) {
        financeLocalHistoryStr = GsonUtil.toJson(financeBean)
    }

    /**
     * Empty storage yields the shared ApplyFinanceInfoBean.defaultInstance; stored JSON that
     * parses to null yields a new empty bean.
     */
    fun getFinanceHistory(): ApplyFinanceInfoBean {
        return if (TextUtils.isEmpty(financeLocalHistoryStr)) {
            ApplyFinanceInfoBean.defaultInstance
        } else {
            GsonUtil.jsonToBean(financeLocalHistoryStr, ApplyFinanceInfoBean::class.java)
                    ?: ApplyFinanceInfoBean()
        }
    }

    fun clearFinanceHistory() {
        financeLocalHistoryStr = ""
    }

    /**
     * Exposes the live carList, so later history edits show through a reference a caller is
     * holding.
     */
    val history: List<Car>
        get() = carList

    val umeng: String
        get() = getString(R.string.umeng_id) ?: ""

    val erpUrl: String
        get() = getString(R.string.erp_base_url) ?: ""

    val crmUrl: String
        get() = getString(R.string.crm_base_url) ?: ""

    val wxUrl: String
        get() = getString(R.string.wx_base_url) ?: ""

    /**
     * A url starting with http is kept and only extra is appended; any other url gets the
     * image_url resource as a prefix. For example, a/b.png with extra ?w=1 becomes the image base
     * followed by a/b.png?w=1.
     */
    fun getImageUrl(url: String? = "", extra: String? = ""): String {
        return url?.takeIf {
            it.startsWith("http")
        }?.let {
            "$it$extra"
        } ?: "${getString(R.string.image_url) ?: ""}$url$extra"
    }

    val msgUrl: String
        get() = getString(R.string.msg_base_url) ?: ""

    val clientUrl: String
        get() = getString(R.string.client_base_url) ?: ""

    val financeUrl: String
        get() = getString(R.string.finance_base_url) ?: ""

    val detectionUrl: String
        get() = getString(R.string.detection_base_url) ?: ""

    val openUrl: String
        get() = getString(R.string.open_api_url) ?: ""

    val wxAppId: String
        get() = getString(R.string.wx_app_id) ?: ""

    val hotFixVersion: Int
        get() = resources.getInteger(R.integer.hot_fix_version)

    /**
     * These resource paths are appended to erpUrl with no separator added, so any slash between
     * them has to come from erpUrl or the resource.
     */
    val priceBroadcastUrl: String
        get() = erpUrl + getString(R.string.price_broadcast_url)

    val privacyUrl: String
        get() = erpUrl + getString(R.string.privacy_clause_url)

    val userAgreementUrl: String
        get() = erpUrl + getString(R.string.user_agreement_url)

    val creditUrl: String
        get() = erpUrl + getString(R.string.credit_start_url)

    /**
     * 获取当前用户登录的城市id
     */
    val userCityId: String?
        get() = getUserDetails()?.shop?.market?.cityId

    /**
     * 金融概念介绍H5
     */
    val financeIntroduceUrl: String
        get() = erpUrl + "sale/src/introductions.html"

    /**
     * 金融计算器H5
     */
    val financeCalculatorUrl: String
        get() = erpUrl + "sale/src/calculator.html"

    /**
     * 质保授权书样例
     */
    val warrantySignAuthorization: String
        get() = "${erpUrl}sale/agreement/signatureauthorization.html"

    /**
     * 质保说明H5
     */
    val warrantyIntroductionUrl: String
        get() = "${erpUrl}sale/extension/extension.html"

    /**
     * 库存成本
     */
    fun getStockCostUrl(carId: String? = ""): String {
        // carId is inserted without encoding; the empty default gives carId= with no value.
        return "${erpUrl}sale/h5/cycleStock.html?carId=$carId"
    }

    /**
     * 库存问题H5
     */
    val stockQuestionUrl: String
        get() = "${erpUrl}sale/h5/explanatoryNotes.html"

    fun getStokeStatisticsUrl(orderId: String? = null, productNo: String? = null, productId: String? = null): String {
        // Without an orderId the page is addressed by the user's market and shop plus the product
        // fields; with an orderId only that id is sent.
        return if (orderId.isNullOrEmpty()) {
            "${erpUrl}sale/h5/carlist.html?marketId=${user?.marketId}&shopId=${user?.shopId}&productNo=${productNo}&productId=${productId}"
        } else {
            "${erpUrl}sale/h5/carlist.html?orderId=$orderId"
        }
    }

    /**
     * 清除用户信息
     */
    fun clearUserInfo() {
        // Notifications and push tags are removed first, then the stored preferences, car and
        // finance history, crash and analytics user data and active events.
        JPushInterface.clearAllNotifications(this)
        (this.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll();
        JPushUtils.stop(this)
        JPushUtils.removeTags(this)
        DelegatesExt.clearPreference(this)
        setHistoryEmpty()
        clearFinanceHistory()
        CrashUtils.clearUserInfo()
        MobclickAgent.onProfileSignOff()
        userEventUtil.clearActive()
        // These flags are written after clearPreference, so afterwards they hold these values
        // whatever the clear removed.
        firstOpenNew = true
        isFirstInstall = false
        isFirst = false
    }

    val zqUrl: String
        get() = getString(R.string.zq_url) ?: ""

    fun setHasUploadContact(hasUploadContacts: Boolean) {
        this.hasUploadContacts = hasUploadContacts
    }

    fun getHasUploadContact(): Boolean {
        return hasUploadContacts
    }

    /**
     * Fetched from UserEventCountUtil.getInstance on each read rather than cached here.
     */
    val userEventUtil: UserEventCountUtil
        get() = UserEventCountUtil.getInstance(this);

}
