/*
 * Models one vehicle configuration group as a title row in an expandable, multi-type list whose
 * children are TypeValue entries. Each TypeValue picks its row layout from dictViewType and turns
 * its raw baseInfoValue into display text or an input hint according to that view type. TypeValue
 * equality and hashing use thirdConfId alone. CarAddedConfig turns a stored id and value pair into
 * a TypeValue so it can be matched against full entries.
 */
package com.melberix.ewalker.bean.car

import com.chad.library.adapter.base.entity.AbstractExpandableItem
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.gson.annotations.SerializedName

/**
 * 车辆配置
 */
data class NewConfigModel(var typeName: String? = null, var typeValue: ArrayList<TypeValue>? = null) :
        AbstractExpandableItem<NewConfigModel.TypeValue>(), MultiItemEntity
{

    // Group rows report TYPE_LEVEL_TITLE (-1) as both level and item type, which keeps them apart
    // from child rows typed 0, 1 or 2 by dictViewType.
    companion object {
        const val TYPE_LEVEL_TITLE = -1
        const val TYPE_LEVEL_0 = 0
        const val TYPE_LEVEL_1 = 1
        const val TYPE_LEVEL_2 = 2
        const val TYPE_LEVEL_10 = 10
    }

    override fun getLevel(): Int = TYPE_LEVEL_TITLE

    override fun getItemType(): Int = TYPE_LEVEL_TITLE


    /**
     * 数据实体
     * 0 : 输入框Edit , 1 单选, 2 多选
     */
    data class TypeValue(

            @SerializedName("baseInfoValue")
            var baseInfoValue: String? = null, //配置value " 0 : 无 , 1 标配 , 2 选配",
            @SerializedName("dictOpenType")
            var dictOpenType: Int? = null, //开放类型
            @SerializedName("dictViewType")
            var dictViewType: Int? = null, //0 : 输入框, 1单选, 2多选
            @SerializedName("content")
            var content: String? = null, //内容
            @SerializedName("thirdConfId")
            var thirdConfId: Int? = null, //配置id
            @SerializedName("frontType")
            var frontType: Int? = null,
            @SerializedName("thirdConfName")
            var thirdConfName: String? = null, //配置名称
            @SerializedName("thirdConfNum")
            var thirdConfNum: Int? = null,
            @SerializedName("thirdConfType")
            var thirdConfType: Int? = null
                                 ,
            var itemTyped: Int = TYPE_LEVEL_1
                             ) : MultiItemEntity
    {
        // 列表的条目类型取自 dictViewType
        override fun getItemType(): Int = dictViewType ?: 0

        // Uses the same single field as equals, so hashed collections stay consistent; a null id
        // hashes to 0, and two entries with null ids count as equal.
        override fun hashCode(): Int = thirdConfId?.hashCode() ?: 0

        override fun equals(other: Any?): Boolean {
            if (other is TypeValue)
            {
                // All other fields are ignored, so a TypeValue built from CarAddedConfig with
                // confId 5 equals a full entry whose thirdConfId is 5.
                return other.thirdConfId == this.thirdConfId
            }
            return false

        }


        /**
         * 获取基数的值
         */
        fun getBaseValueString(): String = when (dictViewType)
        {
            // A null view type is treated as an input box, where a null or empty value shows "--".
            0, null ->
            {
                //如果是输入框 则为空的时候 填充'--'
                if (baseInfoValue.isNullOrEmpty()) "--" else baseInfoValue ?: ""
            }
            //如果是单选
            1 ->
            {
                // For a single choice, codes other than the four listed, including null, give an
                // empty string.
                when (baseInfoValue)
                {
                    "0" -> "无"
                    "1" -> "标配"
                    "2" -> "选配"
                    "-1" -> "未知"
                    else ->
                    {
                        ""
                    }
                }
            }

            2 ->
            {
                // For a multi choice, an empty value shows "" when thirdConfType is 0; otherwise
                // it shows "--", so thirdConfType null with value "" gives "--".
                val configType = thirdConfType

                when
                {
                    baseInfoValue.isNullOrEmpty() && configType == 0 -> ""
                    else -> if (baseInfoValue.isNullOrEmpty()) "--" else baseInfoValue ?: ""
                }


            }

            else ->
            {
                ""
            }
        }

        /**
         * 获取hint提示
         */
        fun getBaseHintString(): String =
                when (dictViewType)
                {
                    // Single choice (1) falls to the else branch and gets no hint.
                    0, null ->
                    {
                        //如果是输入框
                        "请输入" + (thirdConfName ?: "")
                    }
                    //如果是多选
                    2 ->
                    {
                        "请选择" + (thirdConfName ?: "")
                    }


                    else ->
                    {
                        ""
                    }

                }

    }

    // copyToTypeValue leaves dictViewType null, so the resulting entry is formatted as an input
    // box.
    data class CarAddedConfig(
            var confId: Int? = null,
            var confValue: String? = null
                             )
    {
        /**
         * 将数据 转换成TypeValue
         */
        fun copyToTypeValue(): TypeValue = TypeValue(baseInfoValue = confValue, thirdConfId = confId)
    }


}
