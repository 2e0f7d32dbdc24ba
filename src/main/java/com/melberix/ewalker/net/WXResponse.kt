/*
 * Holds an access token and its expiry; toString prints both.
 */
package com.melberix.ewalker.net

class WXResponse {
    var access_token: String = ""
    var expires_in: Int = 0

    override fun toString(): String {
        return "access_token = $access_token,expires_in = $expires_in"
    }
}
