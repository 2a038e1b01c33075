/*
 * Serves as the service tab, loading the "url" fragment argument in a WebView that uses
 * WebViewActivity's command-intercepting client. It registers with MainDataUtil so that callback()
 * reloads the page, which MainViewTest shows happening when the service tab is chosen again.
 */
package dcdb.mingtu.com.webview;

import android.view.View;
import android.webkit.WebView;

import com.evlario.wusylibrary.base.BaseFragment;
import com.evlario.wusylibrary.view.TitleView;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.main.modle.MainDataUtil;
import dcdb.mingtu.com.main.modle.OnFresListener;

/**
 * 服务页：加载参数url的网页，点击底部“服务”时刷新
 */
public class WebViewFragment extends BaseFragment implements OnFresListener {
    private WebView webView;
    private TitleView titleView;

    @Override
    public int getContentViewId() {
        return R.layout.activity_webview;
    }

    @Override
    public void findView(View view) {
        webView = view.findViewById(R.id.webview);
        titleView = view.findViewById(R.id.titleview);
    }

    @Override
    public void init() {
        titleView.setTitle("服务").showBackButton(false, getActivity()).build();
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewActivity.H5OrderWebViewClient(getActivity()));
        webView.loadUrl(getArguments().getString("url"));
        // Registration comes last, so a callback cannot reach the WebView before it has its client
        // and a page.
        MainDataUtil.setOnFresListener(this);
    }

    @Override
    public void callback() {
        // reload() refreshes whatever page is currently shown, not necessarily the argument URL.
        webView.reload();
    }
}
