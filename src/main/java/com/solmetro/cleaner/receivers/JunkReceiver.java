package com.solmetro.cleaner.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import g.w.c.h_2;

public final class JunkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        h_2.d(context, "context");
        h_2.d(intent, "intent");
    }
}
