/*
 * Turns any delivered broadcast into a launch of the app's main screen, ignoring the intent's
 * action and extras.
 */
package com.solmetro.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmetro.cleaner.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

/*
* Opens MainActivity in a new task whenever this receiver fires.
 */
public final class PowerConnectedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        Intent newIntent = new Intent(context, MainActivity.class);
        // Required because a receiver's context is not an Activity, and starting an activity from
        // such a context without this flag throws.
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }
}
