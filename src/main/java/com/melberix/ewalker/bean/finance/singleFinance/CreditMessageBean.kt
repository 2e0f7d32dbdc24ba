/*
 * Turns the comma-separated modification messages, read by Gson through their serialized names,
 * into sets of keys. The three set fields match the current strings only after generateSet has
 * run, since it replaces them wholesale.
 */
package com.melberix.ewalker.bean.finance.singleFinance

import com.google.gson.annotations.SerializedName

/**
 * 进件修改信息bean
 */
data class CreditMessageBean(
        @SerializedName("creditBasicModifyMessage")
        var creditBasicModifyMessage: String = "",
        @SerializedName("creditContactsModifyMessage")
        var creditContactsModifyMessage: String = "",
        @SerializedName("creditFileModifyMessage")
        var creditFileModifyMessage: String = "",
        @SerializedName("creditShopModifyMessage")
        var creditShopModifyMessage: String = "",
        @SerializedName("creditSpouseModifyMessage")
        var creditSpouseModifyMessage: String = "",
        @SerializedName("creditMessageState")
        var creditMessageState: Int? = null,

        var allApplyUserBasicInfoSet: HashSet<String>,
        var creditFileModifyMessageSet: HashSet<String>,
        var creditShopModifyMessageSet: HashSet<String>
)
{
    /**
     * Basic, contacts and spouse messages merge into one set, while the file and shop messages
     * each get their own.
     */
    fun generateSet()
    {
        this.allApplyUserBasicInfoSet = getBasicSet()
        creditFileModifyMessageSet = getKeys(creditFileModifyMessage)
        creditShopModifyMessageSet = getKeys(creditShopModifyMessage)
    }

    private fun getKeys(strKeys: String): HashSet<String>
    {
        // Duplicates collapse, so "a,b,a" gives {a, b}; an empty string splits into one empty
        // element, giving a set holding "" rather than an empty set.
        return strKeys.split(",").toHashSet()
    }

    private fun getBasicSet(): HashSet<String>
    {
        val set = HashSet<String>()
        set.addAll(this.creditBasicModifyMessage.split(","))
        set.addAll(this.creditContactsModifyMessage.split(","))
        set.addAll(this.creditSpouseModifyMessage.split(","))
        return set
    }
}
