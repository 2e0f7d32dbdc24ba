/*
 * The login screen. It lifts the form when the soft keyboard opens and enables login only while
 * both fields hold text. Clicks on login, forgot password and cooperation are throttled. userLogin
 * calls appLogin with the name and password cached by the text stream, then picks a role: there
 * may be none, exactly one, the cached user's previous role, or a choice made in a dialog.
 * getToken then asks for a token for that role. On code 1 it stores the user in App.instance,
 * registers the user with crash reporting, analytics and push, and opens MainActivity. A cached
 * user with the agreement ticked logs in automatically once initView has prefilled the fields.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.graphics.Rect
import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.login.RoleAdapter
import com.melberix.ewalker.bean.Role
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.CrashUtils
import com.melberix.ewalker.utils.JPushUtils
import com.melberix.ewalker.utils.StringUtil
import com.melberix.ewalker.view.PortraitDecoration
import com.gg.baselibrary.BaseActivity
import com.gg.baselibrary.StatusBarUtil
import com.gg.utils.AppManager
import com.gg.utils.GsonUtil
import com.gg.utils.Utils
import com.gg.utils.getCompatColor
import com.gg.utils.screenWidth
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import com.socks.library.KLog
import com.trello.rxlifecycle3.android.ActivityEvent
import com.umeng.analytics.MobclickAgent

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.Observables

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_login.*

import org.jetbrains.anko.dimen

class LoginActivity : BaseActivity() {
    /**
     * The longest gap in milliseconds between two back presses that still counts as exiting.
     */
    private val VALUE_EXIT_TIME: Long = 2000
    /**
     * Starts at 0, so the first back press always gives a gap above 2000 and only shows the toast.
     */
    private var mExitTime: Long = 0
    /**
     * Set by the combined text stream on every edit and read by userLogin and getToken. The click
     * handlers set it to an empty string if no text has arrived yet, so reading it cannot throw.
     */
    private lateinit var name: String
    private lateinit var password: String


    override fun getLayoutRes(): Int = R.layout.activity_login
    override fun initTitle() {}
    override fun isFitStatusBar(): Boolean {
        return false
    }


    /**
     * The last measured keyboard height. The animation runs only when this value changes, so
     * repeated layout passes do not restart it.
     */
    var mLastHeightDifferece: Int = 0
    override fun initView() {
        //监听键盘操作
        rlRoot.post {
            rlRoot.viewTreeObserver.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // 计算 根部视图 的高度变化
                    val r = Rect()
                    rlRoot.getWindowVisibleDisplayFrame(r)
                    // For example, a root of 2000px with a visible frame of 1100px, a 60px status
                    // bar and a 120px navigation bar gives 720. That is above 2000/4 = 500, so the
                    // keyboard counts as open. With the keyboard closed the frame is 1820px and
                    // the result is 0, which restores the position. Values between 1 and 500
                    // change nothing.
                    val heightDifference = (rlRoot.rootView.height - (r.bottom - r.top) - StatusBarUtil.getStatusBarHeight() -StatusBarUtil.getNavigationBarHeight())
                    if (heightDifference > rlRoot.rootView.height/4 && heightDifference != mLastHeightDifferece) {  // 说明键盘是弹出状态
                        mLastHeightDifferece = heightDifference
                        rlRoot.animate()
                                .translationY(-resources.displayMetrics.density * 90) //向上移动90dp
                                .setDuration(200)
                                .start()
                    } else if (heightDifference <= 0 && heightDifference != mLastHeightDifferece){ //表示键盘隐藏状态
                        mLastHeightDifferece = heightDifference
                        rlRoot.animate()
                                .translationY(0f) // 恢复位置
                                .setDuration(200)
                                .start()
                    }
                }
            })
        }

        // 2个edittext不为空登录按钮变色
        val nameObservable = RxTextView.textChanges(nameEdit)
        val pwdObservable = RxTextView.textChanges(pwdEdit)
        // combineLatest emits only after both fields have emitted. Each emission then updates the
        // button's enabled state and background and caches both strings for userLogin.
        Observables.combineLatest(nameObservable, pwdObservable) { name, pwd ->
            login.isEnabled = !name.isNullOrEmpty() && !pwd.isNullOrEmpty()
            this.name = name.toString()
            this.password = pwd.toString()
            when {
                name.isNotEmpty() -> when {
                    pwd.isNotEmpty() -> login.setBackgroundResource(R.drawable.shape_main_orange_dp4_rectangle)
                    else -> login.setBackgroundResource(R.drawable.shape_c9c9c9_dp4_rectangle)
                }
                else -> login.setBackgroundResource(R.drawable.shape_c9c9c9_dp4_rectangle)
            }
        }.switchMap {
            // Every text change swaps in a fresh click subscription. throttleFirst keeps the first
            // tap and drops further taps for 2 seconds, so a double tap sends one login request.
            RxView.clicks(login).throttleFirst(2L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
        }.compose(this.bindToLifecycle()).subscribe { userLogin() }
        RxView.clicks(forgetPwd).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe {
            // The forgot-password screen receives the current name as the "data" extra.
            if (!::name.isInitialized) {
                this.name = ""
            }
            ARouter.getInstance()
                    .build("/app/forget/password")
                    .withString("data", name)
                    .navigation()
        }
        RxView.clicks(cooperation).throttleFirst(1L, TimeUnit.SECONDS).compose(bindToLifecycle()).subscribe {
            if (!::name.isInitialized) {
                this.name = ""
            }
            ARouter.getInstance()
                .build("/app/cooperation")
                .navigation()
        }

        // 回填上次登录的账号密码
        nameEdit.setText(App.instance.user?.accountName ?: "")
        pwdEdit.setText(App.instance.user?.accountPassword ?: "")

        //用户协议
        this.ivCheck.setImageResource(if (App.instance.isChecked) R.drawable.ic_login_check else R.drawable.ic_login_uncheck)
        // The agreement flag lives on App.instance and is shared with the check in userLogin and
        // the auto-login condition below.
        ivCheck.setOnClickListener {
            App.instance.isChecked = !App.instance.isChecked
            this.ivCheck.setImageResource(if (App.instance.isChecked) R.drawable.ic_login_check else R.drawable.ic_login_uncheck)
        }

        StringUtil.instance.setWebSpannableString(tvProtocol, "同意《用户服务协议》和《隐私政策》", "《", "》", spanList, getCompatColor(R.color.main_orange))

        //自动登录
        if (App.instance.user != null && App.instance.isChecked) {
            // This runs after setText has pushed the cached account into both fields. The text
            // stream has therefore already filled name and password.
            userLogin()
        }
    }

    fun userLogin() {
        // No request is sent until the agreement is ticked.
        if (!App.instance.isChecked) {
            toast("请勾选同意《用户服务协议》和《隐私政策》")
            return
        }
        // The loading view is hidden in doFinally, so it closes on both success and error.
        LoadUtils.show(this)
        ApiFactory.erpApi
                .appLogin(name, password)
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .doFinally { LoadUtils.hidden() }
                .subscribe({ user ->
                    when {
                        // The order of the branches matters. An empty or null role list is
                        // rejected first, and a single role skips any choice. With two or more
                        // roles, a cached user reuses the previous role through setCurrentRole.
                        // Only without a cached user does the dialog appear.
                        user.roleList.isNullOrEmpty() -> toast("此账号无权限登录")   // 没有任何角色
                        user.roleList?.size == 1 -> getToken(user, user.roleList?.get(0))  // 只有一个角色
                        App.instance.user != null -> setCurrentRole(App.instance.user, user)  // 切换角色
                        else -> showRolesDialog(user)
                    }
                }, { throwable ->
                    KLog.w("throwable", GsonUtil.toJson(throwable))
                })
    }

    /**
     * The dialog cannot be closed by tapping outside, so the user must pick a role to go on.
     */
    private fun showRolesDialog(user: User) {
        val roleNameList = user.roleList
        val dialog = AlertDialog.Builder(this, R.style.roleDialog).create()
        dialog.setCanceledOnTouchOutside(false)

        val inflater = LayoutInflater.from(this)
        val v = inflater.inflate(R.layout.dialog_role, null)

        val rcv = v.findViewById<RecyclerView>(R.id.rcv)

        rcv.layoutManager = LinearLayoutManager(this)
        rcv.addItemDecoration(PortraitDecoration(rcv.context, 0, rcv.context.dimen(R.dimen.dp_1).toFloat()))

        val adapter = RoleAdapter()
        adapter.setNewData(roleNameList)
        // Closes the dialog before requesting the token for the role at the tapped position.
        adapter.setOnItemClickListener { _, _, position ->
            dialog.dismiss()
            getToken(user, roleNameList?.get(position))
        }

        rcv.adapter = adapter
        dialog.setView(v)

        val params = dialog.window?.attributes
        // The dialog is 80% of the screen width, for example 864px on a 1080px screen. The
        // attributes are written back before show().
        params?.width = (0.8 * screenWidth(this)).toInt()
        params?.height = ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window?.attributes = params
        dialog.show()
    }

    /**
     * Keeps the role whose newRoleId matches the cached current role, taking the last match if
     * several match. Otherwise it falls back to the first role. For example, a cached id of 7 with
     * login roles [3, 7] gives 7, and roles [3, 5] give 3.
     */
    private fun setCurrentRole(cachedUser: User?, loginUser: User) {
        val role: Role?
        val currentRole = cachedUser?.currentRole
        if (currentRole == null) {
            role = loginUser.roleList?.get(0)
        } else {
            val newRoleId = currentRole.newRoleId
            role = loginUser.roleList?.filter { it.newRoleId == newRoleId }?.lastOrNull()
                    ?: loginUser.roleList?.get(0)
        }
        getToken(loginUser, role)
    }

    private fun getToken(user: User, role: Role?) {
        // Storing the typed password on the user lets the next launch prefill pwdEdit from
        // App.instance.user.
        user.accountPassword = password
        LoadUtils.show(this)
        ApiFactory.erpApi
            .getAuthorizeToken(user.accountName, user.accountPassword, "${role?.newRoleId}")
            .compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                LoadUtils.hidden()
                // Only code 1 counts as success. Any other code leaves the user on this screen
                // with a retry message.
                if (it.code == 1) {
                    toast("登录成功")
                    // The chosen role is saved as currentRole, which setCurrentRole reads on the
                    // next login.
                    user.currentRole = role
                    App.instance.user = user
                    CrashUtils.setUserInfo(user)
                    MobclickAgent.onProfileSignIn(user.userId)
                    JPushUtils.resume(applicationContext)
                    JPushUtils.setTags(applicationContext)
                    startActivity(Intent(this, MainActivity::class.java))
                    // finish() removes the login screen, so pressing back in MainActivity does not
                    // return here.
                    finish()
                } else {
                    toast("token获取失败请重试")
                }
            }) {
                // Errors only hide the loading view, with no message.
                LoadUtils.hidden()
            }
    }

    override fun onBackPressed() {
        // For example, a press at 10000ms sets mExitTime. A second press at 11500ms gives a gap of
        // 1500 ≤ 2000 and exits through AppManager. A second press at 12500ms only shows the toast
        // again.
        if (System.currentTimeMillis() - mExitTime > VALUE_EXIT_TIME) {
            toast(R.string.exit_toast)
            mExitTime = System.currentTimeMillis()
        } else {
            AppManager.getInstance().appExit(this)
        }
    }

    /**
     * A new pair of spans is built on every read. Their order, user agreement first and privacy
     * second, is the order handed to setWebSpannableString.
     */
    private val spanList: List<CharacterStyle>
        get() {
            val userAgreementSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (Utils.isFastClick()) {
                        ARouter  .getInstance()
                                .build("/app/browser")
                                .withString("url",App.instance.userAgreementUrl)
                                .withString("title",getString(R.string.newrunway_user_agreement))
                                .navigation()
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // super is not called, so the span neither underlines the text nor applies the
                    // link color.
                    ds.isUnderlineText = false
                }
            }
            val privacySpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    if (Utils.isFastClick()) {
                        ARouter  .getInstance()
                                .build("/app/browser")
                                .withString("url",App.instance.privacyUrl)
                                .withString("title",getString(R.string.newrunway_privacy_protocol))
                                .navigation()
                    }
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Same as the agreement span: no underline and no link color from the span.
                    ds.isUnderlineText = false
                }
            }
            return listOf<CharacterStyle>(
                    userAgreementSpan,
                    privacySpan
            )
        }

}
