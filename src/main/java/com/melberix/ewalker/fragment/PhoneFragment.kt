/*
 * A fragment that only inflates fragment_phone, with no arguments or behaviour of its own.
 */
package com.melberix.ewalker.fragment

import com.melberix.baselibrary.BaseFragment
import com.melberix.ewalker.R

class PhoneFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_phone

    companion object {
        fun newInstance(): PhoneFragment = PhoneFragment()
    }
}
