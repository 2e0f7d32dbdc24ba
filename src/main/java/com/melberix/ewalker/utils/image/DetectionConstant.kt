/*
 * Holds the string keys for vehicle photo detection items, their type values and a few other
 * fields, along with a fixed count of the basic photo items.
 */
package com.melberix.ewalker.utils.image

/**
 * 描述：检测项
 */
object DetectionConstant {

    const val REGISTRATION_LICENSE = "registration_license"
    const val VEHICLE_LICENSE = "vehicle_license"
    const val TITLE = "title"

    //all 16
    //left anterior
    const val LEFT_ANTERIOR = "left_anterior"

    //left side
    const val LEFT_SIDE = "left_side"

    //rear
    const val REAR = "rear"

    //front
    const val FRONT = "front"

    //odograph
    const val ODOGRAPH = "odograph"

    //control booth
    const val CONTROL_BOOTH = "control_booth"

    //front seat
    const val FRONT_SEAT = "front_seat"

    //rear seat
    const val REAR_SEAT = "rear_seat"

    const val VIN = "vin"

    //right rear
    const val RIGHT_REAR = "right_rear"

    //left headlight
    const val LEFT_HEADLIGHT = "left_headlight"

    //tyre
    const val TYRE = "tyre"

    //gear lever
    const val GEAR_LEVER = "gear_lever"

    const val WINDOW_CONTROL = "window_control"

    const val OPEN_TRUNK = "open_trunk"

    //engine bay
    const val ENGINE_BAY = "engine_bay"

    /**
     * OTHER1 to OTHER5 are generic numbered slots that are not tied to a vehicle part, and
     * BasicPhotoCount does not include them.
     */
    const val OTHER1 = "other1"

    const val OTHER2 = "other2"

    const val OTHER3 = "other3"

    const val OTHER4 = "other4"

    const val OTHER5 = "other5"

    const val NEED_START = "need_start"

    /**
     * TYPE is a key string, and TYPE_BASIC, TYPE_CERTIFICATE and TYPE_OTHER are the three type
     * values defined beside it.
     */
    const val TYPE = "type"

    const val TYPE_BASIC = "basic"

    const val TYPE_CERTIFICATE = "certificate"

    const val TYPE_OTHER = "other"
    const val Market_ID="market_id"
    const val DATA="data"
    /**
     * Returns the literal 16, not the array size; the array lists the sixteen basic part keys, so
     * adding or removing one also means changing the literal.
     */
    val BasicPhotoCount: Int
        get() {
            val basicPhotoArr = arrayOf(LEFT_ANTERIOR, LEFT_SIDE, REAR, FRONT, ODOGRAPH, CONTROL_BOOTH, FRONT_SEAT,
                    REAR_SEAT, VIN, RIGHT_REAR, LEFT_HEADLIGHT, TYRE, GEAR_LEVER, WINDOW_CONTROL,
                    OPEN_TRUNK, ENGINE_BAY)
            return 16
        }

    const val SHOP_SHORT_NAME = "shop_short_name"


}
