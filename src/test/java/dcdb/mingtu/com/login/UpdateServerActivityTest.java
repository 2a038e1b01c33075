/*
 * Tests the server settings screen reached from login. It shows the stored ip and port, ignores a
 * save with either field empty, and toggles the "xndym" preference with its checkbox. A valid save
 * finishes the screen and the next login uses the new address. A second test checks that, with the
 * checkbox ticked and RequestUrl reset, the first login goes to port 9196. open builds the screen
 * from the captured intent and types any given fields.
 */
package dcdb.mingtu.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import dcdb.mingtu.com.AppTestSupport;
import dcdb.mingtu.com.R;
import dcdb.mingtu.com.config.RequestUrl;
import dcdb.mingtu.com.login.view.LoginView;
import dcdb.mingtu.com.login.view.UpdateServerActivity;
import dcdb.mingtu.com.main.view.MainView;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.BackendStandIn;

@RunWith(RobolectricTestRunner.class)
public class UpdateServerActivityTest extends AppTestSupport {

    private Intent intent;

    private UpdateServerActivity open(String ip, String port) {
        UpdateServerActivity a = Robolectric.buildActivity(UpdateServerActivity.class, intent).setup().get();
        if (ip != null) ((EditText) a.findViewById(R.id.ed_ip)).setText(ip);
        if (port != null) ((EditText) a.findViewById(R.id.ed_port)).setText(port);
        return a;
    }

    @Test
    public void savesIpAndPortKeepsOldOnEmptyAndNextLoginUsesThem() {
        // Nothing listens on port 1, so this login fails and the settings button is pressed after
        // a failed login.
        prefs.saveData("port", "1");
        LoginView login = login("staff", "staff123");
        waitFor("failed login", () -> "登录失败".equals(ShadowToast.getTextOfLatestToast()));
        login.findViewById(R.id.activity_login_config).performClick();
        intent = shadowOf(login).getNextStartedActivity();
        assertEquals(UpdateServerActivity.class.getName(), intent.getComponent().getClassName());

        UpdateServerActivity a = open(null, null);
        assertEquals("127.0.0.1", ((EditText) a.findViewById(R.id.ed_ip)).getText().toString());
        assertEquals("1", ((EditText) a.findViewById(R.id.ed_port)).getText().toString());
        // The first save has an empty ip and the second an empty port; neither changes the stored
        // values.
        open("", "2").findViewById(R.id.btn_updateserver).performClick();
        open("127.0.0.2", "").findViewById(R.id.btn_updateserver).performClick();
        assertEquals("127.0.0.1", prefs.getData("ip", ""));
        assertEquals("1", prefs.getData("port", ""));

        a.findViewById(R.id.cb_isrmUrl).performClick();
        // Ticking stores the text "xndym" as the value, and unticking stores an empty string
        // rather than leaving the default "?".
        assertEquals("xndym", prefs.getData("xndym", ""));
        a = open(null, null);
        assertTrue(((CheckBox) a.findViewById(R.id.cb_isrmUrl)).isChecked());
        a.findViewById(R.id.cb_isrmUrl).performClick();
        assertEquals("", prefs.getData("xndym", "?"));

        // Only the port changes, to the live server's, while the ip stays 127.0.0.1.
        a = open(null, String.valueOf(backend.port()));
        a.findViewById(R.id.btn_updateserver).performClick();
        assertTrue(a.isFinishing());
        assertEquals(MainView.class.getName(), toMain(login("staff", "staff123")).getComponent().getClassName());
    }

    @Test
    public void domainSwitchSendsTheFirstLoginToTheLookedUpAddressOnPort9196() throws IOException {
        // The domain switch makes the app use port 9196, so a server must be listening on that
        // fixed port.
        BackendStandIn domain = BackendStandIn.start(9196);
        try {
            // Nothing listens on stored port 1, so a successful login shows the stored port was
            // not used.
            prefs.saveData("port", "1");
            UpdateServerActivity a = open(null, null);
            a.findViewById(R.id.cb_isrmUrl).performClick();
            a.findViewById(R.id.btn_updateserver).performClick();
            // These fields are reset so RequestUrl works out its addresses again from the saved
            // settings. The Strings are set to empty because the setup loop skips String fields.
            ReflectionHelpers.setStaticField(RequestUrl.class, "requestUrl", null); // as a fresh start has it
            ReflectionHelpers.setStaticField(RequestUrl.class, "BaseUrl", "");
            ReflectionHelpers.setStaticField(RequestUrl.class, "BaseUrl2", "");
            assertEquals(MainView.class.getName(), toMain(login("staff", "staff123")).getComponent().getClassName());
        } finally {
            domain.stop();
        }
    }
}
