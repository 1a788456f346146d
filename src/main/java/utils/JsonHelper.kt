/*
 * Wraps one shared Gson instance for converting objects to and from JSON.
 */
package utils

import com.google.gson.Gson

object JsonHelper {
    private val gson = Gson()

    fun toJson(any: Any): String = gson.toJson(any)

    fun <T> fromJson(json: String, type: Class<T>): T = gson.fromJson(json, type)
}
