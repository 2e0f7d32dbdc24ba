/*
 * Fans a set of image icons out from the bottom centre of this container and pulls them back, with
 * a blurred snapshot of the parent fading in behind them. setResources builds the icons and picks
 * the fan's start and end angles. expand and collapse run a ValueAnimator whose updates write
 * currentOffsetLength and request layout, and onLayout then places each child along its own angle
 * at that distance. A shared isAnimator flag makes each entry point ignore calls while either
 * animation runs. At the end of a collapse, the tapped icon's index goes to the listener and is
 * then reset.
 */
package com.melberix.ewalker.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnticipateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView

import com.melberix.ewalker.view.library.Blur
import com.socks.library.KLog

import kotlin.math.cos
import kotlin.math.sin

class MainMenuExpandView(context: Context, attrs: AttributeSet?, style: Int) :
    ViewGroup(context, attrs, style) {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        init()
    }

    private fun init() {
        // A tap on the container outside the icons collapses the menu.
        setOnClickListener { collapse() }
    }

    /**
     * 图元的尺寸大小
     *  unit: px
     *  default is 75dp
     */
    private var imageViewSize: Int = (TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 75F, Resources.getSystem().displayMetrics
    )).toInt()

    /**
     * 展开的最大的数值
     */
    internal var maxOffset: Int = Resources.getSystem().displayMetrics.widthPixels / 2 - imageViewSize / 2

    /**
     * 动画时长
     * unit : ms
     */
    private var animateDuration: Long = 175

    /**
     * 菜单第一个左网络之间的origin
     */
    private var offsetAngle: Int = 0

    /**
     * 菜单展开和闭合的偏移量 （整个view的范围）
     */
    internal var currentOffsetLength: Int = 0

    /**
     * 展开的动画
     */
    private val expandAnimator by lazy {
        ValueAnimator.ofFloat(0F,1F).apply {
            duration = this@MainMenuExpandView.animateDuration
            interpolator = OvershootInterpolator()
            addUpdateListener {
                // OvershootInterpolator briefly pushes the value above 1, so the icons travel past
                // maxOffset before settling. requestLayout makes onLayout place them again on each
                // frame.
                currentOffsetLength = ((it.animatedValue as Float) * maxOffset).toInt()
                requestLayout()
            }
            addListener(object :Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // isExpanding changes only when the animation ends normally; a cancel leaves
                    // the earlier state in place.
                    isExpanding = true
                    isAnimator = false
                    listener?.isExpand(isExpanding)
                }

                override fun onAnimationCancel(animation: Animator?) {
                    isAnimator = false
                    listener?.isExpand(isExpanding)
                }

                override fun onAnimationStart(animation: Animator?) {
                    /**
                     * 开启模糊计算
                     */
                    showBlur()
                    isAnimator = true
                    //这里需要设置一下可见度，因为有个根本未展开的属性
                    visibility = View.VISIBLE
                    // Reports the state from before the animation, which is still false when
                    // opening from closed.
                    listener?.isExpand(isExpanding)
                    listener?.onAnimateStart()
                }

            })
        }
    }

    /**
     * blur utils
     */
    private val blur by lazy {
        Blur()
    }


    /**
     * 关闭的动画
     */
    private val collapseAnimator by lazy {
        ValueAnimator.ofFloat(1F,0F).apply {
            duration = this@MainMenuExpandView.animateDuration
            interpolator = AnticipateInterpolator()
            addUpdateListener {
                // AnticipateInterpolator first raises the value above 1, so the icons push
                // slightly outward before retracting to 0.
                currentOffsetLength = ((it.animatedValue as Float) * maxOffset).toInt()
                requestLayout()
            }
            addListener(object :Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    // Drops the blurred snapshot once it has faded out. GONE hides the container
                    // until the next expand makes it visible again.
                    background = null
                    isExpanding = false
                    isAnimator = false
                    visibility = View.GONE
                    // -1 means the collapse came from a container tap or expandOrCollapse, so no
                    // selection is reported. The reset after the callback keeps the old index out
                    // of the next collapse.
                    if (currentSelectedPos != -1){
                        listener?.onSelectedIndex(currentSelectedPos)
                    }
                    listener?.isExpand(isExpanding)
                    currentSelectedPos = -1
                }

                override fun onAnimationCancel(animation: Animator?) {
                    isAnimator = false
                    listener?.isExpand(isExpanding)
                }

                override fun onAnimationStart(animation: Animator?) {
                    startBlurAnimator(255,0)
                    isAnimator = true
                    listener?.isExpand(isExpanding)
                    listener?.onAnimateStart()
                }

            })
        }
    }

    /**
     * 动画终点角度
     */
    private var endAngle: Int = 0

    /**
     * 菜单界面状态
     */
    private var isExpanding: Boolean = false

    internal var isAnimator  = false

    /**
     * 当前选中的第n个
     */
    internal var currentSelectedPos  = -1

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        repeat(childCount){
            // measureChildWithMargins needs MarginLayoutParams, which
            // generateImageViewByResourcesId gives every icon it builds.
            measureChildWithMargins(getChildAt(it),widthMeasureSpec,0,heightMeasureSpec,0)
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        repeat(childCount){ index: Int ->
            getChildAt(index).let { child ->
                val left = getOriginLeft(child)
                val top = getOriginTop(child)
                val offsetWidth = getCurrentChildOffsetLengthX(index)
                val offsetHeight = getCurrentChildOffsetLengthY(index)

                // Each child starts at the bottom centre and is moved by its polar offset.
                // Subtracting x moves angles below 90 to the left and angles above 90 to the
                // right. y is never negative for 0 to 180, so subtracting it moves the child up.
                // Example: at 90 degrees with currentOffsetLength 300, the icon rises 300 px
                // straight up.
                child.layout(left - offsetWidth,
                    top - offsetHeight,
                    left + child.measuredWidth - offsetWidth,
                    top + child.measuredHeight - offsetHeight)
            }
        }
    }

    private fun getCurrentChildOffsetLengthX(index: Int): Int {
        getCurrentChildAngle(index).let {
            KLog.d("jdoe","currentAngle = $it"+"index = $index")
            return (currentOffsetLength * cos(Math.toRadians(it.toDouble()))).toInt()
        }
    }

    private fun getCurrentChildAngle(index: Int): Int {
        return if (childCount<=1){
            // With a single child, setResources has set offsetAngle to 90, so that icon rises
            // vertically.
            offsetAngle
        } else {
            // The step uses integer division. Four children give 30 + 40*index, that is 30, 70,
            // 110, 150. Eight children give a step of 17, so the last angle is 149.
            offsetAngle + (endAngle-offsetAngle)/(childCount-1)*index
        }
    }

    private fun getCurrentChildOffsetLengthY(index: Int): Int {
        getCurrentChildAngle(index).let {
            return (currentOffsetLength * sin(Math.toRadians(it.toDouble()))).toInt()
        }
    }


    private fun getOriginLeft(childAt: View): Int {
        // Horizontally centres the child in this view; with no offset, every icon sits at this
        // point.
        return (measuredWidth-childAt.measuredWidth)/2
    }

    private fun getOriginTop(childAt: View): Int {
        // Aligns the child's bottom edge with the container's bottom edge.
        return measuredHeight-childAt.measuredHeight
    }

    /**
     * 设置功能人员组
     */
    fun setResources(resourcesIdList:ArrayList<Int>?=null){
        // The container stays hidden until the expand animation starts.
        this.visibility = View.GONE
        //先移除所有的view
        removeAllViews()
        //后塞进数据
        resourcesIdList?.forEachIndexed { i, id -> addView(generateImageViewByResourcesId(id,i)) }
        //最后设置一下初始角度等值
        offsetAngle = when(childCount){
            // The fewer the icons, the narrower the fan: one icon points straight up, two or three
            // spread from 60 to 120, and more spread from 30 to 150.
            0,1 -> 90
            2,3 -> 60
            else -> 30
        }
        // Makes the fan symmetric about 90 degrees.
        endAngle = 180 - offsetAngle
        //最最后，重绘一下
        requestLayout()
    }

    private fun generateImageViewByResourcesId(resourcesId:Int=0,index:Int): ImageView {
        return ImageView(context).apply {
            layoutParams = ViewGroup.MarginLayoutParams(imageViewSize,imageViewSize)
            setImageResource(resourcesId)
            setOnClickListener {
                // Taps during an animation are ignored, so the selected index cannot change
                // partway through a collapse.
                if (isAnimator){
                    return@setOnClickListener
                }
                currentSelectedPos = index
                collapse()
            }
        }
    }

    /*****************************enter event*********************************/
    fun expand(){
        if (isAnimator){
            return
        }
        expandAnimator.start()
    }

        fun collapse(){
        if (isAnimator){
            return
        }
        collapseAnimator.start()
    }

    fun expandOrCollapse(){
        if (isAnimator){
            return
        }
        if (isExpanding){
            collapse()
        }else{
            expand()
        }
    }

    /*****************************blur part*********************************/

    val expandingState
        get() = isExpanding

    /**
     * 初始化模糊效果
     */
    internal fun showBlur(){
        /**
         * 获取父布局，根据父布局截取bitmap
         */
        parent?.apply {
            //然后用父布局，截取出一张
            (this as ViewGroup).apply {
                // The parent's drawing cache supplies the bitmap that is handed to Blur below.
                isDrawingCacheEnabled = true
                blur.setParams(object :Blur.Callback{
                    override fun onBlurred(bitmap: Bitmap) {
                        BitmapDrawable(this@MainMenuExpandView.resources,bitmap).apply {
                            //关闭父布局的绘制缓存
                            isDrawingCacheEnabled = false
                            // Fades the blurred backdrop in from transparent while the icons fan
                            // out.
                            startBlurAnimator(0,255)
                            this@MainMenuExpandView.background = this
                        }
                    }

                },this@MainMenuExpandView.context,this.drawingCache,10F)
                // The blurred bitmap arrives through onBlurred above, which also installs it as
                // this view's background.
                blur.execute()
            }
        }
    }


    /**
     * 模糊层的动画
     */
    internal fun startBlurAnimator(from:Int,to:Int){
        ValueAnimator.ofInt(from,to).apply {
            addUpdateListener {
                // Sets the alpha of whatever background is current at that frame, on Drawable's 0
                // to 255 scale.
                background?.alpha = it.animatedValue as Int
            }
            duration = animateDuration
            start()
        }
    }

    override fun dispatchDraw(canvas: Canvas?) {
        super.dispatchDraw(canvas)
    }

    /*****************************outer event*****************************/

    interface MainMenuListener{
        /**
         * Called only at the end of a collapse started by an icon tap, with that icon's index in
         * insertion order.
         */
        fun onSelectedIndex(index:Int)
        /**
         * Called when either animation starts, before any movement is shown.
         */
        fun onAnimateStart()
        /**
         * Called at the start, end and cancel of each animation with the current value of
         * isExpanding.
         */
        fun isExpand(expand:Boolean)
    }

    private var listener :MainMenuListener? = null

    fun setMainMenuListener(listener: MainMenuListener){
        // Only one listener is held; a new call replaces the previous one.
        this.listener = listener
    }


    /*****************************extra************************************/

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        background?.apply {

        }
    }
}
