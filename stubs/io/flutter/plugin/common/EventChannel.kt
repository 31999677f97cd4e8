// Stand-in for Flutter's event channel, over the in-process messenger.
package io.flutter.plugin.common

class EventChannel(private val messenger: BinaryMessenger, private val name: String) {
    fun setStreamHandler(handler: StreamHandler?) {
        if (handler == null) messenger.streamHandlers.remove(name) else messenger.streamHandlers[name] = handler
    }

    interface StreamHandler {
        fun onListen(arguments: Any?, events: EventSink?)

        fun onCancel(arguments: Any?)
    }

    /**
     * Unlike Flutter's EventSink, this stub has no error method.
     */
    interface EventSink {
        fun success(event: Any?)

        fun endOfStream()
    }
}
