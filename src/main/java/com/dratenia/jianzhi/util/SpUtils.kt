/*
 * Each call opens the preferences file named in BuildConfig through LibApplication.CONTEXT, so the
 * store works only once that context is set. Writes use apply() and return before the data reaches
 * disk.
 */
package com.dratenia.jianzhi.util

import android.content.Context
import android.content.SharedPreferences
import com.dratenia.jianzhi.BuildConfig

/**
 * The app's key-value store: token, user fields, tab position and review flag.
 */
class SpUtils private constructor() {

    private val sp: SharedPreferences
        get() = LibApplication.CONTEXT.getSharedPreferences(BuildConfig.SHARE_FILE_NAME, Context.MODE_PRIVATE)

    fun put(key: String, value: Any) {
        val editor = sp.edit()
        // Only an Int is stored as an int. Anything else becomes its toString, so put("x", true)
        // reads back as "true" through getString, and getInt on it throws ClassCastException.
        if (value is Int) editor.putInt(key, value) else editor.putString(key, value.toString())
        editor.apply()
    }

    /**
     * A missing key reads as "".
     */
    fun getString(key: String): String = sp.getString(key, "") ?: ""

    fun getInt(key: String): Int = sp.getInt(key, 0)

    fun clear() {
        sp.edit().clear().apply()
    }

    companion object {
        private val INSTANCE = SpUtils()

        fun getInstance() = INSTANCE
    }
}
