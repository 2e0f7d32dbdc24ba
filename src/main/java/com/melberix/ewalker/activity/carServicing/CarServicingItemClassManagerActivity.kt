/*
 * Shows a paged list of repair-plan item classes from the ERP API and lets the user add, rename or
 * delete them. getData fills the adapter with names only and sourceData with the full beans, in
 * the same order, so a clicked position maps straight to its bean. One edit dialog is built lazily
 * and reused: showCustomViewDialog stores the mode and item in fields that the OK button reads
 * later, and updateOrDelete sends the request and reloads from page one on success. Closing the
 * screen emits a "refresh" event through Apollo.
 */
package com.melberix.ewalker.activity.carServicing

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
import com.melberix.ewalker.adapter.CarServicingItemClassManagerAdapter
import com.melberix.ewalker.bean.carServicing.ItemClassBean
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.baselibrary.BaseActivity
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.jakewharton.rxbinding2.widget.RxTextView
import com.lorsalix.apollo.core.Apollo
import kotlinx.android.synthetic.main.activity_smartrefreshlayout.*

import io.reactivex.android.schedulers.AndroidSchedulers

import java.util.concurrent.TimeUnit

@Route(path = "/app/car/servicing/item/class/manager")
class CarServicingItemClassManagerActivity : BaseActivity() {

    private val adapter by lazy { CarServicingItemClassManagerAdapter() }
    private lateinit var mNoDataView: View
    /**
     * Page last requested, starting at 1. A load-more raises it before the call, and a failed
     * load-more lowers it again so the same page is asked for next time.
     */
    private var pageNO = 1
    /**
     * Full beans kept parallel to the adapter's name list, so adapter position i is sourceData[i].
     */
    private val sourceData = arrayListOf<ItemClassBean>()
    private val customViewOfDialog: View by lazy { layoutInflater.inflate(R.layout.dialog_edit, null) }
    /**
     * Built on the first call to showCustomViewDialog, which checks isInitialized before creating
     * it.
     */
    private lateinit var editDialog: AlertDialog

    // the edit dialog is reused, so its buttons act on the latest mode and item
    private var editMode = TYPE_ADD
    /**
     * Set on every showCustomViewDialog call before the dialog appears, so the OK listener always
     * finds a value.
     */
    private lateinit var editItem: ItemClassBean
    // name held by editItem before the latest update was sent
    private var nameBeforeEdit: String? = null

    override fun getLayoutRes(): Int {
        return R.layout.activity_smartrefreshlayout
    }

