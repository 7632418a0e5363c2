/*
 * Runs each start on its own thread: it fetches the Download's url with OkHttp and streams it into
 * a file named by fileName. It broadcasts integer percents only to this app's package, sending 100
 * only after a full copy; any exception is logged instead.
 */
package com.melvovo.sample.service

import android.app.Service
import android.content.Intent
import android.util.Log
import com.melvovo.sample.Download
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File

/** Saves a download to filesDir, broadcasting "message_progress". */
class DownloadService : Service() {

    override fun onBind(intent: Intent?) = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val download = intent!!.getSerializableExtra("download") as Download
        Thread {
            try {
                val response = OkHttpClient().newCall(Request.Builder().url(download.url!!).build()).execute()
                val body = response.body!!
                val buffer = ByteArray(8192)
                var received = 0L
                // The status check sits inside use, so a non-2xx body still gets closed. It runs
                // before the file is opened, so a failed request creates no file.
                body.byteStream().use { input ->
                    check(response.isSuccessful) { "HTTP ${response.code}" }
                    File(filesDir, download.fileName!!).outputStream().use { out ->
                        var count = input.read(buffer)
                        while (count >= 0) {
                            out.write(buffer, 0, count)
                            received += count
                            // Long math keeps received * 100 from overflowing. A 20000-byte body
                            // read in 8192-byte chunks sends 40 and then 81 here. An unknown
                            // length of -1 sends nothing here.
                            if (received < body.contentLength()) progress(download, received * 100 / body.contentLength())
                            count = input.read(buffer)
                        }
                    }
                }
                progress(download, 100)
            } catch (e: Exception) {
                Log.e("DownloadService", "download of ${download.url} failed", e)
            }
            // stopSelf(startId) stops the service only if no later start has come in.
            stopSelf(startId)
        }.start()
        // Not sticky: a killed service is not restarted, so an interrupted download is dropped.
        return START_NOT_STICKY
    }

    private fun progress(download: Download, percent: Long) = sendBroadcast(Intent("message_progress")
        .setPackage(packageName).putExtra("item", ProgressDownload(download.fileName, percent.toInt())))
}
