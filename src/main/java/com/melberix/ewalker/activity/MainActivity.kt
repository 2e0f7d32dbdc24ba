/*
 * Hosts the app's main screen: four tab fragments in a ViewPager with a custom bottom bar, a
 * center quick-entry menu built from the user's role resources, and a first-run cover. Startup
 * runs through initArguments, initView and initData: initView sends a user without a login to
 * LoginActivity and otherwise starts a self-rescheduling ten-minute event upload, while initData
 * fills mFragments before initFragment wires the pager to them. Methods marked @Receive react to
 * bus events: they switch tabs, keep a persisted most-recent-first car history, rebuild the quick
 * menu, refresh the token, or fetch user details and log in before opening a push target.
 */
package com.melberix.ewalker.activity

import android.Manifest
import android.content.Intent
import android.os.Handler
import android.os.Message
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Resource
import com.melberix.ewalker.bean.car.Car
import com.melberix.ewalker.bean.notice.NoticeExtras
import com.melberix.ewalker.fragment.home.HomeFragment
import com.melberix.ewalker.fragment.home.MyFragment
import com.melberix.ewalker.fragment.home.WorkbenchFragment
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.utils.JPushUtils
import com.melberix.ewalker.utils.RouterJumpUtil
import com.melberix.ewalker.view.MainMenuExpandView
import com.melberix.ewalker.view.library.ButtonEventListener
import com.melberix.ewalker.view.library.SectorMenuButton
import com.beldetor.business.aution.dto.user.CWTemporaryDealerEntranceRequest
import com.beldetor.business.aution.entity.user.LoginCallback
import com.beldetor.business.aution.utils.PublicInitDataUtils
import com.gg.baselibrary.BaseFragmentActivity
import com.gg.utils.AppManager
import com.gg.utils.CacheUtil
import com.gg.utils.DelegatesExt
import com.gg.utils.GsonUtil
import com.gg.utils.getCompatColor
import com.gg.utils.replaceQyDiv
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.annotations.Receive
import com.tbruyelle.rxpermissions2.RxPermissions
import com.tencent.bugly.beta.Beta
import com.trello.rxlifecycle3.android.ActivityEvent
import com.umeng.analytics.MobclickAgent
import kotlinx.android.synthetic.main.activity_main.*
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.startActivity

class MainActivity : BaseFragmentActivity() {
    /**
     * Tab to show on launch or on a new intent, read from the "defaultTabIndex" extra and
     * defaulting to 0.
     */
    private var defaultTabIndex: Int = 0
    /**
     * Shared state for the SectorMenuButton listener: a click stores the chosen resource in source
     * and sets isJump, and the jump itself runs only when the menu collapses.
     */
    var isExpand = false
    var isJump = false
    /**
     * Time of the last back press that showed the exit toast, compared with EXIT_TIME in
     * onBackPressed.
     */
    private var mExitTime = 0L

    var source: Resource? = null

    private val EXIT_TIME = 2 * 1000L

    private var lastPosition: Int = -1

    /**
     * Car history persisted as a JSON string under the preference key "carHistory".
     */
    private var carHistory: String by DelegatesExt.preference(this, "carHistory", "")
    /**
     * Parsed once on first access; getHistory edits this list and writes it back to carHistory as
     * JSON.
     */
    private val carList: ArrayList<Car> by lazy { GsonUtil.jsonToList(carHistory, Car::class.java) }

