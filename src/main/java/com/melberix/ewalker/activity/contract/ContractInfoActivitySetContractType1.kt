/*
 * Handles a contract type change from a checked-change control, where index i becomes contractType
 * i + 1, so index 0 gives 1 and index 1 gives 2. When canShowDialog is true, the change waits for
 * a confirmation dialog. When only isNeedChange is true, it is applied at once. Otherwise nothing
 * happens. Both applying paths reset the partner list to one blank PartnerInfo, redraw the partner
 * view and the adapter, and then call setContractTypeChange().
 */
package com.melberix.ewalker.activity.contract

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.PartnerInfo
import com.melberix.ewalker.utils.UIHelper2

class ContractInfoActivitySetContractType1(private val activity: ContractInfoActivity) : UIHelper2.CheckedChangeListener {
    override fun checkedIndex(i: Int) {
        //切换合同类型
        activity.run {
            // The dialog mentions contract details only when contractRegionList is non-empty. It
            // names the renter section or the buyer section depending on mData.isRentType.
            if (canShowDialog) {
                //提示框
                AlertDialog.Builder(activity)
                        .setMessage("切换合同类型将会导致${if (mData.contractRegionList.isNotEmpty()) " 合同明细信息" else ""} ${if (mData.isRentType) "承租方信息" else "购方信息"} 清空,是否继续?")
                        .setNegativeButton(getString(R.string.cancel), object : DialogInterface.OnClickListener {
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                // Cancelling by button and dismissing the dialog both call
                                // setContractType(false), and neither changes mData.
                                activity.setContractType(false)
                            }
                        })
                        .setOnCancelListener(object : DialogInterface.OnCancelListener {
                            override fun onCancel(p0: DialogInterface?) {
                                activity.setContractType(false)
                            }
                        })
                        .setPositiveButton(getString(R.string.confirm), object : DialogInterface.OnClickListener {
                            override fun onClick(p0: DialogInterface?, p1: Int) {
                                // Only the confirmed path clears the contract details; the
                                // isNeedChange path keeps them.
                                mData.contractRegionList.clear()
                                mData.contractType = i + 1
                                mParterList.clear()
                                // One empty PartnerInfo is added back, so the list holds exactly
                                // one entry after the switch.
                                mParterList.add(PartnerInfo())
                                resetPartnerView()
                                mAdapter.notifyDataSetChanged()
                                setContractTypeChange()
                            }
                        })
                        .create().show()
            } else if (activity.isNeedChange) {
                mParterList.clear()
                mParterList.add(PartnerInfo())
                resetPartnerView()
                mData.contractType = i + 1
                mAdapter.notifyDataSetChanged()
                setContractTypeChange()
            }
        }
    }

}
