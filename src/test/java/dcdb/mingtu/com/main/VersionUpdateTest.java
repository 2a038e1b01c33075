/*
 * Tests the version check against the server's "version" data. When a newer version exists, the
 * main screen shows a dialog: commit starts UpdateService to download the apk for the installer,
 * and cancel closes the app only when mustUpdate is set. About shows the version and an update
 * mark, and opens the update and three pages that carry the token. Without a newer version there
 * is no dialog and no mark, and a toast says so. standIn restarts the server with another version
 * entry, and allAnswered waits for the app's OkHttp calls to end.
 */
package dcdb.mingtu.com.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;

import dcdb.mingtu.com.AppTestSupport;
import dcdb.mingtu.com.R;
import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.login.view.LoginView;
import dcdb.mingtu.com.main.view.MainView;
import dcdb.mingtu.com.me.view.AboutActivity;
import dcdb.mingtu.com.me.view.UpdateService;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class VersionUpdateTest extends AppTestSupport {

    /** Replaces the stand-in by one whose data has another "version". */
    public static BackendStandIn standIn(BackendStandIn old, String version) throws IOException {
        // Pending calls finish first, so none of them still targets the old server when it stops.
        allAnswered();
        old.stop();
        Path data = Files.createTempFile("data", ".json");
        // Only the first "version" object is replaced. [^}]* stops at the first closing brace, so
        // that object must hold no nested braces.
        Files.writeString(data, Files.readString(Paths.get("stubs/backend/data.json"))
                .replaceFirst("\"version\": \\{[^}]*}", "\"version\": " + version));
        // The property is set only around start, so later starts in the run do not see this file.
        System.setProperty("standin.data", data.toString());
        BackendStandIn backend = BackendStandIn.start(0);
        System.clearProperty("standin.data");
        Files.delete(data);
        // The app's port preference moves to the new server, and the ip stays as it is.
        SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).saveData("port", "" + backend.port());
        return backend;
    }

    /** Waits until the app's requests are answered and handled. */
    public static void allAnswered() {
        // Reads OkHttpUtil's private "client" to watch its dispatcher. Zero running calls means
        // every reply is back, and idling then runs the handlers posted to the main thread.
        okhttp3.OkHttpClient client = ReflectionHelpers.getField(OkHttpUtil.getInstance(), "client");
        waitFor("replies", () -> client.dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The main screen's intent once the login succeeds, with the permissions granted. */
    public static Intent mainIntent(LoginView login) {
        // The three permissions MainView asks for are granted before the main screen is built.
        shadowOf(login.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CALL_PHONE", "android.permission.CAMERA");
        return toMain(login);
    }

    private MainView main() {
        return Robolectric.buildActivity(MainView.class, mainIntent(login("staff", "staff123"))).setup().get();
    }

    private static AlertDialog dialog(AlertDialog old) {
        // Waits for a dialog other than the one passed, and null accepts any dialog.
        waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != old);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void updateDownloadsForTheInstallerAndNextStartRemovesIt() throws IOException {
        // Constant.UPDATE is set once per JVM, the host's storage root per test: make them one
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(Constant.UPDATE).getParent());
        MainView main = main();
        dialog(null).findViewById(R.id.bt_commit).performClick();
        Intent service = update(main);

        // startCommand is given flags 0 and start id 1.
        Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
        waitFor("installer", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        // The apk takes its name, dcdb, from the service's "name" extra, inside the
        // Constant.UPDATE directory.
        File apk = new File(Constant.UPDATE, "dcdb");
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/backend/files/update.apk")), Files.readAllBytes(apk.toPath()));
        assertEquals(Intent.ACTION_VIEW + " " + Uri.fromFile(apk) + " application/vnd.android.package-archive",
                install.getAction() + " " + install.getData() + " " + install.getType());
        // Only the NEW_TASK bit is checked, so other flags may also be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, install.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);

        // A new main screen built with the same intent deletes the downloaded apk when it starts.
        Robolectric.buildActivity(MainView.class, main.getIntent()).setup();
        assertFalse(apk.exists());
    }

    @Test
    public void cancelClosesAndLeavesTheAppOnlyWhenAMust() throws IOException {
        MainView main = main();
        AlertDialog dialog = dialog(null);
        dialog.findViewById(R.id.bt_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(main.isFinishing());

        // The data is replaced with vcode 2 and mustUpdate true.
        backend = standIn(backend, "{\"vcode\": 2, \"file\": \"update.apk\", \"mustUpdate\": true}");
        MainView must = main();
        // dialog(dialog) waits for the new dialog instead of returning the one already closed.
        dialog(dialog).findViewById(R.id.bt_cancel).performClick();
        assertTrue(must.isFinishing());
    }

    private Intent update(Activity screen) {
        Intent service = shadowOf(screen).getNextStartedService();
        assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
        // The download address is the server base plus /app/files/ plus the file name from the
        // version data.
        assertEquals("http://127.0.0.1:" + backend.port() + "/app/files/update.apk", service.getStringExtra("url"));
        assertEquals("dcdb", service.getStringExtra("name"));
        return service;
    }

    @Test
    public void aboutShowsVersionAndMarkAndOpensUpdateAndPages() {
        main();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号： V1.0", ((TextView) about.findViewById(R.id.activity_about_versioncode)).getText().toString());
        waitFor("update mark", () -> about.findViewById(R.id.tv_updata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, about.findViewById(R.id.tm_updata).getVisibility());
        about.findViewById(R.id.activity_about_updateapp).performClick();
        update(about);
        int[] rows = {R.id.activity_about_agreement, R.id.activity_about_features, R.id.activity_about_commonproblem};
        String[] pages = {"protocol 软件许可证使用协议", "introduce 功能介绍", "problem 常见问题"};
        String base = ".webview.WebViewActivity http://127.0.0.1:" + backend.port() + "/app/about/";
        for (int i = 0; i < 3; i++) {
            // Moving the clock 500 ms before each click keeps the fast-click guard from dropping
            // the clicks.
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            about.findViewById(rows[i]).performClick();
            Intent page = shadowOf(about).getNextStartedActivity();
            // replace puts ?token= and the stored token after the page name, giving for example
            // ".../app/about/protocol?token=<token> 软件许可证使用协议".
            assertEquals(base + pages[i].replace(" ", "?token=" + prefs.getData("token", "") + " "),
                    page.getComponent().getShortClassName() + " " + page.getStringExtra("url") + " " + page.getStringExtra("title"));
        }
    }

    @Test
    public void withoutANewerVersionNoDialogNoMarkAndNoUpdate() throws IOException {
        // The data is replaced with vcode 1, which does not count as newer, so no update is
        // offered.
        backend = standIn(backend, "{\"vcode\": 1, \"file\": \"update.apk\"}");
        main();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The checks run only after the version reply has been handled, so a missing dialog is not
        // just a late one.
        allAnswered();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.GONE, about.findViewById(R.id.tv_updata).getVisibility());
        assertEquals(View.GONE, about.findViewById(R.id.tm_updata).getVisibility());
        about.findViewById(R.id.activity_about_updateapp).performClick();
        assertEquals("当前最新版本", ShadowToast.getTextOfLatestToast());
    }
}
