/*
 * Provides a com.tencent.smtt.sdk WebView with the two constructors needed to create it in code
 * and from layout XML.
 */
package dcdb.mingtu.com.webview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * 腾讯X5内核的WebView
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
