/*
 * Hosts three tabs, each a BrowserFragment loaded with a URL and title from string resources,
 * inside the fl_container view. A tab is picked either by clicking its label or through selectTab,
 * which forwards to onClick, and initData opens the insurance tab first. onClick turns every label
 * white and hides each fragment created so far, then turns the chosen label black and adds its
 * fragment on first use or shows the existing one. Each fragment is built once and kept in its
 * lateinit field, so switching tabs hides pages instead of removing them.
 */
package com.melberix.ewalker.activity

import android.view.View
import androidx.core.content.ContextCompat
import com.alibaba.android.arouter.facade.annotation.Route
import com.melberix.ewalker.R
import com.melberix.ewalker.fragment.BrowserFragment
import com.gg.baselibrary.BaseActivity
import kotlinx.android.synthetic.main.activity_insurance_manage.*

@Route(path = "/app/insurance")
class InsuranceManageActivity : BaseActivity(),View.OnClickListener {


    // Tab indices accepted by selectTab; INDEX_NULL matches no tab and is only the starting value
    // of mIndex.
    companion object {
        var INDEX_NULL = 0
        var INDEX_INSURANCE = 1
        var INDEX_ORDER = 2
        var INDEX_USER_CENTER = 3
    }


    // Each of these three fragments stays uninitialized until its tab is first opened, so any
    // access must be guarded with isInitialized.
    lateinit var mInsuranceFragment: BrowserFragment

    lateinit var mOrderFragment: BrowserFragment

    lateinit var mUseCenterFragment: BrowserFragment

    private var token = ""
    // Set to the tab last chosen in onClick.
    private var mIndex = INDEX_NULL;

    override fun initView() {
        tv_manage_insurance.setOnClickListener(this)
        tv_manage_order.setOnClickListener(this)
        tv_manage_user_center.setOnClickListener(this)
    }

    override fun initData() {
        selectTab(INDEX_INSURANCE)
    }

    // Forwards to onClick with the matching label view, so both paths share one code path; any
    // index other than 1, 2 or 3 does nothing.
    fun selectTab(index : Int) {
        if (index == INDEX_INSURANCE) {
            onClick(tv_manage_insurance)
        } else if (index == INDEX_ORDER) {
            onClick(tv_manage_order)

        } else if (index == INDEX_USER_CENTER) {
            onClick(tv_manage_user_center)
        }
    }

    // v must not be null, because v!! throws; an id outside the three labels still leaves every
    // label white and every fragment hidden.
    override fun onClick(v: View?) {
        resetColor()
        // Hiding runs before the add or show below, so after a switch only the chosen fragment is
        // visible.
        hideFragments()
        when(v!!.id)  {
            R.id.tv_manage_insurance -> {
                tv_manage_insurance.setTextColor(ContextCompat.getColor(this,R.color.text_black))
                mIndex = INDEX_INSURANCE
                // First visit: create the fragment and add it to fl_container; later visits only
                // show the existing instance.
                if (!::mInsuranceFragment.isInitialized) {
                    val url = getString(R.string.insurance_manage_url)
                    val title = getString(R.string.brower_tab_insurance_title)
                    mInsuranceFragment = BrowserFragment.newInstance(url,title,true)
                    // commitAllowingStateLoss does not throw if the activity state is already
                    // saved, but the transaction may then be lost on restore.
                    supportFragmentManager.beginTransaction().add(R.id.fl_container,mInsuranceFragment).commitAllowingStateLoss()
                }else {
                    supportFragmentManager.beginTransaction().show(mInsuranceFragment).commitAllowingStateLoss()
                }

            }
            R.id.tv_manage_order -> {
                tv_manage_order.setTextColor(ContextCompat.getColor(this,R.color.text_black))
                mIndex = INDEX_ORDER
                if (!::mOrderFragment.isInitialized) {
                    val url = getString(R.string.insurance_order_url)
                    val title = getString(R.string.brower_tab_order)
                    mOrderFragment = BrowserFragment.newInstance(url,title,true)
                    supportFragmentManager.beginTransaction().add(R.id.fl_container,mOrderFragment).commitAllowingStateLoss()
                }else {
                    supportFragmentManager.beginTransaction().show(mOrderFragment).commitAllowingStateLoss()
                }
            }
            R.id.tv_manage_user_center -> {
                tv_manage_user_center.setTextColor(ContextCompat.getColor(this,R.color.text_black))
                mIndex = INDEX_USER_CENTER
                if (!::mUseCenterFragment.isInitialized) {
                    val url = getString(R.string.insurance_user_center_url)
                    val title = getString(R.string.brower_tab_user_center)
                    mUseCenterFragment = BrowserFragment.newInstance(url,title,true)
                    supportFragmentManager.beginTransaction().add(R.id.fl_container,mUseCenterFragment).commitAllowingStateLoss()
                }else {
                    supportFragmentManager.beginTransaction().show(mUseCenterFragment).commitAllowingStateLoss()
                }
            }
        }
    }


    private fun resetColor() {
        tv_manage_insurance.setTextColor(ContextCompat.getColor(this,R.color.white))
        tv_manage_order.setTextColor(ContextCompat.getColor(this,R.color.white))
        tv_manage_user_center.setTextColor(ContextCompat.getColor(this,R.color.white))
    }

    // Every hide goes into one transaction that is committed once, and a fragment is skipped if
    // its tab was never opened.
    private fun hideFragments() {
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        if (::mInsuranceFragment.isInitialized) {
            fragmentTransaction.hide(mInsuranceFragment)
        }
        if (::mOrderFragment.isInitialized) {
            fragmentTransaction.hide(mOrderFragment)
        }
        if (::mUseCenterFragment.isInitialized) {
            fragmentTransaction.hide(mUseCenterFragment)
        }

        fragmentTransaction.commitAllowingStateLoss()
    }

    override fun getLayoutRes(): Int {
        return R.layout.activity_insurance_manage
    }
}
