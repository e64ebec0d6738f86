package com.solmetro.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solmetro.cleaner.ui.MainActivity;

import g.w.c.h_2;

/*
* Opens MainActivity in a new task whenever this receiver fires.
 */
public final class PowerConnectedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        h_2.d(context, "context");
        h_2.d(intent, "intent");
        Intent newIntent = new Intent(context, MainActivity.class);
        newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(newIntent);
    }
}
