/*
 * Collects string constants in one object so that code which posts and code which listens by these
 * values share one spelling. Matching depends only on the string value, never on the constant's
 * name. Several pairs below hold the same value, and a few values are spelled differently from
 * their names. When adding an entry, check its value against all existing ones. When renaming an
 * entry, keep its value unless every place that compares against the old value changes with it.
 */
package com.melberix.ewalker.utils

object BusTag {
    /**
     * Each entry is a const val, so its value is copied into the code that uses it at compile
     * time; after changing a value, that code must be rebuilt to see the new one.
     */
    const val conf = "conf"
    const val refresh = "refresh"
    const val refreshDetail = "refreshDetail"


    const val deleteFavorite = "deleteFavorite"
    const val addFavoriteCar = "addFavoriteCar"


    const val searchBarText = "searchBarText"
    const val search = "search"
    const val model = "model"
    const val filter = "filter"
    const val sort = "sort"
    const val request = "request"
    const val refreshHome = "refreshHome"
    const val refreshUser = "refreshUser"
    /**
     * The value is all lowercase after "refresh", so a string spelled refreshToken would not match
     * it.
     */
    const val refreshtoken = "refreshtoken"
    const val intentionListReload="intentionListReload"
    const val refreshNewIntentionList="refreshNewIntentionList"
    /**
     * The value carries a home_intent_ prefix that the name does not show, so search the code by
     * the value string as well as by the name.
     */
    const val refreshIntentCount = "home_intent_refreshCount"
    const val homeCarNumRefresh = "homeCarNumRefresh"
    /**
     * Holds exactly the same value as changedStateDataForShopInfo, so the two are interchangeable
     * wherever the value is compared; changing either value splits them apart.
     */
    const val changedStateDataForUserBasicInfo = "changedStateDataForShopInfo"
    /**
     * Holds exactly the same value as changingStateDataForShopInfo, with the same consequence as
     * the pair above: code that matches on one also receives whatever is sent with the other.
     */
    const val changingStateDataForUserBasicInfo = "changingStateDataForShopInfo"
    const val changedStateDataForShopInfo = "changedStateDataForShopInfo"
    const val changingStateDataForShopInfo = "changingStateDataForShopInfo"
    const val changedStateDataForFileInfo = "changedStateDataForFileInfo"
    const val changingStateDataForFileInfo = "changingStateDataForFileInfo"
    const val refreshUserHeadImg="refreshUserHeadImg"

    const val driver = "driver"
    const val license = "license"
    const val rosterImage = "rosterImage"
    const val staff = "staff"
    const val orgType = "orgType"
    const val state = "state"
    const val region = "region"
    const val province = "province"
    const val city = "city"
    const val zone = "zone"
    const val shop = "shop"
    const val bankInfo = "bankInfo"
    const val user = "user"
    const val brand = "brand"
    const val brandId = "brandId"
    const val brandList = "brandList"
    const val series = "series"
    const val seriesId = "seriesId"
    const val modelId = "modelId"
    const val mileage = "mileage"
    const val unit = "unit"
    const val car_price = "car_price"
    const val sale_price = "sale_price"
    const val probability = "probability"
    /**
     * The value starts with a capital L while the name does not; string comparison is
     * case-sensitive, so "level" would not match.
     */
    const val level = "Level"
    const val saleType = "saleType"
    /**
     * Distinct from saleType: the two values differ by the underscore, so they never match each
     * other.
     */
    const val sale_type = "sale_type"
    const val pay_type = "pay_type"
    const val fuel = "fuel"
    const val gearBox = "gearBox"
    const val outColor = "outColor"
    const val innerColor = "innerColor"
    const val nation = "nation"
    const val environ = "environ"
    const val vin = "vin"
    const val insurance = "insurance"
    const val mortgage = "mortgage"
    const val modelInfo = "modelInfo"
    const val channel = "channel"
    const val customerStatus = "customerStatus"
    const val car_sort = "car_sort"
    /**
     * Holds the same value as filter, so anything matched on filter also matches car_filter and
     * the reverse.
     */
    const val car_filter = "filter"
    const val car_filter_reset = "car_filter_reset"
    const val multiCarType = "multiCarType"
    const val carType = "carType"
    const val car = "car"
    const val carPhoto = "carPhoto"
    const val carRoster = "carRoster"
    const val carDetail = "carDetail"
    const val image = "image"
    const val showEmpty = "showEmpty"
    const val servicingSituation = "servicingSituation"
    const val officeHouseSelected = "officeHouseSelected"
    const val phoneContactsSelected = "phoneContactsSelected"
    const val contractDetailInfo = "contractDetailInfo"
    const val contractImage = "contractImage"
    const val crm_selectedCarIdArr = "crm_selectedCarIdArr"
    const val crm_selectedCarModelArr = "crm_selectedCarModelArr"
    /**
     * The name starts with a capital F but the value starts lowercase, and only the value takes
     * part in matching.
     */
    const val FinanceApplyType = "financeApplyType"
    const val financeApplied = "financeApplied"
    const val financeChannel = "financeChannel"
    const val ocrIdcardInfo = "ocrIdcardInfo"
    const val bindRfid = "bindRfid"
    const val marketingRefresh = "marketingRefresh"

