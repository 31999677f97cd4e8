/*
 * Hosts the Flutter UI in an immersive full-screen window and forwards the activity lifecycle to
 * SDKAgent, UMGameAgent and YandexMetrica. The full-screen flags are set before the Flutter view
 * is created and set again on every focus change. Resume and pause go to all three SDKs, while
 * destroy goes to SDKAgent only.
 */
package com.syrovio.spray.paint

import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager

import com.umeng.analytics.game.UMGameAgent
import com.yandex.metrica.YandexMetrica
import com.yifants.sdk.SDKAgent

import io.flutter.embedding.android.FlutterActivity

class MainActivity: FlutterActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must run before super.onCreate, so the window flags are in place before FlutterActivity
        // creates its view.
        setFullScreen()
        super.onCreate(savedInstanceState)
        UMGameAgent.init(this)
        SDKAgent.setVersionCheckEnable(false)
    }

    private fun setFullScreen() {
        window.setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        val decorView = window.decorView
        // The layout flags let content draw under the hidden bars. IMMERSIVE_STICKY keeps the
        // navigation bar hidden after a swipe shows it briefly.
        val option = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = option
        // layoutInDisplayCutoutMode exists only from API 28 (P), so older devices skip the cutout
        // setting.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val lp: WindowManager.LayoutParams = window.attributes
            lp.layoutInDisplayCutoutMode =
                WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
        }
    }

    /**
     * Reapplies the same flags as setFullScreen, both when focus is gained and when it is lost.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        val decorView = window.decorView
        val option = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
        decorView.systemUiVisibility = option
    }

    override fun onDestroy() {
        // SDKAgent is released before super.onDestroy, while the activity is still intact.
        SDKAgent.onDestroy(this)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        SDKAgent.onResume(this)
        UMGameAgent.onResume(this);
        YandexMetrica.resumeSession(this);
    }

    override fun onPause() {
        super.onPause()
        SDKAgent.onPause(this);
        UMGameAgent.onPause(this);
        YandexMetrica.pauseSession(this);
    }
}
