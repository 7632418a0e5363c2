/*
 * Points RestApi and its check at the server named by the server property, then starts
 * MainActivity. It lets about 3 s pass, each 100 ms step sleeping for network threads and running
 * the main looper. Then it prints the visible texts depth first.
 */
package com.melvovo.sample

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Starts the app against -Dserver and prints its first screen; `mvn test` skips it by its name. */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun start() {
        RestApi.BASE_URL = System.getProperty("server")
        RestApi.TDS = RestApi.BASE_URL + "/WZJDLM"
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        repeat(30) {
            Thread.sleep(100)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
        println(texts(activity.window.decorView).joinToString("\n"))
    }

    private fun texts(view: View): List<String> = when {
        // isShown is false if this view or an ancestor is not visible, so a hidden subtree adds
        // nothing.
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
