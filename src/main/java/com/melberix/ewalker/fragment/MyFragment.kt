/*
 * Builds a user menu screen: a list of menu entries under a header that shows the current user.
 * The entries come from the resource group in App.getInstance().user whose name equals the
 * R.string.my text. Each tap is routed through ARouter by matching the entry's display name
 * against string resources. The header views are inflated in onViewCreated into lateinit fields,
 * which setUser fills and the "refresh" receiver fills again.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.gg.baselibrary.BaseFragment
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Resource
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.image.config.GlideApp
import com.lorsalix.apollo.core.annotations.Receive

class MyFragment : BaseFragment(), View.OnClickListener {

    /**
     * Starts with an empty list; onViewCreated replaces it with the user's menu resources.
     */
    private val adapter: MyAdapter by lazy {
        MyAdapter()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_setting

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView)
                .addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL).apply { setDrawable(ContextCompat.getDrawable(context!!, R.drawable.divider_ll_grey_h)!!) })
        this.view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
        // click event
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // Matching is by visible text, so an entry whose name matches none of these strings
            // does nothing when tapped.
            when (item.resourceName) {
                getString(R.string.my_favorite) -> ARouter.getInstance().build("/app/my/collection").navigation()
                getString(R.string.browser_history) -> ARouter.getInstance().build("/app/browser/history").navigation()
                getString(R.string.notice_center) -> ARouter.getInstance().build("/app/notice/list").navigation()
                getString(R.string.bulletin_management) -> ARouter.getInstance().build("/app/bulletin/list").navigation()
                getString(R.string.setting) -> ARouter.getInstance().build("/app/setting").navigation()
            }
        }
        App.getInstance().user?.let { user ->
            user.resourceList?.let {
                // Keeps only groups named like R.string.my that have a sub-list. setNewData
                // replaces the data each time, so with several matches the last one wins, and with
                // none the list stays empty.
                val resources = it.filter { res -> res.resourceName == getString(R.string.my) && res.resourceList != null }
                for (res in resources) {
                    adapter.setNewData(res.resourceList)
                }
            }
        }
        // header
        layoutInflater.inflate(R.layout.header_user_info, this.view!!.findViewById<RecyclerView>(R.id.recyclerView).parent as ViewGroup, false).also { root ->
            userInfo = root.findViewById(R.id.user_info)
            avatar = root.findViewById(R.id.avatar)
            userName = root.findViewById(R.id.user_name)
            phoneNum = root.findViewById(R.id.phone_num)
            company = root.findViewById(R.id.company)
            adapter.addHeaderView(root)
        }
        // setUser returns false when a user exists, so the header opens the company profile only
        // if a user was present at view creation.
        if (!setUser()) {
            userInfo.setOnClickListener(this)
        }
    }

    /**
     * Returns true when there is no user, and in that case the header keeps whatever text it
     * already had. Null fields become empty strings, and the avatar is always the launcher icon.
     */
    private fun setUser(): Boolean {
        App.getInstance().user?.let { user ->
            userName.text = user.userName ?: ""
            phoneNum.text = user.userMobile ?: ""
            company.text = user.shopName ?: ""
            GlideApp.with(this).load(R.mipmap.ic_launcher).into(avatar)
            return false
        }
        return true
    }

    override fun useBus(): Boolean = true

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.user_info -> ARouter.getInstance().build("/app/company/profile").navigation()
        }
    }

    /**
     * Only the header is refreshed. The menu list and the header click listener are left
     * unchanged.
     */
    @Receive("refresh")
    fun refresh() {
        setUser()
    }

    companion object {
        fun newInstance(): MyFragment = MyFragment()
    }

    private class MyAdapter : BaseQuickAdapter<Resource, BaseViewHolder>(R.layout.row_list_accessible, emptyList()) {
        override fun convert(helper: BaseViewHolder, item: Resource) {
            helper.setText(R.id.text, item.resourceName)
        }
    }

    /**
     * These are assigned only during header inflation in onViewCreated. Calling setUser before
     * that, for example from an early refresh event, throws UninitializedPropertyAccessException.
     */
    private lateinit var avatar: ImageView
    private lateinit var userName: TextView
    private lateinit var phoneNum: TextView
    private lateinit var company: TextView
    private lateinit var userInfo: View
}
