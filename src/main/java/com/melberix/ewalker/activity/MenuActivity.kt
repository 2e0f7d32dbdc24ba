/*
 * Hosts one screen chosen by a string-resource id passed in the intent. That id is both the title
 * text and the selector for two things: which fragment fills contentFrame and whether the bar gets
 * a right-hand action. Callers fill the extras named by the companion keys, and the lazy fields
 * read them on first use. initTitle builds the bar, and initView places at most one fragment,
 * passing it the data string and, for some screens, the shop id, source array or back flag.
 */
package com.melberix.ewalker.activity

import android.view.View
import com.melberix.ewalker.R
import com.melberix.ewalker.fragment.BulletinFragment
import com.melberix.ewalker.fragment.BodyTypeFragment
import com.melberix.ewalker.fragment.EnvironFragment
import com.melberix.ewalker.fragment.InsuranceCompanyFragment
import com.melberix.ewalker.fragment.MortgageCompanyFragment
import com.melberix.ewalker.fragment.PayTypeFragment
import com.melberix.ewalker.fragment.RegionFragment
import com.melberix.ewalker.fragment.SalePriceFragment
import com.melberix.ewalker.fragment.SaleTypeFragment
import com.melberix.ewalker.fragment.SimpleListFragment
import com.melberix.ewalker.fragment.VehicleConfFragment
import com.gg.baselibrary.BaseActivity
import com.gg.utils.isNullOrZero
import com.gg.utils.replaceFragmentInActivity
import com.gg.widget.navigationbar.DefaultNavigationBar
import com.lorsalix.apollo.core.Apollo

///按规定传入标题的基础布局
class MenuActivity : BaseActivity() {
    /**
     * These are the extra keys callers must use. KEY_TITLE carries an Int string-resource id,
     * KEY_SOURCE a String array, and the others Strings.
     */
    companion object {
        const val KEY_TITLE = "title"
        const val KEY_DATA = "data"
        const val KEY_SHOP_ID = "key_shop_id"
        const val KEY_SOURCE = "sources"
        const val KEY_BACK_FLAG = "backFlag"
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_base
    }

    /**
     * getIntExtra falls back to 0 when no title is passed. No branch in initTitle or initView
     * matches 0, so no right action and no fragment are added.
     */
    private val mTitleId by lazy {
        intent.getIntExtra(KEY_TITLE, 0)
    }

    /**
     * This is null when KEY_DATA is absent. It is handed as-is to every fragment factory except
     * the bulletin one.
     */
    private val string by lazy {
        intent.getStringExtra(KEY_DATA)
    }

    /**
     * This is null when absent and is read only by the region branch of initView.
     */
    private val shopId by lazy {
        intent.getStringExtra(KEY_SHOP_ID)
    }
    /**
     * Only goSimpleFragment reads this and backFlag, so only the three simple-list titles need
     * KEY_SOURCE and KEY_BACK_FLAG.
     */
    private val source by lazy {
        intent.getStringArrayExtra(KEY_SOURCE)
    }
    private val backFlag by lazy {
        intent.getStringExtra(KEY_BACK_FLAG)
    }

    override fun initArguments() {

    }

    override fun initTitle() {
        DefaultNavigationBar.Builder(this)
            .setLeftIcon(R.drawable.ic_back)
            .setMiddleText(if (mTitleId.isNullOrZero()) "" else getString(mTitleId))
            .setLeftClick { onBackPressed() }
            .create().run {
            // Only these titles get a right-hand action, and each emits the same "close" event
            // through Apollo; they differ only in the label. Titles matching neither branch get no
            // right-hand text or click handler.
            when (mTitleId) {
                R.string.text_factory ->{
                    setText(R.id.right_text, getString(R.string.text_manager))
                    setOnClickListener(R.id.right_view, View.OnClickListener {
                        Apollo.emit("close")
                    })
                }
                // car_sale and price have a right action here but no fragment in initView, while
                // sale_priceing and vehicle_configuration have both.
                R.string.car_sale, R.string.price,R.string.sale_priceing,R.string.vehicle_configuration -> {
                    setText(R.id.right_text, "确认")
                    setOnClickListener(R.id.right_view,View.OnClickListener {
                    Apollo.emit("close")
                    })
                }
            }

        }
    }

