// Stand-in for the Flutter embedding's application (Flutter's host is not rebuilt here).
package io.flutter.app

import android.app.Application

open class FlutterApplication : Application()
