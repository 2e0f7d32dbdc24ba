/*
 * Loads the user's finance application record and shows one of three fragments in a shared
 * container based on its state codes. initData fetches the record, picks a fragment, and each load
 * method hides the others, adds its fragment on first use or shows it again later, then sets the
 * navigation bar and status bar to match. The fragments, the fetched bean, the lazily built bar
 * and the titleHide flag are kept across reloads. A "financeApplied" event or a tap on emptyView
 * after a failure fetches the record again.
 */
package com.melberix.ewalker.activity.finance

import android.graphics.Color
import android.os.Build
import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.ApplyFinanceInfoBean
import com.melberix.ewalker.fragment.finance.FinanceApplyCreditFragment
import com.melberix.ewalker.fragment.finance.FinanceFirstEnterFragment
import com.melberix.ewalker.fragment.finance.FinanceSuccessFragment
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.FinanceApi
import com.melberix.ewalker.net.Response
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.lorsalix.apollo.core.annotations.Receive
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_finance.*

@Route(path = "/app/finance")
class FinanceActivity: BaseActivity() {
    // Assigned only from a successful response or in refreshPage; both non-first fragment loaders
    // return early while it is unset.
    private lateinit var mFinanceBean: ApplyFinanceInfoBean
    private lateinit var mFinanceFirstEnterFragment: FinanceFirstEnterFragment
    private lateinit var mFinanceSuccessFragment: FinanceSuccessFragment
    private lateinit var mFinanceApplyCreditFragment: FinanceApplyCreditFragment
    // True only between hideStatusBar and the next showStatusBarFromHide, so the layout flags are
    // flipped back at most once per hide.
    private var titleHide = false
    override fun initView() {
        setTitleShadowVisibility(View.GONE)
        // Visible only after a request error, so a tap retries the whole load.
        emptyView.setOnClickListener {
            initData()
        }
    }

    // bindToLifecycle ties the subscription to this activity's lifecycle, and LoadUtils is hidden
    // on both the success and error paths.
    override fun initData() {
        LoadUtils.show(this)
        ApiFactory.getFinanceApi().selectMortgageCreditById()
                .compose(Composers.composeWithoutResponse())
                .compose(bindToLifecycle())
                .subscribe({ response: Response<ApplyFinanceInfoBean> ->
                    if (response.code == 1) {
                        // A success code with no record means the user has not applied yet.
                        if (response.result == null) {
                            loadFinanceFirstEnterFragment()
                        } else {
                            mFinanceBean = response.result!!
                            // Order matters: 800 is tested before null. For example,
                            // creditFlowState 700 with creditState 112 opens the apply fragment,
                            // and only 700 with any other creditState reaches the success
                            // fragment.
                            if (mFinanceBean.creditFlowState == 800) {
                                loadmFinanceApplyCreditFragment()
                            } else if (mFinanceBean.creditFlowState == null) {
                                loadFinanceFirstEnterFragment()
                            } else if (mFinanceBean.creditState == 112) {
                                loadmFinanceApplyCreditFragment()
                            } else if (mFinanceBean.creditFlowState != 700){
                                loadmFinanceApplyCreditFragment()
                            } else {
                                loadFinanceSuccessFragment()
                            }
                        }
                    } else {
                        toast(response.message)
                    }
                    LoadUtils.hidden()
                }) {
                    // Any failure only reveals emptyView; no toast is shown.
                    ex: Throwable? -> emptyView.visibility = View.VISIBLE
                    LoadUtils.hidden()
                }
    }

    @Receive("financeApplied")
    fun refreshPage() {
        KLog.i(localClassName, "receive financeApplied")
        // This value is overwritten when the following request returns a record, and kept when the
        // result is null.
        mFinanceBean = App.instance.financeHistory
        initData()
    }

    private fun loadFinanceFirstEnterFragment() {
        hideFragments()
        emptyView.visibility = View.GONE
        // Each fragment is added once and later only shown again, so its instance and state
        // persist across reloads.
        if (!::mFinanceFirstEnterFragment.isInitialized) {
            mFinanceFirstEnterFragment = FinanceFirstEnterFragment.getInstance()
            supportFragmentManager.beginTransaction().add(R.id.flFinanceContainer, mFinanceFirstEnterFragment).commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().show(mFinanceFirstEnterFragment).commitAllowingStateLoss()
        }
        // Only the first-enter page hides the bar and draws content under the status bar.
        hideStatusBar()
    }

    private fun hideStatusBar(){
        setBar(false)
        titleHide = true
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // lay the content out behind a transparent status bar
            window.decorView.systemUiVisibility =  View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
    }

