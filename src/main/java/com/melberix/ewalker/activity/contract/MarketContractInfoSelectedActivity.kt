/*
 * Lists the stored entries of one category and lets the user pick one, add one or delete one;
 * `type` decides the category, the title and which server field is read and written. `initData`
 * loads all three fields in one response, splits the one matching `type` on "&qydiv;" and fills
 * the adapter. Tapping an entry emits it through Apollo as "chooseMarketContractInfo" and closes
 * the screen. Adding and deleting both rebuild the whole joined string from the adapter's current
 * list and pass it to `update`. On success, `update` calls `initData` again, so the list always
 * shows what the server returned and never an edited local copy. `isSuccess` must become true
 * through a load before any add is allowed.
 */
package com.melberix.ewalker.activity.contract

import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.MarketContractInfo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.melberix.ewalker.net.Response
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo
import com.trello.rxlifecycle3.android.ActivityEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.activity_recyclerview.*
import java.util.ArrayList
import java.util.concurrent.TimeUnit

@Route(path = "/app/contract/MarketContractInfoSelected")
class MarketContractInfoSelectedActivity : BaseActivity() {

    /**
     * Each constant selects one category: its title text, its hint text, and which of the three
     * `updateMarketInfo` arguments carries the data.
     */
    companion object {
        const val TYPE_SUBJECT = 0
        const val TYPE_CZF = 1
        const val TYPE_GF = 2
    }

    /**
     * Inflated once and reused on every showing, so the listeners and the text watcher wired in
     * `showAddDialog` stay attached to the same views.
     */
    private val customViewOfDialog: View by lazy { layoutInflater.inflate(R.layout.dialog_edit, null) }
    private lateinit var editDialog: AlertDialog
    /**
     * Filled from the "type" extra by the generated Autowired injector; compared against the
     * `TYPE_` constants throughout.
     */
    @JvmField
    var type: Int? = 0
    @JvmField
    var selected: String? = ""

    /**
     * Set only after a load succeeds. Adding is refused until then, because `saveAddInfo` joins
     * the adapter's list, and an empty unloaded list would send only the new name.
     */
    private var isSuccess = false
    /**
     * Lazy, so `selected` is read when `initView` first touches the adapter; the injected value
     * has to be in place by then.
     */
    private val mAdapter: MarketInfoAdapter by lazy {
        MarketInfoAdapter(selected)
    }

    override fun getLayoutRes(): Int = R.layout.activity_recyclerview

    override fun initTitle() {
        val builder = DefaultNavigationBar.Builder(this@MarketContractInfoSelectedActivity)
                .setLeftIcon(R.drawable.ic_back)
                .setLeftClick { onBackPressed() }
                .setMiddleText(when (type) {
                    TYPE_SUBJECT -> "合同主体"
                    TYPE_CZF -> "承租方类型"
                    TYPE_GF -> "购方类型"
                    else -> ""
                })

        // The contract-subject category gets no add button; only the two type categories can grow,
        // up to 20 entries.
        if (type != TYPE_SUBJECT) {
            builder.setRightIcon(R.drawable.ic_add_black)
                    .setRightClick {
                        if (!isSuccess) {
                            toast("请先请求已有数据后再尝试新增")
                            return@setRightClick
                        }
                        if (mAdapter.data.size >= 20) {
                            toast("最多添加20个类型")
                            return@setRightClick
                        }
                        showAddDialog()
                    }
        }

        builder.create()
    }

    // Entries are stored on the server as one string joined by "&qydiv;"
    private fun saveAddInfo(name: String) {
        // Every existing entry gets a trailing delimiter before the new name is appended, so [a,
        // b] plus "c" becomes "a&qydiv;b&qydiv;c", and an empty list sends just "c".
        var t = ""
        for (v in mAdapter.data) {
            t += v
            t += "&qydiv;"
        }
        update(t + name)
    }

