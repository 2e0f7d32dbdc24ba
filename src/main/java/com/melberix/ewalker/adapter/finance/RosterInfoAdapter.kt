package com.melberix.ewalker.adapter.finance

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.Roster
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * 车贷授信 - 背户人信息: one row per roster (name, ID card, mobile, signed authorisation).
 * Typed text is written straight back into the row's Roster, so the fragment reads the adapter's
 * data when it checks and uploads. imageDelete and rosterImage are child clicks for the fragment.
 */
class RosterInfoAdapter(private val enabled: Boolean = true) :
    BaseQuickAdapter<Roster, BaseViewHolder>(R.layout.item_roster_info, mutableListOf()) {

    override fun convert(helper: BaseViewHolder, item: Roster) {
        bindEdit(helper.getView(R.id.rosterName), item.rosterName) { item.rosterName = it }
        bindEdit(helper.getView(R.id.rosterIdcard), item.rosterIdcard) { item.rosterIdcard = it }
        bindEdit(helper.getView(R.id.rosterMobile), item.rosterMobile) { item.rosterMobile = it }
        helper.setText(R.id.rosterImage, if (item.rosterSignAuthorizationFile.isNullOrEmpty()) {
            if (enabled) "上传电子签约授权书" else "未上传电子签约授权书"
        } else "查看电子签约授权书")
        helper.setGone(R.id.imageDelete, enabled)
        helper.addOnClickListener(R.id.imageDelete, R.id.rosterImage)
    }

    private fun bindEdit(edit: EditText, value: String?, write: (String?) -> Unit) {
        // Holders are recycled, so the watcher of the previous item is removed before the text is set.
        (edit.tag as? TextWatcher)?.let { edit.removeTextChangedListener(it) }
        edit.setText(value)
        edit.isEnabled = enabled
        val watcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) = write(s?.toString())
        }
        edit.addTextChangedListener(watcher)
        edit.tag = watcher
    }
}