    private fun showStatusBarFromHide() {
        // Skips the flag change when the status bar was never hidden, because xor would otherwise
        // turn the flags on instead of off.
        if (!titleHide) {
            return
        }
        titleHide = false
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // toggle back the layout flags set in hideStatusBar
            window.decorView.systemUiVisibility =  window.decorView.systemUiVisibility xor  View.SYSTEM_UI_FLAG_LAYOUT_STABLE xor View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = ContextCompat.getColor(this,R.color.main_orange)
        }
    }

    private  fun loadFinanceSuccessFragment() {
        // Without a fetched bean this fragment cannot be built, so nothing changes.
        if (!::mFinanceBean.isInitialized) {
            return
        }
        hideFragments()
        emptyView.visibility = View.GONE
        if (!::mFinanceSuccessFragment.isInitialized) {
            mFinanceSuccessFragment = FinanceSuccessFragment.getInstance(mFinanceBean)
            supportFragmentManager.beginTransaction().add(R.id.flFinanceContainer, mFinanceSuccessFragment).commitAllowingStateLoss()
        } else {
            supportFragmentManager.beginTransaction().show(mFinanceSuccessFragment).commitAllowingStateLoss()
        }
        // Builds the bar on its first call; later calls only replace the middle text.
        setBar(true, getString(R.string.authorization_info))
        showStatusBarFromHide()
    }

    private fun loadmFinanceApplyCreditFragment() {
        if (!::mFinanceBean.isInitialized) {
            return
        }
        hideFragments()
        emptyView.visibility = View.GONE
        if (!::mFinanceApplyCreditFragment.isInitialized) {
            mFinanceApplyCreditFragment = FinanceApplyCreditFragment.getInstance(mFinanceBean)
            supportFragmentManager.beginTransaction().add(R.id.flFinanceContainer, mFinanceApplyCreditFragment).commitAllowingStateLoss()
        } else {
            // A reused fragment keeps the bean it was created with, so the new one is sent through
            // the event bus before the fragment is shown.
            Apollo.emit("financeCreditStatusUpdate", mFinanceBean)
            supportFragmentManager.beginTransaction().show(mFinanceApplyCreditFragment).commitAllowingStateLoss()
        }
        setBar(true, getString(R.string.authorization_applying))
        showStatusBarFromHide()
    }

    // text defaults to empty, which is the case when the first-enter page hides the bar.
    private fun setBar(isShow: Boolean, text: String = "") {
        // The bar is built only once, so later calls only change its middle text and its left icon
        // and back click stay as first set.
        if (::bar.isInitialized) {
        bar.setText(R.id.middle_text, text)
        } else {
            bar = DefaultNavigationBar.Builder(this)
                    .setLeftIcon(R.drawable.ic_back)
                    .setLeftClick { -> finish() }
                    .setMiddleText(text)
                    .create()
        }
        if (isShow) {
            setTitleShadowVisibility(View.VISIBLE)
        } else {
            setTitleShadowVisibility(View.GONE)
        }
        // show or hide the parent's children up to and including the navigation bar
        for (i in 0..bar.params.mParent?.childCount!!) {
            // Walks the bar's parent from its first child, setting each view's visibility, and
            // stops after the bar's own view, so views added after it are left unchanged.
            var view = bar.params.mParent?.getChildAt(i)
            KLog.d("jdoe", "view = ${view?.javaClass}")
            view?.visibility = if (isShow) View.VISIBLE else View.GONE
            if (view == bar.mParentView) {
                break
            }
        }
    }

    override fun useBus(): Boolean = true

    override fun getLayoutRes(): Int = R.layout.activity_finance

    // Every fragment created so far is hidden in one transaction, which keeps a single fragment
    // visible once the caller shows its own.
    private fun hideFragments() {
        val transaction = supportFragmentManager.beginTransaction()
        if (::mFinanceFirstEnterFragment.isInitialized) {
            transaction.hide(mFinanceFirstEnterFragment)
        }
        if (::mFinanceSuccessFragment.isInitialized) {
            transaction.hide(mFinanceSuccessFragment)
        }
        if (::mFinanceApplyCreditFragment.isInitialized) {
            transaction.hide(mFinanceApplyCreditFragment)
        }
        // commitAllowingStateLoss avoids an exception when a response arrives after the activity's
        // state has been saved.
        transaction.commitAllowingStateLoss()
    }

    // Set on the first setBar call, which every fragment load method makes.
    private lateinit var bar : DefaultNavigationBar
    companion object {
        const val FINANCE_DATA = "FINANCE_DATA"
    }
}
