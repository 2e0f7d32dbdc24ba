/*
 * Tracks how long named app events run and batches the timings for upload. Each event name maps to
 * an in-memory UserEventBean while active: onStart stamps its start time, and onDestory computes
 * the duration, appends the finished record to a per-name list persisted as JSON in a preference,
 * and then drops or nulls the active entry. uploadEvent sends that JSON in one batch call and
 * clears it on success. Records finished while an upload is in flight go to tempData and are
 * merged into the stored map once the call returns.
 */
package com.melberix.ewalker.utils

import android.app.Activity
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.melberix.ewalker.bean.TempUserEvent
import com.melberix.ewalker.bean.UseTimeCount
import com.melberix.ewalker.bean.UserEventBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.google.gson.reflect.TypeToken
import com.gg.utils.DateUtils
import com.gg.utils.DelegatesExt
import com.gg.utils.GsonUtil
import com.melberix.ewalker.utils.NetManager
import com.gg.widget.LoadUtils
import com.socks.library.KLog
import java.text.SimpleDateFormat
import java.util.Date

/**
 * 统计APP使用时长相关工具类
 */
class UserEventCountUtil private constructor(var context: Context) {
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    //暂存当前使用状态中的App事件
    private var activeEventMap: HashMap<String, UserEventBean?>? = null
    private fun getActiveEventMap(): HashMap<String, UserEventBean?> {
        if (activeEventMap == null) {
            activeEventMap = HashMap()
        }
        return activeEventMap?:HashMap()
    }


    /**
     * JSON of event name to a list of finished UseTimeCount records, kept in a preference so
     * unsent timings survive process restarts; an empty string means nothing to upload.
     */
    private var user_event_string by DelegatesExt.preference(context, "user_event_string", "")

    //上传过程中如果出现event未关闭，暂存数据
    private var tempData: ArrayList<TempUserEvent>? = null
    /**
     * While true, onDestory routes finished records to tempData instead of rewriting the stored
     * JSON being uploaded.
     */
    private var isUploading = false

    /**
     * 获取指定的eventName的上传实体类，如果为空自动创建
     */
    fun getActiveEventNameData(eventName: String): UserEventBean {
        val map = getActiveEventMap()
        var bean = map[eventName]
        // A null value left by pauseAllEvent is also replaced here with a fresh bean, which is how
        // startAllEvent revives paused events.
        if (bean == null) {
            bean = UserEventBean()
            map[eventName] = bean
        }
        return bean
    }

    /**
     * 事件开始
     */
    fun onStart(eventName: String) {
        val userEventBean = getActiveEventNameData(eventName)
        // Repeated starts keep the first start time, so the duration covers the whole span.
        if (userEventBean.isStart) {
            //已经是开始状态就不做处理
            return
        }
        userEventBean.isStart = true
        userEventBean.event.useStartTime = DateUtils.getStringDate()
    }

    /**
     * 暂停当前正在进行的事件，默认应用退出后台
     */
    fun pauseAllEvent() {
        // Keys are copied because onDestory removes events that were never started, while started
        // ones keep their key with a null value.
        activeEventMap?.keys?.toList()?.forEach { onDestory(it, isClearEvent = false) }
    }

    /**
     * 停止当前正在进行的事件，并清除事件key值
     */
    fun stopAllEvent() {
        // 遍历key的副本，onDestory会从map中移除key
        activeEventMap?.keys?.toList()?.forEach {
            onDestory(it)
        }
    }

    /**
     * 启动当前所有事件
     */
    fun startAllEvent() {
        // Iterating the live key set works here because onStart only replaces values for existing
        // keys, which is not a structural change to the HashMap.
        activeEventMap?.keys?.forEach {
            onStart(it)
        }
    }


    /**
     * 作用：用于清除当前event存储的key值
     * @param isClearEvent true:清除保存eventmap中指定key值eventName的数据 false:保留key值，数据置空
     */
    fun onDestory(eventName: String, isClearEvent: Boolean = true) {
        val userEventBean = getActiveEventNameData(eventName)
        if (userEventBean.isStart) {
            val time = userEventBean.event
            val currentTime = Date()
            // Whole seconds between start and now: a start of 10:00:00 and an end of 10:05:30 give
            // 330000 ms / 1000 = 330. useStartTime must match the dateFormat pattern, or parse
            // throws ParseException.
            val eventUseTime = (currentTime.time - (dateFormat.parse(time.useStartTime)).time) / 1000
            time.useDuration = eventUseTime.toString()
            time.useEndTime = dateFormat.format(currentTime)
            //把当前获取到的event放入队列保存
            if (!isUploading) { //判断当前是否在上传数据中
                saveData(time, eventName)
            } else {
                saveTempData(time, eventName)
            }
            if (isClearEvent) {
                getActiveEventMap().remove(eventName)
            } else {
                // Keeping the key with a null value lets startAllEvent find it later.
                getActiveEventMap()[eventName] = null
            }
        } else {
            // An event that never started has nothing to record, so its entry is simply dropped.
            getActiveEventMap().remove(eventName)
        }
    }


    /**
     * 上传数据时如果有event未上传则先保存到临时队列里面，等上传结束后直接放进待上传map里面
     */
    private fun saveTempData(event: UseTimeCount, eventName: String) {
        if (tempData == null) {
            tempData = ArrayList()
        }
        tempData?.add(TempUserEvent(eventName, event))
    }

    /**
     * 保存event到map队列中
     */
    private fun saveData(event: UseTimeCount, eventName: String) {
        // Read-modify-write of the whole persisted map, so each finished record re-serialises
        // every stored list.
        val eventUseBeans = getMap()
        var userEvents = eventUseBeans[eventName]
        if (userEvents == null) {
            userEvents = ArrayList()
            eventUseBeans[eventName] = userEvents
        }
        userEvents.add(event)
        saveEventMap(eventUseBeans)
    }