    override fun initTitle() {
        super.initTitle()
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back).setLeftClick { onBackPressed() }
            .setMiddleText(getString(R.string.text_class_manager))
            .setRightIcon(R.drawable.ic_add_black)
            .setRightClick { showCustomViewDialog(TYPE_ADD, ItemClassBean()) }
            .create()
    }

    override fun initView() {
        super.initView()

        // init recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            setDrawable(ContextCompat.getDrawable(this@CarServicingItemClassManagerActivity, R.drawable.divider_ll_grey_h)!!)
        })
        // A tap on the empty view calls autoRefresh, which runs the refresh listener and so
        // getData(true).
        mNoDataView = layoutInflater.inflate(R.layout.empty_view, recyclerView, false)

        mNoDataView.setOnClickListener {
            smartRefreshLayout.autoRefresh()
        }

        adapter.emptyView = mNoDataView
        adapter.setEnableLoadMore(true)
        adapter.setOnLoadMoreListener(
            { getData(false) }, recyclerView
        )

        smartRefreshLayout.setOnRefreshListener { getData(true) }

        adapter.setOnItemChildClickListener { adapter, view, position ->
            when (view.id) {
                R.id.delete -> {
                    // Works only while sourceData stays aligned with the adapter rows.
                    val item = sourceData[position]
                    showDeleteDialog(item)
                }
                R.id.edit -> {
                    val item = sourceData[position]
                    showCustomViewDialog(TYPE_UPDATE, item)
                }
            }
        }

        getData(true)
    }

    /**
     * A refresh resets to page 1 and replaces the list, while load-more moves to the next page and
     * appends. For example, after pages 1 and 2 have loaded, a refresh sets pageNO to 1 and the
     * next load-more asks for page 2.
     */
    private fun getData(isRefresh: Boolean) {
        if (!isRefresh) {
            pageNO++
            smartRefreshLayout.finishRefresh(0)
        } else {
            pageNO = 1
        }
        LoadUtils.show(this)
        ApiFactory.erpApi.getRepairPlanTypeList(pageNO).compose(Composers.handleError())
            .compose(bindToLifecycle())
            .subscribe({

                LoadUtils.hidden()

                val names = arrayListOf<String>()
                it.forEach { names.add(it.planTypeName!!) }

                if (isRefresh) {
                    smartRefreshLayout.finishRefresh(100)
                    adapter.setNewData(names)
                    // Clearing here, before the shared addAll below, leaves only the new page
                    // after a refresh and appends otherwise.
                    sourceData.clear()
                } else {
                    adapter.addData(names)
                }
                sourceData.addAll(it)

                // when it's no more data, to judge if we
                // use the footview of recyclerView
                if (it.size < 15) {
                    // A page of 14 rows ends load-more. A full page of 15 keeps it on, even when
                    // that page is the last one, and the next request then returns fewer rows.
                    adapter.loadMoreEnd(true)
                } else {
                    adapter.loadMoreComplete()
                }

            }, {
                if (!isRefresh) {
                    // Undoes the increment made at the start of this call.
                    pageNO--
                    adapter.loadMoreFail()
                }
                LoadUtils.hidden()
                smartRefreshLayout.finishRefresh(100)
            })
    }

    private fun showDeleteDialog(item: ItemClassBean) {
        AlertDialog.Builder(this@CarServicingItemClassManagerActivity)
            .setMessage(R.string.tip_delete_class)
            .setPositiveButton(getString(R.string.confirm)) { d, _ ->
                updateOrDelete(TYPE_DELETE, item)
                d.dismiss()
            }
            .setNegativeButton(getString(R.string.cancel)) { d, _ ->
                d.dismiss()
            }
            .show()
    }

    private fun showCustomViewDialog(mode: Int, item: ItemClassBean) {
        editMode = mode
        editItem = item
        val tvSizeLimit = customViewOfDialog.findViewById<TextView>(R.id.textSizeLimit)
        val tvInput = customViewOfDialog.findViewById<TextView>(R.id.input)

        // Listeners and the input filter are attached once. They read editMode and editItem rather
        // than this call's parameters, so each reuse acts on the latest item.
        if (!::editDialog.isInitialized) {
            editDialog = AlertDialog.Builder(this, R.style.MyDialog).setView(customViewOfDialog).show()
            with(editDialog) {
                setCanceledOnTouchOutside(false)

                val layoutParams = customViewOfDialog.layoutParams
                val width = resources.displayMetrics.widthPixels.toFloat()
                layoutParams.width =
                    (width - TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, resources.displayMetrics)).toInt()

                val tvCancel = customViewOfDialog.findViewById<TextView>(R.id.cancel)
                val tvOk = customViewOfDialog.findViewById<TextView>(R.id.ok)

                tvCancel.setOnClickListener {
                    if (isShowing) dismiss()
                }
                tvOk.setOnClickListener {
                    val s = tvInput.text.toString().trim()

                    when {
                        // A blank name keeps the dialog open and sends nothing.
                        s.isBlank() -> toast("分类名称为空字符")
                        else -> {
                            if (isShowing) dismiss()
                            // For an update this is the same instance held in sourceData, so the
                            // name changes locally before the server answers, and is put back if
                            // the update does not succeed.
                            nameBeforeEdit = editItem.planTypeName
                            editItem.planTypeName = s
                            updateOrDelete(editMode, editItem)
                        }
                    }
                }

                val maxLength = 10
                // Limits the input to 10 characters. The counter shows "n/10" and updates 500 ms
                // after typing stops.
                tvInput.filters = arrayOf(InputFilter.LengthFilter(maxLength))
                tvSizeLimit.text = getString(R.string.separator_placeholder, 0, maxLength)
                RxTextView.textChanges(tvInput).skipInitialValue()
                    .debounce(500, TimeUnit.MILLISECONDS)
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { tvSizeLimit.text = "${it.length}/$maxLength" }
            }
        }

        editDialog.apply {
            if (isShowing) dismiss()
            when (mode) {
                // Adding starts from an empty field, while updating fills in the current name.
                TYPE_ADD -> tvInput.text = null
                TYPE_UPDATE -> tvInput.text = item.planTypeName
            }
            show()
        }
    }

    private fun updateOrDelete(mode: Int, item: ItemClassBean) {
        // Copied before the asynchronous call, because another edit could overwrite nameBeforeEdit
        // before this response arrives.
        val previousName = nameBeforeEdit
        // Add sends a null id, delete sends a null name with status 0, and update sends both the
        // id and the new name.
        LoadUtils.show(this)

        // delete: status = 0, otherwise status = null
        ApiFactory.erpApi.insertRepairPlanType(
            if (mode == TYPE_ADD) null else item.planTypeId,
            if (mode == TYPE_DELETE) null else item.planTypeName,
            if (mode == TYPE_DELETE) 0 else null
        )
            .compose(Composers.composeWithoutResponse())
            .compose(bindToLifecycle())
            .subscribe({
                LoadUtils.hidden()
                // A code of 1 means success. Reloading page 1 then replaces the whole list with
                // the server's data.
                if (it.code == 1) {
                    when (mode) {
                        TYPE_UPDATE -> toast("更新成功")
                        TYPE_DELETE -> toast("删除成功")
                        TYPE_ADD -> toast("添加成功")
                    }
                    getData(true)
                } else {
                    // Puts back the name that the OK handler had already changed on the shared
                    // bean.
                    if (mode == TYPE_UPDATE) item.planTypeName = previousName
                    toast(it.msg)
                }
            }, {
                if (mode == TYPE_UPDATE) item.planTypeName = previousName
                LoadUtils.hidden()
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Emitted on every destroy, whether or not anything changed.
        Apollo.emit("refresh")
    }

    /**
     * Mode values passed from the dialogs to updateOrDelete. They select the request fields and
     * the success toast.
     */
    companion object {
        const val TYPE_DELETE = 1
        const val TYPE_UPDATE = 2
        const val TYPE_ADD = 3
    }
}
