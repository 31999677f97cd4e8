/*
 * Drives the ad plugin through the Dart helper under Robolectric, with the stub ad SDK behind it,
 * and checks the plugin's answers and the events it forwards. JUnit makes a new instance per test,
 * so each test starts its own MainActivity and engine. Most tests call init and then idle the main
 * looper, where the SDK posts its start-up, before the ads count as loaded.
 */
package com.brarevia.flutter_qxplay_plugin

import android.app.Activity
import android.os.Build

import com.fineboost.core.plugin.AppStart
import com.syrovio.spray.paint.Dart
import com.yifants.ads.model.AdBase
import com.yifants.sdk.SDKAgent

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class FlutterQxplayPluginTest {
    private val dart = Dart()
    private val page = mapOf("page" to "level")

    @Test
    fun initClearsThePlatformCacheAndLoadsAds() {
        // Seeded so the test sees init empty the value before the SDK's posted start-up writes it
        // again.
        AppStart.cache.put("load_ads_platform", "admob")
        assertNull(dart.call("init"))
        assertEquals("", AppStart.cache.getString("load_ads_platform"))
        // Once the looper runs, the stub's onLoadAds writes the distinct networks of its loaded
        // ads in type order: admob for banner and interstitial, then facebook for video.
        dart.idle()
        assertEquals("admob,facebook", AppStart.cache.getString("load_ads_platform"))
    }

    @Test
    fun adEventsReachDartAsMaps() {
        dart.call("init")
        dart.idle()
        // The first event is the banner's onAdInit, as the stub's types start with banner; with no
        // test id set, its id is admob-banner.
        assertEquals(mapOf("method" to "onInit", "type" to "banner", "name" to "admob", "id" to "admob-banner",
            "msg" to "admob banner ready"), dart.events[0])
        dart.events.clear()
        val listener = SDKAgent.listener!!
        val ad = AdBase("video", "facebook", "7")
        // Of these five listener calls, only onAdError is expected to reach Dart.
        listener.onAdClicked(null)
        listener.onAdView(ad)
        listener.onAdViewEnd(ad)
        listener.onAdNoFound(ad)
        listener.onAdError(ad, "timeout", null)
        assertEquals(listOf(mapOf("method" to "onError", "type" to "video", "name" to "facebook", "id" to "7",
            "msg" to "timeout")), dart.events)
    }

    @Test
    fun testIdsAreTheIdsOfLoadedAds() {
        assertNull(dart.call("setDebug", mapOf("debug" to true)))
        assertNull(dart.call("setAdmobTestId", mapOf("id" to "admob-test")))
        assertNull(dart.call("setFacebookTestId", mapOf("id" to "facebook-test")))
        dart.call("init")
        dart.idle()
        val loads = dart.events.filter { it["method"] == "onLoadSucceeded" }
        // Banner and interstitial are admob ads, so both carry the admob test id.
        assertEquals(listOf("admob-test", "admob-test", "facebook-test"), loads.map { it["id"] })
    }

    @Test
    fun availabilityFollowsLoading() {
        val methods = listOf("hasBanner", "hasInterstitial", "hasVideo")
        assertEquals(listOf(false, false, false), methods.map { dart.call(it, page) })
        dart.loadAds()
        assertEquals(listOf(true, true, true), methods.map { dart.call(it, page) })
    }

    @Test
    fun showsAdsAndReportsAShowWithNothingLoaded() {
        dart.loadAds()
        dart.call("showBanner")
        dart.call("hideBanner")
        dart.call("showInterstitial", page)
        dart.call("showVideo", page)
        dart.call("showVideo", page)
        // The second showVideo finds no video, because the first one removed it.
        assertEquals(listOf("onShow", "onClosed", "onShow", "onClosed", "onShow", "onRewarded", "onClosed", "onError"),
            dart.methods())
    }

    @Test
    fun aConfigChangeMovesBannersToTheNewActivity() {
        dart.loadAds()
        val plugins = dart.activity.get().flutterEngine!!.plugins
        plugins.detachFromActivityForConfigChanges()
        dart.call("showBanner")
        plugins.attachToActivity(Robolectric.buildActivity(Activity::class.java).get())
        dart.call("showBanner")
        assertEquals(listOf("onError", "onShow"), dart.methods())
    }

    @Test
    @Config(qualifiers = "xhdpi")
    fun bannerHeightFollowsTheScreenDensity() {
        // xhdpi is density 2, so 50 dp gives 100 pixels.
        assertEquals(100, dart.call("getAdmobBannerHeight"))
    }

    @Test
    fun platformVersionNamesTheRelease() {
        assertEquals("Android ${Build.VERSION.RELEASE}", dart.call("getPlatformVersion"))
    }

    @Test
    fun missingArgumentsAndUnknownMethodsAreAnswered() {
        for (method in listOf("setDebug", "setFacebookTestId", "setAdmobTestId", "hasBanner", "hasInterstitial",
                "hasVideo", "showInterstitial", "showVideo")) {
            // Each of these methods needs an argument, and a missing one is answered with an error
            // whose code is the method name.
            assertEquals(method, (dart.call(method, mapOf()) as Dart.Error).code)
        }
        assertEquals(Dart.NotImplemented, dart.call("rate"))
    }
}
