/*
 * onDraw clips the canvas to a rounded rectangle the size of the view before the image draws, then
 * restores the canvas. Setting radius triggers a redraw.
 */
package com.melberix.ewalker.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/** ImageView whose picture is clipped to rounded corners of [radius] px (5dp by default). */
class RoundAngleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {

    var radius = 5 * resources.displayMetrics.density
        set(value) { field = value; invalidate() }

    private val path = Path()
    private val rect = RectF()

    init {
        // Defaults to CENTER_CROP unless the layout sets android:scaleType, so the picture fills
        // the view up to the rounded edges.
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "scaleType") == null) {
            scaleType = ScaleType.CENTER_CROP
        }
    }

    override fun onDraw(canvas: Canvas) {
        path.reset()
        rect.set(0f, 0f, width.toFloat(), height.toFloat())
        // The path is rebuilt on every draw, so changes to the size and the radius take effect at
        // once.
        path.addRoundRect(rect, radius, radius, Path.Direction.CW)
        val save = canvas.save()
        canvas.clipPath(path)
        super.onDraw(canvas)
        canvas.restoreToCount(save)
    }
}
