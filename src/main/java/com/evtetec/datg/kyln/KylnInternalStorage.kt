package com.evtetec.datg.kyln

import android.content.Context
import android.content.SharedPreferences

/**
 * A small key-value store kept in the app's private preferences file [fileName].
 */
open class KylnInternalStorage(fileName: String, context: Context) {

    private val preferences: SharedPreferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE)

    fun put(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    /** The value kept under [key] as [type], or null when none is kept. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(key: String, type: Class<T>?): T? {
        if (!preferences.contains(key)) return null
        return when (type) {
            Boolean::class.javaPrimitiveType, Boolean::class.javaObjectType -> preferences.getBoolean(key, false) as T
            else -> preferences.all[key] as T?
        }
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}
