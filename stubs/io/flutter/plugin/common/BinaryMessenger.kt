// Stand-in for Flutter's messenger: routes in-process by channel name, with no codec. The
// send and listen calls play Dart's part.
package io.flutter.plugin.common

class BinaryMessenger {
    internal val methodHandlers = HashMap<String, MethodChannel.MethodCallHandler>()
    internal val streamHandlers = HashMap<String, EventChannel.StreamHandler>()

    fun send(channel: String, call: MethodCall, result: MethodChannel.Result) =
        methodHandlers[channel]?.onMethodCall(call, result) ?: result.notImplemented()

    fun listen(channel: String, arguments: Any?, events: EventChannel.EventSink) =
        streamHandlers[channel]?.onListen(arguments, events)
}
