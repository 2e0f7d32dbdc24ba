/*
 * Whatever value arrives, asks for the CALL_PHONE permission through the fragment's activity. Only
 * if it is granted, it places a call at once with ACTION_CALL to a fixed number.
 */
package com.melberix.ewalker.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

internal class FirstCallPermissionConsumer(private val fragment: BasicFragment) : Consumer<Any> {
    override fun accept(o: Any) {
        val rxPermissions = RxPermissions(fragment.requireActivity())
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe { aBoolean ->
            if (aBoolean!!) {
                val telephone = "tel:5550100"
                val intent = Intent(Intent.ACTION_CALL, Uri.parse(telephone))
                fragment.startActivity(intent)
            }
        }
    }
}
