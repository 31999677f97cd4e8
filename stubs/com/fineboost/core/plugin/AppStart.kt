// Stand-in for the ad SDK's start-up cache: a small key-value store kept in the application's
// preferences.
package com.fineboost.core.plugin

import android.content.Context

import com.yifants.sdk.BaseApplication

object AppStart {
    @JvmField
    val cache = Cache()

    class Cache {
        private val preferences
            get() = BaseApplication.application!!.getSharedPreferences("app_start", Context.MODE_PRIVATE)

        fun getString(key: String): String? = preferences.getString(key, null)

        fun put(key: String, value: String) = preferences.edit().putString(key, value).apply()
    }
}
