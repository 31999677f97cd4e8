package io.flutter.plugins

import androidx.annotation.Keep
import androidx.annotation.NonNull

import com.brarevia.flutter_qxplay_plugin.FlutterQxplayPlugin

import io.flutter.embedding.engine.FlutterEngine

/**
 * Registers the app's plugins with the engine, as Flutter's tool writes it for every app.
 */
@Keep
object GeneratedPluginRegistrant {
    @JvmStatic
    fun registerWith(@NonNull flutterEngine: FlutterEngine) {
        flutterEngine.plugins.add(FlutterQxplayPlugin())
    }
}
