/*
 * Lets the user sign in for the day and shows the reward. On load it asks the server whether the
 * user has already signed and gives the sign button either its active look or its signed look.
 * Tapping the button posts a sign-in. On success it opens a dialog with the reward value and an
 * animated coin, emits an integral refresh event, and after two seconds closes the dialog and
 * marks the button as signed. The dialog is built once, reused, and dismissed when the activity is
 * destroyed.
 */
package com.melberix.ewalker.activity.mine

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.TranslateAnimation
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.screenWidth
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

@Route(path = "/app/mine/sign/in")
class SignInActivity : BaseActivity() {
    /**
     * Resolved on first use, then cached; used as the button text color in the signed state.
     */
    private val halfWhiteColor: Int by lazy {
        ContextCompat.getColor(this, R.color.white_60)
    }

    private val whiteColor: Int by lazy {
        ContextCompat.getColor(this, R.color.white)
    }

    /**
     * Inflated once without a parent and reused as the dialog's content on every show.
     */
    private val dialogView: View by lazy {
        layoutInflater.inflate(R.layout.dialog_sign_in, null)
    }

    /**
     * Created only on the first successful sign-in, so every access first checks isInitialized.
     */
    private lateinit var dialog: AlertDialog

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
                .setMiddleText(getString(R.string.text_sign_in))
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .create()
    }

    override fun initView() {
        super.initView()
        findViewById<TextView>(R.id.sign).setOnClickListener {
            doSignIn()
        }
    }

    override fun initData() {
        super.initData()
        LoadUtils.show(this)
        // Loading indicator stays up until either callback hides it, including on error.
        ApiFactory.erpApi.checkUserSigned()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // A value of 0 enables the button; any other value shows the signed state.
                    setSignUI(it == 0)
                }, { LoadUtils.hidden() })
    }

    private fun doSignIn() {
        LoadUtils.show(this)
        ApiFactory.erpApi.insertUserSignInfo()
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({
                    LoadUtils.hidden()
                    // Code 1 means success, and then result must be non-null or the !! throws. Any
                    // other code only toasts the server message.
                    if (it.code == 1) {
                        showSignInDialog(it.result!!.rewardIntegralValue)
                        // Notifies other Apollo subscribers that the integral total changed.
                        Apollo.emit("refreshIntegral")
                    } else
                        toast(it.msg)
                }, { LoadUtils.hidden() })
    }

    @SuppressLint("SetTextI18n")
    private fun showSignInDialog(rewardIntegralValue: Int?) {
        // Building the dialog and starting the animations happen only on the first call; later
        // calls skip straight to show.
        if (!this::dialog.isInitialized) {
            dialog = AlertDialog.Builder(this).setView(dialogView).create()
            val integralText = dialogView.findViewById<TextView>(R.id.integral_num)
            val oriX = integralText.left.toFloat()
            val oriY = integralText.top.toFloat()
            integralText.text = "$rewardIntegralValue"

            val set = AnimationSet(true)
            // Slides the text from 100 px below its start up to its start while fading from 0 to 1
            // over 2000 ms. For example, with oriY 0 it moves from y 100 to y 0.
            val transAnimation = TranslateAnimation(oriX, oriX, oriY + 100, oriY)
            val alphaAnimation = AlphaAnimation(0.0F, 1.0F)
            set.addAnimation(transAnimation)
            set.addAnimation(alphaAnimation)
            set.duration = 2000
            integralText.startAnimation(set)

            // Spins the coin one full turn around its vertical axis in 1500 ms.
            val objectAnimator = ObjectAnimator.ofFloat(
                    dialogView.findViewById<ImageView>(R.id.integral_coin),
                    "rotationY",
                    0.0f,
                    360f)
            objectAnimator.duration = 1500
            objectAnimator.repeatMode = ObjectAnimator.REVERSE
            objectAnimator.start()
        }
        // The window attributes are changed after show. For example, a 1080 px wide screen gives a
        // width of 702 px.
        dialog.show()
        val w = dialog.window
        val params = w?.attributes
        params?.width = (screenWidth() * 0.65).toInt()
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        if (w != null)
            w.attributes = params
        // close the dialog automatically after two seconds
        Observable.just(dialog)
                .delay(2, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    it.dismiss()
                    // Once the dialog is dismissed, the button moves to its disabled, signed look.
                    setSignUI(false)
                }
    }

    /**
     * True gives an enabled button with sign-in text, white text and the sign-in background. False
     * gives a disabled button with signed text, 60% white text and the signed background.
     */
    private fun setSignUI(enable: Boolean) {
        if (enable) {
            findViewById<TextView>(R.id.sign).isEnabled = enable
            findViewById<TextView>(R.id.sign).setText(R.string.text_sign_in)
            findViewById<TextView>(R.id.sign).setTextColor(whiteColor)
            findViewById<TextView>(R.id.sign).setBackgroundResource(R.drawable.bg_sign_in)
        } else {
            findViewById<TextView>(R.id.sign).setText(R.string.text_signed)
            findViewById<TextView>(R.id.sign).setTextColor(halfWhiteColor)
            findViewById<TextView>(R.id.sign).setBackgroundResource(R.drawable.bg_signed)
            findViewById<TextView>(R.id.sign).isEnabled = enable
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Closes a dialog that is still showing so it does not outlive the activity.
        if (this::dialog.isInitialized && dialog.isShowing)
            dialog.dismiss()
    }

    override fun getLayoutRes() = R.layout.activity_sign_in
}
