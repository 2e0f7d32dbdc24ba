/*
 * Ignores the incoming value and requests CALL_PHONE through the fragment's activity. When the
 * user grants it, it starts an immediate ACTION_CALL to a fixed number from the fragment.
 */
package com.melberix.ewalker.fragment

import android.Manifest
import android.content.Intent
import android.net.Uri

import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.functions.Consumer

internal class SecondCallPermissionConsumer(private val fragment: BasicFragment) : Consumer<Any> {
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
