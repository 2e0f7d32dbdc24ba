/*
 * Renders a sectioned workbench grid. Item rows resolve their icon at runtime from a drawable name
 * and show a count badge. Header rows pick an icon by comparing the header text with localized
 * string resources.
 */
package com.melberix.ewalker.adapter

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.WorkBenchSection
import com.chad.library.adapter.base.BaseSectionQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class WorkbenchAdapter(layoutResId: Int, sectionHeadResId: Int, data: List<WorkBenchSection>)
    : BaseSectionQuickAdapter<WorkBenchSection, BaseViewHolder>(layoutResId, sectionHeadResId, data) {
    override fun convert(helper: BaseViewHolder, item: WorkBenchSection) {
        val resources = mContext.resources
        // t is the payload that the section entity wraps for non-header rows.
        val resource = item.t
        val resourceIcon = resource.resourceIcon
        // getIdentifier returns 0 when no drawable has that name, which leaves the item image
        // empty.
        val imgId = resources.getIdentifier(resourceIcon, "drawable", mContext.packageName)
        helper.setText(R.id.item_text, resource.resourceName)
                .setImageResource(R.id.item_img, imgId)
        // A count of 0 removes the badge with GONE. Other counts show it, capped at "99+", so 150
        // shows "99+" and 42 shows "42".
        if (item.t.count == 0) {
            helper.setGone(R.id.count_text, false)
        } else {
            helper.setGone(R.id.count_text, true)
            if (resource.count > 99) {
                helper.setText(R.id.count_text, "99+")
            } else {
                helper.setText(R.id.count_text, resource.count.toString())
            }
        }
    }

    /**
     * Called only for section header rows.
     */
    override fun convertHead(helper: BaseViewHolder, item: WorkBenchSection) {
        helper.setText(R.id.header_text, item.header)
        // The header must equal one of these localized strings exactly. If it matches none of
        // them, the header image is left unchanged.
        when (item.header) {
            mContext.getString(R.string.car_control) -> {
                helper.setImageResource(R.id.header_img, R.drawable.ic_car_control)
            }
            mContext.getString(R.string.client_control) -> {
                helper.setImageResource(R.id.header_img, R.drawable.ic_client_control)
            }
            mContext.getString(R.string.staff_management) -> {
                helper.setImageResource(R.id.header_img, R.drawable.ic_staff_management_header)
            }
            mContext.getString(R.string.utility_tool) -> {
                helper.setImageResource(R.id.header_img, R.drawable.ic_utility_tool)
            }
            mContext.getString(R.string.financial_center) -> {
                helper.setImageResource(R.id.header_img, R.drawable.ic_financiel_center)
            }
            mContext.getString(R.string.car_detection) -> {
                helper.setImageResource(R.id.header_img, R.drawable.ic_car_detection)
            }
            mContext.getString(R.string.recycler_car) -> {
                helper.setImageResource(R.id.header_img, R.drawable.ic_recycler_car)
            }
        }
    }
}
