/*
 * Shows a native ad on the splash screen once one loads. If the fragment is still attached when it
 * arrives, the ad is kept, the pending runnable on MainActivity's handler is cancelled, the ad is
 * shown and a button that calls showcontent becomes visible; otherwise the ad is destroyed at
 * once.
 */
package com.melvovo.sample.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.NativeAd
import com.melvovo.sample.MainActivity
import com.melvovo.sample.R

class splashFragment : Fragment(R.layout.fragment_splash) {
    private var nativeAd: NativeAd? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


            // Unlike ModFragment1, this ad request is not gated by App.isAdd.
            val adLoader = AdLoader.Builder(context, requireActivity().resources.getString(R.string.nativ))
                .forNativeAd { unifiedNativeAd ->
                    if (isAdded) {
                        // Kept so onDestroyView can destroy it when the view goes away.
                        nativeAd = unifiedNativeAd
                        val ac = requireActivity() as MainActivity
                        // Cancels the runnable pending on the activity's handler so it does not
                        // run once the ad is on screen.
                        ac.handler.removeCallbacks(ac.runnable)
                        view.findViewById<TemplateView>(R.id.my_template).setNativeAd(unifiedNativeAd)
                        view.findViewById<LinearLayoutCompat>(R.id.layoutButton).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.buttonAd).setOnClickListener {
                            ac.showcontent()
                        }
                    } else unifiedNativeAd.destroy()
                }.build()
            adLoader.loadAd(AdRequest.Builder().build())


    }

    override fun onDestroyView() {
        // Releases the ad's resources; stays null when no ad arrived while the fragment was
        // attached.
        nativeAd?.destroy()
        super.onDestroyView()
    }
}
