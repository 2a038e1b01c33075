/*
 * Tests the login screen against the server. A correct login welcomes the user by name, opens
 * MainView with the PersonBean, saves the token and username without the password, and sends only
 * "username" in the loginCheck form. Across two logins the push device is bound once. Refusals
 * show a message and stay on the screen, and the remember-password box makes the next screen log
 * in by itself. pushLogs counts JPushUtil log lines with a given text.
 */
package dcdb.mingtu.com.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import dcdb.mingtu.com.AppTestSupport;
import dcdb.mingtu.com.R;
import dcdb.mingtu.com.login.bean.PersonBean;
import dcdb.mingtu.com.login.view.LoginView;
import dcdb.mingtu.com.main.view.MainView;

import java.io.IOException;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginViewTest extends AppTestSupport {

    private static long pushLogs(String msg) {
        return ShadowLog.getLogsForTag("JPushUtil").stream().filter(l -> l.msg.equals(msg)).count();
    }

    @Test
    public void rightPasswordWelcomesOpensMainWithThePersonAndBindsTheDeviceOnce() throws IOException {
        Intent next = toMain(login("staff", "staff123"));
        assertEquals(MainView.class.getName(), next.getComponent().getClassName());
        PersonBean person = next.getExtras().getParcelable("PersonBean");
        assertEquals("staff", person.getUsername());
        assertEquals("张三,欢迎您", ShadowToast.getTextOfLatestToast());
        assertEquals(person.getToken(), prefs.getData("token", ""));
        assertEquals("staff", prefs.getData("username", ""));
        // With the box unticked, the password preference is left empty.
        assertEquals("", prefs.getData("password", ""));
        assertEquals(Set.of("username"), backend.lastForm("loginCheck").keySet());
        waitFor("binding", () -> pushLogs("绑定成功") == 1);
        // Asks the server directly whether the user is bound; a reply with code 1 means bound.
        assertTrue(call("msg/checkUserBind/staff", person.getToken(), form()).contains("\"code\":1"));
        // A second login finds the binding and logs 已绑定 instead of binding again, so 绑定成功 stays at
        // one.
        toMain(login("staff", "staff123"));
        waitFor("bound check", () -> pushLogs("已绑定") == 1);
        assertEquals(1, pushLogs("绑定成功"));
    }

    @Test
    public void refusalsSaySoAndStayOnLogin() {
        // Each case holds a username, a password, the expected toast and the password field
        // afterwards. With an empty username the typed "x" stays, while the other refusals clear
        // the password field.
        String[][] cases = {{"", "x", "请输入您的用户名", "x"}, {"staff", "", "请输入您的密码", ""},
                {"staff", "wrong", "密码错误", ""}, {"guest", "guest123", "没有登录权限", ""}};
        for (String[] c : cases) {
            LoginView view = login(c[0], c[1]);
            // Each case waits for its own text, since the previous case's toast stays the latest
            // until a new one appears.
            waitFor(c[2], () -> c[2].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(c[3], ((EditText) view.findViewById(R.id.activity_login_password)).getText().toString());
            assertNull(shadowOf(view).getNextStartedActivity());
        }
    }

    @Test
    public void rememberedPasswordLogsInByItselfOnlyWithTheBoxTicked() {
        // A first screen only ticks the box. The login on the next screen then stores the
        // password.
        Robolectric.buildActivity(LoginView.class).setup().get().findViewById(R.id.activity_login_isSavePsd).performClick();
        toMain(login("staff", "staff123"));
        // A new login screen that has the remembered password starts MainView without any click.
        LoginView view = Robolectric.buildActivity(LoginView.class).setup().get();
        assertEquals(MainView.class.getName(), toMain(view).getComponent().getClassName());
        // Unticking clears the remembered password, so the next screen shows an empty password and
        // opens nothing.
        view.findViewById(R.id.activity_login_isSavePsd).performClick();
        view = Robolectric.buildActivity(LoginView.class).setup().get();
        assertEquals("", ((EditText) view.findViewById(R.id.activity_login_password)).getText().toString());
        assertNull(shadowOf(view).getNextStartedActivity());
    }
}
