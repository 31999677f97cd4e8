package com.syrovio.spray.paint

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Starts the app under Robolectric (MyApp from the manifest, then MainActivity) and plays Dart's
 * part: listens to the ad events, calls the plugin and prints each answer and event.
 */
@RunWith(RobolectricTestRunner::class)
class StartExample {
    @Test
    fun start() {
        val dart = Dart()
        val call = { method: String, arguments: Map<String, Any>? ->
            println("$method $arguments -> ${dart.call(method, arguments)}")
            dart.idle()
            dart.events.forEach { println("    event $it") }
            dart.events.clear()
        }
        call("getPlatformVersion", null)
        call("init", null)
        call("hasBanner", mapOf("page" to "home"))
        call("showVideo", mapOf("page" to "home"))
        call("showVideo", null)
    }
}
