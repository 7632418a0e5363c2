/*
 * Lists downloads as plain text rows and hands a tapped row's Download and position to the
 * listener. The list is held by reference and read on every bind, so changes to it need a notify
 * call.
 */
package com.melvovo.sample.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melvovo.sample.Download

/** A mod's downloads by name. */
class DownloadAdapter(private val context: Context, val list: List<Download>, private val listener: DownloadListener) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface DownloadListener {
        fun onDownload(download: Download, position: Int)
    }

    override fun getItemCount() = list.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
    ) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder.itemView as TextView).text = list[position].name
        // The click listener is set again on each bind, so a recycled row reports the item it now
        // shows.
        holder.itemView.setOnClickListener { listener.onDownload(list[position], position) }
    }
}
