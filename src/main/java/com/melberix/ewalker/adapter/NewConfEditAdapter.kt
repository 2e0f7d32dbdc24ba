/*
 * convert binds both row kinds from one entity list: group rows by their expanded flag, value rows
 * by item view type. Each dialog writes the choice into its TypeValue and then rebinds only that
 * row with notifyItemChanged. Nothing is copied, so the caller reads edited values back from the
 * same list it passed in. Each EditText keeps its watcher in its tag so that a rebind can detach
 * it.
 */
package com.melberix.ewalker.adapter

import android.app.Activity
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.car.NewConfigModel

/**
 * Car configuration list: NewConfigModel groups (expand/collapse on tap) and their TypeValue rows.
 * Rows edit baseInfoValue in place when isEditable: 0 free text, 1 single choice (0 无 / 1 标配 /
 * 2 选配), 2 multi choice among the comma-separated options in content.
 */
class NewConfEditAdapter(data: List<MultiItemEntity>, private val activity: Activity, private val isEditable: Boolean) :
    BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(data) {

    private val singleValues = arrayOf("0", "1", "2")
    private val singleLabels = arrayOf("无", "标配", "选配")

    /**
     * TYPE_LEVEL_1 and TYPE_LEVEL_2 share one layout, and the click handler tells them apart by
     * itemViewType to pick the dialog.
     */
    init {
        addItemType(NewConfigModel.TYPE_LEVEL_TITLE, R.layout.item_conf_type21)
        addItemType(NewConfigModel.TYPE_LEVEL_0, R.layout.item_new_conf_edit_input)
        addItemType(NewConfigModel.TYPE_LEVEL_1, R.layout.item_conf_type22)
        addItemType(NewConfigModel.TYPE_LEVEL_2, R.layout.item_conf_type22)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        if (item is NewConfigModel) {
            helper.setText(R.id.title, item.typeName)
            helper.getView<ImageView>(R.id.iv_expend).rotation = if (item.isExpanded) -90f else 0f
            helper.itemView.setOnClickListener {
                // The position is read at click time, not at bind time, because expanding or
                // collapsing groups above this one shifts it.
                val pos = helper.adapterPosition
                if (item.isExpanded) collapse(pos) else expand(pos)
            }
            return
        }
        // Every entity that is not a group is taken as a TypeValue; any other type in the list
        // makes this cast throw.
        item as NewConfigModel.TypeValue
        helper.setText(R.id.key, item.thirdConfName)
        if (helper.itemViewType == NewConfigModel.TYPE_LEVEL_0) {
            val edit = helper.getView<EditText>(R.id.value)
            // The watcher of the recycled row is removed first so setText does not write into the old item.
            (edit.tag as? TextWatcher)?.let { edit.removeTextChangedListener(it) }
            // Editable rows show the raw stored value for editing; read-only rows show the display
            // string from getBaseValueString.
            edit.setText(if (isEditable) item.baseInfoValue ?: "" else item.getBaseValueString())
            edit.hint = item.getBaseHintString()
            edit.isEnabled = isEditable
            if (isEditable) {
                val watcher = object : TextWatcher {
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                    override fun afterTextChanged(s: Editable?) { item.baseInfoValue = s?.toString() }
                }
                edit.addTextChangedListener(watcher)
                edit.tag = watcher
            }
            return
        }
        helper.setText(R.id.value, item.getBaseValueString().ifEmpty { item.getBaseHintString() })
        helper.itemView.setOnClickListener {
            if (!isEditable) return@setOnClickListener
            if (helper.itemViewType == NewConfigModel.TYPE_LEVEL_1) chooseSingle(item, helper.adapterPosition)
            else chooseMulti(item, helper.adapterPosition)
        }
    }

    private fun chooseSingle(item: NewConfigModel.TypeValue, pos: Int) {
        // singleValues and singleLabels are parallel, so index 1 stores "1" for 标配. indexOf gives
        // -1 for null or any value other than "0", "1" or "2", and -1 opens the dialog with
        // nothing checked.
        AlertDialog.Builder(activity).setTitle(item.thirdConfName)
            .setSingleChoiceItems(singleLabels, singleValues.indexOf(item.baseInfoValue)) { dialog, which ->
                item.baseInfoValue = singleValues[which]
                notifyItemChanged(pos)
                dialog.dismiss()
            }.show()
    }

    private fun chooseMulti(item: NewConfigModel.TypeValue, pos: Int) {
        // Options are split on both the ASCII and the full-width comma, trimmed, and blanks are
        // dropped: "天窗, 导航，，倒车影像" gives 天窗, 导航 and 倒车影像. With no options, the tap does nothing.
        val options = item.content.orEmpty().split(',', '，').map { it.trim() }.filter { it.isNotEmpty() }.toTypedArray()
        if (options.isEmpty()) return
        val chosen = item.baseInfoValue.orEmpty().split(',', '，').map { it.trim() }
        val checked = BooleanArray(options.size) { options[it] in chosen }
        // checked follows each tap, but baseInfoValue changes only on 确定. The ticks are joined
        // with ASCII commas in option order, so ticking 倒车影像 and then 天窗 stores "天窗,倒车影像". Ticking
        // none stores an empty string, and 取消 leaves the value as it was.
        AlertDialog.Builder(activity).setTitle(item.thirdConfName)
            .setMultiChoiceItems(options, checked) { _, which, isChecked -> checked[which] = isChecked }
            .setNegativeButton("取消", null)
            .setPositiveButton("确定") { _, _ ->
                item.baseInfoValue = options.filterIndexed { i, _ -> checked[i] }.joinToString(",")
                notifyItemChanged(pos)
            }.show()
    }
}
