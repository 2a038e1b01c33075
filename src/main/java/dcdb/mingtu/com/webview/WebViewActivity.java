/*
 * Shows a web page full screen, taking the "title" for the TitleView and the "url" to load from
 * the launching intent. The page runs with JavaScript and DOM storage on. Its navigations pass
 * through H5OrderWebViewClient, which hands addresses that start with Constant.PRE to
 * WebViewH5Order instead of loading them. WebViewFragment reuses the same client.
 */
package dcdb.mingtu.com.webview;

import android.app.Activity;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlario.wusylibrary.base.BaseActivity;
import com.evlario.wusylibrary.view.TitleView;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.config.Constant;

/**
 * 网页界面，参数url和title
 */
public class WebViewActivity extends BaseActivity {
    private WebView webView;
    private TitleView titleView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    public void findView() {
        webView = findViewById(R.id.webview);
        titleView = findViewById(R.id.titleview);
    }

    @Override
    public void init() {
        titleView.setTitle(getIntent().getStringExtra("title")).showBackButton(true, this).build();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // The client is set before loadUrl so that the first navigation the page makes already
        // passes through the command check.
        webView.setWebViewClient(new H5OrderWebViewClient(this));
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    /**
     * 以Constant.PRE开头的地址是网页给app的指令（protocol://android?code=…&data=…），交给WebViewH5Order处理，不加载
     */
    public static class H5OrderWebViewClient extends WebViewClient {
        /**
         * Each intercepted command is passed this activity, and the client holds it for as long as
         * the WebView keeps the client.
         */
        private Activity activity;

        public H5OrderWebViewClient(Activity activity) {
            this.activity = activity;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false lets the WebView load every ordinary address itself.
            if (!url.startsWith(Constant.PRE)) {
                return false;
            }
            // The code and data query values are read from the command address, and
            // getQueryParameter gives null for a missing one. Returning true keeps the WebView
            // from trying to load the command address.
            Uri uri = Uri.parse(url);
            WebViewH5Order.parseCodeOrder(activity, uri.getQueryParameter("code"), uri.getQueryParameter("data"), view);
            return true;
        }
    }
}
