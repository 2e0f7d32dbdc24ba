package com.gg.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * One shared Gson for the app. Parsing helpers that return a bean or list never throw: bad or
 * empty JSON gives null / an empty list.
 */
object GsonUtil {

    private val gson = Gson()

    /** Serializes only fields marked @Expose. */
    private val exposeGson by lazy { GsonBuilder().excludeFieldsWithoutExposeAnnotation().create() }

    fun toJson(any: Any?): String = gson.toJson(any)

    fun jsonToString(any: Any?): String = gson.toJson(any)

    fun toExcludeJson(any: Any?): String = exposeGson.toJson(any)

    /** Plain Gson parse; empty JSON gives null (typed as T, as Gson does). */
    fun <T> fromJson(json: String, clazz: Class<T>): T = gson.fromJson(json, clazz)

    fun <T> fromJson(json: String, type: Type): T = gson.fromJson(json, type)

    fun <T> jsonToBean(json: String?, clazz: Class<T>): T? = try {
        gson.fromJson(json, clazz)
    } catch (e: Exception) {
        null
    }

    fun <T> jsonToList(json: String?, clazz: Class<T>): ArrayList<T> = try {
        gson.fromJson<ArrayList<T>>(json, TypeToken.getParameterized(ArrayList::class.java, clazz).type) ?: ArrayList()
    } catch (e: Exception) {
        ArrayList()
    }

    fun jsonToMaps(json: String?, type: Type): Map<*, *>? = try {
        gson.fromJson<Map<*, *>>(json, type)
    } catch (e: Exception) {
        null
    }
}
