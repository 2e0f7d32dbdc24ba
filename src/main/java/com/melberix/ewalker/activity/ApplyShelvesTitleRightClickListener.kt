/*
 * Reads every field from the activity's car at click time and sends them in one updateCar request
 * bound to the activity's lifecycle. It then shows the server's message, and only a response code
 * of 1 triggers the refresh events and closes the screen.
 */
package com.melberix.ewalker.activity

import android.view.View
import com.gg.utils.GsonUtil
import com.gg.utils.toast
import com.gg.widget.LoadUtils
import com.lorsalix.apollo.core.Apollo
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers

/**
 * "提交" of the old apply-on-shelf form: saves the form's fields with updateCar and carSaleState 20
 * (on shelf, as PutOnShelfClickListener sends), then refreshes the car screens and closes.
 */
internal class ApplyShelvesTitleRightClickListener(private val activity: ApplyShelvesActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        val car = activity.car
        // A missing or zero modelId stops here with a toast; returning the toast call ends onClick
        // before the loader or any request.
        if (car.modelId == null || car.modelId == 0) return activity.toast("请选择品牌车系")
        LoadUtils.show(activity)
        // Mileage is sent as a Double, the dates as their preformatted Str fields and the images
        // as a JSON string; a blank shopId is sent as null.
        ApiFactory.erpApi.updateCar(carId = car.carId, brandId = car.brandId, seriesId = car.seriesId, modelId = car.modelId,
                carVin = car.carVin, carPlate = car.carPlate, carOutColor = car.carOutColor, carInColor = car.carInColor,
                carMileage = car.carMileage?.toDouble(), carLicenceState = car.carLicenceState, carLicenceDate = car.carLicenceDateStr,
                carGearbox = car.carGearbox, carDisplacement = car.carDisplacement, carTypeId = car.carTypeId, carKeyNum = car.carKeyNum,
                carTransferNum = car.carTransferNum, carValidateDate = car.carValidateDateStr, carForceInsuranceDate = car.carForceInsuranceDateStr,
                carBusinessInsuranceDate = car.carBusinessInsuranceDateStr, regionId = car.regionId, carInletModel = car.carInletModel,
                carGuidePrice = car.carGuidePrice, carFloorPrice = car.carFloorPrice, carRetailPrice = car.carRetailPrice,
                carSellingPointDesc = car.carSellingPointDesc, carRemark = car.carRemark, carRedAge = car.carRedAge, carYellowAge = car.carYellowAge,
                carEnviron = car.carEnviron, carConfIds = car.carConfIds, carFlawDesc = car.carFlawDesc, carMortgageDesc = car.carMortgageDesc,
                car4sUpkeepState = car.car4sUpkeepState, carImages = car.carImages?.let { GsonUtil.toJson(it) }, carSaleState = 20,
                carExtendedWarranty = car.carExtendedWarranty, carFinanceService = car.carFinanceService, saleUserId = car.saleUserId, carFuel = car.carFuel,
                shopId = car.shopId?.ifBlank { null })
                .compose(Composers.composeWithoutResponse()).compose(activity.bindToLifecycle())
                .subscribe({
                    // The loader is hidden on every reply, whatever its code, before the message
                    // is shown.
                    LoadUtils.hidden()
                    activity.toast(it.msg)
                    if (it.code == 1) {
                        // Both events go out before finish(), so screens listening for them
                        // refresh while this one closes.
                        Apollo.emit("carDetailRefresh")
                        Apollo.emit("carListApplySuccess")
                        activity.finish()
                    }
                }, ApplyWebErrorHandler)
    }
}
