/*
 * Fills a customer detail screen from a Customer that ARouter injects: a header with level, name,
 * city, phones, a follow-progress bar, budget, a manager-type-dependent row and the follow state.
 * Below the header, a two-page ViewPager holds a follow-info fragment and a purchase-info
 * fragment. Tabs and pager drive each other: tapping a tab sets currentItem, and a page change
 * calls setSelected, which recolours the tabs. The adapter reads mFragments, so initFragments has
 * to fill that list before the pager asks for pages.
 */
package com.melberix.ewalker.activity.crmNew

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.melberix.ewalker.R
import com.melberix.ewalker.bean.crmN.Customer
import com.melberix.ewalker.enum_.crmN.CustomerManagerType
import com.melberix.ewalker.enum_.crmN.CustomerState
import com.gg.baselibrary.BaseActivity
import com.gg.utils.DateUtils
import com.gg.utils.Utils
import com.gg.utils.getCompatColor
import com.gg.utils.isNullOrZero
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.android.synthetic.main.activity_customer_more_detail.*
import java.util.Date

@Route(path = "/app/customer/detail/more")
class CustomerMoreDetailActivity : BaseActivity() {
    /**
     * Compared with CustomerManagerType codes in initUI to choose what the principal row shows; it
     * stays 0 if nothing is injected.
     */
    @Autowired(name = "customerManagerType")
    @JvmField
    var customerManagerType: Int = 0
    /**
     * The same object fills the header and is handed to both fragments.
     */
    @Autowired(name = "data")
    @JvmField
    var customer: Customer = Customer()

