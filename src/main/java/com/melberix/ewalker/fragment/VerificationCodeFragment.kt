/*
 * Shows a verification-code step for either a password change or a phone change, chosen by an int
 * type passed in the fragment arguments. newInstance stores the type in a Bundle and mType reads
 * it lazily. onViewCreated uses the type twice: to show or hide the phone-change prompt, and to
 * pick which fragment the next button puts into contentFrame.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.melberix.baselibrary.BaseFragment
import com.melberix.ewalker.R

class VerificationCodeFragment : BaseFragment() {
    companion object {
        const val KEY_TYPE = "type"
        const val TYPE_PWD = 17
        const val TYPE_PHONE = 34

        fun newInstance(type: Int): VerificationCodeFragment {
            val fragment = VerificationCodeFragment()
            val bundle = Bundle()
            bundle.putInt(KEY_TYPE, type)
            fragment.arguments = bundle
            return fragment
        }

    }

    /**
     * Read lazily from the arguments that newInstance sets, so the fragment must be created
     * through newInstance. getInt returns 0 for a missing key, and 0 matches neither type.
     */
    private val mType by lazy { arguments!!.getInt(KEY_TYPE) }

    override fun getLayoutResId() = R.layout.fragment_verification

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        when (mType) {
            TYPE_PWD -> {
                getView()!!.findViewById<TextView>(R.id.change_phone_prompt).visibility = View.GONE
            }
            TYPE_PHONE -> {
                getView()!!.findViewById<TextView>(R.id.change_phone_prompt).visibility = View.VISIBLE
            }
        }
        getView()!!.findViewById<TextView>(R.id.next).setOnClickListener {
            val beginTransaction = fragmentManager!!.beginTransaction()
            // Added to the back stack so that Back undoes this replace. On that pop, the last two
            // animations in the call below play.
            beginTransaction.addToBackStack(null)
            beginTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out)
            when (mType) {
                TYPE_PWD -> {
                    beginTransaction.replace(R.id.contentFrame, PwdChangeFragment.newInstance())
                }
                TYPE_PHONE -> {
                    beginTransaction.replace(R.id.contentFrame, PhoneFragment.newInstance())
                }
            }
            beginTransaction.commit()
        }
    }
}
