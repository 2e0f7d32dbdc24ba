/*
 * Builds the date-pick listener for the shop-info fragment. The fragment's mTimeType chooses which
 * date field of mData.localCreditSites receives the picked year-month-day, converted by
 * DateUtils.str2Long. Types 1 and 2 set the lease contract start and end, and type 3 sets the
 * establishment date.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import com.gg.utils.DateUtils
import com.gg.utils.isNullOrZero
import com.gg.utils.toast
import com.gg.widget.picker.DatePicker

internal class DayPickListenerInitializer(private val fragment: CarCreditApplyShopInfoFragment) :
    () -> DatePicker.OnYearMonthDayPickListener {
    override fun invoke(): DatePicker.OnYearMonthDayPickListener {
        return object : DatePicker.OnYearMonthDayPickListener {
            override fun onDatePicked(year: String, month: String, day: String) {
                when (fragment.mTimeType) {
                    1 -> {
                        val endTime = DateUtils.str2Long("$year-$month-$day")
                        // The check is skipped while no end is stored (null or zero), so any start
                        // is accepted then. A start equal to the end shows a toast and is not
                        // stored.
                        if (!isNullOrZero(fragment.mData?.localCreditSites?.siteLeaseContrcatEnd) && endTime >= fragment.mData?.localCreditSites?.siteLeaseContrcatEnd!!) {
                            fragment.toast("起始日期必须小于截止日期")
                            return
                        }
                        fragment.mData?.localCreditSites?.siteLeaseContrcatStart = endTime
                    }


                    2 -> {
                        val endTime = DateUtils.str2Long("$year-$month-$day")
                        // As for the start, an end on the same day as the start is rejected.
                        if (!isNullOrZero(fragment.mData?.localCreditSites?.siteLeaseContrcatStart) && endTime <= fragment.mData?.localCreditSites?.siteLeaseContrcatStart!!) {
                            fragment.toast("截止日期必须大于起始日期")
                            return
                        }
                        fragment.mData?.localCreditSites?.siteLeaseContrcatEnd = DateUtils.str2Long("$year-$month-$day")
                    }
                    3 -> {
                        fragment.mData?.localCreditSites?.siteDateOfEstablishment = DateUtils.str2Long("$year-$month-$day")
                        fragment.setSiteDateOfEstablishment()
                        return
                    }
                }
                // Reached after type 1 or 2 stores a date, or when mTimeType is none of 1 to 3. It
                // redraws the lease period.
                fragment.setSiteLeaseContractValidTime()
            }
        }
    }

}
