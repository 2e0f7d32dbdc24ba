/*
 * Holds the list of strings that Gson reads from the "word" key.
 */
package com.melberix.ewalker.bean

import com.google.gson.annotations.SerializedName

data class Result(
    @SerializedName("word")
    var word: List<String>? = listOf(),
)
