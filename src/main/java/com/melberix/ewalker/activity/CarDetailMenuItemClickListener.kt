/*
 * Routes taps on rows of the car detail activity's menu dialog to the action for the car currently
 * shown. The tapped row's title string id picks a branch. Each branch opens another screen, either
 * by Intent or by ARouter path, or shows a confirm dialog whose positive button is handled by a
 * listener built with this object. Every branch closes the menu dialog. The car, the menu list and
 * the menu dialog are all read from the held activity, so that activity's state has to be in place
 * before a row can be tapped.
 */
package com.melberix.ewalker.activity

import android.content.Intent
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.Menu
import com.melberix.ewalker.bean.event.PriceBus
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.widget.LoadUtils

/**
 * Takes the activity through the overridden InitTitleListener property and passes itself into the
 * confirm-dialog listeners it creates.
 */
class CarDetailMenuItemClickListener constructor(override val activity: CarDetailActivity) : InitTitleListener, BaseQuickAdapter.OnItemClickListener {
    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, v: View?, position: Int) {
        // With no car loaded, the tap is ignored and the menu dialog stays open.
        val car = activity.car ?: return
        // The position indexes the activity's own menu list, so that list must be the one the
        // adapter shows; otherwise the wrong action runs or the index is out of range.
        val menu = activity.mMenuList[position]
        // Branches compare the menu's title string id; a title with no branch here does nothing at
        // all.
        when (menu.title) {
            R.string.car_sale_price -> {
                val intent = Intent(activity, MenuActivity::class.java)
                intent.putExtra("title", R.string.sale_priceing)
                // The price and state fields travel as one JSON string under "data", while "title"
                // carries a string resource id rather than text.
                intent.putExtra("data", GsonUtil.toJson(PriceBus(car.carId, car.carGuidePrice, car.carFloorPrice,
                        car.carRetailPrice, car.carTransferState, car.carFixedPriceState)))
                // The menu is closed before the price screen starts.
                activity.mMenuDialog.dismiss()
                activity.startActivity(intent)
            }
            R.string.apply_in_stock -> {
                // The loading indicator is shown before the stock check begins.
                // ApplyInStockConsumer and ApplyErrorConsumer receive the outcome, so hiding the
                // indicator is left to them.
                LoadUtils.show(activity)
                // bindToLifecycle ties the request to the activity, so its result is dropped once
                // the activity goes away.
                ApiFactory.erpApi.checkCanInStock(car.carId).compose(Composers.composeWithoutResponse())
                        .compose(activity.bindToLifecycle())
                        .subscribe(ApplyInStockConsumer(this), ApplyErrorConsumer(this))
                activity.mMenuDialog.dismiss()
            }
            // Like the other confirm dialogs, this one calls setCanceledOnTouchOutside(false) on
            // the shown dialog, so it closes only through its buttons; cancel goes to the shared
            // DismissClickListener.
            R.string.apply_retest -> {
                //复检申请
                AlertDialog.Builder(activity, R.style.dialogTheme)
                        .setMessage("是否申请复检")
                        .setNegativeButton(activity.getString(R.string.cancel), DismissClickListener)
                        .setPositiveButton(activity.getString(R.string.confirm), RecheckClickListener(this))
                        .show()
                        .setCanceledOnTouchOutside(false)
                // The menu closes while the separate confirm dialog stays on screen.
                activity.mMenuDialog.dismiss()
            }
            R.string.text_hidden_finance_mark -> {
                // 不显示金融标识
                AlertDialog.Builder(activity, R.style.dialogTheme)
                        .setMessage(R.string.tip_hidden_finance_mark)
                        .setPositiveButton(R.string.confirm, UpdateFinanceMarkListener(this))
                        .setNegativeButton(R.string.cancel, DismissClickListener)
                        .show()
                        .setCanceledOnTouchOutside(false)
                activity.mMenuDialog.dismiss()
            }
            // Opens the finance car list without passing the current car.
            R.string.text_show_finance_mark -> {
                // 显示金融标识
                ARouter.getInstance().build("/app/finance/car/list").navigation()
                activity.mMenuDialog.dismiss()
            }
            R.string.apply_in_Shelves -> {
                //上架申请
                AlertDialog.Builder(activity, R.style.dialogTheme)
                        .setMessage("是否上架")
                        .setNegativeButton(activity.getString(R.string.cancel), DismissClickListener)
                        .setPositiveButton(activity.getString(R.string.confirm), PutOnShelfClickListener(this))
                        .show()
                        .setCanceledOnTouchOutside(false)
                activity.mMenuDialog.dismiss()
            }
            R.string.apply_out_Shelves -> {
                //下架申请
                AlertDialog.Builder(activity, R.style.dialogTheme)
                        .setMessage("是否下架")
                        .setNegativeButton(activity.getString(R.string.cancel), DismissClickListener)
                        .setPositiveButton(activity.getString(R.string.confirm), PutOffShelfClickListener(this))
                        .show()
                        .setCanceledOnTouchOutside(false)
                activity.mMenuDialog.dismiss()
            }
            R.string.revocation_storage -> {
                //撤销入库申请
                AlertDialog.Builder(activity, R.style.dialogTheme)
                        .setMessage("是否撤销入库")
                        .setNegativeButton(activity.getString(R.string.cancel), DismissClickListener)
                        .setPositiveButton(activity.getString(R.string.confirm), RevokeClickListener(this))
                        .show()
                        .setCanceledOnTouchOutside(false)
                activity.mMenuDialog.dismiss()
            }
            R.string.car_sale -> {
                // 车辆销售
                ARouter.getInstance().build("/app/car/sale").withParcelable("car", car).navigation()
                activity.mMenuDialog.dismiss()
            }
            // In this branch the menu is closed first, whichever path follows.
            R.string.car_book -> {
                // 车辆预订/取消车辆预订
                activity.mMenuDialog.dismiss()
                // Only an order state of exactly 0 opens the booking screen. A null or any other
                // value is treated as already booked and offers a cancel instead: 0 opens
                // CarOrderActivity, while 1 or null shows the cancel dialog.
                val state: Int? = car.carOrderState
                if (null == state || state != 0) {
                    AlertDialog.Builder(activity, R.style.dialogTheme)
                            .setMessage("是否取消车辆预定")
                            .setNegativeButton(activity.getString(R.string.cancel), DismissClickListener)
                            .setPositiveButton(activity.getString(R.string.confirm), OrderClickListener(this))
                            .show()
                            .setCanceledOnTouchOutside(false)
                } else {
                    val intent = Intent(activity, CarOrderActivity::class.java)
                    intent.putExtra("car_id", car.carId)
                    // The shop id key here is "KEY_SHOP_ID", but the sale-out branch uses
                    // "key_shop_id"; each key has to match what its target screen expects.
                    intent.putExtra("KEY_SHOP_ID", car.shopId)
                    activity.startActivity(intent)
                }
            }
            R.string.car_edit -> {
                // 车辆编辑
                ARouter.getInstance().build("/app/car/entry/first").withString("type", "车辆编辑").withString("title", activity.getString(R.string.car_edit)).withParcelable("car", car).navigation()
                activity.mMenuDialog.dismiss()
            }
            R.string.out_warehouse -> {
                // 车辆销售出库
                if (car.carPledgeState != null && car.carPledgeState == 310) {
                    activity.mMenuDialog.dismiss()
                    activity.toast("已质押的车辆，不能操作销售出库。")
                } else {
                    // The sale screen gets each car field as its own extra rather than the whole
                    // car object.
                    val intent = Intent(activity, CarSaleActivity::class.java)
                    intent.putExtra("car_id", car.carId)
                    intent.putExtra("car_vin", car.carVin)
                    intent.putExtra("key_shop_id", car.shopId)
                    intent.putExtra("key_market_id", car.marketId)
                    intent.putExtra("key_car_stock_state", car.carStockState)
                    intent.putExtra("key_valuation_dealer_low_buy_price", car.valuationDealerLowBuyPrice)
                    intent.putExtra("key_car_guide_price", car.carGuidePrice)
                    intent.putExtra("key_car_buy_price", car.carBuyPrice)
                    intent.putExtra("key_car_buy_date", car.carBuyDate)
                    intent.putExtra("key_car_buy_source", car.carSourceInfo)
                    intent.putExtra("key_car_bill_state", car.carBillState)
                    activity.startActivity(intent)
                    // Here the menu is closed only after the sale screen is started.
                    activity.mMenuDialog.dismiss()
                }
            }
            // This branch and the next use the same route with different title and type values,
            // and the type constant decides which mode CarOutSiteActivity runs in.
            R.string.apply_out_site -> {
                //申请出场
                ARouter.getInstance()
                        .build("/app/car/carOutSite")
                        .withString("carId", car.carId)
                        .withString("title", activity.getString(R.string.apply_out_site))
                        .withInt("type", CarOutSiteActivity.TYPE_APPLY_OUT_SITE).navigation()
                activity.mMenuDialog.dismiss()
            }
            R.string.allow_out_car -> {
                //允许出场
                ARouter.getInstance()
                        .build("/app/car/carOutSite")
                        .withString("carId", car.carId)
                        .withString("title", activity.getString(R.string.allow_out_car))
                        .withInt("type", CarOutSiteActivity.TYPE_ALLOW_OUT_SITE).navigation()
                activity.mMenuDialog.dismiss()
            }
            R.string.car_out_details -> {
                //车辆出场申请明细
                ARouter.getInstance()
                        .build("/app/car/carOutDetail")
                        .withString("carId", car.carId)
                        .navigation()
                activity.mMenuDialog.dismiss()
            }
            // Asks for confirmation before the car's star state is changed through
            // UpdateCarStarStateListener.
            R.string.car_of_shop_star -> {
                AlertDialog.Builder(activity, R.style.dialogTheme)
                        .setMessage("设置该车辆为星选认证车")
                        .setPositiveButton(R.string.confirm, UpdateCarStarStateListener(this))
                        .setNegativeButton(R.string.cancel, DismissClickListener)
                        .show()
                        .setCanceledOnTouchOutside(false)
                activity.mMenuDialog.dismiss()
            }
            // Confirming hands over to CloseAllowOutCarListener; the message warns that the car
            // can no longer leave afterwards.
            R.string.close_allow_out_car -> {
                //关闭临时出场权限
                AlertDialog.Builder(activity, R.style.dialogTheme)
                        .setMessage("是否确认关闭当前车辆临时出场权限，关闭后车辆不可出场")
                        .setPositiveButton(R.string.confirm, CloseAllowOutCarListener(this))
                        .setNegativeButton(R.string.cancel, DismissClickListener)
                        .show()
                        .setCanceledOnTouchOutside(false)
                activity.mMenuDialog.dismiss()
            }
            // Opens the car replacement screen with only the car id.
            R.string.car_replace -> {
                //车辆调配
                ARouter.getInstance()
                        .build("/app/car/carReplace")
                        .withString("carId", car.carId)
                        .navigation()
                activity.mMenuDialog.dismiss()
            }
        }
    }
}
