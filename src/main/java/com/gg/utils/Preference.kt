package com.gg.utils

import android.content.Context
import android.content.SharedPreferences
import kotlin.reflect.KProperty

/**
 * Property delegate backed by the app's SharedPreferences. The type of [default] (String, Int,
 * Long, Float or Boolean) decides how the value is stored. The preferences are opened on first
 * use, so the delegate may be created before the context is attached.
 */
class Preference<T>(private val context: Context, private val name: String, private val default: T) {

    private val prefs: SharedPreferences by lazy { context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE) }

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T = find(name, default)

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) = put(name, value)

    /** Removes every stored preference. */
    fun clear() = prefs.edit().clear().apply()

    @Suppress("UNCHECKED_CAST")
    private fun find(name: String, default: T): T = with(prefs) {
        when (default) {
            is Long -> getLong(name, default)
            is String -> getString(name, default)
            is Int -> getInt(name, default)
            is Boolean -> getBoolean(name, default)
            is Float -> getFloat(name, default)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        } as T
    }

    private fun put(name: String, value: T) = with(prefs.edit()) {
        when (value) {
            is Long -> putLong(name, value)
            is String -> putString(name, value)
            is Int -> putInt(name, value)
            is Boolean -> putBoolean(name, value)
            is Float -> putFloat(name, value)
            else -> throw IllegalArgumentException("This type can't be saved into Preferences")
        }.apply()
    }

    private companion object {
        const val FILE_NAME = "default"
    }
}
