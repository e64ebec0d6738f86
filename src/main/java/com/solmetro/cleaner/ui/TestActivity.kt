/*
 * Fills a DeletingFilesAdapter list with ten random UUID strings, then removes them one at a time
 * so item removal can be watched.
 */
package com.solmetro.cleaner.ui

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ViewIds
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.UUID

class TestActivity : AppCompatActivity(R.layout.activity_progress) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initRecycler()
    }

    private fun initRecycler() {
        val adapterData = arrayListOf<String>().apply {
            (0 until 10).forEach { add(UUID.randomUUID().toString()) }
        }

        val adapter = DeletingFilesAdapter(adapterData)

        findViewById<RecyclerView>(ViewIds.rv_adapter).apply {
            setAdapter(adapter)
            layoutManager = LinearLayoutManager(this@TestActivity)
        }

        // Removes the first item every 500 ms until the initial items are gone
        lifecycleScope.launch {
            (0 until adapterData.size).forEach {
                // The loop count is fixed at 10 before it starts, so this runs for about 5
                // seconds. lifecycleScope cancels the loop if the activity is destroyed.
                delay(500)
                // Removing index 0 and notifying position 0 keeps the list and the adapter in
                // step.
                adapterData.removeAt(0)
                adapter.notifyItemRemoved(0)
            }
        }
    }
}
