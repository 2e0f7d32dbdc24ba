/*
 * Builds text that ends with a list of clickable names, each of which opens a browser page.
 * generateSpan puts the optional base text first. It then appends every bean's name, wrapped in
 * the start and end markers. It writes each bean's character range back into the bean itself.
 * Finally it attaches a span to each range that colours it and, on tap, routes to /app/browser
 * with the bean's URL and query parameters.
 */
package com.melberix.ewalker.utils.text

import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter

object TextUtils {

    /**
     * @param baseStr 基础字符串
     * @param spanBeans 需要span处理的数据
     * @param startIncludeFlag 被span的字符串开始标识符
     * @param endIncludeFlag 被span的字符串结束标识符
     * @param spliter 被span的字符串之间的分隔符
     */
    fun generateSpan(baseStr: String?, spanBeans: List<SpanBean>,
                     startIncludeFlag: String = "《", endIncludeFlag: String = "》",
                     spliter: String = "、", targetColor: Int): SpannableString {

        val builder = StringBuilder("")

        // Null or blank base text is left out, so the names start at index 0.
        if (baseStr != null && !baseStr.isNullOrBlank()) {
            builder.append(baseStr)
        }

        var length = builder.length

        spanBeans.forEach {
            builder.append(startIncludeFlag)
            builder.append(it.name)
            builder.append(endIncludeFlag)
            builder.append(spliter)
            // startIndex is where the opening marker goes, and endIndex lands on the separator, so
            // the exclusive span end covers the opening marker, the name and the closing marker.
            // For example, base "Agree " (6 chars) and name "A" append "《A》、", which gives a range
            // of 6..9 that spans "《A》".
            it.startIndex = length
            it.endIndex = builder.length - 1
            length = builder.length
        }

        /**
         * 去掉最后的分隔符
         */
        val s = if (spanBeans.isEmpty()) builder.toString() else builder.substring(0, builder.length - 1)
        val string = SpannableString(s)

        spanBeans.forEach {
            val bean = it
            val span = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val builder = StringBuilder(bean.baseUrl)

                    // The first parameter is prefixed with ?, and each later one with &.
                    bean.params?.forEachIndexed { index, keyValueBean ->
                        if (index == 0) {
                            builder.append("?")
                        }else {
                            builder.append("&")
                        }
                        builder.append(keyValueBean.key)
                        builder.append("=")
                        builder.append(keyValueBean.value)
                    }

                    ARouter.getInstance().build("/app/browser")
                            .withString("title", bean.name)
                            .withString("url", builder.toString())
                            .navigation()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.color = targetColor
                    ds.isUnderlineText = false
                }

            }

            string.setSpan(span, bean.startIndex, bean.endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }

        return string
    }
}
