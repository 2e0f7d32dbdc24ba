/*
 * Builds web page addresses for sharing, previews, statistics, shop and insurance pages. It starts
 * from the app's configured base URLs and adds the current user's market and shop ids. It also
 * holds fixed external links. Members declared with get() rebuild their string on every read, so
 * they follow changes to App.instance's user and base URLs, while the const values never change.
 */
package com.melberix.ewalker.net

import android.net.Uri
import com.melberix.ewalker.App
import com.melberix.ewalker.bean.car.Car

/**
 * URLs are built by plain string joining. A null user field is appended as the literal text
 * "null", and values other than the share user name are not URL-encoded.
 */
object UrlConfig {
    /**
     * Declared as var, so other code may replace this link at runtime, unlike the const links
     * below.
     */
    var rentToBuy = "https://www.dealer-app.example/h5.html?from=groupmessage"
    const val insuance_produce="https://j.autohome.com.cn/insurance/input/index?" +
            "order_type=11&merchant_id=商户id(对接方拼接)&merchant_name=商户名称(对接方拼接)&pvareaid=入口位置ID"
    const val insuance_dev="https://j.autohome.com.cn/insurance/input/index?" +
            "order_type=11&merchant_id=商户id(对接方拼接)&merchant_name=商户名称(对接方拼接)&pvareaid=入口位置ID"
    const val carDealerLoans="https://erp.dealer-app.example/sale/extension/kr.html"
    const val VALUATION = "http://m.che300.com/pinggu"

    /**
     * An empty carId switches the link to the shop home page and uses the user's shop id as state;
     * any other value targets car detail with carId as state. Example: carId "42" gives
     * action=carDetail&state=42&marketId= followed by the user's market id.
     */
    fun getShareUrl(carId: String) = App.instance.wxUrl
            .plus("controller/wx/toWxOpenOauth2?action=")
            .plus(if (carId == "")"shopHome" else "carDetail")
            .plus("&state=").plus(if (carId == "")App.instance.user?.shopIdOfShopRole else carId).plus("&marketId=").plus(App.instance.user?.marketId)

    /**
     * Market and shop ids come from the current user, while carId comes from the argument.
     */
    fun getPreViewCode(carId: String) = App.instance.erpUrl
            .plus("mshop/src/cars_detial.html?marketId=").plus(App.instance.user?.marketId)
            .plus("&shopId=").plus(App.instance.user?.shopIdOfShopRole).plus("&imgUrl=").plus(App.instance.getImageUrl())
            .plus("&carId=").plus(carId)

    fun getCertificatePreView(carId: String) = App.instance.erpUrl
            .plus("cars/src/cert.html?carId=").plus(carId)

    /**
     * Takes marketId as an argument instead of reading it from the current user.
     */
    fun getCodeResult(carId: String, marketId: String) = App.instance.erpUrl
            .plus("/print/#/index.html?carId=").plus(carId).plus("&marketId=").plus(marketId)

    /* Read as properties by their callers (UrlConfig.wxShopUrl ...); statisticsData is statisticsDataUrl. */
    val statisticsData get() = statisticsDataUrl

    /**
     * Recomputed on each read; the shop id comes from shopIdOfShopRole, the same field the shop
     * pages use.
     */
    val statisticsDataUrl get() = App.instance.erpUrl
            .plus("sale/staff/index.html#/show?marketId=").plus(App.instance.user?.marketId)
            .plus("&shopId=").plus(App.instance.user?.shopIdOfShopRole)

    /**
     * The user id is the only varying part and is appended as accountNo; getInsuranceOrders
     * follows the same pattern.
     */
    fun getInsuranceUrl() = "https://h5.ztwltech.com/zkyq-web/zkyq/begin?agentCode=YOUR_AGENT_CODE&accountNo=".plus(App.instance.user?.userId)

    fun getInsuranceOrders() = "https://h5.ztwltech.com/zkyq-web/orderShow/orderPage?agentCode=YOUR_AGENT_CODE&accountNo=".plus(App.instance.user?.userId)

    /**
     * Sends the same parameters as getPreViewCode without carId, and adds os=android at the end.
     */
    val wxShopUrl get() = App.instance.erpUrl
            .plus("mshop/src/home.html?marketId=").plus(App.instance.user?.marketId)
            .plus("&shopId=").plus(App.instance.user?.shopIdOfShopRole).plus("&imgUrl=").plus(App.instance.getImageUrl()).plus("&os=android")


    /**
     * Only the user name is URL-encoded (& becomes %26). The mobile and car
     * fields go in unchanged.
     */
    fun shareCarDetail(car: Car) = App.instance.erpUrl
            .plus("mshop/src/cars_share.html?marketId=").plus(car.marketId)
            .plus("&shopId=").plus(car.shopId).plus("&imgUrl=").plus(App.instance.getImageUrl())
            .plus("&customerShopId=false&carId=").plus(car.carId).plus("&os=false&shareUserName=")
            .plus(Uri.encode(App.instance.user?.userName)).plus("&shareUserMobile=").plus(App.instance.user?.userMobile)

    /**
     * These fixed links are written as getters, so each read returns the same literal.
     */
    val busAuction get() ="https://huodong.taobao.com/wow/pm/default/ycqcsearch?disableNav=YES&firstFcatId=56968001&zcBizTypes=%5B1%2C4%2C5%5D&spm=a219w.11292173.classifier.7&pvid=8737514018_1594870198909&scm=20140647.0.0.0.12529781.icons.6&oldscm=1007.home_icon.paim.d&path=12529781%2C11292173"

    val courtSellCar get() ="https://h5.m.taobao.com/app/auction/www/sf-list.html?categoryId=50025972&spm=a213w.7894974.category.1&pvid=5078786118_1594870147259&scm=20140647.0.0.0.12529781.icons.1&oldscm=1007.home_icon.paim.d&path=12529781%2C7894974"

    val peisonalCar get() ="https://huodong.taobao.com/wow/pm/default/zfsearch?disableNav=YES&firstFcatId=56968001&spm=a219w.7915124.classifier.2&pvid=0007751950_1594870247494&scm=20140647.0.0.0.12529781.icons.7&oldscm=1007.home_icon.paim.d&path=12529781%2C7915124"

}
