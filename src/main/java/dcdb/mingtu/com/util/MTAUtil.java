package dcdb.mingtu.com.util;

import android.content.Context;
import android.util.Log;

import java.util.Properties;

/**
 * Stand-in for the click statistics service (Tencent MTA), which no registry serves here:
 * it records each event as a log line instead of sending it.
 */
public class MTAUtil {
    private static final String TAG = "MTAUtil";
    private static MTAUtil mtaUtil;

    private MTAUtil() {
        Log.i(TAG, "点击统计已启动");
    }

    public static synchronized MTAUtil getInstance() {
        if (mtaUtil == null) mtaUtil = new MTAUtil();
        return mtaUtil;
    }

    /**
     * 点击事件统计
     */
    public void MATClickStatistics(Context context, String event, Properties properties) {
        Log.i(TAG, context.getPackageName() + " " + event + " " + properties);
    }
}
