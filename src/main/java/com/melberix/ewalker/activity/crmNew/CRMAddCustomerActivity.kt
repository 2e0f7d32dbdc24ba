/*
 * Hosts the customer form fragment and configures it from the extras the router injects into the
 * four annotated fields. The lazy fragment is either the instance the fragment manager already
 * holds in the container or a new one built through the router from those same fields. initView
 * adds it only when it is not yet attached. The title comes from type, and the confirm button
 * hands the save to the fragment.
 */
package com.melberix.ewalker.activity.crmNew

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.IntentListBean
import com.melberix.ewalker.fragment.crm.CrmAddCustomerFragment
import com.gg.baselibrary.BaseActivity
import com.gg.widget.navigationbar.DefaultNavigationBar

@Route(path = "/app/intention/crmAddCustomer")
class CRMAddCustomerActivity : BaseActivity() {

	@JvmField
	@Autowired(name = "intentionListBean")
	var intentionListBean: IntentListBean? = null

	/**
	 * 页面类型
	 */
	@JvmField
	@Autowired(name = "type")
	var type: Int? = TYPE_TRANSFORM

	/**
	 * 手机号码
	 */
	@JvmField
	@Autowired(name = "mobiles")
	var mobiles: String? = ""

	@JvmField
	@Autowired(name = "customerName")
	var customerName: String? = ""

	/**
	 * The lookup by container id reuses a fragment the manager already holds, so a second copy is
	 * not stacked. Otherwise a new one is built from the injected fields, and type!! throws if
	 * type is null. isAddType is true only for TYPE_ADD.
	 */
	private val fragment: CrmAddCustomerFragment by lazy {
		supportFragmentManager.findFragmentById(R.id.addCustomerContainer) as? CrmAddCustomerFragment
			?: ARouter.getInstance().build("/app/crm/add/customer/fragment")
			.withObject("intentionListBean", intentionListBean)
			.withObject("mobiles", mobiles)
			.withObject("customerName", customerName)
			.withInt("type", type!!)
			.withBoolean("isAddType", type == TYPE_ADD)
			.navigation() as CrmAddCustomerFragment
	}

	/**
	 * Confirm calls addOrUpdateCustomer on the lazy fragment, so a tap creates the fragment first
	 * if initView has not already done so.
	 */
	override fun initTitle() {
		DefaultNavigationBar.Builder(this)
			.setLeftIcon(R.drawable.ic_back)
			.setMiddleText(getTypeTitle())
			.setLeftClick { onBackPressed() }
			.setRightText(getString(R.string.confirm)).setRightClick { fragment.addOrUpdateCustomer() }
			.create()
	}

	override fun initView() {
		// A fragment found by container id is already attached, so adding it again would fail.
		if (fragment.isAdded) return
		supportFragmentManager.beginTransaction()
			.add(R.id.addCustomerContainer, fragment)
			.commit()
	}

	override fun getLayoutRes(): Int = R.layout.activity_crm_add_customer_new

	/**
	 * Any type outside the three listed values, TYPE_FOLLOW included, gives an empty title.
	 */
	private fun getTypeTitle(): String {
		return when (type) {
			TYPE_TRANSFORM -> "商机转化"
			TYPE_EDIT -> "编辑客户"
			TYPE_ADD -> "新增客户"
			else -> ""
		}
	}


	companion object {
		/**
		 * 商机转化
		 */
		const val TYPE_TRANSFORM = 1

		/**
		 * 编辑
		 */
		const val TYPE_EDIT = 2

		/**
		 * 新增
		 */
		const val TYPE_ADD = 3

		/**
		 * 跟进
		 */
		const val TYPE_FOLLOW = 4

		/**
		 * 电话类型
		 */
		const val PHONE_CUSTOMER = 1
		const val PHONE_BACK_UP = 2
	}

}
