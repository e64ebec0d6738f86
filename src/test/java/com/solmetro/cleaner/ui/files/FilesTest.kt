package com.solmetro.cleaner.ui.files

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.Spinner
import android.widget.VideoView
import androidx.recyclerview.widget.RecyclerView
import com.solmetro.cleaner.AppTest
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ui.MainActivity
import com.solmetro.cleaner.ui.features.FeaturesActivity
import com.solmetro.cleaner.ui.preview.PreviewActivity
import com.solmetro.cleaner.utils.AppPreferences
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast
import java.io.File

/** Native graphics, so that the preview can decode the image. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FilesTest : AppTest() {
    /**
     * This writes a zero-filled file of the given size under shared storage and creates its
     * folders.
     */
    private fun file(path: String, size: Int) =
        File(Environment.getExternalStorageDirectory(), path).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(size)) }

    /** Opens the files page with storage access and waits for its scan. */
    private fun filesPage(): Pair<MainActivity, FilesFragment> {
        // Both permissions are granted before the activity starts, so the page scans at once
        // instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val main = start(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("NAVIGATION", 2))
        val page = main.supportFragmentManager.fragments.first { it is FilesFragment } as FilesFragment
        awaitMain { page.requireView().findViewById<View>(R.id.constraint_main).visibility == View.VISIBLE }
        // Selection position 1 leaves every file unmarked; position 0 would mark them all.
        select(page, R.id.spinner_selection, 1)
        return main to page
    }

    private val FilesFragment.adapter get() = requireView().findViewById<RecyclerView>(R.id.recycler_file).adapter as FileListAdapter

    private fun select(page: FilesFragment, spinner: Int, position: Int) {
        page.requireView().findViewById<Spinner>(spinner).setSelection(position)
        idle(100)
    }

    private fun FilesFragment.row(name: String): View {
        val recycler = requireView().findViewById<RecyclerView>(R.id.recycler_file)
        val position = adapter.filteredFiles.indexOfFirst { it.fileName == name }
        // A row that is off screen has no view holder until it is scrolled to and laid out.
        recycler.scrollToPosition(position)
        idle(100)
        return recycler.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun filesPageListsSharedStorageLargestFirstAndDeletesTheMarkedFilesOneByOne() {
        val clip = file("Movies/clip.mp4", 3000)
        val note = file("note.txt", 10)
        // 1_572_864 bytes is 1.5 × 1024², shown as "1.5 MB". Likewise, 3000 bytes is 2.93 kB in
        // 1024-byte units, shown as "2.9 kB".
        file("song.mp3", 1_572_864)
        // App-specific data under Android/data is left out of the list.
        file("Android/data/other/cache.bin", 5000)
        val (main, page) = filesPage()
        val shown = page.adapter.filteredFiles
        assertTrue(shown.map { it.fileName }.containsAll(listOf("clip.mp4", "note.txt", "song.mp3")))
        assertFalse(shown.any { it.fileName == "cache.bin" })
        assertEquals(shown.sortedByDescending { it.fileSizeLong }, shown)
        assertEquals(listOf("1.5 MB", "2.9 kB", "10 B"),
            listOf("song.mp3", "clip.mp4", "note.txt").map { name -> shown.first { it.fileName == name }.fileSizeText })

        page.requireView().findViewById<Button>(R.id.btn_delete).performClick()
        // With nothing marked, delete only shows a hint.
        assertEquals(app.getString(R.string.select_file_for_delete), ShadowToast.getTextOfLatestToast())
        page.row("clip.mp4").performClick()
        page.requireView().findViewById<Button>(R.id.btn_delete).performClick()
        assertEquals(DeleteFilesActivity::class.java.name, nextStarted(main))
        // Marked files leave the list as soon as deletion is handed off.
        assertFalse(page.adapter.filteredFiles.any { it.fileName == "clip.mp4" })

        val deleting = start(DeleteFilesActivity::class.java)
        val list = deleting.findViewById<RecyclerView>(R.id.rv_files).adapter!!
        assertEquals(1, list.itemCount)
        // The one file goes within 4 s. The files flag and the features screen follow a second
        // later.
        idle(4000)
        assertEquals(0, list.itemCount)
        assertFalse(clip.exists())
        assertTrue(note.exists())
        idle(1000)
        assertTrue(AppPreferences.isFilesDeleted())
        assertEquals(FeaturesActivity::class.java.name, nextStarted(deleting))

        // The checkbox marks a row just as tapping the row does.
        page.row("note.txt").findViewById<CheckBox>(R.id.check_box_delete).performClick()
        page.requireView().findViewById<Button>(R.id.btn_delete).performClick()
        val second = start(DeleteFilesActivity::class.java)
        assertEquals(1, second.findViewById<RecyclerView>(R.id.rv_files).adapter!!.itemCount)
        idle(4000)
        assertFalse(note.exists())
    }

    @Test
    fun sortSpinnerOrdersTheFilesAndSelectionSpinnerAndIconMarkOrFilterThem() {
        val ours = listOf("a.mp4" to 300, "b.txt" to 200, "c.jpg" to 100, "d.txt" to 400).map { (name, size) -> file(name, size).name }
        val (_, page) = filesPage()
        fun order() = page.adapter.filteredFiles.map { it.fileName }.filter { it in ours }
        fun marks() = page.adapter.filteredFiles.filter { it.fileName in ours }.map { it.isForDelete }.distinct()

        select(page, R.id.spinner, 1)
        // Sort position 1 orders by size ascending (100, 200, 300, 400) and 0 orders descending.
        // Position 2 orders by type, which puts the two .txt files side by side.
        assertEquals(listOf("c.jpg", "b.txt", "a.mp4", "d.txt"), order())
        select(page, R.id.spinner, 2)
        val grouped = page.adapter.filteredFiles.map { it.fileName }
        assertEquals(1, Math.abs(grouped.indexOf("d.txt") - grouped.indexOf("b.txt")))
        select(page, R.id.spinner, 0)
        assertEquals(listOf("d.txt", "a.mp4", "b.txt", "c.jpg"), order())

        assertEquals(listOf(false), marks())
        select(page, R.id.spinner_selection, 0)
        assertEquals(listOf(true), marks())
        select(page, R.id.spinner_selection, 1)
        assertEquals(listOf(false), marks())
        // Inverting flips each mark: the marked a.mp4 becomes unmarked and the other three become
        // marked.
        page.adapter.filteredFiles.first { it.fileName == "a.mp4" }.setForDelete(true)
        page.adapter.selectInverted()
        assertEquals(listOf(false, true, true, true), page.adapter.filteredFiles.filter { it.fileName in ours }.sortedBy { it.fileName }.map { it.isForDelete })
        // Selection position 3 keeps only images and 4 keeps only videos.
        select(page, R.id.spinner_selection, 3)
        assertEquals(listOf("c.jpg"), order())
        assertTrue(page.adapter.filteredFiles.all { FileManager.getExtension(it.fileName) in listOf(".jpg", ".png", ".bmp") })
        select(page, R.id.spinner_selection, 4)
        assertEquals(listOf("a.mp4"), order())

        page.adapter.selectNone()
        // The icon toggles: the first tap marks every file and the second clears them.
        page.requireView().findViewById<ImageView>(R.id.img_select_all).performClick()
        assertEquals(listOf(true), marks())
        page.requireView().findViewById<ImageView>(R.id.img_select_all).performClick()
        assertEquals(listOf(false), marks())
    }

    @Test
    fun aScanThatEndsAfterThePageLostItsViewIsDropped() {
        val (main, page) = filesPage()
        val thread = Thread.currentThread()
        val handler = thread.uncaughtExceptionHandler
        // On a device an exception that reaches the main thread's handler ends the app.
        val crashes = mutableListOf<Throwable>()
        thread.setUncaughtExceptionHandler { _, e -> crashes += e }
        // Access granted again: the page scans anew, and its view goes before the scan ends.
        page.onRequestPermissionsResult(1, arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // The view goes while the scan is still running on another thread.
        main.supportFragmentManager.beginTransaction().detach(page).commitNow()
        // The sleeps give the background scan time to end, and idle() runs whatever it posts to
        // the main thread.
        repeat(10) { Thread.sleep(100); idle() }
        // The handler is restored before asserting, so a failure does not leave it replaced for
        // later tests.
        thread.uncaughtExceptionHandler = handler
        assertEquals(emptyList<Throwable>(), crashes)
    }

    @Test
    fun extensionRunsFromTheFirstDotLowercasedAndGroupingOrdersByIt() {
        assertEquals(".jpg", FileManager.getExtension("Photo.JPG"))
        // The extension runs from the first dot, so a double suffix stays whole.
        assertEquals(".tar.gz", FileManager.getExtension("backup.tar.gz"))
        fun junk(name: String) = JunkFile(File(name), name, name, "", 0, 0, false)
        val byType = FileComparators.instance
        assertEquals(0, byType.compare(junk("a.TXT"), junk("b.txt")))
        assertTrue(byType.compare(junk("a.jpg"), junk("b.txt")) < 0)
        assertTrue(byType.compare(junk("b.txt"), junk("a.jpg")) > 0)
        // A name without a dot sorts before any name with an extension.
        assertTrue(byType.compare(junk("README"), junk("a.txt")) < 0)
        assertTrue(byType.compare(junk("a.txt"), junk("README")) > 0)
    }

    @Test
    fun tappingAFileIconPreviewsAnImageAndHandsOtherFilesToAViewer() {
        val photo = file("photo.jpg", 0).apply {
            // The file gets real JPEG bytes, which native graphics can decode.
            outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        }
        file("note.txt", 10)
        val (main, page) = filesPage()

        page.row("photo.jpg").findViewById<ImageView>(R.id.img_file_icon).performClick()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(PreviewActivity::class.java.name, opened.component!!.className)
        assertEquals(photo.absolutePath, opened.getStringExtra("path_to_file"))
        val preview = start(PreviewActivity::class.java, opened)
        assertEquals(View.VISIBLE, preview.findViewById<ImageView>(R.id.imageView).visibility)
        assertEquals(View.GONE, preview.findViewById<VideoView>(R.id.videoView).visibility)

        page.row("note.txt").findViewById<ImageView>(R.id.img_file_icon).performClick()
        val viewer = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, viewer.action)
        // Other types go to an outside viewer through the app's file provider, with the MIME type
        // taken from the extension.
        assertEquals("com.solmetro.cleaner.provider", viewer.data!!.authority)
        assertEquals("text/plain", viewer.type)
    }

    @Test
    fun previewPlaysAVideoAndClosesOnAnUnknownType() {
        val video = start(PreviewActivity::class.java, PreviewActivity.Companion.createIntent(app, file("clip.mp4", 10)))
        assertEquals(View.VISIBLE, video.findViewById<VideoView>(R.id.videoView).visibility)
        assertFalse(video.isFinishing)
        val unknown = start(PreviewActivity::class.java, PreviewActivity.Companion.createIntent(app, file("blob.qqq", 10)))
        // A type that is neither image nor video closes the preview.
        assertTrue(unknown.isFinishing)
    }
}
