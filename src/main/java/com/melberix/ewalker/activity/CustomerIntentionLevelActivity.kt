/*
 * Shows a fixed list of three customer intention levels, ticks the one whose levelId equals
 * mCurrentLevel, and finishes once a row is tapped. The tapped CustomerLevel is sent through
 * Apollo under a tag built from mFromClassName, so whichever screen listens on that tag gets the
 * choice. The @JvmField fields are filled from intent extras by the generated injector before
 * initView runs.
 */
package com.melberix.ewalker.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.CustomerLevel
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_recyclerview.*

@Route(path = "/app/customer/intentionlevel")
class CustomerIntentionLevelActivity : BaseActivity() {
    // @JvmField exposes these as plain fields, so the injector can assign them directly.
    @JvmField
    var mCurrentLevel: String? = null

    @JvmField
    public var mFromClassName: String? = ""

    @JvmField
    var mIsAll = false

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(getString(R.string.customer_intention_level)).create()
    }

    override fun initArguments() {

    }

    override fun initData() {

    }

    override fun initView() {
        recyclerView.addItemDecoration(
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
                .apply {
                    setDrawable(ContextCompat.getDrawable(this@CustomerIntentionLevelActivity, R.drawable.divider_ll_grey_h)!!)
                }
        )
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = this.adapter
        this.adapter.setOnItemClickListener { _, _, position ->
            val any = adapter.data[position]
            // With mFromClassName "Foo" the tag is "LevelFoo". If it is null, the string template
            // gives "Levelnull".
            Apollo.emit("Level$mFromClassName", any)
            finish()
        }
        // data is built in the constructor, so it is ready here. With mCurrentLevel "2" only the
        // "B" row gets status true, and a null level ticks no row.
        data.forEach {
            if (it.levelId.equals(mCurrentLevel)) {
                it.status = true
            }
        }
        this.adapter.setNewData(data)
    }

    // Created lazily on first use in initView.
    private val adapter: LevelAdapter by lazy { LevelAdapter() }

    var data: List<CustomerLevel> = listOf(
        CustomerLevel(levelId = "1", levelTxt = "A   当日跟进"),
        CustomerLevel(levelId = "2", levelTxt = "B   3日内跟进"),
        CustomerLevel(levelId = "3", levelTxt = "C   7日内跟进")
    )

    override fun getLayoutRes(): Int = R.layout.activity_recyclerview

    class LevelAdapter :
        BaseQuickAdapter<CustomerLevel, BaseViewHolder>(R.layout.item_brand, emptyList()) {
        /**
         * Each row hides the logo and shows the level text. Selected rows get orange text and a
         * visible check mark. Other rows get black text and a check mark hidden with setVisible,
         * which keeps its space.
         */
        override fun convert(helper: BaseViewHolder, item: CustomerLevel) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.brand_name, item.levelTxt)
            if (item.status) {
                helper.setTextColor(
                    R.id.brand_name,
                    ContextCompat.getColor(mContext!!, R.color.text_orange)
                )
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(
                    R.id.brand_name,
                    ContextCompat.getColor(mContext!!, R.color.text_black)
                )
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }
}
