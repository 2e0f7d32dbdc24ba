/*
 * Distinguishes a requested repayment (code 1) from an actual one (code 2); the label is private
 * and is read only through getDescByCode.
 */
package com.melberix.ewalker.enum_.finance

enum class BackRecordState (val code:Int ,private val desc:String) {

    APPLYING_STATE(1,"申请还款"),
    ACTUAL_STATE(2,"实际还款");


    companion object {
        fun getDescByCode(code: Int): String? {
            for (financeState in values()) {
                if (financeState.code == code) {
                    return financeState.desc
                }
            }
            return null
        }
    }
}
