/*
 * Hosts one mod. It loads the full page for the mod passed in the mod extra through ModViewModel,
 * then shows ModFragment1. It also gives its fragments the progress toggles and a way to start
 * DownloadService for one of the mod's files.
 */
package com.melvovo.sample

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.melvovo.sample.fragment.ModFragment1
import com.melvovo.sample.service.DownloadService

class ModActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val viewModel = ViewModelProvider(this).get(ModViewModel::class.java)
        // Shows ModFragment1 once any answer arrives, even a failed load whose value is null.
        viewModel.loadPage(intent.getSerializableExtra("mod") as Mod).observe(this) { setModFragment(ModFragment1()) }
    }

    fun setModFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.contentFrame, fragment).commitAllowingStateLoss()
    }

    fun showProgress() = findViewById<View>(R.id.progress).setVisibility(View.VISIBLE)

    fun hideProgress() = findViewById<View>(R.id.progress).setVisibility(View.GONE)

    fun startDownload(mod: Mod, position: Int) {
        // Throws when the mod has no downloads list or position is out of range.
        startService(Intent(this, DownloadService::class.java).putExtra("download", mod.downloads!![position]))
    }
}
