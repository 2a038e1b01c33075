/*
 * Checks three rules of the shared library under Robolectric, using simulated clock, permissions
 * and layout. ButtonUtils' fast-click guard is measured from the last accepted click.
 * PermissionsManager asks the system only for missing permissions and answers an action once.
 * BaseRecyclerAdapter's load-more listener fires once each time the last row is reached. Each test
 * drives the real classes and asserts the callbacks they produce.
 */
package com.evlario.wusylibrary;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evlario.wusylibrary.base.BaseRecyclerAdapter;
import com.evlario.wusylibrary.util.ButtonUtils;
import com.evlario.wusylibrary.util.permissions.PermissionsManager;
import com.evlario.wusylibrary.util.permissions.PermissionsResultAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LibraryRulesTest {

    @Test
    public void fastClickGuardCountsFromTheLastAcceptedClick() {
        // Each step sets the clock to its current uptime plus a gap. The first jump of 10 s puts
        // this click far from any earlier one, so it is accepted.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 10_000);
        assertTrue(ButtonUtils.noFastDoubleClick());
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 300);
        // 300 ms after an accepted click, the click is rejected.
        assertFalse(ButtonUtils.noFastDoubleClick());
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 300);
        // This click comes 600 ms after the accepted click but only 300 ms after the rejected one.
        // Its acceptance shows that a rejected click does not restart the interval.
        assertTrue(ButtonUtils.noFastDoubleClick());
    }

    @Test
    public void permissionsAskOnlyForMissingOnesAndAnswerOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // CAMERA is granted up front, so the first request has nothing to ask.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.CAMERA");
        List<String> answers = new ArrayList<>();
        PermissionsResultAction action = new PermissionsResultAction() {
            public void onGranted() { answers.add("granted"); }
            public void onDenied(String permission) { answers.add("denied " + permission); }
        };
        PermissionsManager manager = PermissionsManager.getInstance();
        manager.requestPermissionsIfNecessaryForResult(activity, new String[]{"android.permission.CAMERA"}, action);
        // When every permission is already held, onGranted is answered at once and no system
        // request is made.
        assertEquals(Collections.singletonList("granted"), answers);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        String[] asked = {"android.permission.CAMERA", "android.permission.CALL_PHONE"};
        assertFalse(manager.hasAllPermissions(activity, asked));
        manager.requestPermissionsIfNecessaryForResult(activity, asked, action);
        // Only CALL_PHONE, the missing permission, goes to the system.
        assertArrayEquals(new String[]{"android.permission.CALL_PHONE"}, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Two results arrive for the same permission, first a denial and then a grant. The answers
        // show that only the denial reaches the action, so each action is answered once.
        manager.notifyPermissionsChange(new String[]{"android.permission.CALL_PHONE"}, new int[]{PackageManager.PERMISSION_DENIED});
        manager.notifyPermissionsChange(new String[]{"android.permission.CALL_PHONE"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(List.of("granted", "denied android.permission.CALL_PHONE"), answers);
    }

    @Test
    public void loadMoreFiresOnceEachTimeTheLastRowIsScrolledTo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        list.setLayoutManager(manager);
        BaseRecyclerAdapter<String> adapter = new BaseRecyclerAdapter<String>(activity) {
            public RecyclerView.ViewHolder onMyCreateViewHolder(ViewGroup parent, int viewType) {
                TextView row = new TextView(activity);
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {};
            }
            public void onMyBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) holder.itemView).setText(getList().get(position));
            }
        };
        List<String> rows = new ArrayList<>();
        // 20 rows of 100 px in a 500 px high list make 2000 px of content. The last row therefore
        // comes into view after 1500 px of scrolling.
        for (int i = 0; i < 20; i++) rows.add("row " + i);
        adapter.setList(rows);
        list.setAdapter(adapter);
        List<Integer> pages = new ArrayList<>();
        list.addOnScrollListener(new BaseRecyclerAdapter.LoadMoreRecyclerOnScrollListener(manager) {
            public void onLoadMore(int currentPage) { pages.add(currentPage); }
        });
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 500);

        // After 1000 px rows 10 to 14 are showing, so row 19 is not yet reached.
        list.scrollBy(0, 1000);
        assertTrue(pages.isEmpty());
        // This scroll stops at the 1500 px end, showing rows 15 to 19. The further 100 px push
        // still adds just one page, numbered 2.
        list.scrollBy(0, 1000);
        list.scrollBy(0, 100);
        assertEquals(Collections.singletonList(2), pages);
        // Going back 600 px takes the last row out of view, and returning to it loads page 3, so
        // each new arrival at the end counts.
        list.scrollBy(0, -600);
        list.scrollBy(0, 600);
        assertEquals(List.of(2, 3), pages);
    }
}
