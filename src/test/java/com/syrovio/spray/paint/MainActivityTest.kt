/*
 * Checks MainActivity under Robolectric: its full-screen, immersive window, the plugin attached to
 * it, and that its lifecycle reaches the ad SDK and closes the plugin's channels.
 */
package com.syrovio.spray.paint

import android.view.View
import android.view.WindowManager.LayoutParams

import com.yifants.sdk.SDKAgent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * These are the exact decor-view flags expected, and the checks compare for equality.
     */
    private val immersive = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
            or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    private val dart = Dart()
    private val window = dart.activity.get().window

    @Test
    fun opensFullScreenWithThePluginAttached() {
        assertTrue(window.attributes.flags and LayoutParams.FLAG_FULLSCREEN != 0)
        assertEquals(immersive, window.decorView.systemUiVisibility)
        assertEquals(LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES, window.attributes.layoutInDisplayCutoutMode)
        dart.loadAds()
        // A banner is shown only to the activity that the plugin was attached to.
        dart.call("showBanner")
        assertEquals(listOf("onShow"), dart.methods())
    }

    @Test
    fun focusChangeHidesTheBarsAgain() {
        window.decorView.systemUiVisibility = 0
        dart.activity.get().onWindowFocusChanged(true)
        assertEquals(immersive, window.decorView.systemUiVisibility)
    }

    @Test
    fun lifecycleReachesTheAdSdk() {
        dart.loadAds()
        // The stub SDK forgets its activity on pause, so the first interstitial fails and the one
        // after resume shows and closes.
        dart.activity.pause()
        dart.call("showInterstitial", mapOf("page" to "level"))
        dart.activity.resume()
        dart.call("showInterstitial", mapOf("page" to "level"))
        assertEquals(listOf("onError", "onShow", "onClosed"), dart.methods())
        dart.activity.destroy()
        // After destroy the SDK again has no activity, so even a loaded video fails.
        SDKAgent.showVideo("level")
        assertEquals("no activity in front", dart.events.single()["msg"])
    }

    @Test
    fun destroyEndsTheStreamAndTheChannel() {
        // Destroy detaches and removes the plugin, which is expected to end the event stream and
        // drop its method handler, so the messenger answers notImplemented.
        dart.activity.pause().stop().destroy()
        assertTrue(dart.ended)
        assertEquals(Dart.NotImplemented, dart.call("getPlatformVersion"))
    }
}
