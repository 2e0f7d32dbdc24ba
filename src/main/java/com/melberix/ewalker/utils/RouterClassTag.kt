/*
 * Holds the app's route path strings as named constants, so callers use a name instead of
 * repeating the literal. All but five values begin with "/app/". Several names do not mirror their
 * value, so search by the string when tracing a route.
 */
package com.melberix.ewalker.utils

/**
 * These are const vals, so each value is inlined at its use sites at compile time. Editing a
 * string here only affects code recompiled against it, and the constants can be used as annotation
 * arguments.
 */
object RouterClassTag {
    const val web = "/app/web"
    const val phoneContacts = "/app/phoneContacts"
    const val carSale = "/app/car/sale"
    const val carReplace = "/app/car/carReplace"
    const val carReject = "/app/car/reject"
    const val carOutDetail = "/app/car/carOutDetail"
    /**
     * Lies under the "/app/consumerLoans/" path although it sits among the car entries. The order
     * in this file does not follow path prefixes.
     */
    const val changeChannel = "/app/consumerLoans/change/channel"
    const val carOutSite = "/app/car/carOutSite"
    const val auction = "/app/auction"
    /**
     * The value starts with "/app/YZProduct" in capitals, while the other yz entries are
     * lowercase. String comparison is case-sensitive, so the exact casing is part of the key.
     */
    const val yzProductList = "/app/YZProduct"
    const val yzProductPay = "/app/yzProductPay"
    const val yzOrderList = "/app/yzOrderList"
    const val yzOrderDetail = "/app/yzOrderDetail"
    const val yzPreOrder = "/app/yzPreOrder"
    const val marketingTools = "/app/marketing/tools"
    const val ocr = "/app/ocr"
    const val setting = "/app/setting"
    const val browser = "/app/browser"
    const val browserHistory = "/app/browser/history"
    const val carAge = "/app/car/age"
    /**
     * The value "/app/carPrepare" does not follow the name carService.
     */
    const val carService = "/app/carPrepare"
    const val carServiceDetail = "/app/carService/detail"
    const val carServiceRepairPlan = "/app/carService/carServiceRepairPlan"
    const val carStatus = "/app/carStatus"
    const val carServiceSituation = "/app/carService/carServiceSituation"
    const val childStatus = "/app/childStatus"
    const val mileage = "/app/mileage"
    const val productBuyNotice = "/app/productBuyNotice"
    const val multiChoosebrand = "/app/multiChoosebrand"
    const val multiChooseCarType = "/app/multiChooseCarType"
    const val model = "/app/model"
    const val carList = "/app/car/list"
    const val sort = "/app/sort"
    const val customerSaleOpportunities = "/app/customer/sale/opportunities"
    const val customerMoreDetail = "/app/customer/detail/more"
    const val customerStaff = "/app/customer/staff"
    /**
     * This value is a prefix of customerMoreDetail's value, but the two are distinct strings. In
     * the same way, carSale's value is a prefix of carSaleDetail's.
     */
    const val customerDetail2 = "/app/customer/detail"
    const val customerCostInfoFragment = "/app/customer/cost/info"
    const val customerInsuranceInfoFragment = "/app/customer/insurance/info"
    const val customerIntentionCarFragment = "/app/customer/intention/car"
    const val customerOrderInfoListFragment = "/app/customer/order/info/list"
    const val customerIntentionInfoListFragment = "/app/customer/intention/info/list"
    const val customerSaleInfoFragment = "/app/customer/sale/info"
    const val customerInfoFragment = "/app/customer/info"
    const val customerFollowListFragment = "/app/customer/follow/list"
    const val customerFollowInfoListFragment = "/app/customer/follow/info/list"
    const val filterOpportunity = "/app/filter/opportunity"
    const val saleOpportunities = "/app/sale/opportunities"
    const val commonSelect = "/app/common/select"
    const val customerSearch = "/app/customer/search"
    const val intentSearch = "/app/customer/sale/intentSearch"
    const val customerFailure = "/app/customer/failure"
    const val customerPending = "/app/customer/pending"
    const val customerLevel = "/app/customer/level"
    const val turnover = "/app/stock/turnover"
    const val turnoverDetail = "/app/stock/turnoverDetail"
    const val turnoverDetailEdit = "/app/stock/turnoverDetailEdit"
    const val customerStatus = "/app/customer/status"
    const val customerFollow = "/app/customer/follow"
    const val customerChannel = "/app/customer/channel"
    const val customerControl = "/app/customer/control"
    const val customerLevelSelect = "/app/customer/level/select"
    const val intentAllocate = "/app/intention/intentAllocate"
    const val crmDetailInfoActivity = "/app/crm/detail/info"
    const val intentDetails = "/app/intention/intentDetails"
    const val intentFilter = "/app/intention/intentFilter"
    const val crmAddCustomer = "/app/intention/crmAddCustomer"
    /**
     * Uses "CRM" in capitals, while crmDetailInfoActivity and addCustomerFragment use lowercase
     * "crm". The two casings are different strings.
     */
    const val buyInfoFragment = "/app/CRM/buy/info"
    const val marketMatchCarFragment = "/app/CRM/market/match/car/list"
    const val marketList = "/app/market/list"
    const val carConfigurationEdit = "/app/carConfigEdit"
    const val shopList = "/app/shopList"
    const val shopShortList = "/app/shopShortList"
    const val buyNow = "/app/buyNow"
    const val posterShare = "/app/poster/share"
    const val myCarIntent = "/app/myCarIntent"
    const val brand = "/app/brand"
    const val series = "/app/series"
    const val innerColor = "/app/inner/color"
    const val outColor = "/app/out/color"
    const val moreDetail = "/app/car/moreDetail"
    const val carCreditApply = "/app/finance/carCreditApply"
    const val valuation = "/app/valuation"
    /**
     * Points at "/app/fragment/ticket", a different value from ticketManager's "/app/my/ticket"
     * further down.
     */
    const val ticketManagerFragment = "/app/fragment/ticket"
    const val carDetail = "/app/carDetail"
    const val contractManager = "/app/contract"
    const val contractInfo = "/app/contract/info"
    const val contractList = "/app/fragment/contractList"
    const val staffList = "/app/staff/list"
    const val carListForLoan = "/app/loan/car/list"
    const val uploadCarImage = "/app/uploadCarImage"
    const val uploadContractImage = "/app/uploadContractImage"
    const val carModelList = "/app/car/model/list"
    const val carSubscribe = "/app/car/subscribe"
    const val subscribeCarList = "/app/subscribe/car/list"
    const val uploadMultiImage = "/app/uploadMultiImage"
    const val carEntryFirst = "/app/car/entry/first"
    const val carFirstInspection = "/app/car/first/inspection"
    const val searchCar = "/app/buyCar/searchCar"
    const val myOrder = "/app/my/order"
    /**
     * The only value here written with an underscore. It must be matched exactly as written.
     */
    const val orderDetails = "/app/order_details"
    const val buyCar = "/app/buyCar"
    /**
     * Values under "/app/my/" do not always echo their names: myCodeShare maps to "/app/my/card"
     * and myFavorite maps to "/app/my/collection".
     */
    const val myCodeShare = "/app/my/card"
    const val tagShare = "/app/tag/share"
    const val photoShare = "/app/photo/share"
    const val templateShare = "/app/template/share"
    const val myFavorite = "/app/my/collection"
    const val customerShare = "/app/customer/share"
    const val shareCardFragment = "/app/share/card/fragment"
    const val publishMarketing = "/app/publish/marketing"
    const val carFilter = "/app/car/filter"
    const val carShare = "/app/car/share"
    const val carShareListPreview = "/app/car/share/preview"
    const val cooperation = "/app/cooperation"
    const val chooseMarketingCar = "/app/choose/marketing/car"
    const val addTransaction = "/app/customer/add/transaction"
    const val myCodeShareDetail = "/app/my/card/detail"
    /**
     * The value is just "/app/report", without the word holiday.
     */
    const val holidayReport = "/app/report"
    const val addCustomerFragment = "/app/crm/add/customer/fragment"
    const val intentionCarList = "/app/intention/car"
    const val customerIntentionLevel = "/app/customer/intentionlevel"
    const val addReservation = "/app/customer/add/reservation"
    const val photoSkip = "/app/photoSkip"
    /**
     * The name starts with capitals, but the value is the lowercase "/app/customer/qrcodescan".
     */
    const val QRCodeScan = "/app/customer/qrcodescan"
    const val chooseIntentionCar = "/app/choose/intentionCar"
    const val price = "/app/price"
    const val multiLevelMarketing = "/app/multi/level/marketing"
    const val linkDetails = "/app/multi/level/linkDetails"
    const val transactionDetails = "/app/multi/level/transactionDetails"
    const val shareImagePreview = "/app/share/image/preview"
    const val photo = "/app/photo"
    const val detectionImagePreview = "/app/detectionImagePreview"
    const val companyProfile = "/app/company/profile"

