/*
 * Lists the writable files found on shared storage so the user can sort, filter, mark and send
 * them for deletion. Once the views exist, onActivityCreated connects the spinners, buttons and
 * RecyclerView to one lazily built FileListAdapter and then calls readFile. readFile scans storage
 * on the IO dispatcher and hands the result to the adapter back on Main. The adapter holds two
 * lists, allFiles and filteredFiles: spinner choices act through adapter methods, while select-all
 * and delete change filteredFiles directly. When write access is missing, a permission panel is
 * shown, and a granted request reruns the scan.
 */
package com.solmetro.cleaner.ui.files

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.text.TextPaint
import android.util.Log
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.solmetro.cleaner.R
import com.solmetro.cleaner.ViewIds
import com.solmetro.cleaner.ui.preview.PreviewActivity
import com.solmetro.cleaner.utils.DeviceUtils
import com.solmetro.cleaner.utils.TitledIcon

import java.io.File
import java.util.LinkedList

import kotlin.math.ln
import kotlin.math.pow

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class FilesFragment : Fragment(R.layout.fragment_files), TitledIcon {

    /**
     * Observer attached in onActivityCreated that only logs each new checked count.
     */
    object CheckedObserver : Observer<Int> {
        override fun onChanged(t: Int?) {
            Log.e("!!!", "Checked = $t")
        }
    }

    /**
     * The initial 0 is posted, not set, so value stays null until the main thread handles the
     * post; the adapter callback can run before that.
     */
    private val checkedLiveData = MutableLiveData<Int>().apply {
        postValue(0)
    }

    /**
     * Toggle state for the select-all image; it flips on every tap, whatever the current marks on
     * individual files are.
     */
    private var allSelected = false

    /**
     * Built on the first getAdapter call. The first lambda receives check-state changes and the
     * second receives a file the user opened.
     */
    private val fileAdapterLazy = lazy {
        FileListAdapter(
            { checked ->
                // Keeps the current value; only an unset value is replaced by +1 / -1
                val checkedValue = checkedLiveData.value ?: if (checked) 1 else -1
                checkedLiveData.postValue(checkedValue)
            },
            {
                // Media files go to PreviewActivity inside the app; every other file is handed to
                // DeviceUtils.openFile.
                if (DeviceUtils.isMediaFile(it)) {
                    Log.e("!!!", "Go to preview")
                    val intent = PreviewActivity.Companion.createIntent(requireActivity(), it)
                    startActivity(intent)
                } else {
                    DeviceUtils.openFile(requireActivity(), it)
                }
            }
        )
    }

    /**
     * The exponent is the integer part of log base 1024, which picks both the divisor and the
     * prefix letter. For example, 1536 gives exp 1, prefix k and 1536 / 1024 = 1.5, so the result
     * is "1.5 kB". si only chooses lowercase k over uppercase K, and the divisor stays 1024 either
     * way. Sizes below 1024 return plain bytes, such as "512 B".
     */
    private fun formatSize(size: Long, si: Boolean): String {
        val unit = 1024
        if (size < unit) return "$size B"
        val exp = (ln(size.toDouble()) / ln(unit.toDouble())).toInt()
        val pre = (if (si) "kMGTPE" else "KMGTPE")[exp - 1]
        return String.format("%.1f %sB", size / unit.toDouble().pow(exp), pre)
    }

    private fun getAdapter(): FileListAdapter {
        return fileAdapterLazy.value
    }

    /**
     * Orders by the numeric size, smallest first; scanFiles reverses the result to put the largest
     * files first.
     */
    private class SizeComparator : Comparator<JunkFile> {
        override fun compare(s1: JunkFile, s2: JunkFile): Int {
            return compareValues(s1.getFileSizeLong(), s2.getFileSizeLong())
        }
    }

    /**
     * Drawable and string resource ids that this fragment supplies through TitledIcon.
     */
    override fun getIcon(): Int {
        return R.drawable.menu_files_selector;
    }

    override fun getTitle(): Int {
        return R.string.files_title;
    }

    /**
     * Blocking breadth-first walk of the directory tree, so it is only called from the IO
     * dispatcher in readFile. It returns writable regular files, largest first, with
     * human-readable size text. It returns an empty list when the start directory is missing.
     */
    private fun scanFiles(): List<JunkFile> {
        val externalFilesDir = requireActivity().getExternalFilesDir(null);

        // Go four directories up from the app's external files directory
        val file = externalFilesDir?.parentFile?.parentFile?.parentFile?.parentFile
        val result = mutableListOf<JunkFile>()

        if (file != null && file.isDirectory) {
            if (!file.exists()) {
                return emptyList()
            }

            if (!file.isDirectory) {
                return emptyList()
            }

            // FIFO queue: subdirectories are appended and removed from the front, so the tree is
            // visited level by level without recursion.
            val queue = LinkedList<File>()
            queue.add(file)
            while (!queue.isEmpty()) {
                val currDir = queue.removeAt(0)
                if (!currDir.exists()) {
                    continue
                }
                val path = currDir.path
                // Any path containing "/Android" is skipped along with everything below it,
                // including names that only start with Android, such as "/AndroidBackup".
                if (path.contains("/Android")) {
                    continue
                }
                val dir = currDir.listFiles()
                if (dir == null || dir.isEmpty()) {
                    continue
                }
                for (curr in dir) {
                    try {
                        // Only files the app can write are listed; directories are never listed
                        // themselves, only queued for the walk.
                        if (!curr.isDirectory && curr.canWrite()) {
                            result.add(
                                JunkFile(
                                    curr,
                                    curr.absolutePath,
                                    curr.name,
                                    DeviceUtils.getTotalSize(curr).toString(),
                                    DeviceUtils.getTotalSize(curr),
                                    R.drawable.ic_unkhown_file,
                                    false
                                )
                            )
                        }
                        if (curr.isDirectory) {
                            queue.add(curr)
                        }
                    } catch (ignored: Exception) {
                    }
                }
            }
        }
        // Ascending sort then reversal gives descending size. The raw byte string passed to
        // JunkFile is then replaced with the formatted text.
        val files = result.sortedWith(SizeComparator()).reversed().toMutableList()
        for (f in files)
            f.setFileSizeText(formatSize(f.getFileSizeLong(), true))

        return files.toList()
    }

    private fun readFile() {
        viewLifecycleOwner.lifecycleScope.launch {
            // The scan walks the file system, so it runs on the IO dispatcher. Views are touched
            // only after switching back to Main, and only while the scan's view is still there.
            val result = withContext(Dispatchers.IO) {
                scanFiles()
            }
            withContext(Dispatchers.Main) {
                // Permission is checked only after the scan has finished. Without write access the
                // scan result is dropped and the permission panel replaces the loading panel.
                if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    requireView().findViewById<ConstraintLayout>(ViewIds.constraint_permission).visibility = View.VISIBLE
                    requireView().findViewById<ConstraintLayout>(ViewIds.constraint_load).visibility = View.INVISIBLE
                } else {
                    // Each list gets its own copy, so removing entries from one list does not
                    // change the other.
                    getAdapter().filteredFiles = result.toMutableList()
                    getAdapter().allFiles = result.toMutableList()
                    getAdapter().notifyDataSetChanged()
                    requireView().findViewById<ConstraintLayout>(ViewIds.constraint_permission).visibility = View.INVISIBLE
                    requireView().findViewById<ConstraintLayout>(ViewIds.constraint_load).visibility = View.INVISIBLE
                    requireView().findViewById<ConstraintLayout>(ViewIds.constraint_main).visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Tied to the fragment's lifecycle, not the view's, so the observer stays registered until
        // the fragment is destroyed.
        checkedLiveData.observe(this, CheckedObserver)

        val arrayAdapter = ArrayAdapter.createFromResource(requireContext(), R.array.sort_file, R.layout.item_spinner)
        arrayAdapter.setDropDownViewResource(R.layout.spinner_dropdown_width_item)
        requireView().findViewById<Spinner>(ViewIds.spinner).adapter = arrayAdapter

        val arraySelectionAdapter = ArrayAdapter.createFromResource(requireContext(), R.array.sort_file_type, R.layout.item_spinner)
        arraySelectionAdapter.setDropDownViewResource(R.layout.spinner_dropdown_width_item)
        requireView().findViewById<Spinner>(ViewIds.spinner_selection).adapter = arraySelectionAdapter

        // Marks or unmarks only the currently filtered files; files hidden by a filter keep their
        // marks.
        requireView().findViewById<ImageView>(ViewIds.img_select_all).setOnClickListener {
            allSelected = !allSelected
            for (c in getAdapter().filteredFiles) {
                c.setForDelete(allSelected)
            }
            getAdapter().notifyDataSetChanged()
        }

        requireView().findViewById<Spinner>(ViewIds.spinner).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapter: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Positions follow the order of entries in R.array.sort_file; any other position
                // does nothing.
                when (position) {
                    0 -> {//high to low
                        getAdapter().sortDescending();
                    }
                    1 -> {//low to high
                        getAdapter().sortAscending();
                    }
                    2 -> {//group
                        getAdapter().sortFiles();
                    }
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }

        }
        requireView().findViewById<Spinner>(ViewIds.spinner_selection).onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapter: AdapterView<*>, view: View?, position: Int, id: Long) {
                // Positions 0 to 4 follow R.array.sort_file_type. The first three change marks and
                // the last two filter the list by type.
                when (position) {
                    0 -> {//All
                        getAdapter().selectAll();
                    }
                    1 -> {//Select No
                        getAdapter().selectNone();
                    }
                    2 -> {//Select Inverted
                        getAdapter().selectInverted();
                    }
                    3 -> {//Image
                        getAdapter().filterImages();
                    }
                    4 -> {//Media
                        getAdapter().filterVideos();
                    }
                }
            }

            override fun onNothingSelected(parentView: AdapterView<*>) {
            }

        }
        // The surrounding layouts forward taps to their hidden spinners, so the whole row opens
        // the dropdown.
        requireView().findViewById<ConstraintLayout>(ViewIds.constraint_spinner_sort).setOnClickListener {
            requireView().findViewById<Spinner>(ViewIds.spinner).performClick()
        }
        requireView().findViewById<ConstraintLayout>(ViewIds.constraint_spinner_selection).setOnClickListener {
            requireView().findViewById<Spinner>(ViewIds.spinner_selection).performClick()
        }

        val linearLayoutManager = LinearLayoutManager(requireContext())

        requireView().findViewById<RecyclerView>(ViewIds.recycler_file).layoutManager = linearLayoutManager;
        requireView().findViewById<RecyclerView>(ViewIds.recycler_file).adapter = getAdapter();

        // The adapter is attached to the RecyclerView before the scan starts, so the list fills
        // when readFile calls notifyDataSetChanged.
        readFile()

        requireView().findViewById<Button>(ViewIds.btn_delete).setOnClickListener {
            val forDelete = mutableListOf<File>()

            // Iterates a copy so marked entries can be removed through the iterator. Each removed
            // entry is also taken out of allFiles, and the copy becomes the new filteredFiles.
            val result = getAdapter().filteredFiles.toMutableList()
            val it = result.iterator()
            while (it.hasNext()) {
                val c = it.next()
                if (c.isForDelete()) {
                    forDelete.add(File(c.getFilePath()))

                    getAdapter().allFiles.remove(c)
                    it.remove()
                }
            }
            getAdapter().filteredFiles = result
            getAdapter().notifyDataSetChanged()

            // Paths are queued with FileManager before DeleteFilesActivity starts. When nothing is
            // marked, the lists are unchanged and only a toast is shown.
            if (!forDelete.isEmpty()) {

                FileManager.addFilesToDelete(forDelete)
                startActivity(Intent(requireContext(), DeleteFilesActivity::class.java))
            } else {
                Toast.makeText(requireContext(), getString(R.string.select_file_for_delete), Toast.LENGTH_SHORT).show()
            }
        }

        requireView().findViewById<Button>(ViewIds.btn_permission).setOnClickListener {
            // Request code 1 is not checked in onRequestPermissionsResult, which reacts to any
            // request.
            requestPermissions(
                arrayOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), 1
            )
        }

        val txtTitle: TextView = requireView().findViewById(ViewIds.txt_title)
        val paint: TextPaint = txtTitle.paint
        val width: Float = paint.measureText(txtTitle.text.toString())
        // The gradient runs from 0 to the measured text width and down to the text size. With null
        // positions the three colours are spread evenly, and CLAMP repeats the end colours beyond
        // the text.
        val textShader: Shader = LinearGradient(
            0f, 0f, width, txtTitle.textSize,
            intArrayOf(
                Color.parseColor("#091E3A"),
                Color.parseColor("#2F80ED"),
                Color.parseColor("#2D9EE0")
            ),
            null, Shader.TileMode.CLAMP
        )
        txtTitle.paint.shader = textShader
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only the first result is checked, which belongs to READ_EXTERNAL_STORAGE. On success the
        // loading panel is shown while the scan reruns.
        if (grantResults.isNotEmpty() && grantResults[0] != PackageManager.PERMISSION_DENIED) {
            requireView().findViewById<ConstraintLayout>(ViewIds.constraint_permission).visibility = View.INVISIBLE
            requireView().findViewById<ConstraintLayout>(ViewIds.constraint_load).visibility = View.VISIBLE
            readFile()
        }
    }

    override fun onResume() {
        super.onResume()
        // Redraws rows on every resume, for example after returning from the preview or delete
        // screen; any exception thrown here is swallowed.
        try {
            getAdapter().notifyDataSetChanged()
        } catch (ex: Exception) {
        }
    }
}
