/*
 * Shows one text line naming the saved download, read from the activity-scoped ModViewModel that
 * ModActivity's fragments share.
 */
package com.melvovo.sample.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melvovo.sample.ModViewModel
import com.melvovo.sample.R
import java.io.File

/** Shows the finished download. */
class ModFragment2 : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        TextView(requireContext()).apply {
            val download = ViewModelProvider(requireActivity()).get(ModViewModel::class.java).download
            // For name Pack and fileName k.pack this gives Pack and filesDir/k.pack; a null
            // download leaves the bare filesDir.
            text = getString(R.string.downloaded, download?.name, File(context.filesDir, download?.fileName.orEmpty()).path)
        }
}
