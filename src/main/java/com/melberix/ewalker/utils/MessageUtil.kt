/*
 * Turns message JSON into clickable text and into navigation. convertMsgContent swaps each "&qya;"
 * placeholder in the message body for the title of the matching msg_extra entry. It records where
 * each title lands and then adds a colored clickable span there. processExtraInfo reads push
 * extras and routes by type: car detail routes, the browser route, an Apollo carWin event, or the
 * message tab of MainActivity. Before opening a route it usually starts MainActivity if AppManager
 * reports that it is not alive. jumpBrowser, isMainAlive, toIntent and getMainIntent are the
 * shared helpers for these steps.
 */
package com.melberix.ewalker.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.activity.MainActivity
import com.melberix.ewalker.activity.message.MessageDetailActivity
import com.melberix.ewalker.bean.KeyValueBean
import com.melberix.ewalker.bean.notice.NoticeExtras
import com.melberix.ewalker.utils.text.MessageSpanBean
import com.gg.utils.AppManager
import com.gg.utils.GsonUtil
import com.gg.utils.getCompatColor
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog

import java.lang.ref.SoftReference

import org.json.JSONArray
import org.json.JSONObject

/**
 * 消息utils
 */
object MessageUtil {
    /**
     * These are the values of the push extras' "type" field that processExtraInfo matches as
     * strings. convertMsgContent instead reads type as an int and checks for 1 and 2.
     */
    private const val TYPE_NORMAL = "1" //普通消息类型
    private const val TYPE_H5 = "2" //超链接消息类型
    private const val TYPE_CARWIN: String = "carWin"//竞标直通车消息类型

    private const val FIELD_TYPE = "type"
    private const val FIELD_VIEW = "view"
    private const val FIELD_PARAMS = "params"
    private const val FIELD_PID = "pid"
    private const val FIELD_PUSH_MESSAGE_TYPE_ID = "pushMessageTypeId"
    private const val FIELD_CARID = "carId"
    private const val FIELD_TITLE = "title"
    private const val FIELD_IMG = "img"
    private const val FIELD_DESCRIPTION = "description"
    private const val FIELD_IS_SHARE = "isShare"

    /**
     * These are the only view codes routed to a car detail screen. Any other view under
     * TYPE_NORMAL falls through to the message-list branch.
     */
    private const val VIEW_1101 = "1101"
    private const val VIEW_1102 = "1102"