    const val retest = "/app/retest"
    const val feedback = "/app/feedback"

    const val carControl = "/app/car/control"
    /**
     * From here to consumerLoansMaterial, most values share the "/app/consumerLoans" prefix,
     * except loanMoney and the zone, province and city entries.
     */
    const val preCheck = "/app/consumerLoans/preCheck/result"
    const val viewLoadOrderInfo = "/app/consumerLoans/view/order/detail/info"
    const val viewLoadOrderDetail = "/app/consumerLoans/view/order/detail"
    const val loanNoRecordInfoFragment = "/app/consumerLoans/no/record/info/fragment"
    /**
     * The xftm and czd variants differ only in the last path segment and in detail versus edit in
     * the middle.
     */
    const val detailCreditPreOrderOfXFTM = "/app/consumerLoans/order/detail/newCreditPreOrder/xftm"
    const val newCreditPreOrderOfXFTM = "/app/consumerLoans/order/edit/newCreditPreOrder/xftm"
    const val newCreditPreOrderOfCZD = "/app/consumerLoans/order/edit/newCreditPreOrder/czd"
    const val loanEditOrderFragment = "/app/consumerLoans/order/edit/fragment"
    const val loanHomeFragment = "/app/consumerLoans/home/fragment"
    const val XFTMChannelInfo = "/app/consumerLoans/xftm/channel/info"
    const val consumerLoans = "/app/consumerLoans"
    const val consumerLoanBrand = "/app/consumerLoans/brand"
    /**
     * The value "/app/mada/loan" sits outside the consumerLoans prefix that its neighbours share.
     */
    const val loanMoney = "/app/mada/loan"
    /**
     * Each of zone, province and city has a variant whose value adds a trailing "/czd" segment.
     * The plain versions are declared right after.
     */
    const val zoneForCZD = "/app/zone/czd"
    const val provinceForCZD = "/app/province/czd"
    const val zone = "/app/zone"
    const val consumerLoansMaterialDetail = "/app/consumerLoans/material/detail"
    const val consumerLoansMaterial = "/app/consumerLoans/material"
    const val cityForCZD = "/app/city/czd"
    const val province = "/app/province"
    const val city = "/app/city"
    const val messageListFragment = "/app/activity/message/list"
    /**
     * One of the five values that do not start with "/app/": this one starts with "/mime/".
     */
    const val messageDetail = "/mime/message/detail"
    const val insurance = "/app/insurance"
    const val contractAddEdit = "/app/contract/addEdit"
    const val insuranceSelect = "/app/insurance/select"
    /**
     * The value keeps the mixed-case segment "MarketContractInfoSelected" exactly.
     */
    const val marketContractInfoSelected =  "/app/contract/MarketContractInfoSelected"
    const val nationList = "/app/nationList"
    const val aboutUs = "/app/about/us"
    const val bindCarLicense = "/app/activity/car/bind/license"
    const val bindCarRFID = "/app/activity/car/bind/rfid"
    const val forgetPassword = "/app/forget/password"
    const val resetOriginPwd = "/app/resetOriginPwd"
    const val integral = "/app/mine/integral"
    const val signIn = "/app/mine/sign/in"

