/*
 * Hosts a set of child fragments as pages of a NoScrollViewPager, with the loan model passed in
 * through the arguments. Pages come from newInstance, or from the child fragment manager after the
 * fragment is recreated, and a FragmentStatePagerAdapter serves them. Callers switch pages with
 * jumpToPage and read the current page with getCurrentItem. Both calls need the view to exist.
 */
package com.melberix.ewalker.fragment.finance.carCredit

import android.os.Bundle
import android.view.View

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.melberix.ewalker.R
import com.melberix.ewalker.bean.finance.CarCreditModel
import com.melberix.ewalker.view.NoScrollViewPager
import com.gg.baselibrary.BaseFragment

class CarCreditApplyPhotoInfoFragment : BaseFragment() {

    /**
     * Read lazily from the "data" argument and null when nothing was stored there.
     */
    private val mData: CarCreditModel? by lazy { arguments?.getSerializable("data") as CarCreditModel? }
    private val mFragments by lazy {
        arrayListOf<Fragment>()
    }

    companion object {
        /**
         * Copies the given pages into mFragments, so later changes to the passed list are not
         * seen. A recreated instance takes the pages its child manager restored.
         */
        fun newInstance(data: CarCreditModel? = null, fragments: ArrayList<Fragment>)
                = CarCreditApplyPhotoInfoFragment().apply {
            arguments = Bundle().apply { putSerializable("data", data) }
            mFragments.addAll(fragments)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // Falls back to the restored child fragments only when no pages were passed in. In that
        // case the page order is whatever order the manager holds.
        if (mFragments.isEmpty()) mFragments.addAll(childFragmentManager.fragments)
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {}
        })
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).adapter =
            object : FragmentStatePagerAdapter(childFragmentManager) {
                override fun getItem(position: Int) = mFragments[position]

                override fun getCount() = mFragments.size
            }
        // Setting the limit to the page count keeps every page in the retained range, so no page
        // is destroyed when the user switches pages.
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).offscreenPageLimit = mFragments.size
    }

    /**
     * Switches pages without animation. Throws if it is called before the view is created or after
     * the view is destroyed.
     */
    fun jumpToPage(clickInnerPage: Int) {
        requireView().findViewById<NoScrollViewPager>(R.id.viewPager).setCurrentItem(clickInnerPage, false)

    }

    fun getCurrentItem():Int {
        return requireView().findViewById<NoScrollViewPager>(R.id.viewPager).currentItem
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_car_credit_apply_photo_info_fragment
    }
}
