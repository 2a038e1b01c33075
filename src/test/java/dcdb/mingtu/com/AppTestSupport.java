package dcdb.mingtu.com;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.evlario.wusylibrary.util.ButtonUtils;
import com.evlario.wusylibrary.util.OkHttpUtil;
import com.evlario.wusylibrary.util.SharedPreferencesUtil;
import com.evlario.wusylibrary.util.permissions.PermissionsManager;
import com.evlario.wusylibrary.util.popwindow.PopupWindowUtil;

import dcdb.mingtu.com.JPush.JPushUtil;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.contacts.modle.ContactsDataUtil;
import dcdb.mingtu.com.login.view.LoginView;
import dcdb.mingtu.com.main.modle.MainDataUtil;
import dcdb.mingtu.com.me.module.MeDataUtil;

import java.io.IOException;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendStandIn;

/**
 * Starts a fresh backend stand-in for each test, points the app's server setting at it, and
 * clears the app's singletons, which Robolectric keeps between tests.
 */
public abstract class AppTestSupport {
    protected BackendStandIn backend;
    protected SharedPreferencesUtil prefs;

    @Before
    public void startBackend() throws IOException {
        // Robolectric keeps static fields between tests, so these fields are set to null to keep
        // objects from one test out of the next. Primitive fields cannot hold null, final fields
        // are not rewritten, and String fields are skipped.
        for (Class<?> c : new Class<?>[]{SharedPreferencesUtil.class, RequestUrl.class, OkHttpUtil.class, JPushUtil.class,
                MeDataUtil.class, MainDataUtil.class, ContactsDataUtil.class, PermissionsManager.class, PopupWindowUtil.class}) {
            for (java.lang.reflect.Field f : c.getDeclaredFields()) {
                if (java.lang.reflect.Modifier.isStatic(f.getModifiers()) && !f.getType().isPrimitive()
                        && !java.lang.reflect.Modifier.isFinal(f.getModifiers()) && !f.getType().equals(String.class)) {
                    ReflectionHelpers.setStaticField(f, null);
                }
            }
        }
        // A negative last-click time sets the fast-click guard back before the test clock,
        // whatever an earlier test left there.
        ReflectionHelpers.setStaticField(ButtonUtils.class, "lastClickTime", -500L);
        backend = BackendStandIn.start(0);
        // The address is saved before any screen is built, so the first request of every test goes
        // to this test's server.
        prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
        prefs.saveData("ip", "127.0.0.1");
        prefs.saveData("port", String.valueOf(backend.port()));
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper until the condition holds (the app's network replies come on other threads). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // The loop makes up to 500 rounds of 20 ms, about 10 s, before failing with the given
        // description.
        for (int i = 0; i < 500; i++) {
            // Idling first runs the callbacks that network threads have posted, so the condition
            // sees their effects.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    /** Waits for the login to open the next screen and returns its intent. */
    public static Intent toMain(LoginView view) {
        // peekNextStartedActivity leaves the intent in place, and getNextStartedActivity then
        // removes it, so a later call sees the next start.
        waitFor("main screen", () -> shadowOf(view).peekNextStartedActivity() != null);
        return shadowOf(view).getNextStartedActivity();
    }

    /** Places the fragment in a host activity's page container, as MainView places its pages. */
    protected static FragmentActivity host(Fragment fragment) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, so the fragment's view exists when host returns.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    /** Logs in through the launcher screen as a user does and returns it. */
    protected LoginView login(String username, String password) {
        LoginView view = Robolectric.buildActivity(LoginView.class).setup().get();
        ((EditText) view.findViewById(R.id.activity_login_username)).setText(username);
        ((EditText) view.findViewById(R.id.activity_login_password)).setText(password);
        // The click only starts the login, so callers wait for its outcome with toMain or waitFor.
        view.findViewById(R.id.activity_login_btn).performClick();
        return view;
    }

    /** Calls the stand-in directly, to see what the server kept. */
    protected String call(String path, String token, RequestBody body) throws IOException {
        Request.Builder request = new Request.Builder().url("http://127.0.0.1:" + backend.port() + "/app/" + path);
        if (token != null) request.header("token", token);
        if (body != null) request.post(body);
        // The request is a GET when body is null and a POST otherwise. execute() blocks, so the
        // reply text is complete when call returns.
        return new OkHttpClient().newCall(request.build()).execute().body().string();
    }

    protected static RequestBody form(String... pairs) {
        FormBody.Builder form = new FormBody.Builder();
        // Arguments are name and value pairs, so an odd count throws
        // ArrayIndexOutOfBoundsException on the last name. form() with no arguments gives an empty
        // body, which still makes call send a POST.
        for (int i = 0; i < pairs.length; i += 2) form.add(pairs[i], pairs[i + 1]);
        return form.build();
    }
}