    private fun showAddDialog() {
        val textSizeLimit = customViewOfDialog.findViewById<TextView>(R.id.textSizeLimit)
        val input = customViewOfDialog.findViewById<TextView>(R.id.input)
        // The hint is set on every call, not only when the dialog is first built.
        input.hint = "请输入${when (type) {
            TYPE_SUBJECT -> "合同主体"
            TYPE_CZF -> "承租方类型"
            TYPE_GF -> "购方类型"
            else -> ""
        }}名称"

        // The first call builds the dialog, its button handlers, the length filter and the
        // counter. Later calls only clear the input and show it again.
        if (!::editDialog.isInitialized) {
            editDialog = AlertDialog.Builder(this@MarketContractInfoSelectedActivity, R.style.MyDialog).setView(customViewOfDialog)
                    .show()
            editDialog.setCanceledOnTouchOutside(false)
            val layoutParams = customViewOfDialog.layoutParams
            // Width is the screen width minus 50dp; for example, 1080px at density 3 gives 1080 −
            // 150 = 930px.
            layoutParams.width = (resources.displayMetrics.widthPixels.toFloat() - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50F,
                    resources.displayMetrics)).toInt()
            val cancel = customViewOfDialog.findViewById<TextView>(R.id.cancel)
            val ok = customViewOfDialog.findViewById<TextView>(R.id.ok)

            cancel.setOnClickListener {
                if (editDialog.isShowing) {
                    editDialog.dismiss()
                }
            }
            ok.setOnClickListener {
                val cp = input.text.toString().trim()
                if (cp.isBlank()) {
                    toast("名称不能为空")
                    return@setOnClickListener
                }
                // Checked after trimming and with exact matching, so " a " is rejected when "a"
                // already exists.
                if (mAdapter.data.contains(cp)) {
                    toast("名称不能重复")
                    return@setOnClickListener
                }
                // The dialog is closed before the request starts; the list refreshes once `update`
                // succeeds.
                if (editDialog.isShowing) {
                    editDialog.dismiss()
                }
                saveAddInfo(cp)
            }
            // `LengthFilter` stops input at 10 characters, and the counter shows the current
            // length as "n/10".
            val max = 10
            input.filters = arrayOf(InputFilter.LengthFilter(max))
            textSizeLimit.text = getString(R.string.separator_placeholder, 0, max)
            RxTextView.textChanges(input)
                    .skipInitialValue()
                    .debounce(500, TimeUnit.MICROSECONDS)
                    .compose(bindUntilEvent<CharSequence>(ActivityEvent.DESTROY))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        textSizeLimit.text = "${it.length}/$max"
                    }
        }

        if (editDialog.isShowing) {
            editDialog.dismiss()
        }
        // Clearing the field fires a text change, which sets the counter back to 0 on the next
        // debounce.
        input.text = null
        editDialog.show()
    }

    private fun delete(position: Int) {
        // Joins every entry except the removed one and then drops the final delimiter. For
        // example, deleting index 1 from [a, b, c] gives "a&qydiv;c&qydiv;", which is trimmed to
        // "a&qydiv;c".
        var t = ""
        mAdapter.data.forEachIndexed { index, s ->
            if (index != position) {
                t += s
                t += "&qydiv;"
            }
        }
        update(t.run {
            if (endsWith("&qydiv;")) substringBeforeLast("&qydiv;") else t
        })
    }

    /**
     * Only the argument that matches `type` carries `str`; the other two are passed as null. A
     * code of 1 reloads the list; any other code shows the server's msg; a stream error only hides
     * the loader.
     */
    private fun update(str: String) {
        LoadUtils.show(this)
        ApiFactory.erpApi.updateMarketInfo(
                contractSubject = if (type == TYPE_SUBJECT) str else null,
                czfType = if (type == TYPE_CZF) str else null,
                gfType = if (type == TYPE_GF) str else null
        ).compose(Composers.composeWithoutResponse())
                .compose(bindUntilEvent<Response<MarketContractInfo>>(ActivityEvent.DESTROY))
                .subscribe({
                    LoadUtils.hidden()
                    if (it.code == 1) {
                        initData()
                    } else {
                        toast(it.msg)
                    }
                }, {
                    LoadUtils.hidden()
                })
    }

    /**
     * Marks the entry equal to `selected` with orange text and a check mark; every row hides its
     * logo.
     */
    private class MarketInfoAdapter(var selected: String?) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_brand, listOf())  {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.setGone(R.id.logo, false)
            helper.setText(R.id.name, item)
            // Both branches set color and visibility because rows are recycled and would otherwise
            // keep the previous item's styling.
            if (item == selected) {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_orange))
                helper.setVisible(R.id.check_mark, true)
            } else {
                helper.setTextColor(R.id.name, ContextCompat.getColor(mContext, R.color.text_black))
                helper.setVisible(R.id.check_mark, false)
            }
        }
    }

    override fun initView() {
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@MarketContractInfoSelectedActivity, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.layoutManager = LinearLayoutManager(this@MarketContractInfoSelectedActivity)
        recyclerView.adapter = mAdapter
        // Tapping the empty view runs the load again, so a failed or empty fetch can be retried.
        mAdapter.emptyView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false).apply {
            setOnClickListener {
                initData()
            }
        }
        mAdapter.setOnItemClickListener { _, _, position ->
            Apollo.emit("chooseMarketContractInfo", mAdapter.data[position])
            finish()
        }
        mAdapter.setOnItemLongClickListener { _, _, position ->
            if (type == TYPE_SUBJECT || "二手车商户" == mAdapter.data[position]) {
                return@setOnItemLongClickListener false
            }
            showDeleteDialog(position, mAdapter.data[position])
            true
        }
    }

    private fun showDeleteDialog(position: Int, item: String) {
        AlertDialog.Builder(this@MarketContractInfoSelectedActivity).setMessage("确认删除 \"$item\" 类型")
                .setPositiveButton("确认") { dialog, _ ->
                    delete(position)
                    dialog.dismiss()
                }
                .setNegativeButton("取消") { dialog, _ ->
                    dialog.dismiss()
                }
                .show()
    }

    /**
     * `isSuccess` becomes true on any successful response, even when the chosen field is empty. An
     * unrecognized `type` leaves the list empty.
     */
    override fun initData() {
        LoadUtils.show(this@MarketContractInfoSelectedActivity)
        ApiFactory.erpApi.selectMarketInfo()
                .compose(Composers.handleError())
                .compose(bindUntilEvent<MarketContractInfo>(ActivityEvent.DESTROY))
                .subscribe({
                    LoadUtils.hidden()
                    val list = ArrayList<String>()
                    isSuccess = true
                    when (type) {
                        TYPE_SUBJECT -> {
                            if (!it.contractSubject.isNullOrEmpty()) {
                                // The field is split only when it is non-empty, so "a&qydiv;b"
                                // gives [a, b] and an empty field adds no blank entry.
                                it.contractSubject!!.split("&qydiv;").forEach {
                                    list.add(it)
                                }
                            }
                        }
                        TYPE_CZF -> {
                            if (!it.czfType.isNullOrEmpty()) {
                                it.czfType!!.split("&qydiv;").forEach {
                                    list.add(it)
                                }
                            }
                            // "二手车商户" is put first only in the displayed list. Because later adds
                            // and deletes join this list, it is then saved to the server as well.
                            if (!list.contains("二手车商户")) {
                                list.add(0, "二手车商户")
                            }
                        }
                        TYPE_GF -> {
                            if (!it.gfType.isNullOrEmpty()) {
                                it.gfType!!.split("&qydiv;").forEach {
                                    list.add(it)
                                }
                            }
                            if (!list.contains("二手车商户")) {
                                list.add(0, "二手车商户")
                            }
                        }
                    }
                    // `setNewData` replaces the whole adapter list with the freshly split entries.
                    mAdapter.setNewData(list)
                }, {
                    LoadUtils.hidden()
                })
    }
}
