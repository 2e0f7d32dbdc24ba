/*
 * Defines the finance platform's order lifecycle states, each with a numeric code, a grouped
 * display label and a private finer-grained detail. Several codes share one label. The companion
 * lookups map a code either to its label for display or to its constant. Both scan values() in
 * order and return null for unknown codes.
 */
package com.melberix.ewalker.enum_.finance

/**
 * 金融平台订单状态枚举
 */
@Suppress("UNUSED")
enum class FinanceOrderState(val code: Int, val desc: String, private val detail: String) {
    ORDER_STATE_0(0, "初始化", "初始化"),
    ORDER_STATE_1(1, "已取消", "已取消"),
    ORDER_STATE_10(10, "审核驳回", "审核驳回"),
    ORDER_STATE_30(30, "已拒绝", "已拒绝"),

    ORDER_STATE_80(80, "待签署车辆所有权协议", "待签署车辆所有权协议"),
    ORDER_STATE_100(100, "审核中", "业务待审核"),
    /**
     * Declared before 110, so ordinal order differs from code order; compare states by code, not
     * by ordinal or position in values().
     */
    ORDER_STATE_120(120, "审核中", "风控驳回"),
    ORDER_STATE_110(110, "审核中", "业务被驳回"),
    ORDER_STATE_200(200, "审核中", "风控待审核"),
    ORDER_STATE_210(210, "审核中", "风控被驳回"),
    ORDER_STATE_300(300, "审核中", "资方待审核"),
    ORDER_STATE_310(310, "请款待审核", "运营被驳回"),

    ORDER_STATE_400(400, "待放款", "待放款"),
    ORDER_STATE_410(410, "合同待签署", "合同待签署"),
    ORDER_STATE_411(411, "签署完毕", "签署完毕"),

    ORDER_STATE_420(420, "请款待审核", "请款待审核"),
    ORDER_STATE_500(500, "待还款", "放款成功"),
    ORDER_STATE_510(510, "待放款", "放款待审批"),
    ORDER_STATE_520(520, "待放款", "放款失败"),
    ORDER_STATE_530(530, "待放款", "放款部成"),

    ORDER_STATE_600(600, "还款中", "还款中"),
    ORDER_STATE_610(610, "还款中", "银行处理中"),
    ORDER_STATE_620(620, "还款中", "待核销"),
    ORDER_STATE_625(625, "还款中", "待核销提交"),
    ORDER_STATE_630(630, "还款中", "核销待示例金融审核"),
    ORDER_STATE_640(640, "还款中", "核销驳回"),

    ORDER_STATE_700(700, "已还款", "还款成功"),
    ORDER_STATE_710(710, "已还款", "置换还款"),

    ORDER_STATE_720(720, "资产已处置", "资产已处置"),
    ORDER_STATE_730(730, "资产已处置", "资产特殊处置");

    companion object {

        /**
         * The label lookup drops the detail: 100, 120 and 300 all return "审核中", and 500 returns
         * "待还款" although its detail is "放款成功".
         */
        fun getDescByCode(code: Int): String? {
            for (financeState in values()) {
                if (financeState.code == code) {
                    return financeState.desc
                }
            }
            return null
        }

        fun getByCode(code: Int): FinanceOrderState? {
            for (financeState in values()) {
                if (financeState.code == code) {
                    return financeState
                }
            }
            return null
        }
    }
}
