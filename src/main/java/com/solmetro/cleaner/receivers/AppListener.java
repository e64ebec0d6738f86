/*
 * Handles a broadcast whose intent must carry a data URI, and reads that URI's encoded
 * scheme-specific part.
 */
package com.solmetro.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class AppListener extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "arg1");
        Uri data = intent.getData();
        // Throws when the intent has no data URI, so such a broadcast fails here.
        Intrinsics.checkNotNull(data);
        data.getEncodedSchemeSpecificPart();
    }
}
