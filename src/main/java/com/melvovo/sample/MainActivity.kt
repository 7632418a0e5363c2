package com.melvovo.sample

import android.os.Bundle
import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.ads.MobileAds
import com.melvovo.sample.fragment.ModsFragment
import com.melvovo.sample.fragment.splashFragment

class MainActivity : AppCompatActivity() {

    @get:JvmName("lazyViewModel")
    private val viewModel: MainViewModel by lazy {
        val initializer = createMainViewModelInitializer(this)
        val factory = BaseViewModelFactory(initializer)
        ViewModelProvider(this, factory).get(MainViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        MobileAds.initialize(this) {}
        setContentView(R.layout.activity_main)
        // The answer of the check decides which screen and ads are shown
        viewModel.checkTds(RestApi.TDS)
            .observe(this) {
                when {
                    it.contains("www.google.ru") ->{
                        App.isRu = true
                        App.loadInter(this) {
                            supportFragmentManager.beginTransaction()
                                .replace(R.id.contentFrame, ModsFragment())
                                .commitAllowingStateLoss()
                            App.showInter(this)
                        }

                    }
                    it.contains("www.google.com") ->{
                        App.isCom = true
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.contentFrame, splashFragment())
                            .commitAllowingStateLoss()
                        handler.postDelayed(runnable, 7000)
                        }
                    else -> {
                        App.isAdd = false
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.contentFrame, ModsFragment())
                            .commitAllowingStateLoss()
                    }
                }
            }

    }

    fun getViewModel(): MainViewModel {
        return viewModel
    }

    var handler = Handler()
    var runnable = Runnable {
        if (!isDestroyed) {
            supportFragmentManager.beginTransaction().replace(R.id.contentFrame, ModsFragment())
                .commitAllowingStateLoss()
            if (App.isAdd) {
                App.showInter(this)
            }
        }

    }

    fun showcontent() {
        supportFragmentManager.beginTransaction().replace(R.id.contentFrame, ModsFragment())
            .commitAllowingStateLoss()
    }

}