    override fun initView() {
        // Each branch first looks in contentFrame, because after the activity is recreated the
        // fragment manager restores the earlier fragment there. A new instance is only created
        // when the frame holds nothing.
        when (mTitleId) {
            R.string.body_type -> {
                if (supportFragmentManager.findFragmentById(R.id.contentFrame) as BodyTypeFragment? == null) {
                    replaceFragmentInActivity(this, BodyTypeFragment.newInstance(string), R.id.contentFrame)
                }
            }

            R.string.region -> {
                if (supportFragmentManager.findFragmentById(R.id.contentFrame) as RegionFragment? == null) {
                    replaceFragmentInActivity(this, RegionFragment.newInstance(string,shopId), R.id.contentFrame)
                }
            }
            R.string.emission_standards -> {
                if (supportFragmentManager.findFragmentById(R.id.contentFrame) as EnvironFragment? == null) {
                    replaceFragmentInActivity(this, EnvironFragment.newInstance(string), R.id.contentFrame)
                }
            }
            R.string.sale_priceing -> {
                if (supportFragmentManager.findFragmentById(R.id.contentFrame) as SalePriceFragment? == null) {
                    replaceFragmentInActivity(this, SalePriceFragment.newInstance(string), R.id.contentFrame)
                }
            }
            R.string.vehicle_configuration -> {
                if (supportFragmentManager.findFragmentById(R.id.contentFrame) as VehicleConfFragment? == null) {
                    replaceFragmentInActivity(this, VehicleConfFragment.newInstance(string), R.id.contentFrame)
                }
            }
            R.string.sale_type -> {
                if (supportFragmentManager.findFragmentById(R.id.contentFrame) as SaleTypeFragment? == null) {
                    replaceFragmentInActivity(this, SaleTypeFragment.newInstance(string), R.id.contentFrame)
                }
            }
            R.string.pay_type -> {
                if (supportFragmentManager.findFragmentById(R.id.contentFrame) as PayTypeFragment? == null) {
                    replaceFragmentInActivity(this, PayTypeFragment.newInstance(string), R.id.contentFrame)
                }
            }
            R.string.insurance_company -> {
                if (supportFragmentManager.findFragmentById(R.id.contentFrame) as InsuranceCompanyFragment? == null) {
                    replaceFragmentInActivity(this, InsuranceCompanyFragment.newInstance(string), R.id.contentFrame)
                }
            }
            R.string.mortgage_company -> {
                if (supportFragmentManager.findFragmentById(R.id.contentFrame) as MortgageCompanyFragment? == null) {
                    replaceFragmentInActivity(this, MortgageCompanyFragment.newInstance(string), R.id.contentFrame)
                }
            }
            R.string.bulletin -> {
                if (supportFragmentManager.findFragmentById(R.id.contentFrame) as BulletinFragment? == null) {
                    // The bulletin screen takes no arguments, so KEY_DATA is ignored for it.
                    replaceFragmentInActivity(this, BulletinFragment.newInstance(), R.id.contentFrame)
                }
            }
            // These three titles share one generic list fragment. They differ only in the title,
            // data string, source array and back flag that the caller passes.
            R.string.hint_credit_apply_type,
            R.string.title_credit_borrower_credit,
            R.string.hint_office_house -> {
                goSimpleFragment()
            }

        }
    }

    /**
     * This uses the same empty-frame check as the other branches. This fragment also receives the
     * source array and back flag, which are null when their extras are absent.
     */
    private fun goSimpleFragment() {
        if (supportFragmentManager.findFragmentById(R.id.contentFrame) as SimpleListFragment? == null) {
            replaceFragmentInActivity(this, SimpleListFragment.newInstance(string, source, backFlag), R.id.contentFrame)
        }
    }

}
