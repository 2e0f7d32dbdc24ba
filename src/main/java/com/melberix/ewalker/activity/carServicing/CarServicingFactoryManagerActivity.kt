/*
 * Shows a paged list of repair plan factory names and lets the user add, rename or delete
 * factories through dialogs. getData sets the page number and shows the loader, then doGetFactory
 * fetches a page; the adapter receives only the names, while sourceData keeps the matching beans
 * in the same order, so a click position indexes both. One edit dialog is built on first use and
 * reused; showCustomViewDialog stores dialogType and dialogItem, which its OK listener reads
 * later. After a successful change, updateOrDelete reloads page one, and onDestroy emits "refresh"
 * through Apollo.
 */
package com.melberix.ewalker.activity.carServicing

import android.content.DialogInterface
import android.text.InputFilter
import android.util.TypedValue
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.App
import com.melberix.ewalker.R
import com.melberix.ewalker.adapter.CarServicingItemClassManagerAdapter
import com.melberix.ewalker.bean.carServicing.FactoryBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*
import kotlinx.android.synthetic.main.dialog_edit.view.*

@Route(path = "/app/car/servicing/factory/manager")
class CarServicingFactoryManagerActivity:BaseActivity(){

    // Holds only factory names; the beans behind them live in sourceData at the same positions.
    private val adapter by lazy { CarServicingItemClassManagerAdapter() }
    // Set to 1 on refresh, raised by one on load-more, and lowered again if that load-more fails.
    private var pageNO = 1
    private lateinit var mNoDataView: View
    private val sourceData = mutableListOf<FactoryBean>()
    // Inflated once with no parent, so its layoutParams exist only after the dialog has shown it.
    private val customViewOfDialog by lazy { layoutInflater.inflate(R.layout.dialog_edit, null) }
    private lateinit var editDialog: AlertDialog
    // The OK listener is created once, so it must read these two fields rather than the parameters
    // of the first call.
    private var dialogType = TYPE_ADD
    private lateinit var dialogItem: FactoryBean

    // The type decides which fields updateOrDelete sends and which toast it shows.
    companion object {
        const val TYPE_DELETE = 1
        const val TYPE_UPDATE = 2
        const val TYPE_ADD = 3
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_smartrefreshlayout
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(getString(R.string.text_factory_manager))
            .setRightIcon(R.drawable.ic_add_black)
            .setRightClick {
                // A blank bean; OK writes the typed name into it before it is sent as an add.
                showCustomViewDialog(TYPE_ADD, FactoryBean())
            }
            .create()
    }

