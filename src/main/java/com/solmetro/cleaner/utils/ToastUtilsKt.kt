package com.solmetro.cleaner.utils

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.solmetro.cleaner.App

/**
 * Inflates a custom toast layout from the App.getInstance() context; the layout must contain a TextView
 * with id textView1.
 */
fun showToast(message: String) {
    val inflater = LayoutInflater.from(App.getInstance())
    val layout: View = inflater.inflate(
        com.solmetro.cleaner.R.layout.my_toast,
        null
    )
    val text = layout.findViewById<View>(com.solmetro.cleaner.R.id.textView1) as TextView
    text.text = message
    val toast = Toast(App.getInstance())
    // Centred vertically, shifted 70 pixels down along the y offset.
    toast.setGravity(Gravity.CENTER_VERTICAL, 0, 70)
    toast.duration = Toast.LENGTH_LONG
    toast.view = layout
    toast.show()
}
