/*
 * Robolectric tests for the personal tab of MainView: the shown name and settings entries,
 * choosing a head icon by camera or gallery, logging out, and the password-change screen. Each
 * test logs in through the inherited login helper, and tab tests pass that LoginView to me(),
 * which builds MainView from mainIntent and clicks the tab. Icon tests chain open(), which clicks
 * a pop-up option and returns the request it started, picture(), which writes a PNG of a given
 * width, and choose(), which feeds the result back and checks the width again after a fresh login.
 * The Media provider is registered at MediaStore.AUTHORITY in those tests so that its call()
 * answers with a file Uri for the given path.
 */
package dcdb.mingtu.com.me;

import static dcdb.mingtu.com.main.VersionUpdateTest.allAnswered;
import static dcdb.mingtu.com.main.VersionUpdateTest.mainIntent;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import dcdb.mingtu.com.AppTestSupport;
import dcdb.mingtu.com.R;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.login.view.LoginView;
import dcdb.mingtu.com.main.view.MainView;
import dcdb.mingtu.com.me.view.ChangePasswordActivity;
import dcdb.mingtu.com.me.view.MeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics makes Bitmap.compress write real PNG data, which the icon width checks read
 * back; the 1000dp height matters because a RecyclerView only has child views for rows that fit,
 * and the first test reaches four rows by getChildAt.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h1000dp")
public class MeViewTest extends AppTestSupport {

    /** The last view with the text: a dialog's button follows its message. */
    private static View byText(View root, String text) {
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the searched text, so searching
        // 确定 also finds the message 确定退出登录？; taking the last match picks the button.
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // With no match, get(-1) throws IndexOutOfBoundsException rather than returning null.
        return found.get(found.size() - 1);
    }

