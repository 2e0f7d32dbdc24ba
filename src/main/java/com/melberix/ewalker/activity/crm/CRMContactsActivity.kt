/*
 * Shows a contact list screen that loads phone records from the CRM API into a RecyclerView and
 * offers add, edit and delete actions. Adding and editing open the same "/app/editorContacts"
 * route, told apart by a "type" string. Deleting calls the API and then reloads the list. initData
 * is the single loading path, reused after a delete and when the "contactReloadData" bus event
 * arrives.
 */
package com.melberix.ewalker.activity.crm

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.baselibrary.BaseActivity
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.ContactModel
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.annotations.Receive
import kotlinx.android.synthetic.main.activity_contacts.*

@Route(path = "/app/contacts")
class CRMContactsActivity : BaseActivity() {

    // Lazily created on first use in setupRecycleView; initData later fills this same instance
    // through setNewData.
    private val adapter by lazy { ContactAdapter() }

    override fun getLayoutRes() = R.layout.activity_contacts

    override fun initArguments() {

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClickListener { onBackPressed() }
            .setMiddleText("通讯录")
            .setRightIcon(R.drawable.ic_add_staff)
            .setRightClickListener { addContacts() }
            .create()
    }

    override fun initView() {
        setupRecycleView()
    }

    override fun initData() {
        // The error callback is empty, so a failed load leaves the list showing its previous data.
        ApiFactory.crmApi.phoneRecordList()
            .compose(Composers.handleError())
            .subscribe(
                { data -> adapter.setNewData(data) },
                { }
            )
    }

    private fun addContacts() {
        ARouter.getInstance()
            .build("/app/editorContacts")
            .withString("type", "type_addContact")
            .navigation()
    }

    private fun setupRecycleView() {
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
            // The !! throws if the divider drawable cannot be resolved.
            setDrawable(ContextCompat.getDrawable(this@CRMContactsActivity, R.drawable.divider_ll_grey_h)!!)
        })
        recyclerView.adapter = adapter
        // Fires only for child views registered with addOnClickListener in ContactAdapter.convert.
        adapter.setOnItemChildClickListener { _, view, position ->
            when (view.id) {
                R.id.editor_view -> {
                    ARouter.getInstance()
                        .build("/app/editorContacts")
                        .withString("type", "type_editorContact")
                        .withObject("contactModel", adapter.data[position])
                        .navigation()
                }
                R.id.delete_view -> {
                    // A null phoneRecordId becomes an empty string, which is still sent to
                    // deleteContact.
                    deleteContast(adapter.data[position].phoneRecordId ?: "")
                }
            }

        }
    }

    private fun deleteContast(phoneRecordId: String) {
        // The loading indicator is hidden in both the success and error callbacks.
        LoadUtils.show(this)
        ApiFactory.crmApi.deleteContact(phoneRecordId)
            .compose(Composers.composeWithoutResponse())
            .subscribe(
                { resp ->
                    LoadUtils.hidden()
                    // Only code 1 counts as success and triggers a reload. Any other code shows
                    // the server's msg.
                    if (resp.code == 1) {
                        toast("删除联系人成功")
                        initData()
                    } else {
                        toast(resp.msg)
                    }
                }, {
                    LoadUtils.hidden()
                }
            )
    }

    override fun useBus(): Boolean {
        return true
    }

    // Reloads the list whenever a "contactReloadData" event is received.
    @Receive("contactReloadData")
    fun reloadData() {
        initData()
    }

    class ContactAdapter : BaseQuickAdapter<ContactModel, BaseViewHolder>(R.layout.item_contact, listOf()) {
        override fun convert(helper: BaseViewHolder, item: ContactModel?) {
            // The level_text view shows the phone number. A null item passes null text to both
            // views.
            helper.setText(R.id.name_text, item?.customerName)
                .setText(R.id.level_text, item?.customerPhone)
                .addOnClickListener(R.id.editor_view)
                .addOnClickListener(R.id.delete_view)
        }
    }
}
