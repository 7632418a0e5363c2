/*
 * Looks up fragment_mod's views once, when bind wraps the already inflated root. Each property
 * then holds the view found in root at that moment.
 */
package com.melvovo.sample.databinding

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.ads.nativetemplates.TemplateView
import com.melvovo.sample.R

/** fragment_mod's views. */
class FragmentModBinding(val root: View) {
    val viewPager: RecyclerView = root.findViewById(R.id.viewPager)
    val recyclerDownload: RecyclerView = root.findViewById(R.id.recyclerDownload)
    val itemTitle: TextView = root.findViewById(R.id.itemTitle)
    val itemDescription: TextView = root.findViewById(R.id.itemDescription)
    val buttonBack: View = root.findViewById(R.id.buttonBack)
    val myTemplate: TemplateView = root.findViewById(R.id.myTemplate)

    companion object {
        // Only wraps the given view; it inflates nothing.
        fun bind(view: View) = FragmentModBinding(view)
    }
}
