/*
 * Lets the user tick any of three fixed child-status labels and, on confirm, broadcasts the ticked
 * labels as one comma-joined string through Apollo under the key "childChooseStr" before closing.
 * The incoming childChooseStr, filled from the intent by the ARouter injector, preselects the rows
 * whose names it contains. Row taps flip isChoose on the adapter's beans, and sendChoosedChild
 * later reads the same beans through childStatusList, so both must refer to the same objects.
 * Nothing is emitted until the right-hand confirm button is pressed, and back leaves without
 * emitting.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ChildStatusChooseBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_recyclerview.*

/**
 * <p>
 * 选择子女现状
 */

@Route(path = "/app/childStatus")
class ChildStatusChooseActivity : BaseActivity() {

    // Set from the intent extra of the same name before initArguments reads it, as comma-separated
    // labels to preselect.
    @JvmField
    @Autowired
    var childChooseStr: String? = null

    private val adapter: ChildStatusAdapter by lazy {
        ChildStatusAdapter()
    }

    // Three fixed options, each unchecked until initArguments or a tap changes it; the numeric ids
    // are not read anywhere in this activity.
    private val childStatusList: ArrayList<ChildStatusChooseBean> by lazy {
        arrayListOf(
                ChildStatusChooseBean(1, "就业", false),
                ChildStatusChooseBean(2, "求学", false),
                ChildStatusChooseBean(3, "学龄前", false)
        )
    }

    override fun initArguments() {
        if (!childChooseStr.isNullOrEmpty()) {
            // childChooseStr is split on commas and each part is compared with a bean name, the form
            // sendChoosedChild emits, so "就业,学龄前" preselects both. Null or empty leaves every row unchecked.
            val chooseList = childChooseStr!!.split(",")
            childStatusList.forEach {
                if (chooseList.contains(it.name)) {
                    it.isChoose = true
                }
            }
        }
    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick {
                    onBackPressed()
                }
                .setMiddleText("请选择子女现状")
                .setRightClick {
                    // Emits before finish, so the result is sent while the activity is still
                    // alive; confirming with nothing ticked emits an empty string.
                    sendChoosedChild()
                    finish()
                }
                .setRightText("确定")
                .create()
    }

    // Walks the list in declaration order, so the output follows list order rather than tap order:
    // ticking "学龄前" and then "就业" yields "就业,学龄前".
    private fun sendChoosedChild() {
        val sb = StringBuilder()
        val size = childStatusList.size
        for (i in 0 until size) {
            if (childStatusList[i].isChoose) {
                // A comma goes in only before the second and later names, so the string never
                // starts or ends with a separator.
                if (sb.toString().isNotEmpty()) {
                    sb.append(",")
                }
                sb.append(childStatusList[i].name)
            }
        }
        Apollo.emit("childChooseStr", sb.toString())
    }

    override fun initView() {
        val decoration = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
        decoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_grey_h)!!)
        recyclerView.addItemDecoration(decoration)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // A tap toggles the flag and redraws only that row; the choice is only sent when confirm
        // is pressed.
        adapter.setOnItemClickListener { _, _, position ->
            adapter.data[position].isChoose = !(adapter.data[position].isChoose)
            adapter.notifyItemChanged(position)
        }
    }

    override fun initData() {
        adapter.setNewData(childStatusList)
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_recyclerview
    }

    // Both branches set the colour and the check mark, because a recycled holder keeps whatever
    // state the previous row left on it.
    class ChildStatusAdapter : BaseQuickAdapter<ChildStatusChooseBean, BaseViewHolder>(R.layout.item_brand, emptyList()) {
        override fun convert(helper: BaseViewHolder, item: ChildStatusChooseBean) {
            helper.setGone(R.id.logo, false)
                    .setText(R.id.name, item.name)
            if (item.isChoose) {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }
}
