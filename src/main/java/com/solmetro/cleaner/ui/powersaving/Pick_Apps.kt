/*
 * Lets the user fill one of four preference slots, button1 to button4, with a fixed code tied to
 * the image button they tap: addcontacts stores "4", addplaystore "1", addcalculator "2", addclock
 * "3", addmap "5" and addcamera "6". The "button" preference is read at click time to choose which
 * slot is written, and it defaults to "1" when absent. Each click first scans all four slots for
 * its own code. On a match it shows a custom long toast and keeps the screen open; otherwise it
 * writes the code into the chosen slot through the editor created in onCreate and finishes.
 */
package com.solmetro.cleaner.ui.powersaving

import android.app.Activity
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.solmetro.cleaner.R
import com.solmetro.cleaner.ViewIds
import com.solmetro.cleaner.utils.AppPreferences

/**
 * Keeps no fields of its own: every slot value lives in AppPreferences, so the duplicate checks
 * see slots filled on earlier visits to this screen.
 */
class Pick_Apps: Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
		setContentView(R.layout.pick_apps)
		// One editor is shared by all six listeners. A listener stages at most one putString and
		// applies it at once, and the activity finishes right after, so one write reaches
		// preferences per successful pick.
		var editor = AppPreferences.getPreferences().edit()
        findViewById<ImageView>(ViewIds.addcontacts).setOnClickListener(object: View.OnClickListener
			{
				override fun onClick(view: View)
				{
                    // Duplicate check for code "4". A slot that was never written reads as "l",
                    // which equals no digit code, so empty slots never count as duplicates.
                    // Example: button2="4" shows the toast, writes nothing and leaves the activity
                    // open for another pick.
                    if (AppPreferences.getPreferences().getString("button1", "l").equals("4") || AppPreferences.getPreferences().getString("button2", "l").equals("4") || AppPreferences.getPreferences().getString("button3", "l").equals("4") || AppPreferences.getPreferences().getString("button4", "l").equals("4"))
                    {
                        val inflater: LayoutInflater = getLayoutInflater()
                        // The null parent is used because the inflated layout becomes the toast's
                        // own view and is not attached to the activity's hierarchy.
                        val layout = inflater.inflate(R.layout.my_toast, null)

                        // The toast text view
                        val text = layout.findViewById<View>(R.id.textView1) as TextView
                        text.setText(R.string.this_app_is_already_added)
                        val toast = Toast(this@Pick_Apps)
                        // Centres the toast vertically, offset 70 along the y axis; all six
                        // listeners use the same placement.
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 70)
                        toast.duration = Toast.LENGTH_LONG
                        toast.view = layout
                        toast.show()
                    }
                    else
                    {
                        // Slot selection compares "button" against "1", "2", "3" and "4" in turn,
                        // and only the first match writes. Example: button="3" with no duplicate
                        // stores button3="4". Any other value matches no branch, so nothing is
                        // stored, yet finish() below still runs.
                        if (AppPreferences.getPreferences().getString("button", "1").equals("1"))
                        {
                            editor.putString("button1", "4")
                            editor.apply()
                        }
                        else if (AppPreferences.getPreferences().getString("button", "1").equals("2"))
                        {
                            editor.putString("button2", "4")
                            editor.apply()
                        }
                        else if (AppPreferences.getPreferences().getString("button", "1").equals("3"))
                        {
                            editor.putString("button3", "4")
                            editor.apply()
                        }
                        else if (AppPreferences.getPreferences().getString("button", "1").equals("4"))
                        {
                            editor.putString("button4", "4")
                            editor.apply()
                        }
                        // Reached only after the duplicate check passes. The screen closes whether
                        // or not a slot branch matched.
                        finish()
                    }
				}
			})
        // Same flow with code "1": refused if any slot already holds "1", otherwise stored in the
        // slot named by "button".
        findViewById<ImageView>(ViewIds.addplaystore).setOnClickListener(object: View.OnClickListener
			{
				override fun onClick(view: View)
				{
                    // With button1 to button4 all unset, each reads "l", so the first pick of code
                    // "1" always passes this check.
                    if (AppPreferences.getPreferences().getString("button1", "l").equals("1") || AppPreferences.getPreferences().getString("button2", "l").equals("1") || AppPreferences.getPreferences().getString("button3", "l").equals("1") || AppPreferences.getPreferences().getString("button4", "l").equals("1"))
                    {
                        val inflater: LayoutInflater = getLayoutInflater()
                        val layout = inflater.inflate(R.layout.my_toast, null)

                        // The toast text view
                        val text = layout.findViewById<View>(R.id.textView1) as TextView
                        text.setText(R.string.this_app_is_already_added)
                        val toast = Toast(this@Pick_Apps)
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 70)
                        toast.duration = Toast.LENGTH_LONG
                        toast.view = layout
                        toast.show()
                    }
                    else
                    {
                        // If "button" was never set, the default "1" selects button1, so a pick
                        // made without any slot chosen fills the first slot.
                        if (AppPreferences.getPreferences().getString("button", "1").equals("1"))
                        {
                            editor.putString("button1", "1")
                            editor.apply()
                        }
                        else if (AppPreferences.getPreferences().getString("button", "1").equals("2"))
                        {
                            editor.putString("button2", "1")
                            editor.apply()
                        }
                        else if (AppPreferences.getPreferences().getString("button", "1").equals("3"))
                        {
                            editor.putString("button3", "1")
                            editor.apply()
                        }
                        else if (AppPreferences.getPreferences().getString("button", "1").equals("4"))
                        {
                            editor.putString("button4", "1")
                            editor.apply()
                        }
                        finish()
                    }
				}
			})
        // Same flow with code "2", checked against all four slots before any write.
        findViewById<ImageView>(ViewIds.addcalculator).setOnClickListener(object: View.OnClickListener
			{
				override fun onClick(view: View)
				{
					
					if (AppPreferences.getPreferences().getString("button1", "l").equals("2") || AppPreferences.getPreferences().getString("button2", "l").equals("2") || AppPreferences.getPreferences().getString("button3", "l").equals("2") || AppPreferences.getPreferences().getString("button4", "l").equals("2"))
					{
						val inflater: LayoutInflater = getLayoutInflater()
						val layout = inflater.inflate(R.layout.my_toast, null)

						// The toast text view
						val text = layout.findViewById<View>(R.id.textView1) as TextView
						text.setText(R.string.this_app_is_already_added)
						val toast = Toast(this@Pick_Apps)
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 70)
						toast.duration = Toast.LENGTH_LONG
						toast.view = layout
						toast.show()
					}
					else
					{
						// Example: button="4", and no slot holds "2", so only the last branch
						// matches and button4 becomes "2".
						if (AppPreferences.getPreferences().getString("button", "1").equals("1"))
						{
							editor.putString("button1", "2")
							editor.apply()
						}
						else if (AppPreferences.getPreferences().getString("button", "1").equals("2"))
						{
							editor.putString("button2", "2")
							editor.apply()
						}
						else if (AppPreferences.getPreferences().getString("button", "1").equals("3"))
						{
							editor.putString("button3", "2")
							editor.apply()
						}
						else if (AppPreferences.getPreferences().getString("button", "1").equals("4"))
						{
							editor.putString("button4", "2")
							editor.apply()
						}
						finish()
					}
				}
			})
        // Same flow with code "3". The toast text here is set from a literal string rather than a
        // string resource, but the toast is built and placed the same way.
        findViewById<ImageView>(ViewIds.addclock).setOnClickListener(object: View.OnClickListener
			{
				override fun onClick(view: View)
				{
					if (AppPreferences.getPreferences().getString("button1", "l").equals("3") || AppPreferences.getPreferences().getString("button2", "l").equals("3") || AppPreferences.getPreferences().getString("button3", "l").equals("3") || AppPreferences.getPreferences().getString("button4", "l").equals("3"))
					{
						val inflater: LayoutInflater = getLayoutInflater()
						val layout = inflater.inflate(R.layout.my_toast, null)

						// The toast text view
						val text = layout.findViewById<View>(R.id.textView1) as TextView
						text.setText("This App Is Already Added")
						val toast = Toast(this@Pick_Apps)
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 70)
						toast.duration = Toast.LENGTH_LONG
						toast.view = layout
						toast.show()
					}
					else
					{
						// Stores "3" into whichever of button1 to button4 the "button" preference
						// names, overwriting any code already in that slot.
						if (AppPreferences.getPreferences().getString("button", "1").equals("1"))
						{
							editor.putString("button1", "3")
							editor.apply()
						}
						else if (AppPreferences.getPreferences().getString("button", "1").equals("2"))
						{
							editor.putString("button2", "3")
							editor.apply()
						}
						else if (AppPreferences.getPreferences().getString("button", "1").equals("3"))
						{
							editor.putString("button3", "3")
							editor.apply()
						}
						else if (AppPreferences.getPreferences().getString("button", "1").equals("4"))
						{
							editor.putString("button4", "3")
							editor.apply()
						}
						finish()
					}
				}
			})
        // Same flow with code "5". A slot can be overwritten with "5" even when it holds another
        // app's code, because only "5" is checked for duplicates.
        findViewById<ImageView>(ViewIds.addmap).setOnClickListener(object: View.OnClickListener
			{
				override fun onClick(view: View)
				{
                    if (AppPreferences.getPreferences().getString("button1", "l").equals("5") || AppPreferences.getPreferences().getString("button2", "l").equals("5") || AppPreferences.getPreferences().getString("button3", "l").equals("5") || AppPreferences.getPreferences().getString("button4", "l").equals("5"))
                    {
                        val inflater: LayoutInflater = getLayoutInflater()
                        val layout = inflater.inflate(R.layout.my_toast, null)

                        // The toast text view
                        val text = layout.findViewById<View>(R.id.textView1) as TextView
                        text.setText(R.string.this_app_is_already_added)
                        val toast = Toast(this@Pick_Apps)
                        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 70)
                        toast.duration = Toast.LENGTH_LONG
                        toast.view = layout
                        toast.show()
                    }
                    else
                    {
                        // Example: button1="1" and button="1" makes this pick replace "1" with "5"
                        // in button1.
                        if (AppPreferences.getPreferences().getString("button", "1").equals("1"))
                        {
                            editor.putString("button1", "5")
                            editor.apply()
                        }
                        else if (AppPreferences.getPreferences().getString("button", "1").equals("2"))
                        {
                            editor.putString("button2", "5")
                            editor.apply()
                        }
                        else if (AppPreferences.getPreferences().getString("button", "1").equals("3"))
                        {
                            editor.putString("button3", "5")
                            editor.apply()
                        }
                        else if (AppPreferences.getPreferences().getString("button", "1").equals("4"))
                        {
                            editor.putString("button4", "5")
                            editor.apply()
                        }
                        finish()
                    }
				}
			})
        // Same flow with code "6", the last of the six listeners registered in onCreate.
        findViewById<ImageView>(ViewIds.addcamera).setOnClickListener(object: View.OnClickListener
			{
				override fun onClick(view: View)
				{
					
					if (AppPreferences.getPreferences().getString("button1", "l").equals("6") || AppPreferences.getPreferences().getString("button2", "l").equals("6") || AppPreferences.getPreferences().getString("button3", "l").equals("6") || AppPreferences.getPreferences().getString("button4", "l").equals("6"))
					{
						val inflater: LayoutInflater = getLayoutInflater()
						val layout = inflater.inflate(R.layout.my_toast, null)

						// The toast text view
						val text = layout.findViewById<View>(R.id.textView1) as TextView
						text.setText("This App Is Already Added")
						val toast = Toast(this@Pick_Apps)
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 70)
						toast.duration = Toast.LENGTH_LONG
						toast.view = layout
						toast.show()
					}
					else
					{
						// The branch order matches the other listeners, so each listener maps a
						// given "button" value to the same slot.
						if (AppPreferences.getPreferences().getString("button", "1").equals("1"))
						{
							editor.putString("button1", "6")
							editor.apply()
						}
						else if (AppPreferences.getPreferences().getString("button", "1").equals("2"))
						{
							editor.putString("button2", "6")
							editor.apply()
						}
						else if (AppPreferences.getPreferences().getString("button", "1").equals("3"))
						{
							editor.putString("button3", "6")
							editor.apply()
						}
						else if (AppPreferences.getPreferences().getString("button", "1").equals("4"))
						{
							editor.putString("button4", "6")
							editor.apply()
						}
						finish()
					}
				}
			})
		editor.apply()
    }	
}
