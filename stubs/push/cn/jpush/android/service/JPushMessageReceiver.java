package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Stand-in for the push SDK's receiver base (the Android push SDK is not served by any registry
 * here): a plain BroadcastReceiver that takes the SDK's broadcasts and records them.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("JPushMessageReceiver", "收到推送广播 " + intent.getAction());
    }
}