    /**
     * The list index is the page position: 0 is follow info and 1 is purchase info, matching
     * setSelected.
     */
    var mFragments: ArrayList<Fragment> = ArrayList()
    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setLeftClick { onBackPressed() }
            .setMiddleText(getString(R.string.title_detail))
            .create()
    }

    override fun initView() {
        initFragments()
    }

    /**
     * Only positions 0 and 1 are handled; any other position changes nothing.
     */
    private fun setSelected(position: Int) {
        when (position) {
            0 -> selectFollowInfo()
            1 -> selectOrderInfo()
        }
    }

    override fun initData() {
        customerInfo.setOnClickListener {
            selectFollowInfo()
        }
        buyInfo.setOnClickListener {
            selectOrderInfo()
        }
        viewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager) {
            override fun getItem(position: Int): Fragment {
                return mFragments[position]
            }

            override fun getCount(): Int {
                return mFragments.size
            }
        }
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                // Moves the indicator by the fractional page position times its own width. For
                // example, halfway from page 0 to page 1 with a 120px indicator gives 0.5 × 120 =
                // 60px.
                viewIndicator.setTranslationX((position + positionOffset) * viewIndicator.width)
            }

            override fun onPageSelected(position: Int) {
                setSelected(position)
            }

            override fun onPageScrollStateChanged(state: Int) {
            }
        })
        initUI(customer)


    }

    private fun initUI(customer: Customer) {
        level.text = customer.levelTxt
        // States not listed here keep the text colour the layout gives.
        when (customer.followState) {
            CustomerState.STATE_20.code -> level.setTextColor(getCompatColor(R.color.main_orange))
            CustomerState.STATE_30.code -> level.setTextColor(getCompatColor(R.color.main_grey2))
            CustomerState.STATE_1.code -> level.setTextColor(getCompatColor(R.color.c_F5A623))
            CustomerState.STATE_40.code -> level.setTextColor(getCompatColor(R.color.c_F5A623))
        }
        name.text = customer.customerName
        location.text = customer.cityName
        // mobiles is a comma-separated list. A null value gives null phones, which hides both
        // numbers and the call button.
        val phones = customer.mobiles?.split(",")
        if (phones.isNullOrEmpty()) {
            phone1.visibility = View.GONE
            phone2.visibility = View.GONE
            call.visibility = View.GONE
        } else {
            phone1.visibility = View.VISIBLE
            phone1.text = phones[0]
            // The second number is shown only when it exists and is not blank.
            if (phones.size > 1 && !phones[1].isNullOrBlank()) {
                phone2.visibility = View.VISIBLE
                phone2.text = phones[1]
            } else {
                phone2.visibility = View.GONE
            }
            // The second entry is passed even when it is blank; showCallDialog hides blank rows.
            call.setOnClickListener {
                showCallDialog(phones[0], if (phones.size > 1) phones[1] else null)
            }
        }
        // A missing or zero last-follow time gives -1f. Otherwise the chance is treated as a
        // percentage and turned into a fraction, so 75 becomes 0.75; a null chance counts as 0.
        progress.setPercent(
            if (isNullOrZero(customer.lastFollowTime)) {
                -1f
            } else {
                (customer.fixtureChance ?: 0f) / 100
            }
        )
        moneyRange.findViewById<TextView>(R.id.title).text = getString(R.string.budget_interval)
        // Both bounds are put in as they are, so 10 and 30 give "10-30" followed by the unit.
        moneyRange.findViewById<TextView>(R.id.value).text =
            "${customer.budgetMin}-${customer.budgetMax}" + "万元"
        var title: String
        var value: String?
        if (this.customerManagerType == CustomerManagerType.STATE_1.code) {
            title = getString(R.string.text_final_follow_time)
            value = if (isNullOrZero(customer.lastFollowTime)) {
                "--"
            } else {
                DateUtils.date2AllStr(Date(customer.lastFollowTime ?: 0))
            }
        } else {
            title = getString(R.string.text_principal)
            value = if (this.customerManagerType == CustomerManagerType.STATE_2.code) {
                "--"
            } else {
                customer.followerName ?: "--"
            }
        }
        principal.findViewById<TextView>(R.id.title).text = title
        principal.findViewById<TextView>(R.id.value).text = value
        customerState.findViewById<TextView>(R.id.title).text =
            getString(R.string.text_customer_state)
        val value1 = customerState.findViewById<TextView>(R.id.value)
        value1.text = CustomerState.getDescByCode(customer.followState)

        // Only the STATE_30 state gets the question icon and a tap that shows loseReason in a
        // dialog.
        if (customer.followState == CustomerState.STATE_30.code) {
            value1.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_question, 0)
            value1.setOnClickListener {
                AlertDialog.Builder(this, R.style.dialogTheme)
                    .setMessage(customer.loseReason)
                    .setPositiveButton(getString(R.string.confirm)) { dialog, _ ->
                        dialog.dismiss()
                    }
                    .show()
            }
        }
    }

    /**
     * Builds a bottom sheet with up to two numbers. Tapping a number dials it through
     * Utils.callPhone and closes the sheet, and blank numbers are hidden.
     */
    private fun showCallDialog(phone1: String, phone2: String?) {
        val bottomSheetDialog = BottomSheetDialog(this)
        val layout = layoutInflater.inflate(R.layout.item_call_phone, null)
        val tvPhone1 = layout.findViewById(R.id.callPhone1) as TextView
        val tvPhone2 = layout.findViewById(R.id.callPhone2) as TextView
        if (phone1.isNullOrBlank()) {
            tvPhone1.visibility = View.GONE
        } else {
            tvPhone1.text = phone1
            tvPhone1.setOnClickListener {
                Utils.callPhone(this, phone1)
                bottomSheetDialog.dismiss()
            }
        }
        if (phone2.isNullOrBlank()) {
            tvPhone2.visibility = View.GONE
        } else {
            tvPhone2.text = phone2
            tvPhone2.setOnClickListener {
                Utils.callPhone(this, phone2)
                bottomSheetDialog.dismiss()
            }
        }
        bottomSheetDialog.setContentView(layout)
        bottomSheetDialog.show()
    }

    /**
     * The two fragments come from ARouter routes and are cast to Fragment; the order they are
     * added sets their page positions.
     */
    private fun initFragments() {
        mFragments.add(
            ARouter.getInstance().build("/app/customer/info")
                .withObject("customer", customer).navigation() as Fragment
        )
        mFragments.add(
            ARouter.getInstance().build("/app/CRM/buy/info")
                .withObject("customer", customer)
                .navigation() as Fragment
        )

    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_customer_more_detail
    }


    /**
     * businessInfo is reset to black here but is never highlighted by either select method.
     */
    private fun selectFollowInfo() {
        customerInfo.setTextColor(getCompatColor(R.color.main_orange))
        buyInfo.setTextColor(getCompatColor(R.color.text_black))
        businessInfo.setTextColor(getCompatColor(R.color.text_black))
        // When the page actually changes, onPageSelected calls setSelected, which runs this method
        // again.
        viewPager.currentItem = 0
    }

    private fun selectOrderInfo() {
        buyInfo.setTextColor(getCompatColor(R.color.main_orange))
        customerInfo.setTextColor(getCompatColor(R.color.text_black))
        businessInfo.setTextColor(getCompatColor(R.color.text_black))
        viewPager.currentItem = 1
    }
}
