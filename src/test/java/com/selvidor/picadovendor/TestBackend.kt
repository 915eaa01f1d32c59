package com.selvidor.picadovendor

import com.galnolix.cocoontemplate.sml.SData
import com.selvidor.stubbackend.StubBackend
import org.robolectric.shadows.ShadowLooper

/**
 * The one piece of test code that starts the stand-in backend (once per JVM) and resets its data
 * for each test; signIn stores a seeded vendor's token the way login does.
 */
object TestBackend {
    /**
     * Tokens of the seeded vendors.
     */
    const val ADMIN_TOKEN = "0a1d2m3i4n5t6o7k8e9n0a1d2m3i4n5t6o7k8e9n"
    const val ORDER_MANAGER_TOKEN = "0o1r2d3e4r5s6t7o8k9e0n1o2r3d4e5r6s7t8o9k"

    fun start() {
        // Starts before reset, so every test begins from the seed.
        StubBackend.start()
        StubBackend.reset()
    }

    fun signIn(token: String = ADMIN_TOKEN, accessLevel: String = "ADMIN") {
        SData.saveTheData(token)
        SData.saveAccessLevel(accessLevel)
        SData.loadTheData()
    }

    /** The stand-in backend's live data, for a case the seed does not hold. */
    @Suppress("UNCHECKED_CAST")
    fun serverData(): MutableMap<String, Any?> {
        // Reaches private fields by name (running, api, db); renaming any of them breaks this only
        // at run time.
        val running = StubBackend::class.java.getDeclaredField("running").apply { isAccessible = true }.get(null)
        val api = running.javaClass.getDeclaredField("api").apply { isAccessible = true }.get(running)
        return api.javaClass.getDeclaredField("db").apply { isAccessible = true }.get(api) as MutableMap<String, Any?>
    }

    /** Runs the main looper until [condition] holds: network answers arrive on OkHttp's threads. */
    fun waitFor(timeoutMillis: Long = 15000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            // Throws IllegalStateException once the timeout passes.
            check(System.currentTimeMillis() < end) { "timed out waiting" }
            ShadowLooper.idleMainLooper()
            // Gives the network threads time to answer between idles.
            Thread.sleep(10)
        }
        // One more idle, so work posted by the step that met the condition runs before the
        // asserts.
        ShadowLooper.idleMainLooper()
    }
}
