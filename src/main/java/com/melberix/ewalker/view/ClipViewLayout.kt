/*
 * Crops a picture for an avatar. A full-size ImageView draws the bitmap through one Matrix, and a
 * view stacked above it paints the mask and the round outline around the square frame set in
 * onSizeChanged. setImageSrc decodes a reduced bitmap and fitToFrame sets the starting scale.
 * Pinch gestures and drags then edit that same matrix, and each change passes through applyMatrix,
 * which pushes the picture back over the frame. clip reuses the matrix, so its output matches what
 * is on screen.
 */
package com.melberix.ewalker.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.*
import android.net.Uri
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

/**
 * Avatar cropper: shows a picture under a dark mask with a round window (a square of the width
 * less 40dp on each side). The picture is dragged with one finger and zoomed with two, always
 * covering the window; [clip] returns the square under the window.
 */
class ClipViewLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * 40dp in pixels, left free between the view's shorter side and the frame.
     */
    private val margin = 40 * resources.displayMetrics.density
    private val imageView = ImageView(context).apply { scaleType = ImageView.ScaleType.MATRIX }
    /**
     * Maps bitmap pixels to view coordinates and is shared by the image view, the gestures and
     * clip. It only ever holds a uniform scale and a translation, so MSCALE_X is the current zoom.
     */
    private val matrix = Matrix()
    private var bitmap: Bitmap? = null
    /**
     * The scale at which the picture just covers the frame. Zoom is held between this and four
     * times it.
     */
    private var minScale = 1f
    private val frame = RectF()
    private var lastX = 0f
    private var lastY = 0f
    private var lastPointers = 0

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            val values = FloatArray(9).also { matrix.getValues(it) }
            // Clamps the resulting zoom, not the step. At zoom 2 with minScale 1 and a step of 3,
            // the zoom of 6 is cut to 4, so the factor applied is 4 / 2 = 2.
            val factor = (values[Matrix.MSCALE_X] * detector.scaleFactor).coerceIn(minScale, minScale * 4) / values[Matrix.MSCALE_X]
            matrix.postScale(factor, factor, detector.focusX, detector.focusY)
            applyMatrix()
            return true
        }
    })

    init {
        addView(imageView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        addView(object : View(context) {
            private val mask = Paint().apply { color = Color.parseColor("#99000000") }
            private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = resources.displayMetrics.density }
            private val path = Path()
            override fun onDraw(canvas: Canvas) {
                path.reset()
                // With even-odd filling the circle inside the rectangle stays unpainted, which
                // opens the window in the mask.
                path.fillType = Path.FillType.EVEN_ODD
                path.addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
                path.addCircle(frame.centerX(), frame.centerY(), frame.width() / 2, Path.Direction.CW)
                canvas.drawPath(path, mask)
                canvas.drawCircle(frame.centerX(), frame.centerY(), frame.width() / 2, border)
            }
        }, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /** Loads the picture at [uri] (scaled down to about twice the screen width) and fits it to the window. */
    fun setImageSrc(uri: Uri?) {
        if (uri == null) return
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it, null, options) }
        val target = resources.displayMetrics.widthPixels * 2
        var sample = 1
        // Doubles the sample while halving again would still reach twice the screen width. With a
        // 1080 px screen (target 2160), an 8000×6000 picture gets a sample of 2 and decodes at
        // 4000×3000. If the bounds could not be read, the loop does not run.
        while (options.outWidth / (sample * 2) >= target || options.outHeight / (sample * 2) >= target) sample *= 2
        bitmap = context.contentResolver.openInputStream(uri)?.use {
            BitmapFactory.decodeStream(it, null, BitmapFactory.Options().apply { inSampleSize = sample })
        }
        imageView.setImageBitmap(bitmap)
        // Before the first layout the frame is empty, so the fit waits for a posted call.
        if (width > 0) fitToFrame() else post { fitToFrame() }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A 1080×1920 view at density 3 has a 120 px margin and an 840 px side, so the frame spans
        // 120..960 by 540..1380.
        val side = Math.min(w - 2 * margin, h - 2 * margin).coerceAtLeast(0f)
        frame.set((w - side) / 2, (h - side) / 2, (w + side) / 2, (h + side) / 2)
        fitToFrame()
    }

    private fun fitToFrame() {
        val bmp = bitmap ?: return
        if (frame.isEmpty || bmp.width == 0 || bmp.height == 0) return
        // The larger ratio makes the shorter side fill the frame. A 2000×1000 bitmap in an 840 px
        // frame gets max(0.42, 0.84) = 0.84, which makes it 1680×840; it is then centred. Any
        // earlier zoom or drag is reset.
        minScale = Math.max(frame.width() / bmp.width, frame.height() / bmp.height)
        matrix.reset()
        matrix.postScale(minScale, minScale)
        matrix.postTranslate(frame.centerX() - bmp.width * minScale / 2, frame.centerY() - bmp.height * minScale / 2)
        applyMatrix()
    }

    /** Keeps the picture over the whole window, then shows it. */
    private fun applyMatrix() {
        val bmp = bitmap ?: return
        val rect = RectF(0f, 0f, bmp.width.toFloat(), bmp.height.toFloat()).also { matrix.mapRect(it) }
        var dx = 0f
        var dy = 0f
        // The zoom never drops below minScale, so the picture is at least as large as the frame on
        // each axis and at most one edge per axis can leave a gap.
        if (rect.left > frame.left) dx = frame.left - rect.left else if (rect.right < frame.right) dx = frame.right - rect.right
        if (rect.top > frame.top) dy = frame.top - rect.top else if (rect.bottom < frame.bottom) dy = frame.bottom - rect.bottom
        matrix.postTranslate(dx, dy)
        imageView.imageMatrix = matrix
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (bitmap == null) return false
        scaleDetector.onTouchEvent(event)
        // The drag follows the centre of the fingers; a change in finger count restarts it.
        var x = 0f
        var y = 0f
        val count = event.pointerCount
        val up = event.actionMasked == MotionEvent.ACTION_POINTER_UP
        var used = 0
        for (i in 0 until count) {
            // A lifting finger is still reported during ACTION_POINTER_UP, so it is left out of
            // the centre.
            if (up && i == event.actionIndex) continue
            x += event.getX(i); y += event.getY(i); used++
        }
        if (used == 0) return true
        x /= used; y /= used
        // When a finger is added or lifted, only the baseline moves, so the picture does not jump.
        // A two-finger move pans while the detector zooms.
        if (used != lastPointers || event.actionMasked == MotionEvent.ACTION_DOWN) {
            lastPointers = used
        } else if (event.actionMasked == MotionEvent.ACTION_MOVE) {
            matrix.postTranslate(x - lastX, y - lastY)
            applyMatrix()
        }
        lastX = x; lastY = y
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) lastPointers = 0
        return true
    }

    /** The part of the picture under the window, at screen size; null when no picture is loaded. */
    fun clip(): Bitmap? {
        val bmp = bitmap ?: return null
        if (frame.isEmpty) return null
        // The output is square and frame-sized. Its corners hold the picture outside the circle,
        // not the mask.
        val result = Bitmap.createBitmap(frame.width().toInt(), frame.height().toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        // Shifting by the frame's top-left corner makes that corner the output's origin, so the
        // unchanged matrix places the picture exactly as on screen.
        canvas.translate(-frame.left, -frame.top)
        canvas.drawBitmap(bmp, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }
}
