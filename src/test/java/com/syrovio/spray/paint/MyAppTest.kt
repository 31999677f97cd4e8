/*
 * Checks that the manifest's application is MyApp, that it hands itself to the ad SDK and that
 * AppMetrica registers its activity tracking.
 */
package com.syrovio.spray.paint

import com.yifants.sdk.BaseApplication

import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class MyAppTest {
    @Test
    fun startsAnalyticsAndTheAdSdk() {
        val app = RuntimeEnvironment.getApplication()
        assertTrue(app is MyApp)
        assertSame(app, BaseApplication.application)
        val callbacks = ReflectionHelpers.getField<List<Any>>(app, "mActivityLifecycleCallbacks")
        // Locks the list as Application does when adding to it, since the registration comes from
        // another thread.
        val tracks = { sdk: String -> synchronized(callbacks) { callbacks.any { it.javaClass.name.startsWith(sdk) } } }
        // AppMetrica registers its activity tracking from its own worker thread.
        val deadline = System.currentTimeMillis() + 10_000
        while (!tracks("com.yandex.metrica") && System.currentTimeMillis() < deadline) Thread.sleep(50)
        assertTrue(tracks("com.yandex.metrica"))
    }
}
