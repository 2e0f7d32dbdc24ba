/*
 * Lets the user pick a customer source channel from a list loaded from the CRM API and sends the
 * choice back to the screen that opened it. Intent extras, copied in by the matching Autowired
 * injector, supply the selected channel id, the caller's class name, whether to add an "all"
 * entry, and the title. initView wires up the RecyclerView and a click listener. initData fetches
 * the channels, can insert the "全部" entry first, marks the entry that matches mCurrentChannel and
 * hands the list to ChannelAdapter. A tap emits the channel on an Apollo tag built from
 * mFromClassName and closes the screen.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Channel
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import com.socks.library.KLog
import kotlinx.android.synthetic.main.activity_recyclerview.*

/**
 * 客户 客户来源（渠道）
 */
@Route(path = "/app/customer/channel")
class CustomerChannelActivity : BaseActivity() {

    override fun initArguments() {
    }

    @JvmField
    var mCurrentChannel = "" //当前选中
    // Appended to the tag "channel" so each caller can listen on its own tag; for example, "Foo"
    // gives the tag "channelFoo".
    @JvmField
    var mFromClassName = ""
    companion object {
        const val KEY_DATA = "data"
    }

    // When true, the fetched list gets an extra entry named "全部" at its start.
    @JvmField
    var mIsAll = false
    @JvmField
    var mTitle: String? = ""



    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    override fun initTitle() {
        // mTitle can be null because the injector assigns "add_title" without a fallback, so both
        // null and blank values fall back to the customer_from string.
        if (mTitle.isNullOrBlank()){
            mTitle = getString(R.string.customer_from)
        }

        //导航条
        DefaultNavigationBar.Builder(this)
            .setMiddleText(mTitle)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .create()
    }


    private val adapter: ChannelAdapter by lazy { ChannelAdapter() }

    override fun initView() {

        KLog.d("devuser", "channleId = $mCurrentChannel")
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@CustomerChannelActivity, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter


        adapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("channel$mFromClassName", adapter.data[position]?:"")
            finish()
        }
    }

    override fun initData() {

        LoadUtils.show(this)
        ApiFactory.getCrmApi()
                .getCustomerChannel()
                .compose(Composers.handleError())
                .compose(bindToLifecycle())
                .subscribe({ list ->
                    LoadUtils.hidden()

                    if (mIsAll){
                        // Index 0 places this entry above every fetched channel.
                        list.add(0, Channel(null,null,"全部",null,null,null,null,null,false))
                    }

                    for (channel in list) {
                        if (channel.channelId == mCurrentChannel) {
                            channel.status = true
                        }
                    }
                    adapter.setNewData(list)
                    LoadUtils.hidden()
                }, {
                    LoadUtils.hidden()
                })
    }

    internal class ChannelAdapter : BaseQuickAdapter<Channel, BaseViewHolder>(R.layout.item_brand, emptyList()) {
        override fun convert(helper: BaseViewHolder, item: Channel) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item.channelName)
            // The check mark icon is set on every row but shown only for the selected channel.
            helper.setImageResource(R.id.check_mark, R.drawable.ic_check_mark)
            if (item.status) {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }
}