    override fun initView() {
        super.initView()
        val mContext = this@CarServicingFactoryManagerActivity
        recyclerView.layoutManager = LinearLayoutManager(mContext)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL)
            .apply { setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider_ll_grey_h)!!) })
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)
        // autoRefresh fires the refresh listener below, which reloads page one.
        mNoDataView.setOnClickListener { smartRefreshLayout.autoRefresh() }
        adapter.emptyView = mNoDataView
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(BaseQuickAdapter.RequestLoadMoreListener { getData(false) }, recyclerView)
        smartRefreshLayout.setOnRefreshListener { getData(true) }

        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.edit -> {
                    // Valid because doGetFactory appends names to the adapter and beans to
                    // sourceData in the same order.
                    val item = sourceData[position]
                    showCustomViewDialog(TYPE_UPDATE, item)
                }
                R.id.delete -> {
                    val item = sourceData[position]
                    showDeleteDialog(item)
                }
            }
        }

        getData(true)
    }

    private fun getData(isRefresh: Boolean) {
        if (isRefresh) {
            pageNO = 1
        } else {
            // On load-more, the refresh animation is stopped at once so both indicators never run
            // together.
            pageNO++
            smartRefreshLayout.finishRefresh(0)
        }
        LoadUtils.show(this)
        doGetFactory(isRefresh)

    }

    private fun doGetFactory(isRefresh: Boolean) {
        ApiFactory.getErpApi().getRepairPlanFactoryList(pageNO)
            .compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                // Each bean must have a non-null name, because of the !! in the mapping.
                val tempList = it.map { item -> item.planFactoryName!! }
                if (isRefresh) {
                    adapter.setNewData(tempList.toMutableList())
                    smartRefreshLayout.finishRefresh(100)
                    // Cleared after the adapter is replaced and before addAll below, so a refresh
                    // rebuilds both lists from the new page alone.
                    sourceData.clear()
                } else {
                    adapter.addData(tempList)
                }
                sourceData.addAll(it)

                // Pages are taken to hold 15 items. A short page, such as 9 items, ends loading,
                // while a full page of 15 allows another request.
                if (it.size < 15) {
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }
            }, {
                if (!isRefresh) {
                    adapter.loadMoreFail()
                    // Rolls back the increment. For example, if page 2 fails, pageNO returns to 1,
                    // so the next load-more asks for page 2 again.
                    pageNO--
                }
                LoadUtils.hidden()
                smartRefreshLayout.finishRefresh(100)
            })

    }

    private fun showDeleteDialog(item: FactoryBean) {
        AlertDialog.Builder(this)
            .setMessage(R.string.tip_delete_factory)
            .setPositiveButton(getString(R.string.confirm), DialogInterface.OnClickListener { dialog, _ ->
                updateOrDelete(TYPE_DELETE, item)
                dialog.dismiss()
            })
            .setNegativeButton(getString(R.string.cancel), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    dialog.dismiss()
                }
            }).show()
    }

    private fun showCustomViewDialog(type: Int, item: FactoryBean) {
        dialogType = type
        dialogItem = item
        val tvTextSize = customViewOfDialog.textSizeLimit
        val tvInput = customViewOfDialog.input

        tvInput.hint = getString(R.string.hint_servicing_factory_name)

        // Only the first call builds the dialog and attaches its listeners; later calls reuse it.
        if (!::editDialog.isInitialized) {
            editDialog = AlertDialog.Builder(this, R.style.MyDialog)
                .setView(customViewOfDialog)
                .show()
            editDialog.setCanceledOnTouchOutside(false)
            // The width is the screen width minus 50dp. On a 1080px screen at density 3, this is
            // 1080 − 150 = 930px.
            val lp = customViewOfDialog.layoutParams
            lp.width =
                (resources.displayMetrics.widthPixels - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics)).toInt()

            val tvCancel = customViewOfDialog.findViewById<TextView>(R.id.cancel)
            val tvOk = customViewOfDialog.findViewById<TextView>(R.id.ok)
            tvCancel.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (editDialog.isShowing) {
                        editDialog.dismiss()
                    }
                }
            })
            tvOk.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // A blank name shows a toast and leaves the dialog open.
                    val input = tvInput.text.toString().trim()
                    if (input.isBlank()) {
                        toast("工厂名称为空字符")
                        return
                    }
                    if (editDialog.isShowing) {
                        editDialog.dismiss()
                    }

                    // In an update, dialogItem is the same bean held in sourceData, so its name is
                    // changed in place. The old name is kept so that a failure can restore it.
                    val previousName = dialogItem.planFactoryName
                    dialogItem.planFactoryName = input
                    updateOrDelete(dialogType, dialogItem, previousName)
                }
            })

            /**
             * 监听输入字数限制
             */
            tvInput.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
            // The counter starts at 0 of 10. Later edits refresh it through the debounced stream,
            // 500ms after typing stops.
            tvTextSize.text = getString(R.string.separator_placeholder, 0, 10)
            RxTextView.textChanges(tvInput).skipInitialValue()
                .debounce(500, TimeUnit.MILLISECONDS)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ seq ->
                    tvTextSize.text = seq.length.toString() + "/10"
                    seq.toString()
                })
        }

        // Dismissing before the text is reset means a dialog that is already open is re-shown with
        // fresh content.
        if (editDialog.isShowing) {
            editDialog.dismiss()
        }

        // Add starts empty and update pre-fills the current name; delete never reaches this
        // dialog.
        if (type == TYPE_ADD) {
            tvInput.setText("")
        } else if (type == TYPE_UPDATE) {
            tvInput.setText(item.planFactoryName)
        }
        editDialog.show()
    }

    // All three operations use one call, with fields nulled by type. Add sends a name and shopId,
    // update sends an id and a name, and delete sends an id with deleteFlag 0.
    private fun updateOrDelete(type: Int, item: FactoryBean, previousName: String? = null) {
        LoadUtils.show(this)
        val planFactoryId = if (type != TYPE_ADD) item.planFactoryId else null
        val planFactoryName = if (type != TYPE_DELETE) item.planFactoryName else null
        val deleteFlag = if (type != TYPE_DELETE) null else 0
        // An add needs a logged-in user with a shopId, because of the !! operators.
        val shopId = if (type != TYPE_ADD) null else App.instance.user!!.shopId!!
        ApiFactory.getErpApi()
            .insertRepairPlanFactory(planFactoryId, planFactoryName, deleteFlag, shopId)
            .compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                // Only code 1 counts as success. The list is then reloaded from page one instead
                // of being patched locally.
                if (it.code == 1) {
                    when (type) {
                        TYPE_ADD -> toast("添加成功")
                        TYPE_UPDATE -> toast("更新成功")
                        else -> toast("删除成功")
                    }
                    getData(true)
                } else {
                    // A failed update puts the old name back, as the list still shows it.
                    if (type == TYPE_UPDATE) item.planFactoryName = previousName
                    toast(it.msg)
                }
            }, {
                // A request error also restores the old name, but hides the loader without showing
                // a toast.
                if (type == TYPE_UPDATE) item.planFactoryName = previousName
                LoadUtils.hidden()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Emitted when the screen closes, so Apollo subscribers listening for "refresh" can
        // reload.
        Apollo.emit("refresh")
    }
}
