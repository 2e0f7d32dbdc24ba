/*
 * Builds and launches an Android share action for either plain text or a list of file URIs. A
 * Builder collects the settings through chained setters, and build() copies them into an
 * immutable-looking ShareUtils. shareBySystem() first validates them in checkShareParam(), then
 * has createShareIntent() produce at most one Intent. It either starts that Intent directly or
 * wraps it in a system chooser, using startActivityForResult with the configured request code.
 */
package com.gg.utils.share

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log

import java.util.ArrayList

/**
 * Every setting is read from the Builder once, at construction; title is the only field later
 * changed, in shareBySystem.
 */
class ShareUtils private constructor(builder: Builder) {

    private val activity = builder.activity
    private val contentType = builder.contentType
    private var title = builder.title
    /**
     * This is the Builder's own list object, not a copy, so URIs added to the Builder after
     * build() also show up here.
     */
    private val shareFileUriList = builder.getShareFileUriList()
    private val contentText = builder.textContent
    private val componentPackageName = builder.componentPackageName
    private val componentClassName = builder.componentClassName
    private val requestCode: Int = builder.requestCode
    private val forcedUseSystemChooser: Boolean = builder.forcedUseSystemChooser
    private val shareDescription: String = builder.shareDescription

    class Builder(val activity: Activity) {
        var contentType: String = "*/*"
            private set
        var title: String? = null
            private set
        /**
         * Created lazily on first access; the JvmName keeps the property getter from clashing with
         * the explicit getShareFileUriList() on the JVM.
         */
        @get:JvmName("shareFileUris") private val shareFileUriList: ArrayList<Uri> by lazy { ArrayList<Uri>() }
        fun getShareFileUriList(): ArrayList<Uri> {
            return shareFileUriList
        }

        var textContent: String? = null
            private set
        var componentPackageName: String? = null
            private set
        var componentClassName: String? = null
            private set
        /**
         * Stays at -1 unless setOnActivityResult is called; on Android a negative request code
         * makes startActivityForResult behave like startActivity with no result delivered.
         */
        var requestCode: Int = -1
            private set
        var shareDescription: String = ""
            private set

        /**
         * 是否强制使用系统的分享菜单
         */
        var forcedUseSystemChooser = true
            private set

        /**
         * 设置标题.
         *
         * @param title
         */
        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        /**
         * 设置内容类型.
         *
         * @param contentType
         */
        fun setContentType(contentType: String): Builder {
            this.contentType = contentType
            return this
        }

        /**
         * 设置分享文件URI.
         *
         * @param shareFileUri URI
         */
        fun setShareFileUri(shareFileUri: Uri): Builder {
            // Appends rather than replaces, so repeated calls accumulate URIs and duplicates are
            // kept.
            getShareFileUriList().add(shareFileUri)
            return this
        }

        /**
         * 设置分享URI列表.
         *
         * @param uriList [Uri]列表
         */
        fun setShareFileUri(uriList: ArrayList<Uri>): Builder {
            // Appends every element of uriList in order; an empty list leaves the collected URIs
            // unchanged.
            getShareFileUriList().addAll(uriList)
            return this
        }

        /**
         * 设置分享内容(文本).
         *
         * @param textContent
         */
        fun setTextContent(textContent: String): Builder {
            this.textContent = textContent
            return this
        }

        /**
         * 设置需要内容分享到的组件包名.
         *
         * @param componentPackageName
         * @param componentClassName
         */
        fun setShareToComponent(componentPackageName: String, componentClassName: String): Builder {
            this.componentPackageName = componentPackageName
            this.componentClassName = componentClassName
            return this
        }

        /**
         * 设置分享结果回调.
         *
         * @param requestCode
         */
        fun setOnActivityResult(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        /**
         * 是否强制使用系统的分享菜单。
         *
         * @param enable
         */
        fun forcedUseSystemChooser(enable: Boolean): Builder {
            // With the default of true, a chooser is shown even when setShareToComponent named a
            // target.
            forcedUseSystemChooser = enable;
            return this
        }

        fun setDescription(description: String): Builder {
            shareDescription = description
            return this
        }

        fun build(): ShareUtils {
            return ShareUtils(this)
        }

    }