    /**
     * 数据变化进行保存
     */
    fun saveEventMap(eventMap: HashMap<String, ArrayList<UseTimeCount>>?) {
        if (eventMap.isNullOrEmpty()) {
            // Storing an empty string rather than an empty JSON object makes uploadEvent's
            // emptiness check skip the request.
            user_event_string = ""
        } else {
            val jsonToString = GsonUtil.jsonToString(eventMap)
            user_event_string = jsonToString?:""
        }
    }


    /**
     * 获取保存的数据map
     */
    private fun getMap(): HashMap<String, ArrayList<UseTimeCount>> {
        val hashMap = HashMap<String, ArrayList<UseTimeCount>>()
        var eventCount = 0
        if (user_event_string.isNotEmpty()) {
            val typeToken = object : TypeToken<Map<String, ArrayList<UseTimeCount>>>() {}.type
            val maps: Map<*, *>? = GsonUtil.jsonToMaps(user_event_string, typeToken)
            // An empty preference yields an empty map, and entries whose list is null are skipped.
            maps?.keys?.forEach { object1 ->
                val listdata = maps[object1] as ArrayList<UseTimeCount>?
                if (listdata != null) {
                    eventCount += listdata.size
                    hashMap[object1 as String] = listdata
                }
            }
        }
        KLog.d("wangchen", "eventCount = $eventCount")
        return hashMap
    }


    /**
     * 清除map中所有数据
     */
    fun clearActive() {
        activeEventMap?.clear()
    }

    /**
     * 监听程序是否
     * 是否在后台
     */
    fun isAppIsInBackground(): Boolean {
        // Defaults to background and becomes false only when a foreground process lists this
        // package, or, before Lollipop, when the top task's top activity belongs to it.
        var isInBackground = true
        val activityManager: android.app.ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            val runningProcesses = activityManager.runningAppProcesses
            for (processInfo in runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (activeProcess in processInfo.pkgList) {
                        if (activeProcess == context.packageName) {
                            isInBackground = false
                        }
                    }
                }
            }
        } else {
            val taskInfo = activityManager.getRunningTasks(1)
            val componentInfo = taskInfo[0].topActivity
            if (componentInfo?.packageName == context.packageName) {
                isInBackground = false
            }
        }
        return isInBackground
    }


    /**
     * 上传数据逻辑走这里
     */
    fun uploadEvent(callback: EventUploadCallback? = null, activity: Activity? = null,
                    showLoading: Boolean = false, saveTempData: Boolean = true) {
        // Each guard reports onFailed without touching stored data: an upload already running,
        // nothing stored, or no connection.
        if (isUploading) {
            callback?.onFailed()
            return
        }
        if (user_event_string.isEmpty()) {
            callback?.onFailed()
            return
        }
        if(NetManager(context).isConnectedToInternet() != true) {
            callback?.onFailed()
            return
        }
        if (activity != null && showLoading) {
            LoadUtils.show(activity)
        }
        // Set before the request so records finished in the meantime are held in tempData.
        isUploading = true
        ApiFactory.getErpApi().insertBatch(user_event_string)
                .compose(Composers.composeWithoutResponseAndError())
                .subscribe({ response ->
                    isUploading = false
                    if (response.code == 1) {
                        user_event_string = ""
                        callback?.onSuccess()
                    } else {
                        callback?.onFailed()
                    }
                    // Runs after the response code is checked, so deferred events are written
                    // into user_event_string after any clearing above.
                    if (saveTempData) {
                        notifyNoSaveData()
                    }
                    if (activity != null && showLoading) {
                        LoadUtils.hidden()
                    }
                }, {
                    // On error the stored JSON is kept, so the same records go out again on the
                    // next upload, with any deferred ones appended.
                    isUploading = false
                    if (saveTempData) {
                        notifyNoSaveData()
                    }
                    if (activity != null && showLoading) {
                        LoadUtils.hidden()
                    }
                    callback?.onFailed()
                })
    }

    /**
     * 上传时有变动的数据上传结束后添加到队列中
     */
    private fun notifyNoSaveData() {
        // Deferred records are merged in arrival order, then the list is emptied so they are not
        // added twice.
        tempData?.forEach { event ->
            saveData(event.event, event.eventName)
        }
        tempData?.clear()
    }


    companion object {
        //来图拍摄
        const val EVENT_NAME_DCRZ = "dcrz"
        //车源管理
        const val EVENT_NAME_KHGL = "khgl"
        //手动新增车源
        const val EVENT_NAME_SYZCC = "syzcc"
        //意向管理
        const val EVENT_NAME_YBGL = "ybgl"
        //广场排名
        const val EVENT_NAME_GCPM = "gcpm"
        //广场视频
        const val EVENT_NAME_XFD = "xfd"
        //电子签章
        const val EVENT_NAME_FYMC = "fymc"
        //淘宝织图(插入淘宝图)
        const val EVENT_NAME_CYTB_TAOBAO = "cytb_taobao"
        //车源图搜索更多
        const val EVENT_NAME_QGSC_MORE = "qgsc_more"
        //插入车子
        const val EVENT_NAME_INSERT_CAR = "insert_car"

        var instance: UserEventCountUtil? = null

        fun getInstance(context: Context): UserEventCountUtil {
            if (instance == null) {
                // The application context is kept so the long-lived instance does not hold an
                // Activity.
                instance = UserEventCountUtil(context.applicationContext)
            }
            return instance!!
        }
    }

    /**
     * Result of uploadEvent; onFailed covers both skipped and rejected uploads.
     */
    interface EventUploadCallback {
        fun onSuccess()
        fun onFailed()
    }
}
