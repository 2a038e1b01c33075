/*
 * Tests the main screen after login. The three bottom tabs 服务, 通讯录 and 我的 switch between
 * WebViewFragment, ContacetsGovFragmentView and MeView, and returning to the service tab reloads
 * its page once. The screen asks for storage, phone and camera permissions and logs a denial or
 * success from the results. shown idles the looper so pending fragment transactions finish, then
 * joins the names of the visible fragments.
 */
package dcdb.mingtu.com.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import dcdb.mingtu.com.AppTestSupport;
import dcdb.mingtu.com.R;
import dcdb.mingtu.com.main.view.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MainViewTest extends AppTestSupport {

    private static String shown(MainView main) {
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder s = new StringBuilder();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) s.append(f.getClass().getSimpleName());
        }
        return s.toString();
    }

    @Test
    public void tabsSwitchPagesServiceReloadsAndPermissionsAreAsked() {
        Intent intent = toMain(login("staff", "staff123"));
        MainView main = Robolectric.buildActivity(MainView.class, intent).setup().get();
        ViewGroup tabs = main.findViewById(R.id.activity_main_bottomselectview);
        String titles = "";
        for (int i = 0; i < tabs.getChildCount(); i++) {
            // Child 1 of each tab is its title text.
            titles += ((TextView) ((ViewGroup) tabs.getChildAt(i)).getChildAt(1)).getText() + " ";
        }
        assertEquals("服务 通讯录 我的 ", titles);
        assertEquals("WebViewFragment", shown(main));
        tabs.getChildAt(1).performClick();
        assertEquals("ContacetsGovFragmentView", shown(main));
        tabs.getChildAt(2).performClick();
        assertEquals("MeView", shown(main));
        // The first fragment in the manager is the web page, and its WebView is kept to count
        // reloads.
        Fragment web = main.getSupportFragmentManager().getFragments().get(0);
        WebView webView = web.getView().findViewById(R.id.webview);
        tabs.getChildAt(0).performClick();
        assertEquals("WebViewFragment", shown(main));
        // The first display did not reload; only the return to the tab did.
        assertEquals(1, shadowOf(webView).getReloadInvocations());

        String[] asked = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CALL_PHONE", "android.permission.CAMERA"};
        PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(asked, request.requestedPermissions);
        int denied = PackageManager.PERMISSION_DENIED, granted = PackageManager.PERMISSION_GRANTED;
        // The first screen gets CALL_PHONE denied, and its log line names that permission.
        main.onRequestPermissionsResult(request.requestCode, asked, new int[]{granted, denied, granted});
        // A second screen gets all three granted. The log holds exactly these two lines, so the
        // first screen logged no success.
        main = Robolectric.buildActivity(MainView.class, intent).setup().get();
        main.onRequestPermissionsResult(request.requestCode, asked, new int[]{granted, granted, granted});
        String logs = "";
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("MainView")) logs += l.msg + ";";
        assertEquals("用户拒绝添加权限---android.permission.CALL_PHONE;权限添加成功;", logs);
    }
}
