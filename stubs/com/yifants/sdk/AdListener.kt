// Stand-in for the ad SDK's listener of ad events.
package com.yifants.sdk

import com.yifants.ads.model.AdBase

/**
 * Callbacks reporting an ad's load, display, click, reward, close and error steps, each given the
 * ad, which may be null.
 */
interface AdListener {
    fun onAdStartLoad(ad: AdBase?)

    fun onAdLoadSucceeded(ad: AdBase?)

    fun onAdView(ad: AdBase?)

    fun onAdViewEnd(ad: AdBase?)

    fun onAdNoFound(ad: AdBase?)

    fun onAdError(ad: AdBase?, msg: String?, exception: Exception?)

    fun onAdShow(ad: AdBase?)

    fun onAdClicked(ad: AdBase?)

    fun onAdClosed(ad: AdBase?)

    fun onRewarded(ad: AdBase?)

    fun onAdInit(ad: AdBase?, msg: String?)
}
