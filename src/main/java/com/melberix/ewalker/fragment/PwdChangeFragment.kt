/*
 * Changes the user's password: on a click of the confirm view the new and confirm fields are
 * compared, and only when their text matches are the old and confirmed passwords sent through
 * erpApi.updatePwd. Otherwise a mismatch toast is shown and nothing is sent.
 */
package com.melberix.ewalker.fragment

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.melberix.baselibrary.BaseFragment
import com.melberix.ewalker.R
import com.melberix.ewalker.net.ApiFactory
import com.melberix.ewalker.net.Composers
import com.gg.utils.AppManager
import com.gg.utils.toast
import io.reactivex.functions.Consumer

class PwdChangeFragment : BaseFragment() {
    override fun getLayoutResId() = R.layout.fragment_change_pwd
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.confirm).setOnClickListener {
            if (view.findViewById<EditText>(R.id.edit_new_pwd).text.toString() == view.findViewById<EditText>(R.id.edit_confirm_pwd).text.toString()) {
                // the first parameter of updatePwd keeps its default value
                ApiFactory.erpApi.updatePwd(oldPwd = view.findViewById<EditText>(R.id.edit_old_pwd).text.toString(), newPwd = view.findViewById<EditText>(R.id.edit_confirm_pwd).text.toString())
                        .compose(Composers.composeWithoutResponse())
                        .subscribe(Consumer {
                            // A code of 1 closes the current activity; for any other code the
                            // screen stays open, and in both cases the server's message is
                            // toasted.
                            if (it.code == 1) AppManager.instance.finishActivity()
                            toast(it.msg)
                        })
            } else toast("两次密码不相同，请重新输入")
        }
    }

    companion object {
        fun newInstance(): PwdChangeFragment = PwdChangeFragment()
    }
}
