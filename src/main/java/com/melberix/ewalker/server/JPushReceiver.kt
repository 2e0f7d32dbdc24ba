/*
 * Reacts to push broadcasts by their action string. Registration and custom-message broadcasts are
 * only logged. A received notification is stored as a Notice in the local database, and an opened
 * notification has its extra JSON parsed and opens NoticeDetailsActivity with a fresh Notice and
 * the push bundle. Both notification paths require a non-null extras bundle and throw without one.
 */
package com.melberix.ewalker.server

import android.app.NotificationManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import com.melberix.ewalker.App
import com.melberix.ewalker.activity.NoticeDetailsActivity
import com.melberix.ewalker.bean.notice.Notice
import com.melberix.ewalker.bean.notice.NoticeDb
import com.gg.utils.GsonUtil
import com.socks.library.KLog
import org.json.JSONException
import org.json.JSONObject

class JPushReceiver() : BroadcastReceiver() {
    private val TAG = "MyReceiver"
    private var nm: NotificationManager? = null

    override fun onReceive(context: Context, intent: Intent) {
        // The notification manager is looked up only on the first broadcast this instance handles
        // and then kept in the field.
        if (nm == null) {
            nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }
        // Extras can be null here, and only the two notification branches use them.
        val bundle = intent.extras
        when {
            "cn.jpush.android.intent.REGISTRATION" == intent.action -> {
                KLog.d(TAG, "JPush用户注册成功")
            }
            "cn.jpush.android.intent.MESSAGE_RECEIVED" == intent.action -> {
                KLog.d(TAG, "接受到推送下来的自定义消息")
            }
            "cn.jpush.android.intent.NOTIFICATION_RECEIVED" == intent.action -> {
                KLog.d(TAG, "接受到推送下来的通知")
                receivingNotification(context, bundle)
            }
            "cn.jpush.android.intent.NOTIFICATION_OPENED" == intent.action -> {
                KLog.d(TAG, "用户点击打开了通知")
                openNotification(context, bundle)
            }
            else -> KLog.d(TAG, "Unhandled intent - " + intent.action!!)
        }
    }


    // 打印所有的 intent extra 数据
    private fun printBundle(bundle: Bundle): String {
        val sb = StringBuilder()
        // Notification id and connection-change keys are read as int and boolean, the extra is
        // expanded one line per JSON key, and any other key is read as a string.
        for (key in bundle.keySet()) {
            if (key == "cn.jpush.android.NOTIFICATION_ID") {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key))
            } else if (key == "cn.jpush.android.CONNECTION_CHANGE") {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key))
            } else if (key == "cn.jpush.android.EXTRA") {
                // An absent or empty extra adds nothing for this key and the loop moves on to the
                // next key.
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    KLog.i(TAG, "This message has no Extra data")
                    continue
                }
                try {
                    // For example, an extra of {"a":"1"} appends "\nkey:cn.jpush.android.EXTRA,
                    // value: [a - 1]".
                    val json = JSONObject(bundle.getString("cn.jpush.android.EXTRA"))
                    val it = json.keys()
                    while (it.hasNext()) {
                        val myKey = it.next()
                        sb.append("\nkey:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]")
                    }
                } catch (e: JSONException) {
                    KLog.e(TAG, "Get message extra JSON error!")
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key))
            }
        }
        return sb.toString()
    }

    /**
     * 接收通知
     */
    private fun receivingNotification(context: Context, bundle: Bundle?) {
        // A null bundle throws. A missing title, alert or extra is stored as an empty string.
        if(bundle == null){
            throw NullPointerException()
        }
        val title = bundle!!.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE") ?: ""
        KLog.d(TAG, " title : " + title)
        val message = bundle!!.getString("cn.jpush.android.ALERT") ?: ""
        KLog.d(TAG, "message : " + message)
        val extras = bundle!!.getString("cn.jpush.android.EXTRA") ?: ""
        KLog.d(TAG, "extras : " + extras)
        // Every received notification is inserted with the current time. The list read back is
        // only logged, using an empty user id when no user is set.
        val db = NoticeDb.create(context, false)
        val notice = Notice(System.currentTimeMillis(), title, message, extras)
        db.post().insertNotice(notice)
        KLog.json("notice",GsonUtil.jsonToString(db.post().getNoticeList(App.instance.user?.userId ?: "")))
    }


    /**
     * 点击打开通知
     */
    private fun openNotification(context: Context, bundle: Bundle?) {
        if(bundle == null){
            throw NullPointerException()
        }
        val extras = bundle!!.getString("cn.jpush.android.EXTRA")
        val myValue: String
        // A missing extra fails at the !! and is caught like invalid JSON, so the method returns
        // without opening any screen. optString gives an empty string when "myKey" is absent.
        try {
            val extrasJson = JSONObject(extras!!)
            myValue = extrasJson.optString("myKey")
        } catch (e: Exception) {
            KLog.w(TAG, "Unexpected: extras is not a valid json", e)
            return
        }
        KLog.w("myValue", myValue)
        val mIntent = Intent(context, NoticeDetailsActivity::class.java)
        // The whole push bundle is copied, so the details screen gets every original extra as well
        // as the Notice.
        mIntent.putExtras(bundle)
        val title = bundle!!.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE") ?: ""
        KLog.d(TAG, " title : " + title)
        val message = bundle!!.getString("cn.jpush.android.ALERT") ?: ""
        KLog.d(TAG, "message : " + message)
        // This Notice takes the click time and is not inserted into the database here.
        val notice = Notice(System.currentTimeMillis(), title, message, extras!!)
        mIntent.putExtra("notice", notice)
        // NEW_TASK is needed because the receiver's context is not an activity.
        mIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        context.startActivity(mIntent)
    }
}
