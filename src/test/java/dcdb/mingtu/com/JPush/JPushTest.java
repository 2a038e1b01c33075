/*
 * Checks that the app's manifest registers MyJPushReceiver as the sole receiver of the
 * notification broadcast and the SDK's JPushReceiver for received messages. It also checks that
 * sending a notification makes MyJPushReceiver log under its own tag.
 */
package dcdb.mingtu.com.JPush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Looper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class JPushTest {

    @Test
    public void pushReceiversAreRegisteredAndReceive() {
        Application app = RuntimeEnvironment.getApplication();
        Intent notification = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        List<BroadcastReceiver> mine = shadowOf(app).getReceiversForIntent(notification);
        assertEquals(1, mine.size());
        assertTrue(mine.get(0) instanceof MyJPushReceiver);
        // get(0) throws if no receiver matches, which fails the test as well.
        List<BroadcastReceiver> sdk = shadowOf(app).getReceiversForIntent(new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE"));
        assertTrue(sdk.get(0) instanceof JPushReceiver);
        app.sendBroadcast(notification);
        // sendBroadcast only queues the broadcast, and idling the main looper delivers it.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("接收到通知消息的广播", ShadowLog.getLogsForTag("MyJPushReceiver").get(0).msg);
    }
}
