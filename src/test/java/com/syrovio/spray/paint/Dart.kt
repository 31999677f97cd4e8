package com.syrovio.spray.paint

import android.os.Looper

import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel

import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays Dart's part: starts MainActivity, listens on the ad event channel through the activity's
 * engine and calls the plugin's method channel.
 */
class Dart : EventChannel.EventSink {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup()
    private val messenger = activity.get().flutterEngine!!.dartExecutor
    val events = ArrayList<Map<*, *>>()
    var ended = false

    init {
        messenger.listen("flutter_qxplay_plugin.event.ad", null, this)
    }

    override fun success(event: Any?) {
        events.add(event as Map<*, *>)
    }

    override fun endOfStream() {
        ended = true
    }

    /** Answers what the plugin answered: a value, an [Error] or [NotImplemented]. */
    fun call(method: String, arguments: Map<String, Any>? = null): Any? {
        var answer: Any? = null
        messenger.send("flutter_qxplay_plugin", MethodCall(method, arguments), object : MethodChannel.Result {
            override fun success(result: Any?) {
                answer = result
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
                answer = Error(errorCode, errorMessage)
            }

            override fun notImplemented() {
                answer = NotImplemented
            }
        })
        return answer
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Calls "init" and lets the SDK load its ads, then forgets the events so far. */
    fun loadAds() {
        call("init")
        idle()
        events.clear()
    }

    /** The event methods sent since the last look, in order. */
    fun methods() = events.map { it["method"] }.also { events.clear() }

    data class Error(val code: String, val message: String?)

    data object NotImplemented
}
