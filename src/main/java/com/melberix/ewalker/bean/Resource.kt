/*
 * Describes one node of a resource tree that Gson fills from JSON, with child nodes under the
 * "nodes" key, and that can be passed through an Android Parcel. writeToParcel writes the fields
 * in one fixed order, and the Parcel constructor reads them back in that same order, so the two
 * must always change together. Each nullable number, and the child list, is preceded by an int
 * flag that tells the reader whether a value follows.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Resource(
    @SerializedName("applicationId")
    var applicationId: String? = "",
    @SerializedName("resourceCreateTime")
    var resourceCreateTime: Long? = 0L,
    @SerializedName("resourceIcon")
    var resourceIcon: String? = "",
    @SerializedName("resourceId")
    var resourceId: String? = "",
    @SerializedName("resourceLimit")
    var resourceLimit: Int? = 0,
    @SerializedName("resourceModifyTime")
    var resourceModifyTime: Long? = 0L,
    @SerializedName("resourceName")
    var resourceName: String? = "",
    @SerializedName("resourceParentId")
    var resourceParentId: String? = "",
    @SerializedName("resourceRemark")
    var resourceRemark: String? = null,
    @SerializedName("resourceSeq")
    var resourceSeq: Int? = 0,
    @SerializedName("resourceState")
    var resourceState: Int? = 0,
    @SerializedName("resourceType")
    var resourceType: Int? = 0,
    @SerializedName("resourceUrl")
    var resourceUrl: String? = "",
    @SerializedName("nodes")
    var resourceList: ArrayList<Resource>? = arrayListOf(),
    var count: Int = 0,
    var carNum: Int? = -1
): Parcelable {
    /**
     * Each flagged read checks the int first and only then reads the value, so a null written as
     * flag 0 takes no further slot; a single read out of order would shift every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        if (parcel.readInt() != 0) parcel.readInt() else null,
        parcel.readString(),
        if (parcel.readInt() != 0) {
            arrayListOf<Resource>().apply {
                // The size written before the children sets the loop count, and each child is
                // rebuilt through CREATOR, so nested trees are rebuilt depth-first.
                repeat(parcel.readInt()){
                    add(CREATOR.createFromParcel(parcel))
                }
            }
        } else null,
        parcel.readInt(),
        if (parcel.readInt() != 0) parcel.readInt() else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel){
            writeString(applicationId)
            // A flag of 1 followed by the value, or a flag of 0 alone for null, matches the
            // conditional read in the Parcel constructor.
            if (resourceCreateTime != null){
                writeInt(1)
                writeLong(resourceCreateTime!!)
            }else{
                writeInt(0)
            }
            writeString(resourceIcon)
            writeString(resourceId)
            if (resourceLimit != null){
                writeInt(1)
                writeInt(resourceLimit!!)
            }else{
                writeInt(0)
            }
            if (resourceModifyTime != null){
                writeInt(1)
                writeLong(resourceModifyTime!!)
            }else{
                writeInt(0)
            }
            writeString(resourceName)
            writeString(resourceParentId)
            writeString(resourceRemark)
            if (resourceSeq != null){
                writeInt(1)
                writeInt(resourceSeq!!)
            }else{
                writeInt(0)
            }
            if (resourceState != null){
                writeInt(1)
                writeInt(resourceState!!)
            }else{
                writeInt(0)
            }
            if (resourceType != null){
                writeInt(1)
                writeInt(resourceType!!)
            }else{
                writeInt(0)
            }
            writeString(resourceUrl)
            // For two children with no lists of their own, the parcel gets 1, then 2, then each
            // child's full record, written recursively in the same layout.
            if (resourceList != null){
                writeInt(1)
                writeInt(resourceList!!.size)
                for (item in resourceList!!){
                    item.writeToParcel(parcel,0)
                }
            }else{
                writeInt(0)
            }
            // count is non-nullable, so it is written with no presence flag, unlike carNum below.
            writeInt(count)
            if (carNum != null){
                writeInt(1)
                writeInt(carNum!!)
            }else{
                writeInt(0)
            }
        }
    }

    /**
     * Zero means no special objects, such as file descriptors, are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up this CREATOR to rebuild a Resource, and the constructor also uses it for
     * each child in the list.
     */
    companion object CREATOR : Parcelable.Creator<Resource> {
        override fun createFromParcel(parcel: Parcel): Resource {
            return Resource(parcel)
        }

        override fun newArray(size: Int): Array<Resource?> {
            return arrayOfNulls(size)
        }
    }

}
