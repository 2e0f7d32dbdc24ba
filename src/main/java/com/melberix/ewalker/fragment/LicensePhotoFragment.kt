/*
 * A fragment that only inflates fragment_license_photo; it has no arguments and no logic.
 */
package com.melberix.ewalker.fragment

import com.melberix.baselibrary.BaseFragment
import com.melberix.ewalker.R

class LicensePhotoFragment : BaseFragment() {

    override fun getLayoutResId(): Int = R.layout.fragment_license_photo

    companion object {
        fun newInstance(): LicensePhotoFragment = LicensePhotoFragment()
    }
}
