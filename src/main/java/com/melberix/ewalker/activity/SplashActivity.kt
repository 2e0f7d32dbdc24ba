/*
 * Launch screen that hides the system bars, then after about two seconds routes to LoginActivity
 * or GuideActivity depending on App.instance.firstOpenNew. On first install it first shows a
 * non-cancelable consent dialog whose links open the agreement and privacy pages. Confirming
 * clears isFirstInstall and routes at once.
 */
package com.melberix.ewalker.activity

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.app.Dialog
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.utils.StringUtil
import com.gg.utils.Utils
import com.gg.utils.getCompatColor
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity

class SplashActivity : RxAppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the launch intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the splash closes at once
        // without hiding bars, showing the dialog or routing.
        if ((intent.flags and Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0){
            finish()
            return
        }
        hideBottomUIMenu()
        if (App.instance.isFirstInstall)
            showProtocolDialog()
        else
            startNextActivity()

    }

    private fun showProtocolDialog() {
        // The dialog appears after the same 2000 ms pause the normal path uses.
        Handler().postDelayed({
            val dialog = Dialog(this, R.style.MyDialog)
            val inflater = getSystemService( Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            val view = inflater.inflate(R.layout.dialog_protocol_tips, null, false)
            dialog.setContentView(view)
            // Width is screen width minus 130 dp; on a 1080 px wide screen at density 3 that is
            // 1080 − 390 = 690 px.
            view.layoutParams.width = (resources.displayMetrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,130F,resources.displayMetrics)).toInt()
            val tvContent: TextView = view.findViewById(R.id.tvContent)
            val tvDialogConfirm: TextView = view.findViewById(R.id.tvDialogConfirm)
            // spanList is passed in order, first the agreement span then the privacy span,
            // together with the 《 and 》 delimiters.
            StringUtil.instance.setWebSpannableString(tvContent, "请充分阅读并理解\n《用户服务协议》和《隐私政策》", "《", "》", spanList, getCompatColor(R.color.main_orange))
            tvDialogConfirm.setOnClickListener {
                App.instance.isFirstInstall = false
                dialog.dismiss()
                // Delay 0 skips the default 2000 ms wait on this path.
                startNextActivity(0)
            }
            // Not cancelable, so back presses and outside taps cannot dismiss it; only the confirm
            // button calls dismiss.
            dialog.setCancelable(false)
            dialog.show()
        }, 2000)
    }

    /**
     * firstOpenNew true leads to LoginActivity and false to GuideActivity; the splash finishes
     * either way, so back does not return to it.
     */
    private fun startNextActivity(delay: Long = 2000L) {

        Handler().postDelayed({
            if (App.instance.firstOpenNew) {
                val intent = Intent(this, LoginActivity :: class.java)
                startActivity(intent)
                finish()
            } else {
                startActivity(Intent(this, GuideActivity::class.java))
                finish()
            }
        }, delay)
    }


    /**
     * A getter, so each read builds fresh span objects.
     */
    val spanList: List<CharacterStyle>
        get() = listOf(

        object : ClickableSpan() {
            override fun onClick(widget: View) {
                // Navigation happens only when Utils.isFastClick() returns true.
                if (Utils.isFastClick())
                    ARouter.getInstance().build("/app/browser")
                            .withString("url", App.instance.userAgreementUrl)
                            .withString("title", getString(R.string.newrunway_user_agreement))
                            .navigation()
            }

            // Drops the default underline on the link text.
            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        },
        object : ClickableSpan() {
            override fun onClick(widget: View) {
                if (Utils.isFastClick())
                    ARouter.getInstance().build("/app/browser")
                            .withString("url", App.instance.privacyUrl)
                            .withString("title", getString(R.string.newrunway_privacy_protocol))
                            .navigation()
            }

            override fun updateDrawState(ds: TextPaint) {
                ds.isUnderlineText = false
            }
        }
    )
    fun hideBottomUIMenu() { //隐藏虚拟按键
        val v = this.window.decorView
        // API 12 to 18 hide the navigation and status bars; from KitKat on, IMMERSIVE_STICKY keeps
        // them hidden and lets a swipe reveal them briefly. On Honeycomb and below no flags are
        // set.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            v.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //for new api versions.
            v.systemUiVisibility = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or
                    View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        }
    }
}
