/*
 * Bridges a Flutter app to the SDKAgent ad SDK. Calls arriving on the "flutter_qxplay_plugin"
 * method channel have their arguments checked and are then forwarded to SDKAgent. Ad callbacks
 * return to Dart as maps on the "flutter_qxplay_plugin.event.ad" event channel. Both channels are
 * created when the plugin attaches to the engine, and the ActivityAware callbacks keep the held
 * activity current. Dart must call init before any ad events flow, because init registers the
 * listener and starts the SDK. Events reach Dart only after it has subscribed to the event stream.
 */
package com.brarevia.flutter_qxplay_plugin

import android.app.Activity
import android.text.TextUtils

import androidx.annotation.NonNull

import com.fineboost.core.plugin.AppStart
import com.yifants.ads.model.AdBase
import com.yifants.sdk.AdListener
import com.yifants.sdk.InitCallback
import com.yifants.sdk.SDKAgent

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/**
 * One instance handles method calls and owns the anonymous stream handler, so it holds the
 * channels, the event sink and the activity that every call shares.
 */
class FlutterQxplayPlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
    /// The MethodChannel that will the communication between Flutter and native Android
    ///
    /// This local reference serves to register the plugin with the Flutter Engine and unregister it
    /// when the Flutter Engine is detached from the Activity
    private lateinit var channel: MethodChannel

    /**
     * Carries ad events to Dart. Its stream handler only captures the sink, so nothing is sent
     * until Dart listens.
     */
    private lateinit var eventChannel: EventChannel

    /**
     * Set in onListen. Every listener callback sends through it with ?., so events fired before
     * any Dart subscriber exists are dropped rather than queued.
     */
    var mAdEventSink: EventChannel.EventSink? = null

    /**
     * Holds the attached activity, or null between detach and reattach, including during
     * configuration changes. init, showBanner and hideBanner pass it to SDKAgent as it stands.
     */
    var mActivity: Activity? = null

    override fun onAttachedToEngine(@NonNull flutterPluginBinding: FlutterPlugin.FlutterPluginBinding) {
        channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_qxplay_plugin")
        channel.setMethodCallHandler(this)
        eventChannel = EventChannel(flutterPluginBinding.binaryMessenger, "flutter_qxplay_plugin.event.ad")
        eventChannel.setStreamHandler(object : EventChannel.StreamHandler {
            override fun onListen(arguments: Any?, eventSink: EventChannel.EventSink?) {
                mAdEventSink = eventSink;
            }

            override fun onCancel(arguments: Any?) {

            }
        })
    }

    /**
     * Unregisters both handlers. If Dart ever listened, it also sends end-of-stream so the Dart
     * subscription completes.
     */
    override fun onDetachedFromEngine(@NonNull binding: FlutterPlugin.FlutterPluginBinding) {
        channel.setMethodCallHandler(null)
        eventChannel.setStreamHandler(null)
        mAdEventSink?.endOfStream()
    }

    override fun onAttachedToActivity(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    override fun onDetachedFromActivity() {
        mActivity = null
    }

    /**
     * A configuration change drops the activity just as a full detach does. The new instance
     * arrives in onReattachedToActivityForConfigChanges, so calls made in between see null.
     */
    override fun onDetachedFromActivityForConfigChanges() {
        mActivity = null
    }

    override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {
        mActivity = binding.activity
    }

    /**
     * Each branch answers result exactly once. Valid calls get success. A missing required
     * argument gets error, with the method name as the code and "<arg> == null" as the message.
     * Unknown names get notImplemented. For example, showVideo without "page" returns
     * error("showVideo", "page == null").
     */
    override fun onMethodCall(@NonNull call: MethodCall, @NonNull result: Result) {
        when (call.method) {
            "init" -> {
                // Success is sent as soon as init returns, without waiting for the InitCallback's
                // onEnd or for ad loading.
                init()
                result.success(null)
            }
            "setDebug" -> {
                val debug = call.argument<Boolean>("debug")
                if (debug == null) {
                    result.error("setDebug", "debug == null", null)
                } else {
                    setDebug(debug)
                    result.success(null)
                }
            }
            "setFacebookTestId" -> {
                val id = call.argument<String>("id")
                if (id == null) {
                    result.error("setFacebookTestId", "id == null", null)
                } else {
                    setFacebookTestId(id)
                    result.success(null)
                }
            }
            "setAdmobTestId" -> {
                val id = call.argument<String>("id")
                if (id == null) {
                    result.error("setAdmobTestId", "id == null", null)
                } else {
                    setAdmobTestId(id)
                    result.success(null)
                }
            }
            "hasInterstitial" -> {
                val page = call.argument<String>("page")
                if (page == null) {
                    result.error("hasInterstitial", "page == null", null)
                } else {
                    // The Boolean from SDKAgent becomes the Dart result unchanged; hasVideo and
                    // hasBanner below work the same way.
                    result.success(hasInterstitial(page))
                }
            }
            "hasVideo" -> {
                val page = call.argument<String>("page")
                if (page == null) {
                    result.error("hasVideo", "page == null", null)
                } else {
                    result.success(hasVideo(page))
                }
            }
            "hasBanner" -> {
                val page = call.argument<String>("page")
                if (page == null) {
                    result.error("hasBanner", "page == null", null)
                } else {
                    result.success(hasBanner(page))
                }
            }
            "showBanner" -> {
                // Takes no page argument, unlike the interstitial and video calls; the banner is
                // tied to the attached activity instead.
                showBanner()
                result.success(null)
            }
            "showInterstitial" -> {
                val page = call.argument<String>("page")
                if (page == null) {
                    result.error("showInterstitial", "page == null", null)
                } else {
                    showInterstitial(page)
                    result.success(null)
                }
            }
            "showVideo" -> {
                val page = call.argument<String>("page")
                if (page == null) {
                    result.error("showVideo", "page == null", null)
                } else {
                    showVideo(page)
                    result.success(null)
                }
            }
            "hideBanner" -> {
                hideBanner()
                result.success(null)
            }
            "getAdmobBannerHeight" -> {
                // The Int from SDKAgent is passed through unchanged; no unit conversion happens
                // here.
                result.success(getAdmobBannerHeight())
            }
            "getPlatformVersion" -> {
                // Builds a string such as "Android 13" from the OS release value.
                result.success("Android ${android.os.Build.VERSION.RELEASE}")
            }
            else -> {
                result.notImplemented()
            }
        }
    }

    private fun setDebug(debug: Boolean) {
        SDKAgent.setDebug(debug)
    }

    private fun setFacebookTestId(id: String) {
        SDKAgent.setFacebookTestId(id)
    }

    private fun setAdmobTestId(id: String) {
        SDKAgent.setAdmobTestId(id)
    }

    /**
     * The order of steps matters. The listener is set before SDKAgent.onCreate, so callbacks
     * during start-up are forwarded. Ads are loaded only from onEnd, once start-up reports
     * finished. onResume runs last, after the cache entry is reset.
     */
    private fun init() {
        SDKAgent.setAdListener(object : AdListener {
            override fun onAdStartLoad(ad: AdBase?) {
                // A null ad sends nothing, here and in every forwarding callback below.
                if (ad == null) return
                // Every forwarded event is a map whose "method" names the callback, plus the ad's
                // type, name and adId; onError and onInit also add "msg". For example, a started
                // load becomes {method: onLoad, type: ad.type, name: ad.name, id: ad.adId}.
                val arguments = mapOf(
                    "method" to "onLoad",
                    "type" to ad.type,
                    "name" to ad.name,
                    "id" to ad.adId
                )
                mAdEventSink?.success(arguments)
            }

            override fun onAdLoadSucceeded(ad: AdBase?) {
                if (ad == null) return
                val arguments = mapOf(
                    "method" to "onLoadSucceeded",
                    "type" to ad.type,
                    "name" to ad.name,
                    "id" to ad.adId
                )
                mAdEventSink?.success(arguments)
            }


            override fun onAdView(ad: AdBase?) {

            }

            override fun onAdViewEnd(ad: AdBase?) {

            }

            override fun onAdNoFound(ad: AdBase?) {

            }

            // msg may be null and is sent as it is; the exception is not forwarded to Dart.
            override fun onAdError(ad: AdBase?, msg: String?, exception: Exception?) {
                if (ad == null) return
                val arguments = mapOf(
                    "method" to "onError",
                    "type" to ad.type,
                    "name" to ad.name,
                    "id" to ad.adId,
                    "msg" to msg
                )
                mAdEventSink?.success(arguments)
            }

            override fun onAdShow(ad: AdBase?) {
                if (ad == null) return
                val arguments = mapOf(
                    "method" to "onShow",
                    "type" to ad.type,
                    "name" to ad.name,
                    "id" to ad.adId
                )
                mAdEventSink?.success(arguments)
            }

            override fun onAdClicked(ad: AdBase?) {
                if (ad == null) return
                val arguments = mapOf(
                    "method" to "onClicked",
                    "type" to ad.type,
                    "name" to ad.name,
                    "id" to ad.adId
                )
                mAdEventSink?.success(arguments)
            }

            override fun onAdClosed(ad: AdBase?) {
                if (ad == null) return
                val arguments = mapOf(
                    "method" to "onClosed",
                    "type" to ad.type,
                    "name" to ad.name,
                    "id" to ad.adId
                )
                mAdEventSink?.success(arguments)
            }

            override fun onRewarded(ad: AdBase?) {
                if (ad == null) return
                val arguments = mapOf(
                    "method" to "onRewarded",
                    "type" to ad.type,
                    "name" to ad.name,
                    "id" to ad.adId
                )
                mAdEventSink?.success(arguments)
            }

            override fun onAdInit(ad: AdBase?, msg: String?) {
                if (ad == null) return
                val arguments = mapOf(
                    "method" to "onInit",
                    "type" to ad.type,
                    "name" to ad.name,
                    "id" to ad.adId,
                    "msg" to msg
                )
                mAdEventSink?.success(arguments)
            }

        })
        // Receives mActivity as it is at this moment, which is null if init runs while no activity
        // is attached.
        SDKAgent.onCreate(mActivity, object : InitCallback {
            override fun onStart() {

            }

            override fun onEnd() {
                // Reads mActivity when the callback fires, so it uses whichever activity is
                // attached at that time.
                SDKAgent.onLoadAds(mActivity)
            }
        })
        // 清理广告平台缓存
        if (!TextUtils.isEmpty(AppStart.cache.getString("load_ads_platform"))) {
            AppStart.cache.put("load_ads_platform", "")
        }
        SDKAgent.onResume(mActivity)
    }

    /**
     * hasBanner, hasInterstitial and hasVideo pass the page key straight to SDKAgent; the page
     * string is never checked or changed here.
     */
    private fun hasBanner(page: String): Boolean {
        return SDKAgent.hasBanner(page)
    }

    private fun hasInterstitial(page: String): Boolean {
        return SDKAgent.hasInterstitial(page)
    }

    private fun hasVideo(page: String): Boolean {
        return SDKAgent.hasVideo(page)
    }

    /**
     * Showing and hiding the banner take the activity rather than a page. With no activity
     * attached they receive null.
     */
    private fun showBanner() {
        SDKAgent.showBanner(mActivity)
    }

    private fun showInterstitial(page: String) {
        SDKAgent.showInterstitial(page)
    }

    private fun showVideo(page: String) {
        SDKAgent.showVideo(page)
    }

    private fun hideBanner() {
        SDKAgent.hideBanner(mActivity)
    }

    private fun getAdmobBannerHeight(): Int {
        return SDKAgent.getAdmobBannerHeight()
    }

}
