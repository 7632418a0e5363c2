// Stand-in for the AppMetrica analytics SDK, which no registry here serves: logs activation and each event.
package com.yandex.metrica

import android.app.Application
import android.content.Context
import android.util.Log

class YandexMetricaConfig(val apiKey: String) {
    class Builder(private val apiKey: String) {
        fun build() = YandexMetricaConfig(apiKey)
    }

    companion object {
        fun newConfigBuilder(apiKey: String) = Builder(apiKey)
    }
}

object YandexMetrica {
    fun activate(context: Context, config: YandexMetricaConfig) = Log.i("YandexMetrica", "activate ${config.apiKey}")
    /**
     * Empty here; the SDK tracks activity sessions.
     */
    fun enableActivityAutoTracking(application: Application) {}
    fun reportEvent(eventName: String) = Log.i("YandexMetrica", "event $eventName")
}
