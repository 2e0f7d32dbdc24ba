/*
 * Holds the string constants that ARouter navigations share, so that the sender and the receiver
 * of a route use the same name for each extra. Some constants are bundle keys, such as title, url,
 * type, role, isShow and resourceList in RouterJumpUtil. Others are tag values that RouterJumpUtil
 * compares against PathResource.type. All values are compile-time strings, so a key matches only
 * with the exact text and case. A few keys are spelled differently from their constant names.
 */
package com.melberix.ewalker.utils

/**
 * ARouter路由跳转路由中间传递字段常量
 */
object RouterFieldTag {

    /**
     * Each value is the literal key stored in the bundle. Changing a string changes what every
     * reader has to ask for, while renaming only the constant leaves the key unchanged.
     */
    const val data="data"
    const val status = "status"
    const val zone = "zone"
    /**
     * For any path other than the browser route, RouterJumpUtil puts PathResource.type under this
     * key, so the target page receives the type parsed from the resource remark.
     */
    const val type = "type"
    const val title = "title"
    /**
     * This is the key for the page address given to the browser route. RouterJumpUtil fills it
     * from UrlConfig or from a fixed address.
     */
    const val url = "url"
    const val bundle="bundle"
    /**
     * In the generic jump this key carries a resource's child list as a Parcelable ArrayList, so
     * the receiver must read it with the matching parcelable getter.
     */
    const val resourceList="resourceList"
    const val message = "message"
    const val filter = "filter"
    const val editable="editable"
    const val pdfPath="pdfPath"
    const val insert="insert"
    const val canClick="canClick"
    const val isTransaction="isTransaction"
    /**
     * The stored key is in snake case, "add_all", and not the constant name.
     */
    const val addAll="add_all"
    const val role="role"
    const val orderInfo="orderInfo"
    const val carList="carList"
    const val user="user"
    const val isRefuse="isRefuse"
    const val listener="listener"
    const val tag="tag"
    const val color="color"
    const val webUrl="webUrl"
    const val webTitle="webTitle"
    const val customer="customer"
    const val isUseCache="isUseCache"
    const val carImageList="carImageList"
    const val isNeedStart="isNeedStart"
    const val mobiles="mobiles"
    const val statusId="statusId"
    const val extraData="extraData"
    const val contactModel="contactModel"
    const val choiceMode="choiceMode"
    const val selectZone="selectZone"
    const val model="model"
    const val modelId="modelId"
    const val channel="channel"
    const val shopId="shopId"
    const val sortState="sortState"
    const val followerId="followerId"
    const val consumerId="consumerId"
    const val consumerOrderId="consumerOrderId"
    const val channelState="channelState"
    const val onlyShowSelf="onlyShowSelf"
    const val followState="followState"
    const val fromIndex="fromIndex"
    const val brandList="brandList"
    const val modelList="modelList"
    const val refresh="refresh"
    const val selectedData="selectedData"
    const val zoneId="zoneId"
    const val zoneName="zoneName"
    const val city="city"
    const val cityId="cityId"
    const val cityName="cityName"
    const val province="province"
    const val provinceId="provinceId"
    const val provinceName="provinceName"
    const val carId="carId"
    const val brandId="brandId"
    const val seriesId="seriesId"
    const val seriesName="seriesName"
    const val orderOwner="orderOwner"
    const val detectionId="detectionId"
    const val orderId="orderId"
    /**
     * The key is "Id" with a capital I, so a lookup of "id" does not find it.
     */
    const val id="Id"
    const val orgCode="orgCode"
    const val fromClassName="fromClassName"
    const val sortChoose="sortChoose"
    const val productId="productId"
    const val mIsShowCarBillState="mIsShowCarBillState"
    const val mIsShowCarGearbox="mIsShowCarGearbox"
    const val mIsShowCarIsDetect="mIsShowCarIsDetect"
    const val productNo="productNo"
    const val isEditable="isEditable"
    const val carBaseParam="carBaseParam"
    const val carAddConfig="carAddConfig"
    const val photoType="photoType"
    const val ocrType="ocrType"
    const val generateOcrTip="generateOcrTip"
    const val generateOcrName="generateOcrName"
    const val intentionId = "intentionId"
    const val logId="logId"
    const val orderHistoryId="orderHistoryId"
    const val shareTitle = "shareTitle"
    const val shareDescription = "shareDescription"
    const val shareImgUrl = "shareImgUrl"
    const val customerBaseId = "customerBaseId"
    const val chooseType = "chooseType"
    const val myCustomerType = "myCustomerType"
    const val isSingleCar = "isSingleCar"
    const val isUpdate = "isUpdate"
    const val brandName = "brandName"
    /**
     * This key is stored as "customer_id", and staffId as "staff_id", unlike the camel case of
     * customerBaseId or customerUserId.
     */
    const val customerId = "customer_id"
    const val staffId = "staff_id"
    const val intentionHistoryId = "intentionHistoryId"
    /**
     * The key text is "isNeedStartDetail". It differs from the constant's name and also from
     * isNeedStart.
     */
    const val isNeedRefreshDetail = "isNeedStartDetail"
    const val isUseH5Title = "isUseH5Title"
    const val operateType = "operateType"
    const val planId = "planId"
    const val customerLevel = "customer_level"
    const val marketId = "market_id"
    const val marketing = "marketing"
    const val isContinueCredit = "isContinueCredit"
    const val oldCreditId = "oldCreditId"
    const val creditId = "creditId"
    const val imagesList = "imagesList"
    const val imageCount = "imageCount"
    const val selectImgMode = "selectImgMode"
    const val selectedImages = "selectedImages"
    const val customerUserId = "customerUserId"
    const val customerShopId = "customerShopId"
    const val customerStaffId = "customerStaffId"
    const val customerName = "customerName"
    const val customerManagerType = "customerManagerType"
    const val selectedServiceId = "selectedServiceId"
    const val addTitle = "add_title"
    const val imageList="imageList"
    const val isAddWaterMark = "isAddWaterMark"
    const val isShowOrHideSelector = "isShowOrHideSelector"
    const val isFullUrl = "isFullUrl"
    const val isShare = "isShare"
    const val isSmartBox = "isSmartBox"
    const val carState = "carState"
    const val carIdList = "carIdList"
    const val bulletin = "bulletin"
    const val intention = "intention"
    /**
     * personalCar and insurance are tag values, like carValuation, dataAnalysis, carDealerLoans,
     * courtSellCar, busAuction, wxShop and rent_buy. RouterJumpUtil matches them against
     * PathResource.type under the browser path, so each string must equal the type sent in a
     * resource remark.
     */
    const val personalCar = "personalCar"
    const val insurance = "insurance"
    const val backFlag = "backFlag"
    const val customerChannelId = "customerChannelId"
    const val customerChannelName = "customerChannelName"
    const val shopShortName = "shopShortName"
    const val isAll = "isAll"
    const val sortType = "sortType"
    const val car = "car"
    const val isAddType = "isAddType"
    const val carValuation = "car_valuation"
    const val dataAnalysis = "data_analysis"
    const val isNeedAllShopInfo = "isNeedAllShopInfo"
    const val carLog = "carLog"
    /**
     * The dataAnalysis browser jump sets this key to false, and the other browser jumps leave it
     * unset.
     */
    const val isShow = "isShow"
    const val position = "position"
    const val activityId = "activityId"
    /**
     * The value is "ReservationOrderBean", not the constant name.
     */
    const val reservationOrder = "ReservationOrderBean"
    const val intentionBus = "intention_bus"
    const val carDealerLoans = "carDealerLoans"
    const val courtSellCar = "courtSellCar"
    const val busAuction = "busAuction"
    const val wxShop = "wx_shop"
    const val isNeedOtherOCR = "isNeedOtherOCR"
    const val rent_buy = "rent_buy"
    const val intentionListBean = "intentionListBean"
    /**
     * These keys store "rateBorrowPeriodMaxOne" and "rateBorrowPeriodMinOne", so the text speaks
     * of a borrow period while the constants speak of a lending quota.
     */
    const val rateLendingQuotaMaxOne = "rateBorrowPeriodMaxOne"
    const val rateLendingQuotaMinOne = "rateBorrowPeriodMinOne"


}
