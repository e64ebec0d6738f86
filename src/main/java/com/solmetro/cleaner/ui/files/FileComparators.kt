/*
 * Orders JunkFile entries by file extension, and the private constructor means callers share the
 * single instance exposed through the companion.
 */
package com.solmetro.cleaner.ui.files

import java.util.Comparator
import java.util.Locale

class FileComparators private constructor() : Comparator<JunkFile> {

    override fun compare(f1: JunkFile?, f2: JunkFile?): Int {
        return when {
            // Nulls first, then names without a dot, then by extension
            f1 == null || f2 == null -> (f1 != null).compareTo(f2 != null)
            !f1.fileName.contains('.') || !f2.fileName.contains('.') -> f1.fileName.contains('.').compareTo(f2.fileName.contains('.'))
            else -> {
                // The extension is taken from the first dot onwards
                val ext1 = f1.fileName
                    .lowercase(Locale.getDefault())
                    .substring(f1.fileName.indexOf('.'))

                val ext2 = f2.fileName
                    .lowercase(Locale.getDefault())
                    .substring(f2.fileName.indexOf('.'))

                // Plain string order on the lowercased suffix, so "a.PNG" and "b.png" compare
                // equal and ".jpg" sorts before ".png".
                ext1.compareTo(ext2)
            }
        }
    }

    companion object {
        val instance = FileComparators()
    }
}
