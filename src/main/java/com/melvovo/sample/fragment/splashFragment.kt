package com.melvovo.sample.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.melvovo.sample.MainActivity
import com.melvovo.sample.R

class splashFragment : Fragment(R.layout.fragment_splash) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


            // Unlike ModFragment1, this ad request is not gated by App.isAdd().
            val adll = AdLoader.Builder(context, requireActivity().resources.getString(R.string.nativ))
                .forNativeAd { unifiedNativeAd ->
                    if (isAdded) {
                        val ac = requireActivity() as MainActivity
                        // Once an ad arrives, the activity's pending runnable is cancelled and
                        // buttonAd calls showcontent() instead.
                        ac.handler.removeCallbacks(ac.runnable)
                        view.findViewById<TemplateView>(R.id.my_template).setNativeAd(unifiedNativeAd)
                        view.findViewById<LinearLayoutCompat>(R.id.layoutButton).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.buttonAd).setOnClickListener {
                            ac.showcontent()
                        }
                    }
                }.build()
            adll.loadAd(AdRequest.Builder().build())


    }
}
