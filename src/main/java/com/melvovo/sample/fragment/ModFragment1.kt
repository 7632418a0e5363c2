/*
 * Shows a mod held by the activity-scoped ModViewModel: its images in a list, its description
 * rendered from HTML, its title, an optional native ad and a list of downloads. Tapping a download
 * calls ModActivity.startDownload, either at once or after a confirmation dialog. A broadcast
 * receiver listening for "message_progress" matches each progress report to adapter entries by
 * fileName. Below 100 it shows the activity's progress; at 100 it stores the download in the view
 * model and passes ModFragment2 to setModFragment. The receiver is registered on the activity and
 * unregistered in onDestroy.
 */
package com.melvovo.sample.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.ads.nativetemplates.TemplateView
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.melvovo.sample.App
import com.melvovo.sample.ModActivity
import com.melvovo.sample.ModViewModel
import com.melvovo.sample.R
import com.melvovo.sample.adapters.DownloadAdapter
import com.melvovo.sample.adapters.PhotoAdapter
import com.melvovo.sample.databinding.FragmentModBinding
import com.melvovo.sample.service.ProgressDownload
import com.melvovo.sample.Download

class ModFragment1 : Fragment(R.layout.fragment_mod) {
    /**
     * Held so onDestroy can unregister it; stays null when getLocalMod returns null, in which case
     * nothing is registered or unregistered.
     */
    var receiver: BroadcastReceiver? = null
    lateinit var binding: FragmentModBinding
    lateinit var viewModel: ModViewModel
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Obtained from the activity rather than the fragment, so the download stored here at
        // completion lives in the model shared with anything else fetching it from the same
        // activity.
        viewModel = ViewModelProvider(requireActivity()).get(ModViewModel::class.java)
        binding = FragmentModBinding.bind(view)
    }

    override fun onDestroy() {
        // Unregisters through the activity because the receiver was registered with the activity
        // as context, not the fragment.
        receiver?.let { requireActivity().unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Everything below, including the receiver and the download list, is set up only when a
        // mod is present; a null result leaves the views as inflated.
        viewModel.getLocalMod()?.let { mod ->
            mod.images?.let { images ->
                binding.viewPager.layoutManager = LinearLayoutManager(requireContext())
                binding.viewPager.adapter = PhotoAdapter(requireContext(), images)

            }
            // Parses mod.text as HTML so its markup appears as styled text rather than raw tags.
            binding.itemDescription.text = Html.fromHtml(mod.text)
            binding.itemTitle.text = mod.title
            binding.buttonBack.setOnClickListener { requireActivity().finish() }
            // The native ad is loaded only when App.isAdd is true; otherwise its view is removed
            // from the layout.
            if (App.isAdd) {
                val adLoader = AdLoader.Builder(
                    context,
                    requireActivity().resources.getString(R.string.nativ)
                ).forNativeAd { unifiedNativeAd -> binding.myTemplate.setNativeAd(unifiedNativeAd) }.build()
                adLoader.loadAd(AdRequest.Builder().build())
            } else {
                binding.myTemplate.visibility = View.GONE
            }
            // Download progress updates; on completion switches to the next fragment
            receiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent?) {
                    // Broadcasts can still arrive after the fragment is detached, when
                    // requireActivity would throw IllegalStateException, so such reports are
                    // dropped.
                    if (!isAdded) {
                        return
                    }
                    intent?.let {
                        val item = intent.getSerializableExtra("item") as ProgressDownload
                        binding.recyclerDownload.adapter?.let { adapter ->
                            val downloadAdapter = adapter as DownloadAdapter
                            // Scans every entry instead of stopping at the first match, so if
                            // several entries share the reported fileName each one is handled.
                            for (i in 0..downloadAdapter.list.size - 1) {
                                if (downloadAdapter.list[i].fileName == item.id) {
                                    // For example a report with progress 40 shows the activity's
                                    // progress, while a report with 100 or more takes the
                                    // completion branch.
                                    if (item.progress < 100) {
                                        (requireActivity() as ModActivity).showProgress()
                                    } else {
                                        // Stored before the fragment switch so the finished
                                        // download is already in the shared view model when
                                        // ModFragment2 is set.
                                        viewModel.download = downloadAdapter.list[i]
                                        (requireActivity() as ModActivity).hideProgress()
                                        // Rebinds only the row at index i, the one whose download
                                        // finished.
                                        adapter.notifyItemChanged(i)
                                        (requireActivity() as ModActivity).setModFragment(ModFragment2())
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps out; only intents with the
            // action message_progress are delivered.
            ContextCompat.registerReceiver(
                requireActivity(),
                receiver,
                IntentFilter("message_progress"),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )

            // With no downloads the list never gets an adapter, so the receiver's adapter check
            // finds nothing and progress reports are ignored.
            mod.downloads?.let { downloads ->
                binding.recyclerDownload.layoutManager = LinearLayoutManager(requireContext())
                binding.recyclerDownload.adapter =
                    DownloadAdapter(
                        requireContext(),
                        downloads,
                        object : DownloadAdapter.DownloadListener {
                            // Both paths hand startDownload the whole mod plus the tapped
                            // position.
                            override fun onDownload(download: Download, position: Int) {
                                // When App.isCom is true, a dialog must be confirmed before the
                                // download starts. Otherwise it starts at once.
                                if (App.isCom) {
                                    val view = LayoutInflater.from(requireContext())
                                        .inflate(R.layout.dialog_install_mod, null, false)
                                    val alertDialog =
                                        AlertDialog.Builder(requireContext()).setView(view).show()
                                    val button = view.findViewById<TextView>(R.id.button)
                                    // The dialog has its own ad slot, loaded or hidden by the same
                                    // App.isAdd check as the page's ad.
                                    val my_template = view.findViewById<TemplateView>(R.id.my_template)
                                    if (App.isAdd) {
                                        val adLoader =
                                            AdLoader.Builder(
                                                context,
                                                requireActivity().resources.getString(R.string.nativ)
                                            )
                                                .forNativeAd { unifiedNativeAd -> my_template.setNativeAd(unifiedNativeAd) }
                                                .build()
                                        adLoader.loadAd(AdRequest.Builder().build())
                                    } else {
                                        my_template.visibility = View.GONE
                                    }
                                    // The download starts only from this button; closing the
                                    // dialog any other way starts nothing.
                                    button.setOnClickListener {
                                        (requireActivity() as ModActivity).startDownload(mod, position)
                                        alertDialog.dismiss()
                                    }
                                    // Removes the dialog window's default background so only the
                                    // inflated layout's own background shows.
                                    alertDialog.window?.setBackgroundDrawable(null)
                                } else {
                                    (requireActivity() as ModActivity).startDownload(mod, position)
                                }

                            }
                        }
                    )
            }
        }
    }
}
