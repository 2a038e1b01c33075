/*
 * Screen that opens a feedback web page in a WebView and posts the signed-in person's name, avatar
 * and username as form fields.
 */
package dcdb.mingtu.com.webview;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.evlario.wusylibrary.base.BaseActivity;
import com.evlario.wusylibrary.view.TitleView;

import dcdb.mingtu.com.R;
import dcdb.mingtu.com.login.bean.PersonBean;

public class FeedBackActivity extends BaseActivity {
    private WebView webView;
    private TitleView titleView;
    private PersonBean personBean;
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
        titleView.setTitle("意见反馈").showBackButton(true,this).build();
        // Requires the launching Intent to carry a PersonBean extra under "personbean". With no
        // extras at all, getExtras() returns null and this line throws.
        personBean=getIntent().getExtras().getParcelable("personbean");

        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        String url="https://support.qq.com/products/YOUR_PRODUCT_ID";
        // postUrl loads the page with these bytes as the POST body; getBytes uses the platform
        // default charset.
        webView.postUrl(url, getPostData(personBean).getBytes());
        webView.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true while doing nothing cancels every link navigation, so the WebView
                // stays on the posted page.
                return true;
            }
        });

    }
    private String getPostData(PersonBean personBean){
        // Builds a form-style body, e.g. nickname=N&avatar=H&openid=U; each value is inserted
        // as-is.
        return "nickname="+personBean.getName()+"&avatar="+personBean.getHeadUrl()+"&openid="+personBean.getUsername();
    }

}
