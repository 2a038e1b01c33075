/*
 * Logs an entry when the push library broadcasts that a notification arrived; every other action
 * falls through the switch without effect.
 */
package dcdb.mingtu.com.JPush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class MyJPushReceiver extends BroadcastReceiver {
    private final String TAG="MyJPushReceiver";
    @Override
    public void onReceive(Context context, Intent intent) {
        switch (intent.getAction()) {
            case "cn.jpush.android.intent.NOTIFICATION_RECEIVED":
                Log.i(TAG, "接收到通知消息的广播");
                break;
        }
    }
}
