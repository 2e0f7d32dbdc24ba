/*
 * Shows one Notice received through the intent. Its title, its message and its time, formatted as
 * a date string, fill three text views.
 */
package com.melberix.ewalker.activity

import android.view.View
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.notice.Notice
import com.gg.utils.DateUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import kotlinx.android.synthetic.main.activity_notice_details.*
import java.util.Date

/**
 * 说明：通知详情页面（Notice为Intent传递的参数，key用这个）
 */
class NoticeDetailsActivity : BaseActivity() {

    companion object {
        /**
         * NoticeActivity puts the Notice under this key.
         */
        const val KEY_NOTICE = "notice"
    }

    /**
     * Set in initArguments and read in initView.
     */
    private lateinit var mNotice: Notice

    override fun getLayoutRes(): Int {
        return R.layout.activity_notice_details
    }

    override fun initArguments() {
        mNotice = intent.getParcelableExtra(KEY_NOTICE)
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClickListener(View.OnClickListener { finish() })
                .setMiddleText("通知详情")
                .create()
    }

    override fun initView() {
        val time = mNotice.time
        // The stored time is read as epoch milliseconds and formatted by DateUtils.date2AllStr.
        val time1 = DateUtils.date2AllStr(Date(time))
        notice_title.text = mNotice.title
        notice_time.text = time1
        notice_detail.text = mNotice.message
    }

    override fun initData() {
    }

}
