/*
 * Robolectric tests that drive the app end to end against one shared MockWebServer. TestServer
 * routes each request path to a canned answer, and reset restores the App flags and default routes
 * before every test. await alternates real sleeps with main-looper steps, so network, image and
 * service threads can finish and their posted work can run.
 */
package com.melvovo.sample

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.melvovo.sample.fragment.*
import com.melvovo.sample.service.*
import okhttp3.mockwebserver.*
import okio.Buffer
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import java.io.File
import java.time.Duration

/** The tests' server; each test sets its [answer]. */
object TestServer : Dispatcher() {
    /**
     * Replaced per test or per launch; it receives the path with its query string.
     */
    var answer: (String) -> MockResponse = { MockResponse() }
    private val server = MockWebServer().apply { dispatcher = TestServer }
    override fun dispatch(request: RecordedRequest) = answer(request.path!!)
    fun url(path: String) = server.url(path).toString()
    init {
        // Runs on TestServer's first use, which each AppTest's page property triggers before any
        // activity is built, so RestApi already targets this server.
        RestApi.BASE_URL = url("/")
    }
}

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * The mod page JSON, with image and file URLs on TestServer; its HTML text is expected back as
     * plain text.
     */
    private val page = """{"id":2,"title":"Kitchen","text":"<b>Oven</b>","images":["${TestServer.url("/img")}"],
        "downloads":[{"name":"Pack","fileName":"k.pack","url":"${TestServer.url("/pack")}"}]}"""

    @Before
    fun reset() {
        App.isRu = false
        App.isCom = false
        App.isAdd = true
        // Page 1 has two mods and page 2 has one; any later page falls to the empty default, which
        // ends the list.
        TestServer.answer = {
            when {
                it.endsWith("page=1") -> MockResponse().setBody("""[{"id":1,"title":"A"},{"id":2}]""")
                it.endsWith("page=2") -> MockResponse().setBody("""[{"id":3}]""")
                it == "/pageFurni" -> MockResponse().setBody(page)
                it == "/img" -> MockResponse().setBody(Buffer().write(File("stubs/files/placeholder.png").readBytes()))
                it == "/pack" -> MockResponse().setBody("pack bytes")
                else -> MockResponse().setBody("[]")
            }
        }
        RestApi.TDS = TestServer.url("/WZJDLM")
    }

    /**
     * Polls up to 300 times, about 3 s in all. Each round sleeps 10 ms for background threads and
     * advances the paused main looper 10 ms, then the wait fails if done is still false.
     */
    private fun await(done: () -> Boolean) {
        repeat(300) {
            if (done()) return
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        }
        assertTrue(done())
    }

    private fun FragmentActivity.shown() = supportFragmentManager.findFragmentById(R.id.contentFrame)
    private fun FragmentActivity.view(id: Int) = findViewById<View>(id)
    private fun FragmentActivity.text(id: Int) = (view(id) as TextView).text.toString()
    private fun FragmentActivity.list(id: Int) = findViewById<RecyclerView>(id)
    private fun events() = ShadowLog.getLogsForTag("YandexMetrica").map { it.msg }

    /**
     * Restarts from the reset state. A null tds sends the check to a local address instead of
     * TestServer; otherwise every path is answered with tds.
     */
    private fun launch(tds: MockResponse?): MainActivity {
        reset()
        if (tds == null) RestApi.TDS = "http://127.0.0.1:1/" else TestServer.answer = { tds }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    private fun redirect(to: String) = MockResponse().setResponseCode(302).setHeader("Location", to)

    private fun open(): ModActivity {
        // Mod(2) carries only an id; the page comes from TestServer, and the wait ends once the
        // single download row is laid out.
        val activity = Robolectric.buildActivity(ModActivity::class.java, Intent().putExtra("mod", Mod(2))).setup().get()
        await { activity.list(R.id.recyclerDownload)?.childCount == 1 }
        return activity
    }

    private fun ModActivity.tapDownload() = list(R.id.recyclerDownload).getChildAt(0).performClick()

    /**
     * Runs the service intent the activity asked to start, since Robolectric only records started
     * services.
     */
    private fun ModActivity.runService() =
        Robolectric.buildService(DownloadService::class.java, shadowOf(this).nextStartedService).create().startCommand(0, 1)

    @Test
    fun startActivatesAnalyticsAndTheCountersAddStoreReportAndReadBack() {
        // Expects activation logged by the app's own start, open_count still 2 after a second
        // onCreate, and the nat increments reported as nat1 to nat3.
        val app = RuntimeEnvironment.getApplication()
        assertTrue("activate " + app.getString(R.string.yandex) in events())
        App.setOpenCount(2)
        repeat(2) { App.setNatCount(1) }
        app.onCreate()
        App.setNatCount(1)
        assertEquals(2, App.preferences.getInt("open_count", 0))
        assertEquals(listOf("event nat1", "event nat2", "event nat3"), events().filter { it.startsWith("event") })
    }

    @Test
    fun theCheckRoutesTheLaunch() {
        // The two redirect targets lead to the list or the splash with their flags set; a plain
        // body turns ads off.
        launch(redirect("https://www.google.ru/")).let { await { it.shown() is ModsFragment && App.isRu && App.isAdd } }
        launch(redirect("https://www.google.com/")).let { await { it.shown() is splashFragment && App.isCom && App.isAdd } }
        launch(MockResponse().setBody("https://example.org/")).let { await { it.shown() is ModsFragment && !App.isAdd } }
        // Here the check answers 200 ms late and the activity is destroyed first, so its late
        // answer must leave isCom false.
        TestServer.answer = { Thread.sleep(200); redirect("https://www.google.com/") }
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        Thread.sleep(1000)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(App.isCom)
        launch(null).let { await { it.shown() is ModsFragment && !App.isAdd } }
    }

    @Test
    fun theSplashAdCancelsTheTimerAndItsButtonShowsTheMods() {
        val activity = launch(redirect("https://www.google.com/"))
        await { activity.view(R.id.layoutButton)?.visibility == View.VISIBLE }
        assertEquals("Ad: native-ad-unit", activity.text(R.id.my_template))
        // Eight seconds of main-looper time pass with the splash still up once its ad has loaded.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8))
        assertTrue(activity.shown() is splashFragment)
        activity.view(R.id.buttonAd).performClick()
        await { activity.shown() is ModsFragment }
    }

    @Test
    fun theListPagesUntilAnEmptyPageAndOpensAMod() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Rows come from pages 1 and 2; the empty page 3 stops paging at 3 rows.
        await { (activity.shown()?.view as RecyclerView?)?.childCount == 3 }
        val first = (activity.shown()!!.view as RecyclerView).getChildAt(0) as TextView
        assertEquals("A", first.text.toString())
        first.performClick()
        assertEquals("A", (shadowOf(activity).nextStartedActivity.getSerializableExtra("mod") as Mod).title)
    }

    @Test
    fun theModPageShowsTheAnswerWithAdsOnAndOff() {
        val activity = open()
        assertEquals("Kitchen", activity.text(R.id.itemTitle))
        // The HTML text must come out as plain Oven.
        assertEquals("Oven", activity.text(R.id.itemDescription))
        assertEquals("Pack", (activity.list(R.id.recyclerDownload).getChildAt(0) as TextView).text)
        await { (activity.list(R.id.viewPager).getChildAt(0) as ImageView?)?.drawable != null }
        assertEquals(View.VISIBLE, activity.view(R.id.myTemplate).visibility)
        activity.view(R.id.buttonBack).performClick()
        assertTrue(activity.isFinishing)
        App.isAdd = false
        assertEquals(View.GONE, open().view(R.id.myTemplate).visibility)
    }

    @Test
    fun aDownloadAfterTheInstallDialogSavesTheFile() {
        // With isCom set, the tap opens a dialog whose button is pressed before the service runs.
        App.isCom = true
        val activity = open()
        activity.tapDownload()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.button).performClick()
        activity.runService()
        // The service's final broadcast must switch to ModFragment2 and leave progress hidden.
        await { activity.shown() is ModFragment2 }
        assertEquals("pack bytes", File(activity.filesDir, "k.pack").readText())
        assertEquals(View.GONE, activity.view(R.id.progress).visibility)
    }

    @Test
    fun aFailedDownloadLeavesTheModPage() {
        val activity = open()
        // Set after open, so only the file request gets the 404.
        TestServer.answer = { MockResponse().setResponseCode(404) }
        activity.tapDownload()
        activity.runService()
        // The failure is logged under the service's tag and no 100 follows.
        await { ShadowLog.getLogsForTag("DownloadService").isNotEmpty() }
        assertTrue(activity.shown() is ModFragment1)
    }

    @Test
    fun progressShowsUntilDoneThenTheDoneScreenShowsTheDownload() {
        val activity = open()
        // Sends the service's broadcast directly, so no file or server is involved.
        fun progress(percent: Int) = activity.sendBroadcast(Intent("message_progress")
            .setPackage(activity.packageName).putExtra("item", ProgressDownload("k.pack", percent)))
        progress(40)
        await { activity.view(R.id.progress).visibility == View.VISIBLE }
        progress(100)
        await { activity.shown() is ModFragment2 }
        assertEquals("Pack saved to ${File(activity.filesDir, "k.pack")}", (activity.shown()!!.view as TextView).text.toString())
    }
}