    //finance模块
    const val finance = "/app/finance"
    /**
     * This value is "/app/financeSingleCar", a single segment, unlike the "/app/finance/..."
     * values around it.
     */
    const val financeSingleCar = "/app/financeSingleCar"
    const val financeApplyFirstInfo = "/app/finance/apply/first"
    /**
     * "Second" is capitalised, while the first-step value uses lowercase "first".
     */
    const val financeApplySecondInfo = "/app/finance/apply/Second"
    const val financeRequire = "/app/finance/require"
    const val financeSelectCarRoster = "/app/finance/select/car/roster"
    const val financeSelectCar = "/app/finance/select/car"
    const val mortgageCompany = "/app/mortgage/company"
    /**
     * Another value without "/app/": it starts directly with "/finance/".
     */
    const val mortgageCarUploadImage = "/finance/apply/mortgageCarUploadImage"
    const val bankSelect = "/app/finance/bankSelect"
    /**
     * Together with financeMortgageImgSelect, addTask, updateSiteLeaseContractInfo and
     * taskUploadMultiImage, it forms the "/app/finance/single/" subtree.
     */
    const val financeMortgage = "/app/finance/single/mortgage"
    const val financeApplyBorrowMoney = "/app/finance/apply/borrow/money"
    const val financeCarList = "/app/finance/car/list"
    const val financeMortgageImgSelect = "/app/finance/single/mortgage/img/select"
    const val financeApplyBackMoney = "/app/finance/apply/back/money"
    const val financeBackMoneyList = "/app/finance/back/money/list"
    const val financeBackMoneyInfo = "/app/finance/back/money/info"
    /**
     * The unpledge and pledge car lists differ only in that one path segment.
     */
    const val selectunPledgeCarListFragment = "/app/finance/select/unpledge/car/list"
    const val selectPledgeCarListFragment = "/app/finance/select/pledge/car/list"
    const val pdfView = "/app/finance/pdfView"
    const val backDetailInfo = "/app/finance/back/money/detail"
    const val addTask = "/app/finance/single/addTask"
    const val updateSiteLeaseContractInfo = "/app/finance/single/updateSiteLeaseContractInfo"
    const val taskUploadMultiImage = "/app/finance/single/addTaskImgs"
    const val businessManagerInfo = "/app/finance/bmi"


