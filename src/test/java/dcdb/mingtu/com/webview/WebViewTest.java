/*
 * Robolectric tests for the app's web pages: the service tab loading its page with the session
 * token, WebViewActivity acting on links whose code parameter orders a native action, and
 * FeedBackActivity posting the person's data. Orders are passed straight to the activity's
 * WebViewClient through shouldOverrideUrlLoading, and their effects are read from started intents,
 * the web view's last loaded URL, the saved prefs and the downloaded file. The download order is
 * taken from the HTML the server returns, so the test follows the same link a user would tap.
 */
package dcdb.mingtu.com.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import dcdb.mingtu.com.AppTestSupport;
import dcdb.mingtu.com.R;
import dcdb.mingtu.com.config.Constant;
import dcdb.mingtu.com.hik.LoginActivity;
import dcdb.mingtu.com.login.view.LoginView;
import dcdb.mingtu.com.main.view.MainView;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class WebViewTest extends AppTestSupport {

    private Intent loggedIn() {
        return toMain(login("staff", "staff123"));
    }

    @Test
    public void serviceTabLoadsTheTokenPage() {
        MainView main = Robolectric.buildActivity(MainView.class, loggedIn()).setup().get();
        // Runs the work queued on the main looper; after that, the web view's last loaded URL is
        // the page with the saved token appended.
        shadowOf(Looper.getMainLooper()).idle();
        WebView web = main.findViewById(R.id.webview);
        assertEquals("http://127.0.0.1:" + backend.port() + "/app/index.html?token=" + prefs.getData("token", ""),
                shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void webViewActivityLoadsItsUrlAndActsOnPageOrders() throws Exception {
        loggedIn();
        String page = "index.html?token=" + prefs.getData("token", "");
        String url = "http://127.0.0.1:" + backend.port() + "/app/" + page;
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                WebViewActivity.class).putExtra("url", url).putExtra("title", "服务")).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        assertEquals("服务", ((TextView) ((ViewGroup) activity.findViewById(R.id.titleview)).getChildAt(1)).getText());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled() && web.getSettings().getDomStorageEnabled());
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A plain http link returns false, so the web view loads it itself.
        assertFalse(client.shouldOverrideUrlLoading(web, url));

        // An order link returns true; the openChoosePartakeActivity code starts the hik
        // LoginActivity.
        assertTrue(client.shouldOverrideUrlLoading(web, Constant.PRE + "?code=openChoosePartakeActivity&data="));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // The share order's data is URL-encoded JSON; it becomes a chooser wrapping an ACTION_SEND
        // whose subject is the title and whose text is the text, a space, then titleUrl.
        client.shouldOverrideUrlLoading(web, Constant.PRE + "?code=XdnShare&data="
                + URLEncoder.encode("{\"title\":\"标题\",\"titleUrl\":\"http://t\",\"text\":\"正文\"}", "UTF-8"));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("标题", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("正文 http://t", send.getStringExtra(Intent.EXTRA_TEXT));

        Matcher order = Pattern.compile("href=\"(protocol://android[^\"]+)\"").matcher(call(page, null, null));
        assertTrue(order.find());
        // The href is HTML-escaped, so &amp; must turn back into & before the link is used.
        String downFile = order.group(1).replace("&amp;", "&");
        // %22 is an encoded quote, so this changes the order's file name from notice.txt to
        // ../notice.txt, which points out of the download folder; the order is refused and the
        // page's downloadError is called.
        client.shouldOverrideUrlLoading(web, downFile.replace("%22notice", "%22..%2Fnotice"));
        assertEquals("javascript:downloadError('1')", shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, downFile));
        // The download runs in the background; the VIEW intent for the file shows that it has
        // finished.
        waitFor("file opened", () -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent view = shadowOf(activity).getNextStartedActivity();
        File file = new File(Constant.FILEDIRWORK, "notice.txt");
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The file lands in Constant.FILEDIRWORK under its own name and is opened through its file
        // Uri.
        assertEquals(Uri.fromFile(file), view.getData());
        assertEquals("javascript:downloadProgress('100,1|notice.txt')", shadowOf(web).getLastLoadedUrl());
        assertEquals(Files.readString(Paths.get("stubs/backend/files/notice.txt")), Files.readString(file.toPath()));

        // The toLogin order opens LoginView and clears the saved token.
        client.shouldOverrideUrlLoading(web, Constant.PRE + "?code=toLogin&data=");
        assertEquals(LoginView.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", prefs.getData("token", ""));
    }

    @Implements(WebView.class)
    public static class ShadowPostingWebView extends ShadowWebView {
        /**
         * Static, so the test can read it after the activity is built; it holds the last post made
         * by any web view under this shadow.
         */
        static String posted;

        /**
         * Replaces WebView.postUrl: nothing is loaded, and the URL and the UTF-8 body are joined
         * with ? and stored.
         */
        @Implementation
        protected void postUrl(String url, byte[] postData) {
            posted = url + "?" + new String(postData, StandardCharsets.UTF_8);
        }
    }

    @Test
    @Config(shadows = ShadowPostingWebView.class)
    public void feedBackPostsThePersonToTheFeedbackPage() {
        // The person comes from the main intent's PersonBean extra and is passed on under the key
        // personbean.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedBackActivity.class)
                .putExtra("personbean", (Parcelable) loggedIn().getParcelableExtra("PersonBean"));
        Robolectric.buildActivity(FeedBackActivity.class, intent).setup();
        // The body carries the person's name as nickname, an empty avatar and the username as
        // openid.
        assertEquals("https://support.qq.com/products/YOUR_PRODUCT_ID?nickname=张三&avatar=&openid=staff",
                ShadowPostingWebView.posted);
    }
}
