/*
 * Wraps LocalBroadcastManager so broadcasts stay inside this app's process. Intents can be sent
 * whole or by action string alone, and each receiver listens for exactly one action.
 */
package com.branorel.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

/**
 * 应用内广播
 */
public class LocalBroadcastUtils {

    public static void sendBroadcast(Context context, Intent intent) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action) {
        // Builds an intent carrying only the action, with no extras.
        sendBroadcast(context, new Intent(action));
    }

    /**
     * A receiver registered again, as in each onResume, replaces its earlier registration instead of
     * receiving every broadcast twice.
     */
    public static void registerReceiver(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
        // Because the earlier registration is removed first, registering with a new action
        // replaces the old action rather than adding to it.
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
