/*
 * Robolectric tests for the news list fragment MessageView, hosted alone after a login: the rows
 * bound from the server's news, pull-to-refresh, loading more on scroll, and the toast shown when
 * the saved token is refused. Each check goes through waitFor because the list fills from network
 * answers.
 */
package dcdb.mingtu.com.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.evlario.wusylibrary.base.BaseRecyclerAdapter;

import dcdb.mingtu.com.AppTestSupport;
import dcdb.mingtu.com.R;
import dcdb.mingtu.com.message.view.MessageView;
import dcdb.mingtu.com.message.view.MessageViewHolder;

import java.time.LocalDate;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessageViewTest extends AppTestSupport {

    @Test
    public void listsNewsRefreshesAndLoadsMore() {
        toMain(login("staff", "staff123"));
        MessageView view = new MessageView();
        FragmentActivity host = host(view);
        RecyclerView list = host.findViewById(R.id.recyclerview);
        SwipeRefreshLayout swipe = host.findViewById(R.id.swiperefreshlayout);
        swipe.setLayoutParams(new LinearLayout.LayoutParams(-1, 100));
        // The adapter is set only once the first news answer has arrived.
        waitFor("news", () -> list.getAdapter() != null);
        BaseRecyclerAdapter<?> adapter = (BaseRecyclerAdapter<?>) list.getAdapter();
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound straight through the adapter, so every item is checked
            // whether or not it fits on screen.
            MessageViewHolder row = (MessageViewHolder) adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            rows.append(row.tv_type.getText()).append(' ').append(row.tv_title.getText()).append(' ').append(row.tv_date.getText())
                    .append(row.img_redPoint.getVisibility() == View.VISIBLE ? " •;" : ";");
        }
        // Today's item shows only its time and older ones their date, counted back from the run
        // day, hence LocalDate.now(); • marks a row whose red point is visible.
        assertEquals("通知公告 关于召开季度工作会议的通知 09:30 •;工作动态 财政局完成年度预算编制 " + LocalDate.now().minusDays(1)
                + ";督查通报 上月重点工作督查情况通报 " + LocalDate.now().minusDays(10) + ";", rows.toString());

        List<?> before = adapter.getList();
        swipe.setRefreshing(true);
        view.onRefresh();
        // The refresh is over when the spinner stops and the adapter holds a different list
        // object, compared by identity.
        waitFor("refreshed", () -> !swipe.isRefreshing() && adapter.getList() != before);

        List<?> shown = adapter.getList();
        list.scrollBy(0, 1000);
        // Scrolling down starts the next load; the count stays 3, so it adds no rows here.
        waitFor("more loaded", () -> adapter.getList() != shown);
        assertEquals(3, adapter.getItemCount());
    }

    @Test
    public void staleTokenToastsTheServersMessage() {
        // A token the server does not know, so the fragment's first request is refused.
        prefs.saveData("token", "stale");
        host(new MessageView());
        // The toast joins the app's own text with the server's message.
        waitFor("error toast", () -> "获取消息时出现错误登录已失效".equals(ShadowToast.getTextOfLatestToast()));
    }
}
