/*
 * Static helpers: the device's ANDROID_ID, the installed version name, logging out, and sharing
 * text through the system chooser. exit takes no Context; it uses the application context from
 * MyApplication, so MyApplication.onCreate must already have run.
 */
package dcdb.mingtu.com.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;

import dcdb.mingtu.com.application.MyApplication;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.login.view.LoginView;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Call;

/**
 * 公共方法
 */
public class CommonFunction {

    /**
     * 设备唯一标识（ANDROID_ID）
     */
    public static String getUniqueId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * 应用的版本名称
     */
    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the app's own package is not found, an empty string is returned and the caller
            // never sees the exception.
            return "";
        }
    }

    /**
     * 退出登录：通知服务端，清除token和保存的密码，回到登录界面
     */
    public static void exit() {
        Context context = MyApplication.getContextObject();
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(context);
        // The token must be read before it is cleared below, because the logout request sends it.
        String token = (String) sharedPreferencesUtil.getData("token", "");
        // Fire and forget: both callbacks are empty, and the local logout goes on without waiting
        // for the server's answer.
        OkHttpUtil.getInstance().asynPost(RequestUrl.getInstance().getExitURL(), token, new HashMap<String, String>(), new OkHttpUtil.ResultCallBack() {
            @Override
            public void successListener(Call call, String responseStr) {
            }

            @Override
            public void failListener(Call call, IOException e) {
            }
        });
        sharedPreferencesUtil.saveData("token", "");
        sharedPreferencesUtil.saveData("password", "");
        Intent intent = new Intent(context, LoginView.class);
        // NEW_TASK is required when starting from the application context. CLEAR_TASK removes
        // every screen of the old session, so back cannot return to them.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * 系统分享
     */
    public static void showShare(Activity activity, String title, String titleUrl, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // Text and link are joined by one space into a single EXTRA_TEXT. The title serves as both
        // the subject and the chooser heading.
        intent.putExtra(Intent.EXTRA_TEXT, text + " " + titleUrl);
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
