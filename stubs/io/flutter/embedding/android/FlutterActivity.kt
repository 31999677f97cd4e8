// Stand-in for the Flutter embedding's activity: a plain view stands where Flutter's renderer
// would draw, and the engine carries the app's plugins and an in-process messenger.
package io.flutter.embedding.android

import android.app.Activity
import android.os.Bundle
import android.view.View

import io.flutter.embedding.engine.FlutterEngine

open class FlutterActivity : Activity() {
    var flutterEngine: FlutterEngine? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val engine = FlutterEngine()
        flutterEngine = engine
        setContentView(View(this))
        // As Flutter does, the app's generated registrant is found by name.
        Class.forName("io.flutter.plugins.GeneratedPluginRegistrant")
            .getMethod("registerWith", FlutterEngine::class.java)
            .invoke(null, engine)
        engine.plugins.attachToActivity(this)
    }

    override fun onDestroy() {
        flutterEngine?.plugins?.detachFromActivity()
        flutterEngine?.plugins?.removeAll()
        super.onDestroy()
    }
}