    /**
     * 使用系统的分享方式分享.
     */
    fun shareBySystem() {
        // Failed validation returns silently apart from the log line written inside
        // checkShareParam.
        if (this.checkShareParam()) {
            val shareIntents: ArrayList<Intent>? = createShareIntent()
            // createShareIntent returns an empty list for unsupported content types, for example
            // "application/pdf" with URIs: it passes validation but ends here.
            if (shareIntents == null || shareIntents.isEmpty()) {
                Log.e(TAG, "shareBySystem cancel.")
                return
            }

            // Direct launch is taken only when the chooser is not forced and both component names
            // were non-empty, so the first intent has an explicit target.
            if (!forcedUseSystemChooser && shareIntents[0].component != null) {
                this.activity.startActivityForResult(shareIntents[0], requestCode)
                return
            }

            // Normalising null to "" lets the next check treat null and empty the same way; both
            // get the built-in prompt text.
            if (title == null) {
                title = ""
            }
            // The first intent becomes the chooser's target and is removed, so only the remaining
            // intents go into EXTRA_INITIAL_INTENTS; with the single intent built today, that
            // array is empty.
            val chooserIntent = Intent.createChooser(
                shareIntents.removeAt(0),
                if (title.isNullOrEmpty()) "选择要分享到的平台" else title
            )

            if (chooserIntent != null) {
                chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    shareIntents.toTypedArray<Parcelable>()
                )
                if (this.activity != null) {
                    this.activity.startActivityForResult(chooserIntent, requestCode)
                }
            }
        }
    }

    /**
     * 构建系统分享Intent列表.
     */
    private fun createShareIntent(): ArrayList<Intent>? {
        // The action and flags set here are overwritten or supplemented per content type below.
        val shareIntent = Intent()
        shareIntent.action =
            Intent.ACTION_SEND_MULTIPLE
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
        // An explicit component is set only when both names are non-empty; one name alone is
        // ignored.
        if (!TextUtils.isEmpty(componentPackageName) && !TextUtils.isEmpty(
                componentClassName
            )
        ) {
            shareIntent.component = ComponentName(componentPackageName!!, componentClassName!!)
        }
        val intents = ArrayList<Intent>()
        // The supported types are matched by exact string, so a type like "image/png" falls to the
        // else branch.
        when (contentType) {
            "*/*", "video/*", "audio/*", "image/*" -> {
                shareIntent.action =
                    Intent.ACTION_SEND_MULTIPLE
                shareIntent.addCategory(Intent.CATEGORY_DEFAULT)
                shareIntent.type = contentType
                // All URIs are passed as one list extra under EXTRA_STREAM, matching
                // ACTION_SEND_MULTIPLE.
                shareIntent.putExtra(Intent.EXTRA_STREAM, shareFileUriList)

                // The extra is added under this key only when the description has non-whitespace
                // text.
                if (!shareDescription.isNullOrBlank()) {
                    shareIntent.putExtra("Kdescription", shareDescription)
                }

                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                Log.d(TAG, "Share uri: $shareFileUriList")

                //兼容性代码适配 Android 7.0 等以上的版本
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // setFlags replaces every flag added earlier, so on API 24 and above only the
                    // read-grant flag stays on this intent.
                    shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }

                //兼容性代码，用于适配 Android 4.4 等以下的版本
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    // On API 19 and below, read access is granted explicitly to each package that
                    // resolves the intent. With two matching packages and three URIs, this makes
                    // six grantUriPermission calls.
                    val resInfoList =
                        activity!!.packageManager
                            .queryIntentActivities(
                                shareIntent,
                                PackageManager.MATCH_DEFAULT_ONLY
                            )


                    for (resolveInfo in resInfoList) {
                        val packageName = resolveInfo.activityInfo.packageName
                        for (uri in shareFileUriList) {
                            activity.grantUriPermission(
                                packageName, uri,
                                Intent.FLAG_GRANT_READ_URI_PERMISSION
                            )
                        }
                    }
                }
                intents.add(shareIntent)
            }
            "text/plain" -> {
                // Text sharing switches to the single-item ACTION_SEND and carries the text in
                // EXTRA_TEXT instead of file URIs.
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.putExtra(Intent.EXTRA_TEXT, contentText)
                shareIntent.setType("text/plain")
                intents.add(shareIntent)
            }
            else -> {
                Log.e(TAG, "$contentType is not support share type.")
            }
        }
        // The list holds one intent for a supported type and none otherwise; it is never null.
        return intents
    }

    /**
     * 检查分享参数.
     */
    private fun checkShareParam(): Boolean {
        if (activity == null) {
            Log.e(TAG, "activity is null.")
            return false
        }

        // A text share needs non-empty text; any other non-empty type needs at least one URI.
        // Whether the type is supported is decided later, in createShareIntent.
        if (TextUtils.isEmpty(contentType)) {
            Log.e(TAG, "Share content type is empty.")
            return false
        } else if ("text/plain" == contentType) {
            if (TextUtils.isEmpty(contentText)) {
                Log.e(TAG, "Share text context is empty.")
                return false
            }
        } else if (shareFileUriList.isEmpty()) {
            Log.e(TAG, "Share file path is null.")
            return false
        }
        return true
    }

    companion object {
        /**
         * This is the log tag used by every Log call in this class.
         */
        private var TAG = "ShareUtils"
    }
}
