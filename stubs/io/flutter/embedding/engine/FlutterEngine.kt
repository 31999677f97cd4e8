// Stand-in for the Flutter engine (no Dart VM): a registry of plugins and the messenger.
package io.flutter.embedding.engine

import android.app.Activity

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.BinaryMessenger

class FlutterEngine {
    val dartExecutor = BinaryMessenger()
    val plugins = Plugins()

    inner class Plugins {
        private val added = ArrayList<FlutterPlugin>()
        private val binding = FlutterPlugin.FlutterPluginBinding(dartExecutor)
        private var reattaching = false

        // Flutter's registry skips a plugin class that was already added and attaches an
        // ActivityAware plugin to the current activity; this stub does neither.
        fun add(plugin: FlutterPlugin) {
            added.add(plugin)
            plugin.onAttachedToEngine(binding)
        }

        /** After a detach for a configuration change, the next attach is a reattach. */
        fun attachToActivity(activity: Activity) {
            val activityBinding = ActivityPluginBinding(activity)
            for (plugin in activityAware()) {
                if (reattaching) plugin.onReattachedToActivityForConfigChanges(activityBinding)
                else plugin.onAttachedToActivity(activityBinding)
            }
            reattaching = false
        }

        fun detachFromActivityForConfigChanges() {
            activityAware().forEach { it.onDetachedFromActivityForConfigChanges() }
            reattaching = true
        }

        fun detachFromActivity() = activityAware().forEach { it.onDetachedFromActivity() }

        fun removeAll() {
            added.forEach { it.onDetachedFromEngine(binding) }
            added.clear()
        }

        private fun activityAware() = added.filterIsInstance<ActivityAware>()
    }
}
