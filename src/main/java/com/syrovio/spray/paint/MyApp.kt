/*
 * At process start, activates YandexMetrica with a key read from resources and turns on its
 * activity auto-tracking. It then pre-initialises UMConfigure and calls BaseApplication.init.
 */
package com.syrovio.spray.paint

import android.content.Context

import androidx.multidex.MultiDex

import com.umeng.commonsdk.UMConfigure
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig
import com.yifants.sdk.BaseApplication

import io.flutter.app.FlutterApplication

class MyApp : FlutterApplication() {
    override fun onCreate() {
        super.onCreate()
        val config = YandexMetricaConfig.newConfigBuilder(getString(R.string.app_metrica_api_key)).build()
        YandexMetrica.activate(applicationContext, config)
        // 自动追踪 activity
        YandexMetrica.enableActivityAutoTracking(this)

        UMConfigure.preInit(this, "YOUR_UMENG_APP_KEY", "dev");
        BaseApplication.init(this)
    }

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)
        // MultiDex is installed here, before onCreate, so that classes in secondary dex files can
        // be loaded.
        MultiDex.install(this)
    }
}
