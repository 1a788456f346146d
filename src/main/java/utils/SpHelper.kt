/*
 * Reads and writes preference strings; sp must be assigned, as App.onCreate does, first.
 */
package utils

import android.content.SharedPreferences

object SpHelper {
    lateinit var sp: SharedPreferences

    fun getString(key: String, default: String) = sp.getString(key, default)!!

    fun putString(key: String, value: String) = sp.edit().putString(key, value).apply()
}
