/*
 * Turns a tapped Resource into an ARouter navigation and then records a Umeng analytics event
 * named after the resource. The route comes from resource.resourceRemark, which is parsed from
 * JSON into a PathResource. For the browser path, each type maps to a fixed address or a UrlConfig
 * address. Any other path is opened directly, with the resource's type, role, title and child list
 * as extras. Any Exception raised along the way is caught inside the method, so the caller does
 * not see it.
 */
package com.melberix.ewalker.utils

import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.App
import com.melberix.ewalker.bean.PathResource
import com.melberix.ewalker.bean.Resource
import com.melberix.ewalker.net.UrlConfig
import com.gg.utils.GsonUtil
import com.umeng.analytics.MobclickAgent

/**
 * class description: 功能模块路由跳转
 */
object RouterJumpUtil {
    fun onClickResource(resource: Resource) {
        try {
            // A null resourceRemark is replaced by an empty string before parsing. pathResource
            // stays nullable, and every later read of it goes through the ?. operator.
            val pathResource: PathResource? = GsonUtil.jsonToBean(resource.resourceRemark
                    ?: "", PathResource::class.java)
            // Only the exact path "/app/browser" enters the per-type branches. A null pathResource
            // compares unequal and falls through to the generic branch.
            if (pathResource?.path == "/app/browser") {
                // A type that matches no branch produces no navigation, but the event below is
                // still logged. For example, type "intention" under the browser path opens
                // nothing.
                when (pathResource?.type) {
                    RouterFieldTag.carDealerLoans -> {
                        ARouter.getInstance()
                                .build("/app/browser")
                                .withString(RouterFieldTag.title, resource.resourceName)
                                .withString(RouterFieldTag.url, "https://erp.company.example/sale/extension/kr.html")
                                .navigation()
                    }
                    RouterFieldTag.rent_buy -> {
                        ARouter.getInstance()
                                .build("/app/browser")
                                .withString(RouterFieldTag.title, resource.resourceName)
                                .withString(RouterFieldTag.url, UrlConfig.rentToBuy)
                                .navigation()
                    }
                    // Unlike the other browser entries, this one also passes isShow=false.
                    RouterFieldTag.dataAnalysis -> {
                        ARouter.getInstance()
                                .build("/app/browser")
                                .withString(RouterFieldTag.title, resource.resourceName)
                                .withBoolean(RouterFieldTag.isShow, false)
                                .withString(RouterFieldTag.url, UrlConfig.statisticsDataUrl)
                                .navigation()
                    }
                    RouterFieldTag.personalCar -> {
                        ARouter.getInstance()
                                .build("/app/browser")
                                .withString(RouterFieldTag.title, resource.resourceName)
                                .withString(RouterFieldTag.url, UrlConfig.peisonalCar)
                                .navigation()
                    }
                    // Like carDealerLoans, this branch uses a hard-coded address instead of a
                    // UrlConfig field.
                    RouterFieldTag.carValuation -> {
                        ARouter.getInstance()
                                .build("/app/browser")
                                .withString(RouterFieldTag.title, resource.resourceName)
                                .withString(RouterFieldTag.url, "http://m.che300.com/pinggu")
                                .navigation()
                    }
                    // This branch goes to "/app/insurance" with no title or url, even though the
                    // remark's path was the browser route.
                    RouterFieldTag.insurance -> {
                        ARouter.getInstance()
                                .build("/app/insurance")
                                .navigation()
                    }
                    RouterFieldTag.courtSellCar -> {
                        ARouter.getInstance()
                                .build("/app/browser")
                                .withString(RouterFieldTag.title, resource.resourceName)
                                .withString(RouterFieldTag.url, UrlConfig.courtSellCar)
                                .navigation()
                    }
                    RouterFieldTag.busAuction -> {
                        ARouter.getInstance()
                                .build("/app/browser")
                                .withString(RouterFieldTag.title, resource.resourceName)
                                .withString(RouterFieldTag.url, UrlConfig.busAuction)
                                .navigation()
                    }
                    RouterFieldTag.wxShop -> {
                        ARouter.getInstance()
                                .build("/app/browser")
                                .withString(RouterFieldTag.title, resource.resourceName)
                                .withString(RouterFieldTag.url, UrlConfig.wxShopUrl)
                                .navigation()
                    }
                }
            } else {
                // This branch passes on the remark's path, type and role unchanged. If
                // resourceList is null, resourceList!! throws before navigation() runs, so nothing
                // opens and the event is skipped.
                ARouter.getInstance()
                        .build(pathResource?.path)
                        .withString(RouterFieldTag.type, pathResource?.type)
                        .withString(RouterFieldTag.role, pathResource?.role)
                        .withString(RouterFieldTag.title, resource.resourceName)
                        .withParcelableArrayList(RouterFieldTag.resourceList, resource.resourceList!!)
                        .navigation()
            }
            // resourceName serves as the Umeng event id, and this object's class name as the event
            // label.
            MobclickAgent.onEvent(App.instance.applicationContext, resource.resourceName, javaClass.name)
        } catch (e: Exception) {
            e.stackTrace
        }
    }


}
