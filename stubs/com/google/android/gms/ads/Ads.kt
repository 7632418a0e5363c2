// Stand-in for the ad SDK, which no registry here serves: every request is filled, on the main thread.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    fun initialize(context: Context, listener: () -> Unit) = listener()
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdError

class LoadAdError : AdError()

open class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
    open fun onAdFailedToShowFullScreenContent(adError: AdError) {}
}

class NativeAd(val headline: String) {
    fun destroy() {}
}

class AdLoader(private val adUnitId: String, private val listener: (NativeAd) -> Unit) {
    fun loadAd(request: AdRequest) {
        // The headline is "Ad: " plus the unit id, not the served ad's content as in the SDK.
        Handler(Looper.getMainLooper()).post { listener(NativeAd("Ad: $adUnitId")) }
    }

    class Builder(context: Context?, private val adUnitId: String) {
        private var listener: (NativeAd) -> Unit = {}
        fun forNativeAd(listener: (NativeAd) -> Unit) = apply { this.listener = listener }
        fun build() = AdLoader(adUnitId, listener)
    }
}
