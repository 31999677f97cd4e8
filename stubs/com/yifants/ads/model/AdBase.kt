// Stand-in for the ad SDK's ad model (the ad service is not rebuilt): its kind, network and id.
package com.yifants.ads.model

class AdBase(val type: String, val name: String, val adId: String)
