/*
 * Subclasses the push library's message receiver without overriding anything, so the base class
 * does all the handling.
 */
package dcdb.mingtu.com.JPush;

import cn.jpush.android.service.JPushMessageReceiver;

public class JPushReceiver extends JPushMessageReceiver{
}
