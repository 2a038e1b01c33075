/*
 * Checks the home page's scrolling message line. It shows four statistics in one string, reports
 * isFocused and isSelected true while hasFocus is false, and ellipsizes as a marquee.
 */
package dcdb.mingtu.com.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextUtils;

import dcdb.mingtu.com.AppTestSupport;
import dcdb.mingtu.com.R;
import dcdb.mingtu.com.util.ScrollTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeViewTest extends AppTestSupport {

    @Test
    public void marqueeShowsTheStatisticsWithoutFocus() {
        ScrollTextView marquee = host(new HomeView()).findViewById(R.id.stv_message);
        // \d+ accepts any count, so only the labels and their order are fixed.
        assertTrue(marquee.getText().toString().matches("今日浏览量：\\d+访客数：\\d+IP数：\\d+总浏览量：\\d+"));
        assertTrue(marquee.isFocused() && marquee.isSelected() && !marquee.hasFocus());
        assertEquals(TextUtils.TruncateAt.MARQUEE, marquee.getEllipsize());
    }
}
