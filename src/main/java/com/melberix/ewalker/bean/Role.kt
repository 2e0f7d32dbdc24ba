/*
 * Role holds one role record decoded by Gson from the JSON keys named in its annotations, and it
 * can be passed between Android components as a Parcelable. writeToParcel flattens the fields in
 * constructor order, and the CREATOR companion reads them back in that same order through the
 * primary constructor, so the two must always be changed together. Each Resource in the list is
 * written and read by Resource's own parcel methods, nested inside the role's data.
 */
package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The JSON key roleId fills newRoleId, and the key roleType fills roleId.
 */
data class Role(
    @SerializedName("applicationId")
    var applicationId: String? = null,
    @SerializedName("roleCreateTime")
    var roleCreateTime: Long? = 0,
    @SerializedName("roleId")
    var newRoleId: String? = null,
    @SerializedName("roleModifyTime")
    var roleModifyTime: Long? = 0,
    @SerializedName("roleName")
    var roleName: String? = "",
    @SerializedName("roleRemark")
    var roleRemark: String? = null,
    @SerializedName("roleState")
    var roleState: Int? = 0,
    @SerializedName("roleType")
    var roleId: Int? = 0,
    @SerializedName("securityResourceList")
    var resourceList: List<Resource?>? = listOf()
) : Parcelable {
    /**
     * Returns 0 because no field is a file descriptor needing special marshalling.
     */
    override fun describeContents(): Int {
        return 0
    }

    // Nullable values are preceded by a presence flag (1 = present, 0 = null)
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Strings need no presence flag, since writeString accepts null and readString gives it
        // back.
        parcel.writeString(applicationId)
        // Copied to a local val so Kotlin can smart-cast the mutable property to non-null.
        val roleCreateTime = this.roleCreateTime
        if (roleCreateTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(roleCreateTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(newRoleId)
        val roleModifyTime = this.roleModifyTime
        if (roleModifyTime != null) {
            parcel.writeInt(1)
            parcel.writeLong(roleModifyTime)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(roleName)
        parcel.writeString(roleRemark)
        val roleState = this.roleState
        if (roleState != null) {
            parcel.writeInt(1)
            parcel.writeInt(roleState)
        } else {
            parcel.writeInt(0)
        }
        val roleId = this.roleId
        if (roleId != null) {
            parcel.writeInt(1)
            parcel.writeInt(roleId)
        } else {
            parcel.writeInt(0)
        }
        val resourceList = this.resourceList
        if (resourceList != null) {
            parcel.writeInt(1)
            // The count comes before the elements: a list [r, null] writes 1, 2, then 1 followed
            // by r's fields, then 0.
            parcel.writeInt(resourceList.size)
            for (resource in resourceList) {
                if (resource != null) {
                    parcel.writeInt(1)
                    resource.writeToParcel(parcel, 0)
                } else {
                    parcel.writeInt(0)
                }
            }
        } else {
            parcel.writeInt(0)
        }
    }

    companion object CREATOR : Parcelable.Creator<Role> {
        override fun createFromParcel(parcel: Parcel): Role {
            // Arguments are read strictly in the order writeToParcel wrote them; reordering either
            // side shifts every later read onto the wrong bytes.
            return Role(
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readLong() else null,
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) {
                    // Counts down to zero, and each element first reads its own presence flag.
                    var size = parcel.readInt()
                    val list = ArrayList<Resource?>(size)
                    while (size != 0) {
                        list.add(if (parcel.readInt() != 0) Resource.CREATOR.createFromParcel(parcel) else null)
                        size--
                    }
                    list
                } else {
                    null
                }
            )
        }

        /**
         * Lets the platform build typed arrays of Role, with every slot starting as null.
         */
        override fun newArray(size: Int): Array<Role?> {
            return arrayOfNulls(size)
        }
    }
}
