/*
 * Describes one car photo or document image as it passes between the server, local storage and
 * Android screens. The first five fields carry Gson names, and the whole object travels between
 * screens through Parcel. Equality and hashing rest on imageKey alone, so collections treat two
 * entries with the same key as one item. The tag getter turns tagImage into a background drawable,
 * and the key getter turns a known photo slot key into its Chinese label. writeToParcel and
 * Creator.createFromParcel must keep the same field order, because Parcel reads values back by
 * position.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.melberix.ewalker.R
import com.google.gson.annotations.SerializedName

/**
 * Fields after imageUrl have no SerializedName, so Gson maps them by their property names;
 * localPath through currentUrlLocal hold local file and upload state alongside the server data.
 */
data class CarImage(
    @SerializedName("carId")
    var carId: String? = "",
    @SerializedName("imageKey")
    var imageKey: String? = "",
    @SerializedName("imageSeq")
    var imageSeq: Int = 0, //图片排序
    @SerializedName("imageState")
    var imageState: Int? = null, //图片状态
    @SerializedName("imageUrl")
    var imageUrl: String? = null,
    var localPath: String? = null,      //图片本地路径
    var localName: String? = null,      //图片本地名称
    var currentImageUrl: String? = null,//上传图片url，不用上传不需要赋值
    var currentUrlLocal: String? = null,//上传图片url，本地控制删除类型，不用上传不需要赋值
    var states: Boolean = true,     //是否已获取 true 已获取/false 未获取 默认已获取
    var isNeed: Boolean = false,     //不能上传轮播图里
    var tagImage: String? = Tag_Can_Order, //数据标签
    var type: String = Type_Image,
) : Parcelable {
    /**
     * The companion holds Type_* values for the type field, Tag_* values for tagImage, and photo
     * slot keys paired with Chinese labels for the key getter; the keys from vehicle_license
     * onward have no label pair.
     */
    companion object {
        const val Type_Add = "add"
        const val Type_Image = "image"
        const val Type_QrCode = "qrcode"
        const val Type_LocalImage = "Type_LocalImage"


        /**背景，标签对应本地资源**************************************************************************************/
        //可预约背景
        const val Tag_Can_Order = "Tag_Can_Order"

        //新申请背景
        const val Tag_New_Car = "Tag_New_Car"

        //已售背景背景
        const val Tag_Sold = "Tag_Sold"

        //特殊车背景
        const val Tag_Special_Car = "Tag_Special_Car"

        //预售背景
        const val Tag_Presale = "Tag_Presale"

        //推荐背景
        const val Tag_Recommended = "Tag_Recommended"


        /**相册图片类型**************************************************************************************/
        @JvmField
        val CREATOR: Parcelable.Creator<CarImage> = Creator()

        //轮播图
        const val add = 1 //添加轮播图
        /**
         * add and image are Int codes, separate from the String Type_Add and Type_Image values
         * that the type field stores.
         */
        const val image = 2 //轮播图
        /**
         * car_video has no label pair, so the key getter returns null for it.
         */
        const val car_video = "car_video"

        //钥匙
        const val keyStr = "钥匙" //钥匙
        /**
         * Each slot key pairs with the Str constant above it, and the key getter maps the stored
         * key back to that label.
         */
        const val key = "key" //钥匙

        //车辆铭牌
        const val vinStr = "车辆铭牌" //车辆铭牌
        const val vin = "vin" //车辆铭牌

        //轮胎
        const val tyreStr = "轮胎" //轮胎
        const val tyre = "tyre"

        //左前大灯
        const val left_headlightStr = "左前大灯" //左前大灯
        const val left_headlight = "left_headlight"

        //左后尾灯
        const val left_taillightStr = "左后尾灯" //左后尾灯
        const val left_taillight = "left_taillight"

        //左前45度
        const val left_anteriorStr = "左前45度" //左前45度
        const val left_anterior = "left_anterior"

        //右后45度
        const val right_rearStr = "右后45度" //右后45度
        const val right_rear = "right_rear"

        //车顶内拍
        const val roof_innerStr = "车顶内拍" //车顶内拍
        const val roof_inner = "roof_inner"

        //前排座椅
        const val driving_seatStr = "前排座椅" //前排座椅
        const val driving_seat = "driving_seat"

        //车窗控制
        const val window_controlStr = "车窗控制" //车窗控制
        const val window_control = "window_control"

        //驾驶座椅调节
        const val drivomg_seat_adjustmentStr = "驾驶座椅调节" //驾驶座椅调节
        const val drivomg_seat_adjustment = "drivomg_seat_adjustment"

        //后排空调出风口
        const val back_airconditioner_outletStr = "后排空调出风口" //后排空调出风口
        const val back_airconditioner_outlet = "back_airconditioner_outlet"

        //行李箱空间
        const val open_trunkStr = "行李箱空间" //行李箱空间
        const val open_trunk = "open_trunk"

        //全景控制台
        const val control_boothStr = "全景控制台" //全景控制台
        const val control_booth = "control_booth"

        //后排座椅
        const val back_seatStr = "后排座椅" //后排座椅
        const val back_seat = "back_seat"

        //发动机舱
        const val engine_bayStr = "发动机舱" //发动机舱
        const val engine_bay = "engine_bay"

        //变速杆
        const val gear_leverStr = "变速杆" //变速杆
        const val gear_lever = "gear_lever"

        //仪表盘（带里程）
        const val odographStr = "仪表盘（带里程）" //仪表盘（带里程）
        const val odograph = "odograph"

        //方向盘
        const val steering_wheelStr = "方向盘" //方向盘
        const val steering_wheel = "steering_wheel"


        //机动车登记证书
        const val vehicle_license = "vehicle_license"

        //抵押保险信息
        const val pledge_insurance = "pledge_insurance"

        //抵押完税证书 或减免税相关证明材料
        const val pledge_duty_paid = "pledge_duty_paid"

        //抵押车辆行驶证
        const val pledge_vehicle_license = "pledge_vehicle_license"

        //抵押机动车注册、转入登记/迁入登记申请表
        const val pledge_registration_license = "pledge_registration_license"

        //抵押购车发票
        const val pledge_invoice = "pledge_invoice"

        //抵押车辆钥匙
        const val pledge_keys = "pledge_keys"

        //车辆注册/转入/迁入登记申请表文件
        const val registration_license = "registration_license"
    }

    /**
     * Only imageKey decides equality, so two images with the same key but different URLs or paths
     * are equal, and two with null keys are equal too.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarImage) return false
        if (imageKey != other.imageKey) return false
        return true
    }

    /**
     * Built from imageKey alone, with 0 for a null key, so it agrees with equals and equal objects
     * land in the same HashSet or HashMap bucket.
     */
    override fun hashCode(): Int {
        return imageKey?.hashCode() ?: 0
    }

    /**
     * 每个状态对应的背景都不一样
     */
    val tag: Int
        get() = when (tagImage) {
            // tagImage is compared by String equality; a null or unrecognised tag reaches the else
            // branch, as does the default Tag_Can_Order.
            Tag_New_Car -> R.drawable.ic_new_car       //新申请背景
            Tag_Sold -> R.drawable.ic_sold             //已售背景
            Tag_Special_Car -> R.drawable.ic_special_car //特殊车
            Tag_Presale -> R.drawable.ic_presale       //预售
            Tag_Recommended -> R.drawable.ic_recommended //推荐
            else -> R.drawable.ic_can_order            //任意条件订购的背景
        }


    /**
     * 部分名称为空，用官方的名称
     */
    val key: String?
        get() {
            // Example: imageKey "tyre" returns "轮胎", while "pledge_keys", "car_video" or a null
            // imageKey fall through to else and return null, so callers need their own fallback
            // name.
            when (imageKey) {
                // Companion.key is qualified because a bare key inside this getter would name the
                // property itself and call the getter again recursively.
                Companion.key -> {
                    return keyStr
                }
                vin -> {
                    return vinStr
                }
                tyre -> {
                    return tyreStr
                }
                left_headlight -> {
                    return left_headlightStr
                }
                left_taillight -> {
                    return left_taillightStr
                }
                left_anterior -> {
                    return left_anteriorStr
                }
                right_rear -> {
                    return right_rearStr
                }
                roof_inner -> {
                    return roof_innerStr
                }
                driving_seat -> {
                    return driving_seatStr
                }
                window_control -> {
                    return window_controlStr
                }
                drivomg_seat_adjustment -> {
                    return drivomg_seat_adjustmentStr
                }
                back_airconditioner_outlet -> {
                    return back_airconditioner_outletStr
                }
                open_trunk -> {
                    return open_trunkStr
                }
                control_booth -> {
                    return control_boothStr
                }
                back_seat -> {
                    return back_seatStr
                }
                engine_bay -> {
                    return engine_bayStr
                }
                gear_lever -> {
                    return gear_leverStr
                }
                odograph -> {
                    return odographStr
                }
                steering_wheel -> {
                    return steering_wheelStr
                }
                else -> {
                    return null
                }
            }
        }

    /**
     * 0 means none of the written values is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The order of these writes is the format that createFromParcel reads back, so a new field
     * must be added at the same position in both.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(carId)
        out.writeString(imageKey)
        out.writeInt(imageSeq)
        // The nullable Int goes as a presence flag followed by the value: imageState 3 writes 1
        // then 3, while null writes only 0.
        if (imageState != null) {
            out.writeInt(1)
            out.writeInt(imageState!!)
        } else {
            out.writeInt(0)
        }
        out.writeString(imageUrl)
        out.writeString(localPath)
        out.writeString(localName)
        out.writeString(currentImageUrl)
        out.writeString(currentUrlLocal)
        // Booleans are written with writeInt, so true becomes 1 and false becomes 0, and the
        // reader treats any nonzero value as true.
        out.writeInt((if (states) 1 else 0))
        out.writeInt((if (isNeed) 1 else 0))
        out.writeString(tagImage)
        out.writeString(type)
    }

    class Creator : Parcelable.Creator<CarImage> {
        override fun createFromParcel(`in`: Parcel): CarImage {
            // Arguments follow constructor order, matching the writes. For imageState the flag is
            // read first, and the second readInt runs only when the flag is nonzero. type is
            // asserted non-null because writeToParcel always writes the non-null type field.
            return CarImage(
                `in`.readString(),
                `in`.readString(),
                `in`.readInt(),
                if ((`in`.readInt() != 0)) `in`.readInt() else null,
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readString(),
                `in`.readInt() != 0,
                `in`.readInt() != 0,
                `in`.readString(),
                `in`.readString()!!
            )
        }

        /**
         * Returns an array of the requested size filled with nulls.
         */
        override fun newArray(size: Int): Array<CarImage?> {
            return arrayOfNulls(size)
        }
    }
}