    /**
     * 消息详情含有超链接
     */
    fun convertMsgContent(
        softReference: SoftReference<Activity>, content: String,
        msgExtra: String
    ): SpannableString {
        // The text is reassigned on each pass, so every entry's index is measured on text where
        // all earlier placeholders are already replaced.
        var content = content
        //解析msg_extra
        val msgExtraArrys = JSONArray(msgExtra)
        val msgSpanBeans: MutableList<MessageSpanBean> =
            ArrayList()
        KLog.json(msgExtraArrys.toString())
        var i = 0
        val length = msgExtraArrys.length()
        while (i < length) {
            // Each element must be a JSON object; any other element fails this cast.
            val extra =
                msgExtraArrys[i] as JSONObject
            //类型（1：原生界面，2：h5超链接）
            val type = extra.optInt(FIELD_TYPE)
            //类型为1时，view对应逻辑界面（1101：车辆参拍成交详情；1102：车辆零售成交详情；1103：车辆留档提醒），类型为2时，url
            val view = extra.optString(FIELD_VIEW)
            //跳转逻辑界面的参数列表
            val params = extra.optString(FIELD_PARAMS)
            val paramsList =
                GsonUtil.jsonToList(
                    params,
                    KeyValueBean::class.java
                )
            val title = extra.optString(FIELD_TITLE)
            // Entries pair with placeholders in order: entry i takes the i-th "&qya;". For
            // example, "See &qya; now" with title "Car A" gives start 4, end 9 and the text "See
            // Car A now".
            val start: Int = content!!.indexOf("&qya;")
            content = content.replaceFirst("&qya;", title)
            // The end is exclusive, so the span covers exactly the inserted title.
            val end = start + title.length
            val spanBean =
                MessageSpanBean(
                    type,
                    view
                )
            spanBean.startIndex = start
            spanBean.endIndex = end
            spanBean.params = paramsList
            msgSpanBeans.add(spanBean)
            i++
        }
        // A SpannableString's text is fixed once it is built, so it is built only after every
        // substitution is done.
        val spannableString = SpannableString(content)
        // Entries with a type other than 1 or 2 keep their substituted title but get no span.
        for (spanBean in msgSpanBeans) {
            //普通消息
            if (spanBean.type == 1) {
                //参数
                var carId = ""
                val params = spanBean.params
                if (params != null) {
                    for (keyValueBean in params) {
                        if (keyValueBean.key == FIELD_CARID) {
                            carId = keyValueBean.value ?: ""
                        }
                    }
                }
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // A missing or blank carId makes the link do nothing when clicked.
                        if (carId.isBlank()) {
                            return
                        }
                        // The soft-referenced activity must be a MessageDetailActivity, because
                        // only that type offers jumpTarget.
                        val messageDetailActivity = softReference.get() as MessageDetailActivity
                        messageDetailActivity.jumpTarget(carId)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        // Both span kinds draw in c_007EFF with no underline. The activity must
                        // still be reachable through the soft reference when the text is drawn.
                        ds.color = getCompatColor(softReference.get()!!, R.color.c_007EFF)
                        ds.isUnderlineText = false
                    }
                }, spanBean.startIndex, spanBean.endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            } else if (spanBean.type == 2) {
                //网页
                spannableString.setSpan(object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // For type 2, view holds the URL; the share fields keep their defaults, so
                        // sharing is off.
                        jumpBrowser(softReference.get()!!, spanBean.view)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.color = getCompatColor(softReference.get()!!, R.color.c_007EFF)
                        ds.isUnderlineText = false
                    }
                }, spanBean.startIndex, spanBean.endIndex, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }
        return spannableString
    }


    /**
     * 跳转界面会进行逻辑判断主界面是否存在
     *
     * @param isNeedJumpToMessageActivity 如果不能跳转逻辑界面，是否需要跳转到消息列表
     * @return 是否跳转逻辑界面
     */
    fun processExtraInfo(
        extras: String,
        context: Context,
        isNeedJumpToMessageActivity: Boolean
    ): Boolean {
        // Any exception from parsing or routing is caught below and turned into a false result.
        try {
            val extrasJson = JSONObject(extras)
            val type = extrasJson.optString(FIELD_TYPE)
            when {
                TYPE_NORMAL == type -> {
                    val view = extrasJson.optString(FIELD_VIEW)
                    // Starts MainActivity first when it is not alive, so the main screen exists
                    // before the detail route opens.
                    if (!isMainAlive()) {
                        //主界面未初始化，需要跳去主界面初始化
                        toIntent(context, getMainIntent(context))
                    }
                    if (view != null) {

                        //1101	车辆成交详情
                        //1102	车辆零售成交详情
                        when (view) {
                            VIEW_1101 -> {//车辆成交详情
                                val carId = getValueByKey(
                                    extrasJson,
                                    FIELD_CARID
                                )
                                // carId is null when params has no carId entry, and it is passed
                                // on as is.
                                ARouter.getInstance().build(
                                    "/app/carDetail"
                                ).withString("carId", carId)
                                    .withString("type", "out_warehouse").navigation()
                                // true means a detail screen was opened.
                                return true
                            }
                            VIEW_1102 -> //车辆零售成交详情
                            {
                                val carId =
                                    getValueByKey(
                                        extrasJson,
                                        FIELD_CARID
                                    )
                                ARouter.getInstance().build("/app/car/sale/detail")
                                    .withString("carId", carId)
                                    .navigation()
                                return true
                            }
                        }
                    }
                    //判断是否需要跳去消息列表
                    if (isNeedJumpToMessageActivity) {
                        val mainIntent = Intent(context, MainActivity::class.java)
                        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        mainIntent.putExtra("defaultTabIndex", 2)
                        toIntent(context, mainIntent)
                    }
                    return false
                }
                TYPE_H5 == type -> {
                    //跳转浏览器界面
                    val url = extrasJson.optString("view")
                    // Title and description default to empty. isShare becomes true only when the
                    // field equals 1; a missing field reads as -1, which gives false.
                    val title = extrasJson.optString("title", "") ?: ""
                    val image = extrasJson.optString("img", "")
                    val description = extrasJson.optString("description", "") ?: ""
                    val isShare = extrasJson.optInt("isShare", -1)
                    jumpBrowser(context, url, title, image, description, isShare == 1)
                }
                TYPE_CARWIN == type -> {
                    //直通车消息类
                    val pid = extrasJson.optInt(FIELD_PID)
                    val pushMessageTypeId = extrasJson.optInt(FIELD_PUSH_MESSAGE_TYPE_ID)
                    // If MainActivity is alive, the event goes only through Apollo under the
                    // carWin tag. Otherwise MainActivity is started with NoticeExtras stored under
                    // its simple class name, and the event is emitted as well.
                    if (isMainAlive()) {
                        Apollo.emit(
                            TYPE_CARWIN,
                            NoticeExtras(pid = pid,pushMessageTypeId = pushMessageTypeId, type = "1")
                        )
                    } else {
                        val intent = Intent(context, MainActivity::class.java)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        intent.putExtra(
                            NoticeExtras::class.java.simpleName,
                            NoticeExtras(pid = pid ,pushMessageTypeId = pushMessageTypeId,type = "1")
                        )
                        context.startActivity(intent)
                        Apollo.emit(
                            TYPE_CARWIN,
                            NoticeExtras(pushMessageTypeId = pushMessageTypeId ,pid = pid, type = "1")
                        )
                    }
                }
                else -> //未知消息类型，跳转消息列表界面
                {
                    // Unknown types do nothing and return false unless the caller asked for the
                    // message list.
                    if (!isNeedJumpToMessageActivity) {
                        return false
                    }
                    val mainIntent = getMainIntent(context)
                    mainIntent.putExtra("defaultTabIndex", 2)
                    toIntent(context, mainIntent)
                }
            }
            // H5, carWin and handled unknown types all end here as true.
            return true
        } catch (e: Exception) {
            KLog.w("MessageUtil", "Unexpected: extras is not a valid json", e)
        }
        return false
    }

    /**
     * 跳转浏览器界面
     */
    private fun jumpBrowser(
        context: Context, url: String, title: String = "", shareImgUrl: String = "",
        shareDescription: String = "", isShare: Boolean = false
    ) {
        // Ensures MainActivity exists before the browser route is opened, as processExtraInfo does
        // for its detail routes.
        if (!isMainAlive()) {
            toIntent(context, getMainIntent(context))
        }
        ARouter.getInstance().build("/app/browser").withString(
            "url",
            url
        ).withString(
            "shareTitle",
            title
        ).withString(
            "shareImgUrl",
            App.getInstance().getImageUrl(shareImgUrl) ?: ""
        ).withString("shareDescription", shareDescription).withBoolean("isShare", isShare).navigation()
    }



    private fun isMainAlive(): Boolean {
        return AppManager.getInstance().isLive(MainActivity::class.java)
    }

    private fun toIntent(context: Context, vararg intent: Intent) {
        // startActivities launches the intents in order; every caller here passes exactly one.
        context.startActivities(intent)
    }

    private fun getMainIntent(context: Context): Intent {
        val mainActivity = Intent(context, MainActivity::class.java)
        // FLAG_ACTIVITY_NEW_TASK lets this intent start from a Context that is not an Activity.
        mainActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return mainActivity
    }

    /**
     * Parses the params field as a list of KeyValueBean and returns the first value whose key
     * matches, ignoring case. Returns null when no key matches.
     */
    fun getValueByKey(extrasJson: JSONObject, paramsKey: String): String? {
        val params = extrasJson.optString(FIELD_PARAMS)
        val paramsList =
            GsonUtil.jsonToList(
                params,
                KeyValueBean::class.java
            )
        for (keyValueBean in paramsList) {
            if (paramsKey.equals(
                    keyValueBean.key,
                    true
                )
            ) {
                return keyValueBean.value
            }
        }
        return null
    }

}
