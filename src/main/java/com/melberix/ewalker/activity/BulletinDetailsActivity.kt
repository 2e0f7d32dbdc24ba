/*
 * Displays one bulletin delivered as an injected BulletinItem: initView fills the time, title and
 * content views from mBulletinItem, and the navigation bar's left icon closes the screen.
 */
package com.melberix.ewalker.activity

import android.widget.TextView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Bulletin
import com.melberix.ewalker.bean.BulletinItem
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import java.util.Date

@Route(path = "/app/bulletinDetails")
class BulletinDetailsActivity : BaseActivity() {

    // Filled in by BulletinDetailsActivity$$ARouter$$Autowired from the "bulletin" extra
    lateinit var mBulletinItem: BulletinItem

    //标题
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { finish() }
                .setMiddleText("公告详情")
                .create()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_notice_details
    }

    override fun initData() {

    }

    override fun initView() {
        // Without the extra the field stays unset, so the views keep their layout text instead of
        // the read throwing.
        if(this::mBulletinItem.isInitialized){
            // A missing bulletin or update time falls back to 0L, so the time shows the epoch
            // instant rather than failing.
            val time = (mBulletinItem.bulletin ?: Bulletin()).noticeUpdateTime ?: 0L
            val str = DateUtils.date2AllStr(Date(time))

            //设置 标题 /时间/ 公告内容
            findViewById<TextView>(R.id.notice_time).text = str
            findViewById<TextView>(R.id.notice_title).text = mBulletinItem.bulletin?.noticeTitle
            findViewById<TextView>(R.id.notice_detail).text = mBulletinItem.bulletin?.noticeContent
        }
    }
}
