package com.melberix.ewalker.view

import android.content.Context
import android.util.AttributeSet
import cn.jzvd.JzvdStd

/**
 * The app's video player view (jz_video in activity_video_player): the library's standard player
 * with its controls and thumbImageView, built from code or from the layout.
 */
class MyJzvdStd : JzvdStd {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
}
