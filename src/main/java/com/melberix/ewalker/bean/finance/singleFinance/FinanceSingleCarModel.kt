package com.melberix.ewalker.bean.finance.singleFinance

import com.melberix.ewalker.bean.finance.BorrowerInfoBean
import com.melberix.ewalker.bean.finance.FinanceCarBean
import com.melberix.ewalker.bean.finance.MortgageOrderContractBean
import com.melberix.ewalker.bean.finance.Roster

/**
 * 单车融资模型
 */
data class FinanceSingleCarModel(var borrowerInfo: BorrowerInfoBean? = null,
                                 var contractInfo: MortgageOrderContractBean? = null,
                                 var orderFlowState: Int? = null,
                                 var orderId: String? = null,
                                 var orderOtherPath: String? = null,
                                 var orderCreditData: String? = null,
                                 var orderLogId: String? = null,
                                 var money: Double? = null,
                                 var remark: String? = null,
                                 var car: FinanceCarBean? = null,
                                 var shopSignState: Int? = null,
                                 var rosterList: ArrayList<Roster>?=null)
