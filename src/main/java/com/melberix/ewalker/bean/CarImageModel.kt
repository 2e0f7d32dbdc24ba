/*
 * Holds one car image entry with its remote and local paths, upload flags and a sequence number,
 * converts it to and from CarImage, and flattens it into a Parcel so it can be passed between
 * Android components.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class CarImageModel(
    var pathUrl: String = "",
    var localUrl: String = "",
    var status: Boolean = false,
    var isUpLoading: Boolean = false,
    var isAddItem: Boolean = false,
    var loadStatus: Int = 2,
    @SerializedName("imageKey")
    var imageKey: String? = "",
    var imageName: String? = "",
    @SerializedName("imageSeq")
    var imageSeq: Int = 0
) : Parcelable {
    /**
     * Overwrites this instance in place and returns it for chaining; a null imageUrl or
     * currentUrlLocal becomes an empty string, while imageKey is copied as-is, null included.
     */
    fun copyFromCarImage(carImage: CarImage): CarImageModel {
        this.pathUrl = carImage.imageUrl ?: ""
        this.imageKey = carImage.imageKey
        this.imageSeq = carImage.imageSeq
        this.localUrl = carImage.currentUrlLocal?:""
        return this
    }

    /**
     * Builds a fresh CarImage from only the key, the sequence and pathUrl; localUrl, imageName and
     * the flag fields are not carried over.
     */
    fun copyToCarImage(): CarImage = CarImage().apply {
        this.imageKey = this@CarImageModel.imageKey
        this.imageSeq = this@CarImageModel.imageSeq
        this.imageUrl = this@CarImageModel.pathUrl
    }

    override fun describeContents() = 0

    /**
     * The write order must match the read order in createFromParcel, and booleans are written as 1
     * or 0.
     */
    override fun writeToParcel(dest: Parcel, p1: Int) = with(dest) {
        writeString(pathUrl)
        writeString(localUrl)
        writeInt((if (status) 1 else 0))
        writeInt((if (isUpLoading) 1 else 0))
        writeInt((if (isAddItem) 1 else 0))
        writeInt(loadStatus)
        writeString(imageKey)
        writeString(imageName)
        writeInt(imageSeq)
        Unit
    }

    companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CarImageModel> = object : Parcelable.Creator<CarImageModel> {
        override fun createFromParcel(source: Parcel): CarImageModel = CarImageModel(
            source.readString()!!,
            source.readString()!!,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt() != 0,
            source.readInt(),
            source.readString(),
            source.readString(),
            source.readInt()
        )
        override fun newArray(size: Int): Array<CarImageModel?> = arrayOfNulls(size)
    }
}
}
