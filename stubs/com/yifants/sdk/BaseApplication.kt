// Stand-in for the ad SDK's application hook: keeps the application for the SDK and starts a new
// SDK session with it.
package com.yifants.sdk

import android.app.Application

object BaseApplication {
    var application: Application? = null
        private set

    fun init(application: Application) {
        this.application = application
        SDKAgent.reset()
    }
}
