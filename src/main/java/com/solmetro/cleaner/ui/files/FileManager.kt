/*
 * Keeps a shared, only-growing list of files queued for deletion and a helper returning a name's
 * lowercased text from its first dot.
 */
package com.solmetro.cleaner.ui.files

import java.io.File
import java.util.Locale

object FileManager {

    val filesToDelete = ArrayList<File>()

    fun getExtension (fileName: String) : String{
        val indexDot = fileName.indexOf('.')
        return fileName.toLowerCase(Locale.getDefault()).substring(indexDot)
    }

    fun addFilesToDelete(listFileDelete: List<File>) {
        filesToDelete.addAll(listFileDelete)
    }
}
