package com.solmetro.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import g.w.c.h_2;

public final class AppListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        h_2.d(context, "context");
        h_2.d(intent, "arg1");
        Uri data = intent.getData();
        h_2.b(data);
        data.getEncodedSchemeSpecificPart();
    }
}
