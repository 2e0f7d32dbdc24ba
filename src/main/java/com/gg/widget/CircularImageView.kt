/*
 * Clips the image's drawing to a circle centred in the view, with the shorter side as its
 * diameter; for example, a 200x100 view gives a radius of 50.
 */
package com.gg.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import kotlin.math.min

/**
 * An ImageView whose content is clipped to the largest circle that fits its bounds.
 */
class CircularImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
        AppCompatImageView(context, attrs, defStyleAttr) {

    private val clip = Path()

    override fun onDraw(canvas: Canvas) {
        // The path is reset on each draw because the view's size may have changed since the last
        // one.
        clip.reset()
        clip.addCircle(width / 2f, height / 2f, min(width, height) / 2f, Path.Direction.CW)
        // Saving first lets restore() drop the clip once the image has been drawn.
        canvas.save()
        canvas.clipPath(clip)
        super.onDraw(canvas)
        canvas.restore()
    }
}
