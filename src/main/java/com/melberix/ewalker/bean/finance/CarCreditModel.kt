/*
 * Holds a borrower's car credit application as a serializable data class and turns its stored
 * numeric codes into display text. Borrower, spouse and contact details sit in flat properties,
 * while mortgageCreditContacts carries the same three contacts as a typed list. createContactsInfo
 * copies that list into the flat fields, and getCreditContactsJson writes the flat fields back
 * into the list before serializing it with GsonUtil. Computed getters join brand names and ids
 * into comma strings. In the site section, each code held in localCreditSites is paired with a
 * fixed seven-entry option list: one getter supplies the picker choices and its sibling resolves
 * the chosen label.
 */
package com.melberix.ewalker.bean.finance

import com.melberix.ewalker.bean.Brand
import com.melberix.ewalker.bean.Staff
import com.gg.utils.DateUtils
import com.gg.utils.GsonUtil
import com.gg.utils.isNullOrZero
import java.io.Serializable
import java.util.Date

/**
 * Every property is a mutable var with a default, so the model can be built empty and filled field
 * by field. Most nullable lists start as empty lists, but shopRosterList and
 * mortgageCreditContacts start as null.
 */
data class CarCreditModel(
    var borrowerState: Int = 0,
    //借款人信息
    var creditBorrowerName: String? = null,
    var creditBorrowerPhone: String? = null,
    var creditBorrowerIdcard: String? = null,
    var creditBorrowerHomeAddress: String? = null,
    var creditAmount: Double? = null,
    var creditBorrowerBanlCardNumber: String? = null,
    var creditBorrowerUnitEstateAddress: String? = null,
    var creditBorrowerAnnualIncome: Double? = null,
    var creditBorrowerResideConditions: String? = null,
    var creditBorrowerOfficePhone: String? = null,
    var creditBorrowerJobYear: Int? = null,
    var creditBorrowerOpeningBank: String? = null,
    //配偶信息
    var creditSpouseName: String? = null,
    var creditSpousePhone: String? = null,
    var creditSpouseIdcard: String? = null,
    var creditSpouseWork: String? = null,
    var creditSpouseAnnualIncome: Double? = null,
    var creditBorrowerWork: String? = null,
    var creditBorrowerUnitAddress: String? = null,

    var creditBorrowerJob: Int? = null,//职务 1：实际控制人 2：职业经理人 3：单位员工 4：出资人但不参与经营
    var creditIdcardEndTime: Long? = null,//借款人 证件到期日期
    var mortgageCreditFiles: ArrayList<CarCreditImageBean>? = arrayListOf(),

    var creditId: String? = null,
    var creditNo: String? = null,
    var creditNumber: String? = null,
    var creditContacts: String? = null,
    var mortgageCreditCarBrands: ArrayList<Brand>? = arrayListOf(),
    var isActive: Int? = null,
    var creditAvailable: Int? = null,
    var creditBicycleStatus: Int? = null,
    var shopRosterList: ArrayList<Roster>? = null,

    var creditBorrowerMaritalStatus: Int? = null,//借款人婚姻状况1：已婚2：单身 3：离异 4：丧偶
    var creditBorrowerResideNature: Int? = null,//借款人居住情况1：承租人/配偶名下房产 2：父母名下房产 3：其他亲属名下房产 4：租住 5：公租房
    var creditBorrowerHaveNothingEstate: Int? = null,//借款人名下房产1：名下有房产 2：配偶名下房产 3：无房产
    var creditBorrowerNativePlace: String? = null,//籍贯
    var mortgageCreditSites: ArrayList<CarCreditShopBean>? = arrayListOf(),
    var localCreditSites: CarCreditShopBean? = CarCreditShopBean(),
    var colleagueContactsName: String? = null,//联系人同事名称
    var colleagueContactsPhone: String? = null,//联系人同事电话
    var familyContacasName: String? = null,//联系人亲属名称
    var familyContacasPhone: String? = null,//联系人亲属电话
    var friendContactsName: String? = null,//联系人朋友名称
    var friendContactsPhone: String? = null,//联系人朋友电话
    var isFromRefuse: Boolean? = false,
    var mortgageCreditContacts: ArrayList<ContactsInfo>? = null,


    ) : Serializable {
    // When isNullOrZero reports the end time as unset, this returns null, so a missing date shows
    // no text instead of a formatted epoch. Otherwise the millisecond value is wrapped in a Date
    // and formatted by DateUtils.date2Str.
    val creditIdcardEndTimeStr: String?
        get() {
            if (creditIdcardEndTime.isNullOrZero()) {
                return null
            }
            // The fallback to 0 only satisfies the nullable type, because the check above has
            // already handled null.
            return DateUtils.date2Str(Date(creditIdcardEndTime ?: 0))
        }
    // Codes 1 to 4 map to labels, and any other value, including null, returns null. This lets
    // callers tell an unset status from a known one.
    val creditBorrowerMaritalStatusText: String?
        get() {
            return when (this.creditBorrowerMaritalStatus) {
                1 -> "已婚"
                2 -> "单身"
                3 -> "离异"
                4 -> "丧偶"
                else -> return null
            }

        }
    // Codes 1 to 3 map to labels, and anything else, including null, gives null.
    val creditBorrowerHaveNothingEstateText: String?
        get() {
            return when (this.creditBorrowerHaveNothingEstate) {
                1 -> "名下有房产 "
                2 -> "配偶名下房产"
                3 -> "无房产"
                else -> return null
            }
        }
    // Codes 1 to 5 map to labels, and any other value or null yields null.
    val creditBorrowerResideNatureText: String?
        get() {
            return when (this.creditBorrowerResideNature) {
                1 -> "承租人/配偶名下房产"
                2 -> "父母名下房产"
                3 -> "其他亲属名下房产"
                4 -> "租住"
                5 -> "公租房"
                else -> return null
            }
        }
    // Codes 1 to 4 map to labels, and any other value or null yields null.
    val creditBorrowerJobText: String?
        get() {
            return when (this.creditBorrowerJob) {
                1 -> "实际控制人"
                2 -> "职业经理人"
                3 -> "单位员工"
                4 -> "出资人但不参与经营"
                else -> return null
            }
        }

    // Appends each brand's brandName followed by a comma, then strips the final comma, so brands A
    // and B give "A,B". A null or empty brand list leaves the string empty, and the getter returns
    // null.
    val brandName: String?
        get() {
            var brands = ""
            mortgageCreditCarBrands?.forEach {
                brands = brands + it.brandName + ","
            }
            return if (brands.isEmpty()) {
                null
            } else if (brands.endsWith(",")) {
                brands.substring(0, brands.length - 1)
            } else {
                brands
            }
        }

    // Uses the same join as brandName but over brandId, so two brands with ids 3 and 7 give "3,7".
    // The result is null when there are no brands.
    val brandIds: String?
        get() {
            var Ids = ""
            mortgageCreditCarBrands?.forEach {
                Ids = Ids + it.brandId + ","
            }

            return if (Ids.isEmpty()) {
                null
            } else if (Ids.endsWith(",")) {
                Ids.substring(0, Ids.length - 1)
            } else {
                Ids
            }
        }

    // Copies each contact into the flat fields chosen by familyState: 1 is family, 2 is colleague
    // and 3 is friend. Other states are ignored, and if two entries share a state the later one
    // wins. Does nothing when the list is null.
    fun createContactsInfo() {
        mortgageCreditContacts?.forEach {
            when (it.familyState) {
                1 -> {
                    familyContacasName = it.familyName
                    familyContacasPhone = it.familyPhone
                }
                2 -> {
                    colleagueContactsName = it.familyName
                    colleagueContactsPhone = it.familyPhone
                }
                3 -> {
                    friendContactsName = it.familyName
                    friendContactsPhone = it.familyPhone
                }
            }
        }
    }

    // Reverses createContactsInfo by writing the flat fields into existing entries according to
    // familyState. It then appends an entry for each of states 1, 2 and 3 that was not found, so a
    // list holding only a state-2 entry gains a state-1 and a state-3 entry. The list is changed
    // in place, so a second call finds all three states and adds nothing.
    fun getCreditContactsJson(): String {
        // A null list is replaced first, because the safe-call adds below would otherwise silently
        // do nothing.
        if (mortgageCreditContacts == null) {
            mortgageCreditContacts = arrayListOf()
        }
        // These flags record which states already have an entry. If several entries share a state,
        // all of them receive the same values.
        var family = false
        var colleague = false
        var friend = false

        mortgageCreditContacts?.forEach {

            when (it.familyState) {
                1 -> {
                    it.familyName = familyContacasName
                    it.familyPhone = familyContacasPhone
                    family = true
                }
                2 -> {
                    it.familyName = colleagueContactsName
                    it.familyPhone = colleagueContactsPhone
                    colleague = true
                }
                3 -> {
                    it.familyName = friendContactsName
                    it.familyPhone = friendContactsPhone
                    friend = true
                }
            }

        }
        if (!family) {
            mortgageCreditContacts?.add(ContactsInfo(familyContacasName, familyContacasPhone, 1))
        }
        if (!colleague) {
            mortgageCreditContacts?.add(ContactsInfo(colleagueContactsName, colleagueContactsPhone, 2))
        }
        if (!friend) {
            mortgageCreditContacts?.add(ContactsInfo(friendContactsName, friendContactsPhone, 3))
        }
        // The empty-list fallback only satisfies the type, because the list was created above.
        return GsonUtil.toJson(mortgageCreditContacts ?: arrayListOf<ContactsInfo>())
    }

    ///////////////////////////////////////////////////站点信息//////////////////////////////////////////////

    val siteCarPriceInfo: String
        get() {
            // Resolves localCreditSites.siteCarPrice to a label by comparing its string form with
            // each option id, so a value whose text is "3" gives the third range. A null site or
            // price becomes the text "null", which matches no id, and the result is then an empty
            // string.
            siteCarPriceChooseInfo.forEach {
                if (localCreditSites?.siteCarPrice.toString() == it.id) {
                    return it.name ?: ""
                }
            }
            return ""
        }
    // Builds a fresh list on every access, so a caller that modifies it does not affect later
    // calls. Ids 1 to 7 are the codes expected in siteCarPrice.
    val siteCarPriceChooseInfo: ArrayList<Staff>
        get() {
            return arrayListOf(
                Staff("1", "0-10万"),
                Staff("2", "10-20万"),
                Staff("3", "20-30万"),
                Staff("4", "30-50万"),
                Staff("5", "50-80万"),
                Staff("6", "80-100万"),
                Staff("7", "100万以上"),
            )
        }
    // Applies the same string-form lookup to siteMonthSaleVolume and returns an empty string when
    // nothing matches.
    val siteMonthSaleVolumeInfo: String
        get() {
            siteMonthSaleVolumePickerInfo.forEach {
                if (localCreditSites?.siteMonthSaleVolume.toString() == it.id) {
                    return it.name ?: ""
                }
            }
            return ""
        }
    // Lists the monthly sales volume options, whose ids are the codes stored in
    // siteMonthSaleVolume. The list is rebuilt on each access.
    val siteMonthSaleVolumePickerInfo: ArrayList<Staff>
        get() {
            return arrayListOf(
                Staff("1", "0-50万"),
                Staff("2", "50-100万"),
                Staff("3", "100-300万"),
                Staff("4", "300-500万"),
                Staff("5", "500-800万"),
                Staff("6", "800-1000万"),
                Staff("7", "1000万以上"),
            )
        }
    // Applies the same lookup to siteAcreage and returns an empty string when nothing matches.
    val siteAcreageInfo: String
        get() {
            siteAcreagePickerInfo.forEach {
                if (localCreditSites?.siteAcreage.toString() == it.id) {
                    return it.name ?: ""
                }
            }
            return ""
        }
    // Lists the floor area options, whose ids 1 to 7 are the codes stored in siteAcreage.
    val siteAcreagePickerInfo: ArrayList<Staff>
        get() {
            return arrayListOf(
                Staff("1", "0-30平米"),
                Staff("2", "30-50平米"),
                Staff("3", "50-100平米"),
                Staff("4", "100-200平米"),
                Staff("5", "200-300平米"),
                Staff("6", "300-500平米"),
                Staff("7", "500平米以上"),
            )
        }
    // Applies the same lookup to siteAverageStockNum and returns an empty string when nothing
    // matches.
    val siteAverageStockNumInfo: String
        get() {
            siteAverageStockNumPickerInfo.forEach {
                if (localCreditSites?.siteAverageStockNum.toString() == it.id) {
                    return it.name ?: ""
                }
            }
            return ""
        }
    // Lists the average stock options, whose ids 1 to 7 are the codes stored in
    // siteAverageStockNum.
    val siteAverageStockNumPickerInfo: ArrayList<Staff>
        get() {
            return arrayListOf(
                Staff("1", "0-10台"),
                Staff("2", "10-20台"),
                Staff("3", "20-30台"),
                Staff("4", "30-40台"),
                Staff("5", "40-50台"),
                Staff("6", "50-100台"),
                Staff("7", "100台以上"),
            )
        }
    // Applies the same lookup to siteSaleCarNum and returns an empty string when nothing matches.
    val siteSaleCarNumInfo: String
        get() {
            siteSaleCarNumPickerInfo.forEach {
                if (localCreditSites?.siteSaleCarNum.toString() == it.id) {
                    return it.name ?: ""
                }
            }
            return ""
        }
    // Lists the sales count options for siteSaleCarNum. Its last two ranges differ from the stock
    // list, so the two lists cannot be swapped for each other.
    val siteSaleCarNumPickerInfo: ArrayList<Staff>
        get() {
            return arrayListOf(
                Staff("1", "0-10台"),
                Staff("2", "10-20台"),
                Staff("3", "20-30台"),
                Staff("4", "30-40台"),
                Staff("5", "40-50台"),
                Staff("6", "50-70台"),
                Staff("7", "70台以上"),
            )
        }

}
