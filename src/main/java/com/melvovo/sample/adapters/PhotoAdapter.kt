/*
 * Shows each image URL in a full-size ImageView. Every bind decodes the image on a new thread and
 * hands the bitmap back to the main thread through post.
 */
package com.melvovo.sample.adapters

import android.content.Context
import android.graphics.BitmapFactory
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import java.net.URL

/** A mod's images, loaded off the main thread. */
class PhotoAdapter(private val context: Context, private val list: List<String>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        object : RecyclerView.ViewHolder(ImageView(context).apply { layoutParams = ViewGroup.LayoutParams(MATCH_PARENT, MATCH_PARENT) }) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val view = holder.itemView as ImageView
        val url = list[position]
        // The tag records which URL the view now wants, so when a recycled view is rebound to
        // another URL, the older thread's late bitmap is dropped.
        view.tag = url
        view.setImageDrawable(null)
        Thread {
            // Any failure to open or decode yields null, which leaves the image blank.
            val bitmap = runCatching { URL(url).openStream().use(BitmapFactory::decodeStream) }.getOrNull()
            view.post { if (view.tag == url) view.setImageBitmap(bitmap) }
        }.start()
    }
}
