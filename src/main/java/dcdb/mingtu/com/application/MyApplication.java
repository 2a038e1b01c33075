/*
 * Keeps the application context in a static field at onCreate, so code without a Context, such as
 * CommonFunction.exit, can reach it. getContextObject returns null until onCreate has run.
 */
package dcdb.mingtu.com.application;

import android.app.Application;
import android.content.Context;

import dcdb.mingtu.com.util.MTAUtil;

public class MyApplication extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * 全局的Application上下文
     */
    public static Context getContextObject() {
        return context;
    }

    /**
     * 启动点击统计
     */
    public static void startMTA() {
        MTAUtil.getInstance();
    }
}
