package com.melberix.ewalker.bean

import android.os.Parcel
import android.os.Parcelable
import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * A group of a model's configuration (view type 0 of ConfAdapter/ConfAdapter2), expandable into
 * its ChildCarConf rows. childCarConf is what the server sends; the adapter shows the sub items
 * added with addSubItem. In a Parcel: confId, confName, then childCarConf and the sub items as JSON.
 */
class ModelConf(var confId: String? = null, var confName: String? = null, var childCarConf: ArrayList<ChildCarConf?>? = null) :
    AbstractExpandableItem<ChildCarConf>(), MultiItemEntity, Parcelable {

    override fun getLevel() = 0

    override fun getItemType() = 0

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(confId)
        parcel.writeString(confName)
        parcel.writeString(Gson().toJson(childCarConf))
        parcel.writeString(Gson().toJson(subItems))
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ModelConf> {
            override fun createFromParcel(parcel: Parcel): ModelConf {
                val type = object : TypeToken<ArrayList<ChildCarConf?>?>() {}.type
                return ModelConf(parcel.readString(), parcel.readString(), Gson().fromJson(parcel.readString(), type)).apply {
                    Gson().fromJson<ArrayList<ChildCarConf>?>(parcel.readString(), type)?.forEach { addSubItem(it) }
                }
            }
            override fun newArray(size: Int) = arrayOfNulls<ModelConf>(size)
        }
    }
}
