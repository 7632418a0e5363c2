// Stand-in for the native ads template view: shows the ad's headline as plain text.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.gms.ads.NativeAd

/**
 * Shows only the headline as text; the real view lays out a full ad.
 */
class TemplateView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setNativeAd(ad: NativeAd) {
        text = ad.headline
    }
}
