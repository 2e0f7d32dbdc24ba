/*
 * Lets the user pick a nation from the nation_list string array. Each row shows one entry, and the
 * row equal to the current nation is drawn in orange with a check mark. Tapping a row emits that
 * string under the "nation" key through Apollo and then closes the screen.
 */
package com.melberix.ewalker.activity.finance

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo

@Route(path = "/app/nationList")
class NationListActivity : BaseActivity() {
  @JvmField
  var nation: String? = null
  /**
   * The lazy block reads nation once, on first access, so nation must be set before then; later
   * changes never reach the adapter.
   */
  private val adapter by lazy {
    NationAdapter(nation)
  }

  override fun getLayoutRes(): Int {
    return R.layout.activity_recyclerview
  }

  override fun initTitle() {
    DefaultNavigationBar.Builder(this)
        .setLeftIcon(R.drawable.ic_back)
        .setLeftClick { onBackPressed() }
        .setMiddleText(getString(R.string.nation))
        .create()
  }

  override fun initArguments() {}

  override fun initView() {
    val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
    val divider = DividerItemDecoration(this, DividerItemDecoration.VERTICAL)
    divider.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider_ll_grey_h)!!)
    recyclerView.addItemDecoration(divider)
    recyclerView.layoutManager = LinearLayoutManager(this)
    recyclerView.adapter = adapter

    adapter.setOnItemClickListener { _, _, position ->
      Apollo.emit("nation", adapter.data[position])
      finish()
    }
  }

  override fun initData() {
    // Entries appear in resource order; a duplicate entry appears twice, and both copies match the
    // current nation.
    val nations = resources.getStringArray(R.array.nation_list).toList()
    adapter.setNewData(nations)
  }

  private class NationAdapter(var nation: String?) :
      BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_brand, emptyList()) {

    override fun convert(helper: BaseViewHolder, item: String) {
      helper.setGone(R.id.logo, false)
      helper.setText(R.id.name, item)
      // Matching uses exact string equality, so a nation that differs in case or spacing is not
      // highlighted.
      if (item == nation) {
        helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
        helper.setVisible(R.id.check_mark, true)
      } else {
        helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
        helper.setVisible(R.id.check_mark, false)
      }
    }
  }
}
