/*
 * Displays junk files in a RecyclerView, each row with a name, size, icon and a delete check box.
 * allFiles holds every file; the filter methods rebuild filteredFiles from it by file extension,
 * the sort methods reorder filteredFiles, and every bind reads filteredFiles by position. A file's
 * delete mark lives in JunkFile.isForDelete, which the check box listener keeps in step with the
 * box and reports through hasChecked, while a tap on the icon hands the file to fileSelected.
 */
package com.solmetro.cleaner.ui.files

import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView

import com.solmetro.cleaner.R
import com.solmetro.cleaner.ViewIds
import com.squareup.picasso.Picasso

import java.io.File
import java.util.ArrayList
import java.util.Collections

class FileListAdapter(
        private val hasChecked: (Boolean) -> Unit,
        private val fileSelected: (file: File) -> Unit
) : RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {

    /**
     * Full set of files the filters select from; after filling it, call resetFilter or a filter
     * method so the list shows something.
     */
    var allFiles: MutableList<JunkFile> = ArrayList()
    /**
     * Any assignment redraws the whole list through this setter.
     */
    var filteredFiles: List<JunkFile> = ArrayList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun resetFilter(){
        // Makes filteredFiles the very same list object as allFiles, so an in-place sort by
        // sortFiles also reorders allFiles.
        filteredFiles = allFiles
        notifyDataSetChanged()
    }

    /**
     * Keeps files whose extension is .doc, .pdf or .txt; the other filters follow the same steps
     * with their own extension sets.
     */
    fun filterDocuments(){
        val result = mutableListOf<JunkFile>()
        allFiles.forEach {
            var extension = ""
            // Names with no dot are skipped. The extension runs from the first dot and is
            // lowercased, so "Scan.PDF" gives ".pdf" and is kept, while "scan.v2.pdf" gives
            // ".v2.pdf" and is not.
            if(it.fileName.contains('.')) {
                extension = FileManager.getExtension(it.fileName)
                if (extension == ".doc" || extension == ".pdf" || extension == ".txt")
                    result.add(it)
            }
        }
        filteredFiles = result
        notifyDataSetChanged()
    }

    fun filterImages(){
        val result = mutableListOf<JunkFile>()
        allFiles.forEach {
            var extension = ""
            if(it.fileName.contains('.')) {
                extension = FileManager.getExtension(it.fileName)
                if (extension == ".bmp" || extension == ".jpg" || extension == ".png")
                    result.add(it)
            }
        }
        filteredFiles = result
        notifyDataSetChanged()
    }

    fun filterAudio(){
        val result = mutableListOf<JunkFile>()
        allFiles.forEach {
            var extension = ""
            if(it.fileName.contains('.')) {
                extension = FileManager.getExtension(it.fileName)
                if (extension == ".mp3" || extension == ".wav")
                    result.add(it)
            }
        }
        filteredFiles = result
        notifyDataSetChanged()
    }

    fun filterVideos(){
        val result = mutableListOf<JunkFile>()
        allFiles.forEach {
            var extension = ""
            if(it.fileName.contains('.')) {
                extension = FileManager.getExtension(it.fileName)
                if (extension == ".avi" || extension == ".mp4")
                    result.add(it)
            }
        }
        filteredFiles = result
        notifyDataSetChanged()
    }

    fun sortFiles() {
        // Sorts the list object in place, so it must be mutable at run time; the order comes from
        // FileComparators.instance.
        Collections.sort(filteredFiles, FileComparators.instance)
        notifyDataSetChanged()
    }

    fun sortDescending() {
        // Builds a new list ordered by byte size, largest first; files of equal size keep their
        // current order.
        filteredFiles = filteredFiles.sortedByDescending { it.fileSizeLong }.toMutableList()
        notifyDataSetChanged()
    }

    fun sortAscending() {
        filteredFiles = filteredFiles.sortedBy{ it.fileSizeLong }.toMutableList()
        notifyDataSetChanged()
    }

    // Marks every shown file for delete, none of them, or the opposite of each one's mark.
    fun selectAll() {
        filteredFiles.forEach { it.isForDelete = true }
        notifyDataSetChanged()
    }

    fun selectNone() {
        filteredFiles.forEach { it.isForDelete = false }
        notifyDataSetChanged()
    }

    fun selectInverted() {
        filteredFiles.forEach { it.isForDelete = !it.isForDelete }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.bind(filteredFiles[position], position)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int, payloads: MutableList<Any>) {
        // No payload means a full bind; otherwise the first payload is taken as the new check
        // state and only the box is updated.
        if(payloads.isEmpty()){
            holder.bind(filteredFiles[position], position)
        }else{
            holder.updateCheckState(payloads[0] as Boolean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false)
        return FileViewHolder(view)
    }

    override fun getItemCount() = filteredFiles.size

    inner class FileViewHolder (itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(currentFile: JunkFile, position: Int) {
            // Rows are recycled, so the card starts from the unselected background on each bind.
            itemView.findViewById<ConstraintLayout>(ViewIds.constraint_list_file_item).background = ResourcesCompat.getDrawable(itemView.resources, R.drawable.background_card, null)
            // A tap on the row flips the box, which runs the check listener set at the end of
            // bind.
            itemView.setOnClickListener {
                itemView.findViewById<CheckBox>(ViewIds.check_box_delete).isChecked = !(itemView.findViewById<CheckBox>(ViewIds.check_box_delete).isChecked)
            }
            // Detached before the box is set from currentFile, so restoring a recycled row's state
            // cannot fire the previous file's listener and overwrite its mark or call hasChecked.
            itemView.findViewById<CheckBox>(ViewIds.check_box_delete).setOnCheckedChangeListener(null)
            itemView.findViewById<TextView>(ViewIds.txt_file_name).text = currentFile.fileName
            itemView.findViewById<TextView>(ViewIds.txt_file_size).text = currentFile.fileSizeText
            itemView.findViewById<ImageView>(ViewIds.img_file_icon).setImageResource(currentFile.image)
            itemView.findViewById<CheckBox>(ViewIds.check_box_delete).isChecked = currentFile.isForDelete
            itemView.findViewById<ImageView>(ViewIds.img_file_icon).setOnClickListener{
                Log.e("!!!", "Clicked file = " + currentFile.filePath)
                fileSelected(File(currentFile.filePath))
            }
            // Only names ending in lowercase .jpg or .png get a thumbnail loaded from disk; other
            // files keep the icon resource set above.
            if(filteredFiles[position].fileName.endsWith(".jpg") || filteredFiles[position].fileName.endsWith(".png")){
                Picasso.get().load(File(filteredFiles[position].filePath)).fit().centerCrop().into(itemView.findViewById<ImageView>(ViewIds.img_file_icon))
            }
            // The card's own click listener toggles the mark through FileItemClickListener.
            itemView.findViewById<ConstraintLayout>(ViewIds.constraint_list_file_item).setOnClickListener(FileItemClickListener(itemView, this, currentFile, position))

            // Attached last, so only later changes reach it: it picks the card background from the
            // new state, stores the state on the file and reports it.
            itemView.findViewById<CheckBox>(ViewIds.check_box_delete).setOnCheckedChangeListener { _, isChecked ->
                val cardBackground = if (isChecked) R.drawable.background_card_selected else R.drawable.background_card
                itemView.findViewById<ConstraintLayout>(ViewIds.constraint_list_file_item).background = ResourcesCompat.getDrawable(itemView.resources, cardBackground, null)
                currentFile.isForDelete = isChecked
                hasChecked(isChecked)
            }
        }
        fun updateCheckState(isChecked: Boolean) {
            // Setting the box runs the listener from bind only when the state actually changes, so
            // background, mark and hasChecked follow.
            itemView.findViewById<CheckBox>(ViewIds.check_box_delete).isChecked = isChecked
        }

        inner class FileItemClickListener(private val itemView: View, private val holder: FileViewHolder, private val file: JunkFile, private val position: Int) : View.OnClickListener{
            override fun onClick(v: View?) {
                // Toggles the item's mark; the check box's listener then writes the same mark.
                file.isForDelete = ! file.isForDelete
                itemView.findViewById<CheckBox>(ViewIds.check_box_delete).isChecked = file.isForDelete
            }
        }

    }
}
