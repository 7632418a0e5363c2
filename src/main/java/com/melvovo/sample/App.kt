package com.melvovo.sample

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.yandex.metrica.YandexMetrica
import com.yandex.metrica.YandexMetricaConfig

class App : Application() {

    override fun onCreate() {
        super.onCreate()

        YandexMetrica.activate(applicationContext, YandexMetricaConfig.newConfigBuilder(getString(R.string.yandex)).build())
        YandexMetrica.enableActivityAutoTracking(this)
        preferences = PreferenceManager.getDefaultSharedPreferences(this)
        openCount = preferences.getInt("open_count", 0)
        nativeCount = preferences.getInt("nativeCount", 0)
    }

    companion object {

        private var openCount = 0
        private var nativeCount = 0

        lateinit var preferences: SharedPreferences
        var isRu = false
        var isCom = false
        var isAdd = true

        fun loadInter(context: Context, listener: ((Boolean) -> Unit)?) {
            InterstitialAd.load(
                context,
                context.resources.getString(R.string.inter),
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        mInterstitialAd = null
                        listener?.invoke(true)

                    }

                    override fun onAdLoaded(interstitialAd: InterstitialAd) {
                        mInterstitialAd = interstitialAd
                        mInterstitialAd?.fullScreenContentCallback =
                            object : FullScreenContentCallback() {
                                override fun onAdDismissedFullScreenContent() {
                                }

                                override fun onAdFailedToShowFullScreenContent(adError: AdError) {

                                }

                                override fun onAdShowedFullScreenContent() {
                                    mInterstitialAd = null
                                }
                            }
                        listener?.invoke(true)

                    }
                }
            )
        }
        var mInterstitialAd: InterstitialAd? = null


        fun showInter(context: AppCompatActivity) {
            if (isAdd && mInterstitialAd != null) {
                mInterstitialAd?.show(context)
            }

        }

        fun setOpenCount(count: Int) {
            openCount += count
            preferences.edit().putInt("open_count", openCount).apply()
            when (openCount) {
                1 -> {
                }
                3 -> {
                }
            }
        }

        fun setNatCount(count : Int) {
            nativeCount += count
            preferences.edit().putInt("nativeCount", nativeCount).apply()
            when (nativeCount) {
                1 -> {
                    YandexMetrica.reportEvent("nat$nativeCount")

                }
                2 -> {
                    YandexMetrica.reportEvent("nat$nativeCount")

                }
                3 -> {

                    YandexMetrica.reportEvent("nat$nativeCount")
                }
            }
        }

    }
}
