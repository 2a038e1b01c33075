package dcdb.mingtu.com.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import dcdb.mingtu.com.AppTestSupport;
import dcdb.mingtu.com.R;
import dcdb.mingtu.com.login.bean.PersonBean;
import dcdb.mingtu.com.login.view.LoginView;
import dcdb.mingtu.com.main.view.MainView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginViewTest extends AppTestSupport {

    @Test
    public void rightPasswordWelcomesAndOpensMainWithThePerson() {
        LoginView view = login("staff", "staff123");
        waitFor("main screen", () -> shadowOf(view).peekNextStartedActivity() != null);
        Intent next = shadowOf(view).getNextStartedActivity();
        assertEquals(MainView.class.getName(), next.getComponent().getClassName());
        PersonBean person = next.getExtras().getParcelable("PersonBean");
        assertEquals("staff", person.getUsername());
        assertEquals("张三,欢迎您", ShadowToast.getTextOfLatestToast());
        assertEquals(person.getToken(), prefs.getData("token", ""));
        assertEquals("staff123", prefs.getData("password", ""));
    }
}