    const val contact = "contact"
    const val crmBrandSeries = "crmBrandSeries"
    const val followType = "followType"
    const val carImageModel = "carImageModel"
    const val financeCreditUploadSuccess = "financeCreditUploadSuccess"
    const val addCarHistory="addCarHistory"
    const val applyCredit="applyCredit"
    //上传车辆成功刷新车辆列表
    const val carListApplySuccess="carListApplySuccess"
    const val warrantyCar="warrantyCar"
    //添加车辆成功
    const val carAddedConfig="carAddedConfig"
    //修改车辆信息刷新车辆列表
    const val carDetailRefresh="carDetailRefresh"
    //跳转关闭
    const val close="close"
    //买车提交成功finish
    const val finishAffinity="finishAffinity"
    const val market="market"
    //合同资料更新成功
    const val contractUpdateFinish="contractUpdateFinish"
    const val chooseMarketContractInfo="chooseMarketContractInfo"
    //车辆跳转
    const val jump="jump"
    const val checkState="checkState"
    //征信材料提交失败
    const val financeCreditUploadFailed="financeCreditUploadFailed"
    const val financeCreditStatusUpdate="financeCreditStatusUpdate"
    const val carAge="carAge"
    const val consumeBrandInfo="consumeBrandInfo"
    const val bodyType="bodyType"
    // 厂家
    const val carServicingFactory="carServicingFactory"
    //搜索分类ClassName
    const val carServicingClassName="carServicingClassName"
    const val carServicingPhotoVoucher="carServicingPhotoVoucher"
    //服务中车辆列表刷新
    const val refreshServicingBaseInfo="refreshServicingBaseInfo"
    const val carServicingBrandIdSeriesId="carServicingBrandIdSeriesId"
    const val carListbrandIdSeriesIdModelId="carListbrandIdSeriesIdModelId"
    //选择品牌车系车型
    const val brandIdSeriesIdModelId="brandIdSeriesIdModelId"
    //选择品牌车系车型
    const val brandSeriesModel="brandSeriesModel"
    const val childChooseStr="childChooseStr"
    const val selectPledgeCarList="selectPledgeCarList"
    const val refreshLoanList="refreshLoanList"
    const val addCustomer="addCustomer"
    const val showMenu="showMenu"
    const val carWin="carWin"
    const val showShare="showShare"
    const val financeCrmOrderInfo="financeCrmOrderInfo"
    //刷新客户列表
    const val refreshMyCustomerList="refreshMyCustomerList"
    const val intentionService="intentionService"
    const val transactionIntentionCar="transactionIntentionCar"
    //预约意向
    const val reservationIntentionCar="reservationIntentionCar"
    const val requestMaterial="requestMaterial"
    const val marketingCar="marketingCar"
    const val selectUnPledgeCarList="selectUnPledgeCarList"
    const val imagesModel="imagesModel"
    // 上传经营证件
    const val basePhotoList="basePhotoList"
    // 上传营业执照经营许可证信息
    const val ocr_business_license="ocrBusinessLicense"
    // 上传其他寸照信息
    const val carCreditOtherPhoto="carCreditOtherPhoto"
    // 上传经营证件
    const val carCreditBasePhoto="carCreditBasePhoto"
    // 上传婚姻证件
    const val carCreditMarryPhoto="carCreditMarryPhoto"
    // 上传营运证件
    const val carCreditOperatingPhoto="carCreditOperatingPhoto"
    //征信材料提交刷新
    const val refreshResourceList="refreshResourceList"
    //刷新计费列表
    const val refreshBillingList="refreshBillingList"
    //微信支付成功
    const val wxPaySuccessEvent="wxPaySuccessEvent"
    //易征欲购详情刷新
    const val yzOrderdetailRefresh="yzOrderdetailRefresh"
    //易征购车成功关闭欲购详情activity
    const val closeYzPrePayActivity="closeYzPrePayActivity"
    const val imageClickAdd="imageClickAdd"
    const val imageClickDelete="imageClickDelete"
    const val imageClickNormal="imageClickNormal"
    const val broadcastSubscribeSuccess="broadcastSubscribeSuccess"
    // 征信查询结果回传单车页
    const val financeCreditInfo="financeCreditInfo"
    const val marryStateChange="marryStateChange"
    const val bindLicence="bindLicence"
    const val refreshIntegral="refreshIntegral"
    const val billingInfo="billingInfo"

    const val insuranceCompany="insuranceCompany"
    // 法务提交合同材料结果
    const val financeResourcesImgOfIdCard="financeResourcesImgOfIdCard"
    // 法务提交合同材料结果
    const val financeResourcesImgOfBankCard="financeResourcesImgOfBankCard"
    // 法务提交合同材料结果
    const val financeResourcesImgOfSupplement="financeResourcesImgOfSupplement"
    //'场地租赁合同'
    const val siteLeaseContractImg="siteLeaseContractImg"
    //'质保延期协议'
    const val warrantyExtensionImg="warrantyExtensionImg"
    // 点击车系卡片后刷新数据
    const val refreshStockAnalysisInfo = "refreshStockAnalysisInfo"
    // 点击车系卡片后刷新数据
    const val refreshStockAnalysisServicingInfo = "refreshStockAnalysisServicingInfo"
    // 待处理搜索工单
    const val refreshTicketList= "refreshTicketList"
    const val refreshTicketContact= "refreshTicketContact"
}
