/*
 * Presents the auction entry screen with four buttons and two panels, llAution and rlAution. Each
 * button opens an auction activity. initData fetches the current user and stores it both in mUser
 * and in the App. It then calls isLogin, which signs that user into the auction module. Whether
 * llAution or rlAution is shown depends on the outcome of the fetch and of the sign-in.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.view.View

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.User
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.beldetor.business.aution.activity.auction.CWAuctionSessionActivity
import com.beldetor.business.aution.activity.auction.CWFocusCarActivity
import com.beldetor.business.aution.dto.user.CWTemporaryDealerEntranceRequest
import com.beldetor.business.aution.entity.user.LoginCallback
import com.beldetor.business.aution.utils.PublicInitDataUtils
import com.gg.baselibrary.BaseActivity
import com.gg.utils.replaceQyDiv
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.socks.library.KLog

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.activity_auction.*

@Route(path = "/app/auction")
class AuctionActivity : BaseActivity(), View.OnClickListener {
    override fun getLayoutRes() = R.layout.activity_auction
    private lateinit var mUser: User
    override fun initArguments() {
        // A blank User is the fallback, so the lateinit mUser is set even when no cached user
        // details exist.
        mUser = App.instance.userDetails ?: User()
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setMiddleText(getString(R.string.auction))
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .create()
    }

    override fun initView() {
        auctionHall.setOnClickListener(this)
        focusCar.setOnClickListener(this)
        winCar.setOnClickListener(this)
        bidCar.setOnClickListener(this)
    }

    override fun initData() {
        // The loader is hidden in both the success callback and the error callback.
        LoadUtils.show(this)
        ApiFactory.getErpApi().getUserInfo()
                .compose(Composers.handleError())
                .compose(this.bindToLifecycle())
                .subscribe(Consumer { user ->
                    mUser = user
                    // The fetched user replaces the App-wide copy, so other screens read the fresh
                    // data.
                    App.instance.userDetails = user
                    LoadUtils.hidden()
                    isLogin()
                }, Consumer {
                    LoadUtils.hidden()
                    // If the user fetch fails, the sign-in is never tried, and the same panels
                    // appear as after a failed sign-in.
                    llAution.setVisibility(View.GONE)
                    rlAution.setVisibility(View.VISIBLE)
                })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.auctionHall -> startActivity(Intent(this, CWAuctionSessionActivity::class.java))
            // The focus, win and bid buttons all open CWFocusCarActivity. Only the type extra
            // differs: 0 for focus, 2 for win and 1 for bid.
            R.id.focusCar -> startActivity(Intent(this, CWFocusCarActivity::class.java).putExtra("type", 0))
            R.id.winCar -> startActivity(Intent(this, CWFocusCarActivity::class.java).putExtra("type", 2))
            R.id.bidCar -> startActivity(Intent(this, CWFocusCarActivity::class.java).putExtra("type", 1))
        }
    }

    private fun isLogin() {
        // The request is built from mUser. Fields reached through a missing shop or market are
        // passed as null. A null or blank shop address becomes a fixed placeholder string; any
        // other address is passed through replaceQyDiv.
        PublicInitDataUtils.login(
                this,
                CWTemporaryDealerEntranceRequest(
                        mUser.userMobile,
                        mUser.userName,
                        mUser.shop?.shopAuctionState,
                        37,
                        mUser.market?.city?.cityName,
                        if (mUser.shop?.shopAddress.isNullOrBlank()) "无" else mUser.shop?.shopAddress?.replaceQyDiv()
                ), object : LoginCallback {
            override fun callback(isSuccess: Boolean, hint: String?) {
                KLog.w("isLogin", isSuccess)
                // The outcome is logged, and the hint is not used. Success shows llAution and
                // hides rlAution, and failure does the reverse.
                if (isSuccess) {
                    llAution.setVisibility(View.VISIBLE)
                    rlAution.setVisibility(View.GONE)
                } else {
                    llAution.setVisibility(View.GONE)
                    rlAution.setVisibility(View.VISIBLE)
                }
            }
        })
    }
}
