/*
 * Does nothing on receipt; subclasses inherit it and add their own handling.
 */
package com.velmelix.xuanwu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Base of the app's receivers; each subclass does its own work after calling super.
 */
public class MyBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
