/*
 * Reacts to taps on buttons inside the contract detail rows of the activity's list. Delete asks
 * for confirmation before removing anything. Edit records the row and opens the add/edit route for
 * it.
 */
package com.melberix.ewalker.activity.contract

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class ContractInfoActivityInitRecyclerView2(private val activity: ContractInfoActivity) : BaseQuickAdapter.OnItemChildClickListener {
    override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, i: Int) {
        when (view.id) {
            // The prompt shows the 1-based row number, so a tap at position 0 asks about detail 1.
            // Cancelling leaves the list as it was.
            R.id.tvContractDelete -> {
                //删除合同明细
                AlertDialog.Builder(activity)
                        .setMessage("是否确认删除合同明细${i + 1}")
                        .setNegativeButton(activity.getString(R.string.cancel), object : DialogInterface.OnClickListener {
                            override fun onClick(p0: DialogInterface?, p1: Int) {

                            }

                        })
                        .setPositiveButton(activity.getString(R.string.confirm), object : DialogInterface.OnClickListener {
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                activity.mAdapter.data.removeAt(i)
                                // Removing from data alone does not redraw the list, so a full
                                // refresh follows the removal.
                                activity.mAdapter.notifyDataSetChanged()
                            }
                        })
                        .create().show()
            }
            R.id.tvContractEdit -> {
                // The row position is kept on the activity so later code can tell which detail is
                // being edited.
                activity.currentSelectedPos = i
                // The route gets the row object as "data", and contractType falls back to 1 when
                // mData has none.
                ARouter.getInstance().build("/app/contract/addEdit")
                        .withObject("data", adapter.data[i])
                        .withInt("type", activity.mData.contractType ?: 1)
                        .navigation()
            }
        }
    }

}
