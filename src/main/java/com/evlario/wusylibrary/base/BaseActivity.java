/*
 * Fixes the order of activity setup so subclasses never look up views before the layout exists:
 * onCreate sets the layout from getContentViewId, then findView binds the views, and only then
 * init runs and can use them.
 */
package com.evlario.wusylibrary.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

/**
 * Activity基类：设置布局，然后findView()，然后init()
 */
public abstract class BaseActivity extends FragmentActivity {

    public abstract int getContentViewId();

    public abstract void findView();

    public abstract void init();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        findView();
        init();
    }

    /**
     * Going through runOnUiThread lets this be called from background callbacks; on the UI thread
     * the toast is shown at once.
     */
    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
