/*
 * Shows a personal share card from the PersonalCard passed under the "data" argument. The layout
 * comes from the card's template number, and the name and phone come from the app's current user.
 * A QR code is built from the user's market, shop and mobile, and the template image is loaded as
 * the background. When the "canClick" argument is true, the card is a read-only preview: tapping
 * it opens the card detail route. Otherwise the fields stay editable. The host can then read them
 * through the getters, call rootViewForChildNoBg for an unadorned view, and call resetRootView to
 * bring back the field backgrounds.
 */
package com.melberix.ewalker.fragment.mine

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView

import androidx.core.content.ContextCompat

import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.shareCard.PersonalCard
import com.gg.baselibrary.BaseFragment
import com.gg.image.config.GlideApp
import com.uuzuche.lib_zxing.activity.CodeUtils

@Route(path = "/app/share/card/fragment")
class ShareCardFragment : BaseFragment() {

    companion object{

        const val TEMPLATE_TYPE_1 = "1001"
        const val TEMPLATE_TYPE_2 = "1002"
        const val TEMPLATE_TYPE_3 = "1003"

        fun getInstance(data: Bundle): ShareCardFragment {
            val fragment = ShareCardFragment()
            fragment.arguments = data
            return fragment
        }
    }

    override fun getLayoutResId(): Int {
        // mBean is assigned here, so every later member that reads it depends on this method
        // having run first. A missing "data" argument or one of another type throws at this cast.
        mBean = arguments?.getSerializable("data") as PersonalCard
        // For example, "1001" selects fragment_my_card3 and "1002" selects fragment_my_card2,
        // while "1003" or any other value falls back to fragment_my_card.
        return when(mBean.templateNo){
            TEMPLATE_TYPE_1 -> R.layout.fragment_my_card3
            TEMPLATE_TYPE_2 -> R.layout.fragment_my_card2
            else -> R.layout.fragment_my_card
        }
    }

    var canRootViewVlick = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        canRootViewVlick = arguments?.getBoolean("canClick",false)?:false

        nameView = mRootView!!.findViewById(R.id.name)
        telView = mRootView!!.findViewById(R.id.tel)
        qrCodeView = mRootView!!.findViewById(R.id.qrcode)
        positionView = mRootView!!.findViewById(R.id.position)
        tipView = mRootView!!.findViewById(R.id.tip)
        bgImg = mRootView!!.findViewById(R.id.personalCard)

        nameView.setText(App.getInstance().user?.userName)
        telView.setText(App.getInstance().user?.userMobile)

        setQRCode(App.getInstance().user?.userMobile?:"")
        // The second load call replaces the first, so Glide fetches the URL built by getImageUrl,
        // not the raw templateImg value.
        GlideApp.with(context!!)
                .load(mBean.templateImg).load(App.getInstance().getImageUrl(mBean.templateImg))
                .placeholder(R.drawable.ic_buy_car_square_placeholder)
                .centerCrop()
                .into(bgImg)

        if (canRootViewVlick){
            mRootView?.setOnClickListener {
                ARouter.getInstance().build("/app/my/card/detail").withObject("data",mBean).navigation()
            }
            setClickable(telView)
            setClickable(positionView)
            setClickable(tipView)
            setClickable(nameView)
        }else{
            // In editable mode the cursor is placed after the last character of the tip text.
            tipView.setSelection(tipView.text.toString().length)
        }
    }
    
    
    private fun setClickable(view: EditText){
        // This is called only when canRootViewVlick is true, so it always disables the field, and
        // the removed background makes it look like plain text.
        view.isEnabled = !canRootViewVlick
        view.clearFocus()
        view.background = null
    }

    /**
     * Both properties act on the whole root view and report 1f before the view exists; the scale
     * setter changes both axes, while the getter reads only scaleX.
     */
    var imageAlpha: Float
        get() = mRootView?.alpha ?: 1f
        set(alpha) {
        mRootView?.alpha = alpha
    }

    var imageScale: Float
        get() = mRootView?.scaleX ?: 1f
        set(scale) {
        mRootView?.scaleX = scale
        mRootView?.scaleY = scale
    }

    fun setQRCode(mobile: String){
        val marketId = App.getInstance().user?.marketId
        val shopId = App.getInstance().user?.shopIdOfShopRole
        // The mobile passed in goes last in the query string; the bitmap is 400 by 400 pixels,
        // with the launcher icon passed as the logo image.
        var bitmap = CodeUtils.createImage(App.getInstance().erpUrl+"mshop/src/home.html?marketId=" + marketId + "&shopId=" + shopId + "&imgUrl=" + App.getInstance()
                .getImageUrl()+ "&os=android&cardMobile=" + mobile, 400, 400,
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
        qrCodeView.setImageBitmap(bitmap)
    }
    
    
    
    /**
     * These views are bound in onViewCreated, so the getters below fail if called before it.
     */
    lateinit var nameView : EditText
    lateinit var telView: EditText
    lateinit var qrCodeView: ImageView
    lateinit var positionView: EditText
    lateinit var tipView: EditText
    lateinit var bgImg: ImageView

    fun getTip(): String{
        return tipView.text.toString()
    }

    fun getTel(): String{
        return telView.text.toString()
    }

    fun getPosition(): String{
        return positionView.text.toString()
    }

    fun getName(): String{
        return nameView.text.toString()
    }

    fun getTemplateNo(): String{
        return mBean.templateNo!!
    }

    val rootViewForChildNoBg: View get() {
        // The QR code is rebuilt from the phone field's current text, so an edited number appears
        // in the returned view, and backgrounds and cursors are hidden for display.
        setQRCode(telView.text.toString())
        nameView.background = null
        telView.background = null
        positionView.background = null
        tipView.background = null
        nameView.isCursorVisible = false
        telView.isCursorVisible = false
        positionView.isCursorVisible = false
        tipView.isCursorVisible = false
        return mRootView!!
    }

    fun resetRootView(): View{
        // The tip field gets its own drawable, unlike the other three fields; cursor visibility is
        // not restored here.
        nameView.background = ContextCompat.getDrawable(context!!,R.drawable.shape_cffffff_r4_rectangle)
        telView.background = ContextCompat.getDrawable(context!!,R.drawable.shape_cffffff_r4_rectangle)
        positionView.background = ContextCompat.getDrawable(context!!,R.drawable.shape_cffffff_r4_rectangle)
        tipView.background = ContextCompat.getDrawable(context!!,R.drawable.shape_cff6816_r0_rectangle)
        return mRootView!!
    }

    lateinit var mBean : PersonalCard

}
