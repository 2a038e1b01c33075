/*
 * Drives the contacts tab of a logged-in main screen against the server. It walks departments,
 * sub-departments and people, places a phone call, uses back, and sees the failure once the
 * session's token stops working. It also checks that the built-in test contacts are ordered by
 * pinyin.
 */
package dcdb.mingtu.com.contacts;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import dcdb.mingtu.com.AppTestSupport;
import dcdb.mingtu.com.R;
import dcdb.mingtu.com.contacts.bean.ContactsBean;
import dcdb.mingtu.com.contacts.modle.ContactsDataUtil;
import dcdb.mingtu.com.contacts.view.ContacetsGovFragmentView;
import dcdb.mingtu.com.main.view.MainView;

import java.io.IOException;
import java.util.LinkedHashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest extends AppTestSupport {

    /**
     * Each row is built through the adapter instead of read from the ListView's children, so rows
     * that are off screen or not laid out still count. The output looks like
     * "王五13800000001;赵六13800000002;", and department rows have an empty phone text.
     */
    private static String rows(ListView list) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            s.append(((TextView) row.findViewById(R.id.item_contacts_name)).getText())
                    .append(((TextView) row.findViewById(R.id.item_contacts_phone)).getText()).append(';');
        }
        return s.toString();
    }

    @Test
    public void contactsTabWalksDepartmentsToACallAndSaysWhenTheSessionEnds() throws IOException {
        MainView main = Robolectric.buildActivity(MainView.class, toMain(login("staff", "staff123"))).setup().get();
        ((ViewGroup) main.findViewById(R.id.activity_main_bottomselectview)).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = main.findViewById(R.id.fragment_contacts_list);
        // The back button has no lookup here, so it is found by position: the first child of the
        // first child of the list's parent.
        View back = ((ViewGroup) ((ViewGroup) list.getParent()).getChildAt(0)).getChildAt(0);
        waitFor("departments", () -> rows(list).equals("办公室;市直部门;"));
        // At the top level the back button is hidden.
        assertEquals(View.GONE, back.getVisibility());
        // Item 1, 市直部门, opens sub-departments, while item 0, 办公室, lists people directly.
        shadowOf(list).performItemClick(1);
        waitFor("sub-departments", () -> rows(list).equals("财政局;教育局;"));
        assertEquals(View.VISIBLE, back.getVisibility());
        shadowOf(list).performItemClick(0);
        waitFor("people of a sub-department", () -> rows(list).equals("孙七13800000021;"));
        // From two levels down, one back returns at once to the top list, without waiting for a
        // reply.
        back.performClick();
        assertEquals("办公室;市直部门;", rows(list));
        assertEquals(View.GONE, back.getVisibility());
        shadowOf(list).performItemClick(0);
        waitFor("people", () -> rows(list).equals("王五13800000001;赵六13800000002;"));
        shadowOf(list).performItemClick(1);
        // The call intent is already started right after the click, with the person's number as a
        // tel: URI.
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000002", call.getDataString());

        back.performClick();
        // Logging out on the server directly ends the token the app still holds, so the next
        // department click is refused.
        call("logout", (String) prefs.getData("token", ""), form());
        shadowOf(list).performItemClick(1);
        waitFor("failure toast", () -> "获取通讯录失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void staleTokenSaysTheDepartmentsFailed() {
        // A token the server does not know makes the first load fail. startsWith allows text after
        // the message.
        prefs.saveData("token", "stale");
        host(new ContacetsGovFragmentView());
        waitFor("failure toast", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取通讯录失败"));
    }

    @Test
    public void testDataIsSortedByPinyin() {
        Set<String> names = new LinkedHashSet<>();
        // LinkedHashSet keeps first-seen order and drops repeated names. Latin names such as Dave
        // and Tom sit among the Chinese names by their initials D and T.
        for (ContactsBean bean : ContactsDataUtil.getInstance().getContactsTestData()) names.add(bean.getName());
        assertEquals("阿三,阿钟,贝微微,成龙,陈默,Dave,邓嘉怡,高翔,隔壁老王,何春来,黄涛,老刘,林志强,刘某人,罗健,马文静,那英,沙宝亮,"
                + "宋某人,孙立新,Tom,Tony,肖奈,许宁,张大爷,张哥,樟脑丸,张娃子,赵二喜,郑海波,周明远", String.join(",", names));
    }
}
