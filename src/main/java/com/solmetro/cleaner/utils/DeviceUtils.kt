/*
 * Groups stateless device helpers in one object: sizing and classifying files, reading memory
 * figures, switching off Bluetooth, Wi-Fi and master sync, setting auto-rotation, killing
 * background processes of non-system apps, and opening a file in another app. The object has no
 * fields, so each call queries the system afresh. Most helpers take their context from
 * App.getInstance() rather than a parameter.
 */
package com.solmetro.cleaner.utils

import android.app.Activity
import android.app.ActivityManager
import android.bluetooth.BluetoothAdapter
import android.content.ActivityNotFoundException
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.wifi.WifiManager
import android.provider.Settings
import android.webkit.MimeTypeMap
import android.widget.Toast
import androidx.core.content.FileProvider
import com.solmetro.cleaner.App
import java.io.File
import java.io.RandomAccessFile
import java.util.LinkedList
import java.util.regex.Pattern

object DeviceUtils {
    fun isMediaFile(file: File): Boolean {
        val extension = file.extension
        val mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        // Only the MIME type's prefix is checked, so "image/png" or "video/mp4" count as media; an
        // unknown extension gives null and returns false.
        return mime != null && (mime.startsWith("image") || mime.startsWith("video"))
    }

    fun disableBluetoothAndWifi() {
        val bAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bAdapter != null) {
            if (bAdapter.isEnabled) {
                bAdapter.disable()
            }
        }
        val wifi = App.getInstance().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        if (wifi.isWifiEnabled) {
            wifi.isWifiEnabled = false
        }
    }

    fun getTotalSize(file: File?): Long {
        if (file == null || !file.exists()) {
            return 0
        }
        if (!file.isDirectory) {
            return file.length()
        }
        // Walks the tree breadth-first with a FIFO queue instead of recursion, so deep trees
        // cannot overflow the stack.
        var totalSize: Long = 0
        val directories = LinkedList<File>()
        directories.add(file)
        while (!directories.isEmpty()) {
            val currentDirectory = directories.removeAt(0)
            if (!currentDirectory.exists()) {
                continue
            }
            val files = currentDirectory.listFiles()
            // listFiles() returns null for an unreadable directory; such a directory and an empty
            // one are both skipped without error.
            if (files.isNullOrEmpty()) {
                continue
            }
            for (currentFile in files) {
                // Each subdirectory's own File.length() is added as well as its children's sizes,
                // before it is queued.
                totalSize += currentFile.length()
                if (currentFile.isDirectory) {
                    directories.add(currentFile)
                }
            }
        }
        return totalSize
    }

    fun getUsedMemoryMb(): Long {
        return try {
            val tRamInfo = ActivityManager.MemoryInfo()
            val activityManager = App.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            // Used MiB is (totalMem - availMem) truncated by integer division, e.g. 4294967296 -
            // 1073741824 bytes gives 3072; any exception returns 200 instead.
            activityManager.getMemoryInfo(tRamInfo)
            (tRamInfo.totalMem - tRamInfo.availMem) / (1024 * 1024)
        } catch (e: Exception) {
            e.printStackTrace()
            200L
        }
    }

    fun readMemInfo(): Double {
        val reader = RandomAccessFile("/proc/meminfo", "r")
        val firstLine = reader.readLine()
        val p = Pattern.compile("(\\d+)")
        var mem = ""
        val m = p.matcher(firstLine)
        // Only the last run of digits on the first line is kept, e.g. "MemTotal: 3882752 kB" gives
        // 3882752.0 (in kB); a line with no digits leaves mem empty, so 0.0 is returned.
        while (m.find()) {
            mem = m.group(1)
        }
        reader.close()
        return mem.toDoubleOrNull() ?: 0.0
    }

    fun killBackgroundApps() {
        val packageManager = App.getInstance().packageManager
        val apps = packageManager.getInstalledApplications(0)
        val activityManager = App.getInstance().getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val myPackage = App.getInstance().packageName
        apps.forEach {
            // Skips apps flagged as system and this app's own package; every other installed
            // package is asked to end its background processes.
            if (it.flags and ApplicationInfo.FLAG_SYSTEM != ApplicationInfo.FLAG_SYSTEM &&
                it.packageName != myPackage
            ) {
                activityManager.killBackgroundProcesses(it.packageName)
            }
        }
    }

    fun setAutoRotation(context: Context, enabled: Boolean) {
        // ACCELEROMETER_ROTATION takes 1 for on and 0 for off.
        val i = if (enabled) 1 else 0
        Settings.System.putInt(
            context.contentResolver,
            Settings.System.ACCELEROMETER_ROTATION,
            i
        )
    }

    fun openFile(activity: Activity, file: File) {
        val intent = Intent(Intent.ACTION_VIEW)
        val mimeType =
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.extension)
        // The authority is the package name plus ".provider", which must match the FileProvider
        // declared in the manifest; mimeType may be null for an unknown extension.
        val uri = FileProvider.getUriForFile(
            activity,
            activity.applicationContext.packageName + ".provider", file
        )
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.setDataAndType(uri, mimeType)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            activity.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(
                activity,
                "No handler for this type of file.", Toast.LENGTH_LONG
            ).show()
        }
    }

    fun disableAutoSync() {
        // Bluetooth, where there is an adapter, goes off too: the ultra saver's Bluetooth step.
        val bAdapter = BluetoothAdapter.getDefaultAdapter()
        if (bAdapter != null) {
            if (bAdapter.isEnabled) {
                bAdapter.disable()
            }
        }
        ContentResolver.setMasterSyncAutomatically(false)
    }
}
