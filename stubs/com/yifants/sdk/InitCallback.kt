// Stand-in for the ad SDK's initialisation callback.
package com.yifants.sdk

interface InitCallback {
    fun onStart()

    fun onEnd()
}
