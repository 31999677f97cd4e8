// Stand-in for the ad SDK's entry point (the ad service is not rebuilt): it loads one banner and
// one interstitial from admob and one video from facebook, shows them to the activity in front
// and reports each step to the listener.
package com.yifants.sdk

import android.app.Activity
import android.content.res.Resources
import android.os.Handler
import android.os.Looper

import com.fineboost.core.plugin.AppStart
import com.yifants.ads.model.AdBase

import kotlin.math.roundToInt

object SDKAgent {
    private const val BANNER = "banner"
    private const val INTERSTITIAL = "interstitial"
    private const val VIDEO = "video"
    private val TYPES = listOf(BANNER, INTERSTITIAL, VIDEO)

    var listener: AdListener? = null
        private set
    private var debug = false
    private var versionCheckEnable = true
    private var facebookTestId: String? = null
    private var admobTestId: String? = null
    private var activity: Activity? = null
    private val loaded = LinkedHashMap<String, AdBase>()
    private var banner: AdBase? = null

    /** Forgets the last session's ads and test ids: BaseApplication.init calls it as an application starts. */
    internal fun reset() {
        facebookTestId = null
        admobTestId = null
        loaded.clear()
        banner = null
    }

    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    fun setVersionCheckEnable(enable: Boolean) {
        versionCheckEnable = enable
    }

    fun setFacebookTestId(id: String) {
        facebookTestId = id
    }

    fun setAdmobTestId(id: String) {
        admobTestId = id
    }

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    /** Calls onStart now; later, on the main thread, reports each network ready and calls onEnd. */
    fun onCreate(activity: Activity?, callback: InitCallback) {
        callback.onStart()
        Handler(Looper.getMainLooper()).post {
            TYPES.map(::ad).forEach { listener?.onAdInit(it, "${it.name} ${it.type} ready") }
            callback.onEnd()
        }
    }

    fun onLoadAds(activity: Activity?) {
        for (ad in TYPES.map(::ad)) {
            listener?.onAdStartLoad(ad)
            loaded[ad.type] = ad
            listener?.onAdLoadSucceeded(ad)
        }
        AppStart.cache.put("load_ads_platform", loaded.values.map { it.name }.distinct().joinToString(","))
    }

    fun onResume(activity: Activity?) {
        this.activity = activity
    }

    fun onPause(activity: Activity?) {
        this.activity = null
    }

    fun onDestroy(activity: Activity?) {
        this.activity = null
    }

    fun hasBanner(page: String) = loaded.containsKey(BANNER)

    fun hasInterstitial(page: String) = loaded.containsKey(INTERSTITIAL)

    fun hasVideo(page: String) = loaded.containsKey(VIDEO)

    fun showBanner(activity: Activity?) {
        banner = show(BANNER, activity) ?: return
    }

    fun hideBanner(activity: Activity?) {
        val shown = banner ?: return
        banner = null
        listener?.onAdClosed(shown)
    }

    fun showInterstitial(page: String) {
        val ad = show(INTERSTITIAL, activity) ?: return
        loaded.remove(INTERSTITIAL)
        listener?.onAdClosed(ad)
    }

    fun showVideo(page: String) {
        val ad = show(VIDEO, activity) ?: return
        loaded.remove(VIDEO)
        listener?.onRewarded(ad)
        listener?.onAdClosed(ad)
    }

    /** The height in pixels of a standard 50 dp banner. */
    fun getAdmobBannerHeight() = (50 * Resources.getSystem().displayMetrics.density).roundToInt()

    private fun ad(type: String): AdBase {
        val name = if (type == VIDEO) "facebook" else "admob"
        val testId = if (type == VIDEO) facebookTestId else admobTestId
        return AdBase(type, name, testId ?: "$name-$type")
    }

    /** Reports the loaded ad shown and answers it, or reports an error and answers null. */
    private fun show(type: String, activity: Activity?): AdBase? {
        val ad = loaded[type]
        if (ad != null && activity != null) {
            listener?.onAdShow(ad)
            return ad
        }
        listener?.onAdError(ad ?: ad(type), if (ad == null) "no $type loaded" else "no activity in front", null)
        return null
    }
}
