/*
 * Shows the catalog as an endlessly paged list: binding the last row asks for the next page. The
 * flags keep at most one request in flight and stop paging after the first empty page.
 */
package com.melvovo.sample.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melvovo.sample.MainActivity
import com.melvovo.sample.Mod
import com.melvovo.sample.ModActivity

/** The catalog's mods, a page at a time. */
class ModsFragment : Fragment() {
    private val mods = ArrayList<Mod>()
    /**
     * Last page requested; it starts at 0, so the first ++page asks for page 1.
     */
    private var page = 0
    /**
     * True while a request is out, so rebinding the last row does not ask twice.
     */
    private var loading = false
    private var lastPage = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = mods.size

                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object :
                    RecyclerView.ViewHolder(inflater.inflate(android.R.layout.simple_list_item_1, parent, false)) {}

                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                    val mod = mods[position]
                    (holder.itemView as TextView).text = mod.title
                    holder.itemView.setOnClickListener {
                        startActivity(Intent(context, ModActivity::class.java).putExtra("mod", mod))
                    }
                    if (position == mods.size - 1) loadPage()
                }
            }
            loadPage()
        }

    private fun loadPage() {
        if (loading || lastPage) return
        loading = true
        (requireActivity() as MainActivity).getViewModel().getAllAddons("title", ++page).observe(this) { list ->
            loading = false
            // A failed request also arrives as an empty list through answer, which ends paging for
            // this fragment.
            lastPage = list.isEmpty()
            // New rows start at mods.size - list.size; with 2 mods and a 1-mod page, one row is
            // inserted at index 2.
            mods.addAll(list)
            (view as RecyclerView).adapter!!.notifyItemRangeInserted(mods.size - list.size, list.size)
        }
    }
}
