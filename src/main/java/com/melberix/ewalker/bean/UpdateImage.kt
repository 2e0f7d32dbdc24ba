/*
 * Holds the data for one image slot as mutable nullable fields: its key, a key string, a remote
 * URL, a sequence number, a local file path, Base64 content and a suffix, plus a states flag that
 * defaults to true. The companion pairs each key constant with a display label, and getKey turns
 * the stored imageKey into its label.
 */
package com.melberix.ewalker.bean

class UpdateImage(
    var imageKey: String? = null,
    var imageKeyStr: String? = null,
    var imageUrl: String? = null,
    var imageSeq: Int? = null,
    var localPath: String? = null,
    var base64: String? = null,
    var suffix: String? = null,
    var states: Boolean = true,
) {
    /**
     * The key constants are the values that getKey matches imageKey against, and the ...Str
     * constants are the labels it returns.
     */
    companion object {
        const val LEFT_ANTERIOR = "left_anterior"
        const val RIGHT_REAR = "right_rear"
        const val RIGHT_SIDE = "right_side"
        const val DRIVING_SEAT = "driving_seat"
        const val VIN = "vin"
        const val TYRE = "tyre"
        const val INSURANCE = "insurance"
        const val OPEN_TRUNK = "open_trunk"
        const val REGISTRATION_LICENSE = "registration_license"
        const val VEHICLE_LICENSE = "vehicle_license"
        const val ENGINE_BAY = "engine_bay"
        const val CONTROL_BOOTH = "control_booth"
        const val ODOGRAPH = "odograph"

        const val left_anteriorStr = "左前(首图)"
        const val right_rearStr = "右后"
        const val right_sideStr = "右侧"
        const val driving_seatStr = "驾驶座椅"
        const val vinStr = "VIN"
        const val tyreStr = "轮胎"
        const val insuranceStr = "保单"
        const val open_trunkStr = "打开后备箱"
        const val registration_licenseStr = "登记证"
        const val vehicle_licenseStr = "行驶证"
        const val engine_bayStr = "发动机全景"
        const val control_boothStr = "控制室"
        const val odographStr = "里程表"

        const val add = 1
        const val image = 2
    }

    /**
     * Returns null when imageKey is null or matches none of the 13 key constants. Matching is
     * exact, case-sensitive string equality, so "VIN" gives null while "vin" gives vinStr.
     */
    fun getKey(): String? {
        return when (imageKey) {
            // This label lacks the parenthesized suffix that left_anteriorStr carries, so it
            // differs from that constant.
            LEFT_ANTERIOR -> "左前"
            RIGHT_REAR -> right_rearStr
            RIGHT_SIDE -> right_sideStr
            DRIVING_SEAT -> driving_seatStr
            VIN -> vinStr
            TYRE -> tyreStr
            INSURANCE -> insuranceStr
            OPEN_TRUNK -> open_trunkStr
            REGISTRATION_LICENSE -> registration_licenseStr
            VEHICLE_LICENSE -> vehicle_licenseStr
            ENGINE_BAY -> engine_bayStr
            CONTROL_BOOTH -> control_boothStr
            ODOGRAPH -> odographStr
            else -> null
        }
    }
}
