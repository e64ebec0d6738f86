/*
 * Deletes the files queued in FileManager.filesToDelete while animating them off a list, then
 * shows an interstitial. Each step deletes one file and drops the top row, and removeFile flags
 * any failure. When the ad closes, finishCleaning opens the features screen and records the
 * deletion only if nothing failed.
 */
package com.solmetro.cleaner.ui.files

import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmetro.cleaner.BaseActivity
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ViewIds
import com.solmetro.cleaner.ui.features.FeaturesActivity
import com.solmetro.cleaner.utils.AppPreferences
import com.solmetro.cleaner.utils.ads.AdCallback
import com.solmetro.cleaner.utils.ads.InterstitialAdManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.io.File

class DeleteFilesActivity : BaseActivity(R.layout.activity_files, R.id.animation_view), AdCallback {

  private var deleteFailed = false

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    InterstitialAdManager.preload(this, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX")
    InterstitialAdManager.loadBanner(findViewById(ViewIds.ad_container))
    setupFileList()
  }

  private fun finishCleaning() {
    if (!deleteFailed) AppPreferences.setFilesDeleted()
    finish()
    startActivity(Intent(this, FeaturesActivity::class.java))
  }

  private fun setupFileList() {
    // Copying before clearing leaves the shared queue empty while this screen keeps its own
    // entries. Names are built in the same order, so row i matches entries[i].
    val entries = ArrayList(FileManager.filesToDelete)
    FileManager.filesToDelete.clear()
    val list: MutableList<String> = ArrayList(entries.size)
    for (e in entries) list.add(e.name)
    val adapter = DeletingFilesAdapter(list)
    val manager = LinearLayoutManager(this)

    findViewById<RecyclerView>(ViewIds.rv_files).adapter = adapter
    findViewById<RecyclerView>(ViewIds.rv_files).layoutManager = manager
    startAnimation(list, entries, adapter)
  }

  private fun startAnimation(
      list: List<String>,
      files: ArrayList<File>,
      adapter: DeletingFilesAdapter
  ) {
    // Guards the division below against an empty list. With 8 files each step waits 500 ms, about
    // four seconds in all. With none, the loop is skipped and only the one-second pause comes
    // before the ad.
    val itemCount = if (list.isEmpty()) 1 else list.size
    lifecycleScope.launch {
      val count = list.size
      for (i in 0 until count) {
        delay(4000L / itemCount)
        (list as ArrayList<String>).removeAt(0)
        adapter.removeItem(0)
        // Files are indexed by i, while the list and the adapter drop index 0, because they shrink
        // by one row each step.
        removeFile(files[i])
      }
      // Show interstitial after cleaning animation completes
      delay(1000)
      InterstitialAdManager.show(this@DeleteFilesActivity, false)
    }
  }

  override fun onAdClosed() {
    finishCleaning()
  }

  /**
   * A file that fails to delete is still removed from the list, but the cleaning is then not
   * recorded as done.
   */
  private fun removeFile(file: File) {
    try {
      if (!file.delete()) deleteFailed = true
    } catch (ignored: Exception) {
      deleteFailed = true
    }
  }
}