    // Uploads the collected user events and schedules the next upload
    private var handler: Handler? = object : Handler() {
        // Each message uploads and then queues the next one, so the chain runs until onDestroy
        // clears the queue and nulls the handler, after which sendUploadEvent does nothing.
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            App.instance.userEventUtil.uploadEvent()
            sendUploadEvent()
        }
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_main
    }

    override fun isFitStatusBar(): Boolean {
        return false
    }

    override fun useBus(): Boolean {
        return true
    }

    override fun initArguments() {
        // A launch from a push notification carries NoticeExtras and goes straight into the
        // push-target flow.
        intent.getParcelableExtra<NoticeExtras>("NoticeExtras")?.let {
            jumpToCarWin(it)
        }
        defaultTabIndex = intent.getIntExtra("defaultTabIndex", 0)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // A null intent falls back to tab 0; this path runs when an existing instance is brought
        // to the front.
        defaultTabIndex = intent?.getIntExtra("defaultTabIndex", 0) ?: 0
        viewPager.setCurrentItem(defaultTabIndex, true)
    }

    private val mFragments by lazy { arrayListOf<Fragment>() }

    private val grayColor by lazy { getCompatColor(R.color.text_gray1) }

    private val mainColor by lazy { getCompatColor(R.color.main_orange) }


    private fun initFragment() {
        // Setting the limit to the fragment count keeps all pages alive, so createTab must have
        // filled mFragments before this runs.
        viewPager.offscreenPageLimit = mFragments.size

        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment = mFragments[position]
            override fun getCount(): Int = mFragments.size
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
            override fun onPageSelected(position: Int) {
                setSelected(position)
            }

        })
        // Highlights tab 0 directly so the bar is correct even if no page change is reported for
        // the starting page; if defaultTabIndex differs, onPageSelected then moves the highlight.
        setSelected(0)
        viewPager.setCurrentItem(defaultTabIndex, true)

        // The indices 0 to 3 must match the order in which createTab adds the fragments.
        llHome.setOnClickListener {
            viewPager.setCurrentItem(0, true)
        }
        llWorkBench.setOnClickListener {
            viewPager.setCurrentItem(1, true)
        }
        llMessageCenter.setOnClickListener {
            viewPager.setCurrentItem(2, true)
        }
        llMe.setOnClickListener {
            viewPager.setCurrentItem(3, true)
        }

        homeCenterIcon.setOnClickListener {
            mainMenuExpandView.expandOrCollapse()
        }
    }

    /**
     * Turns the center icon 45 degrees over 175 ms; resetHomeCenterIcon turns it back to 0 over
     * the same time.
     */
    private fun rotateHomeCenterIcon() {
        homeCenterIcon.animate().rotation(45F).setDuration(175L).start()
    }

    private fun resetHomeCenterIcon() {
        homeCenterIcon.animate().rotation(0F).setDuration(175L).start()
    }

    /**
     * Every tab is grayed first and then one is highlighted, so a position outside 0 to 3 leaves
     * every tab gray.
     */
    private fun setSelected(position: Int) {
        resetAllTab()
        when (position) {
            0 -> {
                ivHome.setImageResource(R.drawable.ic_home_selected)
                tvHome.setTextColor(mainColor)
            }
            1 -> {
                ivWorkBench.setImageResource(R.drawable.ic_workbench_selected)
                tvWorkBench.setTextColor(mainColor)
            }
            2 -> {
                ivMessageCenter.setImageResource(R.drawable.ic_message_selected)
                tvMessageCenter.setTextColor(mainColor)
            }
            3 -> {
                ivMe.setImageResource(R.drawable.ic_me_selected)
                tvMe.setTextColor(mainColor)
            }
        }
    }

    private fun resetAllTab() {
        ivHome.setImageResource(R.drawable.ic_home_unselected)
        tvHome.setTextColor(grayColor)

        ivWorkBench.setImageResource(R.drawable.ic_workbench_unselected)
        tvWorkBench.setTextColor(grayColor)

        ivMessageCenter.setImageResource(R.drawable.ic_message_unselected)
        tvMessageCenter.setTextColor(grayColor)

        ivMe.setImageResource(R.drawable.ic_me_unselected)
        tvMe.setTextColor(grayColor)
    }

    override fun initView() {
        if (App.instance.user == null) {
            startActivity<LoginActivity>()
            finish()
            return
        }
        doAsync { CacheUtil.clearCacheIfNeed(applicationContext) }
        // The upgrade check runs only when App.instance.beta is false.
        if (!App.instance.beta) {
            Beta.checkUpgrade(false, false)
        }
        // A userPasswordChange value of 1 forces the reset-password screen.
        if (App.instance.user?.userPasswordChange == 1) {
            ARouter.getInstance().build("/app/resetOriginPwd").navigation()
        }
        // Uploads once right away, then starts the ten-minute chain.
        App.instance.userEventUtil.uploadEvent()
        sendUploadEvent()

        // The permission result is ignored; the request only prompts the user and is bound to the
        // activity lifecycle.
        RxPermissions(this).request(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE
        ).compose(bindToLifecycle()).subscribe {}
    }

    // Next event upload in ten minutes
    fun sendUploadEvent() {
        handler?.sendEmptyMessageDelayed(0, 600000L)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending upload so no upload runs after destroy and the queued message no
        // longer holds this activity.
        handler?.removeCallbacksAndMessages(null)
        handler = null
    }

    override fun initData() {
        JPushUtils.setTags(this)
        // The order matters: createTab fills mFragments, initFragment needs them, and
        // initCenterView sets up the quick menu.
        createTab()
        initFragment()
        initCenterView()
        if (App.instance.isFirst) {
            rlMainCover.visibility = View.VISIBLE
            tvKnow.setOnClickListener {
                App.instance.isFirst = false
                rlMainCover.visibility = View.GONE
            }
            // The empty listener makes the cover swallow taps so the views beneath it can't be
            // pressed until tvKnow is tapped.
            rlMainCover.setOnClickListener { }
        }
    }

    private fun initCenterView() {
        // Cleared first so that refreshResourceList rebuilds the menu without duplicate entries.
        quickList.clear()
        App.instance.user?.resourceByRole?.let {
            // Takes the child resources of every role resource whose name equals the quick_entry
            // string and whose resourceList is set.
            it.filter { it.resourceName == getString(R.string.quick_entry) && it.resourceList != null }
                .forEach { it.resourceList?.forEach { quickList.add(it) } }
        }
        if (quickList.isEmpty()) {
            homeCenterLayout.visibility = View.GONE
            mainMenuExpandView.setResources(null)
        } else {
            homeCenterLayout.visibility = View.VISIBLE
            // Slot 0 holds the add icon and slots 1 to n hold the quick icons, but only the quick
            // icons go to the menu; with 3 resources iconIds has 4 entries and resourceList has 3.
            val iconIds = IntArray(quickList.size + 1)
            iconIds[0] = R.drawable.ic_home_tab_add
            val resourceList = arrayListOf<Int>()
            for ((index, resource) in quickList.withIndex()) {
                // getIdentifier returns 0 when no drawable has the given resourceIcon name.
                iconIds[index + 1] = resources.getIdentifier(resource.resourceIcon, "drawable", application.packageName)
                resourceList.add(iconIds[index + 1])
            }
            mainMenuExpandView.setResources(resourceList)
            mainMenuExpandView.setMainMenuListener(object: MainMenuExpandView.MainMenuListener{
                override fun onSelectedIndex(index: Int) {
                    // This listener's index is used directly as a 0-based index into quickList.
                    RouterJumpUtil.onClickResource(quickList[index])
                }

                override fun isExpand(isExpand: Boolean) {
                    this@MainActivity.isExpand = isExpand
                }

                override fun onAnimateStart() {
                    // At animation start an already expanded menu turns the icon back to 0, and a
                    // collapsed one turns it to 45 degrees.
                    if (mainMenuExpandView.expandingState) {
                        resetHomeCenterIcon()
                    } else {
                        rotateHomeCenterIcon()
                    }
                }

            })
        }
    }

    /**
     * Button index 0 is the center button, so the index is shifted by one: index 2 selects
     * quickList[1]. The jump waits until onCollapse, so it runs after the menu closes.
     */
    private fun setListener(button: SectorMenuButton) {
        button.setButtonEventListener(object : ButtonEventListener {
            override fun onButtonClicked(index: Int) {
                if (!quickList.isEmpty()) {
                    source = quickList[index - 1]
                    isJump = true
                }
            }

            override fun onExpand() {
                isExpand = true
            }

            override fun onCollapse() {
                if (isJump) {
                    if (source != null) {
                        isJump = false
                        RouterJumpUtil.onClickResource(source!!)
                        source = null
                    }
                }
                isExpand = false
            }
        })
    }

    private fun createTab() {
        mFragments.run {
            add(HomeFragment.newInstance())
            add(WorkbenchFragment.newInstance())
            // The message list fragment is built through an ARouter route and cast to Fragment, so
            // that route must resolve to a fragment.
            add(ARouter.getInstance().build("/app/activity/message/list").navigation() as Fragment)
            add(MyFragment.newInstance())
        }
    }

    private var quickList = ArrayList<Resource>()

    @Receive("jump")
    fun jumpToByCar(index: Int) {
        viewPager.setCurrentItem(index, true)
    }

    @Receive("addCarHistory")
    fun getHistory(car: Car) {
        if (carList.contains(car)) {
            carList.remove(car)
        }
        carList.add(0, car)
        carHistory = GsonUtil.toJson(carList)
    }

    @Receive("carWin")
    fun jumpToCarWin(extra: NoticeExtras) {
        // A missing pid or message type is passed on as 0.
        val pid = extra.pid?:0
        val pushMessageTypeId = extra.pushMessageTypeId?:0

        LoadUtils.show(App.instance)
        ApiFactory.erpApi.getUserInfo()
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                App.instance.userDetails = it
                LoadUtils.hidden()
                val request = CWTemporaryDealerEntranceRequest().apply {
                    isCanAuction = it.shop?.shopAuctionState
                    // The address goes through let without a null check, so a null or blank
                    // address becomes the fixed placeholder text and any other address is passed
                    // through replaceQyDiv.
                    detailedAddress = it.shop?.shopAddress.let { if(it.isNullOrBlank()) "无" else it.replaceQyDiv() }
                    mobile = it.userMobile
                    operateCityName = it.market?.city?.cityName
                    realityName = it.userName
                }
                // When login succeeds, the page for the push type and pid opens; when it fails,
                // the error message is shown as a toast.
                PublicInitDataUtils.login(this, request, object : LoginCallback {
                    override fun callback(isLoginSuccess: Boolean, errorMessage: String) {
                        if(isLoginSuccess){
                            PublicInitDataUtils.pushToPage(this@MainActivity, pushMessageTypeId, pid)
                        }else{
                            toast(errorMessage)
                        }
                    }
                })
            }, {
                // On error the loader is only hidden; Composers.handleError sits earlier in the
                // chain.
                LoadUtils.hidden()
            })
    }

    var isFirstOnStart = true

    override fun onStart() {
        super.onStart()
        // Turns false on the first onStart and stays false for the rest of the activity's life.
        if(isFirstOnStart){
            isFirstOnStart  = !isFirstOnStart
        }
    }

    @Receive("refreshtoken")
    fun refreshToken() {
        // A token is requested only while a user is logged in.
        if (App.instance.user != null) {
            getToken()
        }
    }

    fun getToken() {
        // The request is bound until DESTROY, and the response is read but not used.
        ApiFactory.erpApi.getAuthorizeToken().compose(Composers.composeWithoutResponse())
            .compose(bindUntilEvent(ActivityEvent.DESTROY))
            .subscribe({
                it.code
            }, {

            })
    }

    override fun onBackPressed() {
        // Back first collapses an open quick menu. Otherwise two presses within EXIT_TIME exit: a
        // press at 0 s shows the toast, a press at 1.5 s exits, and a press at 3 s would show the
        // toast again.
        if (mainMenuExpandView.expandingState) {
            mainMenuExpandView.collapse()
            return
        }
        if (System.currentTimeMillis() - mExitTime > EXIT_TIME) {
            toast(R.string.exit_toast)
            mExitTime = System.currentTimeMillis()
        } else {
            // Tells the analytics SDK the process is ending before the app exits.
            MobclickAgent.onKillProcess(App.instance.applicationContext)
            AppManager.instance.appExit(this)
        }
    }

    @Receive("refreshResourceList")
    fun refreshWorkbenchResourceList() {
        initCenterView()
    }
}
