/*
 * getInstance hands out the single JsonHelper, whose toJson goes through one shared Gson.
 */
package io.legado.app.utils

import com.google.gson.Gson

/**
 * The app's one Gson.
 */
class JsonHelper private constructor() {
    private val gson = Gson()

    /**
     * Gson writes a null value as "null".
     */
    fun toJson(value: Any?): String = gson.toJson(value)

    companion object {
        private val instance = JsonHelper()

        @JvmStatic
        fun getInstance() = instance
    }
}