    /** MainView after the login, on tab 我的. */
    private static MainView me(LoginView login) {
        // setup() takes the activity through create, start and resume with the login's intent; the
        // click goes to the parent of the tab's label, the item holding it.
        MainView main = Robolectric.buildActivity(MainView.class, mainIntent(login)).setup().get();
        ((View) byText(main.getWindow().getDecorView(), "我的").getParent()).performClick();
        allAnswered();
        return main;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void showsThePersonAndOpensTheEntries() {
        MainView main = me(login("staff", "staff123"));
        assertEquals("张三", text(main, R.id.fragment_me_nickname));
        assertEquals("staff", text(main, R.id.fragment_me_username));
        // Child 1 of the settings container is the list of entries; in each row, child 1 is the
        // label.
        RecyclerView list = (RecyclerView) ((ViewGroup) main.findViewById(R.id.fragment_me_setting)).getChildAt(1);
        // Each expected line is the label, the simple name of the started activity, then the url
        // and title extras; an absent extra prints as null through string joining.
        String[] entries = {"修改密码 ChangePasswordActivity null null",
                "二维码名片 WebViewActivity http://127.0.0.1:" + backend.port() + "/test/code.html 二维码名片",
                "关于我们 AboutActivity null null",
                "意见反馈 WebViewActivity " + RequestUrl.getInstance().getFeedBackPageURL("sample_user", "", "staff") + " 意见反馈"};
        for (int i = 0; i < 4; i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            row.performClick();
            // getNextStartedActivity takes the intent off Robolectric's queue, so each pass sees
            // only what its own click started.
            Intent next = shadowOf(main).getNextStartedActivity();
            // The greedy pattern drops everything up to the last dot, e.g.
            // dcdb.mingtu.com.webview.WebViewActivity becomes WebViewActivity.
            assertEquals(entries[i], ((TextView) row.getChildAt(1)).getText() + " " + next.getComponent().getClassName()
                    .replaceAll(".*\\.", "") + " " + next.getStringExtra("url") + " " + next.getStringExtra("title"));
        }
    }

    /** Android 15 has the media store scan the camera's file Uri; this one keeps it. */
    public static class Media extends SearchRecentSuggestionsProvider {
        /**
         * SearchRecentSuggestionsProvider needs setupSuggestions in its constructor; giving it
         * MediaStore.AUTHORITY matches the authority under which Robolectric.setupContentProvider
         * registers this class in the tests.
         */
        public Media() {
            setupSuggestions(MediaStore.AUTHORITY, DATABASE_MODE_QUERIES);
        }

        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
    }

    /** Takes the option in the head icon's pop-up and returns the request it starts. */
    private static Intent open(MainView main, int option) {
        main.findViewById(R.id.fragment_me_headicon).performClick();
        // The head icon's click opens a PopupWindow, read from the application shadow as the
        // newest one; child 1 of its content is the option list.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView options = (ListView) ((ViewGroup) pop.getContentView()).getChildAt(1);
        assertEquals("拍照", options.getAdapter().getItem(0));
        assertEquals("从相册选取照片", options.getAdapter().getItem(1));
        // Position and id are both the option, so 0 is the camera entry and 1 the gallery entry
        // checked above.
        options.performItemClick(null, option, option);
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        // Clearing the queue keeps this request out of later reads of started activities.
        shadowOf(main).clearNextStartedActivities();
        assertEquals(option == 0 ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK, request.getAction());
        return request;
    }

    /** Writes a picture w pixels wide to the file and returns its bytes. */
    private static byte[] picture(File file, int w) throws IOException {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Height is fixed at 20, so only w varies; PNG is lossless, so the quality of 100 has no
        // effect.
        Bitmap.createBitmap(w, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Files.write(file.toPath(), png.toByteArray());
        return png.toByteArray();
    }

    /** Takes the option, returns a picture w pixels wide: shown, then the icon after a new login. */
    private void choose(MainView main, int option, int w) throws IOException {
        Intent request = open(main, option);
        // For the camera, the picture goes where the request's EXTRA_OUTPUT Uri points, as a
        // camera app would write it; for the gallery, the test makes a file in the cache folder
        // and returns its Uri as the result's data.
        File file = option == 0 ? new File(request.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath())
                : new File(main.getCacheDir(), "picked.png");
        byte[] picked = picture(file, w);
        // The camera result has no data intent, so the app must find the photo through the output
        // file it named.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, option == 0 ? null : new Intent().setData(Uri.fromFile(file)));
        // The new icon must show at once, e.g. choose(main, 0, 40) expects width 40 before any new
        // login.
        assertEquals(w, width(main));
        if (option == 1) assertArrayEquals(picked, Files.readAllBytes(file.toPath())); // the picked photo stays as it was
        allAnswered();
        MainView next = me(login("staff", "staff123"));
        // The new session's icon arrives asynchronously, so waitFor retries until its width is w.
        waitFor("uploaded icon", () -> width(next) == w);
    }

    private static int width(Activity a) {
        return ((ImageView) a.findViewById(R.id.fragment_me_headicon)).getDrawable().getIntrinsicWidth();
    }

    @Test
    public void headIconFromCameraOrGalleryShownAndUploaded() throws IOException {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        MainView main = me(login("staff", "staff123"));
        choose(main, 0, 40);
        choose(main, 1, 30);
    }

    @Test
    public void cameraPhotoIsFoundWhenTheScreenWasRebuiltWhileTheCameraWasOpen() throws IOException {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        MainView main = me(login("staff", "staff123"));
        Intent request = open(main, 0);
        // The MeView is found by type among the activity's fragments; get() throws if none is
        // attached.
        MeView old = (MeView) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MeView).findFirst().get();
        MeView rebuilt = new MeView();
        rebuilt.setArguments(old.getArguments());
        // The new fragment gets only what survives a rebuild: the old one's arguments and its
        // saved instance state.
        rebuilt.setInitialSavedState(main.getSupportFragmentManager().saveFragmentInstanceState(old));
        Activity host = host(rebuilt);
        // The photo is written after the rebuild and the result has no data, so the width check
        // depends on the rebuilt fragment knowing where the camera was told to write.
        picture(new File(request.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath()), 40);
        rebuilt.onActivityResult(1, Activity.RESULT_OK, null);
        assertEquals(40, width(host));
    }

    @Test
    public void logoutAsksThenEndsTheTokenAndShowsLogin() throws IOException {
        // The keep-password box gets ticked, so the empty password field checked at the end shows
        // that logging out does not refill it.
        LoginView login = login("staff", "staff123");
        ((CheckBox) login.findViewById(R.id.activity_login_isSavePsd)).setChecked(true);
        MainView main = me(login);
        // The saved token, used below to ask the server directly whether the session still holds.
        String token = (String) prefs.getData("token", "");
        main.findViewById(R.id.fragment_me_btn_exit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        assertNotNull(byText(root, "确定退出登录？"));
        // Cancel must close the dialog, start nothing and leave the token working, with deptList
        // still answering code 0.
        byText(root, "取消").performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(main).peekNextStartedActivity());
        assertTrue(call("deptList", token, null).contains("\"code\":0"));

        ShadowSystemClock.advanceBy(Duration.ofMillis(500));
        main.findViewById(R.id.fragment_me_btn_exit).performClick();
        byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginView.class.getName(), next.getComponent().getClassName());
        // Masking with the flag checks that NEW_TASK is set, whatever other flags the intent
        // carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        allAnswered();
        // After confirming, the old token is refused with code 401, so the logout reached the
        // server.
        assertTrue(call("deptList", token, null).contains("\"code\":401"));
        // The login screen built from that intent must not move on by itself.
        LoginView again = Robolectric.buildActivity(LoginView.class, next).setup().get();
        allAnswered();
        assertNull(shadowOf(again).peekNextStartedActivity());
        assertEquals("", text(again, R.id.activity_login_password));
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Fills the old, new and repeated password from the first three texts in that order, then
     * presses confirm; fewer than three texts throw ArrayIndexOutOfBoundsException.
     */
    private static void submit(Activity screen, String... texts) {
        int[] ids = {R.id.activity_oldpassword, R.id.activity_newpassword, R.id.activity_surepassword};
        for (int i = 0; i < 3; i++) ((EditText) screen.findViewById(ids[i])).setText(texts[i]);
        screen.findViewById(R.id.activity_btn_sure).performClick();
    }

    @Test
    public void changePasswordChecksTheNewAndTheOld() {
        // Only the logged-in session is needed here; the returned intent is not used.
        mainIntent(login("staff", "staff123"));
        ChangePasswordActivity screen = Robolectric.buildActivity(ChangePasswordActivity.class).setup().get();
        // Three spaces give the empty message, not the six-character one, so blanks count as
        // empty.
        submit(screen, "staff123", "   ", "   ");
        assertEquals("密码不能为空", toast());
        submit(screen, "staff123", "newpass1", "newpass2");
        assertEquals("两次密码输入不一致", toast());
        // pass1 has five characters, one short of the six required.
        submit(screen, "staff123", "pass1", "pass1");
        assertEquals("密码最少6位数", toast());
        // A wrong old password passes the local checks, and the server's refusal is shown as a
        // toast while the screen stays open.
        submit(screen, "wrong123", "newpass1", "newpass1");
        waitFor("server's msg", () -> "原密码错误".equals(toast()));
        assertFalse(screen.isFinishing());
        submit(screen, "staff123", "newpass1", "newpass1");
        waitFor("closing", screen::isFinishing);
        assertEquals("密码修改成功", toast());

        // The old password now fails and the new one logs in, so the change reached the server.
        login("staff", "staff123");
        waitFor("old one refused", () -> "密码错误".equals(toast()));
        mainIntent(login("staff", "newpass1"));
    }
}