    /**
     * The warranty group is split: this entry and the billing entries live under "/app/warranty",
     * while warrantyOrderDetail and both extension entries start with "/warranty/".
     */
    const val warranty = "/app/warranty"
    const val warrantyOrderDetail = "/warranty/detail"
    const val billing = "/app/warranty/billing"
    const val billingList = "/app/warranty/billingList"
    const val billingInfo = "/app/warranty/billingInfo"
    const val warrantyExtensionCarList = "/warranty/extension/car/list"
    const val warrantyExtension ="/warranty/extension/detail"
    const val bulletinList = "/app/bulletin/list"
    /**
     * Unlike bulletinList, the value here is a single flat segment rather than a sub-path of
     * "/app/bulletin".
     */
    const val bulletinDetails = "/app/bulletinDetails"
    const val basicInfoPhotoListActivity = "/app/basicInfoPhotoListActivity"

    const val carSaleDetail = "/app/car/sale/detail"
    /**
     * Together with appointedTicket, appointedTicketCarTypeSelect, addTicketContact and
     * appointedTicketHistory, it shares the "/app/reserve/invoicing" prefix. The last segment here
     * is mixed-case.
     */
    const val appointedTicketContact = "/app/reserve/invoicing/ContactList"
    const val staffManagementList = "/app/staff/management/list"
    const val ticketManager = "/app/my/ticket"
    const val appointedTicket = "/app/reserve/invoicing"
    /**
     * The value "/app/carSource" does not follow the name. synchronizationCarDetail extends it
     * with "/detail".
     */
    const val synchronizationCar = "/app/carSource"
    const val synchronizationCarDetail = "/app/carSource/detail"
    const val statistics = "/app/statistics"
    /**
     * Together with the item-class manager, factory manager and add entries, it forms the
     * "/app/car/servicing" subtree.
     */
    const val carServicingSelected = "/app/car/servicing/selected"
    const val appointedTicketCarTypeSelect = "/app/reserve/invoicing/carTypeSelect"
    const val addTicketContact = "/app/reserve/invoicing/add/contact"
    const val carServicingItemClassManager = "/app/car/servicing/item/class/manager"
    const val carServicingFactoryManager = "/app/car/servicing/factory/manager"
    const val appointedTicketHistory = "/app/reserve/invoicing/history"
    const val addCarServicing = "/app/car/servicing/add"
    /**
     * broadcastSubscribe and broadcastSelected extend this value with one more segment each.
     */
    const val priceBroadcast = "/app/price/broadcast"
    const val broadcastSubscribe = "/app/price/broadcast/subscribe"
    const val broadcastSelected = "/app/price/broadcast/selected"
    /**
     * Shares the "/app/staff/management" prefix with staffManagementList and staffManagementAdd.
     */
    const val staffManagementLook = "/app/staff/management/look"
    const val staffManagementAdd = "/app/staff/management/add"

    const val distributionCustomer = "/app/distribution/customer"

    /**
     * The next three entries extend this value with one more segment each.
     */
    const val saleAfterTrack = "/app/sale/track"
    const val saleAfterTrackDetail = "/app/sale/track/detail"
    const val saleAfterTrackAddUser = "/app/sale/track/add/user"
    const val saleAfterTrackSearch = "/app/sale/track/search"
    /**
     * Uses "/app/sale/opportunity/list", a different string from saleOpportunities'
     * "/app/sale/opportunities".
     */
    const val saleOpportunityList = "/app/sale/opportunity/list"
    const val shareNewrunway = "/app/share/newrunway"
}
