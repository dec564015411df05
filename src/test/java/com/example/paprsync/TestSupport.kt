/*
 * Test helpers that start the app through Robolectric, reach the component's repository and poll a
 * condition with the main looper drained between checks.
 */
package com.example.paprsync

import android.os.Looper
import com.example.paprsync.domain.repository.AppRepository
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Starts the app as its launcher does and hands back the Activity. */
fun startApp(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

val MainActivity.repository: AppRepository get() = (application as PaprSyncApp).component.repository()

/** Runs the main looper until the condition holds; Room answers from its own threads. */
fun waitUntil(condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "condition not met in time" }
        // idle() runs queued main-looper work such as viewModelScope coroutines, and the sleep
        // gives other threads time. After 20 seconds check throws IllegalStateException.
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
}
